/*
 * Saves the theme the screen last selected into two preference files: the drawable itself, and the
 * matching background found in the BACKGROUNDS pairs. A locked theme without the unlock flag opens
 * the purchase screen instead, and either way the theme screen closes.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Apply button of ThemeActivity's main-theme mode. The default and light themes are free; the
 * others are saved only while PlayerConstants.UNLOCK_THEMES is set, else the purchase screen opens
 * and nothing is saved. The theme goes to "themes"/"theme", where ThemeActivity reads it, and its
 * background of the program's themes (ThAct's) to "theme"/"theme", which every screen shows.
 */
public class ApplyThemeClickListener implements View.OnClickListener {
    /** Each main theme of this screen beside the background of ThAct's theme of the same name. */
    private static final int[][] BACKGROUNDS = {
            {R.drawable.main_theme_default, R.drawable.change_time}, {R.drawable.main_theme_light, R.drawable.change_time_l},
            {R.drawable.main_theme_pinkish, R.drawable.change_time2}, {R.drawable.main_theme_sky, R.drawable.change_time3},
            {R.drawable.main_theme_superman, R.drawable.change_time4}, {R.drawable.main_theme_batman, R.drawable.change_time5},
            {R.drawable.main_theme_sunrise, R.drawable.change_time6}};
    private final ThemeActivity activity;

    public ApplyThemeClickListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int theme = activity.savedThemeId;
        if (PlayerConstants.UNLOCK_THEMES || theme == R.drawable.main_theme_default || theme == R.drawable.main_theme_light) {
            activity.getSharedPreferences("themes", Context.MODE_PRIVATE).edit().putInt("theme", theme).commit();
            // A linear scan over the pairs; a theme with no pair leaves "theme"/"theme" as it was
            // while "themes"/"theme" still changes, e.g. picking main_theme_sky stores
            // change_time3.
            for (int[] background : BACKGROUNDS) {
                if (background[0] == theme) {
                    // Each match commits on its own; the first column holds distinct drawables, so
                    // at most one write happens.
                    activity.getSharedPreferences("theme", Context.MODE_PRIVATE).edit().putInt("theme", background[1]).commit();
                }
            }
        } else {
            activity.startActivity(new Intent(activity, PurchaseActivity.class));
        }
        activity.finish();
    }
}
