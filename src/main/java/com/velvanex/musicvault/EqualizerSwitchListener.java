/*
 * Saves the switch state before touching the effects, so the stored flag changes even when an
 * effect call throws. Exceptions from the three setEnabled calls are printed and dropped.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * Stores the switch in "eqon"/"on" and turns the three effects on or off with it.
 */
public class EqualizerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final EqualizerActivity activity;

    public EqualizerSwitchListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.getSharedPreferences("eqon", Context.MODE_PRIVATE).edit().putBoolean("on", isChecked).commit();
        // A throw from one call skips those after it; if the equalizer call throws, virtualizer
        // and bassBoost are not changed.
        try {
            activity.equalizer.setEnabled(isChecked);
            activity.virtualizer.setEnabled(isChecked);
            activity.bassBoost.setEnabled(isChecked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
