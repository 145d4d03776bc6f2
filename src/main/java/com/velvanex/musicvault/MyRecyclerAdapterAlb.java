/*
 * Shows a list of tracks in a RecyclerView, one row per ListItems entry, with album art loaded
 * asynchronously and colours taken from the "DARK" preference. A tap on a row starts playback: it
 * writes the position and list into PlayerConstants, writes the "shuffle" and "noti" preferences,
 * and starts SongService. Each row's popup menu can edit tags, set the track as ringtone, open the
 * artist, delete the track from the device, add it to the queue, add it to a playlist or share it.
 * Deleting removes the same index from listItemsList and PlayerConstants.DALBUMB, and row taps
 * index DALBUMB with the adapter position, so both lists must stay in the same order. The static
 * deleteTracks first queries the MediaStore, then cleans the play-count and recent stores, then
 * deletes the database rows and finally the files.
 */
package com.velvanex.musicvault;

import android.annotation.TargetApi;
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
 * The adapter also serves as the FastScroller.SectionIndexer, with getSectionText supplying a
 * row's section label.
 */
public class MyRecyclerAdapterAlb extends RecyclerView.Adapter<MyRecyclerAdapterAlb.ListRowViewHolder> implements FastScroller.SectionIndexer {

    /**
     * Held by reference, not copied, so clearAdapter and the delete action change the caller's
     * list directly.
     */
    private List<ListItems> listItemsList;
    private Context mContext;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Nothing in the class changes this from 0, so only the row at position 0 is ever bound as
     * selected.
     */
    private int focusedItem = 0;
    private Bitmap array;
    private ListItems currentItem;
    private MediaItem mediaItem;
    /**
     * Set on every bind to the position just bound; LoadImage.onPostExecute compares it with its
     * own pos.
     */
    private int boundPosition;
    private int previousPosition = 0;
    ArrayList<MediaItem> listOfSongs;
    private boolean loading = true;

      /**
       * The context is used for inflating, resources, preferences, starting services and starting
       * activities; the intents here add no new-task flag, so it must be one that can start
       * activities directly.
       */
      public MyRecyclerAdapterAlb(Context context, List<ListItems> listItemsList) {
          this.listItemsList = listItemsList;
          this.mContext = context;

      }

      @Override
      public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

          // With a null parent, the inflater does not apply the layout params of the row's XML
          // root.
          View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_list, null);
          ListRowViewHolder holder = new ListRowViewHolder(v,mContext);
          // The int argument is the view type, not a position; getItemViewType is not overridden,
          // so it is 0 and this reads the first item into the shared field.
          currentItem = listItemsList.get(i);

          return holder;
      }

      @Override
      public void onBindViewHolder(ListRowViewHolder listRowViewHolder, final int i) {
          final ListItems listItems = listItemsList.get(i);
          // Update the selected state
          listRowViewHolder.itemView.setSelected(focusedItem == i);

          listRowViewHolder.getLayoutPosition();
          boundPosition=i;
          currentItem = listItemsList.get(i);
          // The three text views take the item's name, status and getProfilePic value, in that
          // order.
          listRowViewHolder.title.setText(currentItem.getName());
          listRowViewHolder.statusText.setText(currentItem.getStatus());
          listRowViewHolder.artistText.setText(currentItem.getProfilePic());
          // Kept in the shared field because the row-tap listener reads mediaItem from there, not
          // from the tapped position.
          mediaItem=currentItem.getMediaItem();

          try {
              ImageLoader.getInstance()
                      .displayImage("content://media/external/audio/albumart/" + currentItem.getID(), listRowViewHolder.albumArtView,
                              new DisplayImageOptions.Builder().cacheInMemory(true)
                                      .showImageOnFail(R.drawable.blurback)
                                      .resetViewBeforeLoading(true)
                                      .build());
          }
          catch (Exception e)
          {
          }
          // The "dark" flag defaults to true, so with nothing stored the dark colours are used.
          // Both branches set all seven views, so a recycled row never keeps the other theme's
          // colours.
          if (mContext.getSharedPreferences("DARK", 0).getBoolean("dark", true)) {
              listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.white_gg));
              listRowViewHolder.main.setBackgroundColor(mContext.getResources().getColor(R.color.black));
              listRowViewHolder.sub.setBackgroundColor(mContext.getResources().getColor(R.color.white));
              listRowViewHolder.min.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_custom));
              listRowViewHolder.statusText.setTextColor(mContext.getResources().getColor(R.color.white_ggg));
              listRowViewHolder.artistText.setTextColor(mContext.getResources().getColor(R.color.white_ggg));
              listRowViewHolder.menu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.main_popup));
          }
          else
          {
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
     * Loads and plays zom_in on the given view; the forward flag does not change which animation
     * runs.
     */
    private void animate(View viewToAnimate,boolean forward)
    {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zom_in);
            viewToAnimate.startAnimation(animation);
    }
    /**
     * Empties the shared list in place, then forces a full rebind, leaving getItemCount at 0.
     */
    public void clearAdapter()
    {
        listItemsList.clear();
        notifyDataSetChanged();
    }
    /**
     * On API 23 and above, changing the default ringtone needs the user-granted write-settings
     * permission. Without it, the settings screen is opened and false is returned. Below API 23,
     * the install grants it and the ringtone is set.
     */
    private boolean checkSystemWritePermission(ListItems currentItem,MediaItem mediaItem) {
        boolean retVal = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(mContext);
        String s;
        if (retVal) {
            s = Environment.getExternalStorageDirectory().getPath()+"/media/audio/ringtones/";
            // The file and its path come from the clicked row's MediaItem, passed in by the menu
            // handler.
            File k = new File(mediaItem.getPath());
            Log.d("PATH", mediaItem.toString());

            ContentValues values = new ContentValues();

            // The row is flagged as a ringtone only, not as a notification, alarm or music.
            // DURATION is the fixed value 230 for every track.
            values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, mediaItem.toString());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.ARTIST, mediaItem.getArtist());
            values.put(MediaStore.Audio.Media.DURATION, 230);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            //create uri from file
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getPath());
            // The target table is derived from the file's path, and insert returns the URI of the
            // new row.
            Uri newUri = mContext.getContentResolver().insert(uri, values);
            // The insert gives null for a file that the library already holds: its own row is used.
            if (newUri == null) {
                newUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaItem.getSongid());
            }
            // Any Throwable, including a SecurityException from the settings write, shows the
            // failure toast, and the method still returns true.
            try {
                RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE, newUri);
                Toast.makeText(mContext, "Ringtone set to " + currentItem.getName(), Toast.LENGTH_LONG).show();
            } catch (Throwable t) {
                Toast.makeText(mContext, "Unable to set this track as ringtone", Toast.LENGTH_LONG).show();
                t.printStackTrace();
            }
        } else {
            // Only the settings screen is opened; nothing retries later, so the user has to pick
            // the menu entry again after granting access.
            openAndroidPermissionsMenu();
        }

        return retVal;
    }
    @TargetApi(Build.VERSION_CODES.M)
    private void openAndroidPermissionsMenu() {
        // The package: URI opens this app's own entry on the write-settings screen. It is reached
        // only on API 23 and above, because below that retVal is already true.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(android.net.Uri.parse("package:" + mContext.getPackageName()));
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows rather than throwing.
        return (null != listItemsList ? listItemsList.size() : 0);
    }

    @Override
    public String getSectionText(int position) {
        // Also overwrites the shared currentItem field. A row with an empty name would throw
        // StringIndexOutOfBoundsException at charAt(0).
        currentItem = listItemsList.get(position);
        // Just the first letter.
        return String.valueOf(currentItem.getName().charAt(0));

    }

    /**
     * Builds one SQL selection from the ids and reuses it for both the query and the delete. For
     * trackList {5, 9} it gives "_id IN (5,9)"; the longs are appended directly, with no selection
     * arguments. The names argument is used only in the final toast.
     */
    public static void deleteTracks(Context context, long[] trackList,String names) {

        Log.d("HERE", "IN CODE");
        String[] projection = new String[]{
                "_id", "_data", "album_id"
        };
        final String trackSelection = new StringBuilder()
                .append(MediaStore.Audio.Media._ID)
                .append(" IN (")
                .toString();
        final StringBuilder selection = new StringBuilder();
        selection.append(trackSelection);
        for (int i = 0; i < trackList.length; i++) {
            selection.append(trackList[i]);
            if (i < trackList.length - 1) {
                selection.append(",");
            }
        }
        selection.append(")");

        // Step 1. Query the selected tracks
        Cursor c = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection.toString(),
                null,
                null);
        // With a null cursor, all three steps are skipped, but the success toast and change
        // notification below still run.
        if (c != null) {


            // Step 2. Remove selected tracks from the play count and recent stores, then from the database
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // Column 0 is _id, per the projection order; album_id (column 2) is never read.
                long id = c.getLong(0);
                SongPlayCount.getInstance(context).removeItem(id);
                RecentStore.getInstance(context).removeItem(id);
                c.moveToNext();
            }
            // Rows are deleted with the same selection. The cursor was read before this call, and
            // it is walked again below for the file paths.
            context.getContentResolver().delete(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    selection.toString(),
                    null);


            // Step 3. Remove files from card
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // Column 1 is _data, the file's path on storage.
                String name = c.getString(1);
                File f = new File(name);
                try {
                    // A failed delete is only logged. Both branches advance the cursor, so a
                    // SecurityException cannot stall the loop.
                    if (!f.delete()) {
                        Log.e("Edge Player", "Failed to delete file " + name);
                    }

                    c.moveToNext();
                } catch (SecurityException ex) {
                    c.moveToNext();
                }

            }
            c.close();
        }
        // Shown whatever happened above, including when no row matched or a file could not be
        // removed.
        Toast.makeText(context,names+" successfully deleted from the device",Toast.LENGTH_SHORT).show();
        // Notifies observers of the media authority so lists reading the MediaStore can refresh.
        context.getContentResolver().notifyChange(
                Uri.parse("content://media"), null);

    }

      /**
       * An inner class, so its listeners read the adapter's listItemsList and mContext directly.
       */
      public class ListRowViewHolder extends RecyclerView.ViewHolder {
          protected LayoutInflater inflater;
          protected TextView title;
          protected TextView statusText;
          protected TextView artistText;
          private ImageView albumArtView;
          private ImageButton menu;
          private RelativeLayout min,main,sub;

          public ListRowViewHolder(View view,Context context) {
              super(view);
              this.inflater = LayoutInflater.from(mContext);
              title = (TextView) view.findViewById(R.id.songname);
              statusText = (TextView) view.findViewById(R.id.wwww);
              artistText = (TextView) view.findViewById(R.id.arrtrec);
              min=(RelativeLayout)view.findViewById(R.id.mainin);
              menu = (ImageButton) view.findViewById(R.id.menu);
              main=(RelativeLayout) view.findViewById(R.id.main_content);
              albumArtView=(ImageView) view.findViewById(R.id.album_art);
              sub=(RelativeLayout)view.findViewById(R.id.sub_content);

              // The menu button opens a per-row popup. Its actions use the clicked row's data,
              // captured when the button is pressed.
              menu.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(final View v) {
                      // The currentItem and mediaItem fields are shared by every row and hold
                      // whichever row was bound last. Locals of the same names are read here from
                      // the clicked position so that every menu action below works on this row.
                      final int position = getPosition();
                      final ListItems currentItem = listItemsList.get(position);
                      final MediaItem mediaItem=currentItem.getMediaItem();
                      Log.d("P"+position, mediaItem.getId()+"");
                      // The popup is anchored to the tapped menu button.
                      PopupMenu popup = new PopupMenu(mContext, v);

                      popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                          @Override
                          public boolean onMenuItemClick(MenuItem item) {
                              // Each case handles one entry of recyler_menu; the method returns
                              // false for every item, including handled ones.
                              switch (item.getItemId()) {
                                  case R.id.edit:
                                      // Extras go under album_id, name, album, artist, songId and
                                      // path. The "" + prefix turns a null value into the text
                                      // "null" rather than storing null.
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
                                  case R.id.set_ring:
                                      // The boolean result is ignored; the method handles its own
                                      // feedback through toasts or the settings screen.
                                      checkSystemWritePermission(currentItem,mediaItem);
                                      break;
                                  case R.id.gart:
                                      // The artist screen receives only the artist name, under
                                      // "name".
                                      Intent i = new Intent(mContext, ArtistActivity.class);
                                      Bundle g = new Bundle();
                                      g.putString("name", mediaItem.getArtist());
                                      i.putExtras(g);
                                      mContext.startActivity(i);

                                      break;
                                  case R.id.delete:
                                      // The DELETE label sits on the negative button and runs the
                                      // deletion; the CANCEL label sits on the positive button and
                                      // does nothing.
                                      new AlertDialog.Builder(mContext)

                                              // set title and message
                                              .setTitle("CONFIRM")
                                              .setMessage("Do you really want to delete song " + mediaItem.toString() + " from the device")

                                              .setNegativeButton(R.string.DELETE, new DialogInterface.OnClickListener() {
                                                  public void onClick(DialogInterface dialog, int whichButton) {
                                                      // Deletes one track, then removes the same index
                                                      // from both lists so later row taps still line up
                                                      // with DALBUMB. notifyItemRemoved animates only that
                                                      // row.
                                                      long[] des = {mediaItem.getSongid()};
                                                      deleteTracks(mContext, des, currentItem.getName());
                                                      listItemsList.remove(position);
                                                      PlayerConstants.DALBUMB.remove(position);
                                                      notifyItemRemoved(position);
                                                  }
                                              })

                                              .setPositiveButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                                                  public void onClick(DialogInterface dialog, int which) {
                                                  }
                                              })
                                              .create().show();

                                      break;

                                  case R.id.add_to_queue:
                                      try {
                                          // A "noti" status of 6 queues the file path in
                                          // PLAYING_QUEUE_FOLDERS; any other status queues the
                                          // MediaItem itself. If an exception occurs, it is
                                          // swallowed and the toast is skipped.
                                          if (mContext.getSharedPreferences("noti", 0).getInt("status", 0) == 6)
                                              PlayerConstants.PLAYING_QUEUE_FOLDERS.add(mediaItem.getPath());
                                          else
                                              PlayerConstants.PLAYING_QUEUE.add(mediaItem);
                                          Toast.makeText(mContext, R.string.added_to_playing_queue, Toast.LENGTH_LONG).show();
                                      }
                                      catch (Exception e){}
                                      break;
                                  case R.id.galb:
                                      // The album screen gets the album name, an empty status, and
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
                                      // This cast requires mContext to be an AlbumActivity. Any other
                                      // context throws a ClassCastException here.
                                      CustomDialogPlayAddClass dialog=new CustomDialogPlayAddClass((AlbumActivity)mContext,mediaItem.getSongid());
                                      dialog.show();
                                      break;
                                  case R.id.share:
                                      Intent share = new Intent(android.content.Intent.ACTION_SEND);
                                      share.setType("audio/mp3");
                                      share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + mediaItem.getPath()));
                                      share.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.sent_from_edge_player) + " https://play.google.com/store/apps/details?id=com.velvanex.musicvault&hl=en");
                                      mContext.startActivity(Intent.createChooser(share, "Share this using"));
                                      break;

                              }
                              return false;
                          }
                      });
                      // The menu must be inflated before show(); the album entry is then looked up
                      // in the inflated menu.
                      popup.inflate(R.menu.recyler_menu);
                      popup.show();
                      // Hiding galb means rows in this adapter do not offer the go-to-album
                      // action.
                      popup.getMenu().findItem(R.id.galb).setVisible(false);
                  }
              });
              // Tapping the row body starts playback from this row's position in DALBUMB.
              min.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {

                      PlayerConstants.SONG_PAUSED = false;
                      PlayerConstants.SONG_NUMBER = getPosition();
                      // This is a reference assignment, so ALBUMB and DALBUMB become the same
                      // list, and later removals from DALBUMB also show through ALBUMB.
                      PlayerConstants.ALBUMB = PlayerConstants.DALBUMB;
                      Intent in = new Intent(mContext, SongService.class);

                      Bundle extras = new Bundle();
                      // Shuffle is forced off, and both editors use commit(), which is
                      // synchronous, so the values are stored before startService runs.
                      SharedPreferences.Editor shuffleEditor = mContext.getSharedPreferences("shuffle", 0).edit();
                      shuffleEditor.putBoolean("shuffle", false);
                      shuffleEditor.commit();
                      SharedPreferences.Editor editor = mContext.getSharedPreferences("noti", 0).edit();
                      // The "noti" preference records status 1, the album name from the shared
                      // mediaItem field, an empty artist name, seek 0, and the tapped position as
                      // sno.
                      editor.putInt("status", 1);
                      editor.putString("name", mediaItem.getAlbum());
                      editor.putString("artname", "");
                      editor.putInt("seek", 0);
                      editor.putInt("sno", getPosition());
                      editor.commit();
                      mContext.startService(in);
                      // These static calls refresh the main screen's playback state after the
                      // service is started.
                      MukyaAct.updateUI(1);
                      MukyaAct.changeButton();
                      // Any exception from changeInfo is ignored, so the tap still completes.
                      try {
                          NowPlayingActivity.changeInfo(1);
                      }
                      catch (Exception e){ }


                  }
              });

          }

      }
    /**
     * Fetches an album's art bitmap off the main thread and puts it into the given ImageView. pos
     * is the row position the task was started for.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private String path;
        private ImageView imageView;
        private long albumId;
        private int pos;

        public LoadImage(ImageView imageView,long albumId,int pos) {
            this.imageView = imageView;
            this.pos=pos;
            this.albumId=albumId;
        }

        @Override
        protected Bitmap doInBackground(Object... args) {

            // Loads SONGS_LIST on the background thread, using getAlbumList, only when it is
            // empty.
            if(PlayerConstants.SONGS_LIST.size()<=0)
                PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumList(mContext);
            ArrayList<MediaItem> list = PlayerConstants.ALBUMB_LIST;
            Log.d("as", "ontheway  "+pos);
            // The bitmap is also stored in the adapter-wide array field, which any later task
            // overwrites.
            array=UtilFunctions.getAlbumart(mContext,albumId);
            return array;
        }

    @Override
    protected void onPostExecute(Bitmap result) {

        if (result != null && imageView
                != null && (boundPosition > pos-2 || boundPosition<pos+2)) {
            // On success, the view is made visible and given the bitmap. Otherwise the track
            // drawable is set as the view's background, leaving any image already in it unchanged.
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(result);
        } else {
            imageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.track));
        }
    }
    }
    }
