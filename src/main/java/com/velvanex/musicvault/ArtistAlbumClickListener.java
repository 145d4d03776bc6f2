/*
 * Builds the extras the album screen reads, the album name, an empty artist filter and the album
 * id, from the artist screen's track at the tapped position.
 */
package com.velvanex.musicvault;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * A tap on an album of the artist screen's strip opens that album's screen.
 */
public class ArtistAlbumClickListener implements RecyclerTouchListener.ClickListener {
    private ArtistActivity activity;

    public ArtistAlbumClickListener(ArtistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, int position) {
        MediaItem album = activity.tracks.get(position);
        Intent i = new Intent(activity, AlbumActivity.class);
        Bundle b = new Bundle();
        b.putString("name", album.getAlbum());
        // An empty "status" lets the album screen list the album's songs by any artist.
        b.putString("status", "");
        b.putLong("fdfd", album.getAlbumId());
        i.putExtras(b);
        activity.startActivity(i);
    }
}
