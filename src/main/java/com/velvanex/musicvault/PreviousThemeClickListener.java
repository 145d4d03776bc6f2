package com.velvanex.musicvault;

/**
 * Previous arrow of ThemeActivity's now-playing mode: shows the previous of the three layouts.
 */
public class PreviousThemeClickListener extends NextThemeClickListener {
    public PreviousThemeClickListener(ThemeActivity activity) {
        super(activity, -1);
    }
}
