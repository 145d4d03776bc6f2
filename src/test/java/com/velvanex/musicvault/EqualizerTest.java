/*
 * Robolectric tests that drive both equalizer screens (EqualizerAct with its spinner and
 * EqualizerActivity with its popup menu), save presets, and check that SongService puts the saved
 * equalizer state on the playing song's audio session. Each test calls play() first so
 * SongService's player carries SESSION. PhoneEqualizer records every Equalizer built on that
 * session, and sessionEqualizer() reads the newest one. levels() turns HERTZ into band indexes
 * through the shadow's band table and reads the five levels back. The asserted levels fit level =
 * (progress − 15) × 100 millibels, so progress 15 is flat.
 */
package com.velvanex.musicvault;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.android.providers.media.MediaProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The equalizer screens, their presets, and the song service applying the saved state. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerTest.PhoneEqualizer.class)
public class EqualizerTest {
    /**
     * The phone's five-band equalizer over Robolectric's shadow, which keeps band levels but on
     * this SDK neither notes the session an equalizer is made on nor says which band holds a
     * frequency (bands up to 120 Hz, 460 Hz, 1.8 kHz, 7 kHz and above).
     */
    @Implements(Equalizer.class)
    public static class PhoneEqualizer extends ShadowEqualizer {
        /**
         * Every Equalizer constructed with audio session SESSION, in order of creation. The list
         * is static, so it outlives a test and setUp must clear it.
         */
        static final List<Equalizer> MADE_ON_PLAYING_SESSION = new ArrayList<>();
        /**
         * A band lookup reaches this shadow as an 8-byte parameter whose first int equals this id
         * and whose second int is the frequency in millihertz.
         */
        private static final int PARAM_GET_BAND = 5;
        /**
         * Upper edges of bands 0 to 3 in millihertz; any frequency at or above the last edge falls
         * in band 4.
         */
        private static final int[] BAND_TOPS_MILLIHERTZ = {120000, 460000, 1800000, 7000000};
        @RealObject
        private Equalizer equalizer;

        /**
         * The real constructor still runs through Shadow.invokeConstructor, so the Equalizer
         * behaves as normal; the shadow only records it when it is built on SESSION.
         */
        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            Shadow.invokeConstructor(Equalizer.class, equalizer, ClassParameter.from(int.class, priority), ClassParameter.from(int.class, audioSession));
            if (audioSession == SESSION) MADE_ON_PLAYING_SESSION.add(equalizer);
        }

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // Works on a duplicate in native byte order, so the caller's buffer keeps its position
            // and order and the ints are read the way they were written.
            ByteBuffer asked = parameter.duplicate().order(ByteOrder.nativeOrder());
            // Any parameter that is not a band lookup goes on to ShadowEqualizer unchanged.
            if (asked.limit() != 8 || asked.getInt(0) != PARAM_GET_BAND) {
                return super.getDefaultParameter(parameter);
            }
            short band = 0;
            // Counts the edges the frequency reaches. 60 Hz is 60000 mHz, below 120000, so band 0.
            // 3600 Hz is 3600000, at or above 120000, 460000 and 1800000 but below 7000000, so
            // band 3. 14000 Hz passes all four edges, so band 4.
            while (band < BAND_TOPS_MILLIHERTZ.length && asked.getInt(4) >= BAND_TOPS_MILLIHERTZ[band]) {
                band++;
            }
            // The answer goes back as a single native-order short.
            return Optional.of(ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(0, band));
        }
    }

    /** The phone gives the playing song's player a session of its own. */
    private static final int SESSION = 7;
    /**
     * One frequency inside each of the five bands, from lowest to highest; levels() reads the
     * bands in this order.
     */
    private static final int[] HERTZ = {60, 230, 910, 3600, 14000};
    private Application app;
    /**
     * Held so tearDown can destroy the service that play() started.
     */
    private ServiceController<SongService> service;

    @Before
    public void setUp() {
        MediaProvider.install();
        // Clears equalizers left over from an earlier test, so sessionEqualizer() only returns one
        // built in this test.
        PhoneEqualizer.MADE_ON_PLAYING_SESSION.clear();
        app = RuntimeEnvironment.getApplication();
        // The service plays from SONGS_LIST at SONG_NUMBER, so both are set before any play().
        PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(app);
        PlayerConstants.SONG_NUMBER = 0;
        // Stores list type 0. Genre, playlist and folder plays in GenresPlaylistsFoldersTest store
        // 4, 5 and 6 under the same key.
        app.getSharedPreferences("noti", 0).edit().putInt("status", 0).commit();
    }

    @After
    public void tearDown() {
        // Null when a test never calls play().
        if (service != null) service.destroy();
    }

    /** Starts the song service as a song tap does, and lists it as running. */
    private void play() {
        // create() runs before the session id is set, because getPlayer() can only return the
        // service's player once the service exists.
        service = Robolectric.buildService(SongService.class, new Intent(app, SongService.class)).create();
        // Set before startCommand, so any Equalizer built from the player's session id is recorded
        // by PhoneEqualizer.
        SongService.getPlayer().setAudioSessionId(SESSION);
        service.startCommand(0, 1);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, SongService.class);
        // Registers SongService with the ActivityManager shadow, so a query for running services
        // finds it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
    }

    /** The latest equalizer made on the playing song's session. */
    private static Equalizer sessionEqualizer() {
        // Throws IndexOutOfBoundsException if nothing has been built on SESSION yet. The last
        // entry is taken because each screen or song change can build a new equalizer.
        return PhoneEqualizer.MADE_ON_PLAYING_SESSION.get(PhoneEqualizer.MADE_ON_PLAYING_SESSION.size() - 1);
    }

    private static int[] levels(Equalizer equalizer) {
        int[] levels = new int[HERTZ.length];
        for (int band = 0; band < HERTZ.length; band++) {
            // Multiplying by 1000 turns hertz into the millihertz that getBand takes. The shadow
            // maps that to a band index, and the level of that band is read.
            levels[band] = equalizer.getBandLevel(equalizer.getBand(HERTZ[band] * 1000));
        }
        return levels;
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    private static EqualizerAct openEqualizerAct() {
        EqualizerAct screen = Robolectric.buildActivity(EqualizerAct.class).setup().get();
        // Runs main-looper work posted during setup, up to 200 ms of it, so the screen's delayed
        // work has finished.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return screen;
    }

    private static void choose(EqualizerAct screen, int preset) {
        ((Spinner) screen.findViewById(R.id.reverb_spinner)).setSelection(preset);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /** Types the name into the save dialog that is showing and taps its save button. */
    private static void savePresetAs(String name) {
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.edit).setText(name);
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    @Test
    public void switchAndBandSlidersDriveThePlayingSongsEqualizer() {
        play();
        EqualizerAct screen = openEqualizerAct();
        // The switch starts off, so the band sliders are hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.mainContent).getVisibility());
        Equalizer equalizer = sessionEqualizer();
        screen.findViewById(R.id.sqitchmain).performClick();
        assertTrue(prefs("eqon").getBoolean("on", false));
        assertTrue(equalizer.getEnabled());

        ((SeekBar) screen.findViewById(R.id.eq1)).setProgress(20);
        ((SeekBar) screen.findViewById(R.id.eq4)).setProgress(9);
        // Progress 20 gives (20 − 15) × 100 = 500 on the 60 Hz band, and progress 9 gives (9 − 15)
        // × 100 = −600 on the 3600 Hz band.
        assertEquals(500, levels(equalizer)[0]);
        assertEquals(-600, levels(equalizer)[3]);
        // The raw slider position is saved, not the level, and the key is the slider number as
        // text.
        assertEquals(20, prefs("equilizers").getInt("1", 0));

        screen.findViewById(R.id.sqitchmain).performClick();
        assertFalse(prefs("eqon").getBoolean("on", true));
        assertFalse(equalizer.getEnabled());

        // The phone here has no system effects panel.
        shadowOf(screen).clickMenuItem(R.id.sys_eq);
        // No activity resolves the system-effects intent, so the screen shows the cannot_launch
        // toast.
        assertEquals(screen.getString(R.string.cannot_launch), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSwitchLeftOnTurnsTheNewEffectsOnWhenEitherScreenOpens() {
        prefs("eqon").edit().putBoolean("on", true).commit();
        play();
        openEqualizerAct();
        assertTrue(sessionEqualizer().getEnabled());
        Robolectric.buildActivity(EqualizerActivity.class).setup();
        assertTrue(sessionEqualizer().getEnabled());
    }

    @Test
    public void aSavedPresetNameCanBeUpdated() {
        EqualizerHandler names = new EqualizerHandler(app);
        names.addContact("Warm Evening");
        // The update reports one changed row, and reading id 1, the first saved preset, returns
        // the new name.
        assertEquals(1, names.updateContact("LateNight", "name", 0));
        assertEquals("LateNight", names.getContact(1));
    }

    @Test
    public void aSavedPresetJoinsTheSpinnerAndGivesItsLevelsAgainAfterReopening() {
        play();
        EqualizerAct screen = openEqualizerAct();
        int[] positions = {20, 10, 15, 25, 5};
        int[] ids = {R.id.eq1, R.id.eq2, R.id.eq3, R.id.eq4, R.id.eq5};
        for (int band = 0; band < ids.length; band++) {
            ((SeekBar) screen.findViewById(ids[band])).setProgress(positions[band]);
        }
        int[] saved = levels(sessionEqualizer());
        // Progress 5 on the fifth slider gives (5 − 15) × 100 = −1000 at 14000 Hz.
        assertEquals(-1000, saved[4]);

        shadowOf(screen).clickMenuItem(R.id.save);
        // An empty name is refused: a toast appears, the dialog stays open and no preset row is
        // stored.
        savePresetAs("");
        assertEquals("Please enter a valid name", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, new EqualizerHandler(app).getContactsCount());
        savePresetAs("Warm Evening");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Spinner spinner = (Spinner) screen.findViewById(R.id.reverb_spinner);
        // The saved preset appears without its space at position 10, after the ten built-in
        // presets at 0 to 9, and is selected.
        assertEquals("WarmEvening", spinner.getAdapter().getItem(10));
        assertEquals(10, spinner.getSelectedItemPosition());

        // A slider moved after that is kept as Custom for the next opening.
        ((SeekBar) screen.findViewById(R.id.eq2)).setProgress(12);
        // The new activity reads the saved state again, and the slider moved after saving makes it
        // open as Custom.
        EqualizerAct again = openEqualizerAct();
        assertEquals("Custom", ((Spinner) again.findViewById(R.id.reverb_spinner)).getSelectedItem());
        assertEquals(12, ((SeekBar) again.findViewById(R.id.eq2)).getProgress());
        choose(again, 9);
        // Built-in preset 9 gives +500 on the top band.
        assertEquals(500, levels(sessionEqualizer())[4]);
        choose(again, 10);
        // The saved preset restores the levels captured before saving, not the later eq2 move.
        assertArrayEquals(saved, levels(sessionEqualizer()));
    }

    @Test
    public void theSongServiceAppliesTheSavedEqualizerWhenItPlays() {
        play();
        EqualizerAct screen = openEqualizerAct();
        screen.findViewById(R.id.sqitchmain).performClick();
        ((SeekBar) screen.findViewById(R.id.eq3)).setProgress(27);
        int[] set = levels(sessionEqualizer());
        // Progress 27 gives (27 − 15) × 100 = 1200 on the 910 Hz band.
        assertEquals(1200, set[2]);

        Controls.nextControl(app, 0, false, "off");
        // Runs the song change that nextControl posts on the main looper, so the service has built
        // its equalizer for the new song before the checks.
        ShadowLooper.idleMainLooper();
        // The service holds the newest equalizer on SESSION, with the screen's switch state and
        // levels.
        assertSame(sessionEqualizer(), SongService.equalizer);
        assertTrue(SongService.equalizer.getEnabled());
        assertArrayEquals(set, levels(SongService.equalizer));

        service.destroy();
        // A fresh service has only the saved preferences to rebuild from, and it reaches the same
        // levels.
        play();
        assertSame(sessionEqualizer(), SongService.equalizer);
        assertArrayEquals(set, levels(SongService.equalizer));

        screen.findViewById(R.id.sqitchmain).performClick();
        Controls.nextControl(app, 0, false, "off");
        ShadowLooper.idleMainLooper();
        // With the switch off, the next song's equalizer is built disabled.
        assertFalse(SongService.equalizer.getEnabled());
    }

    @Test
    public void theVersionBEqualizerScreenWorksWhenStarted() {
        play();
        ActivityController<EqualizerActivity> controller = Robolectric.buildActivity(EqualizerActivity.class).setup();
        EqualizerActivity screen = controller.get();
        // This screen also hides its bands while the switch is off.
        assertEquals(View.GONE, screen.findViewById(R.id.eq_act_content).getVisibility());
        Equalizer equalizer = sessionEqualizer();
        screen.findViewById(R.id.equalizerSwitch).performClick();
        assertTrue(prefs("eqon").getBoolean("on", false));
        assertTrue(equalizer.getEnabled());

        ((SeekBar) screen.findViewById(R.id.sixtyHertzSeek)).setProgress(22);
        // Progress 22 gives (22 − 15) × 100 = 700.
        assertEquals(700, levels(equalizer)[0]);
        // Moving a slider marks the preset as custom and shows the save button.
        assertEquals("PRESET : CUSTOM", screen.presetSelected.getText().toString());
        assertEquals(View.VISIBLE, screen.savePreset.getVisibility());
        screen.savePreset.performClick();
        savePresetAs("Mine");

        screen.findViewById(R.id.presetRel).performClick();
        PopupMenu presets = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Mine", presets.getMenu().getItem(10).getTitle().toString());
        // Item 9 is Rock and sets +500 at 60 Hz. Item 10 is the saved "Mine" and brings back the
        // 700.
        shadowOf(presets).getOnMenuItemClickListener().onMenuItemClick(presets.getMenu().getItem(9));
        assertEquals("PRESET : Rock", screen.presetSelected.getText().toString());
        assertEquals(500, levels(equalizer)[0]);
        shadowOf(presets).getOnMenuItemClickListener().onMenuItemClick(presets.getMenu().getItem(10));
        assertEquals(700, levels(equalizer)[0]);

        shadowOf(presets).getOnMenuItemClickListener().onMenuItemClick(presets.getMenu().getItem(9));
        int[] rock = levels(equalizer);
        // After the screen is destroyed, the service still holds the equalizer the screen used.
        controller.destroy();
        assertSame(equalizer, SongService.equalizer);
        // The song service keeps the effects it was handed on the next song.
        Controls.nextControl(app, 0, false, "off");
        ShadowLooper.idleMainLooper();
        assertSame(equalizer, SongService.equalizer);
        assertArrayEquals(rock, levels(equalizer));
    }

    @Test
    public void theVersionBScreenPutsTheSavedCustomBandsAndStrengthsOnTheEffects() {
        // Custom positions 22, 15, 15, 15 and 10 give 700, 0, 0, 0 and −500. "bb" holds the
        // bass-boost strength read back below.
        prefs("equilizers").edit().putBoolean("isCustom", true).putInt("sixty", 22).putInt("two", 15).putInt("nine", 15)
                .putInt("three", 15).putInt("four", 10).putInt("bb", 300).commit();
        play();
        EqualizerActivity screen = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        assertArrayEquals(new int[]{700, 0, 0, 0, -500}, levels(sessionEqualizer()));
        assertEquals(300, screen.bassBoost.getRoundedStrength());
    }
}
