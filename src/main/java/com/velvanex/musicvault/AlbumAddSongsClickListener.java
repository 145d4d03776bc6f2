/*
 * Turns a list of songs into an array of their song ids and hands it to CustomDialogPlayAddClass,
 * whose dialog does the adding; ArtistAddSongsClickListener reuses the static helper for an
 * artist's songs.
 */
package com.velvanex.musicvault;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * Add-songs button of the album screen: adds the album's songs to the playlists the user ticks.
 */
public class AlbumAddSongsClickListener implements View.OnClickListener {
    private AlbumActivity activity;

    public AlbumAddSongsClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        addToPlaylist(activity, PlayerConstants.DALBUMB);
    }

    /**
     * Offers the songs to the phone's playlists in the dialog that a song row's menu opens.
     */
    static void addToPlaylist(Activity activity, List<MediaItem> songs) {
        // One id per song, in list order; an empty list gives an empty array.
        long[] songIds = new long[songs.size()];
        for (int i = 0; i < songIds.length; i++) {
            songIds[i] = songs.get(i).getSongid();
        }
        new CustomDialogPlayAddClass(activity, songIds).show();
    }
}
