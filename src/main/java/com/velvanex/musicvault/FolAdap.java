/*
 * Shows a RecyclerView list of named rows, each with a checkbox, and tracks which rows are ticked.
 * A row's first tick comes from the item's stat flag; after that checkedPositions decides, and the
 * checkbox listener keeps both the flag and that list in step. Callers read the ticked rows back
 * through positions() as decimal strings, e.g. "0" and "3". Colours follow the "dark" flag in the
 * "DARK" preferences, and getSectionText gives the fast scroller the first letter of each name.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists ListItemsPlay names with a checkbox each. Checked positions are collected as strings in
 * checkedPositions and read back through positions().
 */
public class FolAdap extends RecyclerView.Adapter<FolAdap.ListRowViewHolder>  implements FastScroller.SectionIndexer {

    private int[] pos,ref;
    private Context mContext;
    private List<ListItemsPlay> listItemsList;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    ArrayList<MediaItem> listOfSongs;
    private ListItemsPlay currentItem;
    private int focusedItem = 0;
    int counter = 0;
    /**
     * Positions are held as strings, so lookups and removal compare with position+"", and
     * remove(Object) takes out the matching entry instead of treating the number as an index.
     */
    ArrayList<String> checkedPositions = new ArrayList<>();
    private boolean loading = true;

    public class ListRowViewHolder extends RecyclerView.ViewHolder {
        protected TextView title;
        protected CheckBox checkBox;
        protected RelativeLayout min;
        private View backgroundView;
        protected LayoutInflater inflater;



        public ListRowViewHolder(View view, Context context) {
            super(view);
            inflater = LayoutInflater.from(mContext);
            title = (TextView) view.findViewById(R.id.songname);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            min = (RelativeLayout) view.findViewById(R.id.mainin);
            backgroundView = view.findViewById(R.id.v);
            // Opting out of recycling keeps a holder from being handed to another position from
            // the pool, so a listener bound for one position is not left on a view showing
            // another.
            this.setIsRecyclable(false);
        }

    }
    List folderNames;
    public FolAdap(Context context, List<ListItemsPlay> listStorageDirectories,int count,List folderNames) {
        this.listItemsList = listStorageDirectories;
        this.mContext = context;
        pos = new int[count];
        ref = new int[count];
        this.folderNames = folderNames;
    }


    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_list_swipe, null);
        ListRowViewHolder viewHolder = new ListRowViewHolder(itemView,mContext);
        // viewType is used as a list index; with the adapter's single default view type it is 0,
        // so this reads the first item.
        currentItem = listItemsList.get(viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ListRowViewHolder listRowViewHolder, final int position) {
        ListItemsPlay listItem = listItemsList.get(position);
        listRowViewHolder.itemView.setSelected(focusedItem == position);
        currentItem = listItemsList.get(position);
        listRowViewHolder.getLayoutPosition();
        // folderNames must hold at least one element, or every bind throws IndexOutOfBoundsException.
        Log.d(currentItem.getName(),""+folderNames.get(0));

        // An item whose stat is true is added on bind, so positions() includes rows ticked before
        // the list was shown even if the user never touches them.
        if(currentItem.getStat()){
            listRowViewHolder.checkBox.setChecked(true);
            // stat follows the box (see the listener below), and a position is held once.
            if(!checkedPositions.contains(position+"")) checkedPositions.add(position+"");
        }else{
            listRowViewHolder.checkBox.setChecked(false);
        }
        listRowViewHolder.title.setText(currentItem.getName());
        listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.www));

        // checkedPositions, not stat alone, sets the final check state, so a box the user ticked stays
        // ticked when the row is bound again.
        if(checkedPositions.contains(position+"")){
            listRowViewHolder.checkBox.setChecked(true);
        }else {
            listRowViewHolder.checkBox.setChecked(false);
        }

        // On a newly created holder the listener is attached after the box's state is set, so the
        // setChecked calls above don't fire it; later taps update the item's stat and add or
        // remove the position.
        listRowViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listItemsList.get(position).setChecked(isChecked);
                if(isChecked){
                    checkedPositions.add(position+"");
                }else {
                    if(checkedPositions.contains(position+"")) {
                        checkedPositions.remove(position + "");
                    }
                }
            }
        });
        Context context =mContext;
        SharedPreferences prefs = mContext.getSharedPreferences(
                "DARK", Context.MODE_PRIVATE);
        // The dark palette is used when the flag has never been saved.
        Boolean dark = prefs.getBoolean("dark", true);
        if(dark==true){
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.white_gg));
            listRowViewHolder.min.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_custom));
            listRowViewHolder.backgroundView.setBackgroundColor(mContext.getResources().getColor(R.color.white_ggg));

        }else {
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.black_gg));
            listRowViewHolder.min.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_white));
            listRowViewHolder.backgroundView.setBackgroundColor(mContext.getResources().getColor(R.color.black_ggg));

        }


    }

    /**
     * Returns the live list itself, so later ticks and unticks show up in what the caller holds,
     * and changes the caller makes affect this adapter.
     */
    public ArrayList<String> positions(){
        return checkedPositions;

    }
    private void animate(View viewToAnimate, boolean forward) {

        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zom_in);

        viewToAnimate.startAnimation(animation);

    }

    // Clean all elements of the recycler
    public void clearAdapter(){
        // This empties the caller's list too, since the adapter keeps the list it was given;
        // checkedPositions is left as it is.
        listItemsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (null != listItemsList ? listItemsList.size() : 0);

    }
    @Override
    public String getSectionText(int position) {
        // A name like "Music" gives the section "M"; an empty name throws
        // StringIndexOutOfBoundsException at charAt(0).
        currentItem = listItemsList.get(position);
        return String.valueOf(currentItem.getName().charAt(0));
    }
}
