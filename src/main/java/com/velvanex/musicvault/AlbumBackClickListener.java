/*
 * Ends the album activity on a tap, so the screen below it on the back stack shows again.
 */
package com.velvanex.musicvault;

import android.view.View;

/**
 * Back button of the album screen: closes it.
 */
public class AlbumBackClickListener implements View.OnClickListener {
    private AlbumActivity activity;

    public AlbumBackClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
