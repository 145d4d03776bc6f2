/*
 * Handles each change of the switch in three steps and saves the value before the screen is
 * recoloured.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * Light theme switch of SettingsActivity: stores "DARK"/"dark" (the inverse of the switch),
 * recolours the screen, and makes Back return to the main screen so that it shows the theme.
 */
public class LightThemeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsActivity activity;

    public LightThemeSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The value is stored inverted because MukyaAct.showTheme reads DARK/dark with a default
        // of true. A ticked light switch therefore stores false.
        activity.getSharedPreferences("DARK", Context.MODE_PRIVATE).edit().putBoolean("dark", !isChecked).commit();
        activity.applyTheme();
        // returnToMain is static, so it outlives this listener and stays set after the screen is
        // recreated.
        SettingsActivity.returnToMain = true;
    }
}
