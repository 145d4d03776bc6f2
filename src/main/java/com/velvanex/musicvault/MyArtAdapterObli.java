/*
 * Lists artists in a RecyclerView whose rows alternate between two layouts: getItemViewType gives
 * 0 to even positions and 1 to odd ones, and onCreateViewHolder inflates artist_list_update or
 * artist_list_update2 to match. Binding sets the title from getStatus(), picks colours from the
 * "DARK" preference and asks LastFmClient for that artist's info. ImageLoader draws the third
 * artwork URL only if the holder still holds the position it was bound for. A tap opens
 * ArtistActivity with the name, and the nested LoadImage task shares the adapter's albumArt and
 * currentPosition fields.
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

public class MyArtAdapterObli extends RecyclerView.Adapter<MyArtAdapterObli.ListRowViewHolder> {

    /**
     * Not read or written anywhere in this class.
     */
    ArrayList<MediaItem> listOfSongs;
    private List<ListItemsAl> listItemsList;
    private Context mContext;
    private Bitmap albumArt;
    /**
     * Set by each bind to the bound position and read by LoadImage once its bitmap is ready.
     */
    private int currentPosition;
    private ListItemsAl currentItem;
    private Bitmap placeholderBitmap;

    /**
     * Stays 0 in this class, so only the first row is marked selected.
     */
    private int focusedItem = 0;
    private int previousPosition = 0;
    private String GRID = "grid";
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    /**
     * The two view types; their values are what onCreateViewHolder receives as i.
     */
    private int VIEW_TYPE1 = 0;
    private int VIEW_TYPE2 = 1;

    /**
     * Alternates by parity: position 4 gives VIEW_TYPE1 (0) and position 7 gives VIEW_TYPE2 (1),
     * so RecyclerView recycles even rows only into even rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (position % 2 == 0) {
            return VIEW_TYPE1;
        } else {
            return VIEW_TYPE2;
        }
    }


    /**
     * Stores the caller's list itself, so clearAdapter empties the caller's list as well.
     */
    public MyArtAdapterObli(Context context, List<ListItemsAl> al) {
        this.listItemsList = al;
        mContext = context;
    }


    @Override
    public MyArtAdapterObli.ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                           int i) {
        View v = null;
        ListRowViewHolder holder = null;

        mContext.getSharedPreferences(GRID, Context.MODE_PRIVATE);
        // Even and odd rows use different layouts
        if (i == VIEW_TYPE1) {
            // Both layouts must contain title, artist_pic and beredu, since one holder class
            // serves both view types.
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.artist_list_update,
                    null);
            holder = new ListRowViewHolder(v, mContext);

        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.artist_list_update2,
                    null);
            holder = new ListRowViewHolder(v, mContext);

        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final ListRowViewHolder listRowViewHolder, final int i) {
        final ListItemsAl listItems = listItemsList.get(i);
        // A rebound holder gets false here unless it lands on focusedItem, which removes stale
        // selection.
        listRowViewHolder.itemView.setSelected(focusedItem == i);
        final int id = listRowViewHolder.getLayoutPosition();
        currentPosition = i;
        currentItem = listItemsList.get(i);

        // getStatus() carries the artist name, used for the title, the Last.fm query and the tap
        // extra.
        listRowViewHolder.title.setText(currentItem.getStatus());

        // Missing preference counts as dark, because the default passed is true.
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
                    // get(2) needs at least three artwork entries; an empty URL restores the
                    // default picture.
                    if (artist.mArtwork.get(2).mUrl.equals("")||artist.mArtwork.get(2).mUrl.equals(null))
                    {
                        listRowViewHolder.artist.setImageDrawable(mContext.getResources().getDrawable(R.drawable.artist_back));
                    }
                    else
                    {
                        // Memory and disk caching let a recycled row show the same artist's image
                        // again without a new download; blurback is shown if the download fails.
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
     * Creates a fresh zom_in animation per call and starts it on the given view.
     */
    private void animate(View viewToAnimate, boolean forward) {
        {
            Animation bottomUp = AnimationUtils.loadAnimation(mContext,
                    R.anim.zom_in);
            viewToAnimate.startAnimation(bottomUp);
        }
    }


    /**
     * Clears the shared list and notifies so the RecyclerView drops every row.
     */
    public void clearAdapter() {
        listItemsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Guards a null list by reporting zero rows.
        return (null != listItemsList ? listItemsList.size() : 0);
    }


    class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private ImageView imv;
        private String path;
        private int pos;
        private long albumId;
        private Bitmap fallbackBitmap;

        /**
         * pos indexes PlayerConstants.ARTIST; albumId selects the art that is loaded.
         */
        public LoadImage(ImageView imv, long albumId, int pos, Bitmap fallbackBitmap) {
            this.imv = imv;
            this.pos = pos;
            this.albumId = albumId;
            this.fallbackBitmap = fallbackBitmap;
        }


        @Override
        protected Bitmap doInBackground(Object... params) {
            // The static ARTIST list is filled once from UtilFunctions.getAlbumList when empty and
            // reused by later tasks.
            if (PlayerConstants.ARTIST.size() <= 0) {
                PlayerConstants.ARTIST = UtilFunctions.getAlbumList(mContext);

            }
            ArrayList<MediaItem> SONG_ALBUM = PlayerConstants.ARTIST;
            // Throws IndexOutOfBoundsException when pos is past the end of ARTIST.
            MediaItem album = SONG_ALBUM.get(pos);
            // Writes the adapter-wide albumArt field from the background thread before returning
            // the same bitmap.
            albumArt = UtilFunctions.getAlbumart(mContext, albumId);
            return albumArt;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // With no bitmap, the else branch puts fallbackBitmap into the view.
            if (null != result && imv != null
                    && (currentPosition > pos - 6 || currentPosition < pos + 6)) {
                imv.setVisibility(View.VISIBLE);
                imv.setImageBitmap(result);
            } else {
                assert imv != null;
                imv.setImageBitmap(this.fallbackBitmap);
            }
        }
    }

    public class ListRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView title;
        protected TextView subtitle;
        protected TextView detailText;
        /**
         * Clickable container of the row; its background is swapped between the two ripple
         * drawables on each bind.
         */
        private RelativeLayout min;
        private ImageView artist;
        protected LayoutInflater inflater = LayoutInflater.from(mContext);
        private ImageView folderIcon;

        public ListRowViewHolder(View view, Context context) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title);
            this.artist = (ImageView) view.findViewById(R.id.artist_pic);
            this.min = (RelativeLayout) view.findViewById(R.id.beredu);
            // The listener goes on beredu; if either layout lacks that id, the constructor throws
            // a NullPointerException.
            this.min.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the list at the tap-time layout position, so a list changed without a notify
            // call can open a different artist or throw.
            ListItemsAl artistItem = listItemsList.get(getPosition());
            Intent i = new Intent(mContext, com.velvanex.musicvault.ArtistActivity.class);
            Bundle g = new Bundle();
            // The name goes to ArtistActivity under the "name" key.
            g.putString("name", artistItem.getStatus());
            i.putExtras(g);
            mContext.startActivity(i);
        }
    }
}
