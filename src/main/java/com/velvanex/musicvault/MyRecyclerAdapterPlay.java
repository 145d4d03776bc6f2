/*
 * A RecyclerView adapter for the songs of one playlist that binds each ListItems row to a view
 * holder and themes it light or dark from the "DARK" preference. Tapping a row starts playback of
 * the playlist through PlayerConstants, the "noti" preferences and SongService. The row's menu
 * button opens a popup that queues, removes, shares, edits, browses or sets the song as ringtone.
 * The menu click fills the adapter-wide fields currentItem, mediaItem, play_id and play_name, and
 * the popup and dialog handlers then read them. LoadImage fetches album art off the main thread.
 */
package com.velvanex.musicvault;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyRecyclerAdapterPlay extends RecyclerView.Adapter<MyRecyclerAdapterPlay.ListRowViewHolder>
        implements FastScroller.SectionIndexer {

    /**
     * The caller's list is kept by reference, not copied, so clearAdapter and the delete action
     * also change the caller's list.
     */
    private List<ListItems> listItemsList;
    private Context mContext;
    /**
     * Filled by the row menu click and read later by the popup and dialog handlers, so they hold
     * the values of the row whose menu was opened last.
     */
    private MediaItem mediaItem;
    private long play_id;
    private String play_name;
    private int boundPosition;
    private ListItems currentItem;
    private int focusedItem = 0;
    private int previousPosition = 0;
    /**
     * A second list, separate from listItemsList; the three song helpers below change only this
     * one.
     */
    List<MediaItem> listOfSongs;

    public MyRecyclerAdapterPlay(Context context, List<ListItems> listItemsList, List<MediaItem> listOfSongs) {
        this.listItemsList = listItemsList;
        mContext = context;
        this.listOfSongs = listOfSongs;
    }

    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_list_play, null);
        ListRowViewHolder holder = new ListRowViewHolder(v, mContext);
        currentItem = listItemsList.get(i);
        return holder;
    }

    /**
     * Index into listOfSongs, not into the rows; an index out of range throws
     * IndexOutOfBoundsException.
     */
    public MediaItem getSongAt(int position) {
        return listOfSongs.get(position);
    }


    /**
     * Shifts the later songs up by one and does not notify the adapter, so the caller must refresh
     * the rows.
     */
    public void addSongTo(int position, MediaItem song) {
        listOfSongs.add(position, song);
    }

    /**
     * Shifts the later songs down by one, again without notifying the adapter.
     */
    public void removeSongAt(int position) {
        listOfSongs.remove(position);
    }

    /**
     * Overwritten by every LoadImage background run, so it holds only the most recently loaded
     * bitmap.
     */
    private Bitmap array;
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;


    /**
     * Sets the texts from the row's ListItems and then repaints all themed parts on every bind,
     * because a recycled holder keeps the colours of its previous row.
     */
    @Override
    public void onBindViewHolder(ListRowViewHolder listRowViewHolder, final int i) {

        final ListItems listItems = listItemsList.get(i);

        listRowViewHolder.itemView.setSelected(focusedItem == i);

        listRowViewHolder.getLayoutPosition();

        // Last bound position, read by LoadImage when it decides whether to show the loaded
        // bitmap.
        boundPosition = i;
        currentItem = listItemsList.get(i);

        listRowViewHolder.title.setText(currentItem.getName());
        listRowViewHolder.status.setText(currentItem.getStatus());
        // The subtitle shows the item's getProfilePic text.
        listRowViewHolder.subtitle.setText(currentItem.getProfilePic());


        // When the key is missing the default is true, so a fresh install gets the dark branch;
        // only a stored false selects the light colours.
        if (!mContext.getSharedPreferences("DARK", Context.MODE_PRIVATE).getBoolean("dark", true)) {

            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.black_gg));
            listRowViewHolder.main.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.sub.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            listRowViewHolder.min.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_white));
            listRowViewHolder.status.setTextColor(mContext.getResources().getColor(R.color.black_ggg));
            listRowViewHolder.subtitle.setTextColor(mContext.getResources().getColor(R.color.black_ggg));
            listRowViewHolder.menu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.main_popup_popup));
            listRowViewHolder.reorder.setImageDrawable(mContext.getResources().getDrawable(R.drawable.reorder_black));
            listRowViewHolder.reorder.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {

            // Dark theme: light text on a black main area, the custom ripple and the light menu
            // and reorder icons.
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.white_gg));
            listRowViewHolder.main.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            listRowViewHolder.sub.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.min.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_custom));
            listRowViewHolder.status.setTextColor(mContext.getResources().getColor(R.color.white_ggg));
            listRowViewHolder.subtitle.setTextColor(mContext.getResources().getColor(R.color.white_ggg));
            listRowViewHolder.menu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.main_popup));
            listRowViewHolder.reorder.setImageDrawable(mContext.getResources().getDrawable(R.drawable.reorder));

        }

        // Stored on every bind; nothing shown here reads it.
        previousPosition = i;


    }


    private void animate(View viewToAnimate, final boolean forward) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zom_in);

        viewToAnimate.startAnimation(animation);
    }


    /**
     * Empties the shared row list and redraws everything, so getItemCount returns 0 afterwards.
     */
    public void clearAdapter() {
        listItemsList.clear();
        notifyDataSetChanged();
    }

    /**
     * Below API 23 the install grants the permission. On API 23 and up it sets the ringtone only
     * when write-settings permission is already granted. Otherwise it opens the permission screen
     * and returns false, and the user has to pick the menu item again.
     */
    private boolean checkSystemWritePermission(ListItems currentItem, MediaItem mediaItem) {
        // True at once below API 23; from API 23 it holds the current state of the write-settings
        // permission.
        boolean retVal = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(mContext);
        if (retVal) {

            String s = Environment.getExternalStorageDirectory().getPath() + "/media/audio/ringtones/";
            // The MediaStore row points at the song's own file, so nothing is copied.
            File k = new File(mediaItem.getPath());
            Log.d("PATH", mediaItem.toString());
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, mediaItem.toString());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.AudioColumns.ARTIST, mediaItem.getArtist());
            values.put(MediaStore.Audio.AudioColumns.DURATION, 230);
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

            // Insert it into the database
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getPath());
            // getContentUriForPath chooses the internal or external audio table from the file
            // path.
            Uri newUri = mContext.getContentResolver().insert(uri, values);
            // The insert gives null for a file that the library already holds: its own row is used.
            if (newUri == null) {
                newUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaItem.getSongid());
            }

            // Throwable is caught so a failure shows the error toast instead of ending the app.
            try {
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
     * The "package:" data URI opens the write-settings screen for this app alone.
     */
    private void openAndroidPermissionsMenu() {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
        mContext.startActivity(intent);
    }

    /**
     * Static, so it needs no adapter; it deletes the member rows of the playlist on the external
     * volume whose AUDIO_ID matches.
     */
    public static void removeFromPlaylist(Context context, long audioId, long playlistId) {
        try {
            Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);


            String selection = MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?";
            String[] selectionargs = {String.valueOf(audioId)};

            // Every member row with that audio id goes, so a song listed twice is removed twice;
            // the count is only logged.
            int deleted = context.getContentResolver().delete(uri, selection, selectionargs);
            Log.d("abcd", deleted + "");

        } catch (Exception e) {
            Log.d("sadasd", e + "");

        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, which keeps the RecyclerView from calling onBindViewHolder.
        return (null != listItemsList ? listItemsList.size() : 0);
    }

    @Override
    public String getSectionText(int i) {
        // The fast scroller shows the first character of the row's name; an empty name throws
        // StringIndexOutOfBoundsException, so names must not be empty.
        currentItem = listItemsList.get(i);
        return String.valueOf(currentItem.getName().charAt(0));
    }


    /**
     * Inner, not static, because its listeners read and write the adapter's fields and lists.
     */
    public class ListRowViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;
        protected TextView title;
        protected TextView status;
        protected TextView subtitle;
        protected LayoutInflater inflater = LayoutInflater.from(mContext);

        private RelativeLayout min;

        private RelativeLayout main, sub;
        private ImageButton menu;
        private ImageButton reorder;

        public ListRowViewHolder(View view, final Context context) {
            super(view);
            title = (TextView) view.findViewById(R.id.songname);
            status = (TextView) view.findViewById(R.id.wwww);
            subtitle = (TextView) view.findViewById(R.id.arrtrec);
            min = (RelativeLayout) view.findViewById(R.id.mainin);
            menu = (ImageButton) view.findViewById(R.id.menu);
            reorder = (ImageButton) view.findViewById(R.id.reorder);
            main = (RelativeLayout) view.findViewById(R.id.main_content);
            sub = (RelativeLayout) view.findViewById(R.id.sub_content);
            // One listener per holder; the row it acts on is looked up at click time, so a
            // recycled holder acts on its current row.
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Captured as final so the delete dialog later removes the row that was
                    // clicked, even though the shared fields may change meanwhile.
                    final int position = getPosition();
                    currentItem = listItemsList.get(position);
                    mediaItem = currentItem.getMediaItem();
                    play_id = currentItem.getGen_id();
                    play_name = currentItem.getGen_name();
                    Log.d("P" + position, mediaItem.getId() + "");


                    PopupMenu popup = new PopupMenu(mContext, v);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.addp:
                                    // The cast needs mContext to be a PlaylistActivity; any other
                                    // context throws ClassCastException.
                                    CustomDialogPlayAddClass dialog = new CustomDialogPlayAddClass((PlaylistActivity) mContext, mediaItem.getSongid());
                                    dialog.show();
                                    break;
                                case R.id.add_to_queue:
                                    try {
                                        // A "status" of 6 in "noti" means a folder queue, which
                                        // holds file paths, so the path is added; otherwise the
                                        // MediaItem goes into the song queue.
                                        if (mContext.getSharedPreferences("noti", Context.MODE_PRIVATE).getInt("status", 0) == 6) {
                                            PlayerConstants.PLAYING_QUEUE_FOLDERS.add(mediaItem.getPath());
                                        } else {
                                            PlayerConstants.PLAYING_QUEUE.add(mediaItem);
                                        }
                                        Toast.makeText(mContext, R.string.added_to_playing_queue, Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                    }
                                    break;
                                case R.id.delete:
                                    // In this dialog the negative button is labelled DELETE and
                                    // the positive one CANCEL.
                                    new AlertDialog.Builder(mContext)
                                            .setTitle("CONFIRM")
                                            .setMessage("Do you really want to remove the song " + mediaItem.toString() + " from the playlist " + play_name)
                                            .setNegativeButton(R.string.DELETE, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    // mediaItem and play_id are read when the button is
                                                    // pressed, not when the menu was opened.
                                                    removeFromPlaylist(mContext, mediaItem.getSongid(), play_id);
                                                    Toast.makeText(mContext, "Successfully removed song \n" + mediaItem.toString() + " from the playlist " + play_name, Toast.LENGTH_LONG).show();
                                                    // The song also leaves DPLAYL, the list that a row
                                                    // tap plays, so the rows below still play their
                                                    // own songs. notifyItemRemoved animates the
                                                    // single row instead of rebinding the whole list.
                                                    listItemsList.remove(position);
                                                    PlayerConstants.DPLAYL.remove(position);
                                                    notifyItemRemoved(position);
                                                }
                                            })
                                            .setPositiveButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                }
                                            }).create().show();

                                    break;
                                case R.id.share:
                                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                                    share.setType("audio/mp3");
                                    // The song's file path is sent as a file URI.
                                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + mediaItem.getPath()));

                                    share.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.sent_from_edge_player) + " https://play.google.com/store/apps/details?id=com.velvanex.musicvault&hl=en");
                                    mContext.startActivity(Intent.createChooser(share, "Share this using"));

                                    break;

                                case R.id.edit:

                                    Intent editIntent = new Intent(mContext, EditTagActivity.class);


                                    Bundle b = new Bundle();
                                    b.putLong("album_id", mediaItem.getAlbumId());
                                    // Prefixing "" makes a null value the text "null" rather than
                                    // a null extra.
                                    b.putString("name", "" + mediaItem.toString());
                                    b.putString("album", "" + mediaItem.getAlbum());
                                    b.putString("artist", "" + mediaItem.getArtist());
                                    b.putLong("songId", mediaItem.getSongid());
                                    b.putString("path", mediaItem.getPath());

                                    editIntent.putExtras(b);
                                    mContext.startActivity(editIntent);
                                    break;
                                case R.id.gart:
                                    // The artist screen gets only the artist name under the key
                                    // "name".
                                    Intent i = new Intent(mContext, ArtistActivity.class);
                                    Bundle g = new Bundle();
                                    g.putString("name", mediaItem.getArtist());

                                    i.putExtras(g);
                                    mContext.startActivity(i);
                                    break;
                                case R.id.galb:

                                    Intent albumIntent = new Intent(mContext, AlbumActivity.class);
                                    Bundle albumExtras = new Bundle();
                                    albumExtras.putString("name", mediaItem.getAlbum());

                                    albumExtras.putString("status", "");
                                    // The album id travels under the key "fdfd".
                                    albumExtras.putLong("fdfd", mediaItem.getAlbumId());
                                    albumIntent.putExtras(albumExtras);
                                    mContext.startActivity(albumIntent);
                                    break;
                                case R.id.set_ring:
                                    // The boolean result is ignored; when permission is missing
                                    // the settings screen opens and nothing is set.
                                    checkSystemWritePermission(currentItem, mediaItem);
                                    break;
                                default:
                                    break;
                            }
                            // Returning false here follows the handler's return for every item,
                            // after the chosen action has already run.
                            return false;
                        }
                    });
                    popup.inflate(R.menu.recyler_menu);
                    popup.show();
                    // The same recyler_menu is shared with other lists, so here the playlist add
                    // item is hidden and delete is renamed for playlists.
                    popup.getMenu().findItem(R.id.addp).setVisible(false);
                    popup.getMenu().findItem(R.id.delete).setTitle(R.string.delete_from_playlist);
                }


            });


            // A tap on the row area plays the whole playlist from this row.
            min.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PlayerConstants.SONG_PAUSED = false;
                    // getPosition is the row index, which indexes DPLAYL because rows and DPLAYL
                    // are kept in step.
                    PlayerConstants.SONG_NUMBER = getPosition();

                    // PLAYL now refers to the same list object as DPLAYL, so later removals from
                    // DPLAYL also change the playing list.
                    PlayerConstants.PLAYL = PlayerConstants.DPLAYL;
                    TopPlaylist db = new TopPlaylist(mContext);
                    currentItem = listItemsList.get(getPosition());
                    play_id = currentItem.getGen_id();
                    play_name = currentItem.getGen_name();
                    PlayListItems items = new PlayListItems(play_id, play_name, "", "", "", "", "",
                            "", "", 0);
                    // The long id is cast to int; an id above Integer.MAX_VALUE wraps, for example
                    // 4294967297 becomes 1.
                    db.insertOrUpdate(items, (int) play_id);

                    // Playing a playlist turns shuffle off; commit writes synchronously.
                    SharedPreferences.Editor shuffleEditor = mContext.getSharedPreferences("shuffle", Context.MODE_PRIVATE).edit();
                    shuffleEditor.putBoolean("shuffle", false);
                    shuffleEditor.commit();

                    final Intent i = new Intent(mContext, SongService.class);
                    final Bundle c = new Bundle();
                    final String MYPREF = "noti";


                    // The playback state is committed before startService, so it is stored when
                    // the service starts: status 5, playlist name, seek 0, row number and playlist
                    // id.
                    final SharedPreferences.Editor editor = mContext.getSharedPreferences(MYPREF, Context.MODE_PRIVATE).edit();
                    editor.putInt("status", 5);
                    editor.putString("name", play_name);
                    editor.putInt("seek", 0);
                    editor.putInt("sno", getPosition());
                    editor.putLong("playid", play_id);
                    editor.commit();

                    // The intent carries no extras; the bundle c is never attached.
                    mContext.startService(i);
                    // Refreshes the main screen with status 5 and switches its play button.
                    MukyaAct.updateUI(5);
                    MukyaAct.changeButton();


                }

            });


        }


    }

    /**
     * Loads album art in the background and shows it in the given ImageView, or the track drawable
     * when nothing loads.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private ImageView imv;
        private int pos;
        private long albumId;
        private String path;

        public LoadImage(ImageView imv, long albumId, int pos) {
            this.imv = imv;
            this.pos = pos;
            this.albumId = albumId;


        }

        @Override
        protected Bitmap doInBackground(Object... params) {

            // Fills SONGS_LIST from the album list when it is empty, before the art is read.
            if (PlayerConstants.SONGS_LIST.size() <= 0) {

                PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumList(mContext);
            }
            final ArrayList<MediaItem> items;

            items = PlayerConstants.ALBUMB_LIST;
            Log.d("as", "ontheway  " + pos);
            // Also stored in the shared array field, so concurrent tasks overwrite each other's
            // value there.
            array = UtilFunctions.getAlbumart(mContext, albumId);
            return array;
        }

        /**
         * Runs on the main thread, where views may be touched.
         */
        @Override
        protected void onPostExecute(Bitmap res) {
            if (res != null && imv != null && (boundPosition > pos - 2 || boundPosition < pos + 2)) {
                imv.setVisibility(View.VISIBLE);
                imv.setImageBitmap(res);
            } else {
                imv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.track));
            }
        }

    }
}
