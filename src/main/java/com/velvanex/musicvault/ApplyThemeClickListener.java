package com.velvanex.musicvault;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Apply button of ThemeActivity's main-theme mode. The default and light themes are free; the
 * others are saved only while PlayerConstants.UNLOCK_THEMES is set, else the purchase screen opens
 * and nothing is saved. The theme goes to "themes"/"theme", where ThemeActivity reads it.
 */
public class ApplyThemeClickListener implements View.OnClickListener {
    private final ThemeActivity activity;

    public ApplyThemeClickListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int theme = activity.savedThemeId;
        if (PlayerConstants.UNLOCK_THEMES || theme == R.drawable.main_theme_default || theme == R.drawable.main_theme_light) {
            activity.getSharedPreferences("themes", Context.MODE_PRIVATE).edit().putInt("theme", theme).commit();
        } else {
            activity.startActivity(new Intent(activity, PurchaseActivity.class));
        }
        activity.finish();
    }
}
