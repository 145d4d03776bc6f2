package com.velvanex.musicvault;

import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Writes the edited title, artist and album to the song's media store row ("songId" extra), and
 * the picked art when one was picked, then closes the tag editor. An empty title is refused.
 */
public class SaveTagClickListener implements View.OnClickListener {
    private final EditTagActivity activity;

    public SaveTagClickListener(EditTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String title = activity.nameEdit.getText().toString();
        if (title.trim().isEmpty()) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.confirm)
                    .setMessage(R.string.song_name_required)
                    .setPositiveButton(R.string.ok_but, null)
                    .create();
            alertDialog.setOnShowListener(new DialogShowListener(activity, alertDialog));
            alertDialog.show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, activity.artistEdit.getText().toString());
        values.put(MediaStore.Audio.Media.ALBUM, activity.albumEdit.getText().toString());
        long songId = activity.getIntent().getExtras().getLong("songId");
        activity.getContentResolver().update(
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId), values, null, null);
        if (activity.imageChanged) {
            activity.updateAlbumArt(activity.imagePath);
        }
        activity.finish();
    }
}
