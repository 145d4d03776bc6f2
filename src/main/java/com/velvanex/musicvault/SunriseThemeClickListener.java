/*
 * Handles a tap on the sunrise theme card by passing its drawable to MainThemeClickListener, which
 * does the rest.
 */
package com.velvanex.musicvault;

/**
 * The sunrise card of ThemeActivity.
 */
public class SunriseThemeClickListener extends MainThemeClickListener {
    public SunriseThemeClickListener(ThemeActivity activity) {
        super(activity, R.drawable.main_theme_sunrise);
    }
}
