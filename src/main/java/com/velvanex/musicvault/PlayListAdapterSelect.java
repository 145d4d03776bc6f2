/*
 * Binds a list of ListItemsPlay names to checkbox rows in a RecyclerView and records which rows
 * the user ticks. Each bind restores the checkbox from checkedPositions, then installs a listener
 * that adds or removes that row's position as a string; positions() hands the list to the caller.
 * Colours follow a dark flag read from the DARK shared preferences on every bind. getSectionText
 * gives a fast scroller the first letter of each name.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
 * Shows playlist names with checkboxes; checked rows are kept as adapter positions in checkedPositions.
 */
public class PlayListAdapterSelect extends RecyclerView.Adapter<PlayListAdapterSelect.ListRowViewHolder>implements FastScroller.SectionIndexer {

    private List<ListItemsPlay> listItemsList;
    private Context mContext;
    private ListItemsPlay currentItem;
    
    private int focusedItem = 0;
    int counter=0;
    /**
     * Positions are stored as decimal strings such as "3"; add does not check for duplicates, and
     * remove drops only the first matching entry.
     */
    ArrayList<String> checkedPositions = new ArrayList<String>();
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private boolean loading = true;
    private int[] pos;
    
	private int ref[];

	
    ArrayList<MediaItem> listOfSongs;
    
    
    
    /**
     * This is the constructor for this class
     * @param context
     * @param listItemsList
     */
    public PlayListAdapterSelect(Context context,List<ListItemsPlay> listItemsList,int len) {
        // The list is stored by reference, so clearAdapter also empties the list the caller passed
        // in.
        this.listItemsList = listItemsList;
        mContext = context;
        // len sizes the pos and ref arrays.
        pos= new int [len];
        ref= new int [len];
        
            }

    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
    	View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_list_swipe, null);

        ListRowViewHolder listRowViewHolder = new ListRowViewHolder(v, mContext);
        
        currentItem = listItemsList.get(position);
        return listRowViewHolder;
    }

    /**
     * This method gives the functionality of the adapter and defines what would happen when action occurs
     * @param listRowViewHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(final ListRowViewHolder listRowViewHolder, final int position) { 	
    	ListItemsPlay item = listItemsList.get(position);
    	listRowViewHolder.itemView.setSelected(focusedItem == position);
        listRowViewHolder.getLayoutPosition();
        currentItem = listItemsList.get(position);
        listRowViewHolder.title.setText(currentItem.getName());
        listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.www));

        // The checkbox is set before this bind's listener is attached, so restoring the state does
        // not add the position again through the new listener.
        if(checkedPositions.contains("" + position)){listRowViewHolder.checkBox.setChecked(true);}
    	else {listRowViewHolder.checkBox.setChecked(false);}
        	
        listRowViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
			{	    		
					 // position is the value captured when the row was bound; with recycling
					 // turned off, each holder keeps the row it was bound to.
					 checkedPositions.add("" + position);
			}
				else if(checkedPositions.contains("" + position)){
					checkedPositions.remove("" + position);
				}
				
			}
		});
        
        //adding dark and white Mode
    	boolean dark = this.mContext.getSharedPreferences("DARK", Context.MODE_PRIVATE).getBoolean("dark", true);
    	
    	// The flag defaults to true, so dark colours apply until the preference is stored as
    	// false.
    	if(dark){
    		listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.white_gg));
    		listRowViewHolder.min.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_custom));	
			listRowViewHolder.rootView.setBackgroundColor(mContext.getResources().getColor(R.color.white_ggg));
			
    	}
    	else{
    		listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.black_gg));
    		listRowViewHolder.min.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ripple_white));	
			listRowViewHolder.rootView.setBackgroundColor(mContext.getResources().getColor(R.color.black_ggg));

    	}
           
    }
    
    /**
     * Returns the live list, not a copy, so later ticks change what the caller holds.
     */
    public ArrayList<String> positions(){
    	
    	return checkedPositions;
    }
    
    /**
     * this defines the animation for the selecting the item in the list
     * @param viewToAnimate
     * @param forward
     */
    private void animate(View viewToAnimate,boolean forward) {
        // Here you apply the animation when the view is bound
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zom_in);
        // Plays the zom_in animation on the given view.
        viewToAnimate.startAnimation(animation);
    }
    
    
    /**
     * clear the Adapter
     */
    public void clearAdapter() {
        // Empties the backing list and redraws, which leaves checkedPositions as it was.
        listItemsList.clear();
        notifyDataSetChanged();
    }

    /**
     * this returns the number of list items to be seen in the List 
     */
    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != listItemsList ? listItemsList.size() : 0);
    }

    @Override
    public String getSectionText(int position) {
        currentItem = listItemsList.get(position);
        // The section label is the first character of the name; an empty name makes charAt(0)
        // throw.
        return String.valueOf(currentItem.getName().charAt(0));
    }

    /**
     * This class gives the customisation of all the elements in the list item 
     *
     */
    public class ListRowViewHolder extends RecyclerView.ViewHolder {

        protected TextView title;
        protected LayoutInflater inflater = LayoutInflater.from(mContext);
        protected CheckBox checkBox ;
        protected RelativeLayout min;
        private View rootView;
    
        public ListRowViewHolder(View view, Context context) {
            super(view);
                           
            title = (TextView)view.findViewById(R.id.songname);
            checkBox = (CheckBox)view.findViewById(R.id.checkBox);
            min = (RelativeLayout)view.findViewById(R.id.mainin);
            rootView = view.findViewById(R.id.v);
            // Turning off recycling keeps a holder from being handed to another position, which
            // keeps the position captured by its checkbox listener in step with the row it shows.
            this.setIsRecyclable(false);
        }

    }

}
