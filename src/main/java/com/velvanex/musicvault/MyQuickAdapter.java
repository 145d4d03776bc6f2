/*
 * Backs a RecyclerView with a list of ListItemsAl, inflating one list_quick_panel row per item and
 * filling it with the item's name and the bitmap returned by getProfilePic. The constructor stores
 * the caller's list object itself, so clearAdapter empties that same list. LoadImage is an
 * AsyncTask that loads album art in the background: it fills the shared
 * PlayerConstants.ALBUMB_LIST if that list is empty, and then puts either the art or a placeholder
 * into an ImageView. Binding writes poss, which LoadImage reads when its result comes back.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class MyQuickAdapter extends RecyclerView.Adapter<MyQuickAdapter.ListRowViewHolder>{

    private int focusedItem = 0;
    private int previousPosition=0;
    private List<ListItemsAl> listItemsList;
    private Context mContext;
    private Bitmap array;
    private Bitmap placeholderBitmap;
    private ImageView thumbnailView;
    private ListItemsAl currentItem;
    /**
     * Position of the most recent bind; LoadImage compares it with its own pos before showing the
     * art.
     */
    private int poss;
    public static final String POSITION = "positionrecy";
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    ArrayList<MediaItem> listOfSongs;
    public MyQuickAdapter(Context context, List<ListItemsAl> listItemsList) {
        this.listItemsList = listItemsList;
        mContext = context;
    }

    @Override
    public MyQuickAdapter.ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Inflated with no parent; the RecyclerView attaches the returned row view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_quick_panel, null);
        ListRowViewHolder mh = new ListRowViewHolder(v, mContext);
        return mh;
    }

    @Override
    public void onBindViewHolder(final ListRowViewHolder listRowViewHolder, final int i) {
        final ListItemsAl al = listItemsList.get(i);
        Log.d("new", i + "");

        listRowViewHolder.getLayoutPosition();
        // Recorded so that LoadImage tasks finishing later can see which row was bound last.
        this.poss = i;
        currentItem = listItemsList.get(i);
        listRowViewHolder.title.setText(currentItem.getName());
        placeholderBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.blurback);
        // The bitmap comes ready-made from the item, so binding does no loading of its own.
        listRowViewHolder.albumb.setImageBitmap(currentItem.getProfilePic());
        previousPosition = i;


    }



    /**
     * Holds its target view, album id, list position and fallback bitmap from the constructor, and
     * uses them after execute.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap>{

        private ImageView imageView;
        private int pos;
        private String path;
        private long albumId;
        private Bitmap placeholder;
        public LoadImage(ImageView imageView, long albumId, int pos, Bitmap placeholder) {
            this.imageView = imageView;
            this.pos = pos;
            this.albumId = albumId;
            this.placeholder = placeholder;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            // Loaded once on first use; later tasks reuse the shared list until it is empty again.
            if (PlayerConstants.ALBUMB_LIST.size() <= 0) {
                PlayerConstants.ALBUMB_LIST = UtilFunctions.getAlbumList(mContext);
            }
            ArrayList<MediaItem> listOfSongs = PlayerConstants.ALBUMB_LIST;
            // pos has to be smaller than the shared list's size, or get throws
            // IndexOutOfBoundsException.
            MediaItem item = listOfSongs.get(pos);
            // The result is also written to the adapter's array field, which every task writes.
            array = UtilFunctions.getAlbumart(mContext, albumId);
            return array;
        }
        @Override
        protected void onPostExecute(Bitmap result){


            // Runs on the main thread; a non-null result is shown and the view made visible,
            // otherwise the placeholder is set.
            if(result != null && imageView != null && (poss > pos-6 || poss < pos+6)){
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(result);
            }else{
                assert imageView != null;
                imageView.setImageBitmap(placeholder);
            }
        }


    }


    public void clearAdapter(){
        // Empties the list the caller passed in, then redraws with zero rows.
        listItemsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (null != listItemsList ? listItemsList.size() : 0);
    }

    /**
     * Looks up the title and image views once for each inflated row, so binding does not search
     * for them again.
     */
    public class ListRowViewHolder extends RecyclerView.ViewHolder {
        protected TextView title;
        protected LayoutInflater inflater = LayoutInflater.from(mContext);
        private ImageView albumb;
        private RelativeLayout min;
        public ListRowViewHolder(View view, Context context) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.name);
            this.albumb = (ImageView) view.findViewById(R.id.artimg);


        }



    }
}
