package com.velvanex.musicvault;

import android.view.View;
import android.widget.SeekBar;

/**
 * Sets the 14 kHz band to (position - 15) x 100 mB and marks the bands as custom, ready to save.
 */
public class FourteenBandSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final EqualizerActivity activity;

    public FourteenBandSeekListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            activity.equalizer.setBandLevel(activity.fourteenBand, (short) ((progress - 15) * 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.savePreset.setVisibility(View.VISIBLE);
        activity.presetSelected.setText("PRESET : CUSTOM");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
