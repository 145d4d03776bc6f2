/*
 * Shows the songs of one genre, identified by the "long" and "name" intent extras, in a list under
 * a collapsing toolbar. onCreate binds the views and stores the genre's songs in the shared
 * PlayerConstants.DGENRE_SONGS. It then applies the light or dark colours, attaches the adapter to
 * the still-empty songs list, and only after that fills the list with loadSongs. The back,
 * shuffle, add-to-playlist and add-to-queue buttons each get a listener object that is given this
 * activity.
 */
package com.velvanex.musicvault;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class GenreActivity extends AppCompatActivity {

    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBar;
    private ImageView albumArt;
    private RelativeLayout mainContent;
    private RelativeLayout addToQueueButton, addToPlaylistButton, shuffleButton;
    private TextView activityTitle, shuffleText, addToPlaylistText, addToQueueText;
    private ImageView curvedView;
    private ImageButton backButton;
    private RecyclerView recyclerView;
    private MyRecyclerAdapterGen adapter;
    /**
     * Passed to MyRecyclerAdapterGen in onCreate before loadSongs appends to it, so the adapter
     * and loadSongs work on this same list instance.
     */
    private List<ListItems> songs = new ArrayList<>();


    /**
     * Reads the "dark" flag from the "DARK" preferences with a default of true, so a first run
     * gets the black background with white text and any stored false gets the white variant. It
     * dereferences the bound views, so it may only run after the findViewById calls in onCreate.
     */
    private void applyTheme(){
        SharedPreferences preferences=getSharedPreferences("DARK",MODE_PRIVATE);
        final boolean dark=preferences.getBoolean("dark",true);

        if(dark) {

            mainContent.setBackgroundColor(getResources().getColor(R.color.black));
            collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.black));
            curvedView.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_flat_down));
            activityTitle.setTextColor(getResources().getColor(R.color.white));
            shuffleText.setTextColor(getResources().getColor(R.color.white));
            addToPlaylistText.setTextColor(getResources().getColor(R.color.white));
            addToQueueText.setTextColor(getResources().getColor(R.color.white));

        } else {
            mainContent.setBackgroundColor(getResources().getColor(R.color.white));
            collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.white));
            curvedView.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_white_flat_down));
            activityTitle.setTextColor(getResources().getColor(R.color.black));
            shuffleText.setTextColor(getResources().getColor(R.color.black));
            addToPlaylistText.setTextColor(getResources().getColor(R.color.black));
            addToQueueText.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Appends one row per entry of PlayerConstants.DGENRE_SONGS. That list must already be loaded
     * (onCreate does this first). songs is never cleared, so a second call adds every row again.
     */
    private void loadSongs(){

        ArrayList<MediaItem> temp = PlayerConstants.DGENRE_SONGS;

        for(int i=0;i<temp.size();i++){
            MediaItem s = temp.get(i);

            // Every row pairs its song with the same genre id and name taken from the intent
            // extras; this assumes the launching intent carries extras.
            ListItems item = new ListItems(s,getIntent().getExtras().getLong("long"),getIntent().getExtras().getString("name"));


            songs.add(item);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genre);

        appBar = (AppBarLayout) findViewById(R.id.appbarLayout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);

        albumArt = (ImageView) findViewById(R.id.albumArt);

        curvedView = (ImageView) findViewById(R.id.curvedView);

        backButton = (ImageButton) findViewById(R.id.backButton);
        activityTitle = (TextView) findViewById(R.id.activityTitle);
        shuffleText = (TextView) findViewById(R.id.shuffleText);
        addToPlaylistText = (TextView) findViewById(R.id.addToPlaylistText);
        addToQueueText = (TextView) findViewById(R.id.addToQueueText);
        mainContent = (RelativeLayout) findViewById(R.id.mainRecyContent);



           addToQueueButton = (RelativeLayout) findViewById(R.id.addToQueue);
           addToPlaylistButton = (RelativeLayout) findViewById(R.id.addToPlaylist);
           shuffleButton = (RelativeLayout) findViewById(R.id.shuffle);

        recyclerView = (RecyclerView) findViewById(R.id.commonRecy);

        // Fills the shared list that loadSongs iterates. The assignment must come before
        // loadSongs, otherwise loadSongs would read whatever an earlier screen left in
        // DGENRE_SONGS.
        PlayerConstants.DGENRE_SONGS = UtilFunctions.listOfSongsofGenre(this, getIntent().getExtras().getLong("long"));


        // Placed after all view lookups because applyTheme uses those views.
        applyTheme();

        backButton.setOnClickListener(new GenreBackClickListener(this));

        activityTitle.setText(getIntent().getExtras().getString("name"));



        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);



        // The adapter is created over the empty songs list; loadSongs then appends in place.
        adapter = new MyRecyclerAdapterGen(this,songs);
        recyclerView.setAdapter(adapter);


        // The list is filled inside onCreate, before the RecyclerView's first layout pass, so the
        // appended rows are shown without a change notification.
        loadSongs();


        // Each listener gets this activity rather than a copy of the song data.
        addToPlaylistButton.setOnClickListener(new GenreAddToPlaylistListener(this));

        shuffleButton.setOnClickListener(new GenreShuffleListener(this));

        addToQueueButton.setOnClickListener(new GenreAddToQueueListener(this));

    }
}
