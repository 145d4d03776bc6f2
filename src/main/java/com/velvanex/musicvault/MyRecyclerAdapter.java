/*
 * Binds a list of song rows to a RecyclerView and handles their tap and menu actions. Each row
 * shows three texts from a ListItems entry and album art loaded from the media store by the item's
 * ID, coloured by a dark flag in the "DARK" preferences. Tapping a row stores its position and
 * reset playback state in PlayerConstants and the "noti" preferences, then starts SongService. The
 * overflow button opens a popup that can edit tags, set the ringtone, delete, share, queue, or
 * open album, artist and playlist screens. A delete removes the same index from the adapter list
 * and PlayerConstants.DSONGS_LIST, so those two lists must stay in step.
 */
package com.velvanex.musicvault;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FastScroller.SectionIndexer {

    /**
     * Holds ListItems objects, which are cast on every bind and section lookup. The constructor
     * keeps the caller's list object itself, so clearAdapter and the delete action change the
     * caller's list too.
     */
    private List<Object> listItemsList;
    private Context mContext;
    /**
     * Scratch field, overwritten on every bind; the click handlers use their own locals.
     */
    private MediaItem mediaItem;
    private ListItems currentItem;
    private boolean loading = true;
    /**
     * Written by LoadImage on its background thread.
     */
    private Bitmap albumArtBitmap;
    private int previousPosition = 0;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Position of the most recent bind, read by LoadImage when it finishes.
     */
    private int boundPosition;
    /**
     * Nothing in this class reassigns it, so only position 0 is drawn as selected.
     */
    private int focusedItem = 0;
    ArrayList<MediaItem> listOfSongs;

    public MyRecyclerAdapter(Context context, List<Object> itemsList) {
        this.listItemsList = itemsList;
        this.mContext = context;
        setHasStableIds(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.custom_list, parent, false);
        RecyclerView.ViewHolder rcv = new ListRowViewHolder(menuItemLayoutView, mContext);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ListRowViewHolder holder = (ListRowViewHolder) viewHolder;

        // Runs on every bind because holders are recycled, and a reused row would otherwise keep
        // the selection state of the row it showed before.
        holder.itemView.setSelected(focusedItem == position);

        int actualposition = holder.getLayoutPosition();
        boundPosition = position;

        // Every element must be a ListItems, or this cast throws ClassCastException.
        currentItem = (ListItems) listItemsList.get(position);
        holder.title.setText(currentItem.getName());
        holder.status.setText(currentItem.getStatus());
        holder.profilePic.setText(currentItem.getProfilePic());
        mediaItem = currentItem.getMediaItem();

        try {

            ImageLoader.getInstance().displayImage("content://media/external/audio/albumart/" + currentItem.getID(), holder.albumArt, new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(R.drawable.blurback).resetViewBeforeLoading(true).build());

        }
        catch (Exception e) {

        }

        // The preference defaults to true, so rows are dark until "dark" is set to false. Each
        // branch sets its colours on every bind because recycled holders keep whatever colours
        // they had before.
        if (mContext.getSharedPreferences("DARK", 0).getBoolean("dark", true)) {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.white_gg));
            holder.main.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            holder.sub.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.status.setTextColor(mContext.getResources().getColor(R.color.white_ggg));
            holder.profilePic.setTextColor(mContext.getResources().getColor(R.color.white_ggg));
            holder.menu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.main_popup));
        } else {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.black_gg));
            holder.main.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.sub.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            holder.min.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_white));
            holder.status.setTextColor(mContext.getResources().getColor(R.color.black_ggg));
            holder.profilePic.setTextColor(mContext.getResources().getColor(R.color.black_ggg));
            holder.menu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.main_popup_popup));
        }

        previousPosition = position;

    }


    //Delete tracks from android system
    public static void deleteTracks(Context context, long[] id, String songname) {
        Log.d("HERE", "IN CODE");
        // Column order matters: the loops below read the ID at index 0 and the file path at index
        // 1.
        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID
        };

        final StringBuilder selection = new StringBuilder();

        // For ids {5, 9, 12} this builds "_id IN (5,9,12)". The longs are written straight into
        // the selection, so no selection arguments are passed.
        selection.append(MediaStore.Audio.Media._ID + " IN (");
        for (int i = 0; i < id.length; i++) {
            selection.append(id[i]);
            if (i < id.length - 1) {
                selection.append(",");
            }
        }
        selection.append(")");
        // The query runs before the delete because the file paths it returns are needed once the
        // media-store rows are gone.
        final Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection.toString(), null, null);

        if (c != null) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                long deletedId;
//removing the deleted tracks from SongPlayCount and RecentStore
                SongPlayCount.getInstance(context).removeItem(deletedId = c.getLong(0));
                RecentStore.getInstance(context).removeItem(deletedId);
                c.moveToNext();

            }
            // Uses the same selection string, so it removes exactly the rows that were queried.
            context.getContentResolver().delete(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection.toString(),
                    null);
            // The cursor is rewound and walked a second time, this time for the paths of the files
            // to delete.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                final String name = c.getString(1);
                final File f = new File(name);
                try {

                    // A failed delete is only logged. A SecurityException is also swallowed, and
                    // both paths move the cursor forward so the loop ends.
                    if (!f.delete()) {
                        Log.e("Edge Player", "Failed to delete file " + name);
                    }
//moving cursor to next
                    c.moveToNext();
                } catch (final SecurityException ex) {
                    c.moveToNext();
                }
            }
            c.close();
        }

        // The toast appears whether or not any row or file was removed.
        Toast.makeText(context, songname + " successfully deleted from the device", Toast.LENGTH_SHORT).show();
        // Notifying the root media URI makes observers of any media-store URI query again.
        context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
    }


    private void animate(View viewToAnimate, boolean forward) {
        // Plays the zoom-in entrance animation on the view

        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zom_in);
        viewToAnimate.startAnimation(animation);

    }

    /**
     * Empties the list passed to the constructor, then redraws every row.
     */
    public void clearAdapter() {
        this.listItemsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.listItemsList != null ? this.listItemsList.size() : 0;
    }

    @Override
    public String getSectionText(int position) {
        currentItem = (ListItems) listItemsList.get(position);
        // The section label is the first character of the name, so "Blue Sky" gives "B". The name
        // must not be empty, since charAt(0) throws on an empty string.
        return String.valueOf(currentItem.getName().charAt(0));
    }

    /**
     * An inner class, so it can reach mContext and listItemsList. Listeners are attached once here
     * and look up the position when clicked, which keeps them correct as the holder is rebound to
     * other rows.
     */
    public class ListRowViewHolder extends RecyclerView.ViewHolder {

        protected TextView title, status, profilePic;
        protected LayoutInflater inflater = LayoutInflater.from(mContext);
        private RelativeLayout min, main, sub;
        private RelativeLayout click;
        private ImageButton menu;
        private ImageView albumArt;


        public ListRowViewHolder(View itemView, Context context) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.songname);
            status = (TextView) itemView.findViewById(R.id.wwww);
            profilePic = (TextView) itemView.findViewById(R.id.arrtrec);
            // min is the whole-row tap target. Its handler starts playback from this row's
            // position.
            min = (RelativeLayout) itemView.findViewById(R.id.mainin);
            menu = (ImageButton) itemView.findViewById(R.id.menu);
            main = (RelativeLayout) itemView.findViewById(R.id.main_content);
            sub = (RelativeLayout) itemView.findViewById(R.id.sub_content);
            albumArt = (ImageView) itemView.findViewById(R.id.album_art);
            menu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is taken at click time and the row is re-read from the list
                    // into locals, because the currentItem and mediaItem fields are overwritten by
                    // every bind and section lookup while the menu or the delete dialog is open.
                    // The delete callback removes this same position from the list after
                    // confirmation.
                    final int position = getPosition();
                    final ListItems currentItem = (ListItems) listItemsList.get(position);
                    final MediaItem mediaItem = currentItem.getMediaItem();

                    PopupMenu popup = new PopupMenu(mContext, v);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            Intent editIntent;
                            Bundle b;
                            switch (item.getItemId()) {
                                case R.id.edit:
                                    editIntent = new Intent(mContext, EditTagActivity.class);
                                    b = new Bundle();
                                    b.putLong("album_id", mediaItem.getAlbumId());
                                    // Joining with "" turns a null value into the text "null"
                                    // instead of a null extra. The path on the next lines is
                                    // passed unchanged.
                                    b.putString("name", "" + mediaItem.toString());
                                    b.putString("album", "" + mediaItem.getAlbum());
                                    b.putString("artist", "" + mediaItem.getArtist());
                                    b.putLong("songId", mediaItem.getSongid());
                                    b.putString("path", mediaItem.getPath());
                                    editIntent.putExtras(b);
                                    mContext.startActivity(editIntent);
                                    break;
                                case R.id.set_ring:
                                    // The return value is ignored. Without permission the user is
                                    // sent to the settings screen and must choose the item again
                                    // afterwards.
                                    checkSystemWritePermission(currentItem, mediaItem);
                                    break;
                                case R.id.delete:
                                    // The delete action is on the negative button, labelled
                                    // DELETE, and the positive button, labelled CANCEL, only
                                    // closes the dialog.
                                    new AlertDialog.Builder(mContext).setTitle("CONFIRM").setMessage("Do you really want to delete song " + mediaItem.toString() + " from the device")
                                            .setNegativeButton(R.string.DELETE, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    long[] deleteIds = new long[]{mediaItem.getSongid()};
                                                    deleteTracks(mContext, deleteIds, currentItem.getName());
                                                    // Both lists lose the same index. notifyItemRemoved
                                                    // comes after the removal so getItemCount already
                                                    // gives the new size when the RecyclerView asks.
                                                    listItemsList.remove(position);
                                                    PlayerConstants.DSONGS_LIST.remove(position);
                                                    notifyItemRemoved(position);
                                                }
                                            }).setPositiveButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {

                                        }
                                    }).create().show();
                                    break;
                                case R.id.share:
                                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                                    share.setType("audio/mp3");
                                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + mediaItem.getPath()));
                                    share.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.sent_from_edge_player) + " https://play.google.com/store/apps/details?id=com.velvanex.musicvault&hl=en");
                                    mContext.startActivity(Intent.createChooser(share, "Share this using"));
                                    break;
                                case R.id.add_to_queue:
                                    try {
                                        // A "noti" status of 6 sends the track's path to the
                                        // folder queue; any other status queues the MediaItem. The
                                        // empty catch swallows any failure, and the toast is
                                        // skipped when that happens.
                                        if (mContext.getSharedPreferences("noti", 0).getInt("status", 0) == 6) {
                                            PlayerConstants.PLAYING_QUEUE_FOLDERS.add(mediaItem.getPath());
                                        } else {
                                            PlayerConstants.PLAYING_QUEUE.add(mediaItem);
                                        }
                                        Toast.makeText(mContext, R.string.added_to_playing_queue, Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                    }
                                    break;
                                case R.id.galb:
                                    Intent albumIntent = new Intent(mContext, AlbumActivity.class);
                                    Bundle albumExtras = new Bundle();
                                    albumExtras.putString("name", mediaItem.getAlbum());
                                    albumExtras.putString("status", "");
                                    // "fdfd" is the key under which AlbumActivity receives the
                                    // album ID.
                                    albumExtras.putLong("fdfd", mediaItem.getAlbumId());
                                    albumIntent.putExtras(albumExtras);
                                    mContext.startActivity(albumIntent);
                                    break;
                                case R.id.gart:

                                    Intent i = new Intent(mContext, ArtistActivity.class);
                                    Bundle g = new Bundle();
                                    g.putString("name", mediaItem.getArtist());
                                    i.putExtras(g);
                                    mContext.startActivity(i);
                                    break;
                                case R.id.addp:
                                    // The cast requires the adapter's context to be a MukyaAct,
                                    // which the row tap handler also assumes; any other context
                                    // throws ClassCastException.
                                    CustomDialogPlayAddClass dialog = new CustomDialogPlayAddClass((MukyaAct) mContext, mediaItem.getSongid());
                                    dialog.show();
                            }
                            // Returning false leaves the click unconsumed by this listener.
                            return false;
                        }
                    });
                    popup.inflate(R.menu.recyler_menu);
                    popup.show();
                }
            });

            min.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    PlayerConstants.SONG_PAUSED = false;
                    PlayerConstants.SONG_NUMBER = getPosition();
                    /** Set the song list used for playback. */
                    PlayerConstants.SONGS_LIST = PlayerConstants.DSONGS_LIST;
                    UtilFunctions.isServiceRunning(SongService.class.getName(), mContext);
                    // Starting a song from the list always turns shuffle off.
                    mContext.getSharedPreferences("shuffle", 0).edit().putBoolean("shuffle", false).commit();

                    Intent i = new Intent(mContext, SongService.class);
                    // commit writes synchronously, so position ("sno"), status 0 and seek 0 are
                    // stored before the service is started and reads them.
                    mContext.getSharedPreferences("noti", 0).edit().putInt("status", 0).putInt("seek", 0).putInt("sno", getPosition()).commit();
                    mContext.startService(i);
                    /** Update the player UI */
                    ((MukyaAct) mContext).updateUI2();
                    ((MukyaAct) mContext).changeButton2();
                }
            });
        }
    }

    /**
     * Below API 23 the install grants WRITE_SETTINGS and the ringtone is set. From API 23 on, it is
     * set only when WRITE_SETTINGS is already granted; otherwise the settings screen is opened and
     * false is returned.
     */
    private boolean checkSystemWritePermission(ListItems currentItem, MediaItem mediaItem) {

        // Short-circuit evaluation means canWrite is only called on API 23 and up, where it
        // exists.
        boolean retVal = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(mContext);

        if (retVal) {
            String s = Environment.getExternalStorageDirectory().getPath() + "/media/audio/ringtones/";
            File k = new File(mediaItem.getPath());
            Log.d("PATH", mediaItem.toString());
            ContentValues values = new ContentValues();
            // The values describe the chosen file as a ringtone-only entry with its title and
            // artist.
            values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, mediaItem.toString());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.ARTIST, mediaItem.getArtist());
            values.put(MediaStore.Audio.Media.DURATION, 230);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // Picks the internal or external audio table that matches the file's path.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getPath());
            Uri newUri = mContext.getContentResolver().insert(uri, values);
            // The insert gives null for a file that the library already holds: its own row is used.
            if (newUri == null) {
                newUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaItem.getSongid());
            }
            try {
                // Catching Throwable turns any failure to change the system setting, including a
                // SecurityException, into a toast.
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

    private void openAndroidPermissionsMenu() {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package: URI opens this app's own write-settings toggle rather than the general
        // list.
        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
        mContext.startActivity(intent);
    }


    /**
     * Loads album art for one album ID off the main thread and shows it in the given ImageView
     * when the load completes.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private String path;
        private ImageView imv;
        private long albumId;
        private int pos;

        public LoadImage(ImageView imageView, long albumId, int pos) {
            this.imv = imageView;
            this.pos = pos;
            this.albumId = albumId;
        }

        @Override
        protected Bitmap doInBackground(Object... arg0) {
            // When the playback list is empty, it is filled from UtilFunctions.getAlbumList before
            // the art is fetched.
            if (PlayerConstants.SONGS_LIST.size() <= 0) {
                PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumList(mContext);
            }

            ArrayList<MediaItem> list = PlayerConstants.ALBUMB_LIST;
            Log.d("as", "ontheway  " + pos);
            // The result is also stored in the adapter's shared albumArtBitmap field.
            albumArtBitmap = UtilFunctions.getAlbumart(mContext, albumId);
            return albumArtBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // If a bitmap came back, the view is made visible and shows it. Otherwise the track
            // drawable is set as the view's background.
            if (result != null && imv != null && ((boundPosition > pos - 2) || (boundPosition < pos + 2))) {
                imv.setVisibility(View.VISIBLE);
                imv.setImageBitmap(result);
            } else {
                imv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.track));
            }
        }
    }


}
