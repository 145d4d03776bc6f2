/*
 * Dialog that shows the device's playlists as rows that can be ticked and, on Add, appends the
 * given song ids to each ticked playlist before closing. The playlist ids are kept in a list
 * parallel to the shown rows, so a ticked row's index picks its id. The static addToPlaylist
 * appends a batch of songs to one playlist and can be called without the dialog.
 */
package com.velvanex.musicvault;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that lists the phone's playlists with a checkbox each and adds the song, or songs, to
 * every playlist ticked. With nothing ticked, Add does nothing.
 */
public class CustomDialogPlayAddClass extends Dialog {
    private Activity activity;
    private long[] songIds;
    /**
     * Holds the ids in the same order as the rows given to the adapter, so index i in both refers
     * to the same playlist.
     */
    private List<Long> playlistIds = new ArrayList<>();
    private PlayListAdapterSelect playlistAdapter;

    public CustomDialogPlayAddClass(Activity activity, long songId) {
        this(activity, new long[]{songId});
    }

    public CustomDialogPlayAddClass(Activity activity, long[] songIds) {
        super(activity);
        this.activity = activity;
        this.songIds = songIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_playlist_add);
        // The "dark" flag defaults to true, so with nothing saved the dialog background is black.
        boolean dark = activity.getSharedPreferences("DARK", Context.MODE_PRIVATE).getBoolean("dark", true);
        findViewById(R.id.main_content).setBackgroundColor(activity.getResources().getColor(dark ? R.color.black : R.color.white));

        List<ListItemsPlay> rows = new ArrayList<>();
        // Sorted by name, so the rows appear alphabetically and the id list follows the same
        // order.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null,
                MediaStore.Audio.Playlists.NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                playlistIds.add(cursor.getLong(0));
                // Each row gets its own index as the second argument, taken before it is added, so
                // the first row gets 0.
                rows.add(new ListItemsPlay(cursor.getString(1), rows.size()));
            }
            cursor.close();
        }
        RecyclerView playlistRecycler = (RecyclerView) findViewById(R.id.playlistRecy);
        playlistRecycler.setLayoutManager(new LinearLayoutManager(activity));
        playlistAdapter = new PlayListAdapterSelect(activity, rows, rows.size());
        playlistRecycler.setAdapter(playlistAdapter);

        Button add = (Button) findViewById(R.id.save);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions come back as strings of row indices, which is why each one is parsed
                // before it looks up playlistIds.
                List<String> ticked = playlistAdapter.positions();
                if (ticked.isEmpty()) {
                    return;
                }
                for (String position : ticked) {
                    // Every ticked playlist receives the whole songIds array, so two ticks with
                    // three songs make six inserts.
                    addToPlaylist(activity, songIds, playlistIds.get(Integer.parseInt(position)));
                }
                // Runs only after all inserts, and before the toast and dismiss.
                NannaHaduFrag.prepare(activity);
                Toast.makeText(activity, R.string.gpf_added_to_playlist, Toast.LENGTH_LONG).show();
                dismiss();
            }
        });
    }

    /**
     * Appends the songs to the end of the playlist, in the given order.
     */
    public static void addToPlaylist(Context context, long[] songIds, long playlistId) {
        // Reads the current member count first, so the new songs' play order continues after the
        // existing members.
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        Cursor members = context.getContentResolver().query(uri, new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null, null);
        // With 3 members and two new songs, the new PLAY_ORDER values are 3 and 4; a null cursor
        // counts as empty and starts at 0.
        int base = members == null ? 0 : members.getCount();
        if (members != null) {
            members.close();
        }
        ContentValues[] values = new ContentValues[songIds.length];
        for (int i = 0; i < songIds.length; i++) {
            values[i] = new ContentValues();
            values[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songIds[i]);
            values[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + i);
        }
        // One bulk insert for the whole array keeps the songs in the given order.
        context.getContentResolver().bulkInsert(uri, values);
    }
}
