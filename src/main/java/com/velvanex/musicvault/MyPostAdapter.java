/*
 * Shows a list of ListItemsPost as rows with a name, a comment, a type, expiry hours, a language,
 * who shared it and a genre icon picked at random. Rows are coloured dark or light from the "DARK"
 * preference. onBindViewHolder is the only place rows are filled; the holder just looks up views
 * and attaches no listeners. clearAdapter empties the caller's list, and getSectionText feeds the
 * fast scroller from the same list.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implements FastScroller.SectionIndexer so the fast-scroll bubble can show the first letter of a
 * row's name.
 */
public class MyPostAdapter extends RecyclerView.Adapter<MyPostAdapter.ListRowViewHolder> implements FastScroller.SectionIndexer {
    /**
     * The caller's list is held by reference, so clearAdapter also empties the list the caller
     * passed in.
     */
    private List<ListItemsPost> listItemsList;
    private Context mContext;
    private ListItemsPost currentItem;
    private int focusedItem = 0;
    private int previousPosition = 0;
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    private boolean loading = true;
    ArrayList<MediaItem> listOfSongs;


    private MediaItem mediaItem;


    /**
     * Stable ids are off, so RecyclerView matches rows by position rather than by item id.
     */
    public MyPostAdapter(Context context, List<ListItemsPost> listItemsList) {
        this.listItemsList = listItemsList;
        this.mContext = context;
        setHasStableIds(false);

    }


    /**
     * Inflates custom_list_post; all row content is filled in onBindViewHolder.
     */
    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.custom_list_post, null);

        ListRowViewHolder holder = new ListRowViewHolder(view, mContext);
        currentItem = listItemsList.get(i);
        return holder;
    }


    @Override
    public void onBindViewHolder(final ListRowViewHolder listRowViewHolder, final int i) {

        // focusedItem stays 0, so only the row at position 0 is bound as selected.
        listRowViewHolder.itemView.setSelected(focusedItem == i);
        listRowViewHolder.getLayoutPosition();
        boundPosition = i;


        currentItem = listItemsList.get(i);
        listRowViewHolder.title.setText(currentItem.getName());
        listRowViewHolder.commentView.setText(currentItem.getComment());
        // Each label joins a string resource prefix with the item's value; an expiry of 12 shows
        // the expires_in text followed by "12 hrs".
        listRowViewHolder.typeView.setText((mContext.getString(R.string.type)) + currentItem.getType());
        listRowViewHolder.expires.setText((mContext.getString(R.string.expires_in)) + currentItem.getExpires() + " hrs");
        listRowViewHolder.language.setText(currentItem.getLanguage());
        listRowViewHolder.upload.setText((mContext.getString(R.string.shared_by)) + currentItem.getUpload());

        // Pick one of the five genre icons at random
        Random rand = new Random();
        // nextInt(5) gives 0 to 4, so number is 1 to 5 and exactly one branch runs. A new Random
        // is made on each bind, so a row's icon can change each time it is rebound.
        int number = rand.nextInt(5) + 1;
        if (number == 1) {
            listRowViewHolder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.genre1));
        } else if (number == 2) {
            listRowViewHolder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.genre2));

        } else if (number == 3) {
            listRowViewHolder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.genre3));

        } else if (number == 4) {
            listRowViewHolder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.genre4));
        } else if (number == 5) {
            listRowViewHolder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.genre5));


        }


        // The "dark" flag defaults to true, so the dark colours apply until the preference is set
        // to false.
        if ((mContext.getSharedPreferences("DARK", mContext.MODE_PRIVATE)).getBoolean("dark", true)) {
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.commentView.setTextColor(mContext.getResources().getColor(R.color.white_ggg));
            listRowViewHolder.typeView.setTextColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.expires.setTextColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.language.setTextColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.upload.setTextColor(mContext.getResources().getColor(R.color.white));

            listRowViewHolder.main.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            listRowViewHolder.sub.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.commentView.setTextColor(mContext.getResources().getColor(R.color.white_ggg));


        } else {
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.black_gg));
            listRowViewHolder.main.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.sub.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            listRowViewHolder.commentView.setTextColor(mContext.getResources().getColor(R.color.black_ggg));
            listRowViewHolder.typeView.setTextColor(mContext.getResources().getColor(R.color.black));
            listRowViewHolder.expires.setTextColor(mContext.getResources().getColor(R.color.black));
            listRowViewHolder.language.setTextColor(mContext.getResources().getColor(R.color.black));
            listRowViewHolder.upload.setTextColor(mContext.getResources().getColor(R.color.black_ggg));




            listRowViewHolder.min.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_white));
            listRowViewHolder.commentView.setTextColor(mContext.getResources().getColor(R.color.black_ggg));

        }

        previousPosition = i;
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
     * Last position passed to onBindViewHolder; LoadImage compares it with its own position.
     */
    private int boundPosition;

    /**
     * Fetches an album's art bitmap off the UI thread through UtilFunctions.getAlbumart and sets
     * it on the ImageView in onPostExecute.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private ImageView imv;
        private int pos;
        private long albumId;
        private String path;


        public LoadImage(ImageView imv, long albumId, int position) {
            this.imv = imv;
            this.pos = position;
            this.albumId = albumId;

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
            if (result != null && imv != null && (boundPosition > pos - 2 || boundPosition < pos + 2)) {
                imv.setVisibility(View.VISIBLE);
                imv.setImageBitmap(result);

            } else {
                imv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.track));

            }


        }
    }

    /**
     * Caches the row's views so onBindViewHolder can fill them without looking them up again.
     */
    public class ListRowViewHolder extends RecyclerView.ViewHolder {
        protected TextView title;
        protected TextView commentView;
        protected TextView typeView;
        private ImageView icon;
        protected TextView expires;
        protected TextView language;
        protected TextView upload;

        private RelativeLayout main;
        private RelativeLayout sub;
        private RelativeLayout min;
        protected LayoutInflater inflater;


        public ListRowViewHolder(View itemView, Context context) {

            super(itemView);
            // Built from the adapter's mContext, not from the context parameter.
            inflater = LayoutInflater.from(mContext);

            title = (TextView) itemView.findViewById(R.id.name);
            commentView = (TextView) itemView.findViewById(R.id.comment);
            typeView = (TextView) itemView.findViewById(R.id.type);
            min = (RelativeLayout) itemView.findViewById(R.id.mainin);
            main = (RelativeLayout) itemView.findViewById(R.id.main_content);
            sub = (RelativeLayout) itemView.findViewById(R.id.sub_content);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            expires = (TextView) itemView.findViewById(R.id.expires);
            language = (TextView) itemView.findViewById(R.id.language);
            upload = (TextView) itemView.findViewById(R.id.uploaded_by);


        }

    }
}
