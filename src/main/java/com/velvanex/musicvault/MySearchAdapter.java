/*
 * Shows ListItemsAl entries in RecyclerView rows built from the search_list layout, setting only
 * each row's name text. Unlike the song adapters it has no section indexer and keeps no
 * bound-position state, and it logs every bound position under the "new" tag.
 */
package com.velvanex.musicvault;

import android.content.Context;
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

public class MySearchAdapter extends RecyclerView.Adapter<MySearchAdapter.ListRowViewHolder> {
	/**
	 * Stored by reference; clearAdapter empties this same list and tells the RecyclerView to
	 * redraw every row.
	 */
	private List<ListItemsAl> listItemsList;
	private Context mContext;
	private boolean loading = true;
	ArrayList<MediaItem> listOfSongs;
	private ListItemsAl currentItem;
	int pastVisiblesItems, visibleItemCount, totalItemCount;

	public MySearchAdapter(Context context, List<ListItemsAl> listItemsList) {
		this.listItemsList = listItemsList;
		this.mContext = context;
	}

	@Override
	public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_list, null);
		ListRowViewHolder rcv = new ListRowViewHolder(v, mContext);
		return rcv;
	}

	@Override
	public void onBindViewHolder(ListRowViewHolder listRowViewHolder, int position) {
		ListItemsAl listItems = listItemsList.get(position);
		Log.d("new", "" + position);
		int lp = listRowViewHolder.getLayoutPosition();
		currentItem = listItemsList.get(position);
		listRowViewHolder.title.setText(currentItem.getName());

	}

	public void clearAdapter() {
		listItemsList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// When the list is null the adapter reports no rows.
		return (null != listItemsList ? listItemsList.size() : 0);
	}

	public class ListRowViewHolder extends RecyclerView.ViewHolder {

		private ImageView albumb;
		private ImageView hide;
		protected TextView title;
		private RelativeLayout min;
		private ImageView outline;
		protected LayoutInflater inflater = LayoutInflater.from(mContext);
		public ListRowViewHolder(View view, Context context) {
			super(view);
			// Only title is looked up, from the view with id name; the other holder fields stay
			// null.
			this.title = (TextView) view.findViewById(R.id.name);

		}
	}

}
