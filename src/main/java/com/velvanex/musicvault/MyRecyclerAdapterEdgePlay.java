/*
 * Lists playlists in a RecyclerView. Each row shows the playlist name and its song count, read
 * from a cursor opened and closed during bind. A now-playing mark appears on the row whose
 * position matches the "position" value saved in the REC_T preferences. The title's click listener
 * does nothing, and the section indexer gives the fast scroller the first letter of each name.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyRecyclerAdapterEdgePlay extends RecyclerView.Adapter<MyRecyclerAdapterEdgePlay.ListRowViewHolder> implements FastScroller.SectionIndexer {
    /**
     * Name of the preferences file that holds the position of the row to mark.
     */
    public static final String REC_T = "REC_T";
    private int focusedItem = 0, previousPosition = 0;
    private List<ListItems> listItemsList;
    private Context mContext;
    private ListItems selectedItem;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    ArrayList<MediaItem> listOfSongs;
    private int boundPosition;

    public MyRecyclerAdapterEdgePlay(Context context, List<ListItems> listItemsList) {
        this.listItemsList = listItemsList;
        mContext = context;

    }


    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so RecyclerView's default layout params replace the root's
        // layout_* attributes.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.play_list_edge, null);

        ListRowViewHolder holder = new ListRowViewHolder(v, mContext);

        selectedItem = listItemsList.get(i);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ListRowViewHolder listRowViewHolder, final int i) {
        ListItems listItems = listItemsList.get(i);
        listRowViewHolder.itemView.setSelected(focusedItem == i);

        listRowViewHolder.getLayoutPosition();
        boundPosition = i;
        selectedItem = listItemsList.get(i);

        listRowViewHolder.title.setText(selectedItem.getName());
        listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.www));
        // The mark is hidden first so a recycled row never keeps it; only the matching row shows
        // it again.
        listRowViewHolder.done.setVisibility(View.GONE);
        // Runs one playlist query on each bind; a cursor with 12 rows displays "12 songs".
        Cursor mCursor = UtilFunctions.makePlaylistSongCursor(mContext, selectedItem.getID());

        listRowViewHolder.songs.setText(mCursor.getCount() + " songs");
        mCursor.close();


        // The default of -1 matches no row, so nothing is marked until a position is saved.
        int pos = mContext.getSharedPreferences(REC_T, Context.MODE_PRIVATE).getInt("position", -1);
        if (i == pos) {

            listRowViewHolder.done.setVisibility(View.VISIBLE);
        }

        previousPosition = i;

    }

    public void clearAdapter() {
        listItemsList.clear();
        notifyDataSetChanged();
    }


    /**
     * Class for holding the view
     */
    public class ListRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView title, songs;
        private ImageView done;
        private RelativeLayout min;
        protected LayoutInflater inflater = LayoutInflater.from(mContext);

        public ListRowViewHolder(View view, Context context) {

            super(view);

            title = (TextView) view.findViewById(R.id.playlist_name);
            done = (ImageView) view.findViewById(R.id.now_playing);

            min = (RelativeLayout) view.findViewById(R.id.mainin);
            songs = (TextView) view.findViewById(R.id.playlist_songs);

            // Only the title is clickable, and its handler below is empty.
            title.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
        }

    }


    @Override
    public int getItemCount() {
        return (null != listItemsList ? listItemsList.size() : 0);
    }


    @Override
    public String getSectionText(int position) {
        // An empty playlist name makes charAt(0) throw StringIndexOutOfBoundsException.
        selectedItem = listItemsList.get(position);

        return String.valueOf(selectedItem.getName().charAt(0));

    }


}
