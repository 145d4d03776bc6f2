/*
 * Toggles a range preview: while playing it only stops. Otherwise it builds a fresh MediaPlayer on
 * the source path, seeks to the range start and starts, then marks the activity as playing,
 * relabels the button and posts delayedTask on the activity's handler.
 */
package com.velvanex.musicvault;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

/**
 * Plays the chosen range of the song from its start, or stops it when it plays.
 */
public class CutterPlayClickListener implements View.OnClickListener {
    private final SongCutterActivity activity;

    public CutterPlayClickListener(SongCutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.playing) {
            activity.stopPlaying();
            return;
        }
        // prepare() is synchronous, so the player is ready before seekTo. Any failure goes through
        // stopPlaying and a toast and leaves playing false.
        try {
            activity.mediaPlayer = new MediaPlayer();
            activity.mediaPlayer.setDataSource(activity.sourcePath);
            activity.mediaPlayer.prepare();
            activity.mediaPlayer.seekTo(activity.startMillis);
            activity.mediaPlayer.start();
        } catch (Exception e) {
            activity.stopPlaying();
            Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            return;
        }
        // State, label and task change only after a successful start.
        activity.playing = true;
        activity.playButton.setText(R.string.pause);
        activity.handler.post(activity.delayedTask);
    }
}
