/*
 * Exercises the main screen's options menu and the settings, theme, licence and purchase screens
 * through Robolectric. Each test checks both what a tap starts and what it writes to shared
 * preferences. The helpers read the next started intent, which also removes it from the shadow's
 * queue, so each test consumes intents in the order its taps produced them. Preference files are
 * read back by name to prove a choice was saved, and UtilFunctions list queries confirm that a
 * saved sort order reaches the data. The static PlayerConstants unlock flags are cleared after
 * every test so that no purchase state carries into the next one.
 */
package com.velvanex.musicvault;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        MediaProvider.install();
    }

    @After
    public void lockAgain() {
        // The flags are static and outlive each test's activities. Clearing all four makes every
        // test start with nothing unlocked.
        PlayerConstants.ADS_FREE = PlayerConstants.UNLOCK_THEMES = PlayerConstants.UNLOCK_NOW_THEMES = PlayerConstants.COMBO_BUY = false;
    }

    private static SharedPreferences prefs(String name) {
        // Reads through the test application's context, so values written by any activity in the
        // test are visible here.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static Intent next(Activity activity) {
        // Pops the oldest started intent, so a second call returns the following one, or null.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static String started(Activity activity) {
        Intent intent = next(activity);
        // Returns null when nothing was started, so callers can assert that a tap opened no
        // screen.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Taps an entry of the main screen's options menu, as the toolbar hands it on. */
    private static Intent tapMenu(MukyaAct main, int item) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        // Flags of 0 request the plain action. The result is whatever screen the item started, or
        // null.
        return next(main);
    }

    private static List<String> tabTitles(MukyaAct main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        List<String> titles = new ArrayList<>();
        // Titles come from the adapter rather than from rendered tabs, so they reflect the
        // adapter's current page count.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(pager.getAdapter().getPageTitle(i).toString());
        return titles;
    }

    @Test
    public void optionsMenuOpensTheScreensAndSearchGoesOnline() {
        MukyaAct main = Robolectric.buildActivity(MukyaAct.class).setup().get();
        // Runs the work posted during setup before the toolbar menu is used.
        ShadowLooper.idleMainLooper();
        // Items and screens are paired by index, so adding an entry to one array needs the
        // matching entry in the other.
        int[] items = {R.id.action_settings, R.id.action_themes, R.id.action_equalizer, R.id.action_licenses, R.id.action_video_to_audio};
        Class<?>[] screens = {SettingsFrag.class, ThAct.class, EqualizerAct.class, LicensesAct.class, MpAct.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i].getName(), tapMenu(main, items[i]).getComponent().getClassName());
        }
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        ((SearchView) menu.findItem(R.id.action_online).getActionView()).setQuery("river song", true);
        // Passing true to setQuery submits it, which must start the online screen with the typed
        // text in the search extra.
        Intent online = next(main);
        assertEquals(OnlineVideoActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("river song", online.getStringExtra("search"));
    }

    @Test
    public void untickedTabLeavesTheMainScreenAndSongSortReachesTheList() {
        ActivityController<MukyaAct> controller = Robolectric.buildActivity(MukyaAct.class).setup();
        MukyaAct main = controller.get();
        ShadowLooper.idleMainLooper();
        assertTrue(tabTitles(main).contains(main.getString(R.string.albums)));

        SettingsFrag settings = Robolectric.buildActivity(SettingsFrag.class, tapMenu(main, R.id.action_settings)).setup().get();
        settings.findViewById(R.id.albumc).performClick();
        // getBoolean defaults to true here, so this passes only if unticking wrote false under key
        // 2 of the grid file.
        assertFalse(prefs("grid").getBoolean("2", true));
        ((Spinner) settings.findViewById(R.id.spinner_all)).setSelection(1);
        ShadowLooper.idleMainLooper();
        // Selecting position 1 of the song sort spinner stores a descending title_key order.
        assertEquals("title_key DESC", prefs("al_order").getString("order", null));
        // With that order saved, the song query returns the title that sorts last as its first
        // entry.
        assertEquals("Zephyr", UtilFunctions.listOfSongs(settings).get(0).getTitle());
        settings.finish();

        // Cycling the same controller through pause, stop, restart and resume makes the main
        // screen rebuild its tabs from the changed setting; main still refers to that same
        // instance.
        controller.pause().stop().restart().resume();
        List<String> titles = tabTitles(main);
        // With albums removed, five tabs remain and artists moves to index 1.
        assertEquals(5, titles.size());
        assertFalse(titles.contains(main.getString(R.string.albums)));
        assertEquals(main.getString(R.string.artists), titles.get(1));
    }

    @Test
    public void freeThemeIsAppliedAndLockedThemeLeadsToThePurchaseScreen() {
        ActivityController<MukyaAct> controller = Robolectric.buildActivity(MukyaAct.class).setup();
        ThAct themes = Robolectric.buildActivity(ThAct.class, tapMenu(controller.get(), R.id.action_themes)).setup().get();
        themes.findViewById(R.id.light).performClick();
        themes.findViewById(R.id.apply).performClick();
        // Applying a free theme saves its drawable id under theme. The null next intent shows it
        // opens no other screen.
        assertEquals(R.drawable.change_time_l, prefs("theme").getInt("theme", 0));
        assertNull(next(themes));
        assertTrue(themes.isFinishing());
        // Back on the main screen, it shows the theme just applied.
        controller.pause().stop().restart().resume();
        // The background is checked by the resource it was created from.
        assertEquals(R.drawable.change_time_l, Shadows.shadowOf(controller.get().findViewById(R.id.mainContent).getBackground()).getCreatedFromResId());
        ThAct again = Robolectric.buildActivity(ThAct.class).setup().get();
        // A fresh theme screen reads the saved choice and labels it as the light theme.
        assertEquals(again.getString(R.string.lig_th), ((TextView) again.findViewById(R.id.text)).getText().toString());

        ThAct picker = Robolectric.buildActivity(ThAct.class).setup().get();
        picker.findViewById(R.id.pink).performClick();
        Button apply = (Button) picker.findViewById(R.id.apply);
        // Selecting a locked theme turns the apply button into an unlock button.
        assertEquals("Unlock Theme", apply.getText().toString());
        apply.performClick();
        assertEquals(PurchaseActivity.class.getName(), started(picker));
        // Trying the locked theme leaves the earlier light choice in place.
        assertEquals(R.drawable.change_time_l, prefs("theme").getInt("theme", 0));
    }

    @Test
    public void savedAlbumSortByYearIsShownAgainWhenSettingsReopen() {
        SettingsFrag settings = Robolectric.buildActivity(SettingsFrag.class).setup().get();
        ((Spinner) settings.findViewById(R.id.spinner_album)).setSelection(2);
        ShadowLooper.idleMainLooper();
        // Selecting position 2 of the album spinner saves the minyear DESC order.
        assertEquals("minyear DESC", prefs("alb_order").getString("order", null));
        // Under that order, three albums come back from the test media data.
        assertEquals(3, UtilFunctions.getAlbumList(settings).size());

        SettingsFrag reopened = Robolectric.buildActivity(SettingsFrag.class).setup().get();
        // Idling after reopening lets any selection callback fire. The spinner must show position
        // 2, and the saved order must be unchanged.
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((Spinner) reopened.findViewById(R.id.spinner_album)).getSelectedItemPosition());
        assertEquals("minyear DESC", prefs("alb_order").getString("order", null));
    }

    @Test
    public void everyOfferEndsUnpaidAndBackCloses() {
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        for (int offer : new int[]{R.id.buyAds, R.id.buyThemes, R.id.buyNowPlayingThemes, R.id.buyCombo}) {
            // Each offer ends in the cancelled toast, checked as the latest toast after every tap.
            purchase.findViewById(offer).performClick();
            assertEquals("Purchase cancelled", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(PlayerConstants.ADS_FREE || PlayerConstants.UNLOCK_THEMES || PlayerConstants.UNLOCK_NOW_THEMES || PlayerConstants.COMBO_BUY);
        // No offer wrote to isadfree, so that file holds no keys at all.
        assertTrue(prefs("isadfree").getAll().isEmpty());
        purchase.findViewById(R.id.backButton).performClick();
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void lockedThemeStaysLockedAfterAnUnpaidPurchase() {
        ThAct themes = Robolectric.buildActivity(ThAct.class).setup().get();
        themes.findViewById(R.id.sky).performClick();
        themes.findViewById(R.id.apply).performClick();
        // The purchase screen is built from the exact intent the theme screen started.
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, next(themes)).setup().get();
        purchase.findViewById(R.id.buyThemes).performClick();
        purchase.findViewById(R.id.backButton).performClick();

        ThAct again = Robolectric.buildActivity(ThAct.class).setup().get();
        again.findViewById(R.id.sky).performClick();
        again.findViewById(R.id.apply).performClick();
        assertEquals(PurchaseActivity.class.getName(), started(again));
        // contains is used rather than a default value, which proves no theme id was ever written.
        assertFalse(prefs("theme").contains("theme"));
    }

    @Test
    public void licensesShowTheLicenceTexts() {
        LicensesAct licenses = Robolectric.buildActivity(LicensesAct.class).setup().get();
        assertEquals(licenses.getString(R.string.lic_title), ((TextView) licenses.findViewById(R.id.one)).getText().toString());
        // The fourth and fifth views hold a library name and its licence text; only one phrase of
        // the text is checked.
        assertEquals("Gson", ((TextView) licenses.findViewById(R.id.four)).getText().toString());
        assertTrue(((TextView) licenses.findViewById(R.id.five)).getText().toString().contains("Apache License, Version 2.0"));
    }

    @Test
    public void settingsActivitySortsArtistsAndThemeActivitySavesTheNowPlayingLayout() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.artistSort).performClick();
        PopupMenu sorts = ShadowPopupMenu.getLatestPopupMenu();
        // Item 1 of the sort popup is chosen through its listener, as a tap would do. Its label is
        // the za string.
        Shadows.shadowOf(sorts).getOnMenuItemClickListener().onMenuItemClick(sorts.getMenu().getItem(1));
        assertEquals("SORT BY: " + settings.getString(R.string.za), ((TextView) settings.findViewById(R.id.artistSortText)).getText().toString());
        // The artist list then comes back in reverse order, with the name that sorts last in the
        // test data first.
        assertEquals("Dana Okafor", UtilFunctions.getArtistList(settings).get(0).getArtist());

        settings.findViewById(R.id.changeNowPlayingTheme).performClick();
        // The same intent is reused for the second picker below, so both pickers open in the
        // now-playing mode.
        Intent nowPlayingThemes = next(settings);
        ThemeActivity picker = Robolectric.buildActivity(ThemeActivity.class, nowPlayingThemes).setup().get();
        picker.findViewById(R.id.nextTheme).performClick();
        picker.findViewById(R.id.applyThemeNowPlaying).performClick();
        // The theme after the first one is locked, so applying it opens the purchase screen and
        // saves no layout.
        assertEquals(PurchaseActivity.class.getName(), started(picker));
        assertFalse(prefs("themes").contains("fragment"));

        picker = Robolectric.buildActivity(ThemeActivity.class, nowPlayingThemes).setup().get();
        picker.findViewById(R.id.nextTheme).performClick();
        // Going next and then previous returns to the first theme, which is free.
        picker.findViewById(R.id.previousTheme).performClick();
        picker.findViewById(R.id.applyThemeNowPlaying).performClick();
        // The now-playing choice is stored as a layout id under fragment in the themes file.
        assertEquals(R.layout.fragment_main_now_playing, prefs("themes").getInt("fragment", 0));
        assertTrue(picker.isFinishing());

        // Type 1 picks the main theme: the free light one becomes the background every screen shows.
        ThemeActivity mainThemes = Robolectric.buildActivity(ThemeActivity.class, new Intent().putExtra("type", 1)).setup().get();
        mainThemes.findViewById(R.id.lightMainTheme).performClick();
        mainThemes.findViewById(R.id.applyTheme).performClick();
        // Applying the light main theme here writes the same theme key and value that ThAct
        // writes.
        assertEquals(R.drawable.change_time_l, prefs("theme").getInt("theme", 0));
    }

    @Test
    public void themePickersOpenOnTheirFirstChoiceWhenTheSavedIdIsNoLongerOneOfTheirs() {
        // Seeds ids that belong to neither picker's choices: a drawable for the main theme and an
        // unrelated layout for now-playing.
        prefs("themes").edit().putInt("theme", R.drawable.change_time).putInt("fragment", R.layout.activity_theme).commit();
        ThemeActivity mainThemes = Robolectric.buildActivity(ThemeActivity.class, new Intent().putExtra("type", 1)).setup().get();
        // Type 1 marks its default theme as the selected one.
        assertEquals(View.VISIBLE, mainThemes.findViewById(R.id.defaultMainThemeDone).getVisibility());
        ThemeActivity nowPlaying = Robolectric.buildActivity(ThemeActivity.class, new Intent().putExtra("type", 2)).setup().get();
        nowPlaying.findViewById(R.id.nextTheme).performClick();
        // Starting from the fallback first choice, one step forward shows the second now-playing
        // theme.
        assertEquals(R.drawable.now_playing_second, Shadows.shadowOf(nowPlaying.findViewById(R.id.selectedThemeNowPlaying).getBackground()).getCreatedFromResId());
    }
}
