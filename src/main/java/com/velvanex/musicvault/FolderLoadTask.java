/*
 * Gets the folder from FolderActivity's "name" extra, keeps the songs whose parent path equals it
 * exactly, and on the main thread hands the list to the activity together with their paths. The
 * folder text must match File.getParent's form, with no trailing "/".
 */
package com.velvanex.musicvault;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the songs whose folder is the "name" extra of FolderActivity, then lists them. Their paths
 * become DSONGFOLDER, the list that a row tap plays (list type 6).
 */
class FolderLoadTask extends AsyncTask<Void, Void, ArrayList<MediaItem>> {
    private final FolderActivity activity;

    FolderLoadTask(FolderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<MediaItem> doInBackground(Void... params) {
        // Requires the intent to carry extras with "name"; the string is compared with equals, so
        // case and separators must match.
        String folder = activity.getIntent().getExtras().getString("name");
        ArrayList<MediaItem> songs = new ArrayList<>();
        for (MediaItem song : UtilFunctions.listOfSongsforfolders(activity)) {
            if (folder.equals(new File(song.getPath()).getParent())) {
                songs.add(song);
            }
        }
        return songs;
    }

    @Override
    protected void onPostExecute(ArrayList<MediaItem> songs) {
        List<String> paths = new ArrayList<>();
        for (MediaItem song : songs) {
            paths.add(song.getPath());
        }
        // The paths are built in the same order as songs, so index i in DSONGFOLDER and in
        // activity.folders is the same song; both are set before populateItems.
        PlayerConstants.DSONGFOLDER = paths;
        activity.folders = songs;
        activity.populateItems();
    }
}
