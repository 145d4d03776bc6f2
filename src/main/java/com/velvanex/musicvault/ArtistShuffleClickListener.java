/*
 * Shuffles a copy of the artist's listed songs into SONG_LIST_ART and starts it through
 * AlbumShuffleClickListener.playFromStart with list type 2.
 */
package com.velvanex.musicvault;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shuffle button of the artist screen: plays the artist's songs in a random order.
 */
public class ArtistShuffleClickListener implements View.OnClickListener {
    private ArtistActivity activity;

    public ArtistShuffleClickListener(ArtistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // DSONG_LIST_ART keeps the listed order for the screen.
        ArrayList<MediaItem> shuffled = new ArrayList<>(PlayerConstants.DSONG_LIST_ART);
        Collections.shuffle(shuffled);
        PlayerConstants.SONG_LIST_ART = shuffled;
        String artist = activity.getIntent().getExtras().getString("name");
        // The artist's name is stored both as the list name and as artname.
        AlbumShuffleClickListener.playFromStart(activity, 2, artist, artist);
    }
}
