/*
 * Fills RecyclerView rows from the custom_list_songs layout with each ListItems entry's name and
 * status text. onBindViewHolder records the bound position and item in adapter fields and marks a
 * row selected when its position equals focusedItem, which stays 0 here. clearAdapter empties the
 * list it was given and refreshes every row.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class MySongsAdapter extends RecyclerView.Adapter<MySongsAdapter.ListRowViewHolder> {
	/**
	 * Kept by reference, so clearing it also clears the caller's list.
	 */
	private List<ListItems> listItemsList;
	private Context mContext;
	private int focusedItem = 0;
	private int previousPosition = 0;
	private boolean loading = true;
	private int boundPosition;
	private ListItems currentItem;
	private Bitmap albumArt;
	int pastVisiblesItems, visibleItemCount, totalItemCount;

	public MySongsAdapter(Context context, List<ListItems> listItemsList) {
		this.listItemsList = listItemsList;
		this.mContext = context;
	}

	@Override
	public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_list_songs, null);
		ListRowViewHolder listRowViewHolder = new ListRowViewHolder(v, mContext);
		currentItem = listItemsList.get(i);
		return listRowViewHolder;
	}

	@Override
	public void onBindViewHolder(ListRowViewHolder listRowViewHolder, final int position) {
		ListItems listItems = listItemsList.get(position);
		listRowViewHolder.itemView.setSelected(focusedItem == position);
		int lp = listRowViewHolder.getLayoutPosition();
		boundPosition = position;
		currentItem = listItemsList.get(position);
		listRowViewHolder.title.setText(currentItem.getName());
		// The status string goes into the TextView whose id is artists, so that view shows status
		// text.
		listRowViewHolder.status.setText(currentItem.getStatus());
		previousPosition = position;
	}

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
		private ImageView thumbnail;
		protected TextView title;
		protected TextView ar;
		protected TextView status;
		private RelativeLayout main;
		private RelativeLayout min;
		private RelativeLayout sub;
		protected LayoutInflater inflater = LayoutInflater.from(mContext);
		/**
		 * Only title and status are looked up; thumbnail, ar and the three layouts stay null in
		 * this holder.
		 */
		public ListRowViewHolder(View view, Context context) {
			super(view);
			this.title = (TextView) view.findViewById(R.id.songname);
			this.status = (TextView) view.findViewById(R.id.artists);

		}
	}
}
