/*
 * Backs a RecyclerView with a list of ListItemsAl. Each item becomes a list_quick_panel row that
 * shows the item's name and a genre picture picked at random from five drawables. The constructor
 * stores the caller's list object itself, so clearAdapter empties that same list. LoadImage is an
 * AsyncTask that fills the shared PlayerConstants.ALBUMB_LIST if that list is empty, loads album
 * art in the background, and then sets the art or a placeholder on an ImageView. Binding writes
 * poss, which LoadImage reads when its result comes back.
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

public class MyQuickAdapterPlay extends RecyclerView.Adapter<MyQuickAdapterPlay.ListRowViewHolder>{

    private int focusedItem = 0;
    private int previousPosition=0;
    private List<ListItemsAl> listItemsList;
    private Context mContext;
    private Bitmap array;
    private Bitmap placeholderBitmap;
    private ImageView thumbnailView;
    private ListItemsAl currentItem;
    /**
     * Position of the most recent bind; LoadImage compares it with its own pos.
     */
    private int poss;
    public static final String POSITION = "positionrecy";
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    ArrayList<MediaItem> listOfSongs;
    public MyQuickAdapterPlay(Context context, List<ListItemsAl> listItemsList) {
        this.listItemsList = listItemsList;
        mContext = context;
    }

    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Inflated with no parent; the RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_quick_panel, null);
        ListRowViewHolder mh = new ListRowViewHolder(v, mContext);
        return mh;
    }

    @Override
    public void onBindViewHolder(final ListRowViewHolder listRowViewHolder, final int i) {
        final ListItemsAl al = listItemsList.get(i);
        Log.d("new", i + "");

        listRowViewHolder.getLayoutPosition();
        // Recorded so that LoadImage tasks finishing later can see the last bound position.
        this.poss = i;
        currentItem = listItemsList.get(i);
        listRowViewHolder.title.setText(currentItem.getName());
        // Pick one of the five genre images at random
        Random r = new Random();
        int Low = 1;
        int High = 5;
        // nextInt(5) gives 0 to 4, and adding 1 gives 1 to 5; for example, a draw of 2 gives 3,
        // which selects genre3.
        int i1 = r.nextInt(High-Low+1) + Low;
        // Each of the values 1 to 5 maps to the genre drawable with the same number.
        if(i1==1) {
            listRowViewHolder.genreImage.setImageDrawable(mContext.getResources().getDrawable( R.drawable.genre1 ));
        }else  if(i1==2)
            listRowViewHolder.genreImage.setImageDrawable(mContext.getResources().getDrawable( R.drawable.genre2 ));
        else if(i1==3)
            listRowViewHolder.genreImage.setImageDrawable(mContext.getResources().getDrawable( R.drawable.genre3 ));
        else if(i1==4)
            listRowViewHolder.genreImage.setImageDrawable(mContext.getResources().getDrawable( R.drawable.genre4 ));
        else if(i1==5)
            listRowViewHolder.genreImage.setImageDrawable(mContext.getResources().getDrawable( R.drawable.genre5 ));

        previousPosition = i;


    }



    /**
     * Keeps its target view, album id, list position and fallback bitmap from the constructor, and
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
            // Fills the shared list once; later tasks read the same list until it is empty again.
            if (PlayerConstants.ALBUMB_LIST.size() <= 0) {
                PlayerConstants.ALBUMB_LIST = UtilFunctions.getAlbumList(mContext);
            }
            ArrayList<MediaItem> listOfSongs = PlayerConstants.ALBUMB_LIST;
            // pos has to be smaller than the shared list's size, or get throws
            // IndexOutOfBoundsException.
            MediaItem item = listOfSongs.get(pos);
            // Also writes the result to the adapter's array field, which every task writes.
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
        // Empties the caller's own list, then redraws with zero rows.
        listItemsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (null != listItemsList ? listItemsList.size() : 0);
    }

    /**
     * Looks up each row's title and image views once; the view with id artimg is used for the
     * genre picture.
     */
    public class ListRowViewHolder extends RecyclerView.ViewHolder {
        protected TextView title;
        protected LayoutInflater inflater = LayoutInflater.from(mContext);
        private ImageView genreImage;
        private RelativeLayout min;
        public ListRowViewHolder(View view, Context context) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.name);
            this.genreImage = (ImageView) view.findViewById(R.id.artimg);

        }



    }
}
