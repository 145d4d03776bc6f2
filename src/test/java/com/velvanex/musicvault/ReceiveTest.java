/*
 * Drives the receive screen, the key countdown service and the video-talk download button under
 * Robolectric. Before each test a local HTTP stub is started and Task.SERVER_URL is pointed at it,
 * and the stub is stopped afterwards, so the files registered with TransferStubServer.share are
 * what a typed key fetches. Receiving runs on a background transfer thread. The tests therefore
 * alternate real sleeps with idling the main looper until the screen reaches the state they check.
 */
package com.velvanex.musicvault;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.lanlazo.android.sendanywhere.sdk.Task;
import com.velvanex.musicvault.Fragments.IskoloAct;
import com.velvanex.musicvault.activities.VidTalkActivity;
import com.velvanex.musicvault.stubs.TransferStubServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReceiveTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        MediaProvider.install();
        server = TransferStubServer.start(0);
        // Must come after start, because the base URL is read from the running server instance.
        Task.SERVER_URL = TransferStubServer.baseUrl(server);
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the stub at once, so the next test starts its own server fresh.
        server.stop(0);
    }

    /** Types the key and asks for the files, then lets the transfer thread and the main looper run. */
    private static IskoloAct receive(String key, java.util.function.Predicate<IskoloAct> done) throws InterruptedException {
        IskoloAct screen = Robolectric.buildActivity(IskoloAct.class).setup().get();
        ((EditText) screen.findViewById(R.id.ed_key)).setText(key);
        screen.findViewById(R.id.recieve).performClick();
        // Polls at most 100 times, 50 ms apart, which is about five seconds. Each round idles the
        // main looper so that results the transfer thread posts to the UI get run. If the
        // condition never holds, the screen is still returned and the caller's assertions fail.
        for (int i = 0; i < 100 && !done.test(screen); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return screen;
    }

    @Test
    public void theFilesSharedUnderAKeyAreReceivedAndListed() throws Exception {
        TransferStubServer.share("K7P2QX", "Summer_Song.wav", new byte[4096]);
        IskoloAct screen = receive("K7P2QX", s -> ((RecyclerView) s.findViewById(R.id.recie_rec)).getAdapter().getItemCount() > 0);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recie_rec);
        assertEquals(1, list.getAdapter().getItemCount());
        // Measuring and laying out the list makes it create row views; without this, getChildAt(0)
        // has nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("Summer_Song.wav", ((TextView) list.getChildAt(0).findViewById(R.id.songname)).getText().toString());
        // The saved file must hold all 4096 bytes that were shared under the key.
        assertEquals(4096, new File(new File(Environment.getExternalStorageDirectory(), "SendAnywhere"), "Summer_Song.wav").length());
    }

    @Test
    public void aWrongKeyIsRefusedWithTheCodesMessage() throws Exception {
        // The key was never shared with the stub, so the condition waits for an AlertDialog to
        // become the latest dialog.
        receive("NOSUCH", screen -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Invalid key", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void leavingTheScreenWhileTheFilesComeInIsNoCrash() throws Exception {
        TransferStubServer.share("Q4LV8M", "Late_Song.wav", new byte[4096]);
        ActivityController<IskoloAct> controller = Robolectric.buildActivity(IskoloAct.class).setup();
        ((EditText) controller.get().findViewById(R.id.ed_key)).setText("Q4LV8M");
        controller.get().findViewById(R.id.recieve).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        File song = new File(new File(Environment.getExternalStorageDirectory(), "SendAnywhere"), "Late_Song.wav");
        // Waits on the file on disk rather than on the UI, because the main looper is not idled
        // here. The extra 300 ms gives the transfer time past its last write.
        for (int i = 0; i < 100 && song.length() < 4096; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        // The file list shows its progress dialog, then the user leaves before the completion.
        while (ShadowDialog.getLatestDialog() == waiting) {
            Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Tearing the activity down before idling means any completion the transfer posted runs
        // against a destroyed screen. The test only needs no exception and a complete file.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(4096, song.length());
    }

    @Test
    public void theKeyCountdownBroadcastsEachSecondAndEndsTheTimer() {
        final List<Long> left = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                left.add(intent.getLongExtra("countdown", 0));
            }
        };
        RuntimeEnvironment.getApplication().registerReceiver(receiver, new IntentFilter(KalasuListener.COUNTDOWN_BR));
        Robolectric.buildService(KalasuListener.class).create().startCommand(0, 1);
        // Two seconds of looper time yields at least two countdown ticks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(left.size() >= 2);
        // The first value is at most 600000, and the values decrease from one tick to the next.
        assertTrue(left.get(0) <= 600000 && left.get(0) > left.get(1));
        // Unregistering first keeps the list from collecting every tick while ten minutes of
        // looper time pass.
        RuntimeEnvironment.getApplication().unregisterReceiver(receiver);
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        // The default passed here is true, so the assertion holds only if the service wrote false
        // into the Timer preferences.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("Timer", 0).getBoolean("status", true));
    }

    @Test
    public void vidTalksDownloadOpensTheStoreLink() {
        VidTalkActivity screen = Robolectric.buildActivity(VidTalkActivity.class).setup().get();
        screen.findViewById(R.id.downloadVidtalk).performClick();
        Intent store = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the store's details path is checked, not a particular package id.
        assertTrue(store.getDataString().contains("details?id="));
    }
}
