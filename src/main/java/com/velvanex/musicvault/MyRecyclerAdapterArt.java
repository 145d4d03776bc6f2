/*
 * Shows a list of ListItems as song rows with album art, title, status and artist text, themed
 * dark or light from the "DARK" preference, and gives the fast scroller the first letter of each
 * name. Each ViewHolder wires two handlers: a row tap that writes playback state into
 * PlayerConstants and the "noti" and "shuffle" preferences and then starts SongService, and a
 * popup menu that edits tags, queues, deletes, shares, opens album or artist screens, adds to a
 * playlist or sets the ringtone. Deletion calls the static deleteTracks, which clears the
 * MediaStore rows, the play-count and recent stores and the files. The adapter then drops the same
 * index from listItemsList and PlayerConstants.DSONG_LIST_ART, so those two lists must stay
 * index-aligned. Setting a ringtone needs system write-settings permission; without it the user is
 * sent to the settings screen.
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

import com.velvanex.musicvault.NowPlaying.NowPlayingActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for ListItems rows with fast-scroll section letters. currentItem and mediaItem are
 * single fields overwritten by each bind, so they hold whichever row was bound last.
 */
public class MyRecyclerAdapterArt extends RecyclerView.Adapter<MyRecyclerAdapterArt.ListRowViewHolder> implements FastScroller.SectionIndexer {

    int pastVisiblesItems, visibleItemCount, totalItemCount;
    ArrayList<MediaItem> listOfSongs;
    /**
     * Index of the row that onBindViewHolder marks selected; it starts at 0 and nothing in this
     * class changes it, so the first row is the one shown as selected.
     */
    private int focusedItem = 0;
    private int previousPosition = 0;
    private boolean loading = true;
    private ListItems currentItem;
    private MediaItem mediaItem;
    private Bitmap albumArt;
    /**
     * Index of the most recent bind; LoadImage.onPostExecute reads it to compare with the position
     * it was created for.
     */
    private int currentPosition;
    private Context mContext;
    /**
     * Held by reference, not copied, so clearAdapter and the delete action change the caller's
     * list in place.
     */
    private List<ListItems> listItemsList;

    public MyRecyclerAdapterArt(Context context, List<ListItems> listItemsList) {
        this.listItemsList = listItemsList;
        this.mContext = context;
    }

    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed as null, so layout attributes on the root of custom_list are not
        // resolved against the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_list, null);
        ListRowViewHolder holder = new ListRowViewHolder(v, mContext);
        // The int argument is the view type, not a position; it is 0 because getItemViewType is
        // not overridden, so this stores the first list item until the next bind overwrites it.
        currentItem = listItemsList.get(i);
        return holder;
    }


    @Override
    public void onBindViewHolder(ListRowViewHolder listRowViewHolder, int i) {
        final ListItems listItems = listItemsList.get(i);
        // The selected state is set to false explicitly on every other row because holders are
        // recycled and would otherwise keep a previous row's state.
        listRowViewHolder.itemView.setSelected(focusedItem == i);


        listRowViewHolder.getLayoutPosition();
        currentPosition = i;
        // Each bind overwrites the shared fields, so later reads of currentItem or mediaItem
        // outside a bind see whichever row was bound last.
        currentItem = listItemsList.get(i);

        listRowViewHolder.title.setText(currentItem.getName());
        listRowViewHolder.status.setText(currentItem.getStatus());
        // The artist line is filled from the item's getProfilePic value.
        listRowViewHolder.artist.setText(currentItem.getProfilePic());

        mediaItem = currentItem.getMediaItem();

        try {
            ImageLoader.getInstance().displayImage("content://media/external/audio/albumart/" + currentItem.getID(),
                    listRowViewHolder.albumArtView,
                    new DisplayImageOptions.Builder().cacheInMemory(true)
                            .showImageOnFail(R.drawable.blurback)
                            .resetViewBeforeLoading(true)
                            .build());
        } catch (Exception e) {

        }
        // Dark is the default because a missing "dark" key reads as true. Both branches set the
        // same complete set of colours and drawables, so a recycled holder never keeps the other
        // theme.
        if (mContext.getSharedPreferences("DARK",
                Context.MODE_PRIVATE).getBoolean("dark", true)) {
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.white_gg));
            listRowViewHolder.mainContent.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            listRowViewHolder.subContent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.rowLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_custom));
            listRowViewHolder.status.setTextColor(mContext.getResources().getColor(R.color.white_ggg));
            listRowViewHolder.artist.setTextColor(mContext.getResources().getColor(R.color.white_ggg));
            listRowViewHolder.menu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.main_popup));

        } else {
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.black_gg));
            listRowViewHolder.mainContent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.subContent.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            listRowViewHolder.rowLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_white));
            listRowViewHolder.status.setTextColor(mContext.getResources().getColor(R.color.black_ggg));
            listRowViewHolder.artist.setTextColor(mContext.getResources().getColor(R.color.black_ggg));
            listRowViewHolder.menu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.main_popup_popup));
        }

        previousPosition = i;

    }

    private void animate(View viewToAnimate, boolean forward) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zom_in);
        viewToAnimate.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows rather than failing.
        return (null != listItemsList ? listItemsList.size() : 0);
    }

    @Override
    public String getSectionText(int position) {
        // The letter is the first character of the row's name, so an empty name throws
        // StringIndexOutOfBoundsException. This call also overwrites the shared currentItem.
        currentItem = listItemsList.get(position);
        return String.valueOf(currentItem.getName().charAt(0));
    }

    /**
     * Inner, non-static class, so its handlers reach the adapter's listItemsList, mContext and
     * helper methods directly; it looks up the child views once per inflated row.
     */
    public class ListRowViewHolder extends RecyclerView.ViewHolder {
        protected LayoutInflater inflater;
        protected TextView title;
        protected TextView status;
        protected TextView artist;
        private ImageButton menu;
        private RelativeLayout rowLayout, mainContent, subContent;
        private ImageView albumArtView;

        public ListRowViewHolder(final View view, final Context context) {
            super(view);

            inflater = LayoutInflater.from(mContext);

            title = (TextView) view.findViewById(R.id.songname);
            status = (TextView) view.findViewById(R.id.wwww);
            artist = (TextView) view.findViewById(R.id.arrtrec);
            menu = (ImageButton) view.findViewById(R.id.menu);
            rowLayout = (RelativeLayout) view.findViewById(R.id.mainin);
            mainContent = (RelativeLayout) view.findViewById(R.id.main_content);
            subContent = (RelativeLayout) view.findViewById(R.id.sub_content);

            albumArtView = (ImageView) view.findViewById(R.id.album_art);


            // The position is taken when the menu is tapped, not when the row was bound. The row is
            // kept in locals named like the currentItem and mediaItem fields, which every bind
            // overwrites, and every popup action below reads the locals.
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getPosition();
                    final ListItems currentItem = listItemsList.get(position);
                    final MediaItem mediaItem = currentItem.getMediaItem();

                    Log.d("P" + position, "" + mediaItem.getId());

                    // The popup is anchored to the tapped menu button; its listener is attached
                    // before the menu resource is inflated and shown.
                    PopupMenu popup = new PopupMenu(mContext, v);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Every case breaks out to the return false below, so the click is
                            // reported as unhandled after the action has already run.
                            switch (item.getItemId()) {
                                case R.id.edit:
                                    Intent editIntent = new Intent(mContext, EditTagActivity.class);
                                    Bundle b = new Bundle();
                                    // EditTagActivity receives the song through these Bundle keys.
                                    // Prefixing with "" turns a null album or artist into the text
                                    // "null" rather than storing null.
                                    b.putLong("album_id", mediaItem.getAlbumId());
                                    b.putString("name", "" + mediaItem.toString());
                                    b.putString("album", "" + mediaItem.getAlbum());
                                    b.putString("artist", "" + mediaItem.getArtist());
                                    b.putLong("songId", mediaItem.getSongid());
                                    b.putString("path", mediaItem.getPath());
                                    editIntent.putExtras(b);
                                    mContext.startActivity(editIntent);

                                    break;
                                case R.id.add_to_queue:

                                    try {
                                        // A "noti" status of 6 sends the song's path to the folder
                                        // queue; any other status adds the MediaItem itself to
                                        // PLAYING_QUEUE. If either step throws, the toast is
                                        // skipped.
                                        if (mContext.getSharedPreferences("noti", Context.MODE_PRIVATE)
                                                .getInt("status", 0) == 6) {
                                            PlayerConstants.PLAYING_QUEUE_FOLDERS.add(mediaItem.getPath());
                                        } else {
                                            PlayerConstants.PLAYING_QUEUE.add(mediaItem);
                                        }
                                        Toast.makeText(mContext, R.string.added_to_playing_queue, Toast.LENGTH_LONG).show();

                                    } catch (Exception e) {
                                        break;
                                    }

                                    break;
                                case R.id.delete:
                                    // The confirm dialog's DELETE button deletes immediately;
                                    // CANCEL does nothing and just closes the dialog.
                                    new AlertDialog.Builder(mContext)

                                            .setTitle("CONFIRM")
                                            .setMessage("Do you really want to delete song " + mediaItem.toString() + " from the device")
                                            .setNegativeButton(R.string.DELETE, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    // deleteTracks accepts many ids; here the array
                                                    // holds only this row's song id.
                                                    long[] ids = new long[1];
                                                    ids[0] = mediaItem.getSongid();
                                                    deleteTracks(mContext, ids, currentItem.getName());
                                                    // The index captured when the menu opened is removed
                                                    // from both lists. notifyItemRemoved then animates
                                                    // the removal and shifts later rows up, which keeps
                                                    // holder positions consistent with the shortened
                                                    // list.
                                                    listItemsList.remove(position);
                                                    PlayerConstants.DSONG_LIST_ART.remove(position);
                                                    MyRecyclerAdapterArt.this.notifyItemRemoved(position);
                                                }
                                            })
                                            .setPositiveButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {

                                                }
                                            })
                                            .create()
                                            .show();

                                    break;

                                case R.id.share:
                                    // Sends the file through ACTION_SEND with an audio/mp3 type, a
                                    // file URI built from the stored path and a subject line,
                                    // letting the user pick the target app in a chooser.
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("audio/mp3");
                                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + "/" + mediaItem.getPath()));
                                    share.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.sent_from_edge_player) + " https://play.google.com/store/apps/details?id=com.velvanex.musicvault&hl=en");
                                    mContext.startActivity(Intent.createChooser(share, "Share this using"));
                                    break;

                                case R.id.gart:
                                    Intent i = new Intent(mContext, ArtistActivity.class);
                                    Bundle g = new Bundle();
                                    g.putString("name", mediaItem.getArtist());
                                    i.putExtras(g);
                                    mContext.startActivity(i);
                                    break;
                                case R.id.galb:
                                    // AlbumActivity gets the album name, an empty status and the
                                    // album id under the key "fdfd"; the key names must match what
                                    // that activity reads.
                                    Intent albumIntent = new Intent(mContext, AlbumActivity.class);
                                    Bundle albumExtras = new Bundle();
                                    albumExtras.putString("name", mediaItem.getAlbum());
                                    albumExtras.putString("status", "");
                                    albumExtras.putLong("fdfd", mediaItem.getAlbumId());
                                    albumIntent.putExtras(albumExtras);
                                    mContext.startActivity(albumIntent);
                                    break;
                                case R.id.addp:

                                    // Requires mContext to be an ArtistActivity; any other context
                                    // throws ClassCastException here.
                                    final CustomDialogPlayAddClass dialog = new CustomDialogPlayAddClass((ArtistActivity) mContext, mediaItem.getSongid());
                                    dialog.show();
                                    break;
                                case R.id.set_ring:
                                    checkSystemWritePermission(currentItem, mediaItem);
                                    break;
                                default:
                                    break;
                            }
                            return false;
                        }
                    });
                    popup.inflate(R.menu.recyler_menu);
                    popup.show();

                    // The artist entry is hidden, so the gart case above cannot be chosen from
                    // this menu.
                    popup.getMenu().findItem(R.id.gart).setVisible(false);

                }
            });

            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SONG_LIST_ART is made to point at the same list object as DSONG_LIST_ART, so
                    // SONG_NUMBER indexes the list this adapter shows.
                    PlayerConstants.SONG_NUMBER = getAdapterPosition();
                    PlayerConstants.SONG_LIST_ART = PlayerConstants.DSONG_LIST_ART;
                    PlayerConstants.SONG_PAUSED = false;

                    Intent i = new Intent(mContext, SongService.class);
                    Bundle b = new Bundle();
                    // A status of 2 records artist playback, sno stores the tapped position and
                    // seek 0 starts from the beginning. Shuffle is switched off. Both editors use
                    // commit, which writes synchronously, so the values are saved before
                    // startService is called.
                    SharedPreferences.Editor editor = mContext.getSharedPreferences("noti", Context.MODE_PRIVATE).edit();
                    editor.putInt("status", 2);
                    // This reads the adapter's mediaItem field, the most recently bound row, not a
                    // local taken from the tapped position.
                    editor.putString("artname", mediaItem.getArtist());
                    editor.putInt("sno", getPosition());
                    editor.putInt("seek", 0);
                    SharedPreferences.Editor shuffleEditor = mContext.getSharedPreferences("shuffle", Context.MODE_PRIVATE).edit();
                    shuffleEditor.putBoolean("shuffle", false);
                    shuffleEditor.commit();
                    editor.commit();
                    b.putString("status", "artist");
                    b.putString("name", mediaItem.getArtist());
                    i.putExtras(b);
                    mContext.startService(i);
                    // These static calls refresh the main screen for status 2; any exception from
                    // the now-playing refresh is ignored so the tap still completes.
                    MukyaAct.updateUI(2);
                    MukyaAct.changeButton();
                    try {
                        NowPlayingActivity.changeInfo(2);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Loads one album-art bitmap off the UI thread and posts it into the given ImageView once it
     * arrives.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private ImageView imageView;
        private long albumId;
        private String path;
        private int position;

        public LoadImage(ImageView iv, long id, int position) {
            imageView = iv;
            this.position = position;
            albumId = id;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            // When SONGS_LIST is empty it is refilled from UtilFunctions.getAlbumList before the
            // art lookup.
            if (PlayerConstants.SONGS_LIST.size() <= 0)
                PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumList(mContext);
            ArrayList<MediaItem> songs = PlayerConstants.ALBUMB_LIST;
            Log.d("as", "ontheway  " + position);
            // The bitmap is also stored in the adapter's shared albumArt field, so concurrent
            // tasks overwrite one another there.
            albumArt = UtilFunctions.getAlbumart(mContext, albumId);
            return albumArt;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null && imageView != null &&
                    (currentPosition > position - 2 || currentPosition < position + 2)) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(result);
            } else {
                // With no bitmap, the track drawable is set as the view's background.
                imageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.track));
            }
        }
    }

    public void clearAdapter() {
        // Clears the caller's list too, because the adapter holds the same object.
        listItemsList.clear();
        notifyDataSetChanged();
    }

    /**
     * Deletes the given song ids from MediaStore and from disk. For ids {5, 9} the selection is
     * "_id IN (5,9)". A single cursor is walked twice: first for the ids to purge from the
     * play-count and recent stores, then, after the MediaStore delete, for the file paths in
     * column 1. The toast is shown even when the query returns null.
     */
    public static void deleteTracks(Context context, long[] list, String names) {
        Log.d("HERE", "IN CODE");
        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID
        };
        StringBuilder selection = new StringBuilder();
        selection.append(MediaStore.Audio.Media._ID + " IN (");
        for (int i = 0; i < list.length; i++) {
            selection.append(list[i]);
            if (i < list.length - 1) {
                selection.append(",");
            }
        }
        selection.append(")");
        Cursor c = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection.toString(), null, null);
        if (c != null) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // Remove from recent and playcount managers
                long id = c.getLong(0);
                SongPlayCount.getInstance(context).removeItem(id);
                RecentStore.getInstance(context).removeItem(id);
                c.moveToNext();
            }
            // Remove the media store entries and delete the files
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    selection.toString(), null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String name = c.getString(1);
                File f = new File(name);
                try { // File.delete can throw a security exception
                    if (!f.delete()) {
                        Log.e("Edge Player", "Failed to delete file " + name);
                    }
                    // Both the normal path and the SecurityException path advance the cursor, so
                    // one protected file cannot stall the loop.
                    c.moveToNext();
                } catch (SecurityException ex) {
                    c.moveToNext();
                }
            }
            c.close();
        }
        Toast.makeText(context, names + " successfully deleted from the device", Toast.LENGTH_SHORT).show();
        context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
    }

    /**
     * Before Android M the permission counts as held; from M on, Settings.System.canWrite decides.
     * Returns whether permission was held, not whether the ringtone was set.
     */
    private boolean checkSystemWritePermission(ListItems currentItem, MediaItem mediaItem) {
        boolean retVal = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(mContext);
        if (retVal) {

            String s = Environment.getExternalStorageDirectory().getPath() + "/media/audio/ringtones/";
            File k = new File(mediaItem.getPath());

            Log.d("PATH", mediaItem.toString());
            ContentValues values = new ContentValues();

            values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, mediaItem.toString());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.ARTIST, mediaItem.getArtist());
            values.put(MediaStore.Audio.Media.DURATION, 230);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);


            // getContentUriForPath chooses the internal or external audio table from the file's
            // path.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getPath());
            Uri newUri = mContext.getContentResolver().insert(uri, values);
            // The insert gives null for a file that the library already holds: its own row is used.
            if (newUri == null) {
                newUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaItem.getSongid());
            }

            try {
                // Catching Throwable means any failure while setting the default ringtone becomes
                // a toast rather than a crash.
                RingtoneManager.setActualDefaultRingtoneUri(
                        mContext,
                        RingtoneManager.TYPE_RINGTONE,
                        newUri);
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
        // Opens the system write-settings page for this package, for example "package:" followed
        // by the app's package name; the user must grant access and then choose the menu action
        // again.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
        mContext.startActivity(intent);
    }
}
