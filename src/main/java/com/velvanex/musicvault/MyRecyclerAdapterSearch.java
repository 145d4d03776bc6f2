/*
 * Binds search results to a RecyclerView. Each row shows an item's name, status and profile-pic
 * text, colored by the "dark" flag in the "DARK" preferences; the dark palette applies unless the
 * flag is stored as false. Items come in through the constructor and are shown in the order given.
 * getSectionText feeds the fast scroller with each name's first character. The nested LoadImage
 * task can fetch album art for an ImageView in the background.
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

import static com.velvanex.musicvault.PlayerConstants.ALBUMB_LIST;
import static com.velvanex.musicvault.PlayerConstants.SONGS_LIST;

/**
 * The list is held by reference, so clearAdapter also empties the caller's list.
 */
public class MyRecyclerAdapterSearch extends RecyclerView.Adapter<MyRecyclerAdapterSearch.ListRowViewHolder> implements FastScroller.SectionIndexer{
    private List<ListItems> listItemsList;
    private ListItems currentItem;
    private Context mContext;
    private int focusedItem = 0;
    /**
     * Position of the most recently bound row; LoadImage compares it with its own position when a
     * bitmap arrives.
     */
    private int boundPosition;
    private Bitmap array;
    private int previousPosition = 0;
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    ArrayList<MediaItem> listOfSongs;

    public MyRecyclerAdapterSearch(Context context,List<ListItems> listItemsList) {
        this.listItemsList = listItemsList;
        this.mContext = context;
    }

    @Override
        public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_list_edge,null);
            ListRowViewHolder listRowViewHolder=new ListRowViewHolder(v,mContext);
            currentItem = listItemsList.get(i);
            return listRowViewHolder;
    }
    @Override
    public void onBindViewHolder(final ListRowViewHolder listRowViewHolder,final int i) {
        ListItems songs = listItemsList.get(i);



        // A row is marked selected only when its position equals focusedItem, which starts at 0.
        listRowViewHolder.itemView.setSelected(focusedItem == i);
        int adapterPosition = listRowViewHolder.getLayoutPosition();

        boundPosition=i;

        currentItem = listItemsList.get(i);
        listRowViewHolder.title.setText(currentItem.getName());
        // The item's status and profile-pic strings fill the two secondary text lines, which come
        // from the wwww and arrtrec views.
        listRowViewHolder.statusText.setText(currentItem.getStatus());
        listRowViewHolder.profileText.setText(currentItem.getProfilePic());

        // Both branches set every colored view, because a recycled holder may still carry the
        // other palette.
        if (mContext.getSharedPreferences("DARK", Context.MODE_PRIVATE).getBoolean("dark", true)) {
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.white_gg));
            listRowViewHolder.main.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            listRowViewHolder.sub.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.min.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_custom));
            listRowViewHolder.statusText.setTextColor(mContext.getResources().getColor(R.color.white_ggg));
            listRowViewHolder.profileText.setTextColor(mContext.getResources().getColor(R.color.white_ggg));


        } else {
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.black_gg));
            listRowViewHolder.main.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.sub.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            listRowViewHolder.min.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_white));
            listRowViewHolder.statusText.setTextColor(mContext.getResources().getColor(R.color.black_ggg));
            listRowViewHolder.profileText.setTextColor(mContext.getResources().getColor(R.color.black_ggg));
        }


        previousPosition = i;
    }

    @Override
    public String getSectionText(int position) {
            currentItem = listItemsList.get(position);
            return String.valueOf(currentItem.getName().charAt(0));
    }

    /**
     * Looks up the row's views once per holder, so binding only has to set text and colors.
     */
    public class ListRowViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        protected TextView title,statusText,profileText;
        protected LayoutInflater inflater = LayoutInflater.from(mContext);
        private RelativeLayout min,main,sub;

        public ListRowViewHolder(View view, final Context context) {
            super(view);

            title = (TextView) view.findViewById(R.id.songname);
            statusText=(TextView)view.findViewById(R.id.wwww);
            profileText=(TextView)view.findViewById(R.id.arrtrec);
            min = (RelativeLayout) view.findViewById(R.id.mainin);
            main=(RelativeLayout)view.findViewById(R.id.main_content);
            sub=(RelativeLayout)view.findViewById(R.id.sub_content);
        }
    }

    @Override
    public int getItemCount() {
            // A null list counts as empty.
            return (null != listItemsList ? listItemsList.size() : 0);
    }


    /**
     * Fetches album art for albumId in the background. It first fills SONGS_LIST if that list is
     * empty, and keeps the result in the shared array field as well as returning it.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private String path;
        private int pos;
        private ImageView imv;
        private long albumId;

        public LoadImage(ImageView imv,long albumId,int pos) {
            this.imv = imv;
            this.pos=pos;
            this.albumId=albumId;
        }
        @Override
        protected Bitmap doInBackground(
                Object... arg0) {



            if(SONGS_LIST.size()<=0){
                SONGS_LIST=UtilFunctions.getAlbumList(mContext);
            }
            ArrayList<MediaItem> alb=ALBUMB_LIST;
            Log.d("as","ontheway  "+pos);

            array = UtilFunctions.getAlbumart(mContext,albumId);//get album art
            return array;

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Shows the bitmap when both it and the view exist; otherwise the track drawable
            // becomes the background.
            if (result != null && imv != null && (boundPosition > pos-2 || boundPosition<pos+2)) {
                imv.setVisibility(View.VISIBLE);
                imv.setImageBitmap(result);
            } else {
                imv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.track));
            }
        }

    }

    /**
     * Plays the zom_in animation on the given view.
     */
    private void animate(View viewToAnimate, boolean forward) {
        Animation bottomUp = AnimationUtils.loadAnimation(mContext,
                R.anim.zom_in);
        viewToAnimate.startAnimation(bottomUp);
    }

    /**
     * Clears the held list and redraws all rows.
     */
    public void clearAdapter(){
        listItemsList.clear();
        notifyDataSetChanged();
    }
}
