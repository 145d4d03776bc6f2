/*
 * Robolectric tests that drive the app's screens and then check both what the screens show and the
 * rows and files left in the media library. The helpers do what a device would: songsTab and
 * cutterOn lay lists out so their rows exist, rowMenu and tap stand in for touches, and row,
 * songPath and samples read back the library and the written audio. setUp runs before each test,
 * installing MediaProvider and emptying PlayerConstants.SONGS_LIST, so no test sees songs cached
 * by another. cut must follow cutterOn, since it only presses the cut button of a cutter that
 * already has a song picked.
 */
package com.velvanex.musicvault;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MediaProvider.install();
        // The song cache starts empty, as when the app starts.
        PlayerConstants.SONGS_LIST = new ArrayList<>();
    }

    /**
     * RecyclerView makes its row views during layout, so the list is measured and laid out 1000 by
     * 4000 pixels before callers read rows with getChildAt; the first pager page is expected to
     * hold the songs list.
     */
    private static RecyclerView songsTab(MukyaAct screen) {
        RecyclerView songs = (RecyclerView) ((ViewPager) screen.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.tabRecycler);
        songs.measure(0, 0);
        songs.layout(0, 0, 1000, 4000);
        return songs;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Picks an entry of the menu of a song row. */
    private static void rowMenu(RecyclerView songs, int row, int item) {
        // The popup is never drawn, so its listener is called directly with the item of the given
        // id; findItem gives null for an id the menu lacks.
        songs.getChildAt(row).findViewById(R.id.menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /**
     * A down and an up 20 ms later at one point, sent through dispatchTouchEvent so the view's own
     * touch handling decides what happens; x and y are in the view's pixels.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The columns of the media library's row of a URI, or of the song at a path. */
    private String[] row(Uri uri, String path, String... columns) {
        // A null path means the URI names one row, such as the cutter's result; otherwise the row
        // is found by _data. moveToFirst is asserted so a missing row fails the test, and
        // getString reads every column, so flags and durations compare as text such as "1" and
        // "7000".
        try (Cursor c = app.getContentResolver().query(uri, columns, path == null ? null : "_data = ?",
                path == null ? null : new String[]{path}, null)) {
            assertTrue(c.moveToFirst());
            String[] values = new String[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = c.getString(i);
            return values;
        }
    }

    private static String songPath(String title) {
        // Spaces become underscores under Music, so "Blue River" maps to <external
        // storage>/Music/Blue_River.wav.
        return new File(Environment.getExternalStorageDirectory(), "Music/" + title.replace(' ', '_') + ".wav").getPath();
    }

    @Test
    public void savedTagsGoToTheLibraryAndTheSongsTabShowsThem() {
        ActivityController<MukyaAct> main = Robolectric.buildActivity(MukyaAct.class).setup();
        // The edit entry of the first row starts EditTagActivity; the editor is built from that
        // very intent, so it gets the extras the menu sent.
        rowMenu(songsTab(main.get()), 0, R.id.edit);
        EditTagActivity editor = Robolectric.buildActivity(EditTagActivity.class,
                Shadows.shadowOf(main.get()).getNextStartedActivity()).setup().get();
        EditText name = (EditText) editor.findViewById(R.id.ed_name);
        assertEquals("Blue River", name.getText().toString());
        assertEquals("First Steps", ((EditText) editor.findViewById(R.id.ed_album)).getText().toString());

        name.setText("Azure River");
        ((EditText) editor.findViewById(R.id.ed_artist)).setText("Anna B");
        ((EditText) editor.findViewById(R.id.ed_album)).setText("Second Steps");
        editor.findViewById(R.id.saveSongDetails).performClick();
        assertTrue(editor.isFinishing());
        // The row is still found at the old path, so saving changes the tags and not the file's
        // name.
        assertArrayEquals(new String[]{"Azure River", "Anna B", "Second Steps"}, row(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                songPath("Blue River"), "title", "artist", "album"));

        // Going through stop and restart before reading the tab makes the check look at the rows
        // shown on coming back after the edit.
        main.pause().stop().restart().start().resume();
        View first = songsTab(main.get()).getChildAt(0);
        assertEquals("Azure River", text(first, R.id.songname));
        assertEquals("Anna B", text(first, R.id.wwww));
    }

    @Test
    public void anEmptyTitleIsRefused() {
        // Built straight from hand-made extras for Blue River, so this test needs no main screen.
        Intent intent = new Intent(app, EditTagActivity.class).putExtra("songId", 2L).putExtra("name", "Blue River")
                .putExtra("album", "First Steps").putExtra("artist", "Anna Berg").putExtra("path", songPath("Blue River"));
        EditTagActivity editor = Robolectric.buildActivity(EditTagActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.ed_name)).setText("");
        editor.findViewById(R.id.saveSongDetails).performClick();
        // Runs what the click queued on the main looper, so the dialog exists when getLatestDialog
        // is read.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.song_name_required), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(editor.isFinishing());
        assertEquals("Blue River", row(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songPath("Blue River"), "title")[0]);
    }

    @Test
    public void setAsRingtoneNeedsTheWriteSettingsPermission() {
        MukyaAct main = Robolectric.buildActivity(MukyaAct.class).setup().get();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With the app-op errored, the entry must open the write-settings screen for this package
        // and leave the ringtone setting unset.
        Shadows.shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        rowMenu(songsTab(main), 0, R.id.set_ring);
        Intent asked = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        assertEquals("package:" + app.getPackageName(), asked.getDataString());
        assertEquals(null, Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));

        Shadows.shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        rowMenu(songsTab(main), 0, R.id.set_ring);
        Uri ringtone = Uri.parse(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
        // Blue River is in the library already, so its own row becomes the ringtone.
        assertArrayEquals(new String[]{songPath("Blue River"), "1"}, row(ringtone, null, "_data", "is_music"));
        assertEquals("Ringtone set to Blue River", ShadowToast.getTextOfLatestToast());
    }

    /** The cutter, with the song that the search finds picked. */
    private SongCutterActivity cutterOn(String search, String title) {
        SongCutterActivity cutter = Robolectric.buildActivity(SongCutterActivity.class).setup().get();
        ((EditText) cutter.findViewById(R.id.searchMusic)).setText(search);
        RecyclerView list = (RecyclerView) cutter.findViewById(R.id.songCutterRecy);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // The search must leave exactly one match, checked by title before it is tapped 5 pixels
        // below its top.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(title, text(list.getChildAt(0), R.id.songname));
        tap(list, 10, list.getChildAt(0).getTop() + 5);
        assertEquals(View.VISIBLE, cutter.findViewById(R.id.cutterLayout).getVisibility());
        View bar = cutter.findViewById(R.id.cutSeekbar);
        bar.measure(0, 0);
        // Laying the seek bar out 1000 pixels wide makes tap x values fractions of it: 250 is a
        // quarter, 750 three quarters.
        bar.layout(0, 0, 1000, bar.getMeasuredHeight());
        return cutter;
    }

    /** Cuts and waits for the cut to be written and registered; gives the new row's URI. */
    private static Uri cut(SongCutterActivity cutter) throws InterruptedException {
        cutter.findViewById(R.id.cutTheSong).performClick();
        // Polls up to 200 times at 25 ms, about 5 s, idling the main looper each round so work
        // posted there runs, until the cutter is finishing; the result is read either way.
        for (int i = 0; i < 200 && !cutter.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        ShadowActivity shadow = Shadows.shadowOf(cutter);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent().getData();
    }

    /** The samples of a 16-bit mono WAV file. */
    private static byte[] samples(String path) throws IOException {
        byte[] wav = Files.readAllBytes(new File(path).toPath());
        // Skips the 44-byte header of a canonical WAV file, leaving only the sample bytes.
        return Arrays.copyOfRange(wav, 44, wav.length);
    }

    @Test
    public void cutterCutsTheChosenRangeIntoTheFolderOfItsType() throws Exception {
        SongCutterActivity cutter = cutterOn("n", "Night Drive");
        // Clicking alarmIndicatorRel picks the alarm type, which the asserted folder and is_alarm
        // flag below depend on.
        cutter.findViewById(R.id.alarmIndicatorRel).performClick();
        View bar = cutter.findViewById(R.id.cutSeekbar);
        tap(bar, 250, 5);
        tap(bar, 750, 5);
        Uri uri = cut(cutter);

        // The output name drops the title's space, Night Drive giving NightDrive.wav.
        String out = Environment.getExternalStorageDirectory() + "/media/audio/alarms/NightDrive.wav";
        assertArrayEquals(new String[]{out, "1", "0", "0", "0"}, row(uri, null, "_data", "is_alarm", "is_ringtone", "is_music", "is_notification"));
        // About 1.25 s to 3.87 s of an 8 kHz 16-bit song: 16 bytes a millisecond, to a frame of 1024 samples.
        int length = samples(out).length;
        long millis = cutter.endMillis - cutter.startMillis;
        assertTrue(cutter.startMillis > 1000 && cutter.endMillis < 4000);
        // The 2048 tolerance is 1024 samples of 2 bytes; a 2600 ms cut expects 41600 bytes, and
        // 39552 to 43648 pass.
        assertTrue(Math.abs(length - millis * 16) <= 2048);
    }

    @Test
    public void aCutEndingAtTheSongsEndKeepsItsLastSample() throws Exception {
        // Searching in capitals must still find Night Drive. With no type picked the cut goes to
        // ringtones, and only the start is moved, so the end stays at the song's end.
        SongCutterActivity cutter = cutterOn("NIGHT", "Night Drive");
        tap(cutter.findViewById(R.id.cutSeekbar), 250, 5);
        Uri uri = cut(cutter);

        String out = Environment.getExternalStorageDirectory() + "/media/audio/ringtones/NightDrive.wav";
        assertArrayEquals(new String[]{out, "1", "0"}, row(uri, null, "_data", "is_ringtone", "is_music"));
        byte[] song = samples(songPath("Night Drive"));
        byte[] ringtone = samples(out);
        // The output must equal the song's last bytes exactly, so not even the final sample may be
        // dropped.
        assertArrayEquals(Arrays.copyOfRange(song, song.length - ringtone.length, song.length), ringtone);
        // 5000 is the song length in ms this check takes for Night Drive: a start of 1250 expects
        // 3750 × 16 = 60000 bytes, give or take 2048.
        assertTrue(Math.abs(ringtone.length - (5000 - cutter.startMillis) * 16) <= 2048);
    }

    @Test
    public void pickedVideoBecomesASongAndACancelledPickDoesNothing() throws IOException {
        File movie = new File(Environment.getExternalStorageDirectory(), "Movies/holiday.mp4");
        movie.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(movie)) {
            out.write(new byte[4096]);
        }
        ContentValues values = new ContentValues();
        values.put("_data", movie.getPath());
        Uri video = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        File song = new File(Environment.getExternalStorageDirectory(), "EdgePlayer/holiday.mp3");
        // ShadowMediaPlayer needs media info registered for a data source before a player can
        // prepare it; this gives the mp3 that saving should write a 7000 ms duration, which its
        // library row must carry.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(7000, 0));

        MpAct screen = Robolectric.buildActivity(MpAct.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        screen.findViewById(R.id.ads_free).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // The same pick intent is answered twice; a cancel must leave hide gone and the name
        // empty.
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, screen.findViewById(R.id.hide).getVisibility());
        assertEquals("", ((EditText) screen.findViewById(R.id.ed_name)).getText().toString());

        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(video));
        // The name is the video's file name without extension, holiday.mp4 giving holiday.
        assertEquals("holiday", ((EditText) screen.findViewById(R.id.ed_name)).getText().toString());
        screen.findViewById(R.id.save).performClick();
        // Saving must remove the movie file, write the mp3 under EdgePlayer, add a music row
        // titled with the mp3's file name and show a dialog.
        assertFalse(movie.exists());
        assertTrue(song.exists());
        assertArrayEquals(new String[]{"holiday.mp3", "1", "7000"},
                row(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getPath(), "title", "is_music", "duration"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPickedVideoWithoutItsFileBecomesNoSong() {
        ContentValues values = new ContentValues();
        // The values are reused: the first row has only a title, the second adds a _data path to a
        // file that is never created.
        values.put("title", "no path");
        Uri noPath = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        values.put("_data", new File(Environment.getExternalStorageDirectory(), "Movies/gone.mp4").getPath());
        Uri gone = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        File song = new File(Environment.getExternalStorageDirectory(), "EdgePlayer/gone.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(7000, 0));

        MpAct screen = Robolectric.buildActivity(MpAct.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        screen.findViewById(R.id.ads_free).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(noPath));
        // A picked row without a path leaves the name empty.
        assertEquals("", ((EditText) screen.findViewById(R.id.ed_name)).getText().toString());

        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(gone));
        assertEquals("gone", ((EditText) screen.findViewById(R.id.ed_name)).getText().toString());
        screen.findViewById(R.id.save).performClick();
        // With the file missing, saving must show the error toast and add no audio row for the
        // mp3.
        assertEquals("Something went wrong,please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(0, app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                "_data = ?", new String[]{song.getPath()}, null).getCount());
    }
}
