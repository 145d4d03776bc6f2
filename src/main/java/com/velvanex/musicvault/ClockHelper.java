/*
 * Formats a millisecond count as minutes, zero-padded seconds and one tenths digit with US digits;
 * minutes are not wrapped, so 3723000 gives "62:03.0".
 */
package com.velvanex.musicvault;

/**
 * Writes the cutter's range times as minutes, seconds and tenths: 65300 ms is "1:05.3".
 */
public class ClockHelper {
    public String format(long millis) {
        return String.format(java.util.Locale.US, "%d:%02d.%d", millis / 60000, millis / 1000 % 60, millis / 100 % 10);
    }
}
