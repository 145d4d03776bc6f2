/*
 * Calls onBackPressed rather than finish(), so any back handling SettingsActivity adds also runs
 * on a tap.
 */
package com.velvanex.musicvault;

import android.view.View;

/**
 * Back button of SettingsActivity: leaves the screen as the Back key does.
 */
public class BackButtonClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    public BackButtonClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
