/*
 * Moves the intro forward one slide, or requests the permissions when no slide is left.
 */
package com.velvanex.musicvault.activities;

import android.support.v4.app.ActivityCompat;
import android.view.View;

/**
 * Goes to the next slide; past the last one it asks for the permissions.
 */
class NextClickListener implements View.OnClickListener {
    private final WelcomeActivity activity;

    NextClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int next = activity.getRelativePage(+1);
        // getRelativePage(+1) reaching slideLayouts.length means the last slide is showing; with 3
        // slides, next there asks for the permissions instead of paging.
        if (next < activity.slideLayouts.length) {
            activity.viewPager.setCurrentItem(next);
        } else {
            ActivityCompat.requestPermissions(activity, activity.permissions, 1);
        }
    }
}
