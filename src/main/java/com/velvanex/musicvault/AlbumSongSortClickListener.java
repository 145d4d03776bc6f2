package com.velvanex.musicvault;

import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Sort button of the album screen: stores the chosen order of an album's songs in
 * "al_order"/"order_alb", where UtilFunctions.listOfSongsofAlbumb reads it, and lists the songs
 * again.
 */
public class AlbumSongSortClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    private static final int[] LABELS = {R.string.az, R.string.za, R.string.year, R.string.duration};
    private static final String[] ORDERS = {MediaStore.Audio.Media.TITLE_KEY, MediaStore.Audio.Media.TITLE_KEY + " DESC",
            MediaStore.Audio.Media.YEAR + " DESC", MediaStore.Audio.Media.DURATION + " DESC"};
    private AlbumActivity activity;

    public AlbumSongSortClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupMenu menu = new PopupMenu(activity, activity.sortBy);
        for (int i = 0; i < LABELS.length; i++) menu.getMenu().add(0, i, i, LABELS[i]);
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        activity.getSharedPreferences("al_order", 0).edit().putString("order_alb", ORDERS[item.getItemId()]).commit();
        activity.loadAlbumSongs();
        return true;
    }
}
