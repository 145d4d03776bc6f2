/*
 * A tap anywhere on the settings row toggles hapticSwitch. The toggle fires whatever change
 * listener the switch has, so saving the setting stays in one place.
 */
package com.velvanex.musicvault;

import android.view.View;
import android.widget.Switch;

/**
 * Haptic feedback row of SettingsActivity: flips its switch.
 */
public class HapticFeedbackClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    public HapticFeedbackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((Switch) activity.findViewById(R.id.hapticSwitch)).toggle();
    }
}
