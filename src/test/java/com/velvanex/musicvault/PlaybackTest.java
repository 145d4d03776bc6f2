/*
 * Tests the SongService playback path under Robolectric: starting songs, controls, notification
 * actions, media keys and headset hook, phone calls, home-screen widgets and play counts. play
 * writes the list type, song number and a zero seek into the "noti" preferences, then asks for the
 * service. startTheService builds that service from the request Android recorded and lists it as
 * running. Tests then act through Controls, broadcasts, pending intents or the media session
 * callback. They idle the main looper so the service's posted work and song ends happen, and check
 * what the shadow MediaPlayer holds. The preferences "repeat" and "shuffle" choose what happens at
 * either end of a list.
 */
package com.velvanex.musicvault;

import android.app.ActivityManager;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.velvanex.musicvault.NowPlaying.NowPlayingActivity;
import com.velvanex.musicvault.widgets.StandardWidget;
import com.velvanex.musicvault.widgets.StandardWidgetWhite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The service controller, which stays non-null only while a started service exists. tearDown
     * and stopTheService destroy it.
     */
    private ServiceController<SongService> service;

    @Before
    public void setUp() {
        MediaProvider.install();
        // The player's lists are the program's static state: each test starts from none.
        PlayerConstants.SONGS_LIST = new ArrayList<>();
        PlayerConstants.SHUFFLE = new ArrayList<>();
        PlayerConstants.SONG_PAUSED = true;
    }

    @After
    public void tearDown() {
        if (service != null) {
            // Destroying the service also saves the seek position, which
            // theSavedPositionIsResumedByTheNextStart reads.
            stopTheService();
        }
    }

    private void stopTheService() {
        service.destroy();
        service = null;
        // Empties the running-services list, so later code no longer sees the service as running.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(new ArrayList<ActivityManager.RunningServiceInfo>());
    }

    /** Android creates and starts the service that the app asked for, and lists it as running. */
    private MediaPlayer startTheService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SongService.class.getName(), intent.getComponent().getClassName());
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = intent.getComponent();
        // The service is listed as running before it is created, so checks made during create
        // already find it.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        service = Robolectric.buildService(SongService.class, intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // The player is returned from the service's static getter and not from the controller,
        // because controls and tests all act on that one instance.
        return SongService.getPlayer();
    }

    /** Plays song n of the songs list as the songs tab does. */
    private MediaPlayer play(int n) {
        // List type 0 is the songs tab, which plays from SONGS_LIST, loaded here from the library
        // in its default order.
        PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(context);
        return play(0, n);
    }

    /** Plays song n of the list of the given type, which the caller has set. */
    private MediaPlayer play(int listType, int n) {
        PlayerConstants.SONG_NUMBER = n;
        // commit writes synchronously, so the service reads these values when it starts on the
        // next line.
        context.getSharedPreferences("noti", 0).edit().putInt("status", listType).putInt("seek", 0).putInt("sno", n).commit();
        context.startService(new Intent(context, SongService.class));
        return startTheService();
    }

    /** The title of the song that the player holds. */
    private String loaded() {
        for (MediaItem song : UtilFunctions.listOfSongs(context)) {
            // Matches the player's data source against every library path. A file the library does
            // not hold yields null.
            if (DataSource.toDataSource(song.getPath()).equals(shadowOf(SongService.getPlayer()).getDataSource())) return song.getTitle();
        }
        return null;
    }

    private void assertPlays(String title) {
        assertEquals(title, loaded());
        assertTrue(SongService.getPlayer().isPlaying());
        // Checks both the player and the static flag, because screens and widgets read the flag
        // and not the player.
        assertFalse(PlayerConstants.SONG_PAUSED);
    }

    private void assertPaused() {
        assertFalse(SongService.getPlayer().isPlaying());
        assertTrue(PlayerConstants.SONG_PAUSED);
    }

    private void send(Intent intent) {
        // The explicit class sends the broadcast to NotificationBroadcast, the receiver that
        // handles widget and notification actions.
        context.sendBroadcast(intent.setClass(context, NotificationBroadcast.class));
        ShadowLooper.idleMainLooper();
    }

    /** A media key event as Android hands it to the song service's media session. */
    private void key(int action, int code, long downTime) throws Exception {
        // The session callback is private, so reflection stands in for Android handing it a key
        // event.
        Field session = SongService.class.getDeclaredField("mediaSessionCallback");
        session.setAccessible(true);
        ((MediaSessionCompat.Callback) session.get(service.get())).onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(downTime, SystemClock.uptimeMillis(), action, code, 0)));
        ShadowLooper.idleMainLooper();
    }

    /** One press of a media key: a key-down, then a key-up. */
    private void mediaKey(int code) throws Exception {
        long down = SystemClock.uptimeMillis();
        key(KeyEvent.ACTION_DOWN, code, down);
        // Using the same down time for both events makes this a short press, not a held key.
        key(KeyEvent.ACTION_UP, code, down);
    }

    @Test
    public void tappingASongPlaysItAndTheMiniPlayerShowsAndTogglesIt() {
        MukyaAct main = Robolectric.buildActivity(MukyaAct.class).setup().get();
        // The first page of the pager is the songs tab. Its list must be measured and laid out
        // before any child rows exist.
        RecyclerView songs = (RecyclerView) ((ViewPager) main.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.tabRecycler);
        songs.measure(0, 0);
        songs.layout(0, 0, 1000, 4000);
        // Row 2 of the songs list is the library's third song.
        songs.getChildAt(2).findViewById(R.id.mainin).performClick();
        startTheService();

        assertPlays("Night Drive");
        assertEquals(View.VISIBLE, main.findViewById(R.id.miniPlayer).getVisibility());
        assertEquals("Night Drive", ((TextView) main.findViewById(R.id.miniTitle)).getText().toString());
        assertEquals("Carlos Mendes", ((TextView) main.findViewById(R.id.miniArtist)).getText().toString());
        Intent update = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Only the last UPDATE broadcast is kept. Its "ii" extra must be 0, the list type of
            // the songs tab.
            if ("com.velvanex.broadcast.UPDATE".equals(sent.getAction())) update = sent;
        }
        assertEquals(0, update.getIntExtra("ii", -1));

        View button = main.findViewById(R.id.miniPlayPause);
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertPaused();
        assertEquals(main.getString(R.string.play), button.getContentDescription());
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertPlays("Night Drive");
        assertEquals(main.getString(R.string.pause), button.getContentDescription());
        main.findViewById(R.id.miniPlayer).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NowPlayingActivity.class.getName(), opened.getComponent().getClassName());
        // The mini player passes list type 0 to the full screen under "int".
        assertEquals(0, opened.getIntExtra("int", -1));
    }

    @Test
    public void controlsPauseResumeSeekAndStep() {
        MediaPlayer player = play(1);
        assertPlays("Morning Light");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second has played, so pausing saves a seek of 1000 ms.
        Controls.pauseControl(context);
        ShadowLooper.idleMainLooper();
        assertPaused();
        assertEquals(1000, context.getSharedPreferences("noti", 0).getInt("seek", 0));
        Controls.playControl(context);
        ShadowLooper.idleMainLooper();
        assertPlays("Morning Light");
        // Seek takes a bar value. 50 lands at 1500 ms here, and the service's position array
        // reports the same 50 at index 2.
        Controls.seekSong(context, 50);
        ShadowLooper.idleMainLooper();
        assertEquals(1500, player.getCurrentPosition());
        assertEquals(50, SongService.Position()[2]);

        Controls.nextControl(context, 0, false, "off");
        ShadowLooper.idleMainLooper();
        assertPlays("Night Drive");
        // A newly loaded song always starts at 0.
        assertEquals(0, player.getCurrentPosition());
        Controls.previousControl(context, 0);
        ShadowLooper.idleMainLooper();
        assertPlays("Morning Light");
    }

    @Test
    public void theSavedPositionIsResumedByTheNextStart() {
        play(2);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        stopTheService();
        assertEquals(2000, context.getSharedPreferences("noti", 0).getInt("seek", 0));

        // The widget's play button starts the player again where it stopped.
        send(new Intent("com.velvanex.muiscplayer.playpause"));
        MediaPlayer player = startTheService();
        assertPlays("Night Drive");
        assertEquals(2000, player.getCurrentPosition());
    }

    @Test
    public void theListEndsFollowRepeatAndShuffle() {
        play(4);
        // Repeat off: the last song ends the queue.
        ShadowLooper.idleMainLooper(4100, TimeUnit.MILLISECONDS);
        assertPaused();
        // Play starts it over. Repeat all: the end goes on to the first song; previous from the
        // first goes to the last.
        context.getSharedPreferences("repeat", 0).edit().putString("repeat", "on").commit();
        // Play after the end starts the same song over from 0.
        Controls.playControl(context);
        ShadowLooper.idleMainLooper();
        assertPlays("Zephyr");
        assertEquals(0, SongService.getPlayer().getCurrentPosition());
        // With repeat "on" the end of the last song wraps to the first song, and previous from the
        // first wraps to the last.
        ShadowLooper.idleMainLooper(4100, TimeUnit.MILLISECONDS);
        assertPlays("Blue River");
        Controls.previousControl(context, 0);
        ShadowLooper.idleMainLooper();
        assertPlays("Zephyr");
        // Repeat one: the song plays again, on its end and on next.
        context.getSharedPreferences("repeat", 0).edit().putString("repeat", "one").commit();
        // With repeat "one" both the song's end and next replay it.
        ShadowLooper.idleMainLooper(4100, TimeUnit.MILLISECONDS);
        assertPlays("Zephyr");
        Controls.nextControl(context, 0, false, "one");
        ShadowLooper.idleMainLooper();
        assertPlays("Zephyr");

        // Shuffle (list type 11) walks the seeded order and wraps at both ends.
        context.getSharedPreferences("shuffle", 0).edit().putBoolean("shuffle", true).putLong("seed", 7).commit();
        context.getSharedPreferences("noti", 0).edit().putInt("status", 11).commit();
        List<MediaItem> order = UtilFunctions.listOfSongs(context);
        // The test rebuilds the expected order by shuffling the library list with the stored seed
        // 7. The service must shuffle the same list the same way.
        Collections.shuffle(order, new Random(7));
        PlayerConstants.SONG_NUMBER = 4;
        // From index 4, the last of five, next wraps to order[0], and previous from 0 wraps to
        // order[4].
        Controls.nextControl(context, 11, true, "on");
        ShadowLooper.idleMainLooper();
        assertPlays(order.get(0).getTitle());
        Controls.previousControl(context, 11);
        ShadowLooper.idleMainLooper();
        assertPlays(order.get(4).getTitle());
    }

    @Test
    public void theNotificationsButtonsControlThePlayer() throws Exception {
        play(1);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(MukyaAct.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // Action 1 is play or pause, and its title follows the state. Action 2 is next, 0 is
        // previous and 3 stops.
        assertEquals("Pause", shown.actions[1].title.toString());
        shown.actions[1].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertPaused();
        shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Play", shown.actions[1].title.toString());
        shown.actions[1].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertPlays("Morning Light");
        shown.actions[2].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertPlays("Night Drive");
        shown.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertPlays("Morning Light");
        shown.actions[3].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertPaused();
        // The stop action pauses the player and stops the service from inside.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void mediaKeysAndTheHeadsetHookControlThePlayer() throws Exception {
        play(1);
        mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertPlays("Night Drive");
        mediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertPlays("Morning Light");
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertPaused();
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertPlays("Morning Light");

        // One press toggles, two quick presses go to the next song, a long press to the previous.
        NotificationBroadcast.currentClick = 0;
        mediaKey(KeyEvent.KEYCODE_HEADSETHOOK);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertPaused();
        // Two presses inside the 600 ms window go to the next song, while one press toggles.
        mediaKey(KeyEvent.KEYCODE_HEADSETHOOK);
        mediaKey(KeyEvent.KEYCODE_HEADSETHOOK);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertPlays("Night Drive");
        NotificationBroadcast.currentClick = 0;
        long down = SystemClock.uptimeMillis();
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, down);
        // Holding the key for 400 ms before release counts as a long press, which goes to the
        // previous song.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK, down);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertPlays("Morning Light");
        // Held past the click window, the song plays on until the key-up goes back.
        NotificationBroadcast.currentClick = 0;
        // lastKeyUpTime is also static, and clearing it keeps the previous case's release from
        // counting as part of this press.
        NotificationBroadcast.lastKeyUpTime = 0;
        down = SystemClock.uptimeMillis();
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, down);
        // 700 ms passes the click window with the key still down, and playback continues until the
        // key-up goes back.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertPlays("Morning Light");
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK, down);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertPlays("Blue River");
    }

    @Test
    public void anIncomingCallPausesThePlayer() {
        play(1);
        // The call state is set on the telephony shadow as well as in the broadcast extra, so the
        // player sees ringing either way.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        ShadowLooper.idleMainLooper();
        assertPaused();
    }

    @Test
    public void theWidgetsShowTheSongThatPlaysAndControlIt() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int dark = widgets.createWidget(StandardWidget.class, R.layout.widget_standard);
        int white = widgets.createWidget(StandardWidgetWhite.class, R.layout.widget_standard_white);
        // List type 1 plays from ALBUMB, here the songs of the album City Lights, so song 0 is its
        // first track.
        PlayerConstants.ALBUMB = UtilFunctions.listOfSongsofAlbumb(context, "City Lights", "");
        play(1, 0);
        for (int id : new int[]{dark, white}) {
            assertEquals("Night Drive", ((TextView) widgets.getViewFor(id).findViewById(R.id.nameofmusic)).getText().toString());
            assertEquals("Carlos Mendes", ((TextView) widgets.getViewFor(id).findViewById(R.id.textView_subtitle)).getText().toString());
        }
        // A click on one widget's next button changes the song, and both widget styles are
        // redrawn.
        widgets.getViewFor(dark).findViewById(R.id.btnNext).performClick();
        ShadowLooper.idleMainLooper();
        assertPlays("Quiet Harbour");
        assertEquals("Quiet Harbour", ((TextView) widgets.getViewFor(white).findViewById(R.id.nameofmusic)).getText().toString());
    }

    @Test
    public void mostPlayedListsTheSongsByTheirPlays() {
        play(2);
        // Next with repeat "one" replays the same song, so it is counted a second time before next
        // with "off" moves on.
        Controls.nextControl(context, 0, false, "one");
        ShadowLooper.idleMainLooper();
        Controls.nextControl(context, 0, false, "off");
        ShadowLooper.idleMainLooper();
        // Playlist id -2 returns the most-played list, sorted by count: Night Drive has two plays
        // and Quiet Harbour one.
        List<MediaItem> most = UtilFunctions.getSongsInPlaylist(context, -2);
        assertEquals(2, most.size());
        assertEquals("Night Drive", most.get(0).getTitle());
        assertEquals("Quiet Harbour", most.get(1).getTitle());
    }
}
