/*
 * Passes the genre's loaded list, PlayerConstants.DGENRE_SONGS, to
 * AlbumQueueClickListener.addToQueue. The album screen's queueing is reused unchanged, on whatever
 * the list holds when the button is tapped.
 */
package com.velvanex.musicvault;

import android.view.View;

/**
 * Add-to-queue button of GenreActivity: queues every song of the genre, as paths when a folder
 * (list type 6) plays, as the rows' own add-to-queue does.
 */
class GenreAddToQueueListener implements View.OnClickListener {
    private final GenreActivity activity;

    GenreAddToQueueListener(GenreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlbumQueueClickListener.addToQueue(activity, PlayerConstants.DGENRE_SONGS);
    }
}
