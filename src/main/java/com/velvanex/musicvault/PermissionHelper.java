/*
 * Wraps one boolean in the "welcome" preferences: isFirstLaunch stays true, including on a fresh
 * install where the key is missing, until setFirstLaunch(false) is stored.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the intro and the permission request have been gone through.
 */
public class PermissionHelper {
    private static final String PREFS = "welcome";
    private static final String FIRST_LAUNCH = "first_launch";
    private final SharedPreferences preferences;

    public PermissionHelper(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isFirstLaunch() {
        return preferences.getBoolean(FIRST_LAUNCH, true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        // apply() writes to disk in the background but updates the in-memory value at once, so an
        // isFirstLaunch right after sees the new value.
        preferences.edit().putBoolean(FIRST_LAUNCH, firstLaunch).apply();
    }
}
