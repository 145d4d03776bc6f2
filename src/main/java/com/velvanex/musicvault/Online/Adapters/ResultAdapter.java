/*
 * Binds each ListItems result to a row and, on a tap, copies every result's id into the shared
 * Utils.QUEUE, sets Utils.NUMBER to the tapped index and starts YouTubeService with that video's
 * id. On Android 6.0 and later without the overlay permission, a tap only opens the system
 * settings page for this package, and the user has to tap again after granting it.
 */
package com.velvanex.musicvault.Online.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvanex.musicvault.Online.Helpers.ListItems;
import com.velvanex.musicvault.Online.Helpers.Utils;
import com.velvanex.musicvault.Online.Services.YouTubeService;
import com.velvanex.musicvault.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the video results (thumbnail, title, channel). A tap queues every result and plays the
 * tapped one in the floating player, once the app may draw over other apps.
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {
    private Context mContext;
    private List<ListItems> listItemsList;

    public ResultAdapter(Context context, List<ListItems> listItemsList) {
        this.mContext = context;
        this.listItemsList = listItemsList;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params while leaving the attaching to the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_list_online, viewGroup, false);
        return new ResultViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ResultViewHolder holder, int position) {
        ListItems listItems = listItemsList.get(position);
        holder.title.setText(listItems.getName());
        holder.info.setText(listItems.getInfo());
        // The thumbnail URL is loaded by the library's shared loader into the recycled ImageView,
        // replacing whatever the row showed before.
        ImageLoader.getInstance().displayImage(listItems.getThumbnail(), holder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at bind time, so
                // the index stays right after rows shift.
                play(holder.getAdapterPosition());
            }
        });
    }

    private void play(int position) {
        // canDrawOverlays exists only from API 23; older versions skip the check and go straight
        // to playing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
            mContext.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mContext.getPackageName())));
            return;
        }
        // A fresh list replaces the queue, so the service plays through exactly these results in
        // order: tapping the third of ten results gives a QUEUE of ten ids and NUMBER = 2.
        Utils.QUEUE = new ArrayList<>();
        for (ListItems listItems : listItemsList) {
            Utils.QUEUE.add(listItems.getId());
        }
        Utils.NUMBER = position;
        Intent intent = new Intent(mContext, YouTubeService.class);
        intent.putExtra("videoID", listItemsList.get(position).getId());
        mContext.startService(intent);
    }

    @Override
    public int getItemCount() {
        return listItemsList.size();
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;
        TextView info;

        public ResultViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            title = (TextView) view.findViewById(R.id.title);
            info = (TextView) view.findViewById(R.id.info);
        }
    }
}
