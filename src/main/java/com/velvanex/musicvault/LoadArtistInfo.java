/*
 * Runs the library query off the main thread and does all view work in onPostExecute, which runs
 * on the main thread after doInBackground returns.
 */
package com.velvanex.musicvault;

import android.os.AsyncTask;

/**
 * Loads the songs of the artist screen's artist ("name") into PlayerConstants.DSONG_LIST_ART,
 * which a tap on a row plays, then lists them and shows the song and album counts.
 */
public class LoadArtistInfo extends AsyncTask<Void, Void, Void> {
    private ArtistActivity activity;

    public LoadArtistInfo(ArtistActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The static list is replaced from the background thread, and nothing here reads it before
        // onPostExecute.
        PlayerConstants.DSONG_LIST_ART = UtilFunctions.listOfSongsofArtist(activity,
                activity.getIntent().getExtras().getString("name"));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // This runs after the list has been replaced, so the song count matches the list the
        // adapter is told about.
        activity.loadSongs();
        activity.songAdapter.notifyDataSetChanged();
        activity.noOfSongs.setText(PlayerConstants.DSONG_LIST_ART.size() + " Songs");
        activity.noOfAlbum.setText(activity.tracks.size() + " Albums");
    }
}
