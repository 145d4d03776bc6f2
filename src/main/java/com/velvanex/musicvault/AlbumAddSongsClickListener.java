package com.velvanex.musicvault;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.util.List;

/**
 * Add-songs button of the album screen: adds the album's songs to a playlist the user picks.
 */
public class AlbumAddSongsClickListener implements View.OnClickListener {
    private AlbumActivity activity;

    public AlbumAddSongsClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        addToPlaylist(activity, PlayerConstants.DALBUMB);
    }

    /**
     * Lists the phone's playlists; the one picked gets the songs appended after its last member.
     */
    static void addToPlaylist(final Activity activity, final List<MediaItem> songs) {
        Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME},
                null, null, MediaStore.Audio.Playlists.NAME);
        final long[] ids = new long[cursor == null ? 0 : cursor.getCount()];
        final String[] names = new String[ids.length];
        for (int i = 0; i < ids.length && cursor.moveToNext(); i++) {
            ids[i] = cursor.getLong(0);
            names[i] = cursor.getString(1);
        }
        if (cursor != null) {
            cursor.close();
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.add_to_playlist)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", ids[which]);
                        Cursor c = activity.getContentResolver().query(members,
                                new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null, null);
                        int order = c == null ? 0 : c.getCount();
                        if (c != null) {
                            c.close();
                        }
                        ContentValues[] values = new ContentValues[songs.size()];
                        for (int i = 0; i < values.length; i++) {
                            values[i] = new ContentValues();
                            values[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songs.get(i).getSongid());
                            values[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, order + i + 1);
                        }
                        activity.getContentResolver().bulkInsert(members, values);
                        Toast.makeText(activity, songs.size() + " songs added to " + names[which], Toast.LENGTH_LONG).show();
                    }
                })
                .create().show();
    }
}
