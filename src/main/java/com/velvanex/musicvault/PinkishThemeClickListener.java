/*
 * Passes the pinkish drawable to MainThemeClickListener, which does all the work.
 */
package com.velvanex.musicvault;

/**
 * The pinkish card of ThemeActivity.
 */
public class PinkishThemeClickListener extends MainThemeClickListener {
    public PinkishThemeClickListener(ThemeActivity activity) {
        super(activity, R.drawable.main_theme_pinkish);
    }
}
