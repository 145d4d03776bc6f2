/*
 * Drives the two older now-playing screens under Robolectric and checks their playback, favourites
 * heart, seek bar and back-press ad counter. Each test opens a screen with an intent.
 * runStartedService then builds the SongService that the screen asked Android to start and lists
 * it as running, so the screen and the service talk to each other much as on a device. Shared
 * player state lives in static PlayerConstants fields. setUp resets them, and some tests set them
 * before building a screen, because the screen reads them when it is set up.
 */
package com.velvanex.musicvault;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.varunest.sparkbutton.SparkButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older now-playing screens: HaduKelsa (opens audio files) and SongActLib. */
@RunWith(RobolectricTestRunner.class)
public class OlderPlayersTest {
    private Application app;
    /**
     * Set only by runStartedService and destroyed in tearDown, so a test that never starts the
     * service leaves it null.
     */
    private ServiceController<SongService> service;

    @Before
    public void setUp() {
        // Installs the media provider that the library queries read, so title lookups such as
        // librarySong paths resolve to rows.
        MediaProvider.install();
        app = RuntimeEnvironment.getApplication();
        // Runs every AsyncTask inline on the calling thread, so background favourite look-ups
        // finish before the next line. The heart test swaps in a no-op executor to keep one
        // pending.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These fields are static, so values left by an earlier test would otherwise carry into
        // this one.
        PlayerConstants.SONGS_LIST = new ArrayList<>();
        PlayerConstants.INTENTSONG = "";
        PlayerConstants.SONG_NUMBER = 0;
        PlayerConstants.SONG_PAUSED = true;
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        // ADS_FREE is static, and the back-press test sets it to true; this reset keeps later
        // tests counting towards interstitials.
        PlayerConstants.ADS_FREE = false;
    }

    /** Runs the service that the app asked Android to start, and lists it as running. */
    private void runStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SongService.class.getName(), started.getComponent().getClassName());
        // Builds the service with the intent that was actually sent, so any extras the screen put
        // on it reach onStartCommand.
        service = Robolectric.buildService(SongService.class, started).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, SongService.class);
        // Code that asks ActivityManager whether SongService is running sees it only through this
        // list, because the shadow reports no services by default.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Delivers whatever the service and screen posted while starting, such as the first UI
        // update.
        ShadowLooper.idleMainLooper();
    }

    private static String playing() {
        return shadowOf(SongService.getPlayer()).getDataSource().toString();
    }

    private static String librarySong(String title) {
        // Spaces become underscores, so "Night Drive" maps to Music/Night_Drive.wav under external
        // storage, which is where the library rows point.
        return new File(Environment.getExternalStorageDirectory(), "Music/" + title.replace(' ', '_') + ".wav").getPath();
    }

    /** What another app sends to open the audio file at path. */
    private static Intent viewIntent(String path) {
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "audio/wav");
    }

    private HaduKelsa open(String path) {
        return Robolectric.buildActivity(HaduKelsa.class, viewIntent(path).setClass(app, HaduKelsa.class)).setup().get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The heart is shown once the screen knows whether the song is a favourite. */
    private static boolean hearted(android.app.Activity screen) {
        SparkButton heart = (SparkButton) screen.findViewById(R.id.spark_button);
        // Fails the test outright if the heart is still hidden, which is the case while the
        // favourite look-up has not returned.
        assertEquals(View.VISIBLE, heart.getVisibility());
        // The star's state is read from the resource id its drawable was created from:
        // btn_star_big_on means hearted, and anything else means not.
        int star = shadowOf(((ImageView) heart.getChildAt(0)).getDrawable()).getCreatedFromResId();
        return star == android.R.drawable.btn_star_big_on;
    }

    private int favourites() {
        // Counts the rows in the favourites store through a fresh PlayHanSong, so the count shows
        // what was written and not what a screen holds in memory.
        return new PlayHanSong(app).getContactsCount();
    }

    @Test
    public void anAudioFileOpenedFromAnotherAppPlaysAndShows() {
        String path = librarySong("Night Drive");
        // Checks that the manifest routes an ACTION_VIEW for audio/wav to HaduKelsa first, as
        // another app's request would be resolved.
        assertEquals(HaduKelsa.class.getName(), app.getPackageManager().queryIntentActivities(viewIntent(path), 0).get(0).activityInfo.name);

        HaduKelsa screen = open(path);
        runStartedService();
        assertEquals(DataSource.toDataSource(path).toString(), playing());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(SongService.getPlayer()).getState());
        assertEquals("Night Drive Carlos Mendes-City Lights", text(screen, R.id.nameofmusicww));
        // One second of looper time lets the screen's progress callback run, which fills in the
        // length and moves the circular bar.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:05", text(screen, R.id.full));
        assertTrue(((CircularSeekBar) screen.findViewById(R.id.brightbar2)).getProgress() > 0);

        screen.findViewById(R.id.play_pause).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(SongService.getPlayer()).getState());
    }

    @Test
    public void aShuffleThatStartsPlayingShowsAndTheTimerStopsWithTheScreen() throws Exception {
        ActivityController<HaduKelsa> opened = Robolectric.buildActivity(HaduKelsa.class,
                viewIntent(librarySong("Night Drive")).setClass(app, HaduKelsa.class)).setup();
        runStartedService();
        PlayerConstants.SHUFFLE = UtilFunctions.listOfSongs(app);
        Collections.reverse(PlayerConstants.SHUFFLE);
        // Status 11 with sno 0 tells the service to play entry 0 of the shuffle list on its next
        // start command.
        app.getSharedPreferences("noti", 0).edit().putInt("status", 11).putInt("sno", 0).commit();
        // A second start command (start id 2) on the running service makes it reload from the
        // preferences written above.
        service.withIntent(new Intent(app, SongService.class)).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        assertTrue(text(opened.get(), R.id.nameofmusicww).startsWith(PlayerConstants.SHUFFLE.get(0).getTitle() + " "));
        // SHUFFLE is not reset in setUp, so it is emptied here before other tests run.
        PlayerConstants.SHUFFLE = new ArrayList<>();

        // Several pause and resume cycles before destroy check that restarting the progress
        // callback never leaves a copy scheduled.
        opened.pause().resume().pause().stop().destroy();
        Field handler = HaduKelsa.class.getDeclaredField("handler");
        handler.setAccessible(true);
        // Reads the private handler by reflection and requires that the progress runnable is no
        // longer queued after destroy.
        assertFalse(((Handler) handler.get(opened.get())).hasCallbacks(opened.get().mUpdateProgress));
    }

    @Test
    public void aFileThatTheLibraryDoesNotHoldPlaysToo() {
        File memo = new File(app.getCacheDir(), "Voice memo.wav");
        // Gives the shadow player a 2000 ms length and no preparation delay for a file the library
        // has no row for. Without media info the shadow player cannot prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(memo.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        HaduKelsa screen = open(memo.getPath());
        runStartedService();
        assertEquals(DataSource.toDataSource(memo.getPath()).toString(), playing());
        assertFalse(PlayerConstants.SONG_PAUSED);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // 2000 ms is shown as whole seconds, "00:02".
        assertEquals("00:02", text(screen, R.id.full));
    }

    @Test
    public void theHeartKeepsTheSongInFavouritesAndEachScreenShowsIt() {
        HaduKelsa screen = open(librarySong("Blue River"));
        ShadowLooper.idleMainLooper();
        assertFalse(hearted(screen));
        screen.findViewById(R.id.spark_button).performClick();
        // The first click writes the song's row into favourites, and the second click deletes it
        // again.
        assertEquals("Blue River", new PlayHanSong(app).getAllContacts().get(0).getTitle());
        screen.findViewById(R.id.spark_button).performClick();
        assertEquals(0, favourites());

        // A third click leaves the song starred, so a newly opened screen for the same file shows
        // the heart on. Another song's screen shows it off.
        screen.findViewById(R.id.spark_button).performClick();
        assertTrue(hearted(open(librarySong("Blue River"))));
        assertFalse(hearted(open(librarySong("Zephyr"))));

        PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(app);
        // Extra "int" 0 plays from SONGS_LIST at SONG_NUMBER, which setUp set to 0, so the first
        // library song is shown.
        SongActLib older = Robolectric.buildActivity(SongActLib.class, new Intent(app, SongActLib.class).putExtra("int", 0)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Blue River", PlayerConstants.SONGS_LIST.get(0).getTitle());
        assertTrue(hearted(older));
        older.findViewById(R.id.spark_button).performClick();
        assertEquals(0, favourites());
        older.findViewById(R.id.spark_button).performClick();
        assertEquals(1, favourites());

        // On a song that is not a favourite, a star and an un-star that come before the screen's
        // background look-up of the new row leave the favourites as they were.
        PlayerConstants.SONG_NUMBER = 4;
        // With SONG_NUMBER at 4 the rebuilt screen shows the fifth library song, which is not a
        // favourite.
        older = Robolectric.buildActivity(SongActLib.class, new Intent(app, SongActLib.class).putExtra("int", 0)).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(hearted(older));
        // From here on AsyncTasks are queued but never run, so the screen's background look-up
        // never completes before the two clicks.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        older.findViewById(R.id.spark_button).performClick();
        older.findViewById(R.id.spark_button).performClick();
        assertEquals(1, favourites());
    }

    @Test
    public void backCountsTowardsAnInterstitialUnlessAdsFree() {
        for (int press = 0; press < 4; press++) {
            HaduKelsa screen = Robolectric.buildActivity(HaduKelsa.class).setup().get();
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
            // An interstitial is loaded on presses 0 and 3, when press % 3 == 0, so the first and
            // fourth screens have one and the second and third do not.
            assertEquals(press % 3 == 0, screen.mInterstitialAd != null);
            // The "times" count in the isadfree preferences goes up by one on each press, from 1
            // to 4.
            assertEquals(press + 1, app.getSharedPreferences("isadfree", 0).getInt("times", 0));
        }
        PlayerConstants.ADS_FREE = true;
        HaduKelsa screen = Robolectric.buildActivity(HaduKelsa.class).setup().get();
        screen.onBackPressed();
        assertNull(screen.mInterstitialAd);
        // When ads are off, a back press neither loads an ad nor adds to the count, which stays at
        // 4.
        assertEquals(4, app.getSharedPreferences("isadfree", 0).getInt("times", 0));
    }

    @Test
    public void songActLibPlaysAndControlsTheListItWasStartedWith() {
        PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(app);
        // The genre screen plays its songs as list type 4.
        Cursor rock = app.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, null, "name = ?", new String[]{"Rock"}, null);
        // The first column of the genre row is read as the genre id, which selects the genre's
        // songs and is stored under "genid".
        rock.moveToFirst();
        PlayerConstants.GENRE_SONGS = UtilFunctions.listOfSongsofGenre(app, rock.getLong(0));
        // Status 4 with genid tells the service to play the genre list, so the screen started with
        // "int" 4 and the service agree on the list.
        app.getSharedPreferences("noti", 0).edit().putInt("status", 4).putLong("genid", rock.getLong(0)).commit();
        // Makes the first genre song a favourite in advance, so the screen must show it hearted.
        new PlayHanSong(app).addContact(PlayerConstants.GENRE_SONGS.get(0));
        app.startService(new Intent(app, SongService.class));
        runStartedService();
        SongActLib screen = Robolectric.buildActivity(SongActLib.class, new Intent(app, SongActLib.class).putExtra("int", 4)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Night Drive", text(screen, R.id.nameofmusicww));
        assertTrue(hearted(screen));
        screen.findViewById(R.id.spark_button).performClick();
        assertEquals(0, favourites());

        // Next steps within the genre list, not the whole library, and the player's data source
        // and the labels move together.
        screen.findViewById(R.id.btnnext).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DataSource.toDataSource(librarySong("Quiet Harbour")).toString(), playing());
        assertEquals("Quiet Harbour", text(screen, R.id.nameofmusicww));
        assertEquals("Carlos Mendes", text(screen, R.id.artistname));

        // The info menu item opens a dialog that describes the song now playing.
        shadowOf(screen).clickMenuItem(R.id.info);
        assertEquals("Quiet Harbour", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name)).getText().toString());

        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.brightbar2);
        seekBar.setProgress(50);
        // Setting progress alone does not seek, and the seek happens only when the touch ends.
        // Here 50 on the bar lands the player at 1500 ms.
        screen.onStopTrackingTouch(seekBar);
        ShadowLooper.idleMainLooper();
        assertEquals(1500, SongService.getPlayer().getCurrentPosition());
    }
}
