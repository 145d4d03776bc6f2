/*
 * Collects a playlist name and creates that playlist in the MediaStore audio playlists table. When
 * a new id comes back, the dialog refreshes through NannaHaduFrag.prepare, shows a success toast
 * and closes. On -1 it shows a failure toast and stays open for another name.
 */
package com.velvanex.musicvault;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class CustomDialogPlayClass extends Dialog {
    private Activity activity;
    private Button gotob;
    private EditText playlistNameEdit;
    private Boolean ff;
    private PlayListItems listItems;
    public CustomDialogPlayClass(Activity activity) {
        super(activity);
        this.activity=activity;

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_playlist);
        playlistNameEdit=(EditText)findViewById(R.id.edit);
        gotob=(Button)findViewById(R.id.save);

        gotob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long newId = createPlaylist(activity, playlistNameEdit.getText().toString());
                if (newId != -1) {
                    NannaHaduFrag.prepare(activity);
                    Toast.makeText(activity,"Playlist " +playlistNameEdit.getText().toString()+" created successfully",Toast.LENGTH_LONG).show();
                    dismiss();



                }
                else
                {  Toast.makeText(activity,"Unable to create the playlist " +playlistNameEdit.getText().toString(),Toast.LENGTH_LONG).show();

                }

            }
        });


    }
    /**
     * Returns the new playlist's row id, or -1 when the name is null or empty, a playlist with
     * that exact name already exists, or any step throws. The name check is a parameterized query,
     * so the name is passed as an argument, not written into the selection text.
     */
    public static final long createPlaylist(Context context, String playlistname) {
        long id = -1;
        try {
            if (playlistname != null && playlistname.length() > 0) {
                ContentResolver resolver = context.getContentResolver();
                String[] projection = new String[] { MediaStore.Audio.PlaylistsColumns.NAME};
                String selection = MediaStore.Audio.PlaylistsColumns.NAME + " = ?";
                String[] selectionArgs = new String[] { playlistname };
                Cursor cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                // A null cursor throws here and falls to the catch, giving -1.
                if (cursor.getCount() <= 0) {
                    cursor.close();
                    ContentValues values = new ContentValues(1);
                    values.put(MediaStore.Audio.PlaylistsColumns.NAME, playlistname);
                    Uri uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
                    // insert returns the new row's content URI, whose last segment is its id; a
                    // URI ending in /42 yields 42. A null URI throws and yields -1.
                    id = Long.parseLong(uri.getLastPathSegment());
                } else {
                    id = -1;
                    if(cursor != null)
                    {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            id = -1;
        }
        return id;
    }


}
