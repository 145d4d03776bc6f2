/*
 * The start command's runner: Robolectric stands in for the phone. It registers the media-library
 * stand-in, opens the launcher activity through the app's real Application as a phone would, goes
 * through what the screen offers (the intro slides, the storage permission, the main screen) and
 * prints what each screen shows. Run by the README's start command, not by the test suite.
 */
package com.velvanex.musicvault;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.velvanex.musicvault.activities.WelcomeActivity;
import com.velvanex.musicvault.stubs.LastFmStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PhoneLauncher {

    @Test
    public void start() throws java.io.IOException {
        MediaProvider.install();
        // The artists tab asks Last.fm for artist images: its stand-in runs on this machine.
        System.setProperty("lastfm.url", LastFmStubServer.baseUrl(LastFmStubServer.start(0)));
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity intro = welcome.get();
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.viewPagerIntro);
        for (int slide = 0; slide < pager.getAdapter().getCount(); slide++) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                    print("Intro, slide " + (slide + 1) + " of " + pager.getAdapter().getCount(), pager.getChildAt(i));
                }
            }
            intro.findViewById(R.id.nextButton).performClick();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        // The system's permission screen asks for them.
        Shadows.shadowOf(intro).getNextStartedActivity();
        String[] asked = Shadows.shadowOf(intro).getLastRequestedPermission().requestedPermissions;
        System.out.println("== The app asks for: " + String.join(", ", asked));
        Shadows.shadowOf(intro.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        // A phone hands back the request code that the app used; here it is 1 whatever was asked,
        // and granted holds only zeros, each of which is PERMISSION_GRANTED.
        intro.onRequestPermissionsResult(1, asked, granted);
        Dialog dialog = ShadowDialog.getLatestDialog();
        print("Dialog", dialog.getWindow().getDecorView());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(intro).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MukyaAct.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        print("Main screen", main.getWindow().getDecorView());
    }

    private static void print(String title, View view) {
        System.out.println("== " + title);
        print(view, "  ");
    }

    private static void print(View view, String indent) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
