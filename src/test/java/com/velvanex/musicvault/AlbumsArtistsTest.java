/*
 * Robolectric tests of the albums and artists tabs, the album and artist screens and the song row
 * menus, run against an in-process media provider holding five songs on three albums by three
 * artists. Each test builds screens through Robolectric and lays their lists out with tab() or
 * laidOut() so that rows exist to click. It then checks texts, started intents, shared preferences
 * and the static PlayerConstants. Last.fm requests go to a stub HTTP server started for each test,
 * whose URL reaches the client through a system property. Those answers arrive on other threads,
 * so waitFor and lastFmAnswers poll the main looper for them.
 */
package com.velvanex.musicvault;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;
import com.velvanex.musicvault.LastFm.ArtistInfoListener;
import com.velvanex.musicvault.LastFm.ArtistQuery;
import com.velvanex.musicvault.LastFm.LastFmClient;
import com.velvanex.musicvault.LastFm.LastfmArtist;
import com.velvanex.musicvault.stubs.LastFmStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlbumsArtistsTest {
    private Application app;
    /**
     * Stopped in tearDown, so each test gets its own server and port.
     */
    private HttpServer lastFm;

    @Before
    public void setUp() throws Exception {
        // Runs before any screen is built, so the screens find the test library when they are
        // created.
        MediaProvider.install();
        app = RuntimeEnvironment.getApplication();
        // The screens load their songs in AsyncTasks: run them on the test's thread.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // PlayerConstants is static and outlives a test. A fresh queue keeps one test's queued
        // songs out of another, which the add_to_queue check relies on when it expects exactly one
        // entry.
        PlayerConstants.PLAYING_QUEUE = new ArrayList<MediaItem>();
        // Port 0 lets the system choose a free port; baseUrl reads back the address the server
        // got.
        lastFm = LastFmStubServer.start(0);
        System.setProperty(LastFmClient.BASE_URL_PROPERTY, LastFmStubServer.baseUrl(lastFm));
    }

    @After
    public void tearDown() {
        // Cleared before the server stops, so a later test never picks up a URL that points at a
        // stopped server.
        System.clearProperty(LastFmClient.BASE_URL_PROPERTY);
        lastFm.stop(0);
    }

    /** The list of the main screen's tab, laid out so that every row is bound. */
    private static RecyclerView tab(MukyaAct screen, int tab, Class<?> adapter) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        // False skips the smooth scroll, so the page is current at once.
        pager.setCurrentItem(tab, false);
        // The pager holds only some pages as children, and they need not be in tab order, so the
        // list is found by its adapter's class rather than by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = (RecyclerView) pager.getChildAt(i).findViewById(R.id.tabRecycler);
            if (adapter.isInstance(list.getAdapter())) {
                return laidOut(list);
            }
        }
        // Also fails when a preference has switched the tab to another adapter class, which is how
        // the Cut View check works.
        throw new AssertionError("no " + adapter.getSimpleName() + " tab");
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Measuring with 0 specs and laying out at 1000 by 4000 pixels makes every row of these
        // short lists a bound child; texts() reads only bound children.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /**
     * Returns texts in child order, which after laidOut runs from the top row down.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The album screen as the song adapters and the albums tab open it. */
    private static AlbumActivity albumScreen(long albumId, String album) {
        // The same extras the first test reads back from the albums tab's intent, so this screen
        // gets what a real tap sends.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("fdfd", albumId).putExtra("name", album).putExtra("status", "");
        AlbumActivity screen = Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
        // Runs what the screen posted during setup, such as loading its songs, before any
        // assertion.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static ArtistActivity artistScreen(String artist) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArtistActivity.class).putExtra("name", artist);
        ArtistActivity screen = Robolectric.buildActivity(ArtistActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Idles the main looper until the condition holds: a Last.fm answer comes back on Retrofit's own thread. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up through the assertion after 30 seconds. Each round sleeps 20 ms so other
        // threads can deliver, then runs what they posted to the main looper.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Asks Last.fm about the artist, then waits for that answer and for Retrofit's threads to be
     * idle, so that the screen's earlier questions have their answers back as well.
     */
    private List<Object> lastFmAnswers(String name) throws Exception {
        final List<Object> answers = new ArrayList<>();
        LastFmClient.getInstance(app).getArtistInfo(new ArtistQuery(name), new ArtistInfoListener() {
            @Override
            public void artistInfoSuccess(LastfmArtist artist) {
                // A success with no artist is recorded as "none", so a test can tell an unknown
                // artist apart from a failed request.
                answers.add(artist == null ? "none" : artist);
            }

            @Override
            public void artistInfoFailed() {
                answers.add("failed");
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any thread whose name starts with Retrofit-, other than Retrofit-Idle, counts as
                // busy. The condition holds only when none is busy and this answer has arrived.
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (thread.getName().startsWith("Retrofit-") && !thread.getName().equals("Retrofit-Idle")) {
                        return false;
                    }
                }
                return !answers.isEmpty();
            }
        });
        // One more idle runs callbacks that the last answer posted to the main looper.
        ShadowLooper.idleMainLooper();
        return answers;
    }

    private static void chooseFromRowMenu(RecyclerView list, int row, int action) {
        // Opens the row's own popup menu; ShadowPopupMenu returns the one shown last.
        list.getChildAt(row).findViewById(R.id.menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Checks the item is visible first, because calling the listener directly would otherwise
        // accept a hidden action.
        assertTrue(menu.getMenu().findItem(action).isVisible());
        // Hands the item to the menu's click listener, the same call a tap on that item makes.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(action));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void albumsTabListsTheAlbumsAndATapOpensTheAlbumScreen() {
        MukyaAct screen = Robolectric.buildActivity(MukyaAct.class).setup().get();
        // Tab 1 holds the MyAlbumbAdapter grid while the isgrid preference is unset.
        RecyclerView albums = tab(screen, 1, MyAlbumbAdapter.class);
        assertEquals("Albums", ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getPageTitle(1));
        // Album names come in alphabetical order.
        assertEquals("[City Lights, First Steps, Open Sky]", texts(albums, R.id.name).toString());

        // Row 1 is First Steps; tapping its mini view starts the album screen.
        albums.getChildAt(1).findViewById(R.id.mini).performClick();
        Intent opened = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("First Steps", opened.getStringExtra("name"));
        assertEquals("", opened.getStringExtra("status"));
        // The id must equal the album list's entry at the same position, which ties row order to
        // UtilFunctions.getAlbumList.
        assertEquals(UtilFunctions.getAlbumList(app).get(1).getAlbumId(), opened.getLongExtra("fdfd", -1));
    }

    @Test
    public void albumsTabAsAStoryListsTheAlbumsSongsAndATapPlaysThem() {
        // With isgrid/grid false, the albums tab shows every song grouped by album instead of the
        // album grid.
        app.getSharedPreferences("isgrid", 0).edit().putBoolean("grid", false).commit();
        MukyaAct screen = Robolectric.buildActivity(MukyaAct.class).setup().get();
        RecyclerView story = tab(screen, 1, MyRecyclerAdapterAlbStory.class);
        // City Lights' two songs come first, then First Steps' two, then Open Sky's one.
        assertEquals("[Night Drive, Quiet Harbour, Blue River, Morning Light, Zephyr]", texts(story, R.id.songname).toString());

        // Row 2 is Blue River, the first song of First Steps.
        story.getChildAt(2).findViewById(R.id.mainin).performClick();
        assertEquals(SongService.class.getName(), Shadows.shadowOf(screen).getNextStartedService().getComponent().getClassName());
        assertEquals(1, app.getSharedPreferences("noti", 0).getInt("status", -1));
        // ALBUMB holds the list being played and SONG_NUMBER indexes into it, so the tapped song
        // is the current one.
        assertEquals("Blue River", PlayerConstants.ALBUMB.get(PlayerConstants.SONG_NUMBER).getTitle());
    }

    @Test
    public void albumScreenListsTheAlbumsSongsAndPlaysTheAlbumFromTheTappedOne() {
        // Album id 2 is City Lights in the test library.
        AlbumActivity screen = albumScreen(2, "City Lights");
        assertEquals("City Lights", ((TextView) screen.findViewById(R.id.activityTitle)).getText().toString());
        // The album id comes under "fdfd", as every caller puts it, and names the album's art.
        String art = ImageLoader.getInstance().getLoadingUriForView((ImageView) screen.findViewById(R.id.albumArt));
        // Only the prefix albumart/2_ is checked, because the rest of the art URI varies.
        assertTrue(art, art.startsWith("content://media/external/audio/albumart/2_"));
        RecyclerView songs = laidOut((RecyclerView) screen.findViewById(R.id.commonRecy));
        assertEquals("[Night Drive, Quiet Harbour]", texts(songs, R.id.songname).toString());

        // Row 1 is Quiet Harbour. noti/sno records its index 1 and noti/name records the album.
        songs.getChildAt(1).findViewById(R.id.mainin).performClick();
        assertEquals(SongService.class.getName(), Shadows.shadowOf(screen).getNextStartedService().getComponent().getClassName());
        assertEquals(1, app.getSharedPreferences("noti", 0).getInt("status", -1));
        assertEquals(1, app.getSharedPreferences("noti", 0).getInt("sno", -1));
        assertEquals("City Lights", app.getSharedPreferences("noti", 0).getString("name", null));
        assertEquals("Quiet Harbour", PlayerConstants.ALBUMB.get(PlayerConstants.SONG_NUMBER).getTitle());
    }

    @Test
    public void artistsTabListsTheArtistsAndATapOpensTheArtistScreen() {
        MukyaAct screen = Robolectric.buildActivity(MukyaAct.class).setup().get();
        RecyclerView artists = tab(screen, 2, MyArtAdapter.class);
        // Artist names come in alphabetical order; vcvcvc is the name view of a row.
        assertEquals("[Anna Berg, Carlos Mendes, Dana Okafor]", texts(artists, R.id.vcvcvc).toString());

        // Row 1 is the second artist, and beredu is the view whose tap opens the artist screen.
        artists.getChildAt(1).findViewById(R.id.beredu).performClick();
        Intent opened = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ArtistActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Carlos Mendes", opened.getStringExtra("name"));

        // The settings' "Cut View" (grid/grid true) lists them in the alternating rows.
        screen.getSharedPreferences("grid", 0).edit().putBoolean("grid", true).commit();
        // tab() throws unless the new screen's artists tab uses MyArtAdapterObli; that throw is
        // the check.
        tab(Robolectric.buildActivity(MukyaAct.class).setup().get(), 2, MyArtAdapterObli.class);
    }

    @Test
    public void aRowShownAgainForAnotherArtistKeepsNoPictureOfTheArtistBefore() throws Exception {
        // Runs the same check on both artist adapters: the plain rows and the Cut View rows.
        for (boolean cutView : new boolean[]{false, true}) {
            app.getSharedPreferences("grid", 0).edit().putBoolean("grid", cutView).commit();
            MukyaAct screen = Robolectric.buildActivity(MukyaAct.class).setup().get();
            RecyclerView artists = tab(screen, 2, cutView ? MyArtAdapterObli.class : MyArtAdapter.class);
            // Scrolled before Anna Berg's answer comes, her row shows Dana Okafor, whom Last.fm
            // does not know.
            RecyclerView.ViewHolder row = artists.findViewHolderForAdapterPosition(0);
            // Rebinding the row at position 0 to position 2 reuses its holder for the third
            // artist, as scrolling does.
            artists.getAdapter().bindViewHolder(row, 2);
            // Waits until the first artist's answer, and any request the screen sent earlier, has
            // come back and run.
            lastFmAnswers("Anna Berg");
            ImageView picture = (ImageView) row.itemView.findViewById(R.id.artist_pic);
            // The picture must still be the artist_back placeholder, so a late answer for the
            // previous artist did not land in the reused row.
            assertEquals(R.drawable.artist_back, Shadows.shadowOf(picture.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void anArtistsAlbumNamedAfterTheArtistIsListedAfterItsOtherAlbums() {
        for (String album : new String[]{"Alpha", "Zed"}) {
            // Only media store rows are inserted; no file is written at _data. Both songs are by
            // the artist Zed, one on the album Alpha and one on the album Zed.
            ContentValues song = new ContentValues();
            song.put("title", album + " Intro");
            song.put("artist", "Zed");
            song.put("album", album);
            song.put("_data", new File(app.getCacheDir(), album + ".wav").getPath());
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        }
        MukyaAct screen = Robolectric.buildActivity(MukyaAct.class).setup().get();
        // Zed joins the albums tab in name order, last.
        assertEquals("[Alpha, City Lights, First Steps, Open Sky, Zed]", texts(tab(screen, 1, MyAlbumbAdapter.class), R.id.name).toString());
        RecyclerView albums = laidOut((RecyclerView) artistScreen("Zed").findViewById(R.id.artistAlbumRecy));
        // Only the artist's own two albums appear: Alpha first, then Zed, the album named after
        // the artist.
        assertEquals("[Alpha, Zed]", texts(albums, R.id.name).toString());
    }

    @Test
    public void artistScreenShowsTheLastFmBiographyTheAlbumsAndTheSongs() throws Exception {
        final ArtistActivity screen = artistScreen("Anna Berg");
        assertEquals("Anna Berg", ((TextView) screen.findViewById(R.id.artistName)).getText().toString());
        // The counts are a number followed by Songs or Albums, with no singular form, hence 1
        // Albums.
        assertEquals("2 Songs", ((TextView) screen.findViewById(R.id.noOfSongs)).getText().toString());
        assertEquals("1 Albums", ((TextView) screen.findViewById(R.id.noOfAlbum)).getText().toString());
        RecyclerView albums = laidOut((RecyclerView) screen.findViewById(R.id.artistAlbumRecy));
        assertEquals("[First Steps]", texts(albums, R.id.name).toString());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap on the first album row. The
        // list handles it through its own touch events, not through a click on a child view.
        albums.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        albums.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent album = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("First Steps", album.getStringExtra("name"));
        // First Steps has album id 1.
        assertEquals(1, album.getLongExtra("fdfd", -1));
        RecyclerView songs = laidOut((RecyclerView) screen.findViewById(R.id.commonRecy));
        assertEquals("[Blue River, Morning Light]", texts(songs, R.id.songname).toString());

        final TextView biography = (TextView) screen.findViewById(R.id.albumInfo);
        // The biography comes from the stub server on another thread, so the test polls until the
        // text is no longer empty.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return biography.getText().length() > 0;
            }
        });
        assertTrue(biography.getText().toString(), biography.getText().toString().startsWith("Anna Berg is a singer and songwriter"));
    }

    @Test
    public void artistThatLastFmDoesNotKnowShowsNoBiography() throws Exception {
        ArtistActivity screen = artistScreen("Dana Okafor");
        // "none" means the client reported success with a null artist.
        assertEquals("[none]", lastFmAnswers("Dana Okafor").toString());
        // The biography stays empty and the screen is not finishing, so an unknown artist neither
        // fills the text nor closes the screen.
        assertEquals("", ((TextView) screen.findViewById(R.id.albumInfo)).getText().toString());
        assertEquals("1 Songs", ((TextView) screen.findViewById(R.id.noOfSongs)).getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void songRowMenuGoesToTheArtistQueuesSharesAndDeletes() {
        AlbumActivity screen = albumScreen(1, "First Steps");
        RecyclerView songs = laidOut((RecyclerView) screen.findViewById(R.id.commonRecy));
        // Read after the screen has loaded the album; index 0 matches row 0.
        MediaItem blueRiver = PlayerConstants.DALBUMB.get(0);
        assertEquals("Blue River", blueRiver.getTitle());

        // gart opens the artist screen for the row's artist.
        chooseFromRowMenu(songs, 0, R.id.gart);
        Intent artist = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ArtistActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals("Anna Berg", artist.getStringExtra("name"));

        chooseFromRowMenu(songs, 0, R.id.add_to_queue);
        assertEquals(1, PlayerConstants.PLAYING_QUEUE.size());
        assertEquals("Blue River", PlayerConstants.PLAYING_QUEUE.get(0).getTitle());

        chooseFromRowMenu(songs, 0, R.id.share);
        // The started activity is a chooser, so the send intent is its EXTRA_INTENT.
        Intent share = Shadows.shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the stream URI is checked, which must be the song's file path.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(blueRiver.getPath()));

        // A counted play, which the delete takes out of the most played list.
        new PlayHan(app).insertOrUpdate(new PlayListItems(blueRiver.getSongid(), blueRiver.getTitle(), blueRiver.getArtist(),
                blueRiver.getAlbum(), "1", "", blueRiver.getPath(), blueRiver.getPath(), "4000", 0), (int) blueRiver.getSongid());
        // Before the delete, this list holds the one play just counted.
        assertEquals(1, UtilFunctions.getSongsInPlaylist(app, -2).size());
        chooseFromRowMenu(songs, 0, R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Five songs become four, and the media store no longer has a row titled Blue River.
        assertEquals(4, UtilFunctions.listOfSongs(app).size());
        assertEquals(0, app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                "title = ?", new String[]{"Blue River"}, null).getCount());
        assertFalse(new File(blueRiver.getPath()).exists());
        assertEquals(0, UtilFunctions.getSongsInPlaylist(app, -2).size());
        // The adapter and DALBUMB both drop the song, leaving Morning Light at index 0.
        assertEquals(1, songs.getAdapter().getItemCount());
        assertEquals("Morning Light", PlayerConstants.DALBUMB.get(0).getTitle());
    }

    /** Confirms a row's delete after every row is bound again, as a layout pass or a list change does. */
    private static void deleteAfterARebind(RecyclerView list, int row) {
        chooseFromRowMenu(list, row, R.id.delete);
        // The menu opens first, then every row rebinds before the dialog is confirmed. The delete
        // must still remove the song of the row the menu came from, not the song that row's holder
        // was bound to last.
        list.getAdapter().notifyDataSetChanged();
        laidOut(list);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean onDevice(String title) {
        // Song files sit under Music/ on external storage, named by title with spaces turned into
        // underscores; Blue River becomes Music/Blue_River.wav.
        return new File(Environment.getExternalStorageDirectory(), "Music/" + title.replace(' ', '_') + ".wav").exists();
    }

    @Test
    public void theSongsAndAlbumStoryTabsDeleteTheSongWhoseMenuWasOpenedAfterTheRowsRebind() {
        app.getSharedPreferences("isgrid", 0).edit().putBoolean("grid", false).commit();
        MukyaAct screen = Robolectric.buildActivity(MukyaAct.class).setup().get();
        // Tab 0 is the songs list in title order, so row 0 is Blue River.
        RecyclerView songs = tab(screen, 0, MyRecyclerAdapter.class);
        deleteAfterARebind(songs, 0);
        assertFalse(onDevice("Blue River"));
        // Zephyr, another song, still exists, so only one file was deleted.
        assertTrue(onDevice("Zephyr"));
        assertEquals("[Morning Light, Night Drive, Quiet Harbour, Zephyr]", texts(laidOut(songs), R.id.songname).toString());

        // Row 0 of the album story list is Night Drive, the first song of City Lights.
        deleteAfterARebind(tab(screen, 1, MyRecyclerAdapterAlbStory.class), 0);
        assertFalse(onDevice("Night Drive"));
        assertTrue(onDevice("Zephyr"));
    }

    @Test
    public void theAlbumScreenDeletesTheSongWhoseMenuWasOpenedAfterTheRowsRebind() {
        RecyclerView songs = laidOut((RecyclerView) albumScreen(1, "First Steps").findViewById(R.id.commonRecy));
        deleteAfterARebind(songs, 0);
        // Row 0 of First Steps is Blue River; Morning Light, the album's other song, must remain.
        assertFalse(onDevice("Blue River"));
        assertTrue(onDevice("Morning Light"));
    }

    /** The path of the song that the phone's ringtone setting names. */
    private String ringtonePath() {
        // The ringtone setting holds a content URI, and its _data column gives the file path.
        Uri ringtone = Uri.parse(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
        // try-with-resources closes the cursor; an empty result fails the assertion.
        try (Cursor c = app.getContentResolver().query(ringtone, new String[]{"_data"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    @Test
    public void setAsRingtoneFromTheAlbumAndArtistRowsSetsTheSongAlreadyInTheLibrary() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Allows WRITE_SETTINGS through app ops for this uid and package, so the ringtone can be
        // written.
        Shadows.shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Row 1 of First Steps is Morning Light.
        chooseFromRowMenu(laidOut((RecyclerView) albumScreen(1, "First Steps").findViewById(R.id.commonRecy)), 1, R.id.set_ring);
        // The ringtone must point at the library's own file under Music/.
        assertTrue(ringtonePath().endsWith("/Music/Morning_Light.wav"));

        app.getSharedPreferences("isgrid", 0).edit().putBoolean("grid", false).commit();
        // Row 0 of the album story list is Night Drive.
        chooseFromRowMenu(tab(Robolectric.buildActivity(MukyaAct.class).setup().get(), 1, MyRecyclerAdapterAlbStory.class), 0, R.id.set_ring);
        assertTrue(ringtonePath().endsWith("/Music/Night_Drive.wav"));

        // The third artist has the single song Zephyr, so row 0 is that song.
        chooseFromRowMenu(laidOut((RecyclerView) artistScreen("Dana Okafor").findViewById(R.id.commonRecy)), 0, R.id.set_ring);
        assertTrue(ringtonePath().endsWith("/Music/Zephyr.wav"));
    }
}
