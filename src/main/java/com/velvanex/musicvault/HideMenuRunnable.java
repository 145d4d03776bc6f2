/*
 * Polls SongCutterActivity's player through its handler. Each run either stops the preview or
 * reposts itself, so at most one check is pending at a time.
 */
package com.velvanex.musicvault;

/**
 * Runs while the cutter plays its range: stops the preview once it reaches the range's end, and
 * looks again every 100 ms until then.
 */
public class HideMenuRunnable implements Runnable {
    private final SongCutterActivity activity;

    public HideMenuRunnable(SongCutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.playing) {
            return;
        }
        // It also stops when the player has halted on its own. With endMillis 30000, a check at
        // 29950 reposts and the next one, near 30050, stops, so playback can run up to about 100
        // ms past the end.
        if (activity.mediaPlayer.getCurrentPosition() >= activity.endMillis || !activity.mediaPlayer.isPlaying()) {
            activity.stopPlaying();
        } else {
            activity.handler.postDelayed(this, 100);
        }
    }
}
