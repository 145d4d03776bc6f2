/*
 * Applies each slider value to the activity's virtualizer and stores it, so the effect strength
 * follows the slider.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.widget.SeekBar;

/**
 * Sets the virtualizer strength (0 to 1000) and stores it as "vi" in "equilizers".
 */
public class VirtualizerSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final EqualizerActivity activity;

    public VirtualizerSeekListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A failing effect call is only logged; the value is still saved below.
        try {
            activity.virtualizer.setStrength((short) progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saved with a synchronous commit on every progress change, not only when the drag ends.
        activity.getSharedPreferences("equilizers", Context.MODE_PRIVATE).edit().putInt("vi", progress).commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
