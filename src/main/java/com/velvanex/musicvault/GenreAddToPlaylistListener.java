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
        long[] songIds = new long[PlayerConstants.DGENRE_SONGS.size()];
        for (int i = 0; i < songIds.length; i++) {
            songIds[i] = PlayerConstants.DGENRE_SONGS.get(i).getSongid();
        }
        new CustomDialogPlayAddClass(activity, songIds).show();
    }
}
