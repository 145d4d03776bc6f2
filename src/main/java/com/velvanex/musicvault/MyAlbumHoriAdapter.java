/*
 * Binds a list of albums to rows that show each album's name and its art. For every bind it clears
 * the row's image, tags the image view with the bound position and starts a LoadImage task. The
 * task fetches the art off the main thread, first filling the shared PlayerConstants.ALBUMB_LIST
 * if it is empty. On the main thread it compares the view's tag with its own position so that art
 * reaches only the row still showing that album.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyAlbumHoriAdapter extends RecyclerView.Adapter<MyAlbumHoriAdapter.ListRowViewHolder> {


    private Bitmap array;
    private int focusedItem = 0;
    private int previousPosition = 0;
    private Context mContext;
    private ListItemsAl currentItem;
    private ImageView thumbView;
    private List<ListItemsAl> listItemsList;
    private int boundPosition;
    private boolean loading = true;
    ArrayList<MediaItem> listOfSongs;
    private Bitmap placeholderBitmap;
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    /**
     * The adapter keeps the caller's list object, so changes to it either way are shared.
     */
    public MyAlbumHoriAdapter(Context context, List<ListItemsAl> listItemsList) {
        this.listItemsList = listItemsList;
        this.mContext = context;

    }


    /**
     * Loads one album's art in the background and applies it on the main thread if the view still
     * shows the same position.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private long albumId;
        private String path;


        private ImageView imv;
        private int pos;

        public LoadImage(ImageView imv, long albumId, int pos) {

            this.imv = imv;
            this.pos = pos;
            this.albumId = albumId;

        }

        @Override
        protected Bitmap doInBackground(Object... params) {


            // The shared album list is loaded only when it is empty; the list must hold more than
            // pos entries, or get below throws.
            if (PlayerConstants.ALBUMB_LIST.size() <= 0) {
                PlayerConstants.ALBUMB_LIST = UtilFunctions.getAlbumList(mContext);

            }
            final ArrayList<MediaItem> listOfSongs = PlayerConstants.ALBUMB_LIST;

            MediaItem data = listOfSongs.get(pos);

            // The bitmap is also written to the adapter-wide array field that all tasks share;
            // onPostExecute uses the returned value.
            array = UtilFunctions.getAlbumart(mContext, albumId);


            return array;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // A null result or a recycled view gets the blurback background; the mismatched case
            // sets only the background, leaving any image the view already shows.
            if (result != null && imv != null) {
                if (imv.getTag().equals(pos)) {
                    imv.setVisibility(View.VISIBLE);
                    imv.setImageBitmap(result);
                } else {
                    imv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.blurback));
                }

            } else {
                imv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.blurback));
            }

        }

    }

    @Override
    public ListRowViewHolder onCreateViewHolder(final ViewGroup viewGroup, int type) {
        // Inflated with no parent, so the row's layout parameters are not resolved against the
        // RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.albumb_list_hori, null);

        ListRowViewHolder holder = new ListRowViewHolder(v, mContext);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ListRowViewHolder listRowViewHolder, final int position) {

        final ListItemsAl al = listItemsList.get(position);

        Log.d("new", "" + position);
        listRowViewHolder.getLayoutPosition();
        // Clearing first keeps a recycled row from showing the previous album's art while its new
        // art loads.
        listRowViewHolder.albumb.setImageDrawable(null);


        // Holds only the most recently bound position.
        boundPosition = position;


        currentItem = listItemsList.get(position);
        listRowViewHolder.title.setText(currentItem.getName());

        // The view keeps the position it shows, so a late result does not put its art in a recycled row.
        listRowViewHolder.albumb.setTag(position);
        // One task per bind; execute runs tasks one after another, so fast scrolling queues them
        // up.
        new LoadImage(listRowViewHolder.albumb, currentItem.getID(), position).execute();

        if (placeholderBitmap != null) {
            listRowViewHolder.albumb.setImageBitmap(placeholderBitmap);
        }

        previousPosition = position;


    }


    /**
     * Plays the zom_in animation on the view; the forward flag does not change which animation
     * runs.
     */
    private void animate(View viewToAnimate, boolean forward) {

        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zom_in);

        viewToAnimate.startAnimation(animation);

    }


    /**
     * Empties the list the caller passed in, since the adapter holds that same object, then
     * redraws with no rows.
     */
    public void clearAdapter() {
        listItemsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != listItemsList ? listItemsList.size() : 0);
    }


    public class ListRowViewHolder extends RecyclerView.ViewHolder {
        protected LayoutInflater inflater = LayoutInflater.from(mContext);
        protected TextView title;
        private ImageView albumb;
        private RelativeLayout min;

        public ListRowViewHolder(View view, Context context) {
            super(view);


            title = (TextView) view.findViewById(R.id.name);
            albumb = (ImageView) view.findViewById(R.id.albumbim);

        }
    }

    private class AsyncCaller extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }


}
