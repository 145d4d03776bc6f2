/*
 * Lets the user edit a song's name, album and artist and pick new album art, starting from the
 * "name", "album", "artist" and "album_id" intent extras. onCreate binds and colors the views,
 * shows the current art and text, and wires the picker and save buttons. The picker opens the
 * system content chooser, and onActivityResult reads the chosen file path into imagePath, previews
 * it and sets imageChanged. updateAlbumArt replaces the album's art row in the media store with a
 * given path and hands the song file named by the "path" extra to the media scanner. Leaving by
 * the back key or the back button goes through a confirm dialog.
 */
package com.velvanex.musicvault;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvanex.musicvault.VS.CircularImageView;

import java.io.File;

public class EditTagActivity extends AppCompatActivity {
    private RelativeLayout mainContent;
    private ImageButton backButton;
    private TextView activityTitle;
    private ImageView pickImage;
    private CircularImageView albumArt;
    /**
     * Package-private and prefilled from the intent extras in onCreate.
     */
    EditText nameEdit, artistEdit, albumEdit;
    private Button saveButton;
    /**
     * Filesystem path of the picked image; stays null until a pick returns a path.
     */
    String imagePath;
    /**
     * Apply Theme
     */
    private void applyTheme() {
        // Same "DARK" file and "dark" key as the other screens, dark when the key was never
        // written.
        SharedPreferences preferences = getSharedPreferences("DARK", MODE_PRIVATE);
        boolean isDark = preferences.getBoolean("dark", true);
        if(isDark){
            // apply Dark theme
            mainContent.setBackgroundColor(getResources().getColor(R.color.black));
            activityTitle.setTextColor(getResources().getColor(R.color.white));
            nameEdit.setHintTextColor(getResources().getColor(R.color.white_6f));
            albumEdit.setTextColor(getResources().getColor(R.color.white));
            albumEdit.setHintTextColor(getResources().getColor(R.color.white_6f));
            artistEdit.setTextColor(getResources().getColor(R.color.white));
            artistEdit.setHintTextColor(getResources().getColor(R.color.white_6f));
        }else {
            // apply white theme
            mainContent.setBackgroundColor(getResources().getColor(R.color.white));
            activityTitle.setTextColor(getResources().getColor(R.color.black));
            nameEdit.setTextColor(getResources().getColor(R.color.black));
            nameEdit.setHintTextColor(getResources().getColor(R.color.black_6f));
            albumEdit.setTextColor(getResources().getColor(R.color.black));
            albumEdit.setHintTextColor(getResources().getColor(R.color.black_6f));
            artistEdit.setTextColor(getResources().getColor(R.color.black));
            artistEdit.setHintTextColor(getResources().getColor(R.color.black_6f));
        }
    }
    /**
     * onActivityResult
     * - getting the results of picking image from Image picker
     * @param requestCode - request code of the image picker
     * @param resultCode - Result_ok
     * @param data - get the image path from data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 234 is the code the picker click passes to startActivityForResult; other codes, a
        // cancelled pick or a result with no data URI are ignored.
        if(requestCode == 234 && resultCode == RESULT_OK && data != null && data.getData() != null){
            // Picking Image from Images Picker
            try {
                // Only the DATA column, the file path of the image, is requested.
                String projection[] = {MediaStore.Images.Media.DATA};
                // The flag is set as soon as a picked image arrives, before its path is read.
                imageChanged = true;
                Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
                // The inner finally closes the cursor whether or not reading succeeds; with a null
                // cursor both moveToFirst and close throw, and the outer catch turns that into the
                // failure toast.
                try {
                    cursor.moveToFirst();
                    imagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                } finally {
                    cursor.close();
                }

                Log.d("DATA", imagePath);
                // decodeFile returns null when the file cannot be decoded, which clears the
                // preview instead of throwing.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                albumArt.setImageBitmap(bitmap);
            }catch (Exception e){
                Toast.makeText(this, R.string.failed_to_load_image, Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * update album art in the media store
     * @param path - imagePath
     */
    public void updateAlbumArt(String path) {
        // The art is replaced rather than updated: the album's old row is deleted first, then a
        // new row pointing at path is inserted.
        ContentValues values = new ContentValues();
        ContentResolver resolver = getContentResolver();
        Uri uri = Uri.parse("content://media/external/audio/albumart");
        Uri artUri = ContentUris.withAppendedId(uri, getIntent().getExtras().getLong("album_id"));
        resolver.delete(artUri,null, null);
        values.put("album_id",getIntent().getExtras().getLong("album_id"));
        values.put(MediaStore.MediaColumns.DATA,  path);
        // insert returns the new row's URI, or null when it fails; that null selects the failure
        // toast below, as does a missing "path" extra.
        artUri = resolver.insert(uri ,values);
        String songPath = getIntent().getExtras().getString("path");
        if(artUri != null && songPath != null){
            File file = new File(songPath);
            // Observers of the album art table are told it changed, then the song file is handed
            // to the media scanner as a file URI.
            getContentResolver().notifyChange(uri,null);
            Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            EditTagActivity.this.sendBroadcast(mediaScanIntent);

        }else{
            Toast.makeText(this, "AlbumArt failed to update", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * onCreate
     * - initializing all views
     * - applying themes
     * - loading albumArt
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_tag);
        mainContent = (RelativeLayout)findViewById(R.id.mainContent);
        backButton =  (ImageButton)findViewById(R.id.backButton);
        activityTitle = (TextView)findViewById(R.id.activityTitle);
        pickImage = (ImageView)findViewById(R.id.pick_image);
        albumArt = (CircularImageView)findViewById(R.id.album_art);
        nameEdit = (EditText)findViewById(R.id.ed_name);
        albumEdit = (EditText)findViewById(R.id.ed_album);
        artistEdit = (EditText)findViewById(R.id.ed_artist);
        saveButton = (Button)findViewById(R.id.saveSongDetails);
        // Runs after all the views it colors are bound above.
        applyTheme();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back button goes through the same confirm dialog as the system
                // back key.
                onBackPressed();
            }
        });
        pickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The pick result comes back in onActivityResult under code 234.
                startActivityForResult(intent, 234);
            }
        });
        // Saving is handled by a separate listener constructed with this activity.
        saveButton.setOnClickListener(new SaveTagClickListener(this));
        // The current art is looked up by the "album_id" extra, which reads as 0 when missing.
        Bitmap art = UtilFunctions.getAlbumart(this,getIntent().getExtras().getLong("album_id"));
        albumArt.setImageBitmap(art);
        // A missing extra gives null, which leaves the field empty.
        nameEdit.setText(getIntent().getExtras().getString("name"));
        albumEdit.setText(getIntent().getExtras().getString("album"));
        artistEdit.setText(getIntent().getExtras().getString("artist"));

    }
    /**
     * Starts false and turns true once the picker returns an image; nothing in this class sets it
     * back.
     */
    boolean imageChanged=false;
    @Override
    public void onBackPressed() {
        final AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(R.string.confirm)
                .setMessage(getString(R.string.sure_u_want_to_discard))
                .setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();
        // The buttons are colored in onShow because getButton only returns them once the dialog
        // has been shown.
        alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        alertDialog.show();
    }
}
