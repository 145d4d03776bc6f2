/*
 * Shows music folders in a RecyclerView and supplies section text to a FastScroller. Each
 * ListItems entry gives a path in getName(), a track count in getStatus() and a detail line in
 * getProfilePic(); binding turns the path into its last segment for the title. The "DARK"
 * preference picks text colours, backgrounds, ripple and folder icon. getSectionText hands the
 * scroller the first character of the full name. A tap opens FolderActivity with the full path,
 * and the nested LoadImage task loads album art by id through UtilFunctions.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.Intent;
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

public class MyCheelaAdapter extends RecyclerView.Adapter<MyCheelaAdapter.ListRowViewHolder> implements FastScroller.SectionIndexer {

    ArrayList<MediaItem> listOfSongs;
    /**
     * Held by reference from the constructor; clearAdapter empties this same list object.
     */
    private List<ListItems> listItemsList;
    private Context mContext;
    private Bitmap albumArt;
    /**
     * Updated on every bind and read by LoadImage when deciding to show its bitmap.
     */
    private int currentPosition;
    private ListItems currentItem;

    /**
     * Never reassigned here, so only position 0 is drawn selected.
     */
    private int focusedItem = 0;
    private int previousPosition = 0;


    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    public MyCheelaAdapter(Context context, List<ListItems> al) {
        this.listItemsList = al;
        mContext = context;


    }


    @Override
    public MyCheelaAdapter.ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                                int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cheelalist,
                null);

        final ListRowViewHolder listrowHolder = new ListRowViewHolder(v, mContext);
        // i is the view type here, always 0 since this adapter has one type, so this reads the
        // first entry.
        currentItem = listItemsList.get(i);

        return listrowHolder;
    }


    @Override
    public void onBindViewHolder(final ListRowViewHolder listRowViewHolder, final int i) {
        final ListItems listItems = listItemsList.get(i);
        listRowViewHolder.itemView.setSelected(focusedItem == i);
        final int id = listRowViewHolder.getLayoutPosition();
        currentPosition = i;
        currentItem = listItemsList.get(i);
        // Show only the last path segment as the folder name
        int last = currentItem.getName().lastIndexOf("/");
        String name = currentItem.getName().substring(last + 1,currentItem.getName().length());
        listRowViewHolder.title.setText(name);
        // A status of "12" shows as "12 tracks".
        listRowViewHolder.subtitle.setText(currentItem.getStatus()+" tracks");
        listRowViewHolder.detailText.setText(currentItem.getProfilePic());
        listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.www));

        // The "dark" key defaults to true, so dark colours and the white folder icon apply until
        // it is set to false.
        if (mContext.getSharedPreferences("DARK", Context.MODE_PRIVATE).getBoolean("dark", true))
        {
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.white_gg));
            // main and sub take opposite colours in each theme: black over white when dark, white
            // over black when light.
            listRowViewHolder.main.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            listRowViewHolder.sub.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.min.setBackgroundDrawable((mContext.getResources().getDrawable(R.drawable.ripple_custom)));
            listRowViewHolder.subtitle.setTextColor(mContext.getResources().getColor(R.color.white_ggg));
            listRowViewHolder.detailText.setTextColor(mContext.getResources().getColor(R.color.white_ggg));
            listRowViewHolder.folderIcon.setImageDrawable(mContext.getResources().getDrawable((R.drawable.folder_white)));

        }
        else
        {
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.black_gg));
            listRowViewHolder.main.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.sub.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            listRowViewHolder.min.setBackgroundDrawable((mContext.getResources().getDrawable(R.drawable.ripple_white)));
            listRowViewHolder.subtitle.setTextColor(mContext.getResources().getColor(R.color.black_ggg));
            listRowViewHolder.detailText.setTextColor(mContext.getResources().getColor(R.color.black_ggg));
            listRowViewHolder.folderIcon.setImageDrawable(mContext.getResources().getDrawable((R.drawable.folder)));
        }

        previousPosition = i;
    }

    private void animate(View viewToAnimate, boolean forward) {
        {
            Animation bottomUp = AnimationUtils.loadAnimation(mContext,
                    R.anim.zom_in);
            viewToAnimate.startAnimation(bottomUp);
        }
    }


    /**
     * Clears the shared list and redraws, leaving zero rows.
     */
    public void clearAdapter() {
        listItemsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return (null != listItemsList ? listItemsList.size() : 0);
    }


    @Override
    public String getSectionText(int position) {
        // Also overwrites the shared currentItem field that binds use.
        currentItem = listItemsList.get(position);

        // Uses the full name, not the last segment: "/storage/music/Rock" gives "/". An empty name
        // throws StringIndexOutOfBoundsException.
        return String.valueOf(currentItem.getName().charAt(0));
    }

    class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private ImageView imv;
        private String path;
        private int pos;
        private long albumId;

        public LoadImage(ImageView imv, long albumId, int pos) {
            this.imv = imv;
            this.pos = pos;
            this.albumId = albumId;
        }


        @Override
        protected Bitmap doInBackground(Object... params) {
            // Fills the static SONGS_LIST from UtilFunctions.getAlbumList only when it is empty.
            if (PlayerConstants.SONGS_LIST.size() <= 0) {
                PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumList(mContext);

            }
            ArrayList<MediaItem> Songs = PlayerConstants.ALBUMB_LIST;
            // Logs the position under the tag "as" on each run.
            Log.d("as", "ontheway  " + pos );
            albumArt = UtilFunctions.getAlbumart(mContext, albumId);

            return albumArt;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result falls to the else branch.
            if (null != result && imv != null
                    && (currentPosition > pos - 2 || currentPosition < pos + 2)) {
                imv.setVisibility(View.VISIBLE);
                imv.setImageBitmap(result);
            } else {

                // The track drawable goes in as a background, so it sits behind any bitmap the
                // view already shows.
                imv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.track));
            }
        }
    }

    /**
     * A tap on a row opens the folder screen for that folder's path. The cheelalist layout must
     * provide every id looked up below, or binding throws on a null view.
     */
    public class ListRowViewHolder extends RecyclerView.ViewHolder {
        protected TextView title;
        protected TextView subtitle;
        protected TextView detailText;
        /**
         * min takes the click listener and the ripple; main and sub get the theme's background
         * colours.
         */
        private RelativeLayout min,main,sub;

        protected LayoutInflater inflater = LayoutInflater.from(mContext);
        private ImageView folderIcon;

        public ListRowViewHolder(View view, Context context) {
            super(view);

            // All seven views are looked up by id once, when the holder is created.
            this.title = (TextView) view.findViewById(R.id.songname);
            this.subtitle = (TextView) view.findViewById(R.id.wwww);
            this.detailText = (TextView) view.findViewById(R.id.arrtrec);
            this.min = (RelativeLayout) view.findViewById(R.id.mainin);
            this.main = (RelativeLayout) view.findViewById(R.id.main_content);
            this.sub = (RelativeLayout) view.findViewById(R.id.sub_content);
            this.folderIcon = (ImageView) view.findViewById(R.id.fold);

            min.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, FolderActivity.class);
                    // getAdapterPosition is read at tap time, and the extra carries the full path
                    // from getName(), not the shortened title.
                    i.putExtra("name", listItemsList.get(getAdapterPosition()).getName());
                    mContext.startActivity(i);
                }
            });

        }

    }
}
