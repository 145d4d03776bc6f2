/*
 * Robolectric tests of the edge panel overlay service, its icon settings screens and the
 * EdgeForGalaxyPanel widget, run over the same in-process media library. setUp resets the static
 * playback state in PlayerConstants to the full song list at index 0, not paused, with an empty
 * queue, because those fields outlive a test. Services started through start() are kept and
 * destroyed in tearDown, which also clears the static handlers. running() sets which services
 * ActivityManager reports as running, and startedServices() drains the starts the application has
 * recorded.
 */
package com.velvanex.musicvault;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;
import com.velvanex.musicvault.edge.EdgeServiceImpl;
import com.velvanex.musicvault.widgets.EdgeForGalaxyPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EdgeTest {
    private Application app;
    private ShadowApplication shadowApp;
    /**
     * Destroyed after each test, so one test's overlay windows and services do not carry into the
     * next.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void setUp() {
        MediaProvider.install();
        app = RuntimeEnvironment.getApplication();
        shadowApp = Shadows.shadowOf(app);
        // The songs in title order, so index 0 is Blue River.
        PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(app);
        PlayerConstants.SONG_NUMBER = 0;
        PlayerConstants.SONG_PAUSED = false;
        PlayerConstants.PLAYING_QUEUE = new ArrayList<MediaItem>();
    }

    @After
    public void tearDown() {
        for (ServiceController<?> service : services) {
            service.destroy();
        }
        // These handlers are assigned by tests or by the song service; nulling them keeps a stale
        // handler from receiving the next test's messages.
        PlayerConstants.PLAY_PAUSE_HANDLER = null;
        PlayerConstants.SONG_CHANGE_HANDLER = null;
    }

    private <T extends Service> T start(Class<T> service) {
        // Creates the service and delivers a first start with flags 0 and start id 1.
        ServiceController<T> controller = Robolectric.buildService(service).create().startCommand(0, 1);
        services.add(controller);
        return controller.get();
    }

    private List<View> windows() {
        // The shadow window manager records the views added as windows, which here are the
        // service's overlays.
        return ((ShadowWindowManagerImpl) Shadows.shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private void running(Class<?>... services) {
        // With no arguments, ActivityManager reports no services running, as the queue-restore
        // step needs.
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (Class<?> service : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, service);
            infos.add(info);
        }
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    @Test
    public void edgeServiceSwipeOpensThePanelWithTheSongAndPlaylistsAndBackOrCloseShutsIt() {
        // Built here rather than through start(), so the test can destroy it itself and then check
        // that the windows are gone.
        ServiceController<EdgeServiceImpl> controller = Robolectric.buildService(EdgeServiceImpl.class).create().startCommand(0, 1);
        EdgeServiceImpl service = controller.get();
        // The service runs in the foreground with a notification titled music_edge_is_on.
        assertEquals(app.getString(R.string.music_edge_is_on),
                Shadows.shadowOf(Shadows.shadowOf(service).getLastForegroundNotification()).getContentTitle());
        View handle = service.getHandleView();
        View panel = service.getPanelView();
        // The handle and the panel are separate windows, both added when the service starts.
        assertTrue(windows().containsAll(Arrays.asList(handle, panel)));
        assertNotNull(handle.findViewById(R.id.edgeClick));
        assertEquals(View.GONE, panel.getVisibility());
        // After a second of idling, the handle has faded to alpha 0, yet later touches still reach
        // it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, handle.getAlpha(), 0f);

        // This theme opens on a swipe inwards from the handle, not on a tap; the panel shows the
        // playing song and the playlists.
        touch(handle, MotionEvent.ACTION_DOWN, 300, 100);
        touch(handle, MotionEvent.ACTION_UP, 300, 100);
        assertEquals(View.GONE, panel.getVisibility());
        touch(handle, MotionEvent.ACTION_DOWN, 300, 100);
        // A move of 100 pixels to the left with 5 pixels of drift passes IconTouchListener's test:
        // 300 - 200 = 100, which beats the touch slop and the 5-pixel vertical change.
        touch(handle, MotionEvent.ACTION_MOVE, 200, 105);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Blue River", ((TextView) panel.findViewById(R.id.edgeSongTitle)).getText().toString());
        assertEquals("Anna Berg", ((TextView) panel.findViewById(R.id.edgeArtist)).getText().toString());
        assertEquals(3, ((RecyclerView) panel.findViewById(R.id.edgePlaylists)).getAdapter().getItemCount());

        // Its buttons drive the song service through Controls, and it follows the service's songs.
        start(SongService.class);
        // SongService is both started and reported running before the controls are used.
        running(SongService.class);
        panel.findViewById(R.id.edgeNext).performClick();
        ShadowLooper.idleMainLooper();
        // Next moves from index 0 to 1, Morning Light.
        assertEquals("Morning Light", ((TextView) panel.findViewById(R.id.edgeSongTitle)).getText().toString());
        panel.findViewById(R.id.edgePlayPause).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PlayerConstants.SONG_PAUSED);
        PlayerConstants.SONG_NUMBER = 4;
        // Setting SONG_NUMBER and messaging SONG_CHANGE_HANDLER is how the song service announces
        // a new song; index 4 is Zephyr.
        PlayerConstants.SONG_CHANGE_HANDLER.sendEmptyMessage(0);
        ShadowLooper.idleMainLooper();
        assertEquals("Zephyr", ((TextView) panel.findViewById(R.id.edgeSongTitle)).getText().toString());

        // Back closes the panel and brings the handle back.
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, handle.getVisibility());

        touch(handle, MotionEvent.ACTION_DOWN, 300, 100);
        touch(handle, MotionEvent.ACTION_MOVE, 200, 105);
        // A click on additional_drag_handler also closes the panel.
        panel.findViewById(R.id.additional_drag_handler).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        // Destroying the service removes both windows.
        controller.destroy();
        assertFalse(windows().contains(handle) || windows().contains(panel));
    }

    @Test
    public void draggingThePanelFarEnoughClosesItAndAShortDragLeavesItOpen() {
        EdgeServiceImpl service = start(EdgeServiceImpl.class);
        View panel = service.getPanelView();
        View drag = panel.findViewById(R.id.panel_drag_handler);
        service.openPanel();
        // Lets the opening settle before openX is read.
        ShadowLooper.idleMainLooper();
        float openX = drag.getX();
        touch(drag, MotionEvent.ACTION_DOWN, 100, 100);
        // The drag handler follows the finger: a move of a quarter of its width shifts it by that
        // much.
        touch(drag, MotionEvent.ACTION_MOVE, 100 + drag.getWidth() / 4, 100);
        assertEquals(openX + drag.getWidth() / 4, drag.getX(), 1f);
        touch(drag, MotionEvent.ACTION_UP, 100 + drag.getWidth() / 4, 100);
        // Released after a quarter of its width, it springs back to openX and the panel stays
        // open.
        assertEquals(openX, drag.getX(), 0f);
        assertEquals(View.VISIBLE, panel.getVisibility());

        touch(drag, MotionEvent.ACTION_DOWN, 100, 100);
        // Released half its width away, even with no move event, it closes the panel, so the
        // closing point lies between a quarter and a half of the width.
        touch(drag, MotionEvent.ACTION_UP, 100 + drag.getWidth() / 2, 100);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void oldThemeOpensOnATapOfTheIconAndATouchOutsideClosesIt() {
        // edge_icon/theme holds a layout resource id that chooses the theme; here it chooses the
        // old theme.
        app.getSharedPreferences("edge_icon", Context.MODE_PRIVATE).edit().putInt("theme", R.layout.edge_old_theme).commit();
        EdgeServiceImpl service = start(EdgeServiceImpl.class);
        View panel = service.getPanelView();
        View icon = service.getHandleView().findViewById(R.id.edgeClick);
        // In this theme a plain tap on the icon at 5,5, with no swipe, opens the panel.
        touch(icon, MotionEvent.ACTION_DOWN, 5, 5);
        touch(icon, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Blue River", ((TextView) panel.findViewById(R.id.edgeSongTitle)).getText().toString());
        // ACTION_OUTSIDE is a touch outside the panel's window, and it closes the panel.
        touch(panel, MotionEvent.ACTION_OUTSIDE, 0, 0);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void mainScreenStartsTheEdgeServiceOnlyWhenItMayDrawOverApps() {
        // ShadowSettings sets what Settings.canDrawOverlays reports.
        ShadowSettings.setCanDrawOverlays(false);
        Robolectric.buildActivity(MukyaAct.class).setup();
        // startedServices drains the recorded starts, so the second check sees only what the
        // second screen started.
        assertFalse(startedServices().contains(EdgeServiceImpl.class.getName()));

        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(MukyaAct.class).setup();
        assertTrue(startedServices().contains(EdgeServiceImpl.class.getName()));
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        Intent started;
        // Each call to getNextStartedService removes that start, so a later call sees only newer
        // starts.
        while ((started = shadowApp.getNextStartedService()) != null) {
            names.add(started.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void iconSettingsSaveTheStripThatTheServiceShowsAndTheServiceIsStoppedMeanwhile() {
        // With the edge service reported running, opening Chitrakelsa stops it.
        running(EdgeServiceImpl.class);
        ActivityController<Chitrakelsa> controller = Robolectric.buildActivity(Chitrakelsa.class).setup();
        assertEquals(EdgeServiceImpl.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        Chitrakelsa screen = controller.get();
        ((SwitchCompat) screen.findViewById(R.id.sqitchmain)).setChecked(false);
        ((SeekBar) screen.findViewById(R.id.brightbar2)).setProgress(300);
        ((SeekBar) screen.findViewById(R.id.brightbar3)).setProgress(30);
        ((SeekBar) screen.findViewById(R.id.brightbar4)).setProgress(120);
        // Pausing saves the settings, finishes the screen and starts the service again.
        controller.pause();
        assertTrue(screen.isFinishing());
        assertEquals(EdgeServiceImpl.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        // The restarted service reads what was saved: the switch turned off gives an ImageView
        // strip, and the bars give height 300, width 30 and y 120.
        View strip = start(EdgeServiceImpl.class).getHandleView();
        assertTrue(strip instanceof ImageView);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) strip.getLayoutParams();
        assertEquals(300, params.height);
        assertEquals(30, params.width);
        assertEquals(120, params.y);
    }

    @Test
    public void olderAndNewerIconSettingsOpenAndSaveTheStripUnderTheirOwnNames() {
        ActivityController<IconAct> older = Robolectric.buildActivity(IconAct.class).setup();
        ((SwitchCompat) older.get().findViewById(R.id.sqitchmain)).setChecked(false);
        ((SeekBar) older.get().findViewById(R.id.brightbar2)).setProgress(300);
        older.pause();
        // IconAct saves under the noic preferences.
        assertEquals(300, app.getSharedPreferences("noic", Context.MODE_PRIVATE).getInt("height", 0));

        ActivityController<IconSettingsActivity> newer = Robolectric.buildActivity(IconSettingsActivity.class).setup();
        ((SwitchCompat) newer.get().findViewById(R.id.serviceSwitch)).setChecked(false);
        ((SeekBar) newer.get().findViewById(R.id.brightbar3)).setProgress(30);
        newer.pause();
        // IconSettingsActivity saves under edge_icon, and its switch state goes to the key bool.
        assertEquals(30, app.getSharedPreferences("edge_icon", Context.MODE_PRIVATE).getInt("width", 0));
        assertFalse(app.getSharedPreferences("edge_icon", Context.MODE_PRIVATE).getBoolean("bool", true));
    }

    @Test
    public void theEdgeIconGoesWhereTheIconSettingsDroppedIt() {
        // With nothing saved, the icon's y is a quarter of the screen height, for example 480 on a
        // 1920-pixel tall screen.
        int quarter = app.getResources().getDisplayMetrics().heightPixels / 4;
        assertEquals(quarter, ((WindowManager.LayoutParams) start(EdgeServiceImpl.class)
                .getHandleView().getLayoutParams()).y);

        ActivityController<Chitrakelsa> controller = Robolectric.buildActivity(Chitrakelsa.class).setup();
        View handle = null;
        for (View window : windows()) {
            // Chitrakelsa shows a handle of its own as an ImageView window. The loop keeps the
            // last such window whose context is that screen, which skips the service's handle.
            handle = window instanceof ImageView && window.getContext() == controller.get() ? window : handle;
        }
        touch(handle, MotionEvent.ACTION_DOWN, 10, 200);
        // A 50-pixel drag downwards moves the icon by 50, so after the save a new service places
        // it at quarter + 50.
        touch(handle, MotionEvent.ACTION_MOVE, 10, 250);
        touch(handle, MotionEvent.ACTION_UP, 10, 250);
        controller.pause();
        assertEquals(quarter + 50, ((WindowManager.LayoutParams) start(EdgeServiceImpl.class)
                .getHandleView().getLayoutParams()).y);
    }

    @Test
    public void samsungPanelButtonsReachTheControlsAndPlayRestoresTheSavedQueue() {
        final List<Object> commands = new ArrayList<>();
        // The handlers record what the panel sends: the obj of each play/pause message, and
        // "change" for each song change.
        PlayerConstants.PLAY_PAUSE_HANDLER = new Handler(Looper.getMainLooper(), msg -> commands.add(msg.obj));
        PlayerConstants.SONG_CHANGE_HANDLER = new Handler(Looper.getMainLooper(), msg -> commands.add("change"));
        // With SongService reported running, the broadcasts act on the current playback state.
        running(SongService.class);

        panel(EdgeForGalaxyPanel.ACTION_PAUSE);
        assertTrue(PlayerConstants.SONG_PAUSED);
        panel(EdgeForGalaxyPanel.ACTION_PLAY);
        assertFalse(PlayerConstants.SONG_PAUSED);
        panel(EdgeForGalaxyPanel.ACTION_NEXT);
        // Next and previous each move SONG_NUMBER by one.
        assertEquals(1, PlayerConstants.SONG_NUMBER);
        panel(EdgeForGalaxyPanel.ACTION_PREVIOUS);
        assertEquals(0, PlayerConstants.SONG_NUMBER);
        // Pause and play each send their string, and next and previous each send a change message.
        assertEquals(Arrays.asList(app.getString(R.string.pause), app.getString(R.string.play), "change", "change"), commands);

        // The song service saves its queue; with the service stopped, play restores that queue
        // and starts it again at the saved song.
        running();
        PlayerConstants.SONG_NUMBER = 2;
        // A song service started and destroyed at index 2 saves the queue and that position.
        Robolectric.buildService(SongService.class).create().startCommand(0, 1).destroy();
        // Clearing the static state leaves only the saved copy to bring back the queue and index
        // 2.
        PlayerConstants.PLAYING_QUEUE = new ArrayList<MediaItem>();
        PlayerConstants.SONG_NUMBER = 0;
        panel(EdgeForGalaxyPanel.ACTION_PLAY);
        assertEquals(titles(PlayerConstants.SONGS_LIST), titles(PlayerConstants.PLAYING_QUEUE));
        assertEquals(2, PlayerConstants.SONG_NUMBER);
        assertTrue(startedServices().contains(SongService.class.getName()));

        // A tap on a row of the panel's queue plays that song.
        panel(EdgeForGalaxyPanel.ACTION_ITEM_CLICK + "#0");
        assertEquals(0, PlayerConstants.SONG_NUMBER);
        assertTrue(startedServices().contains(SongService.class.getName()));
    }

    @Test
    public void samsungPanelListsTheListPlayingAndShowsItsSong() {
        // A tap on the third song of the main screen's songs tab plays it.
        MukyaAct main = Robolectric.buildActivity(MukyaAct.class).setup().get();
        // Pager child 0 holds the songs tab; the measure and layout make its rows exist.
        RecyclerView songs = (RecyclerView) ((ViewPager) main.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.tabRecycler);
        songs.measure(0, 0);
        songs.layout(0, 0, 1000, 4000);
        // Row 2 in title order is Night Drive.
        songs.getChildAt(2).findViewById(R.id.mainin).performClick();
        // The intent from the tap starts a real SongService, which tearDown destroys.
        ServiceController<SongService> service = Robolectric.buildService(SongService.class, shadowApp.getNextStartedService()).create().startCommand(0, 1);
        services.add(service);
        ShadowLooper.idleMainLooper();
        View menu = panelMenu();
        assertEquals("Night Drive", ((TextView) menu.findViewById(R.id.songName)).getText().toString());
        // With the whole song list playing, the menu lists every song in library order.
        assertEquals(titles(UtilFunctions.listOfSongs(app)), rows(menu));

        // A folder plays paths: the panel lists their songs.
        List<String> folder = new ArrayList<>();
        for (MediaItem song : UtilFunctions.listOfSongs(app)) {
            // Each path is added at the front, so the folder is the library in reverse order.
            folder.add(0, song.getPath());
        }
        PlayerConstants.SONGFOLDER = folder;
        // Index 1 of the reversed list is Quiet Harbour; noti/status 6 is the status this test
        // uses for folder play.
        PlayerConstants.SONG_NUMBER = 1;
        app.getSharedPreferences("noti", 0).edit().putInt("status", 6).commit();
        // A second start command, with start id 2, makes the service take up the new state.
        service.startCommand(0, 2);
        menu = panelMenu();
        assertEquals("Quiet Harbour", ((TextView) menu.findViewById(R.id.songName)).getText().toString());
        assertEquals("[Zephyr, Quiet Harbour, Night Drive, Morning Light, Blue River]", rows(menu));
    }

    /** Updates the Samsung panel as its host does and shows the menu that the panel hands it. */
    private View panelMenu() {
        final RemoteViews[] menu = new RemoteViews[1];
        // The overridden updateCocktail keeps the menu RemoteViews that onUpdate hands over, and
        // ignores the panel views.
        new EdgeForGalaxyPanel().onUpdate(app, new SlookCocktailManager() {
            @Override
            public void updateCocktail(int cocktailId, RemoteViews panelViews, RemoteViews menuViews) {
                menu[0] = menuViews;
            }
        }, new int[]{1});
        // Applying the RemoteViews inflates them into a real view under a throwaway parent, so
        // their texts can be read.
        return menu[0].apply(app, new FrameLayout(app));
    }

    private static String rows(View menu) {
        // Reads each child's title in R.id.lists, in the order the rows are shown.
        ViewGroup lists = (ViewGroup) menu.findViewById(R.id.lists);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lists.getChildCount(); i++) {
            rows.add(((TextView) lists.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return rows.toString();
    }

    private void panel(String action) {
        // An explicit broadcast to the widget class, followed by an idle, so its work on the main
        // looper has finished before the assertions.
        app.sendBroadcast(new Intent(app, EdgeForGalaxyPanel.class).setAction(action));
        ShadowLooper.idleMainLooper();
    }

    private static String titles(List<MediaItem> songs) {
        List<String> titles = new ArrayList<>();
        for (MediaItem song : songs) {
            titles.add(song.getTitle());
        }
        return titles.toString();
    }
}
