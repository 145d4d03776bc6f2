package com.velvanex.musicvault;

import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Artist sort row of SettingsActivity: stores the chosen ORDER BY in "ar_order"/"order", where
 * UtilFunctions reads it, and its label in "ar_order"/"name".
 */
public class ArtistSortClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    private static final int[] LABELS = {R.string.az, R.string.za, R.string.number_of_songs, R.string.number_of_album};
    private static final String[] ORDERS = {MediaStore.Audio.Artists.ARTIST_KEY, MediaStore.Audio.Artists.ARTIST_KEY + " DESC",
            MediaStore.Audio.Artists.NUMBER_OF_TRACKS + " DESC", MediaStore.Audio.Artists.NUMBER_OF_ALBUMS + " DESC"};
    private final SettingsActivity activity;

    public ArtistSortClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupMenu menu = new PopupMenu(activity, activity.artistSortIcon);
        for (int i = 0; i < LABELS.length; i++) menu.getMenu().add(0, i, i, LABELS[i]);
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String name = activity.getString(LABELS[item.getItemId()]);
        activity.getSharedPreferences("ar_order", 0).edit()
                .putString("order", ORDERS[item.getItemId()]).putString("name", name).commit();
        activity.artistSortText.setText("SORT BY: " + name);
        return true;
    }
}
