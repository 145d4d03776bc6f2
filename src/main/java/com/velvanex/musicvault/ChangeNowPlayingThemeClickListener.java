/*
 * Click handler that starts ThemeActivity from the settings screen, passing an int "type" extra of
 * 2 to choose which set of themes it shows.
 */
package com.velvanex.musicvault;

import android.content.Intent;
import android.view.View;

/**
 * Now-playing theme row of SettingsActivity: opens ThemeActivity in its now-playing mode.
 */
public class ChangeNowPlayingThemeClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    public ChangeNowPlayingThemeClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The extra is stored as an int, so ThemeActivity has to read "type" with an int getter to
        // see the 2.
        activity.startActivity(new Intent(activity, ThemeActivity.class).putExtra("type", 2));
    }
}
