/*
 * Shows a two-item popup at the tapped row; the picked item's id indexes THEMES, the layout id is
 * committed, and only an edge service that is already running is stopped and started again.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.velvanex.musicvault.edge.EdgeServiceImpl;

/**
 * Edge theme row of SettingsActivity: stores the edge panel's layout id in "edge_icon"/"theme",
 * where EdgeSettings reads it, and restarts a running edge service so that it takes the theme.
 */
public class ChangeEdgeThemeClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Index i matches menu item id i: 0 is FIRST THEME, 1 is OLD THEME.
     */
    private static final int[] THEMES = {R.layout.edge_first_theme, R.layout.edge_old_theme};
    private final SettingsActivity activity;

    public ChangeEdgeThemeClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupMenu menu = new PopupMenu(activity, v);
        menu.getMenu().add(0, 0, 0, "FIRST THEME");
        menu.getMenu().add(0, 1, 1, "OLD THEME");
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        activity.getSharedPreferences("edge_icon", Context.MODE_PRIVATE).edit().putInt("theme", THEMES[item.getItemId()]).commit();
        // A service that is not running is left alone, so picking a theme never starts the edge
        // panel; a running one is started again after the new layout id is committed.
        if (UtilFunctions.isMyServiceRunning(EdgeServiceImpl.class, activity)) {
            Intent intent = new Intent(activity, EdgeServiceImpl.class);
            activity.stopService(intent);
            activity.startService(intent);
        }
        return true;
    }
}
