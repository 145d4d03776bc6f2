/*
 * Shows a list of songs in a RecyclerView, each row with a name, status and artist text, album art
 * loaded by content URI, and colours chosen by a dark/light preference. Tapping a row writes the
 * position and album into shared preferences and the global player state, then starts the playback
 * service. A popup menu on each row queues, shares, tags, sets as ringtone or deletes the song.
 * Deleting removes the track from the media store, the play-count and recent stores and the disk,
 * then drops the same index from the adapter list and from PlayerConstants.DALBUMB, so both lists
 * are expected to line up by index.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that also supplies a section letter to the fast scroller for each position.
 */
public class MyRecyclerAdapterAlbStory extends RecyclerView.Adapter<MyRecyclerAdapterAlbStory.ListRowViewHolder>
        implements FastScroller.SectionIndexer
{
    /**
     * The caller's list itself is stored, not a copy, so clearAdapter and row deletion change the
     * caller's list too.
     */
    private List<ListItems> listItemsList;
    private Context mContext;
    /**
     * Shared scratch field, overwritten by every bind and every section lookup; it points at
     * whichever row was touched last.
     */
    private ListItems currentItem;
    /**
     * MediaItem of the most recently bound row; the row-click handler reads this field rather than
     * the clicked row's item.
     */
    private MediaItem mediaItem;
    /**
     * Compared with each bound position to set the selected state; it stays 0 here, so only the
     * first row is marked selected.
     */
    private int focusedItem = 0;
    private int previousPosition = 0;
    /**
     * Holds the last bitmap decoded by LoadImage, shared across all running tasks.
     */
    private Bitmap array;
    private int boundPosition;
    ArrayList<MediaItem> listOfSongs;
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Keeps the context for inflating, resources, preferences and starting activities and
     * services, so it has to be an activity that can start them.
     */
    public MyRecyclerAdapterAlbStory(Context context, List<ListItems> listItemsList) {
        this.listItemsList = listItemsList;
        this.mContext = context;
    }
    @Override
    public ListRowViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_list, null);

        ListRowViewHolder holder = new ListRowViewHolder(v, mContext);
        currentItem = listItemsList.get(i);
        return holder;

    }

    @Override
    public void onBindViewHolder(final ListRowViewHolder listRowViewHolder, final int i) {
        ListItems singleItem = listItemsList.get(i);
        listRowViewHolder.itemView.setSelected(focusedItem == i);
        listRowViewHolder.getLayoutPosition();
        // boundPosition records the last bound position, which LoadImage compares against.
        boundPosition=i;
        currentItem=listItemsList.get(i);
        // The third text line shows the item's getProfilePic value, not a field taken from the
        // MediaItem.
        listRowViewHolder.title.setText(currentItem.getName());
        listRowViewHolder.statusText.setText(currentItem.getStatus());
        listRowViewHolder.artistText.setText(currentItem.getProfilePic());
        // Stored so that a tap on the row body can read the album name when it writes playback
        // preferences.
        mediaItem=currentItem.getMediaItem();


            try {
                ImageLoader.getInstance().displayImage("content://media/external/audio/albumart/"+currentItem.getID(),listRowViewHolder.albumArt,new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(R.drawable.blurback).resetViewBeforeLoading(true).build());
            }
            catch (Exception e)
            {

            }

        // Dark or light colours depending on the user's theme setting
        if(mContext.getSharedPreferences("DARK",Context.MODE_PRIVATE).getBoolean("dark",true))
        {
            // A missing "dark" key defaults to true, so the dark palette applies until the user
            // turns it off.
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
            // Light palette: the same views get the inverse colours, a white ripple and the
            // alternate popup icon.
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.black_gg));
            listRowViewHolder.main.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.sub.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            listRowViewHolder.min.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_white));
            listRowViewHolder.statusText.setTextColor(mContext.getResources().getColor(R.color.black_ggg));
            listRowViewHolder.artistText.setTextColor(mContext.getResources().getColor(R.color.black_ggg));
            listRowViewHolder.menu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.main_popup_popup));

        }

        // Records the last bound position; nothing in this class reads it.
        previousPosition = i;
    }

    /**
     * Plays the zom_in animation on the view; the forward flag does not change which animation is
     * used.
     */
    private void animate(View viewToAnimate, boolean forward) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zom_in);
        viewToAnimate.startAnimation(animation);

    }

    /**
     * Empties the caller's list and redraws, leaving a list with zero rows.
     */
    public void clearAdapter() {
        listItemsList.clear();
        notifyDataSetChanged();

    }


      /**
       * Holds one row's views and sets its two click listeners once, when the holder is created;
       * the position is read at click time, not at creation.
       */
      public class ListRowViewHolder extends RecyclerView.ViewHolder  {
          protected TextView title,statusText,artistText;
          private RelativeLayout min,sub,main;
          protected LayoutInflater inflater;
          private ImageButton menu;
          private ImageView albumArt;

          public ListRowViewHolder(View view, Context context) {
            super(view);

              inflater = LayoutInflater.from(mContext);
              title = (TextView) view.findViewById(R.id.songname);
              statusText = (TextView) view.findViewById(R.id.wwww);
              artistText=(TextView)view.findViewById(R.id.arrtrec);
              min = (RelativeLayout) view.findViewById(R.id.mainin);
              menu= (ImageButton) view.findViewById(R.id.menu);
              main=(RelativeLayout)view.findViewById(R.id.main_content);
              albumArt = (ImageView) view.findViewById(R.id.album_art);
              sub = (RelativeLayout) view.findViewById(R.id.sub_content);


              menu.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(final View v) {

                      // Read when the menu opens, so a recycled holder acts on whatever row it
                      // shows now.
                      final int position = getPosition();
                      // Locals, not the shared fields that every bind and section lookup
                      // overwrites, so the menu and the delete dialog act on this row.
                      final ListItems currentItem = listItemsList.get(position);
                      final MediaItem mediaItem=currentItem.getMediaItem();
                      Log.d("P"+position,""+mediaItem.getId());
                      PopupMenu popup = new PopupMenu(mContext,v);
                      popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                          @Override
                          public boolean onMenuItemClick(MenuItem item) {
                              switch(item.getItemId())
                              {
                                  case R.id.addp:
                                      // Casts the context to MukyaAct, so the adapter works only
                                      // when it is built with that activity; any other context
                                      // throws ClassCastException here.
                                      CustomDialogPlayAddClass dialog=new CustomDialogPlayAddClass((MukyaAct)mContext,mediaItem.getSongid());
                                      dialog.show();
                                      break;
                                  case R.id.gart:
                                      // Opens the artist screen, passing the artist name under the
                                      // key "name".
                                      Intent i=new Intent(mContext,ArtistActivity.class);
                                      Bundle g=new Bundle();
                                      g.putString("name",mediaItem.getArtist());
                                      i.putExtras(g);
                                      mContext.startActivity(i);
                                      break;
                                  case R.id.galb:

                                      // Unreachable from the UI because the album entry is hidden
                                      // after the menu is inflated; it passes the album name, an
                                      // empty status and the album id under "fdfd".
                                      Intent albumIntent=new Intent(mContext,AlbumActivity.class);
                                      Bundle albumExtras=new Bundle();
                                      albumExtras.putString("name",mediaItem.getAlbum());
                                      albumExtras.putString("status","");
                                      albumExtras.putLong("fdfd",mediaItem.getAlbumId());
                                      albumIntent.putExtras(albumExtras);
                                      mContext.startActivity(albumIntent);
                                      break;
                                  case R.id.add_to_queue:
                                      try {
                                          // With noti status 6 the path queue
                                          // PLAYING_QUEUE_FOLDERS gets the file path; with any
                                          // other value the MediaItem goes into PLAYING_QUEUE. Any
                                          // exception is swallowed, and then the toast is skipped
                                          // too.
                                          if (mContext.getSharedPreferences("noti", 0).getInt("status", 0) == 6)
                                              PlayerConstants.PLAYING_QUEUE_FOLDERS.add(mediaItem.getPath());
                                          else
                                              PlayerConstants.PLAYING_QUEUE.add(mediaItem);
                                          Toast.makeText(mContext, R.string.added_to_playing_queue, Toast.LENGTH_LONG).show();
                                      }catch(Exception e){}
                                      break;
                                  case R.id.edit:
                                      // Passes the album id, title, album, artist, song id and
                                      // path to the tag editor; the "" + prefix turns a null album
                                      // or artist into the text "null".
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
                                      // The return value is ignored; when permission is missing
                                      // the user is sent to the settings screen and has to choose
                                      // the menu entry again.
                                      checkSystemWritePermission(currentItem, mediaItem);
                                      break;
                                  case R.id.delete:
                                      // The delete action sits on the negative button (labelled
                                      // DELETE) and the cancel on the positive button, which fixes
                                      // where each one appears in the dialog.
                                      new AlertDialog.Builder(mContext)
                                              .setTitle("CONFIRM")
                                              .setMessage("Do you really want to delete song "+mediaItem.toString()+" from the device")
                                              .setNegativeButton(R.string.DELETE, new DialogInterface.OnClickListener() {
                                                  @Override
                                                  public void onClick(DialogInterface arg0, int arg1) {
                                                      // Deletes the row whose menu was opened, at the
                                                      // position captured then.
                                                      long[] deleteIds = {mediaItem.getSongid()};
                                                      deleteTracks(mContext, deleteIds, currentItem.getName());
                                                      // The adapter list and DALBUMB lose the same index,
                                                      // then notifyItemRemoved animates the row away; the
                                                      // later rows shift down by one, and getPosition
                                                      // picks that up on their next click.
                                                      listItemsList.remove(position);
                                                      PlayerConstants.DALBUMB.remove(position);
                                                      notifyItemRemoved(position);
                                                  }
                                              })
                                              .setPositiveButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                                                  @Override
                                                  public void onClick(DialogInterface arg0, int arg1) {
                                                  }
                                              })
                                              .create().show();
                                      break;
                                  case R.id.share:
                                      Intent share = new Intent(android.content.Intent.ACTION_SEND);
                                      share.setType("audio/mp3");
                                      share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + mediaItem.getPath()));
                                      share.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.sent_from_edge_player) + " https://play.google.com/store/apps/details?id=com.velvanex.musicvault&hl=en");
                                      mContext.startActivity(Intent.createChooser(share, "Share this using"));
                                      break;

                                  }






                              // Returning false leaves the click unconsumed even after an action
                              // has run.
                              return false;
                          }
                      });
                      popup.inflate(R.menu.recyler_menu);
                      popup.show();
                      // Hidden after show(); the menu entry is still inflated, so its case stays
                      // in the switch.
                      popup.getMenu().findItem(R.id.galb).setVisible(false);
                  }
              });


          // A tap on the row body starts playback of this list from the tapped position.
          min.setOnClickListener(new RelativeLayout.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // Sets the song index and points the active list at DALBUMB, so the service
                  // looks up the song at this index in that list.
                  PlayerConstants.SONG_PAUSED = false;
                  PlayerConstants.SONG_NUMBER = getPosition();
                  PlayerConstants.ALBUMB=PlayerConstants.DALBUMB;
                  Intent i=new Intent(mContext, SongService.class);
                  new Bundle();
                  // Playback state for the service: status 1, album name, empty artist name, seek
                  // 0 and the index as sno.
                  SharedPreferences.Editor editor = mContext.getSharedPreferences("noti",0).edit();
                  editor.putInt("status",1);
                  editor.putString("name", mediaItem.getAlbum());
                  editor.putString("artname", "");
                  editor.putInt("seek", 0);

                  editor.putInt("sno",getPosition());
                  // Shuffle is turned off and both editors commit synchronously before
                  // startService, so the service reads the new values when it starts.
                  SharedPreferences.Editor shuffleEditor = mContext.getSharedPreferences("shuffle",0).edit();
                  shuffleEditor.putBoolean("shuffle", false);
                  shuffleEditor.commit();
                  editor.commit();

                  mContext.startService(i);
                  Log.d("asd","aasdasdasd");
                  // Static calls that refresh the main activity's player UI and play/pause button
                  // for the newly started song.
                  MukyaAct.updateUI(1);
                  MukyaAct.changeButton();

              }
          });
          }

          }



    /**
     * Returns whether the settings write is allowed; when it is, registers the file in the media
     * store as a ringtone and sets it as the default ringtone.
     */
    private boolean checkSystemWritePermission(ListItems song ,MediaItem mediaItem) {
        boolean retVal = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(mContext);
        // The settings write check runs only on API 23 and above. Below that, the install grants
        // it.
        // Without the write permission, opens the system screen for granting it instead of
        // setting the ringtone.
        if (retVal) {

            File k;
            String s = Environment.getExternalStorageDirectory().getPath()
                    + "/media/audio/ringtones/";

                k = new File(mediaItem.getPath());
                    Log.d("PATH",mediaItem.toString());
                ContentValues values = new ContentValues();
                // Row values point at the existing file path and mark it as a ringtone only, not
                // as notification, alarm or music.
                values.put(MediaStore.MediaColumns.DATA,  k.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, mediaItem.toString());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                values.put(MediaStore.Audio.Media.ARTIST, mediaItem.getArtist());
                values.put(MediaStore.Audio.Media.DURATION, 230);
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                // The media store picks the internal or external audio table from the file path.
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getPath());
                Uri newUri = mContext.getContentResolver().insert(uri, values);
                // The insert gives null for a file that the library already holds: its own row is used.
                if (newUri == null) {
                    // Falls back to the external audio URI with the song id appended.
                    newUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaItem.getSongid());
                }
                // Any failure to set the ringtone is caught here and reported with a toast.
                try {
                    RingtoneManager.setActualDefaultRingtoneUri(mContext,
                            RingtoneManager.TYPE_RINGTONE, newUri);
                    Toast.makeText(mContext, "Ringtone set to " + song.getName(), Toast.LENGTH_LONG).show();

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
     * Opens the system screen where the user can let this package write system settings; the
     * result is not awaited.
     */
    private void openAndroidPermissionsMenu() {
        Intent intent = new Intent(
                android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
      // A null list counts as zero rows, so nothing is bound.
      return (null != listItemsList ? listItemsList.size() : 0);
    }

    @Override
    public String getSectionText(int position) {
        // The section is the first character of the name, e.g. "Bohemian" gives "B"; an empty name
        // throws StringIndexOutOfBoundsException. This also overwrites the shared currentItem.
        currentItem = listItemsList.get(position);
        return String.valueOf(currentItem.getName().charAt(0));
    }
    /**
     * Background task that decodes one album's art and applies it to an ImageView; pos is the row
     * position it was started for.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private ImageView imv;
        private long albumId;
        private String path;
        private int pos;

        public LoadImage(ImageView imv, long albumId, int pos) {
            this.imv = imv;
            this.pos=pos;
            this.albumId=albumId;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            // Fills the global SONGS_LIST from UtilFunctions.getAlbumList when it is empty, on the
            // worker thread.
            if (PlayerConstants.SONGS_LIST.size() <= 0) {
                PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumList(mContext);
            }
            ArrayList<MediaItem> list = PlayerConstants.ALBUMB_LIST;
            Log.d("as", "ontheway  " + pos);

            // The decoded bitmap is written to the shared field and also returned to
            // onPostExecute.
            array = UtilFunctions.getAlbumart(mContext, albumId);
            return array;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // When a bitmap came back, the view is made visible and shows it; otherwise the track
            // drawable is set as the background.
            if (result != null && imv !=null && (boundPosition>pos-2||boundPosition<pos+2)) {
                imv.setVisibility(View.VISIBLE);
                imv.setImageBitmap(result);
            } else {
                imv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.track));
            }
        }
    }

    /**
     * Removes the given song ids from the media store, from the play-count and recent stores, and
     * from disk, then tells media observers; runs on the calling thread.
     */
    public static void  deleteTracks(Context context, long[] list,String names) {

        Log.d("HERE","IN CODE");
        String[] projection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID
        };
        final StringBuilder selection = new StringBuilder();
        // Builds an IN clause from the ids, e.g. {5, 9} gives "_id IN (5,9)"; the commas go only
        // between ids.
        selection.append( MediaStore.Audio.Media._ID + " IN (");
        for (int i = 0; i < list.length; i++) {
            selection.append(list[i]);
            if (i < list.length - 1) {
                selection.append(",");
            }
        }
        selection.append(")");


        // Reads id, path and album id for the matched rows; columns 0 and 1 are read below.
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection.toString(), null, null);
        if (c != null) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // First pass: each matched id is removed from the play-count and recent stores
                // before its row is deleted.
                long id = c.getLong(0);
                SongPlayCount.getInstance(context).removeItem(id);
                RecentStore.getInstance(context).removeItem(id);
                c.moveToNext();
            }
            // Deletes the rows with the same selection, then rewinds the cursor it already holds
            // to read the file paths.
            context.getContentResolver().delete( MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    selection.toString(), null );
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String name = c.getString(1);

                File f = new File(name);
                try {
                    // A failed delete is only logged, and the loop goes on with the next file.
                    if (!f.delete()) {
                        Log.e("Edge Player","Failed to delete file " + name);
                    }
                    c.moveToNext();
                } catch (SecurityException ex) {
                    c.moveToNext();
                }
            }
            c.close();

        }

        // The toast appears even when the query gives no cursor and nothing was deleted.
        Toast.makeText(context, names+" successfully deleted from the device", Toast.LENGTH_SHORT).show();
        context.getContentResolver().notifyChange(Uri.parse("content://media"),null);

    }


}
