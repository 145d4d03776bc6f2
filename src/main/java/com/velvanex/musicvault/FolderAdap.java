/*
 * Lists a set of path strings in a RecyclerView and supplies fast-scroll labels. Each row gets the
 * string as its title and an icon picked from the string's extension. The list passed to the
 * constructor is shown as it is, and clearAdapter empties it in place. LoadImage is a background
 * task that loads album art for an album id and shows it in the ImageView it was given, writing it
 * to the adapter's shared albumArt field on the way.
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

public class FolderAdap extends RecyclerView.Adapter<FolderAdap.ListRowViewHolder> implements FastScroller.SectionIndexer {
    //Items to show on list
    private ArrayList<String> rootPaths;
    public class ListRowViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        protected TextView title;
        protected TextView artistLabel;
        protected TextView durationLabel;
        protected LayoutInflater inflater = LayoutInflater.from(mContext);
        private RelativeLayout rowLayout;

        public ListRowViewHolder(View view, Context context) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.songname);
            this.icon = (ImageView) view.findViewById(R.id.drawable_icon);

        }
    }

    private List<ListItemsFolder> listItemsList;
    private ListItemsFolder currentItem;
    private Context mContext;
    private int boundPosition;
    ArrayList<MediaItem> listOfSongs;
    private int focusedItem = 0;
    private Bitmap albumArt;

    public FolderAdap(Context context, ArrayList<String> root) {



        this.mContext = context;


        // The caller's list is stored by reference, so later changes to it show after
        // notifyDataSetChanged, and clearAdapter empties the caller's list too.
        this.rootPaths = root;

    }

    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the root layout params from custom_folder are not
        // applied to the row.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_folder, null);
        FolderAdap.ListRowViewHolder viewHolder = new FolderAdap.ListRowViewHolder(v,mContext);
        return viewHolder;


    }

    @Override
    public void onBindViewHolder(final ListRowViewHolder listRowViewHolder, int i) {


        // Only the row at focusedItem, which starts at 0, is drawn as selected.
        listRowViewHolder.itemView.setSelected(focusedItem == i);
        int id = listRowViewHolder.getLayoutPosition();

        listRowViewHolder.title.setText(rootPaths.get(i));

        // Names are lowercased before the test, so "Track.MP3" becomes "track.mp3" and gets the
        // song icon. Anything without one of these audio endings, folder names included, gets the
        // folder icon.
        if (rootPaths.get(i).toLowerCase().endsWith(".MP3") || rootPaths.get(i).toLowerCase().endsWith(".mp3") || rootPaths.get(i).toLowerCase().endsWith(".m4a") || rootPaths.get(i).toLowerCase().endsWith(".aac")|| rootPaths.get(i).toLowerCase().endsWith(".ogg") || rootPaths.get(i).toLowerCase().endsWith(".wav")) {



            listRowViewHolder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.song));
        }else{
            listRowViewHolder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.folder_white));

        }

        listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.www));

    }
    public void clearAdapter() {
        rootPaths.clear();

        // A full data-set change is signalled because every row is gone at once.
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return rootPaths.size();
    }
    @Override
    public String getSectionText(int pos) {

        // The fast-scroll label is the first character of the row's name, and an empty name throws.
        return String.valueOf(rootPaths.get(pos).charAt(0));
    }

    int pastVisiblesItems, visibleItemCount, totalItemCount;



    class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private ImageView imageView;
        private String path;
        private int pos;
        private long albumId;

        public LoadImage(ImageView imv, long albumId, int pos) {
            this.imageView = imv;
            this.pos = pos;
            this.albumId = albumId;
        }

        /**
         * Runs off the UI thread. It fills PlayerConstants.SONGS_LIST from
         * UtilFunctions.getAlbumList only when that list is empty, then loads the art for albumId.
         */
        protected Bitmap doInBackground(Object... params) {

            if (PlayerConstants.SONGS_LIST.size() <= 0) {
                PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumList(mContext);
            }

            ArrayList<MediaItem> songsFMP = PlayerConstants.ALBUMB_LIST;
            Log.d("as","ontheway  "+pos);

            // The bitmap also goes into the adapter-wide albumArt field, which every running
            // LoadImage overwrites.
            albumArt = UtilFunctions.getAlbumart(mContext, albumId);

            return albumArt;

        }

        /**
         * Runs on the UI thread with the loaded bitmap. A null result falls to the else branch,
         * which shows the track drawable as the view's background instead.
         */
        protected void onPostExecute(Bitmap result) {
            if(result!=null && imageView!=null) {


               if(boundPosition>pos-2||boundPosition<pos+2){

                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(result);

                }

            }else{

                imageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.track));
            }
        }
    }

}
