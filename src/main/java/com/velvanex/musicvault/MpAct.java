/*
 * Lets the user pick a video from the media store, moves that file into a fixed folder on external
 * storage under a typed name with an .mp3 extension, and adds it to the media store as music. The
 * picker result arrives in onActivityResult, which resolves the file path through getPath, stores
 * it in path and fills the name field from the file name. The save handler reads path, so it needs
 * a pick first; a save with no pick ends in the error toast. After the insert, a dialog offers to
 * open tag editing for the new entry or to close.
 */
package com.velvanex.musicvault;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class MpAct extends AppCompatActivity {
    /**
     * Pieces of the picked file's last path segment split on dots; only the first piece is used,
     * as the default name.
     */
    private String[] nameParts;
    private RelativeLayout main;
    /**
     * Stays gone until onActivityResult receives a picked video.
     */
    private RelativeLayout hide;
    private Uri uri;
    private Toolbar toolbar;
    private Button choose;
    private Button save;
    private EditText ed_name;
    /**
     * Request code passed with the picker intent and matched in onActivityResult to recognise its
     * result.
     */
    private int REQUEST_TAKE_GALLERY_VIDEO = 101;

    /**
     * Kept as fields because the dialog's EDIT listener reads to after the click handler has
     * returned.
     */
    private File from;
    private File to;
    /**
     * File path of the picked video from getPath; null until a pick resolves to a path.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp);
        main = (RelativeLayout) findViewById(R.id.main_content);
        hide = (RelativeLayout) findViewById(R.id.hide);
        hide.setVisibility(View.GONE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Video to Audio");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        assert toolbar != null;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        choose = (Button) findViewById(R.id.ads_free);
        save = (Button) findViewById(R.id.save);
        ed_name = (EditText) findViewById(R.id.ed_name);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is refused, so a name of spaces such as "  " goes on
                // and becomes "  .mp3".
                if (!ed_name.getText().toString().equals("")) {
                    try {
                        // Move the picked video into the EdgePlayer folder as an .mp3 and register it with the media store
                        File myDirectory = new File(Environment.getExternalStorageDirectory(), "EdgePlayer");
                        // If the folder cannot be made, the rename below fails and the error toast
                        // shows.
                        if (!myDirectory.exists()) {
                            myDirectory.mkdirs();
                        }
                        from = new File(path);
                        // The typed name becomes the file name, so "clip" gives clip.mp3 in the
                        // folder made above.
                        to = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/EdgePlayer/" + ed_name.getText().toString() + ".mp3");
                        // This moves the file rather than copying it, so the picked video is no
                        // longer at path afterwards. A failed move goes to the error toast.
                        if (!from.renameTo(to)) {
                            throw new IOException("Could not move " + path + " to " + to.getPath());
                        }
                        Log.d("TO", "" + to.getPath());
                        // The player only reads the duration for the media store row; a prepare
                        // failure is printed and the save carries on.
                        MediaPlayer mp = new MediaPlayer();
                        try {
                            mp.setDataSource(to.getPath());
                            mp.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // TITLE keeps the .mp3 suffix, the artist is left empty, and IS_MUSIC
                        // marks the row so queries filtering on music include it.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, to.getPath());
                        values.put(MediaStore.MediaColumns.TITLE, ed_name.getText().toString() + ".mp3");
                        values.put(MediaStore.Audio.AudioColumns.ARTIST, "");
                        values.put(MediaStore.Audio.AudioColumns.DURATION, mp.getDuration());
                        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);

                        // Picks the audio table that matches the volume the new path is on.
                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(to.getPath());
                        Uri newUri = getContentResolver().insert(uri, values);
                        // Set before the dialog, so the caller gets the new row's Uri whichever
                        // button is pressed.
                        setResult(RESULT_OK, new Intent().setData(newUri));


                        // The negative button is labelled EDIT and the positive one NO; both end
                        // this activity.
                        final AlertDialog successDialog = new AlertDialog.Builder(MpAct.this).setTitle("Success")
                                .setMessage("Audio successfully created from the video, Do you want to edit the tags of new audio.")
                                .setNegativeButton(R.string.EDIT, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The new song is looked up again by its path so the tag
                                        // editor gets its media store ids, album and artist.
                                        MediaItem data = UtilFunctions.getSongFromPath(to.getPath(), MpAct.this);
                                        Intent editIntent = new Intent(MpAct.this, EditTagActivity.class);

                                        Bundle b = new Bundle();
                                        b.putLong("album_id", data.getAlbumId());
                                        b.putString("name", data.toString() + "");
                                        b.putString("album", data.getAlbum() + "");
                                        b.putString("artist", data.getArtist() + "");
                                        b.putLong("songId", data.getSongid());
                                        b.putString("path", data.getPath());
                                        editIntent.putExtras(b);
                                        // finish only schedules teardown, so the editor still
                                        // starts after it.
                                        finish();
                                        startActivity(editIntent);
                                    }
                                }).setPositiveButton(R.string.NO, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).create();
                        // Colours are set in onShow because the dialog's buttons exist only once
                        // it is shown.
                        successDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                successDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.orange));
                                successDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.orange));

                            }
                        });
                        successDialog.show();

                    } catch (Exception e) {
                        Toast.makeText(MpAct.this, "Something went wrong,please try again later", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(MpAct.this, "A song must have a name", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The "dark" flag defaults to true, so the dark colours apply until it is set false; only
        // the light branch restyles the save button.
        SharedPreferences dark = getSharedPreferences("DARK", MODE_PRIVATE);
        if (dark.getBoolean("dark", true)) {
            choose.setBackgroundColor(getResources().getColor(R.color.white));
            choose.setTextColor(getResources().getColor(R.color.black));
            main.setBackgroundColor(getResources().getColor(R.color.black));
            ed_name.setTextColor(getResources().getColor(R.color.white));


        } else {
            save.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_custom));
            choose.setBackgroundColor(getResources().getColor(R.color.black));
            save.setTextColor(getResources().getColor(R.color.white));
            choose.setTextColor(getResources().getColor(R.color.white));
            main.setBackgroundColor(getResources().getColor(R.color.white));
            ed_name.setTextColor(getResources().getColor(R.color.black));

        }
        // The "theme" preferences hold a drawable resource id for the toolbar, with change_time as
        // the default.
        SharedPreferences themePrefs = getSharedPreferences("theme", MODE_PRIVATE);

        // View.setBackground exists only from Jelly Bean on, so older devices keep the layout's
        // toolbar background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            toolbar.setBackground(getResources().getDrawable(themePrefs.getInt("theme", R.drawable.change_time)));
        }

        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker lists videos on external storage; its result comes back to
                // onActivityResult under REQUEST_TAKE_GALLERY_VIDEO.
                final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_TAKE_GALLERY_VIDEO);
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick changes nothing, so an earlier path and name stay in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_TAKE_GALLERY_VIDEO) {
                uri = data.getData();
                hide.setVisibility(View.VISIBLE);
                path = getPath(uri);

                // The default name is the file name cut at its first dot, e.g.
                // "/Movies/clip.final.mp4" gives "clip.final.mp4" and then "clip". A video with
                // no file path leaves the name field as it was.
                if (path == null) return;
                String name[] = path.split("\\/");
                // A name starting with a dot, such as ".intro.mp4", splits into "", "intro",
                // "mp4", so the field is left empty and save asks for a name.
                nameParts = name[name.length - 1].split("\\.");
                ed_name.setText(nameParts[0]);
            }
        }
    }

    /**
     * Queries the single DATA column for the Uri and returns it from the first row; the column is
     * the shared media column, so an images constant also works for a video Uri. Returns null only
     * when the query gives no cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        }
        Log.d("asdasd", "asasdasd");
        return null;
    }
}
