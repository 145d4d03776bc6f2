/*
 * Shared by the equalizer's band sliders: each subclass names one band through band(), and every
 * progress change sets that band's level and shows the save control.
 */
package com.velvanex.musicvault;

import android.view.View;
import android.widget.SeekBar;

/**
 * A band slider of EqualizerActivity: sets its band to (position - 15) x 100 mB and marks the
 * bands as custom, ready to save.
 */
public abstract class BandSeekListener implements SeekBar.OnSeekBarChangeListener {
    final EqualizerActivity activity;

    BandSeekListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    /** The equalizer's band that this slider sets. */
    abstract short band();

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // Progress 15 is flat; e.g. progress 27 gives (27 - 15) x 100 = 1200 mB and 0 gives
            // -1500. A failing equalizer call is printed and the custom marking below still
            // happens.
            activity.equalizer.setBandLevel(band(), (short) ((progress - 15) * 100));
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
