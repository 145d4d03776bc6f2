/*
 * Saves the splash switch state as the boolean "splash" in the private preferences file "splash"
 * every time the switch changes.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * Splash screen switch of SettingsActivity: stores "splash"/"splash".
 */
public class SplashSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsActivity activity;

    public SplashSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit writes synchronously, so the value is on disk before this handler returns.
        activity.getSharedPreferences("splash", Context.MODE_PRIVATE).edit().putBoolean("splash", isChecked).commit();
    }
}
