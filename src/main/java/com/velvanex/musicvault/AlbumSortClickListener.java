/*
 * Turns the picked menu index into an album ORDER BY clause and a localised label, saves both in
 * one commit and shows the label on the settings row; no album list is reloaded here.
 */
package com.velvanex.musicvault;

import android.provider.MediaStore;

/**
 * Album sort row of SettingsActivity: stores the chosen ORDER BY in "alb_order"/"order", where
 * UtilFunctions reads it, and its label in "alb_order"/"name".
 */
public class AlbumSortClickListener extends SortMenuClickListener {
    private static final int[] LABELS = {R.string.az, R.string.za, R.string.year, R.string.artist, R.string.number_of_tracks};
    private static final String[] ORDERS = {MediaStore.Audio.Albums.ALBUM_KEY, MediaStore.Audio.Albums.ALBUM_KEY + " DESC",
            MediaStore.Audio.Albums.FIRST_YEAR + " DESC", MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.Albums.NUMBER_OF_SONGS + " DESC"};
    private final SettingsActivity activity;

    public AlbumSortClickListener(SettingsActivity activity) {
        super(activity, LABELS);
        this.activity = activity;
    }

    @Override
    void sorted(int which) {
        // The label comes from the same LABELS entry the menu showed, e.g. index 4 stores
        // NUMBER_OF_SONGS descending beside the number-of-tracks label.
        String name = activity.getString(LABELS[which]);
        activity.getSharedPreferences("alb_order", 0).edit()
                .putString("order", ORDERS[which]).putString("name", name).commit();
        activity.albumSortText.setText("SORT BY: " + name);
    }
}
