/*
 * Queries the album's songs off the main thread and, back on the main thread, refills the screen's
 * shared row list with one row per song before telling the adapter.
 */
package com.velvanex.musicvault;

import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Loads the songs of the album screen's album ("name", by the artist in "status", "" for any)
 * into PlayerConstants.DALBUMB, which a tap on a row plays, and into the screen's rows.
 */
public class AlbumSongsLoader extends AsyncTask<Void, Void, ArrayList<MediaItem>> {
    private AlbumActivity activity;

    public AlbumSongsLoader(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<MediaItem> doInBackground(Void... params) {
        Bundle extras = activity.getIntent().getExtras();
        return UtilFunctions.listOfSongsofAlbumb(activity, extras.getString("name"), extras.getString("status"));
    }

    @Override
    protected void onPostExecute(ArrayList<MediaItem> songs) {
        // DALBUMB is replaced, not appended to, and the rows are cleared first, so running the
        // loader again after a sort lists each song once.
        PlayerConstants.DALBUMB = songs;
        activity.albums.clear();
        for (MediaItem song : songs) {
            activity.albums.add(new ListItems(song, 0, null));
        }
        activity.adapter.notifyDataSetChanged();
    }
}
