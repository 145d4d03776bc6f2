/*
 * Opens a two-item popup anchored at the row's icon; a pick stores the chosen view as a boolean
 * and echoes the item's title on the row.
 */
package com.velvanex.musicvault;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Album view row of SettingsActivity: grid or story view, stored in "isgrid"/"grid" (true = grid).
 */
public class AlbumViewClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    private final SettingsActivity activity;

    public AlbumViewClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupMenu menu = new PopupMenu(activity, activity.albumViewIcon);
        menu.getMenu().add(0, 0, 0, "GRID VIEW");
        menu.getMenu().add(0, 1, 1, "STORY VIEW");
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Item ids are 0 and 1, so only the first item, GRID VIEW, stores true.
        activity.getSharedPreferences("isgrid", 0).edit().putBoolean("grid", item.getItemId() == 0).commit();
        activity.albumViewText.setText("VIEW BY : " + item.getTitle());
        return true;
    }
}
