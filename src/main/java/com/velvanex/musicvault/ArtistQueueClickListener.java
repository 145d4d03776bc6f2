/*
 * Hands the artist screen's loaded song list to AlbumQueueClickListener.addToQueue, which picks
 * the song or folder queue from the stored status and shows a toast.
 */
package com.velvanex.musicvault;

import android.view.View;

/**
 * Add-to-queue button of the artist screen: appends the artist's songs to the playing queue.
 */
public class ArtistQueueClickListener implements View.OnClickListener {
    private ArtistActivity activity;

    public ArtistQueueClickListener(ArtistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlbumQueueClickListener.addToQueue(activity, PlayerConstants.DSONG_LIST_ART);
    }
}
