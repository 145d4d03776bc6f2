/*
 * Binds a list of ListItemsAl entries to artist rows in a RecyclerView. Each row shows the entry's
 * getStatus() text as its title and takes its colours from the "DARK" preference. The same text is
 * sent to LastFmClient as the artist query. The reply is applied only while the holder still sits
 * at the position it was bound for, and ImageLoader then downloads the third artwork URL into the
 * row. Clicks and binds both read the shared listItemsList, and the nested LoadImage task writes
 * the adapter's albumArt field and reads its currentPosition field.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvanex.musicvault.LastFm.ArtistInfoListener;
import com.velvanex.musicvault.LastFm.ArtistQuery;
import com.velvanex.musicvault.LastFm.LastFmClient;
import com.velvanex.musicvault.LastFm.LastfmArtist;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists artist names. Each bind asks the Last.fm client for that artist's info and loads its
 * artwork into the row. Tapping a row opens ArtistActivity for that artist.
 */
public class MyArtAdapter extends RecyclerView.Adapter<MyArtAdapter.ListRowViewHolder> {

    ArrayList<MediaItem> listOfSongs;
    private List<ListItemsAl> listItemsList;
    private Context mContext;
    /**
     * Overwritten by each LoadImage run with the bitmap it loaded, from the background thread.
     */
    private Bitmap albumArt;
    /**
     * Holds the position of the most recent bind; LoadImage compares its own position against it
     * after loading.
     */
    private int currentPosition;
    private View currentView;
    private ListItemsAl currentItem;
    private Bitmap placeholderBitmap;

    /**
     * Position drawn as selected on bind; this class never reassigns it, so only position 0 is
     * marked selected.
     */
    private int focusedItem = 0;
    private int previousPosition = 0;
    /**
     * Name of the SharedPreferences file that onCreateViewHolder reads the "grid" flag from.
     */
    private String GRID = "grid";
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    /**
     * Keeps the caller's list by reference, so later changes to that list, including clearAdapter,
     * act on the caller's object.
     */
    public MyArtAdapter(Context context, List<ListItemsAl> al) {
        this.listItemsList = al;
        mContext = context;
    }


    @Override
    public MyArtAdapter.ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                                                 int i) {
        // The "grid" flag defaults to false when the file or key has never been written.
        if (mContext.getSharedPreferences(GRID, Context.MODE_PRIVATE).getBoolean("grid",false)) {
            currentView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.artist_list,
                    null);
        } else
        {
            currentView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.artist_list,
                    null);
        }
        // currentView is overwritten on every create, so it only ever refers to the last inflated
        // row.
        final ListRowViewHolder listrowHolder = new ListRowViewHolder(currentView, mContext);
        return listrowHolder;
    }


    @Override
    public void onBindViewHolder(final ListRowViewHolder listRowViewHolder, final int i) {
        final ListItemsAl listItems = listItemsList.get(i);
        // Recycled holders are rebound here, so setting false on every other position clears a
        // selection left over from an earlier bind.
        listRowViewHolder.itemView.setSelected(focusedItem == i);
        final int id = listRowViewHolder.getLayoutPosition();
        // Recorded for LoadImage, which checks it when its bitmap arrives.
        currentPosition = i;
        currentItem = listItemsList.get(i);

        // getStatus() holds the artist name; the same string is the Last.fm query and the "name"
        // extra sent on a tap.
        listRowViewHolder.title.setText(currentItem.getStatus());

        // "dark" defaults to true, so the dark colours apply until the preference is written as
        // false.
        if (mContext.getSharedPreferences("DARK", Context.MODE_PRIVATE).getBoolean("dark", true))
        {
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.white_gg));
            listRowViewHolder.min.setBackgroundDrawable((mContext.getResources().getDrawable(R.drawable.ripple_custom)));
        }
        else
        {
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.black_gg));
            listRowViewHolder.min.setBackgroundDrawable((mContext.getResources().getDrawable(R.drawable.ripple_white)));
        }

        // Artwork is requested on every bind, keyed by the artist name shown in the row. Until it
        // comes, the row shows the default picture, not the one of the artist it showed before.
        listRowViewHolder.artist.setImageDrawable(mContext.getResources().getDrawable(R.drawable.artist_back));
        LastFmClient.getInstance(mContext).getArtistInfo(new ArtistQuery
                (currentItem.getStatus()), new ArtistInfoListener()
        {
            @Override
            public void artistInfoSuccess (LastfmArtist artist) {
                // A null artist or artwork list leaves the default picture. A reply for a row that
                // was recycled for another artist meanwhile is not shown.
                if ((listRowViewHolder.getAdapterPosition() == i) && (null != artist) && (null != artist.mArtwork))
                {
                    // Index 2 picks the third artwork entry, so the artwork list must hold at
                    // least three entries.
                    if (artist.mArtwork.get(2).mUrl.equals("")||artist.mArtwork.get(2).mUrl.equals(null))
                    {
                        listRowViewHolder.artist.setImageDrawable(mContext.getResources().getDrawable(R.drawable.artist_back));
                    }
                    else
                    {
                        // The download is cached in memory and on disk, so rebinding the same
                        // artist reuses it; resetViewBeforeLoading clears the view first, a failed
                        // download shows blurback, and the image fades in over 400 ms.
                        ImageLoader.getInstance().displayImage(artist.mArtwork.get(2).mUrl,listRowViewHolder.artist, new DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .showImageOnFail(R.drawable.blurback)
                                .resetViewBeforeLoading(true)
                                .displayer(new FadeInBitmapDisplayer(400))
                                .build());
                    }

                }
            }
            // On failure nothing is drawn, so the row keeps the default picture.
            @Override
            public void artistInfoFailed ()
            {
            }
        });
        previousPosition = i;
    }

    /**
     * Loads zom_in afresh on each call and starts it on the given view.
     */
    private void animate(View viewToAnimate, boolean forward) {
        {
            Animation bottomUp = AnimationUtils.loadAnimation(mContext,
                    R.anim.zom_in);
            viewToAnimate.startAnimation(bottomUp);
        }
    }


    /**
     * Empties the list shared with the caller, then redraws so getItemCount reports zero rows.
     */
    public void clearAdapter ()
    {
        listItemsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return (null != listItemsList ? listItemsList.size() : 0);
    }


    /**
     * Loads album art for one position off the UI thread. If no bitmap comes back, the fallback
     * bitmap passed in as fallbackBitmap is shown.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private ImageView imv;
        private String path;
        private int pos;
        private long albumId;
        private Bitmap fallbackBitmap;

        /**
         * fallbackBitmap is what onPostExecute shows when no bitmap is usable.
         */
        public LoadImage(ImageView imv, long albumId, int pos, Bitmap fallbackBitmap) {
            this.imv = imv;
            this.pos = pos;
            this.albumId = albumId;
            this.fallbackBitmap = fallbackBitmap;
        }


        @Override
        protected Bitmap doInBackground(Object... params) {
            // PlayerConstants.ARTIST is static and shared, so only the first task to find it empty
            // fills it from UtilFunctions.getAlbumList.
            if(PlayerConstants.ARTIST.size()<=0)
            {
                PlayerConstants.ARTIST = UtilFunctions.getAlbumList(mContext) ;

            }
            ArrayList<MediaItem> SONG_ALBUM = PlayerConstants.ARTIST;
            // pos must be below the size of ARTIST, or get throws IndexOutOfBoundsException and
            // the task fails.
            MediaItem album = SONG_ALBUM.get(pos);
            // Art is looked up by albumId, not by the entry read at pos.
            albumArt = UtilFunctions.getAlbumart(mContext, albumId);
            return albumArt;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result goes to the else branch, which shows fallbackBitmap.
            if (null != result && imv != null
                    && (currentPosition > pos - 6 || currentPosition < pos + 6)) {
                // Made visible because the view may have been hidden earlier.
                imv.setVisibility(View.VISIBLE);
                imv.setImageBitmap(result);
            } else {
                assert imv != null;
                imv.setImageBitmap(this.fallbackBitmap);
            }
        }
    }

    /**
     * The click listener sits on the beredu container, so taps elsewhere in itemView do nothing.
     */
    public class ListRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView title;
        protected TextView subtitle;
        protected TextView detailText;
        private RelativeLayout min;
        private ImageView artist;
        protected LayoutInflater inflater = LayoutInflater.from(mContext);
        private ImageView folderIcon;
        public ListRowViewHolder(View view, Context context) {
            super(view);
            // The artist_list layout must contain vcvcvc, artist_pic and beredu; without beredu,
            // setOnClickListener throws a NullPointerException.
            this.title = (TextView) view.findViewById(R.id.vcvcvc);
            this.artist = (ImageView) view.findViewById(R.id.artist_pic);
            this.min = (RelativeLayout) view.findViewById(R.id.beredu);
            this.min.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getPosition returns the layout position at tap time, so the artist reflects the row
            // as currently drawn.
            ListItemsAl artistItem = listItemsList.get(getPosition());
            Intent i=new Intent(mContext, com.velvanex.musicvault.ArtistActivity.class);
            // The artist name travels under the "name" key of the extras bundle.
            Bundle g=new Bundle();
            g.putString("name",artistItem.getStatus());
            i.putExtras(g);
            mContext.startActivity(i);
        }
    }
}
