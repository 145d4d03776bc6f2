/*
 * Fixes the drawable that MainThemeClickListener handles for this card to main_theme_batman.
 */
package com.velvanex.musicvault;

/**
 * The batman card of ThemeActivity.
 */
public class BatmanThemeClickListener extends MainThemeClickListener {
    public BatmanThemeClickListener(ThemeActivity activity) {
        super(activity, R.drawable.main_theme_batman);
    }
}
