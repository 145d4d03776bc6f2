/*
 * One object is the button listener, the multi-choice listener and the OK listener, sharing
 * library and ticked between them; every button tap rebuilds both, so each dialog starts with
 * nothing ticked. OK turns the ticked indexes into song ids, adds them through
 * CustomDialogPlayAddClass, reloads the screen's list and refreshes the playlists tab.
 */
package com.velvanex.musicvault;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.util.List;

/**
 * Add-songs button of PlaylistActivity. For the automatic lists (-1, -2), labelled "add to
 * playlist", it offers their songs to the playlists that the user ticks. For a user playlist it
 * lists the library's songs, adds the ticked ones to the playlist and shows them.
 */
class PlaylistAddSongsListener implements View.OnClickListener, DialogInterface.OnClickListener,
        DialogInterface.OnMultiChoiceClickListener {
    private final PlaylistActivity activity;
    /**
     * The library as it was when the dialog opened; the ticked indexes refer to this order.
     */
    private List<MediaItem> library;
    private boolean[] ticked;

    PlaylistAddSongsListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The automatic lists -1 and -2 hand DPLAYL, their songs, to AlbumAddSongsClickListener
        // and open no dialog here.
        if (activity.playlistId == -1 || activity.playlistId == -2) {
            AlbumAddSongsClickListener.addToPlaylist(activity, PlayerConstants.DPLAYL);
            return;
        }
        library = UtilFunctions.listOfSongs(activity);
        String[] titles = new String[library.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = library.get(i).toString();
        }
        // The array passed to setMultiChoiceItems is also the dialog's initial state, so every row
        // starts unticked.
        ticked = new boolean[titles.length];
        new AlertDialog.Builder(activity)
                .setTitle(R.string.gpf_add_songs)
                .setMultiChoiceItems(titles, ticked, this)
                .setPositiveButton(R.string.ok_but, this)
                .setNegativeButton(R.string.CANCEL, null)
                .create().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the row index, the same index as in library and titles.
        ticked[which] = isChecked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Two passes: the first counts the ticks to size ids exactly, the second fills it; ticks
        // at rows 1 and 4 give the song ids of library[1] and library[4]. With nothing ticked, ids
        // has length zero.
        int count = 0;
        for (boolean t : ticked) {
            if (t) {
                count++;
            }
        }
        long[] ids = new long[count];
        count = 0;
        for (int i = 0; i < ticked.length; i++) {
            if (ticked[i]) {
                ids[count++] = library.get(i).getSongid();
            }
        }
        CustomDialogPlayAddClass.addToPlaylist(activity, ids, activity.playlistId);
        // Emptying the adapter, reloading the songs and then notifying shows the playlist with its
        // new songs.
        activity.reorderAdapter.clearAdapter();
        activity.loadSongs();
        activity.reorderAdapter.notifyDataSetChanged();
        // The playlists tab lists the changed playlist anew.
        NannaHaduFrag.prepare(activity);
    }
}
