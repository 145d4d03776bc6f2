package com.velvanex.musicvault;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shuffle button of PlaylistActivity: plays the playlist's songs in a random order, as a tap on
 * its first row would play them in list order (list type 5).
 */
class PlaylistShuffleListener implements View.OnClickListener {
    private final PlaylistActivity activity;

    PlaylistShuffleListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String playlistName = activity.getIntent().getExtras().getString("name");
        new TopPlaylist(activity).insertOrUpdate(new PlayListItems(activity.playlistId, playlistName, "", "", "", "", "", "", "", 0), (int) activity.playlistId);

        List<MediaItem> shuffled = new ArrayList<>(PlayerConstants.DPLAYL);
        Collections.shuffle(shuffled);
        PlayerConstants.PLAYL = shuffled;
        PlayerConstants.SONG_PAUSED = false;
        PlayerConstants.SONG_NUMBER = 0;

        activity.getSharedPreferences("shuffle", Context.MODE_PRIVATE).edit().putBoolean("shuffle", false).commit();
        SharedPreferences.Editor noti = activity.getSharedPreferences("noti", Context.MODE_PRIVATE).edit();
        noti.putInt("status", 5);
        noti.putString("name", playlistName);
        noti.putInt("seek", 0);
        noti.putInt("sno", 0);
        noti.putLong("playid", activity.playlistId);
        noti.commit();
        activity.startService(new Intent(activity, SongService.class));
        MukyaAct.updateUI(5);
        MukyaAct.changeButton();
    }
}
