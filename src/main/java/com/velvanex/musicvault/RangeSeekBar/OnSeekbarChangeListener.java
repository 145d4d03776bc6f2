package com.velvanex.musicvault.RangeSeekBar;

/**
 * Implement this to listener for changes in the values of the Range Seek Bar
 */
public interface OnSeekbarChangeListener {
    void valueChanged(Number value);
}
