/*
 * Writes the switch's new checked state into the "VIB" preferences under "vi". It commits
 * synchronously, so a read right after the change sees the new value. Nothing else is changed
 * here.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * Haptic feedback switch of SettingsActivity: stores "VIB"/"vi".
 */
public class HapticSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsActivity activity;

    public HapticSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.getSharedPreferences("VIB", Context.MODE_PRIVATE).edit().putBoolean("vi", isChecked).commit();
    }
}
