/*
 * Shows one row per genre in a RecyclerView and turns taps on a row into either opening that
 * genre's screen or playing all its songs. Each bind fills a row from listItemsList: the item's
 * status text as title, a song count fetched by genre ID, a background color chosen from the
 * "dark" preference, and a randomly picked genre picture. Binding and clicking both overwrite the
 * currentItem field, so it only reflects the row most recently bound or clicked. A play tap
 * records the genre in TopGenre, resets PlayerConstants and the "shuffle" and "noti" preferences,
 * then starts SongService and refreshes MukyaAct.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import java.util.Random;

public class MyGenAdapter extends RecyclerView.Adapter<MyGenAdapter.ListRowViewHolder>
{
    /**
     * Held by reference, not copied, so clearAdapter empties the caller's own list; getItemCount
     * reports zero rows when it is null.
     */
    private List<ListItemsAl> listItemsList;
    private Context mContext;
    private View hover;

    private int focusedItem = 0;
    private int previousPosition = 0;
    /**
     * Overwritten on every bind and every click and read right after being set, never carried
     * between calls.
     */
    private ListItemsAl currentItem;
    ArrayList<MediaItem> listOfSongs;
    int pastVisiblesItems;
    int totalItemCount;
    int visibleItemCount;


    private int[] genreDrawables = new int[] { R.drawable.genre1, R.drawable.genre2, R.drawable.genre3, R.drawable.genre4, R.drawable.genre5 };
    private boolean loading = true;
    private int boundPosition;
    private Bitmap array;
    private Bitmap placeholderBitmap;


    public MyGenAdapter(Context context, List<ListItemsAl> listItemsList)
    {
        this.listItemsList = listItemsList;
        this.mContext = context;
    }

    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // Rows come from the gen_list layout; each new holder registers its own click listeners
        // once, and they stay with it while it is recycled.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gen_list, null);
        ListRowViewHolder holder = new ListRowViewHolder(v, mContext);
        return holder;

    }

    @Override
    public void onBindViewHolder(ListRowViewHolder listRowViewHolder, final int i)
    {
        final ListItemsAl listItems = listItemsList.get(i);

        // Marks a row selected only when its index equals focusedItem, which starts at 0, so the
        // first row is the selected one.
        listRowViewHolder.itemView.setSelected(focusedItem == i);

        listRowViewHolder.getLayoutPosition();
        this.boundPosition = i;
        currentItem = listItemsList.get(i);
        // The title comes from getStatus, trimmed of surrounding whitespace; getName is only used
        // when the row is clicked.
        listRowViewHolder.title.setText(currentItem.getStatus().trim());
        // With no "dark" key stored the default true applies, so the hide layout starts out black.
        if (mContext.getSharedPreferences("DARK", mContext.MODE_PRIVATE).getBoolean("dark", true))
        {
            listRowViewHolder.hide.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        }
        else
        {
            listRowViewHolder.hide.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        // pick one of the five genre images at random (1..5)
        Random r = new Random();
        int Low = 1;
        int High = 6;
        // nextInt(5) returns 0..4 and adding Low gives 1..5, so a roll of 0 shows genre1 and a
        // roll of 4 shows genre5. A new roll happens on every bind, so a row's picture can change
        // when it scrolls back into view.
        int Result = r.nextInt(High - Low) + Low;
        if (Result == 1)
        {
            listRowViewHolder.genreImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.genre1));
        }
        else if (Result == 2)
        {
            listRowViewHolder.genreImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.genre2));
        }
        else if (Result == 3)
        {
            listRowViewHolder.genreImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.genre3));
        }
        else if (Result == 4)
        {
            listRowViewHolder.genreImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.genre4));
        }
        else if (Result == 5)
        {
            listRowViewHolder.genreImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.genre5));
        }


        // The count is fetched again on every bind of the row; a genre with 12 songs shows "12
        // songs".
        listRowViewHolder.number.setText(UtilFunctions.numberofsongsGenre(mContext, currentItem.getID()) + " songs");
        previousPosition = i;


    }


    /**
     * Loads the zom_in animation from resources and starts it on the given view at once.
     */
    private void animate(View viewToAnimate, boolean forward)
    {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zom_in);
        viewToAnimate.startAnimation(animation);


    }

    /**
     * Empties the list and redraws, leaving zero rows until the caller refills the list and
     * notifies again.
     */
    public void clearAdapter()
    {
        listItemsList.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount()
    {
        return (null != listItemsList ? listItemsList.size() : 0);
    }


    public class ListRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        protected LayoutInflater inflater = LayoutInflater.from(mContext);

        protected TextView number;
        protected TextView title;
        private ImageButton play_all;
        private RelativeLayout hide;
        private ImageView genreImage;
        private ImageView back;

        public ListRowViewHolder(View view, Context context)
        {
            super(view);


            this.title = (TextView) view.findViewById(R.id.name);
            this.number = (TextView) view.findViewById(R.id.number);
            this.play_all = (ImageButton) view.findViewById(R.id.play_all);
            this.hide = (RelativeLayout) view.findViewById(R.id.beredu);
            // genreImage is the view with id back, while the field named back holds back2, and
            // back2 is the view that opens the genre screen.
            this.genreImage = (ImageView) view.findViewById(R.id.back);
            this.back = (ImageView) view.findViewById(R.id.back2);


            play_all.setOnClickListener(this);
            back.setOnClickListener(this);
        }


        @Override
        public void onClick(View v)
        {

            // Looks up the row by the holder's position at click time, not by the index it was
            // last bound with.
            currentItem = listItemsList.get(getPosition());

            if (v.getId() == R.id.back2)
            {
                // GenreActivity receives the genre ID under "long" and its name under "name".
                Intent i = new Intent(mContext, GenreActivity.class);
                Bundle g = new Bundle();
                g.putLong("long", currentItem.getID());
                g.putString("name", currentItem.getName());
                i.putExtras(g);
                mContext.startActivity(i);




            }
            else
            {
                // Only play_all reaches this branch, since play_all and back2 are the only views
                // given this listener.
                TopGenre db = new TopGenre(mContext);
                // Only ID and name carry data; the remaining text fields are empty strings and the
                // number is 0.
                PlayListItems playListItems = new PlayListItems(currentItem.getID(), currentItem.getName(), "", "", "", "", "", "", "", 0);
                db.insertOrUpdate(playListItems, (int) currentItem.getID());
                PlayerConstants.SONG_PAUSED = false;
                PlayerConstants.SONG_NUMBER = 0;
                // With pause cleared and SONG_NUMBER at 0, playback starts from the first song of
                // this genre's list.
                PlayerConstants.GENRE_SONGS = UtilFunctions.listOfSongsofGenre(mContext, currentItem.getID());


                SharedPreferences.Editor shuffleEditor = mContext.getSharedPreferences("shuffle", Context.MODE_PRIVATE).edit();
                shuffleEditor.putBoolean("shuffle", false);
                // commit writes synchronously, so shuffle is already off before the service is
                // started below.
                shuffleEditor.commit();


                Intent i = new Intent(mContext, SongService.class);
                Bundle bundle = new Bundle();
                SharedPreferences.Editor editor = mContext.getSharedPreferences("noti", Context.MODE_PRIVATE).edit();
                // Status 4 together with "genid" marks genre playback; seek and sno at 0 restart
                // from the beginning, and all of it is committed before startService.
                editor.putInt("status", 4);
                editor.putString("name", currentItem.getName());
                editor.putLong("genid", currentItem.getID());
                editor.putInt("seek", 0);
                editor.putInt("sno", 0);
                editor.commit();
                mContext.startService(i);
                // Mode 4 matches the status written to "noti"; the button is switched after the
                // service has been started.
                MukyaAct.updateUI(4);
                MukyaAct.changeButton();
            }
        }


    }




}
