/*
 * Answers yes to the save question by storing the ticked folders and closing the screen.
 */
package com.velvanex.musicvault;

import android.content.DialogInterface;

/**
 * "Yes" of FolderExcludeActivity's save question: saves the ticked folders and leaves, also when
 * none is ticked (saveExcluded then stays on the screen).
 */
class YesClickListener implements DialogInterface.OnClickListener {
    private final FolderExcludeActivity activity;

    YesClickListener(FolderExcludeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Saving comes before finish, so the choice is stored before the activity goes away.
        activity.saveExcluded();
        activity.finish();
    }
}
