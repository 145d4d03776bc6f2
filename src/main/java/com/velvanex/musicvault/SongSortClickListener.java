package com.velvanex.musicvault;

import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Song sort row of SettingsActivity: stores the chosen ORDER BY in "al_order"/"order", where
 * UtilFunctions reads it, and its label in "al_order"/"name".
 */
public class SongSortClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    private static final int[] LABELS = {R.string.az, R.string.za, R.string.year, R.string.artist, R.string.album, R.string.duration};
    private static final String[] ORDERS = {MediaStore.Audio.Media.TITLE_KEY, MediaStore.Audio.Media.TITLE_KEY + " DESC",
            MediaStore.Audio.Media.YEAR + " DESC", MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DURATION + " DESC"};
    private final SettingsActivity activity;

    public SongSortClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupMenu menu = new PopupMenu(activity, activity.songSortIcon);
        for (int i = 0; i < LABELS.length; i++) menu.getMenu().add(0, i, i, LABELS[i]);
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String name = activity.getString(LABELS[item.getItemId()]);
        activity.getSharedPreferences("al_order", 0).edit()
                .putString("order", ORDERS[item.getItemId()]).putString("name", name).commit();
        activity.songSortText.setText("SORT BY: " + name);
        return true;
    }
}
