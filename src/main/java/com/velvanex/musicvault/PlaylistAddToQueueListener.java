/*
 * Passes DPLAYL, the playlist's songs, to AlbumQueueClickListener.addToQueue, which does the
 * queuing, so the button and the rows add songs the same way.
 */
package com.velvanex.musicvault;

import android.view.View;

/**
 * Add-to-queue button of PlaylistActivity: queues every song of the playlist, as paths when a
 * folder (list type 6) plays, as the rows' own add-to-queue does.
 */
class PlaylistAddToQueueListener implements View.OnClickListener {
    private final PlaylistActivity activity;

    PlaylistAddToQueueListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlbumQueueClickListener.addToQueue(activity, PlayerConstants.DPLAYL);
    }
}
