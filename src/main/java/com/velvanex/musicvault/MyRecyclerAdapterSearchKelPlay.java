/*
 * Fills RecyclerView rows with the names of ListItems entries, colours each title from a stored
 * theme preference, and gives a fast scroller the first letter of a row's name as its section
 * label. Each bind records the position and item in adapter fields that getSectionText overwrites
 * too and that the inner LoadImage task reads when its album art arrives from a background thread.
 * Only the row at focusedItem, which stays 0 here, is drawn as selected.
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

public class MyRecyclerAdapterSearchKelPlay extends RecyclerView.Adapter<MyRecyclerAdapterSearchKelPlay.ListRowViewHolder>
        implements FastScroller.SectionIndexer {
	/**
	 * Held by reference, so clearAdapter clears the list the caller passed in.
	 */
	private List<ListItems> listItemsList;
	private Context mContext;
	private int focusedItem = 0;
	private int previousPosition = 0;
	private boolean loading = true;
	/**
	 * Last bound position, compared against a LoadImage task's own position when that task's
	 * result comes back.
	 */
	private int boundPosition;
	ArrayList<MediaItem> listOfSongs;
	private ListItems currentItem;
	private MediaItem mediaItem;
	private Bitmap albumArt;
	int pastVisiblesItems, visibleItemCount, totalItemCount;

	public MyRecyclerAdapterSearchKelPlay(Context context, List<ListItems> listItemsList) {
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
		// Text color follows the dark theme preference
		if (this.mContext.getSharedPreferences("DARK", Context.MODE_PRIVATE).getBoolean("dark", true)) {
			// The preference file "DARK" is read on every bind; if the "dark" key was never
			// written, the default of true picks white_gg, so rows start in the dark style.
			listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.white_gg));
		} else {
			listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.black_gg));
		}
		previousPosition = position;
	}

	public void clearAdapter() {
		listItemsList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// A null list yields zero rows rather than an exception.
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
		// The name must be non-empty, as charAt(0) throws otherwise; "Blur" maps to section "B".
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
