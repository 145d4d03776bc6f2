/*
 * Passes the default theme drawable to MainThemeClickListener, which does all the work on click.
 */
package com.velvanex.musicvault;

/**
 * The default card of ThemeActivity.
 */
public class DefaultThemeClickListener extends MainThemeClickListener {
    public DefaultThemeClickListener(ThemeActivity activity) {
        super(activity, R.drawable.main_theme_default);
    }
}
