/*
 * Builds each enabled library tab as a ready-made page and stores the pages and their titles in
 * two parallel lists. An inline PagerAdapter serves both to the ViewPager. onRestart clears and
 * rebuilds both lists, and the adapter then recreates every page. A static reference to the
 * visible instance lets other code refresh the mini player, its play/pause button and the
 * playlists tab. The mini player shows the song at PlayerConstants.SONG_NUMBER in the list picked
 * by the list type saved in "noti"/"status".
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvanex.musicvault.NowPlaying.NowPlayingActivity;
import com.velvanex.musicvault.edge.EdgeServiceImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: the library in tabs (songs, albums, artists, playlists, genres, folders, as
 * the settings' "grid" prefs "1".."6" leave them on) and the mini player of the song that plays.
 */
public class MukyaAct extends AppCompatActivity {

    /** The main screen on show, for the adapters' static updates. */
    private static MukyaAct current;

    private RelativeLayout mainContent, miniPlayer;
    private ImageView miniArt;
    private TextView miniTitle, miniArtist;
    private ImageButton miniPlayPause;
    private ViewPager pager;
    /**
     * titles and pages are parallel: titles.get(i) is the tab title of pages.get(i), and every
     * change must touch both.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    /**
     * Set when the playlists page is built, so that reloadPlaylists can swap its adapter.
     */
    private RecyclerView playlistRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mukya);
        // Registered first, so the static updates reach this screen from its creation on.
        current = this;
        mainContent = (RelativeLayout) findViewById(R.id.mainContent);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        pager = (ViewPager) findViewById(R.id.pager);
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        miniPlayer = (RelativeLayout) findViewById(R.id.miniPlayer);
        miniArt = (ImageView) findViewById(R.id.miniArt);
        miniTitle = (TextView) findViewById(R.id.miniTitle);
        miniArtist = (TextView) findViewById(R.id.miniArtist);
        miniPlayPause = (ImageButton) findViewById(R.id.miniPlayPause);

        // The theme is applied to the views found above, before the tabs are built.
        showTheme();

        // The edge panel runs over other apps whenever the app may draw there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            startService(new Intent(this, EdgeServiceImpl.class));
        }

        // The pages exist before the adapter is set, so the pager's first getCount already sees
        // all of them.
        buildTabs();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built once in buildTabs. The same stored view is attached here each
                // time rather than inflated again.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the notifyDataSetChanged in onRestart drop every page and
                // instantiate it again from the new lists. Without it the pager would keep the old
                // views, even when the set of tabs has changed.
                return POSITION_NONE;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // TabLayout takes its tab labels from getPageTitle.
        tabs.setupWithViewPager(pager);

        miniPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MukyaAct.this, NowPlayingActivity.class);
                // The current list type is passed as "int", and it is 0 when nothing has been
                // saved yet.
                i.putExtra("int", getSharedPreferences("noti", MODE_PRIVATE).getInt("status", 0));
                startActivity(i);
            }
        });
        miniPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlayerConstants.SONG_PAUSED) {
                    Controls.playControl(MukyaAct.this);
                } else {
                    Controls.pauseControl(MukyaAct.this);
                }
                // The button is redrawn from SONG_PAUSED as it stands after the control call.
                changeButton2();
            }
        });
    }

    /** Back from another screen: the library, its tags and the tabs on show may have changed. */
    @Override
    protected void onRestart() {
        super.onRestart();
        showTheme();
        // Both lists are cleared together to keep their indexes aligned. buildTabs then refills
        // them, reading the library and the "grid" settings again.
        titles.clear();
        pages.clear();
        buildTabs();
        pager.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static slot is retaken on every resume, since another main screen may have taken it
        // meanwhile.
        current = this;
        // The mini player is refreshed here because playback may have changed while another screen
        // was on top.
        updateUI2();
        changeButton2();
    }

    @Override
    protected void onDestroy() {
        // The slot is cleared only while it still holds this instance, so a newer main screen
        // stays registered.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /** The saved theme: its background and the dark or light text colours. */
    private void showTheme() {
        // With nothing saved, the defaults are the change_time background and the dark scheme
        // (DARK/dark true).
        mainContent.setBackgroundResource(getSharedPreferences("theme", MODE_PRIVATE).getInt("theme", R.drawable.change_time));
        boolean dark = getSharedPreferences("DARK", MODE_PRIVATE).getBoolean("dark", true);
        ((Toolbar) findViewById(R.id.toolbar)).setTitleTextColor(getResources().getColor(dark ? R.color.white : R.color.black));
        ((TabLayout) findViewById(R.id.tabs)).setTabTextColors(getResources().getColor(dark ? R.color.white_6f : R.color.black_6f),
                getResources().getColor(dark ? R.color.white : R.color.black));
    }

    /** One page per tab that the settings leave on, in the settings' order. */
    private void buildTabs() {
        SharedPreferences grid = getSharedPreferences("grid", MODE_PRIVATE);
        // Each tab key defaults to true, so every tab shows until the settings turn it off.
        if (grid.getBoolean("1", true)) {
            // DSONGS_LIST is replaced on every build and the rows follow it in order, so row i
            // wraps DSONGS_LIST.get(i).
            PlayerConstants.DSONGS_LIST = UtilFunctions.listOfSongs(this);
            List<Object> rows = new ArrayList<>();
            for (MediaItem song : PlayerConstants.DSONGS_LIST) {
                rows.add(new ListItems(song, 0, null));
            }
            addPage(getString(R.string.songs), new MyRecyclerAdapter(this, rows), true);
        }
        if (grid.getBoolean("2", true)) {
            List<ListItemsAl> albums = new ArrayList<>();
            for (MediaItem album : UtilFunctions.getAlbumList(this)) {
                albums.add(new ListItemsAl(album.getAlbum(), album.getArtist(), album.getAlbumId()));
            }
            // isgrid/grid defaults to true, which makes the albums tab a two-column grid.
            if (getSharedPreferences("isgrid", MODE_PRIVATE).getBoolean("grid", true)) {
                addPage(getString(R.string.albums), new MyAlbumbAdapter(this, albums), false);
            } else {
                // The story list shows the albums' songs, grouped album after album.
                PlayerConstants.DALBUMB = new ArrayList<>();
                List<ListItems> rows = new ArrayList<>();
                for (ListItemsAl album : albums) {
                    // Each album's songs are looked up by album name and by the tile's status,
                    // which holds the artist.
                    for (MediaItem song : UtilFunctions.listOfSongsofAlbumb(this, album.getName(), album.getStatus())) {
                        PlayerConstants.DALBUMB.add(song);
                        rows.add(new ListItems(song, album.getID(), album.getName()));
                    }
                }
                addPage(getString(R.string.albums), new MyRecyclerAdapterAlbStory(this, rows), true);
            }
        }
        if (grid.getBoolean("3", true)) {
            List<ListItemsAl> artists = new ArrayList<>();
            for (MediaItem artist : UtilFunctions.getArtistList(this)) {
                // An artist tile shows the artist's name on both lines and carries the artist
                // entry's album id as its id.
                artists.add(new ListItemsAl(artist.getArtist(), artist.getArtist(), artist.getAlbumId()));
            }
            // The settings' artist view: "Cut View" (grid/grid true) or "List View".
            addPage(getString(R.string.artists), grid.getBoolean("grid", false)
                    ? new MyArtAdapterObli(this, artists) : new MyArtAdapter(this, artists), true);
        }
        if (grid.getBoolean("4", true)) {
            playlistRecycler = addPage(getString(R.string.playlists), new MyPlayAdapter(this, loadPlaylists()), false);
            // addPage has just appended this page, so it is the last one in pages. Only this tab's
            // layout gets the new-playlist button shown.
            View newPlaylist = pages.get(pages.size() - 1).findViewById(R.id.tabNewPlaylist);
            newPlaylist.setVisibility(View.VISIBLE);
            newPlaylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CustomDialogPlayClass(MukyaAct.this).show();
                }
            });
        }
        if (grid.getBoolean("5", true)) {
            List<ListItemsAl> genres = new ArrayList<>();
            for (MediaItem genre : UtilFunctions.getGenre(this)) {
                // A genre tile shows the genre name on both lines and carries the genre id.
                genres.add(new ListItemsAl(genre.getGen(), genre.getGen(), genre.getGenId()));
            }
            addPage(getString(R.string.genres), new MyGenAdapter(this, genres), false);
        }
        if (grid.getBoolean("6", true)) {
            // The LinkedHashMap keeps folders in the order their first song appears and counts
            // songs per folder. With /a/x.mp3, /b/y.mp3 and /a/z.mp3, the rows are /a with 2 and
            // /b with 1.
            Map<String, Integer> folders = new LinkedHashMap<>();
            for (MediaItem song : UtilFunctions.listOfSongsforfolders(this)) {
                String folder = new File(song.getPath()).getParent();
                folders.put(folder, folders.containsKey(folder) ? folders.get(folder) + 1 : 1);
            }
            List<ListItems> rows = new ArrayList<>();
            for (Map.Entry<String, Integer> folder : folders.entrySet()) {
                // Each folder row uses the path as name and as profilePic, the song count as
                // status text and 0 as id.
                rows.add(new ListItems(folder.getKey(), String.valueOf(folder.getValue()), folder.getKey(), 0));
            }
            addPage(getString(R.string.folders), new MyCheelaAdapter(this, rows), true);
        }
    }

    /** The automatic playlists (last added, most played), then the phone's own. */
    private List<ListItemsAl> loadPlaylists() {
        List<ListItemsAl> playlists = new ArrayList<>();
        // Ids -1 and -2 mark the two automatic playlists, which come before the MediaStore rows.
        playlists.add(new ListItemsAl(getString(R.string.last_added), getString(R.string.last_added), -1));
        playlists.add(new ListItemsAl(getString(R.string.most_played), getString(R.string.most_played), -2));
        android.database.Cursor cursor = getContentResolver().query(android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{android.provider.MediaStore.Audio.Playlists._ID, android.provider.MediaStore.Audio.Playlists.NAME},
                null, null, android.provider.MediaStore.Audio.Playlists.NAME);
        // A null cursor leaves only the two automatic entries. Column 0 is the id and column 1 the
        // name, in the projection's order.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                playlists.add(new ListItemsAl(cursor.getString(1), cursor.getString(1), cursor.getLong(0)));
            }
            cursor.close();
        }
        return playlists;
    }

    /** Lists the playlists again, after one is created, changed or deleted. */
    static void reloadPlaylists() {
        // Does nothing when no main screen is registered or no playlists page has been built.
        // Otherwise a fresh adapter backed by a new query replaces the old one.
        if (current != null && current.playlistRecycler != null) {
            current.playlistRecycler.setAdapter(new MyPlayAdapter(current, current.loadPlaylists()));
        }
    }

    private RecyclerView addPage(String title, RecyclerView.Adapter adapter, boolean list) {
        // Inflated with the pager as parent for its layout params but not attached;
        // instantiateItem attaches it.
        View page = LayoutInflater.from(this).inflate(R.layout.layout_tab_list, pager, false);
        RecyclerView recycler = (RecyclerView) page.findViewById(R.id.tabRecycler);
        // list=true gives a vertical list, and false gives a two-column grid.
        recycler.setLayoutManager(list ? new LinearLayoutManager(this) : new GridLayoutManager(this, 2));
        recycler.setAdapter(adapter);
        FastScroller scroller = (FastScroller) page.findViewById(R.id.tabScroller);
        // The fast scroller needs section titles, so it is wired only for adapters that implement
        // SectionIndexer and hidden for the rest.
        if (adapter instanceof FastScroller.SectionIndexer) {
            scroller.setRecyclerView(recycler);
        } else {
            scroller.setVisibility(View.GONE);
        }
        // Title and page are appended together, which keeps the two lists aligned.
        titles.add(title);
        pages.add(page);
        return recycler;
    }

    /**
     * The songs that SONG_NUMBER indexes for list type ("noti"/"status") 1, 2, 4, 5, 7 or 11, and all
     * songs for any other type. A folder (6) and an opened file (8) play paths that callers look up.
     */
    static List<MediaItem> playingList(int listType) {
        switch (listType) {
            case 1:
                return PlayerConstants.ALBUMB;
            case 2:
                return PlayerConstants.SONG_LIST_ART;
            case 4:
                return PlayerConstants.GENRE_SONGS;
            case 5:
                return PlayerConstants.PLAYL;
            case 7:
                return PlayerConstants.FAV;
            case 11:
                return PlayerConstants.SHUFFLE;
            default:
                return PlayerConstants.SONGS_LIST;
        }
    }

    /** The song that plays in the list of the given list type ("noti"/"status"), or null. */
    public static MediaItem playingSong(Context context, int listType) {
        // SONG_NUMBER is shared by all list types. With 3 songs in the list and SONG_NUMBER at 5,
        // get throws and the method returns null, which hides the mini player.
        int n = PlayerConstants.SONG_NUMBER;
        try {
            switch (listType) {
                case 6:
                    // A folder keeps paths in SONGFOLDER, so the song is looked up from the path
                    // at SONG_NUMBER. An opened file uses INTENTSONG and ignores SONG_NUMBER.
                    return UtilFunctions.getSongFromPath(PlayerConstants.SONGFOLDER.get(n), context);
                case 8:
                    return UtilFunctions.getSongFromPath(PlayerConstants.INTENTSONG, context);
                default:
                    return playingList(listType).get(n);
            }
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /** Shows the song that plays in the list of the given type in the mini player. */
    public static void updateUI(int listType) {
        if (current != null) {
            // Static entry point for code that does not hold the activity; it does nothing when no
            // main screen is registered.
            current.showSong(playingSong(current, listType));
        }
    }

    /**
     * Static counterpart of changeButton2, also doing nothing when no main screen is registered.
     */
    public static void changeButton() {
        if (current != null) {
            current.changeButton2();
        }
    }

    public void updateUI2() {
        // The list type comes from "noti"/"status". With nothing saved, 0 falls to the default
        // branch and reads SONGS_LIST.
        showSong(playingSong(this, getSharedPreferences("noti", MODE_PRIVATE).getInt("status", 0)));
    }

    public void changeButton2() {
        // The button shows the action a tap will take: play while paused, pause while playing.
        miniPlayPause.setImageResource(PlayerConstants.SONG_PAUSED ? R.drawable.play_main : R.drawable.pause_main);
        miniPlayPause.setContentDescription(getString(PlayerConstants.SONG_PAUSED ? R.string.play : R.string.pause));
    }

    private void showSong(MediaItem song) {
        // A song index can stay valid after playback stops, so the running service is checked as
        // well before anything is shown.
        if (song == null || !UtilFunctions.isMyServiceRunning(SongService.class, this)) {
            miniPlayer.setVisibility(View.GONE);
            return;
        }
        miniPlayer.setVisibility(View.VISIBLE);
        miniTitle.setText(song.getTitle());
        miniArtist.setText(song.getArtist());
        // The art is looked up by the song's album id.
        miniArt.setImageBitmap(UtilFunctions.getAlbumart(this, song.getAlbumId()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView search = (SearchView) menu.findItem(R.id.action_online).getActionView();
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query opens OnlineVideoActivity with the query as "search", and
                // returning true marks the submit as handled.
                startActivity(new Intent(MukyaAct.this, OnlineVideoActivity.class).putExtra("search", query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known entry opens its screen and returns true, and any other item goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsFrag.class));
                return true;
            case R.id.action_themes:
                startActivity(new Intent(this, ThAct.class));
                return true;
            case R.id.action_equalizer:
                startActivity(new Intent(this, EqualizerAct.class));
                return true;
            case R.id.action_video_to_audio:
                startActivity(new Intent(this, MpAct.class));
                return true;
            case R.id.action_licenses:
                startActivity(new Intent(this, LicensesAct.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
