/*
 * Saves the switch state straight to preferences on each toggle and changes nothing on screen, so
 * the stored flag only takes effect the next time it is read.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * Theme-by-time switch (applied by Application at start) of SettingsActivity: stores "AUTO_SW"/"auto".
 */
public class ChangeThemeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsActivity activity;

    public ChangeThemeSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit() writes synchronously before returning, so the flag is already stored when the
        // listener finishes.
        activity.getSharedPreferences("AUTO_SW", Context.MODE_PRIVATE).edit().putBoolean("auto", isChecked).commit();
    }
}
