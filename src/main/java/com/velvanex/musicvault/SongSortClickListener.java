package com.velvanex.musicvault;

import android.provider.MediaStore;

/**
 * Song sort row of SettingsActivity: stores the chosen ORDER BY in "al_order"/"order", where
 * UtilFunctions reads it, and its label in "al_order"/"name".
 */
public class SongSortClickListener extends SortMenuClickListener {
    private static final int[] LABELS = {R.string.az, R.string.za, R.string.year, R.string.artist, R.string.album, R.string.duration};
    private static final String[] ORDERS = {MediaStore.Audio.Media.TITLE_KEY, MediaStore.Audio.Media.TITLE_KEY + " DESC",
            MediaStore.Audio.Media.YEAR + " DESC", MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DURATION + " DESC"};
    private final SettingsActivity activity;

    public SongSortClickListener(SettingsActivity activity) {
        super(activity, LABELS);
        this.activity = activity;
    }

    @Override
    void sorted(int which) {
        String name = activity.getString(LABELS[which]);
        activity.getSharedPreferences("al_order", 0).edit()
                .putString("order", ORDERS[which]).putString("name", name).commit();
        activity.songSortText.setText("SORT BY: " + name);
    }
}
