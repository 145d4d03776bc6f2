/*
 * Shows one artist, named by the "name" intent extra, in a collapsing header above a two-layout
 * pager with a tab strip. onCreate binds only the header, the pager and the tabs, creates the song
 * adapter over songItems and installs the pager adapter. bindViews binds the remaining views,
 * colors everything, wires the song list with its fast scroller and the horizontal album strip,
 * then starts the artist info task, the album load and a Last.fm lookup. loadSongs copies the
 * shared PlayerConstants song list into songItems, and loadAlbums rebuilds the album strip from
 * UtilFunctions.getAlbumListArt.
 */
package com.velvanex.musicvault;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvanex.musicvault.LastFm.ArtistQuery;
import com.velvanex.musicvault.LastFm.LastFmClient;
import com.velvanex.musicvault.activities.WelcomeActivity;
import com.velvanex.musicvault.adapters.LayoutPagerAdapter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Call order matters: bindViews reads contentPager, artistTab and songAdapter, which only onCreate
 * sets, so it must run after onCreate; applyTheme in turn needs fastScroller, which only bindViews
 * sets.
 */
public class ArtistActivity extends AppCompatActivity {

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    ImageView albumArt;
    private ImageView curvedView;
    private ImageButton backButton;
    private TextView artistName;
    private TextView deleteText;
    private TextView shuffleText;
    /**
     * Both counters use the faded _6f color in either theme, unlike the title texts.
     */
    TextView noOfSongs, noOfAlbum;
    private TextView albumInfoText;
    TextView albumInfo;
    TextView albumText, activityTitleText;
    private TextView addSongsText;
    private TextView addToQueueText;
    private RelativeLayout addToQueue, addSongs, shuffle;
    RelativeLayout sortBy;
    private CoordinatorLayout mainMain;
    private RecyclerView songRecy;
    private RecyclerView albumRecy;
    private ViewPager contentPager;
    private SmartTabLayout artistTab;
    private LayoutPagerAdapter pagerAdapter;
    /**
     * The rows behind songAdapter, which onCreate builds over this same list object; loadSongs
     * appends to it.
     */
    private List<ListItems> songItems = new ArrayList<>();
    /**
     * After loadSongs this refers to PlayerConstants.DSONG_LIST_ART itself, since it is assigned,
     * not copied.
     */
    private ArrayList<MediaItem> songs;
    ArrayList<MediaItem> tracks;
    /**
     * The rows behind albumAdapter, filled by loadAlbums with one item per album returned for the
     * artist.
     */
    private List<ListItemsAl> albumItems = new ArrayList<>();
    private MyAlbumHoriAdapter albumAdapter;
    /**
     * Starts a new LoadArtistInfo with this activity on every call; bindViews calls it before
     * albumAdapter is created.
     */
    public void loadAlbumInfo(){
        new LoadArtistInfo(this).execute();

    }
    /**
     * Applying theme colors to views
     */
    private void applyTheme() {
        // Reads the same "DARK" file and "dark" key as AlbumActivity and EditTagActivity, dark
        // when unset.
        SharedPreferences preferences = getSharedPreferences("DARK", MODE_PRIVATE);
        boolean isDark = preferences.getBoolean("dark", true);
        // Besides the text views, this branch colors fastScroller, which is bound only in
        // bindViews; as a private method this is called only from bindViews, after that binding.
        if (isDark) {
            // apply Dark theme
            contentPager.setBackgroundColor(getResources().getColor(R.color.black));
            mainMain.setBackgroundColor(getResources().getColor(R.color.black));
            collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.black));
            curvedView.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_black_flat_down));
            artistName.setTextColor(getResources().getColor(R.color.white));
            deleteText.setTextColor(getResources().getColor(R.color.white));
            shuffleText.setTextColor(getResources().getColor(R.color.white));
            noOfSongs.setTextColor(getResources().getColor(R.color.white_6f));
            noOfAlbum.setTextColor(getResources().getColor(R.color.white_6f));
            albumInfoText.setTextColor(getResources().getColor(R.color.white));
            albumInfo.setTextColor(getResources().getColor(R.color.white_6f));
            albumText.setTextColor(getResources().getColor(R.color.white));
            activityTitleText.setTextColor(getResources().getColor(R.color.white));
            addSongsText.setTextColor(getResources().getColor(R.color.white));
            addToQueueText.setTextColor(getResources().getColor(R.color.white));
            // Bubble and handle take the text color while the track takes the background color, so
            // the handle stands out against its track.
            fastScroller.setBubbleColor(getResources().getColor(R.color.white));
            fastScroller.setHandleColor((getResources().getColor(R.color.white)));
            fastScroller.setTrackColor((getResources().getColor(R.color.black)));
            artistTab.setBackgroundColor(getResources().getColor(R.color.black));
            // The tab indicator and the tab text use the text color, and the tab strip uses the
            // page color.
            artistTab.setSelectedIndicatorColors(getResources().getColor(R.color.white));
            artistTab.setDefaultTabTextColor(getResources().getColor(R.color.white));
            // The collapsed title uses the text color, so it reads against the scrim color set
            // above.
            collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white));

        } else {
            // apply white theme
            contentPager.setBackgroundColor(getResources().getColor(R.color.white));
            mainMain.setBackgroundColor(getResources().getColor(R.color.white));
            collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.white));
            curvedView.setBackgroundDrawable(getResources().getDrawable(R.drawable.curve_white_flat_down));
            artistName.setTextColor(getResources().getColor(R.color.black));
            deleteText.setTextColor(getResources().getColor(R.color.black));
            shuffleText.setTextColor(getResources().getColor(R.color.black));
            addSongsText.setTextColor(getResources().getColor(R.color.black));
            addToQueueText.setTextColor(getResources().getColor(R.color.black));
            noOfSongs.setTextColor(getResources().getColor(R.color.black_6f));
            noOfAlbum.setTextColor(getResources().getColor(R.color.black_6f));
            albumInfoText.setTextColor(getResources().getColor(R.color.black));
            albumInfo.setTextColor(getResources().getColor(R.color.black_6f));
            albumText.setTextColor(getResources().getColor(R.color.black));
            activityTitleText.setTextColor(getResources().getColor(R.color.black));
            fastScroller.setBubbleColor(getResources().getColor(R.color.black));
            fastScroller.setHandleColor((getResources().getColor(R.color.black)));
            fastScroller.setTrackColor((getResources().getColor(R.color.white)));
            artistTab.setBackgroundColor(getResources().getColor(R.color.white));
            artistTab.setSelectedIndicatorColors(getResources().getColor(R.color.black));
            artistTab.setDefaultTabTextColor(getResources().getColor(R.color.black));
            collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.black));

        }
    }
    /**
     * Load Albums of the artist
     */
    void loadAlbums(){
        // albumAdapter must already exist, which is why bindViews creates it before calling this;
        // the adapter is cleared before the new albums are added.
        albumAdapter.clearAdapter();
        // The albums for the artist named in the "name" extra are kept both in the shared
        // PlayerConstants field and in tracks.
        PlayerConstants.ALBUMB_LIST_ART = UtilFunctions.getAlbumListArt(this, getIntent().getExtras().getString("name"));
        tracks = PlayerConstants.ALBUMB_LIST_ART;
        Log.d("ALBUMSIZZE", tracks.size()+"");
        // An empty result adds nothing, and the strip is still refreshed below.
        for(int i=0;i<tracks.size(); i++) {
            MediaItem song = tracks.get(i);
            // This builds one ListItemsAl per returned album from its album, artist and album id.
            ListItemsAl item = new ListItemsAl(song.getAlbum(), song.getArtist(), song.getAlbumId());
            albumItems.add(item);
        }
        // One full refresh after the loop rather than a notification per inserted item.
        albumAdapter.notifyDataSetChanged();
    }
    /**
     * Load songs of artist
     */
    void loadSongs(){
        // PlayerConstants.DSONG_LIST_ART must be filled before this runs. Items are appended to
        // songItems without clearing it, so a second call adds every song again.
        songs = PlayerConstants.DSONG_LIST_ART;
        // When DSONG_LIST_ART is empty the loop adds nothing.
        for(int i=0;i<songs.size();i++){
            MediaItem song = songs.get(i);
            // The duration goes through UtilFunctions.getDuration for display, and the MediaItem
            // itself is also stored on the item.
            ListItems item = new ListItems(song, 0, null);
            songItems.add(item);
        }
    }
    /**
     * onCreate method
     * - initializing the main views
     * - setting up the pager and the song adapter
     * - adding the app bar offset listener
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls that follow.
        setContentView(R.layout.activity_artist);
        try{
            // Wrapped in a try with an empty catch, so any exception from analytics does not stop
            // the screen from opening.
            WelcomeActivity.firebaseAnalytics.setUserProperty("favorite_category", "Artist");
        }catch (Exception e){}
        appBarLayout = (AppBarLayout)findViewById(R.id.appbarLayout);
        collapsingToolbar = (CollapsingToolbarLayout)findViewById(R.id.collapsingToolbar);
        albumArt = (ImageView)findViewById(R.id.albumArt);
        curvedView = (ImageView)findViewById(R.id.curvedView);
        backButton = (ImageButton)findViewById(R.id.backButton);
        contentPager = (ViewPager)findViewById(R.id.contentPager);
        artistTab = (SmartTabLayout)findViewById(R.id.artistTab);
        // The pager's pages are these two layouts in this order, so the page order follows the
        // array; the "ArtistFragment" string is passed to the pager adapter with them.
        int[] layouts = {R.layout.layout_artist_view, R.layout.layout_recyclerview};
        pagerAdapter = new LayoutPagerAdapter(this, layouts, "ArtistFragment");
        // songAdapter is created here, over the still-empty songItems, and only attached to
        // songRecy later in bindViews.
        songAdapter = new MyRecyclerAdapterArt(ArtistActivity.this, songItems);
        contentPager.setAdapter(pagerAdapter);
        appBarLayout.addOnOffsetChangedListener(new ArtistAppBarListener(this));

    }
    /**
     * initializing all views, applying theme, loading pages, and setting onclick listeners
     */
    public void bindViews(){
        // None of these views are looked up in onCreate, so they stay null until this method runs,
        // and applyTheme below needs all of them.
        activityTitleText = (TextView)findViewById(R.id.activityTitle);
        artistName = (TextView)findViewById(R.id.artistName);
        deleteText = (TextView)findViewById(R.id.deleteText);
        shuffleText = (TextView)findViewById(R.id.shuffleText);
        noOfSongs = (TextView)findViewById(R.id.noOfSongs);
        noOfAlbum = (TextView)findViewById(R.id.noOfAlbum);
        albumInfoText = (TextView)findViewById(R.id.albumInfoText);
        albumInfo = (TextView)findViewById(R.id.albumInfo);
        albumText = (TextView)findViewById(R.id.albumText);
        addSongsText = (TextView)findViewById(R.id.addSongsText);
        addToQueueText = (TextView)findViewById(R.id.addToQueueText);
        addToQueue = (RelativeLayout)findViewById(R.id.addToQueue);
        mainMain = (CoordinatorLayout)findViewById(R.id.mainMain);
        addSongs = (RelativeLayout)findViewById(R.id.addSongs);
        shuffle = (RelativeLayout)findViewById(R.id.shuffle);
        sortBy = (RelativeLayout)findViewById(R.id.sortBy);
        albumRecy = (RecyclerView)findViewById(R.id.artistAlbumRecy);
        fastScroller = (FastScroller)findViewById(R.id.commonRecyHandle);
        songRecy = (RecyclerView)findViewById(R.id.commonRecy);
        // Runs only after every view it colors is bound, including fastScroller just above.
        applyTheme();

        // The tabs are tied to the pager here, after onCreate gave the pager its adapter.
        artistTab.setViewPager(contentPager);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        songRecy.setLayoutManager(linearLayoutManager);
        songRecy.setAdapter(songAdapter);
        // The fast scroller is linked only after the list has its layout manager and adapter.
        fastScroller.setRecyclerView(songRecy);

        // Artist info starts loading before the album strip is set up.
        loadAlbumInfo();

        // Horizontal and not reversed, so albums run left to right in list order.
        LinearLayoutManager albumLayoutManager = new LinearLayoutManager(ArtistActivity.this, LinearLayoutManager.HORIZONTAL, false);
        albumRecy.setLayoutManager(albumLayoutManager);
        // passing the list of albums to the albumAdapter
        albumAdapter = new MyAlbumHoriAdapter(this, albumItems);
        // setting the Adapter for the RecyclerView
        albumRecy.setAdapter(albumAdapter);
        // Called only after albumAdapter is created and attached above, since loadAlbums uses it
        // straight away.
        loadAlbums();
        // Album taps are caught by a touch listener on the list rather than by the adapter; the
        // click handler is given this activity.
        albumRecy.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), albumRecy, new ArtistAlbumClickListener(this)));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The same "name" extra drives the album lookup and the Last.fm query.
        artistName.setText(getIntent().getExtras().getString("name"));

        try {
            // The Last.fm lookup uses the artist name, and its result goes to an
            // ArtistInfoCallback built with this activity; any exception thrown while starting the
            // call is printed and otherwise ignored.
            LastFmClient.getInstance(this).getArtistInfo(new ArtistQuery(getIntent().getExtras().getString("name")),
                    new ArtistInfoCallback(this));
        }catch (Exception e){
            e.printStackTrace();
        }


        // Each action listener is constructed with this activity.
        addSongs.setOnClickListener(new ArtistAddSongsClickListener(this));

        addToQueue.setOnClickListener(new ArtistQueueClickListener(this));
        shuffle.setOnClickListener(new ArtistShuffleClickListener(this));
        sortBy.setOnClickListener(new ArtistSongSortClickListener(this));

    }
    /**
     * Package-private; created in onCreate and attached to songRecy in bindViews.
     */
    MyRecyclerAdapterArt songAdapter;
    /**
     * Bound and linked to songRecy only in bindViews; applyTheme colors it.
     */
    private FastScroller fastScroller;
}
