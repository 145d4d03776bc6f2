/*
 * Closes FolderActivity with finish(), without going through onBackPressed, so any back handling
 * there is skipped.
 */
package com.velvanex.musicvault;

import android.view.View;

/**
 * Back button of FolderActivity.
 */
class FolderBackListener implements View.OnClickListener {
    private final FolderActivity activity;

    FolderBackListener(FolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
