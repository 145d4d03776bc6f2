/*
 * Lets a tap anywhere on the row toggle its switch, so the switch's own change listener fires just
 * as if the switch had been tapped.
 */
package com.velvanex.musicvault;

import android.view.View;
import android.widget.Switch;

/**
 * Theme-by-time row of SettingsActivity: flips its switch.
 */
public class ChangeThemeWithTimeClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    public ChangeThemeWithTimeClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((Switch) activity.findViewById(R.id.changeThemeSwitch)).toggle();
    }
}
