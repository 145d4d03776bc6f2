/*
 * Opens a two-item popup anchored at the row's icon, stores the pick as a boolean in its own
 * preferences file and echoes the item's title on the row.
 */
package com.velvanex.musicvault;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Artist view row of SettingsActivity: list or cut view, stored in "grid"/"grid" (true = cut).
 */
public class ArtistViewClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    private final SettingsActivity activity;

    public ArtistViewClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupMenu menu = new PopupMenu(activity, activity.artistViewIcon);
        menu.getMenu().add(0, 0, 0, "LIST VIEW");
        menu.getMenu().add(0, 1, 1, "CUT VIEW");
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Here the second item, id 1, stores true, the opposite of the album view row, where the
        // first item does.
        activity.getSharedPreferences("grid", 0).edit().putBoolean("grid", item.getItemId() == 1).commit();
        activity.artistViewText.setText("VIEW BY : " + item.getTitle());
        return true;
    }
}
