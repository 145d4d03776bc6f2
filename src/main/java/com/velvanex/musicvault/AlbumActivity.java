/*
 * Shows one album's songs under a collapsing header with the album art. onCreate binds the views,
 * colors them from the stored dark or light setting and attaches the list adapter over the shared
 * albums list. It then starts the song loader, sets the title from the "name" extra and loads the
 * art by album id. The back, queue, add-songs, shuffle and sort views each get their own listener
 * object, constructed with this activity.
 */
package com.velvanex.musicvault;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvanex.musicvault.activities.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen listing the songs of one album. It needs the intent extras "name", "status" (the artist,
 * "" for any) and "fdfd" (the album id). With no extras at all, getExtras() returns null and
 * onCreate fails when it sets the title.
 */
public class AlbumActivity extends AppCompatActivity {
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView albumArt;
    private ImageView curvedView;
    private ImageButton backButton;
    private TextView activityTitle;
    private TextView deleteText;
    private TextView shuffleText;
    private TextView addSongsText;
    private TextView addToQueueText;
    /**
     * mainRecyContent is the container around the list and is recolored by applyTheme; the other
     * three only receive click listeners in onCreate.
     */
    private RelativeLayout addToQueue, addSongs, shuffle, mainRecyContent;
    RelativeLayout sortBy;
    private CoordinatorLayout mainMain;
    private RecyclerView commonRecy;
    /**
     * Built over the albums list object itself, so items added to albums show up once this adapter
     * is notified.
     */
    MyRecyclerAdapterAlb adapter;
    /**
     * Starts empty when the screen opens, so the list shows nothing until items are added and the
     * adapter is told.
     */
    List<ListItems> albums = new ArrayList<>();
    /**
     * Applying colors to views
     */
    private void applyTheme() {
        // The theme flag lives in the private "DARK" preferences file under key "dark"; when the
        // key was never written it reads true, so dark is the default.
        SharedPreferences preferences = getSharedPreferences("DARK", MODE_PRIVATE);
        boolean isDark = preferences.getBoolean("dark", true);
        // Both branches set the same nine views, only swapping black and white, so a view added to
        // one branch needs its match in the other.
        if (isDark) {
            // apply Dark theme
            mainRecyContent.setBackgroundColor(getResources().getColor(R.color.black));
            mainMain.setBackgroundColor(getResources().getColor(R.color.black));
            // The content scrim is the color the collapsing header fades to when collapsed, kept
            // equal to the page background.
            collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.black));
            // The curve under the header is a separate drawable per theme rather than a tint, so
            // it is swapped along with the colors.
            curvedView.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_flat_down));
            activityTitle.setTextColor(getResources().getColor(R.color.white));
            deleteText.setTextColor(getResources().getColor(R.color.white));
            shuffleText.setTextColor(getResources().getColor(R.color.white));
            addSongsText.setTextColor(getResources().getColor(R.color.white));
            addToQueueText.setTextColor(getResources().getColor(R.color.white));
        } else {
            // apply white theme
            mainRecyContent.setBackgroundColor(getResources().getColor(R.color.white));

            mainMain.setBackgroundColor(getResources().getColor(R.color.white));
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
     * onCreate method
     * - initializing all views
     * - loading album art
     * - loading songs of the album
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which return null until the layout is
        // set.
        setContentView(R.layout.activity_album);
        // The analytics call is wrapped in a try with an empty catch, so any exception from it,
        // including an unset static instance, does not stop the screen from opening.
        try{
            WelcomeActivity.firebaseAnalytics.setUserProperty("favorite_category_new", "Album");
        }catch (Exception e){}
        appBarLayout = (AppBarLayout)findViewById(R.id.appbarLayout);
        collapsingToolbar = (CollapsingToolbarLayout)findViewById(R.id.collapsingToolbar);
        albumArt = (ImageView)findViewById(R.id.albumArt);
        curvedView = (ImageView)findViewById(R.id.curvedView);
        backButton = (ImageButton)findViewById(R.id.backButton);
        activityTitle = (TextView)findViewById(R.id.activityTitle);
        deleteText = (TextView)findViewById(R.id.deleteText);
        shuffleText = (TextView)findViewById(R.id.shuffleText);
        addSongsText = (TextView)findViewById(R.id.addSongsText);
        addToQueueText = (TextView)findViewById(R.id.addToQueueText);
        mainRecyContent = (RelativeLayout)findViewById(R.id.mainRecyContent);
        addToQueue = (RelativeLayout)findViewById(R.id.addToQueue);
        mainMain = (CoordinatorLayout)findViewById(R.id.mainMain);
        addSongs = (RelativeLayout)findViewById(R.id.addSongs);
        shuffle = (RelativeLayout)findViewById(R.id.shuffle);
        sortBy = (RelativeLayout)findViewById(R.id.sortBy);
        commonRecy = (RecyclerView)findViewById(R.id.commonRecy);
        // The adapter is created before it is attached and while albums is still empty.
        adapter = new MyRecyclerAdapterAlb(this, albums);
        // Runs only after every view it colors has been bound above; moving it earlier would hit
        // null views.
        applyTheme();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        commonRecy.setLayoutManager(linearLayoutManager);
        commonRecy.setAdapter(adapter);
        // Loading is started after the adapter is attached to the list, so whatever the loader
        // adds can be displayed through it.
        loadAlbumSongs();
        // A missing "name" extra gives null, which a TextView shows as an empty title.
        activityTitle.setText(getIntent().getExtras().getString("name"));
        try {
            // The art URI is the album-art base plus the album id, e.g. id 42 gives
            // ".../albumart/42". A missing "fdfd" extra reads as 0. Any failure is only logged.
            ImageLoader.getInstance().displayImage("content://media/external/audio/albumart/" + getIntent().getExtras().getLong("fdfd"), albumArt, new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).showImageOnFail((R.drawable.default_background)).cacheInMemory(true).build());

        }catch (Exception e){
            e.printStackTrace();
        }

        // Listeners are attached last, after the list and the art, and each is given this activity
        // as its only constructor argument.
        backButton.setOnClickListener(new AlbumBackClickListener(this));
        addToQueue.setOnClickListener(new AlbumQueueClickListener(this));

        addSongs.setOnClickListener(new AlbumAddSongsClickListener(this));

        shuffle.setOnClickListener(new AlbumShuffleClickListener(this));


        sortBy.setOnClickListener(new AlbumSongSortClickListener(this));

    }

    /**
     * Method to start AsyncTask for loading album songs
     */
    public void loadAlbumSongs(){
        // A new loader object is created on every call, so calling this again starts another load
        // instead of reusing the first one.
        new AlbumSongsLoader(this).execute();
    }
}
