/*
 * Checks online video search and the floating YouTube player against a local HTTP stub that
 * answers the API calls. setUp starts the stub and rewrites the already-loaded API URLs to point
 * at it. Volley answers arrive on other threads and are then posted to the main looper, so tests
 * poll with waitFor, idling the looper between checks. startPlayer builds YouTubeService on the
 * middle of three queued videos. The tests then reach the player's overlay window through the
 * window manager shadow and drive it with clicks, touches, broadcasts and simulated time, checking
 * shown lengths, queue position, brightness and clean-up.
 */
package com.velvanex.musicvault;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.sun.net.httpserver.HttpServer;
import com.velvanex.musicvault.Online.Helpers.Utils;
import com.velvanex.musicvault.Online.Helpers.YoutubePlayerView;
import com.velvanex.musicvault.Online.Services.YouTubeService;
import com.velvanex.musicvault.stubs.YouTubeStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

    private HttpServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        MediaProvider.install();
        // Each test gets its own server, and tearDown stops it, so one test's stub never answers
        // another test.
        server = YouTubeStubServer.start(0);
        // The API's base is read once, when the classes load: point the loaded URLs at this server.
        String base = YouTubeStubServer.baseUrl(server);
        // The base must be replaced in each URL before API_BASE itself is overwritten, because the
        // replacement searches for the old base. Reversing the order would change nothing.
        PlayerConstants.VIDEO_SEARCH = PlayerConstants.VIDEO_SEARCH.replace(Utils.API_BASE, base);
        Utils.VIDEO_INFO = Utils.VIDEO_INFO.replace(Utils.API_BASE, base);
        Utils.API_BASE = base;
    }

    @After
    public void tearDown() {
        server.stop(0);
        // startPlayer turns real view animations on, and this turns them back off so later tests
        // use the default.
        ShadowView.setUseRealViewAnimations(false);
    }

    /** Volley asks the stand-in on its own threads and answers on the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times 25 ms, about five seconds, and idles the main looper on each
        // pass so that posted Volley replies are delivered.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Ends with an assertion, so a condition never met fails the test instead of returning
        // quietly.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void searchListsTheVideosAndATapPlaysThemInTheFloatingPlayer() throws InterruptedException {
        Intent intent = new Intent(app, OnlineVideoActivity.class).putExtra("search", "quiet keys");
        OnlineVideoActivity screen = Robolectric.buildActivity(OnlineVideoActivity.class, intent).setup().get();
        RecyclerView results = (RecyclerView) screen.findViewById(R.id.onlinerec);
        // Results arrive asynchronously, so the adapter starts empty and is polled until the
        // stub's answer fills it.
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        // Measuring and laying out the list creates child views, which getChildAt needs. Without a
        // layout the list has no children.
        results.measure(0, 0);
        results.layout(0, 0, 1000, 4000);
        assertEquals(2, results.getAdapter().getItemCount());
        View second = results.getChildAt(1);
        assertEquals("Piano Lessons for Beginners", ((TextView) second.findViewById(R.id.title)).getText().toString());
        assertEquals("by Quiet Keys", ((TextView) second.findViewById(R.id.info)).getText().toString());
        // The loading spinner is hidden once results are shown.
        assertEquals(View.GONE, screen.findViewById(R.id.onlineProgress).getVisibility());

        // Without the overlay permission the tap asks for it first.
        ShadowSettings.setCanDrawOverlays(false);
        second.performClick();
        // Without overlay permission the tap opens the system settings page to grant it and starts
        // no service, because the player's window needs the overlay.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Shadows.shadowOf(screen).getNextStartedActivity().getAction());
        assertNull(Shadows.shadowOf(screen).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        second.performClick();
        Intent started = Shadows.shadowOf(screen).getNextStartedService();
        assertEquals(YouTubeService.class.getName(), started.getComponent().getClassName());
        assertEquals("pianoLess03", started.getStringExtra("videoID"));
        // A tap with permission queues every result id in list order and sets NUMBER to the tapped
        // position, 1 for the second result.
        assertEquals(Arrays.asList("pianoMorn01", "pianoLess03"), Utils.QUEUE);
        assertEquals(1, Utils.NUMBER);
    }

    @Test
    public void searchWithNoAnswerShowsTheMessage() throws InterruptedException {
        server.stop(0);
        Intent intent = new Intent(app, OnlineVideoActivity.class).putExtra("search", "piano");
        OnlineVideoActivity screen = Robolectric.buildActivity(OnlineVideoActivity.class, intent).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.couldnt_load_video), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.onlineProgress).getVisibility());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.onlinerec)).getAdapter().getItemCount());
    }

    /** The player started on the second of three queued videos, with the local song service running. */
    private YouTubeService startPlayer() throws InterruptedException {
        // A fresh mutable list, because the service and tests change the queue. NUMBER 1 points at
        // guitarEve02, the id the service is started with.
        Utils.QUEUE = new ArrayList<>(Arrays.asList("pianoMorn01", "guitarEve02", "pianoLess03"));
        Utils.NUMBER = 1;
        ActivityManager.RunningServiceInfo songService = new ActivityManager.RunningServiceInfo();
        songService.service = new ComponentName(app, SongService.class);
        // Lists SongService as running, so the player finds a local song service to stop when it
        // starts.
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(songService));
        // The window's zoom-in animates its root view, which only real view animations allow.
        ShadowView.setUseRealViewAnimations(true);
        YouTubeService service = Robolectric.buildService(YouTubeService.class,
                new Intent(app, YouTubeService.class).putExtra("videoID", "guitarEve02")).create().startCommand(0, 1).get();
        // "1:02:05" is the first video's length, so this waits until its details came back from
        // the stub and were shown.
        waitFor(() -> total(service).equals("1:02:05"));
        return service;
    }

    private static View window(YouTubeService service) {
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        // Requires exactly one window, so it cannot be used while a second, locked window is open.
        assertEquals(1, windows.getViews().size());
        return windows.getViews().get(0);
    }

    private static String total(YouTubeService service) {
        return ((TextView) window(service).findViewById(R.id.total)).getText().toString();
    }

    @Test
    public void playerStopsTheLocalSongShowsTheVideoAndGoesThroughTheQueue() throws InterruptedException {
        YouTubeService service = startPlayer();
        assertEquals(SongService.class.getName(), Shadows.shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.stopping_edge_offline), ShadowToast.getTextOfLatestToast());
        View window = window(service);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) window.getLayoutParams()).type);
        // The seek bar's maximum is the length in seconds: 1 h 2 min 5 s is 3600 + 120 + 5 = 3725.
        assertEquals(3725, ((SeekBar) window.findViewById(R.id.seek)).getMax());

        // The page reports the player ready: the video plays.
        YoutubePlayerView player = (YoutubePlayerView) window.findViewById(R.id.life_changer);
        ((YoutubePlayerView.PlayerBridge) Shadows.shadowOf(player).getJavascriptInterface("Android")).onReady();
        // onReady is called through the page's JavaScript bridge as the web page would call it,
        // and the looper is idled to deliver what it posts.
        ShadowLooper.idleMainLooper();
        assertFalse(Utils.PAUSED);

        // A tap maximises the window and shows the controls.
        View click = window.findViewById(R.id.click);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart and about two pixels apart count as a tap, not a drag.
        click.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        click.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 102, 199, 0));
        // The tap grows the window to 950 wide and shows the controls.
        assertEquals(950, ((WindowManager.LayoutParams) window.getLayoutParams()).width);
        assertEquals(View.VISIBLE, window.findViewById(R.id.mediaControls).getVisibility());

        // Pause shows play, and the notification in its channel.
        window.findViewById(R.id.pause).performClick();
        assertEquals(View.VISIBLE, window.findViewById(R.id.play).getVisibility());
        Notification notification = Shadows.shadowOf(service).getLastForegroundNotification();
        // The foreground notification must name a channel that has been created, because the
        // notification needs one to be shown.
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(notification.getChannelId()));

        window.findViewById(R.id.next).performClick();
        // From index 1, next goes to index 2 (pianoLess03, "00:59"), and the next one wraps to
        // index 0 ("03:25"). Previous from 0 wraps back to 2.
        waitFor(() -> total(service).equals("00:59"));
        window.findViewById(R.id.next).performClick();
        waitFor(() -> total(service).equals("03:25"));
        assertEquals(0, Utils.NUMBER);
        window.findViewById(R.id.previous).performClick();
        waitFor(() -> total(service).equals("00:59"));
        assertEquals(2, Utils.NUMBER);
    }

    @Test
    public void aVideoNotReadyIn20SecondsClosesThePlayer() throws InterruptedException {
        YouTubeService service = startPlayer();
        // Twenty seconds without onReady reach the player's time limit: the window is removed and
        // the load error is shown.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windows.getViews().isEmpty());
        assertEquals(app.getString(R.string.couldnt_load_video), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previousFromTheNotificationGoesBackOneVideo() throws InterruptedException {
        YouTubeService service = startPlayer();
        app.sendBroadcast(new Intent(Utils.NOTIFY_PREVIOUS));
        // The notification's previous broadcast moves from index 1 to 0 ("03:25"), and next
        // returns to 1 ("1:02:05").
        waitFor(() -> total(service).equals("03:25"));
        assertEquals(0, Utils.NUMBER);
        app.sendBroadcast(new Intent(Utils.NOTIFY_NEXT));
        waitFor(() -> total(service).equals("1:02:05"));
        assertEquals(1, Utils.NUMBER);
    }

    /** The page reports the player ready: the video plays and its progress ticks each second. */
    private static void ready(View window) {
        YoutubePlayerView player = (YoutubePlayerView) window.findViewById(R.id.life_changer);
        ((YoutubePlayerView.PlayerBridge) Shadows.shadowOf(player).getJavascriptInterface("Android")).onReady();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aVideoStartedAgainFromOutsideCountsFromZeroOnce() throws InterruptedException {
        YouTubeService service = startPlayer();
        SeekBar seek = (SeekBar) window(service).findViewById(R.id.seek);
        ready(window(service));
        // Three seconds of ticks on the first video, before a new start command with a different
        // id arrives.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        service.onStartCommand(new Intent(app, YouTubeService.class).putExtra("videoID", "pianoLess03"), 0, 2);
        waitFor(() -> total(service).equals("00:59"));
        ready(window(service));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two seconds after the restart the bar must read 2. A count carried over would read 5,
        // and a second ticker left running would read more than 2.
        assertEquals(2, seek.getProgress());
    }

    @Test
    public void aVideoWithNoDetailsSaysSoInsteadOfAskingAgain() throws InterruptedException {
        ShadowView.setUseRealViewAnimations(true);
        Robolectric.buildService(YouTubeService.class,
                new Intent(app, YouTubeService.class).putExtra("videoID", "goneVideo99")).create().startCommand(0, 1);
        // goneVideo99 gets no details from the stub, so the player shows the load error instead of
        // asking again.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.couldnt_load_video), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unlockingThePlayerGivesBackAutomaticBrightness() throws InterruptedException {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        YouTubeService service = startPlayer();
        window(service).findViewById(R.id.lock).performClick();
        // Locking the player switches brightness to manual.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        // After locking there are two windows, so the first view is read directly instead of
        // through window(), which requires exactly one.
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        windows.getViews().get(0).findViewById(R.id.lock_open).performClick();
        // Unlocking restores the automatic mode that was set before the player started.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
    public void stoppingThePlayerWhileLockedClosesBothWindowsAndItsClock() throws InterruptedException {
        YouTubeService service = startPlayer();
        SeekBar seek = (SeekBar) window(service).findViewById(R.id.seek);
        ready(window(service));
        window(service).findViewById(R.id.lock).performClick();
        // onDestroy is called directly while the lock window is open, to check that both windows
        // and the progress ticker are closed.
        service.onDestroy();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windows.getViews().isEmpty());
        int progress = seek.getProgress();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The progress is unchanged after three more seconds, so no tick is still scheduled.
        assertEquals(progress, seek.getProgress());
    }

    @Test
    public void isoDurationsBecomeMilliseconds() {
        // An ISO 8601 duration in milliseconds: 3 min 25 s is 205 s, 205000 ms.
        assertEquals(205000, Utils.getDuration("PT3M25S"));
        assertEquals(3725000, Utils.getDuration("PT1H2M5S"));
        assertEquals(3600000, Utils.getDuration("PT1H"));
        // Missing parts count as zero, so 1 h and 5 s with no minutes gives 3605000.
        assertEquals(3605000, Utils.getDuration("PT1H5S"));
        assertEquals(59000, Utils.getDuration("PT59S"));
    }
}
