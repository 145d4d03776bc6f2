/*
 * Lists playlists as RecyclerView rows and turns a tap into either opening the playlist or playing
 * it from its first song. Each bind sets the title from the item's status, a position label, theme
 * colors from the "dark" preference, a randomly picked picture, and a song count read from a
 * playlist cursor that is closed right after counting. Binding and clicking share the currentItem
 * field. A play tap records the playlist in TopPlaylist, writes the "noti" and "shuffle"
 * preferences, loads the playlist's songs into PlayerConstants.PLAYL and starts SongService.
 * LoadImage fetches album art off the main thread and shows a fallback bitmap when none comes
 * back.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyPlayAdapter extends RecyclerView.Adapter<MyPlayAdapter.ListRowViewHolder>
{
    /**
     * Held by reference, not copied, so clearAdapter empties the caller's own list; getItemCount
     * treats a null list as zero rows.
     */
    private List<ListItemsAl> listItemsList;
    private Context mContext;

    private int focusedItem = 0;
    private int previousPosition = 0;
    private ListItemsAl currentItem;
    ArrayList<MediaItem> listOfSongs;
    int pastVisiblesItems;
    int totalItemCount;
    int visibleItemCount;


    private int[] genreDrawables = new int[] { R.drawable.genre1, R.drawable.genre2, R.drawable.genre3, R.drawable.genre4, R.drawable.genre5 };
    private boolean loading = true;
    /**
     * Selects the label format in onBindViewHolder: while it is below 10, a "0" is put in front of
     * the row index.
     */
    int pos;
    /**
     * Holds the index of the row bound last; LoadImage compares it with its own pos when the art
     * arrives.
     */
    private int boundPosition;
    /**
     * Written by each LoadImage task with the bitmap it fetched, so it holds whichever result
     * finished last.
     */
    private Bitmap array;
    private Bitmap placeholderBitmap;


    public MyPlayAdapter(Context context, List<ListItemsAl> listItemsList)
    {
        this.listItemsList = listItemsList;
        this.mContext = context;
    }

    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // Rows come from the play_list layout; each holder registers its own click listeners once.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.play_list, null);
        ListRowViewHolder holder = new ListRowViewHolder(v, mContext);
        return holder;

    }

    @Override
    public void onBindViewHolder(ListRowViewHolder listRowViewHolder, final int i)
    {
        
        ListItemsAl listItems = listItemsList.get(i);
        // Marks a row selected only when its index equals focusedItem, which starts at 0.
        listRowViewHolder.itemView.setSelected(focusedItem == i);

        listRowViewHolder.getLayoutPosition();
        this.boundPosition = i;
        currentItem = listItemsList.get(i);


        listRowViewHolder.title.setText(currentItem.getStatus());
        if (pos < 10)
        {
            // With pos below 10 the label is "0" plus the index: index 3 shows "03" and index 12
            // shows "012".
            listRowViewHolder.number.setText("0" + i);
        }
        else
        {
            listRowViewHolder.number.setText(i);
        }
        // pick one of the five genre images at random (1..5)
        Random r = new Random();
        int Low = 1;
        int High = 6;
        // Rolled again on every bind, so a recycled row may show a different picture each time it
        // returns.
        int Result = r.nextInt(High - Low) + Low;
        // A missing "dark" key defaults to true; the dark branch only paints hide black, while the
        // light branch also styles backg.
        if (mContext.getSharedPreferences("DARK", mContext.MODE_PRIVATE).getBoolean("dark", true))
        {
            listRowViewHolder.hide.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        }
        else
        {


            // In light mode backg gets the toolbar_color2 background under the splash_back image
            // at 40% opacity, and hide turns white.
            listRowViewHolder.backg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.toolbar_color2));
            listRowViewHolder.backg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.splash_back));
            listRowViewHolder.backg.setAlpha(0.4f);
            listRowViewHolder.hide.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        if (Result == 1)
        {
            listRowViewHolder.genreImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.genre1));
        }
        else if (Result == 2)
        {
            listRowViewHolder.genreImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.genre2));
        }
        else if (Result == 3)
        {
            listRowViewHolder.genreImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.genre3));
        }
        else if (Result == 4)
        {
            listRowViewHolder.genreImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.genre4));
        }
        else if (Result == 5)
        {
            listRowViewHolder.genreImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.genre5));
        }


        // The cursor is only used for its row count and is closed right away; a playlist with 7
        // entries shows "7 songs".
        Cursor mCursor = UtilFunctions.makePlaylistSongCursor(mContext, currentItem.getID());
        listRowViewHolder.songs.setText(mCursor.getCount() + " songs");
        mCursor.close();
        previousPosition = i;


    }


    /**
     * Loads the zom_in animation from resources and starts it on the given view immediately.
     */
    private void animate(View viewToAnimate, boolean forward)
    {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zom_in);
        viewToAnimate.startAnimation(animation);


    }

    /**
     * Empties the list and redraws, leaving zero rows until the caller refills it and notifies
     * again.
     */
    public void clearAdapter()
    {
        listItemsList.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount()
    {
        return (null != listItemsList ? listItemsList.size() : 0);
    }


    public class ListRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        protected LayoutInflater inflater = LayoutInflater.from(mContext);

        protected TextView number;
        protected TextView title;
        protected TextView songs;
        private ImageButton play_all;
        private RelativeLayout hide;
        private ImageView genreImage;
        private ImageView backg;

        public ListRowViewHolder(View view, Context context)
        {
            super(view);

            title = (TextView) view.findViewById(R.id.name);
            this.genreImage = (ImageView) view.findViewById(R.id.back);
            this.number = (TextView) view.findViewById(R.id.number);
            this.songs = (TextView) view.findViewById(R.id.songs);
            this.play_all = (ImageButton) view.findViewById(R.id.play_all);
            this.hide = (RelativeLayout) view.findViewById(R.id.beredu);
            // backg is only styled by onBindViewHolder in light mode.
            this.backg = (ImageView) view.findViewById(R.id.backg);


            play_all.setOnClickListener(this);
            // Taps on genreImage (id back) open the playlist; the only other view with this
            // listener is play_all, which plays it.
            genreImage.setOnClickListener(this);
        }


        @Override
        public void onClick(View v)
        {
            // Looks up the row by the holder's position at click time rather than the index it was
            // bound with.
            currentItem = listItemsList.get(getPosition());

            // Only the genreImage view (R.id.back) and play_all have this listener. Rows at
            // positions 0 and 1 (the automatic lists) and every other row open PlaylistActivity.
            // All three pass the same "name" and "id" extras.
            if (v.getId() == R.id.back)
            {
                if (getPosition() == 0)
                {
                    Intent i = new Intent(mContext, PlaylistActivity.class);
                    Bundle g = new Bundle();
                    g.putString("name", currentItem.getName());
                    g.putLong("id", currentItem.getID());
                    i.putExtras(g);
                    mContext.startActivity(i);
                }
                else if (getPosition() == 1)
                {
                    Intent i = new Intent(mContext, PlaylistActivity.class);
                    Bundle g = new Bundle();
                    g.putString("name", currentItem.getName());
                    g.putLong("id", currentItem.getID());
                    i.putExtras(g);
                    mContext.startActivity(i);
                }
                else
                {
                    Intent i = new Intent(mContext, PlaylistActivity.class);
                    Bundle g = new Bundle();
                    g.putString("name", currentItem.getName());
                    g.putLong("id", currentItem.getID());
                    i.putExtras(g);
                    mContext.startActivity(i);
                }


            }
            else
            {
                // Records the playlist in TopPlaylist by ID and name; the other PlayListItems
                // fields are empty strings and 0.
                TopPlaylist db = new TopPlaylist(mContext);
                PlayListItems playListItems = new PlayListItems(currentItem.getID(), currentItem.getName(), "", "", "", "", "", "", "", 0);
                db.insertOrUpdate(playListItems, (int) currentItem.getID());

                SharedPreferences.Editor editor = mContext.getSharedPreferences("noti", Context.MODE_PRIVATE).edit();
                // Status 5 with "playid" marks playlist playback, and seek and sno at 0 restart at
                // the beginning; this editor is committed only after the shuffle editor.
                editor.putInt("status", 5);
                editor.putString("name", currentItem.getName());
                editor.putLong("playid", currentItem.getID());
                editor.putInt("seek", 0);
                editor.putInt("sno", 0);


                SharedPreferences.Editor shuffleEditor = mContext.getSharedPreferences("shuffle", Context.MODE_PRIVATE).edit();
                shuffleEditor.putBoolean("shuffle", false);
                try
                {
                    // An exception from the shuffle commit is only printed, so editor is still
                    // committed afterwards.
                    shuffleEditor.commit();
                }
                catch (Exception e)
                {
                    try
                    {
                        e.printStackTrace();
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }
                }
                // Committed synchronously, so the "noti" values are stored before PlayerConstants
                // change and the service starts.
                editor.commit();


                PlayerConstants.SONG_PAUSED = false;
                PlayerConstants.SONG_NUMBER = 0;
                // Songs are looked up by playlist ID into PLAYL, and SONG_NUMBER 0 selects the
                // first of them.
                PlayerConstants.PLAYL = UtilFunctions.getSongsInPlaylist(mContext, currentItem.getID());


                Intent i = new Intent(mContext, SongService.class);
                mContext.startService(i);
                // Mode 5 matches the status written to "noti" above; the button is switched after
                // the service has started.
                MukyaAct.updateUI(5);
                MukyaAct.changeButton();
            }
        }


    }

    /**
     * Fetches album art for one item on a background thread and places it, or a fallback, into an
     * ImageView on the main thread.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap>
    {
        private ImageView imageView;
        private int pos;
        private Bitmap fallbackBitmap;
        private String path;
        private long itemId;

        /**
         * pos indexes PlayerConstants.ARTIST and is compared with boundPosition; fallbackBitmap is
         * shown when no art comes back.
         */
        public LoadImage(ImageView imageView, long itemId  , int pos, Bitmap fallbackBitmap)
        {
            this.imageView = imageView;
            this.pos = pos;
            this.itemId = itemId;
            this.fallbackBitmap = fallbackBitmap;
        }

        @Override
        protected Bitmap doInBackground(Object... args)
        {

            // Fills the shared ARTIST list from the album list only while it is empty, so later
            // tasks reuse it; get(pos) below then needs pos smaller than its size.
            if (PlayerConstants.ARTIST.size() <= 0)
            {
                PlayerConstants.ARTIST = UtilFunctions.getAlbumList(mContext);

            }
            ArrayList<MediaItem> listOfSongs = PlayerConstants.ARTIST;
            MediaItem album = listOfSongs.get(pos);


            // Art is looked up by itemId, not by the album taken from the list, and is also stored
            // in the adapter's array field.
            array = UtilFunctions.getAlbumart(mContext, itemId);
            return array;
        }

        @Override
        protected void onPostExecute(Bitmap image)
        {
            // When a bitmap was returned the view is made visible and shows it; a null result goes
            // to the fallback branch.
            if (image != null && imageView != null
                    && (boundPosition > pos - 6 || boundPosition < pos + 6))
            {

                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(image);


            }
            else
            {

                assert imageView != null;
                // fallbackBitmap, as given to the constructor, takes the place of art that could
                // not be loaded.
                imageView.setImageBitmap(fallbackBitmap);

            }
        }
    }


}
