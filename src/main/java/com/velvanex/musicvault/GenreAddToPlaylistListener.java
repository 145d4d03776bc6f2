/*
 * Forwards the tap to AlbumAddSongsClickListener.addToPlaylist with PlayerConstants.DGENRE_SONGS.
 * The genre screen therefore shares the album screen's add-to-playlist flow and acts on whatever
 * that list holds at tap time.
 */
package com.velvanex.musicvault;

import android.view.View;

/**
 * Add-to-playlist button of GenreActivity: offers every song of the genre to the playlists that
 * the user ticks.
 */
class GenreAddToPlaylistListener implements View.OnClickListener {
    private final GenreActivity activity;

    GenreAddToPlaylistListener(GenreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlbumAddSongsClickListener.addToPlaylist(activity, PlayerConstants.DGENRE_SONGS);
    }
}
