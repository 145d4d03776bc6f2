/*
 * Scans the song list off the main thread, collecting each distinct parent folder in the order
 * first seen. Then, on the main thread, it replaces the activity's folderNames, calls loadChoices
 * and refreshes the list's adapter.
 */
package com.velvanex.musicvault;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

/**
 * Finds the folders that hold music, excluded ones included, in the form that
 * UtilFunctions.listOfSongs compares (the song's path up to its last "/"), then shows them ticked
 * or not.
 */
class FolderExcludeLoadTask extends AsyncTask<Void, Void, ArrayList<String>> {
    private final FolderExcludeActivity activity;

    FolderExcludeLoadTask(FolderExcludeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        ArrayList<String> folders = new ArrayList<>();
        for (MediaItem song : UtilFunctions.listOfSongsforfolders(activity)) {
            String folder = new File(song.getPath()).getParent();
            // getParent returns null for a path with no folder part, so such songs add nothing,
            // and contains keeps each folder once.
            if (folder != null && !folders.contains(folder)) {
                folders.add(folder);
            }
        }
        return folders;
    }

    @Override
    protected void onPostExecute(ArrayList<String> folders) {
        // The list is cleared and refilled in place rather than replaced, so anything holding
        // folderNames sees the new names.
        activity.folderNames.clear();
        activity.folderNames.addAll(folders);
        // Runs after folderNames holds the new names and before the redraw.
        activity.loadChoices();
        ((RecyclerView) activity.findViewById(R.id.folderExcludeRecy)).getAdapter().notifyDataSetChanged();
    }
}
