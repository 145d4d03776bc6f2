package com.velvanex.musicvault;

/**
 * The sky card of ThemeActivity.
 */
public class SkyThemeClickListener extends MainThemeClickListener {
    public SkyThemeClickListener(ThemeActivity activity) {
        super(activity, R.drawable.main_theme_sky);
    }
}
