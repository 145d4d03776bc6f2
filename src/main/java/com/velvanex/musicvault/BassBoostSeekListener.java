/*
 * Applies each slider change to the activity's bass boost effect and saves the raw progress in the
 * same step.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.widget.SeekBar;

/**
 * Sets the bass boost strength (0 to 1000) and stores it as "bb" in "equilizers".
 */
public class BassBoostSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final EqualizerActivity activity;

    public BassBoostSeekListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            activity.bassBoost.setStrength((short) progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The value is saved even when setStrength throws, since that error is only printed; each
        // change commits synchronously.
        activity.getSharedPreferences("equilizers", Context.MODE_PRIVATE).edit().putInt("bb", progress).commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
