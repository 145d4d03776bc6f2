/*
 * Passes the light theme's drawable to MainThemeClickListener, which does all of the selecting.
 */
package com.velvanex.musicvault;

/**
 * The light card of ThemeActivity.
 */
public class LightThemeClickListener2 extends MainThemeClickListener {
    public LightThemeClickListener2(ThemeActivity activity) {
        super(activity, R.drawable.main_theme_light);
    }
}
