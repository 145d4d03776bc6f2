/*
 * Calls finish() on the equalizer activity directly, so a tap skips any onBackPressed handling.
 */
package com.velvanex.musicvault;

import android.view.View;

/**
 * Closes the equalizer screen.
 */
public class BackButtonListener implements View.OnClickListener {
    private final EqualizerActivity activity;

    public BackButtonListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
