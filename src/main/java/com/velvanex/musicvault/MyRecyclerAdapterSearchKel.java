/*
 * Binds a list of ListItems into RecyclerView rows that show only each item's name, and gives a
 * fast scroller the first letter of a row's name as its section label. onBindViewHolder stores the
 * last bound position and item in adapter fields, which getSectionText also overwrites and the
 * inner LoadImage task reads after fetching album art off the main thread. A row is marked
 * selected when its position equals focusedItem, which stays 0 here, so only the first row gets
 * the selected state.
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

public class MyRecyclerAdapterSearchKel extends RecyclerView.Adapter<MyRecyclerAdapterSearchKel.ListRowViewHolder>
                                                            implements FastScroller.SectionIndexer {
	/**
	 * Kept by reference, so clearAdapter empties the caller's own list.
	 */
	private List<ListItems> listItemsList;
	private Context mContext;
	private int focusedItem = 0;
	private int previousPosition = 0;
	private boolean loading = true;
	/**
	 * Last position passed to onBindViewHolder; LoadImage compares its own position against it
	 * when its bitmap arrives.
	 */
	private int boundPosition;
	ArrayList<MediaItem> listOfSongs;
	private ListItems currentItem;
	private MediaItem mediaItem;
	private Bitmap albumArt;
	int pastVisiblesItems, visibleItemCount, totalItemCount;

	public MyRecyclerAdapterSearchKel(Context context, List<ListItems> listItemsList) {
		this.listItemsList = listItemsList;
		this.mContext = context;
		setHasStableIds(false);
	}

	@Override
	public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_list_search, null);
		ListRowViewHolder listRowViewHolder = new ListRowViewHolder(v, mContext);
		currentItem = listItemsList.get(i);
		return listRowViewHolder;
	}

	@Override
	public void onBindViewHolder(ListRowViewHolder listRowViewHolder, final int position) {
		listRowViewHolder.itemView.setSelected(focusedItem == position);
		int lp = listRowViewHolder.getLayoutPosition();
		boundPosition = position;
		currentItem = listItemsList.get(position);
		listRowViewHolder.title.setText(currentItem.getName());
		mediaItem = currentItem.getMediaItem();
		previousPosition = position;
	}

	public void clearAdapter() {
		listItemsList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// A null list reports zero rows instead of throwing.
		return (null != listItemsList ? listItemsList.size() : 0);
	}
	public class ListRowViewHolder extends RecyclerView.ViewHolder  {
		protected TextView title;
		private RelativeLayout main;
		private RelativeLayout min;
		private RelativeLayout sub;
		protected LayoutInflater inflater = LayoutInflater.from(mContext);

		public ListRowViewHolder(View view, Context context) {
			super(view);
			this.title = (TextView) view.findViewById(R.id.songname);

		}

	}

	@Override
	public String getSectionText(int position) {
		// Needs a non-empty name, since charAt(0) throws on an empty one; a name "Abba" gives the
		// section "A".
		currentItem = listItemsList.get(position);
		return String.valueOf(currentItem.getName().charAt(0));
	}
	class LoadImage extends AsyncTask<Object, Void, Bitmap> {
		private ImageView imv;
		private String path;
		private long albumId;
		private int pos;

		public LoadImage(ImageView imv, long id, int position) {
			this.imv = imv;
			this.pos = position;
			this.albumId = id;
		}

		@Override
		protected Bitmap doInBackground(Object... args) {
			if (PlayerConstants.SONGS_LIST.size() <= 0) {
				PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumList(mContext);
			}
			ArrayList<MediaItem> list = PlayerConstants.ALBUMB_LIST;
			Log.d("as", "ontheway  " + pos);
			albumArt = UtilFunctions.getAlbumart(mContext, albumId);
			return albumArt;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null && imv != null && (boundPosition > pos - 2 || boundPosition < pos + 2)) {
				imv.setVisibility(View.VISIBLE);
				imv.setImageBitmap(bitmap);

			} else {
				imv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.track));
			}
		}

	}

}
