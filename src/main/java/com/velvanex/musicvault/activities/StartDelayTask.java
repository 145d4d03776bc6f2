/*
 * Makes the next button visible when run; it changes a view, so it has to run on the UI thread.
 */
package com.velvanex.musicvault.activities;

import android.view.View;

/**
 * Shows the next button once the first slide is up.
 */
class StartDelayTask implements Runnable {
    private final WelcomeActivity activity;

    StartDelayTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.nextButton.setVisibility(View.VISIBLE);
    }
}
