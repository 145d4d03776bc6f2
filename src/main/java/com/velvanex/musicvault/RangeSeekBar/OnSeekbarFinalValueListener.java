package com.velvanex.musicvault.RangeSeekBar;

/**
 * Implement this to listener for final values of the Range Seek Bar
 */
public interface OnSeekbarFinalValueListener {
    void finalValue(Number value);
}
