/*
 * Turns the picked menu index into an artist ORDER BY clause and a localised label, saves both in
 * one commit and shows the label on the settings row; no list is reloaded here.
 */
package com.velvanex.musicvault;

import android.provider.MediaStore;

/**
 * Artist sort row of SettingsActivity: stores the chosen ORDER BY in "ar_order"/"order", where
 * UtilFunctions reads it, and its label in "ar_order"/"name".
 */
public class ArtistSortClickListener extends SortMenuClickListener {
    private static final int[] LABELS = {R.string.az, R.string.za, R.string.number_of_songs, R.string.number_of_album};
    /**
     * Parallel to LABELS; e.g. index 2 stores NUMBER_OF_TRACKS descending, labelled with
     * number_of_songs.
     */
    private static final String[] ORDERS = {MediaStore.Audio.Artists.ARTIST_KEY, MediaStore.Audio.Artists.ARTIST_KEY + " DESC",
            MediaStore.Audio.Artists.NUMBER_OF_TRACKS + " DESC", MediaStore.Audio.Artists.NUMBER_OF_ALBUMS + " DESC"};
    private final SettingsActivity activity;

    public ArtistSortClickListener(SettingsActivity activity) {
        super(activity, LABELS);
        this.activity = activity;
    }

    @Override
    void sorted(int which) {
        String name = activity.getString(LABELS[which]);
        activity.getSharedPreferences("ar_order", 0).edit()
                .putString("order", ORDERS[which]).putString("name", name).commit();
        // The prefix is fixed English text, while the label follows the locale.
        activity.artistSortText.setText("SORT BY: " + name);
    }
}
