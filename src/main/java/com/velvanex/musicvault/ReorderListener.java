package com.velvanex.musicvault;

import android.provider.MediaStore;

/**
 * Drop of a dragged row in PlaylistActivity: moves the song in the playlist and lists the
 * playlist again in its new order.
 */
class ReorderListener implements EdgeGestureHandler.OnItemMovedListener {
    private final PlaylistActivity activity;

    ReorderListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemMoved(int from, int to) {
        MediaStore.Audio.Playlists.Members.moveItem(activity.getContentResolver(), activity.playlistId, from, to);
        activity.reorderAdapter.clearAdapter();
        activity.loadSongs();
        activity.reorderAdapter.notifyDataSetChanged();
    }
}
