/*
 * Finishes PlaylistActivity, returning to the screen beneath it just as the system back key would.
 */
package com.velvanex.musicvault;

import android.view.View;

/**
 * Back button of PlaylistActivity.
 */
class PlaylistBackClickListener implements View.OnClickListener {
    private final PlaylistActivity activity;

    PlaylistBackClickListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
