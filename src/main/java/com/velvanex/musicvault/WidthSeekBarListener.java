/*
 * Drives the edge strip width live: every slider value becomes the overlay window's width in
 * pixels and is saved as "width".
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.widget.SeekBar;

/** Resizes the edge strip's width as the bar moves and saves it in "edge_icon". */
public class WidthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final IconSettingsActivity activity;

    public WidthSeekBarListener(IconSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.layoutParams.width = progress;
        // updateViewLayout applies the changed params to the window already shown, so iconView
        // must already be added to windowManager; the strip then resizes while the bar moves.
        activity.windowManager.updateViewLayout(activity.iconView, activity.layoutParams);
        activity.getSharedPreferences("edge_icon", Context.MODE_PRIVATE).edit().putInt("width", progress).commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
