package com.velvanex.musicvault;

import android.content.Context;

/**
 * The play-count store that the song lists clear when they delete a track: PlayHan's "most
 * played" table, so a deleted song also leaves the most played playlist.
 */
public class SongPlayCount extends PlayHan {

    private SongPlayCount(Context context) {
        super(context);
    }

    /**
     * Each call opens a helper over the same database file.
     */
    public static SongPlayCount getInstance(Context context) {
        return new SongPlayCount(context);
    }

    public void removeItem(long songId) {
        deleteContact(songId);
    }
}
