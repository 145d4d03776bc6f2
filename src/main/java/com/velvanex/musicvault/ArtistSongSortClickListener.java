/*
 * Maps the picked menu index to a MediaStore ORDER BY clause for an artist's songs, saves it,
 * empties the song adapter and calls loadAlbumInfo to list the songs again.
 */
package com.velvanex.musicvault;

import android.provider.MediaStore;

/**
 * Sort button of the artist screen: stores the chosen order of an artist's songs in
 * "al_order"/"order_art", where UtilFunctions.listOfSongsofArtist reads it, and lists the songs
 * again.
 */
public class ArtistSongSortClickListener extends SortMenuClickListener {
    private static final int[] LABELS = {R.string.az, R.string.za, R.string.year, R.string.album, R.string.duration};
    /**
     * Parallel to LABELS, so index 3 stores the plain album column, ascending, while the other
     * non-title orders run descending.
     */
    private static final String[] ORDERS = {MediaStore.Audio.Media.TITLE_KEY, MediaStore.Audio.Media.TITLE_KEY + " DESC",
            MediaStore.Audio.Media.YEAR + " DESC", MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION + " DESC"};
    private ArtistActivity activity;

    public ArtistSongSortClickListener(ArtistActivity activity) {
        super(activity, LABELS);
        this.activity = activity;
    }

    @Override
    void sorted(int which) {
        activity.getSharedPreferences("al_order", 0).edit().putString("order_art", ORDERS[which]).commit();
        // The rows are shared with the adapter: clearing them lets the reload list each song once.
        activity.songAdapter.clearAdapter();
        activity.loadAlbumInfo();
    }
}
