/*
 * Appends every given song to one of two shared queues in PlayerConstants, chosen once from the
 * stored playback status, then confirms with a long toast. ArtistQueueClickListener reuses the
 * static helper for an artist's songs.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.List;

/**
 * Add-to-queue button of the album screen: appends the album's songs to the playing queue.
 */
public class AlbumQueueClickListener implements View.OnClickListener {
    private AlbumActivity activity;

    public AlbumQueueClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        addToQueue(activity, PlayerConstants.DALBUMB);
    }

    /**
     * As the song rows' menu does: while a folder plays (status 6) the queue holds paths,
     * otherwise songs.
     */
    static void addToQueue(Context context, List<MediaItem> songs) {
        // Read once before the loop, so all songs of one call go to the same queue; a missing
        // status reads as 0 and so picks the song queue.
        boolean folder = context.getSharedPreferences("noti", 0).getInt("status", 0) == 6;
        for (MediaItem song : songs) {
            if (folder)
                PlayerConstants.PLAYING_QUEUE_FOLDERS.add(song.getPath());
            else
                PlayerConstants.PLAYING_QUEUE.add(song);
        }
        Toast.makeText(context, R.string.added_to_playing_queue, Toast.LENGTH_LONG).show();
    }
}
