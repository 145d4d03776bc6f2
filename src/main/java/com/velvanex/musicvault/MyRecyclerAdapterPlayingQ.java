/*
 * Binds the playing queue to a RecyclerView and lets the user edit it or jump within it. Each row
 * shows an item's name in a light or dark palette chosen by the "dark" flag of the "DARK"
 * preferences. A visualizer appears only on the row at SONG_NUMBER, and only while SONG_PAUSED is
 * false. addSongTo, removeSongAt and removeSongAtSwipe change the adapter list and the shared
 * PlayerConstants queue at the same index, then point the list for the current source at that
 * queue. A tap on a row records the choice in the "noti" preferences, starts SongService and sends
 * an UPDATE broadcast.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import static com.velvanex.musicvault.PlayerConstants.ALBUMB;
import static com.velvanex.musicvault.PlayerConstants.ALBUMB_LIST;
import static com.velvanex.musicvault.PlayerConstants.GENRE_SONGS;
import static com.velvanex.musicvault.PlayerConstants.PLAYING_QUEUE;
import static com.velvanex.musicvault.PlayerConstants.PLAYING_QUEUE_FOLDERS;
import static com.velvanex.musicvault.PlayerConstants.PLAYL;
import static com.velvanex.musicvault.PlayerConstants.SONGFOLDER;
import static com.velvanex.musicvault.PlayerConstants.SONGS_LIST;
import static com.velvanex.musicvault.PlayerConstants.SONG_LIST_ART;
import static com.velvanex.musicvault.PlayerConstants.SONG_NUMBER;
import static com.velvanex.musicvault.PlayerConstants.SONG_PAUSED;

/**
 * The list passed in is held by reference, not copied. It must stay index-aligned with
 * PLAYING_QUEUE, or with PLAYING_QUEUE_FOLDERS when the source is "folder", so that the edit
 * methods add or remove the matching queue entry.
 */
public class MyRecyclerAdapterPlayingQ extends RecyclerView.Adapter<MyRecyclerAdapterPlayingQ.ListRowViewHolder> implements FastScroller.SectionIndexer{
    private List<ListItems> listItemsList;
    private ListItems currentItem;
    private MediaItem mediaItem;
    private Context mContext;
    private int focusedItem = 0;
    /**
     * Position of the most recently bound row; LoadImage reads it when it delivers a bitmap.
     */
    private int posss;
    private Bitmap array;
    private int previousPosition = 0;
    /**
     * SONG_NUMBER as seen at the latest bind; changePosition refreshes this row so the visualizer
     * can move off it.
     */
    int prev_pos;
    /**
     * Source type such as "albumb", "playlist", "artist", "genre", "folder" or "fav". On a tap it
     * picks which shared list is repointed and which code goes out in the broadcast.
     */
    private String status;
    private long play_id;
    private String play_name;
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;


    public MyRecyclerAdapterPlayingQ(Context context,List<ListItems> listItemsList,String b) {
        this.listItemsList = listItemsList;
        this.mContext = context;
        this.status=b;
    }

    @Override
        public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int posi) {
            View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_list_playing_q,null);
            ListRowViewHolder listRowViewHolder=new ListRowViewHolder(v,mContext);
            currentItem = listItemsList.get(posi);
            return listRowViewHolder;
    }
    @Override
    public void onBindViewHolder(final ListRowViewHolder listRowViewHolder,final int i) {
        ListItems songs = listItemsList.get(i);



        listRowViewHolder.itemView.setSelected(focusedItem == i);
        int adapterPosition = listRowViewHolder.getLayoutPosition();

        posss=i;

        currentItem = listItemsList.get(i);
        listRowViewHolder.title.setText(currentItem.getName());

        // The preference defaults to true, so the dark palette applies until "dark" is stored as
        // false.
        if (mContext.getSharedPreferences("DARK", Context.MODE_PRIVATE).getBoolean("dark", true)) {
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.white_gg));
            listRowViewHolder.main.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            listRowViewHolder.sub.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.min.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_custom));
            listRowViewHolder.reorder.setImageDrawable(mContext.getResources().getDrawable(R.drawable.reorder));
            listRowViewHolder.visualizer.setColor(mContext.getResources().getColor(R.color.white_gg));



        } else {
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.black_gg));
            listRowViewHolder.main.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.sub.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            listRowViewHolder.min.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_white));
            listRowViewHolder.reorder.setImageDrawable(mContext.getResources().getDrawable(R.drawable.reorder_black));
            listRowViewHolder.reorder.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            listRowViewHolder.visualizer.setColor(mContext.getResources().getColor(R.color.black_gg));
        }

        // Records the playing index seen at bind time, so changePosition can rebind the row that
        // had the visualizer after SONG_NUMBER moves.
        prev_pos=SONG_NUMBER;

        // Example: with SONG_NUMBER 3 and playback not paused, only row 3 shows the visualizer;
        // when paused, every row hides it. Each branch sets visibility explicitly because holders
        // are recycled and may still show it from an earlier bind.
        if(SONG_PAUSED==false) {
            if (i == SONG_NUMBER) {
                listRowViewHolder.visualizer.setVisibility(View.VISIBLE);

            } else {
                listRowViewHolder.visualizer.setVisibility(View.GONE);

            }
        }
        else {
            listRowViewHolder.visualizer.setVisibility(View.GONE);
        }
        previousPosition = i;
    }

    /**
     * Call after SONG_NUMBER has been updated. It rebinds the row stored in prev_pos and the new
     * playing row, so the visualizer moves from one to the other; if both are the same index, that
     * row is simply notified twice.
     */
    public void changePosition() {
        notifyItemChanged(prev_pos);
        notifyItemChanged(SONG_NUMBER);
    }

    /**
     * Inserts s into the visible list and, at the same position, adds either s's name to
     * PLAYING_QUEUE_FOLDERS (status "folder") or m to PLAYING_QUEUE. position must lie between 0
     * and the size of each list. It makes no notify call, so the caller must tell the
     * RecyclerView. A null status throws before the try block is reached.
     */
    public void addSongTo(int position,ListItems s,String status,MediaItem m) {
        listItemsList.add(position,s);

        if (status.equals("folder")) {
            PLAYING_QUEUE_FOLDERS.add(position, s.getName());

        } else {
            PLAYING_QUEUE.add(position,m);

        }

        // Points the shared list for the source at the edited queue object itself, so later reads
        // of ALBUMB, PLAYL and the others see that same list. "fav" repoints nothing, and any
        // exception here is swallowed.
        try {
            if (status.equals("albumb")) {
                ALBUMB = PLAYING_QUEUE;
            } else if (status.equals("playlist")) {
                PLAYL = PLAYING_QUEUE;
            } else if (status.equals("artist")) {
                SONG_LIST_ART = PLAYING_QUEUE;
            } else if (status.equals("genre")) {
                GENRE_SONGS = PLAYING_QUEUE;
            } else if(status.equals("folder")){
                SONGFOLDER=PLAYING_QUEUE_FOLDERS;
            } else if(status.equals("fav")){

            }else {
                SONGS_LIST = PLAYING_QUEUE;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Removes the entry at position from the visible list and from the queue that matches status,
     * then repoints the source list as addSongTo does. position must be valid in both lists, or
     * remove throws IndexOutOfBoundsException. Notifying the RecyclerView is left to the caller.
     */
    public void removeSongAt(int position,String status) {
        listItemsList.remove(position);

        if (status.equals("folder")) {
            PLAYING_QUEUE_FOLDERS.remove(position);

        } else {
            PLAYING_QUEUE.remove(position);

        }
        try {
            if (status.equals("albumb")) {
                ALBUMB = PLAYING_QUEUE;
            } else if (status.equals("playlist")) {
                PLAYL = PLAYING_QUEUE;
            } else if (status.equals("artist")) {
                SONG_LIST_ART = PLAYING_QUEUE;
            } else if (status.equals("genre")) {
                GENRE_SONGS = PLAYING_QUEUE;
            } else if(status.equals("folder")){
                SONGFOLDER=PLAYING_QUEUE_FOLDERS;
            } else if(status.equals("fav")){

            }else {
                SONGS_LIST = PLAYING_QUEUE;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Performs the same removal as removeSongAt, but also calls notifyItemRemoved(position)
     * itself, so the removed row animates out without further calls from the caller.
     */
    public void removeSongAtSwipe(int position,String status) {
        listItemsList.remove(position);
        int i=position;

        if (status.equals("folder")) {
            PLAYING_QUEUE_FOLDERS.remove(position);

        } else {
            PLAYING_QUEUE.remove(position);

        }
        try {
        if (status.equals("albumb")) {
            ALBUMB = PLAYING_QUEUE;
            i=1;
        } else if (status.equals("playlist")) {
            PLAYL = PLAYING_QUEUE;
            i=1;
        } else if (status.equals("artist")) {
            SONG_LIST_ART = PLAYING_QUEUE;
            i=1;
        } else if (status.equals("genre")) {
            GENRE_SONGS = PLAYING_QUEUE;
            i=1;
        } else if(status.equals("folder")){
            SONGFOLDER=PLAYING_QUEUE_FOLDERS;
        } else if(status.equals("fav")){

        }else {
            SONGS_LIST = PLAYING_QUEUE;
            i=0;
        }
        } catch (Exception ignored) {

        }

        notifyItemRemoved(position);
    }

    @Override
    public String getSectionText(int position) {
        currentItem = listItemsList.get(position);
        return String.valueOf(currentItem.getName().charAt(0));
    }

    public class ListRowViewHolder extends RecyclerView.ViewHolder {
        protected TextView subtitle, title, artistText;
        protected LayoutInflater inflater = LayoutInflater.from(mContext);
        private ImageView thumbnail;
        private ImageButton reorder, menu;
        private RelativeLayout  min,main,sub;
        private Music_Visualizer visualizer;
        public RelativeLayout viewForeground;
        private ImageView delete;

        public ListRowViewHolder(View view, final Context context) {
            super(view);
            title = (TextView) view.findViewById(R.id.songname);
            min = (RelativeLayout) view.findViewById(R.id.mainin);
            reorder=(ImageButton)view.findViewById(R.id.reorder);
            main=(RelativeLayout)view.findViewById(R.id.main_content);
            sub=(RelativeLayout)view.findViewById(R.id.sub_content);
            visualizer = (Music_Visualizer) view.findViewById(R.id.visualiser);
            viewForeground=(RelativeLayout)view.findViewById(R.id.viewForeground);
            delete=(ImageView)view.findViewById(R.id.delete);

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("click","working");
                }
            });

            // A tap makes this row the playing song. It clears the paused flag, sets SONG_NUMBER
            // to the row's position and repoints the source list. It also picks a code: albumb 1,
            // artist 2, genre 4, playlist 5, folder 6, anything else 0.
            min.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                SONG_PAUSED=false;
            SONG_NUMBER = getPosition();

            SharedPreferences.Editor gg=mContext.getSharedPreferences("noti", Context.MODE_PRIVATE).edit();
            int i=0;
            // A null status throws inside the try and is swallowed, which leaves code 0 and
            // repoints no list.
            try {
                if (status.equals("albumb")) {
                    ALBUMB = PLAYING_QUEUE;
                    i=1;
                } else if (status.equals("playlist")) {
                    PLAYL = PLAYING_QUEUE;
                    i=5;
                } else if (status.equals("artist")) {
                    SONG_LIST_ART = PLAYING_QUEUE;
                    i=2;
                } else if (status.equals("genre")) {
                    GENRE_SONGS = PLAYING_QUEUE;
                    i=4;
                } else if(status.equals("folder")){
                    i=6;
                    SONGFOLDER=PLAYING_QUEUE_FOLDERS;
                } else if(status.equals("fav")){

                }else {
                    SONGS_LIST = PLAYING_QUEUE;
                    i=0;
                }
            } catch (Exception ignored) {

            }



            Intent il = new Intent(mContext, SongService.class);


            // The preferences are committed synchronously before the service is started, so the
            // stored song index and a seek of 0 are already written when it starts.
            gg.putString("name", play_name);
            gg.putInt("seek",0);
            gg.putInt("sno",getPosition());
            gg.commit();

                                            mContext.startService(il);
                                            // The broadcast goes out after startService and
                                            // carries the source code chosen above under the key
                                            // "ii".
                                            Intent broadcastIntent = new Intent();
                                            broadcastIntent.setAction("com.velvanex.broadcast.UPDATE");
                                            Bundle bb=new Bundle();
                                            bb.putInt("ii",i);
                                            broadcastIntent.putExtras(bb);
                                            mContext.sendBroadcast(broadcastIntent);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
            // A null list counts as empty.
            return (null != listItemsList ? listItemsList.size() : 0);
    }


    /**
     * Loads album art for albumId off the main thread and shows it in imv. doInBackground first
     * fills SONGS_LIST from UtilFunctions.getAlbumList if it is empty, then stores the art in the
     * shared array field as well as returning it.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private String path;
        private int pos;
        private ImageView imv;
        private long albumId;

        public LoadImage(ImageView imv,long id,int p) {
            this.imv = imv;
            this.pos=p;
            this.albumId=id;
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
            // When both a bitmap and a view are present, the art is shown; otherwise the default
            // track drawable is set as the background.
            if (result != null && imv != null && (posss > pos-2 || posss<pos+2)) {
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
     * Empties the held list, which is the caller's own list, and redraws every row; the shared
     * queues are left untouched.
     */
    public void clearAdapter(){
        listItemsList.clear();
        notifyDataSetChanged();
    }
}
