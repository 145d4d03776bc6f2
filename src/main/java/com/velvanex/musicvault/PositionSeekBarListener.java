package com.velvanex.musicvault;

import android.content.Context;
import android.view.Gravity;
import android.widget.SeekBar;

/** Moves the edge strip down from the top as the bar moves and saves its y in "edge_icon". */
public class PositionSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final IconSettingsActivity activity;

    public PositionSeekBarListener(IconSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.layoutParams.y = progress;
        activity.layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        activity.windowManager.updateViewLayout(activity.iconView, activity.layoutParams);
        activity.getSharedPreferences("edge_icon", Context.MODE_PRIVATE).edit().putInt("y", progress).commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
