/*
 * Binds the first edge theme's views to the player. The constructor finds the views, makes this
 * object the listener of the three buttons, fills the playlist list and shows the current song.
 * Which list the player is using comes from "status" in "noti", read on every refresh and every
 * click. The paused state is the shared PlayerConstants.SONG_PAUSED, which this class both reads
 * and flips, and every button press ends with a refresh.
 */
package com.velvanex.musicvault.edge;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvanex.musicvault.Controls;
import com.velvanex.musicvault.ListItems;
import com.velvanex.musicvault.MediaItem;
import com.velvanex.musicvault.MukyaAct;
import com.velvanex.musicvault.MyRecyclerAdapterEdgePlay;
import com.velvanex.musicvault.PlayerConstants;
import com.velvanex.musicvault.R;
import com.velvanex.musicvault.UtilFunctions;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of the first edge theme: the playing song (art, title, artist), previous,
 * play/pause and next through Controls, and the playlists.
 */
public class FirstThemeView implements View.OnClickListener {
    private final Context context;
    private final ImageView albumArt, playPause;
    private final TextView title, artist;

    public FirstThemeView(Context context, View view) {
        this.context = context;
        albumArt = (ImageView) view.findViewById(R.id.edgeAlbumArt);
        playPause = (ImageView) view.findViewById(R.id.edgePlayPause);
        title = (TextView) view.findViewById(R.id.edgeSongTitle);
        artist = (TextView) view.findViewById(R.id.edgeArtist);
        // Only these three views get this listener, so onClick treats any view that is neither
        // previous nor next as play/pause.
        playPause.setOnClickListener(this);
        view.findViewById(R.id.edgePrevious).setOnClickListener(this);
        view.findViewById(R.id.edgeNext).setOnClickListener(this);
        RecyclerView playlists = (RecyclerView) view.findViewById(R.id.edgePlaylists);
        playlists.setLayoutManager(new LinearLayoutManager(context));
        playlists.setAdapter(new MyRecyclerAdapterEdgePlay(context, loadPlaylists()));
        // Shows the current song as soon as the view is built, before any button is pressed.
        refreshUi();
    }

    /** Shows the song that plays in the list of the given list type ("noti"/"status" values). */
    public void updateUi(int listType) {
        MediaItem song = MukyaAct.playingSong(context, listType);
        // With no song returned, a prompt, an empty artist and the default art take its place.
        if (song == null) {
            title.setText(R.string.please_play_song_to_populate);
            artist.setText("");
            albumArt.setImageResource(R.drawable.default_album_art);
        } else {
            title.setText(song.getTitle());
            artist.setText(song.getArtist());
            albumArt.setImageBitmap(UtilFunctions.getAlbumart(context, song.getAlbumId()));
        }
        // The icon shows what a tap will do: play while paused, pause while playing.
        playPause.setImageResource(PlayerConstants.SONG_PAUSED ? R.drawable.play_icon_white : R.drawable.pause_icon_white);
    }

    /** Shows the song of the list type that was played last. */
    public void refreshUi() {
        updateUi(context.getSharedPreferences("noti", Context.MODE_PRIVATE).getInt("status", 0));
    }

    @Override
    public void onClick(View view) {
        SharedPreferences noti = context.getSharedPreferences("noti", Context.MODE_PRIVATE);
        if (view.getId() == R.id.edgePrevious) {
            // Previous and next act on the list type stored in "status"; next also passes shuffle,
            // default false, and the repeat mode, default "off".
            Controls.previousControl(context, noti.getInt("status", 0));
        } else if (view.getId() == R.id.edgeNext) {
            Controls.nextControl(context, noti.getInt("status", 0),
                    context.getSharedPreferences(Controls.SHUFFLE, Context.MODE_PRIVATE).getBoolean("shuffle", false),
                    context.getSharedPreferences(Controls.REPEAT, Context.MODE_PRIVATE).getString("repeat", "off"));
        } else if (PlayerConstants.SONG_PAUSED) {
            // The flag flips before the control call, so the refresh below draws the new icon.
            PlayerConstants.SONG_PAUSED = false;
            Controls.playControl(context);
        } else {
            PlayerConstants.SONG_PAUSED = true;
            Controls.pauseControl(context);
        }
        // Redraws after any button, reading the list type and paused flag again.
        refreshUi();
    }

    /** The automatic playlists (last added, most played), then the phone's own. */
    private List<ListItems> loadPlaylists() {
        List<ListItems> playlists = new ArrayList<>();
        // Ids -1 and -2 mark the two automatic lists, keeping them apart from the phone's
        // playlists, whose ids come from MediaStore.
        playlists.add(new ListItems(context.getString(R.string.last_added), "", "", -1));
        playlists.add(new ListItems(context.getString(R.string.most_played), "", "", -2));
        // Phone playlists come sorted by name; a null cursor leaves just the two automatic lists.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null, MediaStore.Audio.Playlists.NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection: 0 is _ID and 1 is NAME.
                playlists.add(new ListItems(cursor.getString(1), "", "", cursor.getLong(0)));
            }
            cursor.close();
        }
        return playlists;
    }
}
