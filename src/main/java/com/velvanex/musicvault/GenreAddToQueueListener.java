package com.velvanex.musicvault;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Add-to-queue button of GenreActivity: queues every song of the genre, as paths when a folder
 * (list type 6) plays, as the rows' own add-to-queue does.
 */
class GenreAddToQueueListener implements View.OnClickListener {
    private final GenreActivity activity;

    GenreAddToQueueListener(GenreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (MediaItem song : PlayerConstants.DGENRE_SONGS) {
            if (activity.getSharedPreferences("noti", Context.MODE_PRIVATE).getInt("status", 0) == 6) {
                PlayerConstants.PLAYING_QUEUE_FOLDERS.add(song.getPath());
            } else {
                PlayerConstants.PLAYING_QUEUE.add(song);
            }
        }
        Toast.makeText(activity, R.string.added_to_playing_queue, Toast.LENGTH_LONG).show();
    }
}
