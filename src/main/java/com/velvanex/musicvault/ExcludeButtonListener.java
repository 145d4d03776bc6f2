/*
 * Delegates the click to FolderExcludeActivity.saveExcluded; the listener holds no state of its
 * own beyond the activity.
 */
package com.velvanex.musicvault;

import android.view.View;

/**
 * Exclude button of FolderExcludeActivity: saves the ticked folders.
 */
class ExcludeButtonListener implements View.OnClickListener {
    private final FolderExcludeActivity activity;

    ExcludeButtonListener(FolderExcludeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveExcluded();
    }
}
