/*
 * Routes the tap through onBackPressed, so whatever back handling the cutter has runs as it does
 * for the key.
 */
package com.velvanex.musicvault;

import android.view.View;

/**
 * The cutter's back button does what the back key does.
 */
public class BackClickListener implements View.OnClickListener {
    private final SongCutterActivity activity;

    public BackClickListener(SongCutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
