/*
 * Handles a tap on the superman theme card by passing its drawable to MainThemeClickListener,
 * which does the rest.
 */
package com.velvanex.musicvault;

/**
 * The superman card of ThemeActivity.
 */
public class SupermanThemeClickListener extends MainThemeClickListener {
    public SupermanThemeClickListener(ThemeActivity activity) {
        super(activity, R.drawable.main_theme_superman);
    }
}
