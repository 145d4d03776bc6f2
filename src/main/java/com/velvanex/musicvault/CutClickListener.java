/*
 * Stops any preview playback, then passes the typed name and the chosen range to startCutting.
 */
package com.velvanex.musicvault;

import android.view.View;

/**
 * Cuts the chosen range into a new file named as typed.
 */
public class CutClickListener implements View.OnClickListener {
    private final SongCutterActivity activity;

    public CutClickListener(SongCutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopPlaying();
        // startCutting takes the end before the start, so the argument order here has to stay as
        // it is.
        activity.startCutting(activity.songNameEdit.getText(), activity.endMillis, activity.startMillis);
    }
}
