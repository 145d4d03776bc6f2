/*
 * Shows a list of ListItems as rows with a name, a status, a detail line and album art, coloured
 * dark or light from the "DARK" preference, and gives each row a popup menu and a tap action. A
 * tap turns shuffle off, copies PlayerConstants.DPLAYL into PLAYL, writes the position, seek 0,
 * playlist name and id to the "noti" preferences, then starts SongService. The menu can delete,
 * share, edit tags, open the artist or album screen, or add the track to a playlist. Delete goes
 * through the static deleteTracks, which clears the play statistics, MediaStore rows and files.
 * Delete removes the same index from listItemsList and DPLAYL, so the code relies on the two lists
 * staying index-aligned.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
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

/**
 * Implements FastScroller.SectionIndexer so the fast-scroll bubble can show the first letter of
 * the row under the thumb; see getSectionText.
 */
public class MyPlayLastAdapter extends RecyclerView.Adapter<MyPlayLastAdapter.ListRowViewHolder> implements FastScroller.SectionIndexer {
    /**
     * The caller's list is held by reference, so clearAdapter and the delete action also empty or
     * shrink the list the caller passed in.
     */
    private List<ListItems> listItemsList;
    private Context mContext;
    /**
     * Scratch field overwritten by onCreateViewHolder, onBindViewHolder, getSectionText and both
     * click handlers. The delete confirmation reads it when its button is pressed, after the menu
     * click set it.
     */
    private ListItems currentItem;
    /**
     * Stays 0 in the shown code, so only the row at position 0 is bound as selected.
     */
    private int focusedItem = 0;
    private int previousPosition = 0;
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    private boolean loading = true;
    ArrayList<MediaItem> listOfSongs;


    /**
     * Set by the menu button from the tapped row's item; each popup action reads its id, path,
     * album and artist from here.
     */
    private MediaItem mediaItem;

    /**
     * Filled on a row tap from the item's gen id and name, then stored under "playid" and "name"
     * in the "noti" preferences.
     */
    private long play_id;
    private String play_name;


    public MyPlayLastAdapter(Context context, List<ListItems> listItemsList) {
        this.listItemsList = listItemsList;
        this.mContext = context;

    }


    /**
     * Builds a holder whose constructor attaches the menu and row listeners once; the per-row
     * text, art and colours are filled in onBindViewHolder.
     */
    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.custom_list, null);

        ListRowViewHolder holder = new    ListRowViewHolder(view, mContext);
        currentItem = listItemsList.get(i);
        return holder;
    }



    @Override
    public void onBindViewHolder(final ListRowViewHolder listRowViewHolder, final int i) {
        ListItems items = listItemsList.get(i);
        listRowViewHolder.itemView.setSelected(focusedItem == i);
        listRowViewHolder.getLayoutPosition();
        boundPosition=i;
        currentItem = listItemsList.get(i);
        listRowViewHolder.title.setText(currentItem.getName());
        listRowViewHolder.statusView.setText(currentItem.getStatus());
        listRowViewHolder.detailView.setText(currentItem.getProfilePic());

        // Universal Image Loader fetches art from the MediaStore album-art content URI built from
        // the item's ID and caches it in memory. resetViewBeforeLoading clears a recycled view's
        // old art, and blurback shows if loading fails. Exceptions from the call are swallowed, so
        // the row still binds.
        try{
            ImageLoader.getInstance()
                    .displayImage("content://media/external/audio/albumart/" + (currentItem.getID()), (listRowViewHolder.albumArtView),
                            new DisplayImageOptions.Builder().cacheInMemory(true)
                                    .showImageOnFail(R.drawable.blurback)
                                    .resetViewBeforeLoading(true)
                                    .build());
        }
        catch (Exception e){

        }


        // The "dark" flag defaults to true, so the dark colours apply until the preference is set
        // to false. Both branches set the same seven views, so a recycled holder never keeps the
        // other theme's colours.
        if ((mContext.getSharedPreferences("DARK", mContext.MODE_PRIVATE)).getBoolean("dark", true)) {
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.white_gg));
            listRowViewHolder.main.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            listRowViewHolder.sub.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.min.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_custom));
            listRowViewHolder.statusView.setTextColor(mContext.getResources().getColor(R.color.white_ggg));
            listRowViewHolder.detailView.setTextColor(mContext.getResources().getColor(R.color.white_ggg));
            listRowViewHolder.menu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.main_popup));


        } else {
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.black_gg));
            listRowViewHolder.main.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.sub.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            listRowViewHolder.min.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_white));
            listRowViewHolder.statusView.setTextColor(mContext.getResources().getColor(R.color.black_ggg));
            listRowViewHolder.detailView.setTextColor(mContext.getResources().getColor(R.color.black_ggg));
            listRowViewHolder.menu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.main_popup_popup));

        }

        previousPosition = i;
    }

    // Removes the tracks from the media store, the play statistics and the storage.
    public static void deleteTracks(final Context context, final long[] list, String name) {

        // Columns are read by index below: 0 is the id and 1 is the file path.
        String[] projection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID
        };
        // Builds an IN clause from the ids; for {12, 57} it reads "_id IN (12,57)". The same
        // string selects both the rows to read and the rows to delete.
        final StringBuilder selection = new StringBuilder();
        selection.append(MediaStore.Audio.Media._ID + " IN (");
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
            // First pass: each queried id is dropped from the play-count and recent stores before
            // its MediaStore row is deleted.
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                final long id = c.getLong(0);
                SongPlayCount.getInstance(context).removeItem(id);
                RecentStore.getInstance(context).removeItem(id);
                c.moveToNext();
            }
            // Removes all matching MediaStore rows at once. The second pass then reuses the cursor
            // opened before this delete to read each file path from column 1.
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    selection.toString(), null);
            c.moveToFirst();
            while (c.isAfterLast() == false) {

                final String path = c.getString(1);
                final File f = new File(path);
                // A file that fails to delete is only logged, and a SecurityException skips that
                // file. The cursor advances in both cases, so the loop always reaches the end.
                try {
                    if (!f.delete()) {
                        Log.e("Edge Player", "Failed to delete file " + path);
                    }
                    c.moveToNext();

                } catch (SecurityException ex) {
                    c.moveToNext();
                }
            }
            c.close();
        }
        Toast.makeText(context, name + " successfully deleted from the device", Toast.LENGTH_SHORT).show();
        context.getContentResolver().notifyChange(Uri.parse("content://media"), null);

    }

    /**
     * Plays the zom_in animation on the given view.
     */
    private void animate(View viewToAnimate,final  boolean forward) {


        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zom_in);
        viewToAnimate.startAnimation(animation);
    }


    private Bitmap artwork;

    /**
     * Empties the shared list and asks the RecyclerView to redraw every row.
     */
    public void clearAdapter() {
        listItemsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows instead of throwing.
        return (null != listItemsList ? listItemsList.size() : 0);
    }

    @Override
    public String getSectionText(int position) {
        currentItem = listItemsList.get(position);
        return String.valueOf(currentItem.getName().charAt(0));
    }

    /**
     * Last position passed to onBindViewHolder; LoadImage compares it with the position it was
     * created for.
     */
    private int boundPosition;
    /**
     * Fetches an album's art bitmap off the UI thread through UtilFunctions.getAlbumart, then sets
     * it on the ImageView on the UI thread in onPostExecute.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private ImageView imv;
        private int pos;
        private  long albumId;
        private String path;


        public LoadImage(ImageView imv, long albumId, int position) {
            this.imv = imv;
            this.pos= position;
            this.albumId= albumId;

        }

        @Override
        protected Bitmap doInBackground(Object... params) {

            // If the shared PlayerConstants.SONGS_LIST is empty, it is filled from
            // UtilFunctions.getAlbumList before the art is fetched.
            if (PlayerConstants.SONGS_LIST.size() <= 0) {
                PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumList(mContext);

            }

            ArrayList<MediaItem> listitems = PlayerConstants.ALBUMB_LIST;

            Log.d("as", "ontheway  " + (pos));
            artwork = UtilFunctions.getAlbumart(mContext, albumId);


            return artwork;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // A non-null bitmap makes the view visible and is shown as its image. Otherwise the
            // track drawable is set as the view's background.
            if (result != null && imv != null && (boundPosition > pos-2 || boundPosition < pos+2)) {
                imv.setVisibility(View.VISIBLE);
                imv.setImageBitmap(result);

            } else {
                imv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.track));

            }


        }
    }

    /**
     * Caches the row's views and attaches the menu and row-tap listeners once per holder; those
     * listeners look up the item by position at click time.
     */
    public class ListRowViewHolder extends RecyclerView.ViewHolder {
        protected TextView title;
        protected TextView statusView;
        protected TextView detailView;
        private ImageButton menu;
        private RelativeLayout main;
        private RelativeLayout sub;
        private RelativeLayout min;
        protected LayoutInflater inflater;
        private ImageView albumArtView;



        public ListRowViewHolder(View itemView, Context context) {

            super(itemView);
            // Built from the adapter's mContext, not from the context parameter.
            inflater = LayoutInflater.from(mContext);

            title = (TextView) itemView.findViewById(R.id.songname);
            statusView = (TextView) itemView.findViewById(R.id.wwww);
            detailView = (TextView) itemView.findViewById(R.id.arrtrec);
            min = (RelativeLayout) itemView.findViewById(R.id.mainin);
            main = (RelativeLayout) itemView.findViewById(R.id.main_content);
            sub = (RelativeLayout) itemView.findViewById(R.id.sub_content);
            menu = (ImageButton) itemView.findViewById(R.id.menu);
            albumArtView = (ImageView) itemView.findViewById(R.id.album_art);

            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the button is clicked, not when the row was bound.
                    // The dialog callbacks below capture this value.
                    final int position = getPosition();

                    currentItem = listItemsList.get(position);

                    mediaItem = currentItem.getMediaItem();
                    Log.d("P" + position, "" + mediaItem.getId());

                    PopupMenu popup = new PopupMenu(mContext, v);


                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {

                                case R.id.delete:
                                    // The DELETE label sits on the negative button and runs the
                                    // deletion; the positive CANCEL button does nothing.
                                    new AlertDialog.Builder(mContext)
                                            .setTitle("CONFIRM")
                                            .setMessage("Do you really want to delete song " + mediaItem.toString() + " from the device")
                                            .setNegativeButton(R.string.DELETE, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {

                                                    // deleteTracks takes an array of ids, so the single
                                                    // song id is wrapped in one.
                                                    long[] list = { mediaItem.getSongid() };
                                                    deleteTracks(mContext, list, currentItem.getName());
                                                    // Removes the same index from both lists. This keeps
                                                    // DPLAYL aligned with the rows, because a row tap
                                                    // plays PLAYL, copied from DPLAYL, at the row's
                                                    // position.
                                                    listItemsList.remove(position);
                                                    PlayerConstants.DPLAYL.remove(position);
                                                    // When the item's gen id is -2, the song is also
                                                    // removed from PlayHan by song id.
                                                    if (currentItem.getGen_id() == -2) {
                                                        PlayHan db = new PlayHan(mContext);
                                                        db.deleteContact(mediaItem.getSongid());
                                                    }
                                                    // Animates the removal; later rows shift down one
                                                    // position, and their listeners pick up the new
                                                    // positions on the next click.
                                                    notifyItemRemoved(position);

                                                }
                                            }).setPositiveButton(R.string.CANCEL,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                }
                                            }).create().show();
                                    break;
                                case R.id.share:


                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("audio/mp3");
                                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + mediaItem.getPath()));
                                    mContext.startActivity(Intent.createChooser(share, "Share this using"));
                                    break;
                                case R.id.edit:
                                    // Passes the track's metadata to EditTagActivity. Appending ""
                                    // turns a null album, artist or path into the text "null"
                                    // rather than a null extra.
                                    Intent editIntent = new Intent(mContext, EditTagActivity.class);
                                    Bundle b = new Bundle();
                                    b.putLong("album_id", mediaItem.getAlbumId());
                                    b.putString("name", mediaItem.toString() + "");
                                    b.putString("album", mediaItem.getAlbum() + "");
                                    b.putString("artist", mediaItem.getArtist() + "");
                                    b.putLong("songId", mediaItem.getSongid());
                                    b.putString("path", mediaItem.getPath() + "");
                                    editIntent.putExtras(b);
                                    mContext.startActivity(editIntent);
                                    break;
                                case R.id.gart:
                                    // Opens ArtistActivity with the artist name under "name".
                                    Intent i = new Intent(mContext, ArtistActivity.class);
                                    Bundle g = new Bundle();
                                    g.putString("name", mediaItem.getArtist());
                                    i.putExtras(g);
                                    mContext.startActivity(i);
                                    break;
                                case R.id.galb:
                                    // Opens AlbumActivity with the album name, an empty status and
                                    // the album id under "fdfd".
                                    Intent albumIntent = new Intent(mContext, AlbumActivity.class);
                                    Bundle albumExtras = new Bundle();
                                    albumExtras.putString("name", mediaItem.getAlbum());
                                    albumExtras.putString("status", "");
                                    albumExtras.putLong("fdfd", mediaItem.getAlbumId());
                                    albumIntent.putExtras(albumExtras);
                                    mContext.startActivity(albumIntent);
                                    break;
                                case R.id.addp:
                                    // The cast requires the adapter's context to be a
                                    // PlaylistActivity activity; any other context throws
                                    // ClassCastException here.
                                    CustomDialogPlayAddClass dialog = new CustomDialogPlayAddClass((PlaylistActivity) mContext, mediaItem.getSongid());
                                    dialog.show();
                                    break;
                            }
                            // Returns false, so the menu reports every click as not consumed.
                            return false;
                        }
                    });

                    // The listener is set before the menu is inflated and shown anchored to the
                    // button.
                    popup.inflate(R.menu.recyler_menu);
                    popup.show();


                }
            });

            // A tap starts playback from this row through PlayerConstants, the preferences and
            // SongService.
            min.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerConstants.SONG_PAUSED = false;
                    // PLAYL is pointed at the DPLAYL list itself, and SONG_NUMBER indexes into it
                    // by this row's position.
                    PlayerConstants.SONG_NUMBER = getPosition();
                    PlayerConstants.PLAYL = PlayerConstants.DPLAYL;

                    currentItem = listItemsList.get(getPosition());
                    play_id = currentItem.getGen_id();
                    play_name = currentItem.getGen_name();
                    Intent i = new Intent(mContext, SongService.class);
                    Bundle b = new Bundle();

                    // Shuffle is turned off with a synchronous commit before the service starts.
                    SharedPreferences.Editor shuffleEditor = mContext.getSharedPreferences("shuffle", mContext.MODE_PRIVATE).edit();
                    shuffleEditor.putBoolean("shuffle", false);
                    shuffleEditor.commit();

                    // Status 5, the position as "sno", a seek of 0, the playlist name and id are
                    // committed synchronously, so they are stored before startService runs.
                    SharedPreferences.Editor editor = mContext.getSharedPreferences("noti", mContext.MODE_PRIVATE).edit();
                    editor.putInt("status", 5);

                    editor.putInt("sno", getPosition());
                    editor.putInt("seek", 0);
                    editor.putString("name", play_name);
                    editor.putLong("playid", play_id);

                    editor.commit();

                    // The intent carries no extras; the bundle above is never attached. The
                    // playback state is what was written to PlayerConstants and the preferences.
                    mContext.startService(i);
                    // Passes the same status 5 stored above to MukyaAct, then updates its button.
                    MukyaAct.updateUI(5);
                    MukyaAct.changeButton();
                }
            });
        }

    }}
