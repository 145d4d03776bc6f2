/*
 * Shows a genre's tracks as rows in a RecyclerView, with album art, a dark or light theme read
 * from preferences, and a popup menu on each row. The menu can share the track, add it to a
 * playlist or the playing queue, set it as ringtone, edit its tags, open its album or artist, or
 * delete it from the device through deleteTracks. Tapping a row records the genre in TopGenre,
 * points PlayerConstants.GENRE_SONGS at DGENRE_SONGS, saves playback state in the "noti"
 * preferences, starts SongService and broadcasts an update. Row taps and deletes use one position
 * to index both the adapter list and DGENRE_SONGS, so the two lists must stay in the same order.
 * The currentItem and mediaItem fields are overwritten on every bind, so click handlers read their
 * row again from the list by position.
 */
package com.velvanex.musicvault;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyRecyclerAdapterGen extends RecyclerView.Adapter<MyRecyclerAdapterGen.ListRowViewHolder> implements FastScroller.SectionIndexer {
    /**
     * Holds the bitmap most recently produced by a LoadImage task; each task overwrites it.
     */
    private Bitmap array;
    /**
     * Only read in onBindViewHolder to mark the selected row; nothing in this class changes it, so
     * the row at index 0 is the selected one.
     */
    private int focusedItem = 0;
    private int previousPosition = 0;
    /**
     * Shared scratch for the row being bound, created, indexed or tapped; any of those calls can
     * overwrite it.
     */
    private ListItems currentItem;
    private Context mContext;
    /**
     * Index of the last row bound, read by LoadImage.onPostExecute when it compares it with the
     * task's position.
     */
    private int boundPosition;
    private boolean loading = true;
    private MediaItem mediaItem;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private List<ListItems> listItemsList;
    /**
     * Genre id and name of the last tapped row, written in the row click handler before being
     * saved to TopGenre and preferences.
     */
    private long gen_id;
    private String gen_name;
    ArrayList<MediaItem> listOfSongs;


    /**
     * The list is stored by reference, so clearAdapter and the delete action also change the
     * caller's list.
     */
    public MyRecyclerAdapterGen(Context context, List<ListItems> listItemsList) {
        this.listItemsList = listItemsList;
        this.mContext = context;
    }

    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.custom_list, null);
        ListRowViewHolder holder = new ListRowViewHolder(v, mContext);
        currentItem = listItemsList.get(i);
        return holder;
    }

    @Override
    public void onBindViewHolder(ListRowViewHolder listRowViewHolder, int i) {
        ListItems items = listItemsList.get(i);
        // A row is drawn selected only when its index equals focusedItem.
        listRowViewHolder.itemView.setSelected(focusedItem == i);
        listRowViewHolder.getLayoutPosition();
        boundPosition = i;
        currentItem = listItemsList.get(i);
        listRowViewHolder.title.setText(currentItem.getName());
        listRowViewHolder.statusText.setText(currentItem.getStatus());
        listRowViewHolder.artistText.setText(currentItem.getProfilePic());
        // The field follows the latest bind; the menu handler reads its own row instead of this
        // value.
        mediaItem = currentItem.getMediaItem();
        try {
            ImageLoader.getInstance().displayImage(("content://media/external/audio/albumart/") + currentItem.getID(), listRowViewHolder.albumArtView, new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(R.drawable.blurback).resetViewBeforeLoading(true).build());
        } catch (Exception e) {
        }


        // The "dark" flag defaults to true, so the dark colours are used until the preference is
        // set to false.
        if (mContext.getSharedPreferences("DARK", 0).getBoolean("dark", true)) {
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.white_gg));
            listRowViewHolder.main.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            listRowViewHolder.sub.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.min.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_custom));
            listRowViewHolder.statusText.setTextColor(mContext.getResources().getColor(R.color.white_ggg));
            listRowViewHolder.artistText.setTextColor(mContext.getResources().getColor(R.color.white_ggg));
            listRowViewHolder.menu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.main_popup));
        } else {
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.black_gg));
            listRowViewHolder.main.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.sub.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            listRowViewHolder.min.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_white));
            listRowViewHolder.statusText.setTextColor(mContext.getResources().getColor(R.color.black_ggg));
            listRowViewHolder.artistText.setTextColor(mContext.getResources().getColor(R.color.black_ggg));
            listRowViewHolder.menu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.main_popup_popup));
        }
        previousPosition = i;

    }


    /**
     * Plays the zom_in animation on the given view; the forward flag does not change which
     * animation runs.
     */
    private void animate(View viewToAnimate, boolean forward) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zom_in);
        viewToAnimate.startAnimation(animation);


    }

    /**
     * Empties the list the adapter shares with its caller, then redraws every row.
     */
    public void clearAdapter() {
        listItemsList.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != listItemsList ? listItemsList.size() : 0);
    }

    /**
     * Supplies the FastScroller bubble text: the first character of the row name, so "Blues" gives
     * "B". The name must be non-empty, or charAt(0) throws.
     */
    @Override
    public String getSectionText(int position) {
        currentItem = listItemsList.get(position);
        return String.valueOf(currentItem.getName().charAt(0));
    }

    /**
     * Views are looked up once per inflated row. Listeners are attached here, so they ask for the
     * holder's position at click time rather than keeping the position from bind time.
     */
    public class ListRowViewHolder extends RecyclerView.ViewHolder {
        protected TextView title, statusText, artistText;
        protected LayoutInflater inflater;
        private RelativeLayout min, sub, main;
        private ImageButton menu;
        private ImageView albumArtView;

        public ListRowViewHolder(View view, Context context) {
            super(view);
            // Built from the adapter's mContext; the context parameter is not used.
            this.inflater = LayoutInflater.from(mContext);
            this.title = (TextView) view
                    .findViewById(R.id.songname);
            this.statusText = (TextView) view.findViewById(R.id.wwww);
            this.artistText = (TextView) view.findViewById(R.id.arrtrec);
            this.min = (RelativeLayout) view.findViewById(R.id.mainin);
            this.menu = (ImageButton) view.findViewById(R.id.menu);
            this.main = (RelativeLayout) view.findViewById(R.id.main_content);
            this.sub = (RelativeLayout) view.findViewById(R.id.sub_content);

            albumArtView = (ImageView) view.findViewById(R.id.album_art);


            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the holder's position when the menu is opened. The delete dialog
                    // below removes the row at this captured position.
                    // The row is kept in locals: the currentItem and mediaItem fields change with
                    // every bind while the menu or the delete dialog is open.
                    int position = getPosition();
                    final ListItems currentItem = listItemsList.get(position);
                    final MediaItem mediaItem = currentItem.getMediaItem();
                    Log.d("P" + position, "" + mediaItem.getId());

                    PopupMenu popup = new PopupMenu(mContext, v);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.share:
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("audio/mp3");
                                    // The stream is a file URI made from the track path, sent with
                                    // the fixed type audio/mp3.
                                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + mediaItem.getPath()));

                                    share.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.sent_from_edge_player) + " https://play.google.com/store/apps/details?id=com.velvanex.musicvault&hl=en");
                                    mContext.startActivity(Intent.createChooser(share, "Share this using"));
                                    break;

                                case R.id.addp:
                                    // The context must be a GenreActivity, otherwise this cast throws.
                                    CustomDialogPlayAddClass dialog = new CustomDialogPlayAddClass((GenreActivity) mContext, mediaItem.getSongid());
                                    dialog.show();
                                    break;
                                case R.id.add_to_queue:
                                    try {
                                        // When the saved playback status is 6, the path goes onto
                                        // the folders queue; any other status, including the 4
                                        // that a row tap here writes, adds the MediaItem itself.
                                        // Any exception is swallowed, and then no toast appears.
                                        if (mContext.getSharedPreferences("noti", Context.MODE_PRIVATE).getInt("status", 0) == 6) {
                                            PlayerConstants.PLAYING_QUEUE_FOLDERS.add(mediaItem.getPath());
                                        } else {
                                            PlayerConstants.PLAYING_QUEUE.add(mediaItem);
                                        }
                                        Toast.makeText(mContext, R.string.added_to_playing_queue, Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                    }
                                    break;
                                // Sets the ringtone directly, or opens the write-settings screen
                                // when permission is missing.
                                case R.id.set_ring:
                                    checkSystemWritePermission(currentItem, mediaItem);
                                    break;
                                case R.id.edit:
                                    // EditTagActivity receives the album id, display name, album,
                                    // artist, song id and path; the empty-string prefixes turn
                                    // null values into the text "null" instead of storing null.
                                    Intent editIntent = new Intent(mContext, EditTagActivity.class);
                                    Bundle b = new Bundle();
                                    b.putLong("album_id", mediaItem.getAlbumId());
                                    b.putString("name", "" + mediaItem.toString());
                                    b.putString("album", "" + mediaItem.getAlbum());
                                    b.putString("artist", "" + mediaItem.getArtist());
                                    b.putLong("songId", mediaItem.getSongid());
                                    b.putString("path", mediaItem.getPath());
                                    editIntent.putExtras(b);
                                    mContext.startActivity(editIntent);

                                    break;
                                case R.id.galb:
                                    Intent albumIntent = new Intent(mContext, AlbumActivity.class);
                                    Bundle albumExtras = new Bundle();
                                    albumExtras.putString("name", mediaItem.getAlbum());
                                    albumExtras.putString("status", "");
                                    // The album id travels under the key "fdfd", which
                                    // AlbumActivity is expected to read.
                                    albumExtras.putLong("fdfd", mediaItem.getAlbumId());
                                    albumIntent.putExtras(albumExtras);
                                    mContext.startActivity(albumIntent);
                                    break;
                                case R.id.gart:
                                    // The artist screen is opened by artist name only.
                                    Intent i = new Intent(mContext, ArtistActivity.class);
                                    Bundle g = new Bundle();
                                    g.putString("name", mediaItem.getArtist());
                                    i.putExtras(g);
                                    mContext.startActivity(i);
                                    break;
                                // The confirm dialog's negative button, labelled DELETE, performs
                                // the delete, and its positive button, labelled CANCEL, does
                                // nothing.
                                case R.id.delete:
                                    new AlertDialog.Builder(mContext)
                                            .setTitle("CONFIRM")
                                            .setMessage("Do you really want to delete song " + mediaItem.toString() + " from the device")
                                            // The dialog is automatically dismissed when a dialog button is clicked.
                                            .setNegativeButton(R.string.DELETE, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    long[] deleteIds = new long[1];
                                                    // deleteTracks takes an id array, so one track is
                                                    // wrapped in a one-element array.
                                                    deleteIds[0] = mediaItem.getSongid();
                                                    deleteTracks(mContext, deleteIds, currentItem.getName());
                                                    // The row is removed from both lists at the same
                                                    // captured index, and only after the MediaStore
                                                    // delete. notifyItemRemoved then lets the
                                                    // RecyclerView animate just that row instead of
                                                    // rebuilding them all.
                                                    listItemsList.remove(position);
                                                    PlayerConstants.DGENRE_SONGS.remove(position);
                                                    notifyItemRemoved(position);
                                                }
                                            })
                                            .setPositiveButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface arg0, int arg1) {

                                                }
                                            })
                                            .create().show();
                                    break;
                            }
                            return false;
                        }
                    });
                    popup.inflate(R.menu.recyler_menu);
                    popup.show();

                }
            });
            // A tap anywhere on the row body starts genre playback from this row.
            min.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tapped genre with TopGenre; the PlayListItems carries only the
                    // genre id and name, with blank strings and 0 for the other fields.
                    TopGenre db = new TopGenre(mContext);
                    currentItem = listItemsList.get(getPosition());
                    Log.d("ID", "" + currentItem.getGen_id());
                    gen_id = currentItem.getGen_id();
                    gen_name = currentItem.getGen_name();
                    PlayListItems items = new PlayListItems(gen_id, gen_name, "", "", "", "", "", "", "", 0);
                    // The cast to int keeps only the low 32 bits of the genre id, so ids above
                    // Integer.MAX_VALUE wrap.
                    db.insertOrUpdate(items, (int) gen_id);
                    PlayerConstants.SONG_PAUSED = false;
                    // The start index is this row's position in DGENRE_SONGS, which holds the same
                    // order as the adapter list.
                    PlayerConstants.SONG_NUMBER = getPosition();

                    // Assigns the same list object, not a copy, so later removals from
                    // DGENRE_SONGS also show in GENRE_SONGS.
                    PlayerConstants.GENRE_SONGS = PlayerConstants.DGENRE_SONGS;
                    Intent i = new Intent(mContext, SongService.class);
                    Bundle b = new Bundle();

                    final String MYPREF = "noti";
                    SharedPreferences.Editor editor = mContext.getSharedPreferences(MYPREF, Context.MODE_PRIVATE).edit();
                    // Status 4 marks genre playback; seek 0 starts the track from the beginning,
                    // sno is the track index and genid the genre.
                    editor.putInt("status", 4);
                    editor.putString("name", gen_name);
                    editor.putInt("seek", 0);
                    editor.putInt("sno", getPosition());
                    editor.putLong("genid", gen_id);
                    // Genre playback always starts with shuffle turned off.
                    SharedPreferences.Editor shuffleEditor = mContext.getSharedPreferences("shuffle", Context.MODE_PRIVATE).edit();
                    shuffleEditor.putBoolean("shuffle", false);
                    shuffleEditor.commit();

                    // commit writes synchronously, so the playback values are stored before the
                    // service is started on the next line.
                    editor.commit();
                    mContext.startService(i);
                    Intent broadcastIntent = new Intent();
                    // The broadcast carries the same status code, 4, under the key "ii".
                    broadcastIntent.setAction("com.velvanex.broadcast.UPDATE");
                    Bundle extras = new Bundle();
                    extras.putInt("ii", 4);
                    broadcastIntent.putExtras(extras);
                    mContext.sendBroadcast(broadcastIntent);
                }
            });
        }


    }

    /**
     * Sets the track as the default ringtone; below API 23 the install grants the permission.
     * Without write-settings permission it opens the settings screen instead, and the ringtone is
     * not set.
     */
    private boolean checkSystemWritePermission(ListItems currentItem, MediaItem mediaItem) {
        // Below API 23 the check is skipped and the ringtone is set directly.
        boolean retVal = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(mContext);
        if (retVal) {


            String s = Environment.getExternalStorageDirectory().getPath() + "/media/audio/ringtones/";
            File k = new File(mediaItem.getPath());
            Log.d("PATH", mediaItem.toString());
            ContentValues values = new ContentValues();
            // The MediaStore row points at the track's existing file; nothing is copied into the
            // ringtones folder.
            values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, mediaItem.toString());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.AudioColumns.ARTIST, mediaItem.getArtist());
            // The duration is the fixed value 230, not read from the file.
            values.put(MediaStore.Audio.AudioColumns.DURATION, 230);
            // Flags the entry as a ringtone only, not as a notification sound, alarm or music.
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

            //Insert it into the database
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getPath());
            Uri newUri = mContext.getContentResolver().insert(uri, values);
            // The insert gives null for a file that the library already holds: its own row is used.
            if (newUri == null) {
                // For example, song id 57 gives the external audio URI with /57 appended.
                newUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaItem.getSongid());
            }

            try {
                // Any Throwable here, such as a missing permission, ends in a failure toast
                // instead of a crash.
                RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE, newUri);
                Toast.makeText(mContext, "Ringtone set to " + currentItem.getName(), Toast.LENGTH_LONG).show();
            } catch (Throwable t) {
                Toast.makeText(mContext, "Unable to set this track as ringtone", Toast.LENGTH_LONG).show();
                t.printStackTrace();
            }
        } else {
            openAndroidPermissionsMenu();
        }
        return retVal;
    }

    /**
     * Opens the system write-settings page for this app's package; the ringtone is not set again
     * when the user comes back.
     */
    private void openAndroidPermissionsMenu() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
        mContext.startActivity(intent);
    }

    /**
     * Loads album art for one album id off the main thread and shows it in the given view when the
     * task finishes.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private ImageView imageView;
        private int pos;
        private long albumId;
        private String path;

        public LoadImage(ImageView imageView, long albumId, int pos) {
            this.imageView = imageView;
            this.pos = pos;
            this.albumId = albumId;
        }

        @Override
        protected Bitmap doInBackground(Object... args) {
            // Fills SONGS_LIST through getAlbumList only when it is empty, so later tasks reuse
            // the list.
            if (PlayerConstants.SONGS_LIST.size() <= 0) {
                PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumList(mContext);
            }
            ArrayList<MediaItem> allSongs = PlayerConstants.ALBUMB_LIST;
            Log.d("as", "ontheway  " + pos);

            // The art bitmap is read by album id; a null result sends onPostExecute to the
            // fallback drawable.
            array = UtilFunctions.getAlbumart(mContext, albumId);

            return array;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Shows the loaded bitmap when there is one and a view; otherwise the track drawable
            // becomes the view's background.
            if (bitmap != null && imageView != null && (boundPosition > pos - 2 || boundPosition < pos + 2)) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.track));
            }

        }

    }

    /**
     * Deletes tracks by MediaStore id in three passes: drop them from the play-count and recents
     * stores, delete their MediaStore rows, then delete the files themselves. It shows a toast
     * that uses the given names and notifies observers of the media provider.
     */
    public static void deleteTracks(Context context, long[] list, String names) {

        String[] projection = new String[]{
                BaseColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Audio.AudioColumns.ALBUM_ID
        };
        final StringBuilder selection = new StringBuilder();
        // Builds a single IN clause, so ids {12, 40} give "_id IN (12,40)"; the same selection is
        // used for both the query and the delete.
        selection.append(BaseColumns._ID + " IN (");
        for (int i = 0; i < list.length; i++) {
            selection.append(list[i]);
            if (i < list.length - 1) {
                selection.append(",");
            }
        }
        selection.append(")");
        // Queried before the delete so that each id and file path is known for the other two
        // passes.
        final Cursor c = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection.toString(), null, null);
        if (c != null) {

            // Step 1: Remove selected tracks from the play count and recents stores
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // Column 0 is _ID in the projection order above.
                final long id = c.getLong(0);

                // Remove any items in the recents database
                SongPlayCount.getInstance(context).removeItem(id);
                RecentStore.getInstance(context).removeItem(id);
                c.moveToNext();
            }


            // Step 2: Remove selected tracks from the database
            context.getContentResolver().delete(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection.toString(),
                    null);

            // Step 3: Remove files from card
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // Column 1 is the DATA column, the file path on storage.
                final String name = c.getString(1);
                final File f = new File(name);
                try { // File.delete can throw a security exception
                    // A failed delete is only logged; the loop continues with the next track.
                    if (!f.delete()) {
                        Log.e("Edge Player", "Failed to delete file " + name);
                    }
                    c.moveToNext();
                } catch (final SecurityException ex) {
                    // The cursor still advances after a SecurityException, so one protected file
                    // does not stop the loop.
                    c.moveToNext();
                }
            }
            c.close();
        }

        Toast.makeText(context, names + " successfully deleted from the device", Toast.LENGTH_SHORT).show();
        // Notifies the root media URI, so observers of any media content URI are told to reload.
        context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
    }


}
