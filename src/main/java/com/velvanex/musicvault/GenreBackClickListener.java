/*
 * Closes the genre screen by finishing the activity it was built with, which returns to the screen
 * below it.
 */
package com.velvanex.musicvault;

import android.view.View;

/**
 * Back button of GenreActivity.
 */
class GenreBackClickListener implements View.OnClickListener {
    private final GenreActivity activity;

    GenreBackClickListener(GenreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
