/*
 * A tap builds a confirmation naming the playlist from the launch intent's "name" extra, and the
 * same object then receives the dialog's click. Only the negative button, labelled DELETE, is
 * wired to this listener; the positive one, labelled CANCEL, just closes the dialog.
 */
package com.velvanex.musicvault;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Delete button of PlaylistActivity: after a confirmation, deletes the playlist, refreshes the
 * playlists tab and closes the screen.
 */
class PlaylistDeleteListener implements View.OnClickListener, DialogInterface.OnClickListener {
    private final PlaylistActivity activity;

    PlaylistDeleteListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setTitle("CONFIRM")
                .setMessage("Do you really want to delete the playlist " + activity.getIntent().getExtras().getString("name"))
                .setNegativeButton(R.string.DELETE, this)
                .setPositiveButton(R.string.CANCEL, null)
                .create().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The playlists tab is refreshed before the screen closes, so the list seen on returning
        // no longer shows the deleted playlist.
        PlaylistActivity.deletePlaylist(activity, activity.playlistId);
        NannaHaduFrag.prepare(activity);
        activity.finish();
    }
}
