package com.velvanex.musicvault;

import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Album sort row of SettingsActivity: stores the chosen ORDER BY in "alb_order"/"order", where
 * UtilFunctions reads it, and its label in "alb_order"/"name".
 */
public class AlbumSortClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    private static final int[] LABELS = {R.string.az, R.string.za, R.string.year, R.string.artist, R.string.number_of_tracks};
    private static final String[] ORDERS = {MediaStore.Audio.Albums.ALBUM_KEY, MediaStore.Audio.Albums.ALBUM_KEY + " DESC",
            MediaStore.Audio.Albums.FIRST_YEAR + " DESC", MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.Albums.NUMBER_OF_SONGS + " DESC"};
    private final SettingsActivity activity;

    public AlbumSortClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupMenu menu = new PopupMenu(activity, activity.albumSortIcon);
        for (int i = 0; i < LABELS.length; i++) menu.getMenu().add(0, i, i, LABELS[i]);
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String name = activity.getString(LABELS[item.getItemId()]);
        activity.getSharedPreferences("alb_order", 0).edit()
                .putString("order", ORDERS[item.getItemId()]).putString("name", name).commit();
        activity.albumSortText.setText("SORT BY: " + name);
        return true;
    }
}
