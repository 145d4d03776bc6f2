package com.velvanex.musicvault.RangeSeekBar;

/**
 * Implement this to listener for final values of the advanced Range Seek Bar
 */
public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
