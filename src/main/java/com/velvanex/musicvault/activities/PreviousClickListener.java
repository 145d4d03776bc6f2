/*
 * Moves the intro pager one slide back; PageChangeListener hides this button on the first slide.
 */
package com.velvanex.musicvault.activities;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
    private final WelcomeActivity activity;

    PreviousClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(activity.getRelativePage(-1));
    }
}
