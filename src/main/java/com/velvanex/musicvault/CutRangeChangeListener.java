/*
 * Called by RangeSeekBar with its two thumb values. It copies them as ints into the activity's
 * range fields, which the play and cut listeners read, and writes both as clock text.
 */
package com.velvanex.musicvault;

import com.velvanex.musicvault.RangeSeekBar.OnRangeSeekbarChangeListener;

/**
 * Keeps the cutter's range, in milliseconds, and its start and stop times as the thumbs move.
 */
public class CutRangeChangeListener implements OnRangeSeekbarChangeListener {
    private final SongCutterActivity activity;

    public CutRangeChangeListener(SongCutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void valueChanged(Number minValue, Number maxValue) {
        // intValue truncates any fraction, so 1500.9 becomes 1500 ms.
        activity.startMillis = minValue.intValue();
        activity.endMillis = maxValue.intValue();
        activity.startTimeText.setText(activity.clockHelper.format(activity.startMillis));
        activity.stopTimeText.setText(activity.clockHelper.format(activity.endMillis));
    }
}
