/*
 * Shows the songs of one playlist, identified by the "id" and "name" intent extras. Ids -1 and -2
 * get MyPlayLastAdapter, with the delete option hidden and the add-songs label replaced. Any other
 * id gets MyRecyclerAdapterPlay plus an EdgeGestureHandler whose drops are reported to
 * ReorderListener. In both branches PlayerConstants.DPLAYL is loaded, the adapter is attached to
 * the empty songs list, and loadSongs then fills it. deletePlaylist removes a playlist row from
 * MediaStore by id.
 */
package com.velvanex.musicvault;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PlaylistActivity extends AppCompatActivity {

    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBar;
    private ImageView albumArt;
    private RelativeLayout addToQueueButton, addSongsButton, deleteButton, shuffleButton, mainContent, deleteLayout;
    private TextView deleteText, activityTitle, shuffleText, addSongsText, addToQueueText;
    private ImageView curvedView;
    private ImageButton backButton;
    private RecyclerView recyclerView;
    private MyPlayLastAdapter adapter;
    /**
     * Set only for ids other than -1 and -2; adapter is set only for those two ids, so exactly one
     * of the two is non-null.
     */
    MyRecyclerAdapterPlay reorderAdapter;
    private List<ListItems> songs = new ArrayList<>();
    /**
     * Read once from the "id" extra in onCreate; loadSongs reads the extra again on its own.
     */
    long playlistId;

    private LinearLayout optionsLayout;
    private CoordinatorLayout mainLayout;

    private void applyTheme(){
        SharedPreferences preferences=getSharedPreferences("DARK",MODE_PRIVATE);
        final boolean dark=preferences.getBoolean("dark",true);

        if(dark) {

            mainContent.setBackgroundColor(getResources().getColor(R.color.black));
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.black));
            curvedView.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_flat_down));
            activityTitle.setTextColor(getResources().getColor(R.color.white));
            deleteText.setTextColor(getResources().getColor(R.color.white));
            shuffleText.setTextColor(getResources().getColor(R.color.white));
            addSongsText.setTextColor(getResources().getColor(R.color.white));
            addToQueueText.setTextColor(getResources().getColor(R.color.white));

        } else {
            mainContent.setBackgroundColor(getResources().getColor(R.color.white));
            mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.white));
            curvedView.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_white_flat_down));
            activityTitle.setTextColor(getResources().getColor(R.color.black));
            deleteText.setTextColor(getResources().getColor(R.color.black));
            shuffleText.setTextColor(getResources().getColor(R.color.black));
            addSongsText.setTextColor(getResources().getColor(R.color.black));
            addToQueueText.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Queries the playlist again, replaces PlayerConstants.DPLAYL, and appends one row
     * per song. songs is never cleared, so calling this twice duplicates every row.
     */
    final void loadSongs(){

        SharedPreferences shuffle = getSharedPreferences("shuffle",MODE_PRIVATE);

        // Reassigns DPLAYL to a fresh query result after reorderAdapter was built with the value
        // DPLAYL held in onCreate.
        PlayerConstants.DPLAYL = UtilFunctions.getSongsInPlaylist(this, getIntent().getExtras().getLong("id"));

        List<MediaItem> temp = PlayerConstants.DPLAYL;


        for(int i=0;i<temp.size();i++){
            MediaItem s = temp.get(i);

            // Every row pairs its song with the playlist id and name from the extras.
            ListItems item = new ListItems(s, getIntent().getExtras().getLong("id"), getIntent().getExtras().getString("name"));


            songs.add(item);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);

        appBar = (AppBarLayout) findViewById(R.id.appbarLayout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);

        albumArt = (ImageView) findViewById(R.id.albumArt);

        curvedView = (ImageView) findViewById(R.id.curvedView);

        backButton = (ImageButton) findViewById(R.id.backButton);
        activityTitle = (TextView) findViewById(R.id.activityTitle);
        deleteText = (TextView) findViewById(R.id.deleteText);
        shuffleText = (TextView) findViewById(R.id.shuffleText);
        addSongsText = (TextView) findViewById(R.id.addSongsText);
        addToQueueText = (TextView) findViewById(R.id.addToQueueText);
        mainContent = (RelativeLayout) findViewById(R.id.mainRecyContent);

        addToQueueButton = (RelativeLayout) findViewById(R.id.addToQueue);
        deleteLayout = (RelativeLayout) findViewById(R.id.deleteRel);

        optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
        mainLayout = (CoordinatorLayout) findViewById(R.id.mainMain);

        addSongsButton = (RelativeLayout) findViewById(R.id.addSongs);
        shuffleButton = (RelativeLayout) findViewById(R.id.shuffle);
        deleteButton = (RelativeLayout) findViewById(R.id.delete);




        recyclerView = (RecyclerView) findViewById(R.id.commonRecy);

        playlistId = getIntent().getExtras().getLong("id");


        // Has to come before the adapter branch, because MyRecyclerAdapterPlay is constructed with
        // this list.
        PlayerConstants.DPLAYL = UtilFunctions.getSongsInPlaylist(this, playlistId);

        applyTheme();

        backButton.setOnClickListener(new PlaylistBackClickListener(this));

        activityTitle.setText(getIntent().getExtras().getString("name"));



        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);


        // For these two ids the delete option is removed, and a weight sum of 3 lets the three
        // remaining options share the row.
        if(playlistId == -1 || playlistId == -2) {

            optionsLayout.setWeightSum(3);
            deleteLayout.setVisibility(View.GONE);
            addSongsText.setText(getResources().getText(R.string.add_to_playlist));


            adapter = new MyPlayLastAdapter(this, songs);
            recyclerView.setAdapter(adapter);

            // clearAdapter runs while songs is still empty; loadSongs fills it afterwards.
            adapter.clearAdapter();
            loadSongs();

        } else {

            reorderAdapter = new MyRecyclerAdapterPlay(this, songs, PlayerConstants.DPLAYL);
            recyclerView.setAdapter(reorderAdapter);

            // The handler is registered as item decoration, touch listener and scroll listener,
            // and is given R.id.reorder as its drag handle id.
            final EdgeGestureHandler edgeGestureHandler = new EdgeGestureHandler();
            edgeGestureHandler.setDragHandleId(R.id.reorder);
            edgeGestureHandler.setDropListener(new ReorderListener(this));

            recyclerView.addItemDecoration(edgeGestureHandler);
            recyclerView.addOnItemTouchListener(edgeGestureHandler);
            recyclerView.addOnScrollListener(edgeGestureHandler.getScrollListener());

            // Same empty-then-fill order as the other branch: clear first, then loadSongs appends.
            reorderAdapter.clearAdapter();

            loadSongs();

        }


        shuffleButton.setOnClickListener(new PlaylistShuffleListener(this));
        addToQueueButton.setOnClickListener(new PlaylistAddToQueueListener(this));
        deleteButton.setOnClickListener(new PlaylistDeleteListener(this));
        addSongsButton.setOnClickListener(new PlaylistAddSongsListener(this));

    }

    /**
     * Deletes from the external playlists table with a one-element IN selection, e.g. id 42 gives
     * "_id IN (42)". Because id is a long, the concatenated selection holds only digits and an
     * optional minus sign. The count of deleted rows that delete returns is discarded.
     */
    public static void deletePlaylist(Context context, long id) {
        Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(uri, MediaStore.Audio.Playlists._ID + " IN (" + id + ")", null);
    }
}
