/*
 * Finishes IconSettingsActivity, which returns to the screen that opened it. Nothing is saved
 * here.
 */
package com.velvanex.musicvault;

import android.view.View;

/** Leaves the icon settings screen from its toolbar. */
public class IconBackClickListener implements View.OnClickListener {
    private final IconSettingsActivity activity;

    public IconBackClickListener(IconSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
