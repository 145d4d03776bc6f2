/*
 * Closes FolderExcludeActivity when its save question is answered No; nothing is stored before the
 * screen finishes.
 */
package com.velvanex.musicvault;

import android.content.DialogInterface;

/**
 * "No" of FolderExcludeActivity's save question: leaves without saving.
 */
class NoClickListener implements DialogInterface.OnClickListener {
    private final FolderExcludeActivity activity;

    NoClickListener(FolderExcludeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
