/*
 * Starts FolderExcludeActivity from the settings screen with a plain intent and no extras; the
 * settings screen is not finished and stays beneath it.
 */
package com.velvanex.musicvault;

import android.content.Intent;
import android.view.View;

/**
 * Folder row of SettingsActivity: opens the folder exclusion screen.
 */
public class FolderSettingsClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    public FolderSettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FolderExcludeActivity.class));
    }
}
