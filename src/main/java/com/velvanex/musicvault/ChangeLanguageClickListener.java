/*
 * Lists the language names in a popup at the tapped row, maps the picked item's id back to a code
 * and commits it; nothing changes in the running screens, so a toast asks the user to reopen the
 * app.
 */
package com.velvanex.musicvault;

import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

/**
 * Language row of SettingsActivity: stores the code in the default preferences under "language",
 * which Application applies at the next start.
 */
public class ChangeLanguageClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * CODES and NAMES are parallel: item id i shows NAMES[i] and stores CODES[i], e.g. id 2 stores
     * "tr".
     */
    private static final String[] CODES = {"en", "es", "tr", "de", "ru"};
    private static final String[] NAMES = {"English", "Español", "Türk", "Deutsche", "русский"};
    private final SettingsActivity activity;

    public ChangeLanguageClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupMenu menu = new PopupMenu(activity, v);
        // Each item's id and order equal its array index, which onMenuItemClick relies on.
        for (int i = 0; i < NAMES.length; i++) menu.getMenu().add(0, i, i, NAMES[i]);
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("language", CODES[item.getItemId()]).commit();
        Toast.makeText(activity, "Re-open the application to change the language", Toast.LENGTH_LONG).show();
        return true;
    }
}
