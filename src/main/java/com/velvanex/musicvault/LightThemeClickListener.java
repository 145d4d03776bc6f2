/*
 * Toggles the light-theme switch that SettingsActivity holds, so a tap on the row acts like a tap
 * on the switch and fires its change listener.
 */
package com.velvanex.musicvault;

import android.view.View;

/**
 * Light theme row of SettingsActivity: flips its switch.
 */
public class LightThemeClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    public LightThemeClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lightThemeSwitch.toggle();
    }
}
