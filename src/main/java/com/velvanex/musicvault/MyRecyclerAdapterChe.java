/*
 * Shows a list of songs in a RecyclerView, binding each row's title, status, artist text and album
 * art, and colouring the row by a dark-mode flag kept in preferences. Tapping a row starts
 * SongService in folder mode 6. It points SONGFOLDER at DSONGFOLDER, saves the mode and position
 * in the "noti" preferences and the path list as JSON, then refreshes the main activity and, when
 * it is running, the edge service. Each row's popup menu acts on that row's MediaItem: share,
 * queue, edit tags, delete, add to a playlist, set as ringtone, or open its artist or album
 * screen. Deletion goes through deleteTracks, which clears play counts and recents for the tracks,
 * removes their MediaStore rows and then deletes the files.
 */
package com.velvanex.musicvault;

import android.app.ActivityManager;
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
import com.velvanex.musicvault.edge.EdgeServiceImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the fast scroller's section indexer, so the scroll bubble shows the first letter of
 * each row's name. listItemsList is the caller's list object, not a copy, so clearAdapter and row
 * deletion change the caller's list as well.
 */
public class MyRecyclerAdapterChe extends RecyclerView.Adapter<MyRecyclerAdapterChe.ListRowViewHolder> implements FastScroller.SectionIndexer {
    /**
     * Key in the "noti" preferences that holds the playback mode. The row tap writes 6 under the
     * same literal key, and add_to_queue reads it back to choose a queue.
     */
    public static final String STAT = "status";
    private Bitmap array;
    /**
     * onBindViewHolder marks a row selected only when its position equals focusedItem, which
     * starts at 0.
     */
    private int focusedItem = 0, previousPosition = 0;
    private List<ListItems> listItemsList;
    private Context mContext;
    private ListItems selectedItem;
    ArrayList<MediaItem> listOfSongs;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private boolean loading = true;
    private int boundPosition;
    private MediaItem mediaItem;

    /**
     * Stable ids are turned off, so RecyclerView tracks rows by position only.
     */
    public MyRecyclerAdapterChe(Context context, List<ListItems> listItemsList) {
        this.listItemsList = listItemsList;
        mContext = context;
        setHasStableIds(false);
    }


    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with no parent, so the root's layout_* attributes in custom_list are not
        // applied and RecyclerView supplies its own default layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_list, null);

        ListRowViewHolder holder = new ListRowViewHolder(v, mContext);

        selectedItem = listItemsList.get(i);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ListRowViewHolder listRowViewHolder, final int i) {
        // A recycled holder may still carry the selected state from another position, so it is
        // reset on every bind.
        listRowViewHolder.itemView.setSelected(focusedItem == i);

        listRowViewHolder.getLayoutPosition();
        // boundPosition, selectedItem and mediaItem are shared by all rows and are overwritten on every
        // bind. The click handlers therefore re-read the item from the holder's current position
        // rather than trusting these fields.
        boundPosition = i;
        selectedItem = listItemsList.get(i);

        listRowViewHolder.title.setText(selectedItem.getName());

        listRowViewHolder.statusText.setText(selectedItem.getStatus());
        listRowViewHolder.artistText.setText(selectedItem.getProfilePic());

        mediaItem = selectedItem.getMediaItem();


        try {
            // Universal Image Loader fetches art from the MediaStore album-art URI built from the
            // item's ID; an ID of 42 gives the URI ending in /42. resetViewBeforeLoading clears a
            // recycled view's old picture first, and showImageOnFail puts in blurback when the
            // load fails. Any exception from the loader is swallowed, so a bad item loses only its
            // art.
            ImageLoader.getInstance().displayImage("content://media/external/audio/albumart/" + selectedItem.getID(), listRowViewHolder.albumArtView,
                    new DisplayImageOptions.Builder().cacheInMemory(true)
                            .showImageOnFail(R.drawable.blurback)
                            .resetViewBeforeLoading(true).build());
        } catch (Exception e) {

        }

        // Dark is the default: with no "dark" key saved, getBoolean returns true and the dark
        // branch runs. Both branches set the same seven views, so a recycled row never keeps the
        // other theme's colours or drawables.
        final SharedPreferences preferences = mContext.getSharedPreferences("DARK", Context.MODE_PRIVATE);
        if (preferences.getBoolean("dark", true)) {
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
     * Empties the shared list in place, so the caller's list also ends up empty, and then redraws
     * every row.
     */
    public void clearAdapter() {
        listItemsList.clear();
        notifyDataSetChanged();
    }


    /**
     * Class for holding the view
     */
    public class ListRowViewHolder extends RecyclerView.ViewHolder {

        protected TextView title, artistText;
        private RelativeLayout min;
        private ImageButton menu;
        private RelativeLayout main;
        protected TextView statusText;
        private RelativeLayout sub;
        protected LayoutInflater inflater = LayoutInflater.from(mContext);
        private ImageView albumArtView;

        /**
         * Finds the row's views and attaches the popup and row-tap listeners once per holder. The
         * listeners call getPosition at click time, so a recycled holder acts on whichever item it
         * shows at that moment.
         */
        public ListRowViewHolder(View view, final Context context) {

            super(view);

            title = (TextView) view.findViewById(R.id.songname);
            statusText = (TextView) view.findViewById(R.id.wwww);
            artistText = (TextView) view.findViewById(R.id.arrtrec);
            min = (RelativeLayout) view.findViewById(R.id.mainin);
            menu = (ImageButton) view.findViewById(R.id.menu);
            main = (RelativeLayout) view.findViewById(R.id.main_content);
            sub = (RelativeLayout) view.findViewById(R.id.sub_content);
            albumArtView = (ImageView) view.findViewById(R.id.album_art);

            menu.setOnClickListener(new View.OnClickListener() {

                public void onClick(final View v) {
                    // The position is taken once at the click and reused when the delete dialog is
                    // later confirmed.
                    final int position = getPosition();

                    // The menu actions below read this clicked row from locals, not from the
                    // shared fields that every bind replaces while the menu or dialog is open.
                    final ListItems selectedItem = listItemsList.get(position);

                    final MediaItem mediaItem = selectedItem.getMediaItem();
                    Log.d("P" + position, "" + mediaItem.getId());
                    // The popup is anchored to the tapped menu button.
                    android.widget.PopupMenu popup = new android.widget.PopupMenu(mContext, v);

                    // Returns false for every item. Ids that match no case fall through the switch
                    // and do nothing.
                    popup.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {
                                case R.id.share:
                                    final Intent share = new Intent(android.content.Intent.ACTION_SEND);
                                    share.setType("audio/mp3");
                                    // Shares the track as a file URI built from its stored path.
                                    // The MIME type is fixed at audio/mp3 for every track.
                                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + mediaItem.getPath()));
                                    share.putExtra(android.content.Intent.EXTRA_SUBJECT,
                                            mContext.getString(R.string.sent_from_edge_player) +
                                                    " https://play.google.com/store/apps/details?id=com.velvanex.musicvault&hl=en");
                                    mContext.startActivity(Intent.createChooser(share, "Share this using"));
                                    break;
                                case R.id.add_to_queue:

                                    try {

                                        // With mode 6 saved (folder playback, written by the row
                                        // tap), the path goes into the folder queue; otherwise the
                                        // MediaItem itself goes into PLAYING_QUEUE. An exception
                                        // skips the toast and is dropped.
                                        if (mContext.getSharedPreferences("noti", Context.MODE_PRIVATE).getInt(STAT, 0) == 6) {
                                            PlayerConstants.PLAYING_QUEUE_FOLDERS.add(mediaItem.getPath());
                                        } else
                                            PlayerConstants.PLAYING_QUEUE.add(mediaItem);
                                        Toast.makeText(mContext, R.string.added_to_playing_queue, Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {

                                    }

                                    break;
                                case R.id.edit:
                                    // EditTagActivity receives the album id, song id, path and
                                    // display strings. A null album or artist becomes the text
                                    // "null" through the + "" concatenation.
                                    Intent editIntent = new Intent(mContext, EditTagActivity.class);

                                    Bundle b = new Bundle();
                                    b.putLong("album_id", mediaItem.getAlbumId());
                                    b.putString("name", mediaItem.toString() + "");
                                    b.putString("album", mediaItem.getAlbum() + "");
                                    b.putString("artist", mediaItem.getArtist() + "");
                                    b.putLong("songId", mediaItem.getSongid());
                                    b.putString("path", mediaItem.getPath());
                                    editIntent.putExtras(b);
                                    mContext.startActivity(editIntent);
                                    break;
                                case R.id.delete:


                                    // The negative button carries the DELETE label and the
                                    // positive one carries CANCEL, so deletion runs on the
                                    // negative click.
                                    new AlertDialog.Builder(mContext)
                                            .setTitle("CONFIRM")
                                            .setMessage("Do you really want to delete song " + mediaItem.toString() + " from the device")
                                            .setNegativeButton(R.string.DELETE, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    // deleteTracks receives a one-element id array. The
                                                    // row is then removed at the same index from both
                                                    // listItemsList and DSONGFOLDER, so row-tap
                                                    // playback, which reads the folder list by adapter
                                                    // position, stays in step.
                                                    long deleteIds[] = {mediaItem.getSongid()};
                                                    deleteTracks(mContext, deleteIds, selectedItem.getName());
                                                    listItemsList.remove(position);
                                                    PlayerConstants.DSONGFOLDER.remove(position);
                                                    // Only this row is animated out; each later row
                                                    // moves down one position.
                                                    notifyItemRemoved(position);
                                                }
                                            })
                                            .setPositiveButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface arg0, int arg1) {

                                                }

                                            }).create().show();


                                    break;

                                case R.id.addp:
                                    // This cast needs the adapter's context to be a
                                    // FolderActivity. Any other context throws ClassCastException
                                    // here.
                                    CustomDialogPlayAddClass dialog = new CustomDialogPlayAddClass((FolderActivity) mContext, mediaItem.getSongid());
                                    dialog.show();
                                    break;
                                case R.id.set_ring:
                                    // When write permission is missing this opens the settings
                                    // screen and returns false; the result is ignored here.
                                    checkSystemWritePermission(selectedItem, mediaItem);
                                    break;
                                case R.id.gart:


                                    // The artist screen is opened by artist name under "name".
                                    Intent i = new Intent(mContext, ArtistActivity.class);
                                    Bundle g = new Bundle();
                                    g.putString("name", mediaItem.getArtist());
                                    i.putExtras(g);
                                    mContext.startActivity(i);
                                    break;
                                case R.id.galb: {

                                    // The album screen gets the album name, an empty "status" and
                                    // the album id under "fdfd".
                                    Intent albumIntent = new Intent(mContext, AlbumActivity.class);
                                    Bundle albumExtras = new Bundle();
                                    albumExtras.putString("name", mediaItem.getAlbum());
                                    albumExtras.putString("status", "");
                                    albumExtras.putLong("fdfd", mediaItem.getAlbumId());
                                    albumIntent.putExtras(albumExtras);
                                    mContext.startActivity(albumIntent);
                                    break;
                                }
                            }

                            return false;
                        }
                    });

                    // The items come from recyler_menu; the switch above dispatches on their ids.
                    popup.inflate(R.menu.recyler_menu);

                    popup.show();
                }
            });
            min.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Clears the paused flag, makes the tapped position the current song number,
                    // and makes SONGFOLDER refer to the same list object as DSONGFOLDER, not a
                    // copy.
                    PlayerConstants.SONG_PAUSED = false;
                    PlayerConstants.SONG_NUMBER = getPosition();

                    PlayerConstants.SONGFOLDER = PlayerConstants.DSONGFOLDER;

                    UtilFunctions.isServiceRunning(
                            SongService.class.getName(), mContext);

                    Intent i = new Intent(mContext, SongService.class);
                    // Mode 6, the tapped position (under both position_folder and sno) and a seek
                    // of 0 are saved with commit, which writes synchronously, so they are stored
                    // before startService is called.
                    SharedPreferences.Editor editor = mContext.getSharedPreferences("noti", mContext.MODE_PRIVATE).edit();
                    editor.putInt("status", 6);
                    editor.putInt("position_folder", getPosition());
                    editor.putInt("seek", 0);
                    editor.putInt("sno", getPosition());
                    editor.commit();
                    // The paths are kept for the screens that rebuild the list after a restart.
                    mContext.getSharedPreferences("folder", mContext.MODE_PRIVATE).edit()
                            .putString("folder", new com.google.gson.Gson().toJson(PlayerConstants.SONGFOLDER)).commit();

                    // Starts SongService, or reuses it if it is running; the call returns before
                    // the service handles the intent.
                    mContext.startService(i);
                    int position = getPosition();


                    // Resolves the tapped path to a song; tapping position 3 reads
                    // SONGFOLDER.get(3) into FOLDER_SONG.
                    PlayerConstants.FOLDER_SONG = UtilFunctions.getSongFromPath(PlayerConstants.SONGFOLDER.get(position), mContext);


                    // Each new folder playback starts with shuffle turned off.
                    SharedPreferences.Editor shuffleEditor = mContext.getSharedPreferences("shuffle", mContext.MODE_PRIVATE).edit();
                    shuffleEditor.putBoolean("shuffle", false);
                    shuffleEditor.commit();

                    // Tells the main activity that mode 6 is active and then updates its play
                    // button.
                    MukyaAct.updateUI(6);
                    MukyaAct.changeButton();


                    mContext.getSharedPreferences("status", mContext.MODE_PRIVATE);


                    // The edge service is only told about mode 6 when it is found running.
                    if (isMyServiceRunning(EdgeServiceImpl.class)) {
                        EdgeServiceImpl.updateUi(6);
                    }

                }
            });

        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != listItemsList ? listItemsList.size() : 0);
    }

    /**
     * Walks every service the ActivityManager reports and matches on the fully qualified class
     * name. On newer Android versions getRunningServices returns only the calling app's own
     * services.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /*
    Animation
     */
    private void animate(View viewToAnimate, boolean forward) {
        // Plays the zom_in animation on the given view.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zom_in);
        viewToAnimate.startAnimation(animation);
    }


/*
Set as ringtone
 */

    private boolean checkSystemWritePermission(ListItems currentItem, MediaItem mediaItem) {
        // Below API 23 the install grants WRITE_SETTINGS. On API 23 and above without
        // WRITE_SETTINGS, the settings screen opens instead, and the user has to choose the action
        // again after granting.
        boolean retVal = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(mContext);
        // Only runs when settings can be written; otherwise control goes to the permission screen.
        if (retVal) {

            String path = Environment.getExternalStorageDirectory().getPath().toString() + "/media/audio/ringtones/";
            File k = new File(mediaItem.getPath());

            Log.d("PATH", mediaItem.toString());
            ContentValues values = new ContentValues();

            // Describes the file as a ringtone-only entry: DATA is its absolute path, and the IS_*
            // flags mark it as a ringtone and not a notification, alarm or music.
            values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, mediaItem.toString());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.ARTIST, mediaItem.getArtist());
            values.put(MediaStore.Audio.Media.DURATION, 230);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            //Insert it into the database
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getPath());
            // The target table URI is chosen from the file's path.
            Uri newUri = mContext.getContentResolver().insert(uri, values);
            // The insert gives null for a file that the library already holds: its own row is used.
            if (newUri == null) {
                // Song id 57 gives the external audio URI ending in /57.
                newUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaItem.getSongid());
            }

            try {
                // Writing the default ringtone needs WRITE_SETTINGS. Any Throwable here shows a
                // failure toast and prints the stack trace instead of crashing.
                RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE, newUri);
                Toast.makeText(mContext, "Ringtone set to " + currentItem.getName(), Toast.LENGTH_LONG).show();


            } catch (Throwable t) {

                Toast.makeText(mContext, "Unable to set this track as ringtone", Toast.LENGTH_LONG).show();


                t.printStackTrace();
            }
        } else {
            openAndroidPermissionsMenu();
        }
        // Reports whether the permission was present, not whether the ringtone was actually set.
        return retVal;
    }

    private void openAndroidPermissionsMenu() {
        // The "package:" data opens the write-settings toggle for this app only.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
        mContext.startActivity(intent);
    }

    @Override
    public String getSectionText(int position) {
        // Overwrites the shared selectedItem field. An empty name makes charAt(0) throw
        // StringIndexOutOfBoundsException.
        selectedItem = listItemsList.get(position);

        return String.valueOf(selectedItem.getName().charAt(0));

    }

    /**
     * Background task that loads album art by albumId off the main thread and shows it in the
     * given ImageView once it finishes.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {


        private ImageView imv;
        private int pos;
        private String path;
        private long albumId;

        public LoadImage(ImageView imv, long albumId, int pos) {
            this.imv = imv;
            this.pos = pos;
            this.albumId = albumId;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            // Fills SONGS_LIST from getAlbumList only when it is empty, so later runs reuse it.
            if (PlayerConstants.SONGS_LIST.size() <= 0) {
                PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumList(mContext);
            }

            ArrayList<MediaItem> list = PlayerConstants.ALBUMB_LIST;

            Log.d("as", "ontheway  " + pos);
            // The result is also stored in the adapter-wide array field, which the next run
            // overwrites.
            array = UtilFunctions.getAlbumart(mContext, albumId);

            return array;

        }

        protected void onPostExecute(Bitmap result) {

            // Runs on the main thread. A bitmap is shown in the view; without one, the track
            // drawable is set as the background instead.
            if ((result != null) && imv != null)
                if (boundPosition > pos - 2 || boundPosition < pos + 2) {
                    imv.setVisibility(View.VISIBLE);
                    imv.setImageBitmap(result);
                } else
                    imv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.track));
            else
                imv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.track));

        }

    }

    /**
     * Builds one selection from the ids, so {12, 34} gives "_id IN (12,34)". It queries the
     * matching rows and runs the three steps below on that same cursor. The toast and notifyChange
     * run even when the query returns null.
     */
    public static void deleteTracks(Context context, long[] list, String names) {
        Log.d("HERE", "IN CODE");
        String[] projection = new String[]{MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID};
        final StringBuilder selection = new StringBuilder();
        selection.append(MediaStore.Audio.Media._ID + " IN (");
        // A comma is added only between ids, never after the last one.
        for (int i = 0; i < list.length; i++) {
            selection.append(list[i]);
            if (i < list.length - 1) {
                selection.append(",");
            }
        }
        selection.append(")");
        final Cursor c = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection.toString(), null, null);
        if (c != null) {
            // Step 1: Remove the selected tracks from the play count and recent stores
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // Column 0 is _ID, as listed in the projection.
                final long id = c.getLong(0);

                SongPlayCount playCount = SongPlayCount.getInstance(context);
                playCount.removeItem(id);
                RecentStore recentStore = RecentStore.getInstance(context);
                recentStore.removeItem(id);

                c.moveToNext();
            }
            // Step 2: Remove the selected tracks from the database
            context.getContentResolver().delete(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    selection.toString(), null);
            // Step 3: Remove files from card
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // Column 1 is the DATA column, which holds the file path.
                final String name = c.getString(1);
                final File f = new File(name);
                try { // File.delete can throw a security exception
                    // A failed delete is only logged, and the loop goes on to the next file.
                    if (!f.delete()) {
                        Log.e("Edge Player", "Failed to delete file " + name);
                    }
                    c.moveToNext();
                } catch (final SecurityException ex) {
                    // The cursor still advances after a SecurityException, so the loop cannot get
                    // stuck on one row.
                    c.moveToNext();
                }
            }
            c.close();
        }

        Toast.makeText(context, names + " successfully deleted from the device", Toast.LENGTH_SHORT).show();
        // Sends a change notice for the media provider's root URI so that registered content
        // observers refresh.
        context.getContentResolver().notifyChange(Uri.parse("content://media"), null);


    }


}
