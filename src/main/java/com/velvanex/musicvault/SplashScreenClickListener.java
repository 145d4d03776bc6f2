/*
 * Lets a tap anywhere on the splash row flip the splash switch, so the row and the switch act as
 * one control.
 */
package com.velvanex.musicvault;

import android.view.View;
import android.widget.Switch;

/**
 * Splash screen row of SettingsActivity: flips its switch.
 */
public class SplashScreenClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    public SplashScreenClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Toggling the switch fires its checked-change listener just as a direct tap would, so any
     * saving happens there and not here.
     */
    @Override
    public void onClick(View v) {
        ((Switch) activity.findViewById(R.id.splashSwitch)).toggle();
    }
}
