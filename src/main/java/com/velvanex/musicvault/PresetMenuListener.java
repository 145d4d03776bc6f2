package com.velvanex.musicvault;

import android.view.View;

/**
 * Opens the preset menu under the preset row.
 */
public class PresetMenuListener implements View.OnClickListener {
    private final EqualizerActivity activity;

    public PresetMenuListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presetMenu.show();
    }
}
