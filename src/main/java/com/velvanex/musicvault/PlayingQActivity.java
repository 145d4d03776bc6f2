/*
 * On create, queuePlayingList rebuilds the shared PlayerConstants queue from the list type saved
 * in "noti"/"status", and the screen wraps each entry in a ListItems row for
 * MyRecyclerAdapterPlayingQ. Drags and swipes edit both the rows and the shared queue through the
 * adapter, and shift PlayerConstants.SONG_NUMBER so that it still indexes the song playing.
 * NowPlayingActivity.onResume calls queuePlayingList too, so both screens work on the same list.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The playing queue: the songs of the list playing now ("noti"/"status"), in PLAYING_QUEUE, or by
 * path in PLAYING_QUEUE_FOLDERS for a folder. A tap plays a row, a long press drags it to a new
 * place and a swipe removes it.
 */
public class PlayingQActivity extends AppCompatActivity {
    /**
     * Rows in the same order as the shared queue; onMove reads both by the same position, so the
     * two must stay aligned.
     */
    private List<ListItems> items = new ArrayList<ListItems>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_q);
        final String status = queuePlayingList(this);
        // A folder queue holds only paths, so each row gets the path and empty other fields.
        if (status.equals("folder")) {
            for (String path : PlayerConstants.PLAYING_QUEUE_FOLDERS) {
                items.add(new ListItems(path, "", "", 0));
            }
        } else {
            for (MediaItem song : PlayerConstants.PLAYING_QUEUE) {
                items.add(new ListItems(song, 0, ""));
            }
        }
        final MyRecyclerAdapterPlayingQ adapter = new MyRecyclerAdapterPlayingQ(this, items, status);
        RecyclerView list = (RecyclerView) findViewById(R.id.playing_q_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                int source = from.getAdapterPosition(), target = to.getAdapterPosition();
                ListItems row = items.get(source);
                // The row and its song are read before removeSongAt shifts the lists; a folder
                // queue has no MediaItem, so null is passed.
                MediaItem song = status.equals("folder") ? null : PlayerConstants.PLAYING_QUEUE.get(source);
                adapter.removeSongAt(source, status);
                adapter.addSongTo(target, row, status, song);
                adapter.notifyItemMoved(source, target);
                // The playing song keeps playing: its index follows the rows that moved.
                if (PlayerConstants.SONG_NUMBER == source) {
                    PlayerConstants.SONG_NUMBER = target;
                } else if (source < PlayerConstants.SONG_NUMBER && PlayerConstants.SONG_NUMBER <= target) {
                    PlayerConstants.SONG_NUMBER--;
                } else if (target <= PlayerConstants.SONG_NUMBER && PlayerConstants.SONG_NUMBER < source) {
                    PlayerConstants.SONG_NUMBER++;
                }
                // Returning true tells ItemTouchHelper that the move was applied.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder row, int direction) {
                int position = row.getAdapterPosition();
                adapter.removeSongAtSwipe(position, status);
                // Only rows before the playing one shift its index; removing the playing row
                // itself leaves the index as it is, so it then points at the song that followed.
                if (position < PlayerConstants.SONG_NUMBER) {
                    PlayerConstants.SONG_NUMBER--;
                }
            }
        }).attachToRecyclerView(list);
    }

    /**
     * Points the queue at the list playing ("noti"/"status"), so what is changed in the queue, or
     * shuffled by the now-playing screen, is what plays next. Gives the adapter's name of the list.
     */
    public static String queuePlayingList(Context context) {
        // A missing status reads as 0, which falls to the default "songs".
        int status = context.getSharedPreferences("noti", MODE_PRIVATE).getInt("status", 0);
        if (status == 6) {
            // The folder queue refers to the same object as SONGFOLDER rather than a copy, so
            // edits made in the queue change that list too.
            PlayerConstants.PLAYING_QUEUE_FOLDERS = PlayerConstants.SONGFOLDER;
            return "folder";
        }
        List<MediaItem> playing = MukyaAct.playingList(status);
        // An ArrayList is used as it is, so the queue and the playing list are one object and
        // reordering one reorders the other; any other List is copied, and the two are then
        // separate.
        PlayerConstants.PLAYING_QUEUE = playing instanceof ArrayList ? (ArrayList<MediaItem>) playing : new ArrayList<MediaItem>(playing);
        // Types 3 and 8, and any unknown value, all give "songs".
        switch (status) {
            case 1: return "albumb";
            case 2: return "artist";
            case 4: return "genre";
            case 5: return "playlist";
            case 7: return "fav";
            default: return "songs";
        }
    }
}
