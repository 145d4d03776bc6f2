/*
 * Shows albums as rows with a name, art loaded in the background, a marker on the last opened
 * album and colours chosen by the dark-mode preference. Each bind decodes a placeholder, tags the
 * image view with its position and starts LoadImage, which falls back to that placeholder when the
 * art is missing or the row has been recycled. The opened album's index is kept in the
 * "positionrecy" preferences under "pos". A row click writes the clicked position there, redraws
 * every row so the marker moves, and opens AlbumActivity for that album.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class MyAlbumbAdapter extends RecyclerView.Adapter<MyAlbumbAdapter.ListRowViewHolder> {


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
    /**
     * The placeholder Bitmap decoded from resources.
     */
    private Bitmap placeholderBitmap;
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    /**
     * Name of the preferences file holding the last opened album index; the default of 0 marks the
     * first row before any click.
     */
    public static final String POSITION = "positionrecy";

    public MyAlbumbAdapter(Context context, List<ListItemsAl> listItemsList) {
        this.listItemsList = listItemsList;
        this.mContext = context;

    }


    /**
     * Fetches one album's art off the main thread and falls back to the placeholder it was given
     * when the art is null or the view now shows another position.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private long albumId;
        private Bitmap placeholder;
        private String path;

        private ImageView imv;
        private int pos;

        public LoadImage(ImageView imv, long albumId, int pos, Bitmap placeholder) {

            this.imv = imv;
            this.pos = pos;
            this.albumId = albumId;
            this.placeholder = placeholder;

        }

        @Override
        protected Bitmap doInBackground(Object... params) {


            // Fills the shared album list once, when it is empty, so later screens find it loaded.
            if (PlayerConstants.ALBUMB_LIST.size() <= 0) {
                PlayerConstants.ALBUMB_LIST = UtilFunctions.getAlbumList(mContext);

            }
            ArrayList<MediaItem> listOfSongs = PlayerConstants.ALBUMB_LIST;

            array = UtilFunctions.getAlbumart(mContext, albumId);


            return array;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            if (result != null && imv != null) {
                // If a view bound to position 3 is rebound to 10 before the task for 3 finishes,
                // the tag reads 10, so the task for 3 shows the placeholder; the task for 10 runs
                // after it and then sets the right art.
                if (imv.getTag().equals(pos)) {

                    imv.setVisibility(View.VISIBLE);
                    imv.setImageBitmap(result);
                } else {
                    assert imv != null;
                    imv.setImageBitmap(placeholder);

                }

            } else {
                assert imv != null;
                imv.setImageBitmap(placeholder);

            }

        }

    }

    @Override
    public ListRowViewHolder onCreateViewHolder(final ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.albumb_list, null);

        ListRowViewHolder holder = new ListRowViewHolder(v, mContext);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ListRowViewHolder listRowViewHolder, final int position) {

        final ListItemsAl al = listItemsList.get(position);

        Log.d("new", "" + position);
        listRowViewHolder.getLayoutPosition();
        listRowViewHolder.albumb.setImageDrawable(null);


        boundPosition = position;


        currentItem = listItemsList.get(position);
        listRowViewHolder.title.setText(currentItem.getName());

        // A fresh placeholder bitmap is decoded on every bind and handed to that bind's task.
        placeholderBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.blurback);


        // The view keeps the position it shows, so a late result does not put its art in a recycled row.
        listRowViewHolder.albumb.setTag(position);
        new LoadImage(listRowViewHolder.albumb, currentItem.getID(), position, placeholderBitmap).execute();


        // Exactly one row at a time shows the marker: the one whose position equals the saved
        // "pos".
        if (mContext.getSharedPreferences(POSITION, 0).getInt("pos", 0) == position) {
            listRowViewHolder.hide.setVisibility(View.VISIBLE);
        } else {
            listRowViewHolder.hide.setVisibility(View.GONE);

        }

        // The dark flag defaults to true; only the light branch changes the outline drawable.
        if (mContext.getSharedPreferences("DARK", 0).getBoolean("dark", true)) {
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.white_gg));
            listRowViewHolder.title.setBackgroundColor(mContext.getResources().getColor(R.color.black));

            listRowViewHolder.min.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_custom));

        } else {
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.black_gg));
            listRowViewHolder.title.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.min.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_white));
            listRowViewHolder.outline.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.thumb2));
        }

        previousPosition = position;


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
        private ImageView hide;
        private ImageView outline;


        public ListRowViewHolder(View view, Context context) {
            super(view);

            title = (TextView) view.findViewById(R.id.name);
            albumb = (ImageView) view.findViewById(R.id.albumbim);
            hide = (ImageView) view.findViewById(R.id.hide);
            min = (RelativeLayout) view.findViewById(R.id.mini);
            outline = (ImageView) view.findViewById(R.id.outline);
            // The listener is set once per holder and reads getAdapterPosition at click time, so
            // it follows the row's current position after recycling.
            min.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The album opened is the one marked under "pos".
                    int position = getAdapterPosition();
                    // commit writes synchronously, so the rebinds triggered next already read the
                    // new position and move the marker.
                    mContext.getSharedPreferences(POSITION, 0).edit().putInt("pos", position).commit();
                    notifyDataSetChanged();
                    ListItemsAl album = listItemsList.get(position);
                    Intent i = new Intent(mContext, AlbumActivity.class);
                    Bundle b = new Bundle();
                    b.putString("name", album.getName());
                    b.putString("status", "");
                    // AlbumActivity gets the album name, an empty status and the album id under
                    // the key "fdfd".
                    b.putLong("fdfd", album.getID());
                    i.putExtras(b);
                    mContext.startActivity(i);
                }
            });
        }
    }
}
