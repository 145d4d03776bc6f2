package com.velvanex.musicvault.RangeSeekBar;

/**
 * Implement this to listener for changes in the values of the advanced Range Seek Bar
 */
public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
