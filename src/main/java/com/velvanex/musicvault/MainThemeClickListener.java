package com.velvanex.musicvault;

import android.view.View;
import android.widget.ImageView;

/**
 * A theme card of ThemeActivity's main-theme mode: selects the theme, shows it in the preview and
 * moves the check mark to the card. ApplyThemeClickListener saves the selection.
 */
public class MainThemeClickListener implements View.OnClickListener {
    private final ThemeActivity activity;
    private final int themeId;

    MainThemeClickListener(ThemeActivity activity, int themeId) {
        this.activity = activity;
        this.themeId = themeId;
    }

    @Override
    public void onClick(View v) {
        activity.savedThemeId = themeId;
        activity.selectedThemeView.setBackgroundResource(themeId);
        ImageView[] done = {activity.defaultThemeDone, activity.lightThemeDone, activity.sunriseThemeDone,
                activity.supermanThemeDone, activity.batmanThemeDone, activity.skyThemeDone, activity.pinkishThemeDone};
        int[] themes = {R.drawable.main_theme_default, R.drawable.main_theme_light, R.drawable.main_theme_sunrise,
                R.drawable.main_theme_superman, R.drawable.main_theme_batman, R.drawable.main_theme_sky, R.drawable.main_theme_pinkish};
        for (int i = 0; i < done.length; i++) {
            done[i].setVisibility(themes[i] == themeId ? View.VISIBLE : View.GONE);
        }
    }
}
