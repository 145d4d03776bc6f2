/*
 * Robolectric tests that drive the now-playing screens end to end against the real SongService,
 * the static PlayerConstants lists and the "noti" and "themes" preferences. Each test seeds the
 * songs list in setUp, usually calls play() to start the service on a song, then opens
 * NowPlayingActivity through nowPlaying() with a theme layout id. It clicks views and checks shown
 * text, saved preferences, started intents and the player's state. Because state is static and
 * shared, play() must come before any screen that reads the playing song, and tearDown must
 * replace the lists. Queued main-thread work runs only when ShadowLooper is idled.
 */
package com.velvanex.musicvault;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.omt.lyrics.SearchLyrics;
import com.sun.net.httpserver.HttpServer;
import com.velvanex.musicvault.NowPlaying.Fragment1;
import com.velvanex.musicvault.NowPlaying.Fragment2;
import com.velvanex.musicvault.NowPlaying.Fragment3;
import com.velvanex.musicvault.NowPlaying.NowPlayingActivity;
import com.velvanex.musicvault.stubs.LyricsStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {
    /**
     * The Robolectric application; tests write its preferences and shadow its activity and
     * connectivity services.
     */
    private Application app;
    /**
     * Set only by play(); kept so later start intents can be delivered to the same service and
     * tearDown can destroy it. Null in tests that never call play().
     */
    private ServiceController<SongService> service;

    @Before
    public void setUp() {
        // Runs before listOfSongs so the songs list is built after the provider is installed.
        MediaProvider.install();
        app = RuntimeEnvironment.getApplication();
        // The app keeps its lists in static fields: each test starts from the library's songs.
        PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(app);
        // Keeps the paid themes locked; the select-dialog test relies on the third theme refusing
        // to save.
        PlayerConstants.UNLOCK_NOW_THEMES = false;
    }

    /** The shuffle, the queue and the album screen change the static lists: leave them as at the start. */
    @After
    public void tearDown() {
        // The dialog, theme and no-song tests never start the service, so service may still be
        // null here.
        if (service != null) {
            service.destroy();
        }
        // Fresh lists rather than clear(): the queue test shows PLAYING_QUEUE and SONGS_LIST can
        // be the same object, so clearing one would also empty the other.
        PlayerConstants.SONGS_LIST = new ArrayList<MediaItem>();
        PlayerConstants.ALBUMB = new ArrayList<MediaItem>();
        PlayerConstants.SHUFFLE = new ArrayList<MediaItem>();
        PlayerConstants.PLAYING_QUEUE = new ArrayList<MediaItem>();
        PlayerConstants.SONG_NUMBER = 0;
    }

    /** Plays song `index` of the songs list as a list screen does, and has the system list the service as running. */
    private void play(int index) {
        // Saves list type 0 (shuffle uses 11), the song index and a zero seek, written with
        // commit() so the values are on disk before the service is created below.
        app.getSharedPreferences("noti", 0).edit().putInt("status", 0).putInt("sno", index).putInt("seek", 0).commit();
        PlayerConstants.SONG_NUMBER = index;
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, SongService.class);
        // Makes code that asks the ActivityManager for running services find SongService, as after
        // a real start.
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Robolectric runs no started service on its own: create() then startCommand with flags 0
        // and start id 1; later commands in the tests use id 2.
        service = Robolectric.buildService(SongService.class, new Intent(app, SongService.class)).create().startCommand(0, 1);
    }

    private NowPlayingActivity nowPlaying(int theme) {
        // The theme is stored as a layout id under "fragment"; the first test shows main, second
        // and third layouts giving Fragment1, Fragment2 and Fragment3.
        app.getSharedPreferences("themes", 0).edit().putInt("fragment", theme).commit();
        // Extra "int" 0 matches what the mini player sends. setup() carries the activity through
        // create, start and resume.
        NowPlayingActivity screen = Robolectric.buildActivity(NowPlayingActivity.class, new Intent(app, NowPlayingActivity.class).putExtra("int", 0)).setup().get();
        // Runs posted work such as the fragment transaction so the theme's views exist before they
        // are looked up.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * Throws ClassCastException if the id does not name a TextView.
     */
    private static String text(NowPlayingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The theme fragment is whatever sits in now_playing_container.
     */
    private static Fragment theme(NowPlayingActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.now_playing_container);
    }

    @Test
    public void theSavedThemeIsShownAndTheMiniPlayerOpensIt() {
        // Index 1 is "Morning Light" by "Anna Berg", as the assertions below show.
        play(1);
        MukyaAct main = Robolectric.buildActivity(MukyaAct.class).setup().get();
        main.findViewById(R.id.miniPlayer).performClick();
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(NowPlayingActivity.class.getName(), opened.getComponent().getClassName());
        // Default 8 means a missing extra fails the check instead of passing as 0.
        assertEquals(0, opened.getIntExtra("int", 8));
        NowPlayingActivity first = Robolectric.buildActivity(NowPlayingActivity.class, opened).setup().get();
        // No "fragment" preference has been written yet in this test, so the first screen shows
        // the default Fragment1.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(theme(first) instanceof Fragment1);
        assertEquals("Morning Light", text(first, R.id.nameofmusicww));
        assertEquals("Anna Berg", text(first, R.id.artistname));

        // Each nowPlaying call builds a new activity after saving the next theme.
        assertTrue(theme(nowPlaying(R.layout.fragment_second_now_playing)) instanceof Fragment2);
        NowPlayingActivity third = nowPlaying(R.layout.fragment_third_now_playing);
        assertTrue(theme(third) instanceof Fragment3);
        assertEquals("Morning Light", text(third, R.id.nameofmusicww));
    }

    @Test
    public void theControlsDriveTheServiceAndTheScreenFollowsIt() {
        play(1);
        NowPlayingActivity screen = nowPlaying(R.layout.fragment_second_now_playing);
        PPView playPause = (PPView) screen.findViewById(R.id.play_pause);
        // Before the looper is idled for a second the control reads false.
        assertFalse(playPause.status());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After a second of playback the first click pauses: SONG_PAUSED is set and the player
        // stops.
        playPause.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PlayerConstants.SONG_PAUSED);
        assertFalse(SongService.getPlayer().isPlaying());
        // Paused, the position stands still while the screen polls it each second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Position()[0] is compared with the current-time text and [2] with the seek bar progress;
        // [0] is above zero because the song played for the idled second.
        int[] position = SongService.Position();
        assertTrue(position[0] > 0);
        // Song 1 is 3000 ms long.
        assertEquals(UtilFunctions.getDuration(3000), text(screen, R.id.full));
        assertEquals(UtilFunctions.getDuration(position[0]), text(screen, R.id.current));
        assertEquals(position[2], ((SeekBar) screen.findViewById(R.id.brightbar2)).getProgress());
        playPause.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SongService.getPlayer().isPlaying());

        // Next moves from index 1 to index 2, "Night Drive"; previous returns to index 1.
        screen.findViewById(R.id.btnnext).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Night Drive", text(screen, R.id.nameofmusicww));
        screen.findViewById(R.id.btnPrevious).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Morning Light", text(screen, R.id.nameofmusicww));

        // Shuffle plays the shuffled queue from its start, saved as list type 11.
        screen.findViewById(R.id.shuffle).performClick();
        // The click saves list type 11 at once, before any service command runs.
        assertEquals(11, app.getSharedPreferences("noti", 0).getInt("status", 0));
        // The start intent the click requested is handed to the running service by hand, with
        // start id 2.
        service.withIntent(Shadows.shadowOf(screen).getNextStartedService()).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(PlayerConstants.SHUFFLE.get(0).getTitle(), text(screen, R.id.nameofmusicww));
        assertTrue(SongService.getPlayer().isPlaying());
    }

    @Test
    public void aShuffleThatStartsPlayingShowsOnEveryThemeOpenedFromAnotherList() {
        play(1);
        // Three screens, one per theme, are open together on the same service.
        NowPlayingActivity[] screens = {nowPlaying(R.layout.fragment_main_now_playing),
                nowPlaying(R.layout.fragment_second_now_playing), nowPlaying(R.layout.fragment_third_now_playing)};
        // The songs list holds five songs, so the reversed copy starts with the one at index 4,
        // not the playing "Morning Light"; a change of title proves every screen followed.
        PlayerConstants.SHUFFLE = new ArrayList<MediaItem>(PlayerConstants.SONGS_LIST);
        Collections.reverse(PlayerConstants.SHUFFLE);
        PlayerConstants.SONG_NUMBER = 0;
        // The same preferences the shuffle button writes, but the command comes from outside these
        // screens, as when another list starts the shuffle.
        app.getSharedPreferences("noti", 0).edit().putInt("status", 11).putInt("sno", 0).commit();
        service.withIntent(new Intent(app, SongService.class)).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        for (NowPlayingActivity screen : screens) {
            assertEquals(PlayerConstants.SHUFFLE.get(0).getTitle(), text(screen, R.id.nameofmusicww));
        }
    }

    /** A fresh start that finds no song where the list playing points shows no info, and does not crash. */
    @Test
    public void infoWithNoSongLoadedShowsNothing() throws Exception {
        // Fragment2's static data is cleared by reflection so nothing from an earlier test is
        // still shown.
        Field data = Fragment2.class.getDeclaredField("data");
        data.setAccessible(true);
        data.set(null, null);
        // Index 9 lies past the five-song list and play() is never called, so no song is found.
        PlayerConstants.SONG_NUMBER = 9;
        NowPlayingActivity screen = nowPlaying(R.layout.fragment_second_now_playing);
        screen.findViewById(R.id.info).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anAlbumPlayedFromItsScreenShowsOnTheOpenNowPlayingScreen() {
        play(1);
        NowPlayingActivity screen = nowPlaying(R.layout.fragment_main_now_playing);
        Intent open = new Intent(app, AlbumActivity.class).putExtra("fdfd", PlayerConstants.SONGS_LIST.get(2).getAlbumId())
                .putExtra("name", "City Lights").putExtra("status", "");
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
        // Idles a second so the album rows are loaded and bound before a view holder is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View row = ((RecyclerView) album.findViewById(R.id.commonRecy)).findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.mainin).performClick();
        // No idle before this check: the open now-playing screen has already changed when the
        // click returns.
        assertEquals(((TextView) row.findViewById(R.id.songname)).getText().toString(), text(screen, R.id.nameofmusicww));
        assertEquals("Carlos Mendes", text(screen, R.id.artistname));
    }

    @Test
    public void theThemesButtonsOpenTheirScreens() {
        play(1);
        NowPlayingActivity screen = nowPlaying(R.layout.fragment_third_now_playing);
        // The playing song at index 1 is the source of the extras each button must pass on.
        MediaItem song = PlayerConstants.SONGS_LIST.get(1);

        screen.findViewById(R.id.info).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogClass);
        screen.findViewById(R.id.add_playlist).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogPlayAddClass);

        screen.findViewById(R.id.equalizer).performClick();
        // Each click's intent is taken off the started-activity stack at once, so each check sees
        // only that button's screen.
        assertEquals(EqualizerAct.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.go_to_artist).performClick();
        Intent artist = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ArtistActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals("Anna Berg", artist.getStringExtra("name"));
        screen.findViewById(R.id.go_to_album).performClick();
        Intent album = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(song.getAlbumId(), album.getLongExtra("fdfd", -1));
        screen.findViewById(R.id.edit_tags).performClick();
        Intent tags = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(EditTagActivity.class.getName(), tags.getComponent().getClassName());
        assertEquals(song.getPath(), tags.getStringExtra("path"));
        screen.findViewById(R.id.playing_queue).performClick();
        assertEquals(PlayingQActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Opening the queue also finishes the now-playing screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theQueueReordersRemovesAndPlaysKeepingThePlayingSong() throws Exception {
        play(1);
        PlayingQActivity queue = Robolectric.buildActivity(PlayingQActivity.class).setup().get();
        RecyclerView list = (RecyclerView) queue.findViewById(R.id.playing_q_list);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The queue shows all five songs of PLAYING_QUEUE.
        assertEquals(5, list.getAdapter().getItemCount());
        // A finished drag or swipe reaches the screen's ItemTouchHelper callback: hand it those directly.
        Field callbackField = ItemTouchHelper.class.getDeclaredField("mCallback");
        callbackField.setAccessible(true);
        // ItemTouchHelper attaches itself as the list's item decoration, so decoration 0 is the
        // helper whose private callback is read.
        ItemTouchHelper.Callback touch = (ItemTouchHelper.Callback) callbackField.get(list.getItemDecorationAt(0));

        // Drag the playing "Morning Light" from row 1 to row 3, then swipe away row 0, "Blue River".
        touch.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(3));
        // Moving row 1 to row 3 removes and reinserts: [Blue River, Morning Light, Night Drive,
        // Quiet Harbour, x] becomes [Blue River, Night Drive, Quiet Harbour, Morning Light, x],
        // and the playing index follows to 3.
        assertEquals(3, PlayerConstants.SONG_NUMBER);
        // Removing row 0, above the playing song, shortens the queue to 4 and shifts the playing
        // index from 3 to 2.
        touch.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertEquals(4, PlayerConstants.PLAYING_QUEUE.size());
        assertEquals(2, PlayerConstants.SONG_NUMBER);
        assertEquals("Morning Light", PlayerConstants.PLAYING_QUEUE.get(PlayerConstants.SONG_NUMBER).getTitle());
        // After the edits the queue and the songs list are the same object.
        assertSame(PlayerConstants.PLAYING_QUEUE, PlayerConstants.SONGS_LIST);

        // Idles so the adapter rebinds rows to the edited queue.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Row 0 is now "Night Drive", as traced above.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mainin).performClick();
        Intent started = Shadows.shadowOf(queue).getNextStartedService();
        assertEquals(SongService.class.getName(), started.getComponent().getClassName());
        service.withIntent(started).startCommand(0, 2);
        assertEquals("Night Drive", PlayerConstants.PLAYING_QUEUE.get(PlayerConstants.SONG_NUMBER).getTitle());
        // The player's data source is row 0's path, so the tapped song was really loaded.
        assertEquals(DataSource.toDataSource(PlayerConstants.PLAYING_QUEUE.get(0).getPath()), Shadows.shadowOf(SongService.getPlayer()).getDataSource());
        assertTrue(SongService.getPlayer().isPlaying());
    }

    @Test
    public void lyricsAreShownWhenFoundAndTheNotFoundViewWhenNot() throws Exception {
        // Port 0 lets the system pick a free port; SearchLyrics is pointed at the stub's base URL.
        HttpServer server = LyricsStubServer.start(0);
        SearchLyrics.SERVER_URL = LyricsStubServer.baseUrl(server);
        // The finally block stops the server even when an assertion fails.
        try {
            // Index 2, "Night Drive", is a song the stub has lyrics for.
            play(2);
            NowPlayingActivity screen = nowPlaying(R.layout.fragment_main_now_playing);
            screen.findViewById(R.id.lyric_button).performClick();
            waitForLyrics(screen);
            assertTrue(text(screen, R.id.lyrics).startsWith("Headlights painting lines of white"));
            // The "hide" not-found view stays gone when lyrics arrive.
            assertEquals(View.GONE, screen.findViewById(R.id.hide).getVisibility());

            // Next moves to "Quiet Harbour", for which the stub returns none, so the not-found and
            // edit views must show.
            screen.findViewById(R.id.btnnext).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("Quiet Harbour", text(screen, R.id.nameofmusicww));
            screen.findViewById(R.id.lyric_button).performClick();
            waitForLyrics(screen);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.hide).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.edit).getVisibility());

            // With no network the lookup is refused with the code's message.
            screen.findViewById(R.id.close).performClick();
            // With no active network the lookup is refused before any request is made.
            Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            screen.findViewById(R.id.lyric_button).performClick();
            assertEquals(app.getString(R.string.internet_connection_is_required), ShadowToast.getTextOfLatestToast());
            // hide_main stays gone: the lyrics panel is not opened.
            assertEquals(View.GONE, screen.findViewById(R.id.hide_main).getVisibility());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFailedLyricsSearchShowsTheNotFoundViewNotTheEarlierLyrics() throws Exception {
        HttpServer server = LyricsStubServer.start(0);
        SearchLyrics.SERVER_URL = LyricsStubServer.baseUrl(server);
        play(2);
        NowPlayingActivity screen = nowPlaying(R.layout.fragment_second_now_playing);
        screen.findViewById(R.id.lyric_button).performClick();
        waitForLyrics(screen);
        assertTrue(text(screen, R.id.lyrics).startsWith("Headlights painting lines of white"));
        // Stopping the server makes the second lookup fail on connection rather than with a
        // not-found reply.
        server.stop(0);
        screen.findViewById(R.id.close).performClick();
        screen.findViewById(R.id.lyric_button).performClick();
        waitForLyrics(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hide).getVisibility());
        // The earlier lyrics must be cleared, not left on screen.
        assertEquals("", text(screen, R.id.lyrics));
    }

    /** The lookup is real HTTP on a background thread: wait for it, at most five seconds. */
    private static void waitForLyrics(NowPlayingActivity screen) throws InterruptedException {
        View progress = screen.findViewById(R.id.progress);
        // 250 tries of 20 ms give the five seconds; the loop stops as soon as the progress view is
        // no longer visible.
        for (int tries = 0; tries < 250 && progress.getVisibility() == View.VISIBLE; tries++) {
            Thread.sleep(20);
            // The background result reaches the screen through the main looper, so it must be
            // idled on every turn.
            ShadowLooper.idleMainLooper();
        }
        // Fails when the lookup has not finished within the wait.
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void theSelectDialogSavesTheFreeThemeAndKeepsTheOthersLocked() {
        ThAct settings = Robolectric.buildActivity(ThAct.class).setup().get();
        // The now_playing_rel row opens the theme chooser dialog.
        settings.findViewById(R.id.now_playing_rel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.first_theme).performClick();
        // The free first theme is saved as its layout id.
        assertEquals(R.layout.fragment_main_now_playing, app.getSharedPreferences("themes", 0).getInt("fragment", 0));

        settings.findViewById(R.id.now_playing_rel).performClick();
        // The third theme is locked because setUp cleared UNLOCK_NOW_THEMES: the saved theme stays
        // the first one and PurchaseActivity is opened instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.third_theme).performClick();
        assertEquals(R.layout.fragment_main_now_playing, app.getSharedPreferences("themes", 0).getInt("fragment", 0));
        assertEquals(PurchaseActivity.class.getName(), Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
