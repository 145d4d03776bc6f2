/*
 * Reads the layout the theme screen last selected, saves it or opens the purchase screen depending
 * on the unlock flag, and closes the theme screen in both cases.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Apply button of ThemeActivity's now-playing mode. The first layout is free; the others are saved
 * only while PlayerConstants.UNLOCK_NOW_THEMES is set, else the purchase screen opens and nothing
 * is saved. The layout id goes to "themes"/"fragment", where the now-playing screen reads it.
 */
public class ApplyNowPlayingClickListener implements View.OnClickListener {
    private final ThemeActivity activity;

    public ApplyNowPlayingClickListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int layout = activity.savedThemeId;
        if (PlayerConstants.UNLOCK_NOW_THEMES || layout == R.layout.fragment_main_now_playing) {
            activity.getSharedPreferences("themes", Context.MODE_PRIVATE).edit().putInt("fragment", layout).commit();
        } else {
            activity.startActivity(new Intent(activity, PurchaseActivity.class));
        }
        // finish() runs in both branches, so after a locked pick the user lands on the purchase
        // screen with the theme screen gone and the old layout still stored.
        activity.finish();
    }
}
