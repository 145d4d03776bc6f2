/*
 * Follows the app's start: the welcome slides, the permission request and its answer dialog, then
 * the hand-off to the main screen. throughTheSlides steps through the four slides on simulated
 * time and stops at the system permission request. The tests then call onRequestPermissionsResult
 * directly with granted or denied results. A first-launch flag in PermissionHelper decides whether
 * the slides appear at all. A running SongService is faked through the activity manager shadow to
 * check that the main screen is still started only once.
 */
package com.velvanex.musicvault;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.velvanex.musicvault.activities.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        MediaProvider.install();
    }

    private static WelcomeActivity throughTheSlides() {
        WelcomeActivity intro = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Lets the intro's posted start-up work run before the pager is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.viewPagerIntro);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((LinearLayout) intro.findViewById(R.id.layoutDots)).getChildCount());
        // The current page is checked before each tap, so a skipped or repeated slide fails at
        // that slide. One second of looper time lets each page change finish.
        for (int slide = 0; slide < 4; slide++) {
            assertEquals(slide, pager.getCurrentItem());
            intro.findViewById(R.id.nextButton).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Past the last slide the app asks for the permissions (the system's request screen).
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Shadows.shadowOf(intro).getNextStartedActivity().getAction());
        return intro;
    }

    @Test
    public void firstLaunchGoesThroughTheSlidesAndThePermissionToTheSongs() {
        WelcomeActivity intro = throughTheSlides();
        ShadowActivity shadow = Shadows.shadowOf(intro);
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        // Granting in the shadow application first keeps later permission checks consistent with
        // the result passed below.
        Shadows.shadowOf(intro.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, which is PERMISSION_GRANTED for every permission; 1 is the
        // request code the test passes.
        intro.onRequestPermissionsResult(1, asked, new int[asked.length]);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posted before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent main = shadow.getNextStartedActivity();
        assertEquals(MukyaAct.class.getName(), main.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        MukyaAct screen = Robolectric.buildActivity(MukyaAct.class, main).setup().get();
        // Child 0 of the pager is the first tab's page, which holds the song list.
        RecyclerView songs = (RecyclerView) ((ViewPager) screen.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.tabRecycler);
        songs.measure(0, 0);
        // A 4000-pixel height leaves room to lay out rows, so the first row can be read.
        songs.layout(0, 0, 1000, 4000);
        assertEquals(5, songs.getAdapter().getItemCount());
        TextView title = (TextView) songs.getChildAt(0).findViewById(R.id.songname);
        TextView artist = (TextView) songs.getChildAt(0).findViewById(R.id.wwww);
        assertEquals("Blue River", title.getText().toString());
        assertEquals("Anna Berg", artist.getText().toString());
        // Row 0's section text is B, which matches the first row's title.
        assertEquals("B", ((FastScroller.SectionIndexer) songs.getAdapter()).getSectionText(0));
    }

    @Test
    public void laterLaunchGoesStraightToTheMainScreen() {
        // Clearing the first-launch flag before the activity exists makes it skip the slides.
        new PermissionHelper(RuntimeEnvironment.getApplication()).setFirstLaunch(false);
        WelcomeActivity intro = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MukyaAct.class.getName(), Shadows.shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        // A null pager shows that the slide layout was never set.
        assertNull(intro.findViewById(R.id.viewPagerIntro));
    }

    @Test
    public void laterLaunchWithASongPlayingOpensTheMainScreenOnce() {
        Application app = RuntimeEnvironment.getApplication();
        new PermissionHelper(app).setFirstLaunch(false);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, SongService.class);
        // The activity manager shadow now reports SongService as running.
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        WelcomeActivity intro = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MukyaAct.class.getName(), Shadows.shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // A second poll returning null proves the main screen was started exactly once.
        assertNull(Shadows.shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionShowsDenyAndGrantAndKeepsTheIntro() {
        WelcomeActivity intro = throughTheSlides();
        ShadowActivity shadow = Shadows.shadowOf(intro);
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        // -1 is PERMISSION_DENIED. The test passes three results, one for each permission it
        // expects to be asked.
        intro.onRequestPermissionsResult(1, asked, new int[]{-1, -1, -1});

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(intro.getString(R.string.deny), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Deny closes the dialog but keeps the intro open, with nothing started.
        assertFalse(dialog.isShowing());
        assertFalse(intro.isFinishing());
        assertNull(shadow.getNextStartedActivity());

        intro.onRequestPermissionsResult(1, asked, new int[]{-1, -1, -1});
        // Kept so it can be compared with the request the positive button makes.
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A different request object shows that the permissions were asked for again.
        assertNotSame(first, shadow.getLastRequestedPermission());
        // The first-launch flag stays set while the permissions are still missing.
        assertTrue(new PermissionHelper(intro).isFirstLaunch());
    }
}
