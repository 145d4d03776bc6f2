/*
 * Plays a shuffled copy of the album's songs: playFromStart resets the shared player position,
 * commits the play details to the "noti" preferences, starts SongService and refreshes MukyaAct
 * and the now-playing screen; ArtistShuffleClickListener reuses it with its own list type.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velvanex.musicvault.NowPlaying.NowPlayingActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shuffle button of the album screen: plays the album's songs in a random order.
 */
public class AlbumShuffleClickListener implements View.OnClickListener {
    private AlbumActivity activity;

    public AlbumShuffleClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A copy, so DALBUMB keeps the album's listed order while ALBUMB takes the shuffled one.
        ArrayList<MediaItem> shuffled = new ArrayList<>(PlayerConstants.DALBUMB);
        Collections.shuffle(shuffled);
        PlayerConstants.ALBUMB = shuffled;
        playFromStart(activity, 1, activity.getIntent().getExtras().getString("name"), "");
    }

    /**
     * Plays the list of the given list type from its first song, as a tap on a song row does.
     */
    static void playFromStart(Context context, int status, String name, String artname) {
        PlayerConstants.SONG_PAUSED = false;
        PlayerConstants.SONG_NUMBER = 0;
        context.getSharedPreferences("shuffle", 0).edit().putBoolean("shuffle", false).commit();
        // commit() writes synchronously, so these values are stored before the service is started
        // on the next line.
        context.getSharedPreferences("noti", 0).edit().putInt("status", status).putString("name", name)
                .putString("artname", artname).putInt("seek", 0).putInt("sno", 0).commit();
        context.startService(new Intent(context, SongService.class));
        MukyaAct.updateUI(status);
        MukyaAct.changeButton();
        try {
            // An exception from changeInfo is dropped, so the click still returns normally once
            // playback has started.
            NowPlayingActivity.changeInfo(status);
        } catch (Exception e) {
        }
    }
}
