/*
 * Starts genre playback in random order. It passes the genre's id and name to
 * TopGenre.insertOrUpdate, shuffles a copy of the genre's songs into PlayerConstants.GENRE_SONGS
 * and sets the start index to 0. It then writes the playback state to the "noti" preferences,
 * starts SongService and broadcasts an update.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shuffle button of GenreActivity: plays the genre's songs in a random order, as a tap on its
 * first row would play them in list order (list type 4).
 */
class GenreShuffleListener implements View.OnClickListener {
    private final GenreActivity activity;

    GenreShuffleListener(GenreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long genreId = activity.getIntent().getExtras().getLong("long");
        String genreName = activity.getIntent().getExtras().getString("name");
        new TopGenre(activity).insertOrUpdate(new PlayListItems(genreId, genreName, "", "", "", "", "", "", "", 0), (int) genreId);

        // A copy is shuffled so that DGENRE_SONGS keeps its list order, because the screen's
        // add-to-queue and add-to-playlist buttons read that list.
        ArrayList<MediaItem> shuffled = new ArrayList<>(PlayerConstants.DGENRE_SONGS);
        Collections.shuffle(shuffled);
        PlayerConstants.GENRE_SONGS = shuffled;
        PlayerConstants.SONG_PAUSED = false;
        PlayerConstants.SONG_NUMBER = 0;

        activity.getSharedPreferences("shuffle", Context.MODE_PRIVATE).edit().putBoolean("shuffle", false).commit();
        SharedPreferences.Editor noti = activity.getSharedPreferences("noti", Context.MODE_PRIVATE).edit();
        noti.putInt("status", 4);
        noti.putString("name", genreName);
        noti.putInt("seek", 0);
        noti.putInt("sno", 0);
        noti.putLong("genid", genreId);
        noti.commit();
        // Both preference edits above use commit(), which writes synchronously. List type 4, the
        // name, position 0 and the genre id are therefore stored before the service is started.
        activity.startService(new Intent(activity, SongService.class));

        Intent update = new Intent("com.velvanex.broadcast.UPDATE");
        // The broadcast's "ii" extra carries the same list type 4 that was saved as "status".
        update.putExtra("ii", 4);
        activity.sendBroadcast(update);
    }
}
