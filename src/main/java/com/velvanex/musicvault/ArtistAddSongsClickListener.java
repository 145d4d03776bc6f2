/*
 * Passes the artist screen's loaded song list to AlbumAddSongsClickListener.addToPlaylist, which
 * collects the song ids and opens the playlist dialog.
 */
package com.velvanex.musicvault;

import android.view.View;

/**
 * Add-songs button of the artist screen: adds the artist's songs to the playlists the user ticks.
 */
public class ArtistAddSongsClickListener implements View.OnClickListener {
    private ArtistActivity activity;

    public ArtistAddSongsClickListener(ArtistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlbumAddSongsClickListener.addToPlaylist(activity, PlayerConstants.DSONG_LIST_ART);
    }
}
