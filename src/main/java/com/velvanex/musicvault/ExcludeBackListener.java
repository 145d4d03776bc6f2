/*
 * Routes the on-screen back button through onBackPressed, so FolderExcludeActivity's back handling
 * runs instead of a plain finish.
 */
package com.velvanex.musicvault;

import android.view.View;

/**
 * Back button of FolderExcludeActivity: asks, as the Back key does, whether to save.
 */
class ExcludeBackListener implements View.OnClickListener {
    private final FolderExcludeActivity activity;

    ExcludeBackListener(FolderExcludeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
