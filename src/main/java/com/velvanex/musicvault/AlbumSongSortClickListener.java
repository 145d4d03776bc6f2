/*
 * Maps the picked menu entry, by its index, to a MediaStore ORDER BY clause and reloads the
 * album's songs with it; SortMenuClickListener builds the menu from LABELS and sorted receives the
 * picked index.
 */
package com.velvanex.musicvault;

import android.provider.MediaStore;

/**
 * Sort button of the album screen: stores the chosen order of an album's songs in
 * "al_order"/"order_alb", where UtilFunctions.listOfSongsofAlbumb reads it, and lists the songs
 * again.
 */
public class AlbumSongSortClickListener extends SortMenuClickListener {
    private static final int[] LABELS = {R.string.az, R.string.za, R.string.year, R.string.duration};
    /**
     * Parallel to LABELS: menu entry i stores ORDERS[i], e.g. index 1 stores the title key
     * descending.
     */
    private static final String[] ORDERS = {MediaStore.Audio.Media.TITLE_KEY, MediaStore.Audio.Media.TITLE_KEY + " DESC",
            MediaStore.Audio.Media.YEAR + " DESC", MediaStore.Audio.Media.DURATION + " DESC"};
    private AlbumActivity activity;

    public AlbumSongSortClickListener(AlbumActivity activity) {
        super(activity, LABELS);
        this.activity = activity;
    }

    @Override
    void sorted(int which) {
        activity.getSharedPreferences("al_order", 0).edit().putString("order_alb", ORDERS[which]).commit();
        activity.loadAlbumSongs();
    }
}
