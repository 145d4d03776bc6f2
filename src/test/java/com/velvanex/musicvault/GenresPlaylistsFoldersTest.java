/*
 * Robolectric tests for the genre, playlist and folder tabs of MukyaAct and for the screens they
 * open: playing a group, counting genre and playlist plays, deleting, reordering and adding songs,
 * creating playlists, and excluding folders from the song list. Helpers force RecyclerViews and
 * dialog lists through a layout pass so rows exist to read and tap. Taps that start playback queue
 * a SongService intent, and startTheService hands it to one Robolectric-built service. Song files
 * sit in the external Music folder, named by title with underscores and a .wav ending. Play-list
 * type, folder paths and play counts are checked through shared preferences, PlayerConstants and
 * the TopGenre and TopPlaylist stores.
 */
package com.velvanex.musicvault;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GenresPlaylistsFoldersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Where the songs' .wav files are expected; assertPlays and the delete checks build paths
     * under it.
     */
    private final File music = new File(Environment.getExternalStorageDirectory(), "Music");
    private ServiceController<SongService> service;

    @Before
    public void setUp() {
        MediaProvider.install();
        // Runs AsyncTask background work at once on the calling thread, so lists loaded that way
        // are filled by the time setup or a tap returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /** The main screen with only one tab left on in the settings ("4" playlists, "5" genres, "6" folders). */
    private MukyaAct mainScreenWith(String tab) {
        // Grid keys "1" to "6" switch tabs on or off. Only the requested one is set true, so the
        // pager's first child is that tab.
        SharedPreferences.Editor grid = context.getSharedPreferences("grid", 0).edit();
        for (int t = 1; t <= 6; t++) {
            grid.putBoolean(String.valueOf(t), tab.equals(String.valueOf(t)));
        }
        grid.commit();
        return Robolectric.buildActivity(MukyaAct.class).setup().get();
    }

    private static View tabPage(MukyaAct main) {
        return ((ViewPager) main.findViewById(R.id.pager)).getChildAt(0);
    }

    private static RecyclerView list(View parent, int id) {
        RecyclerView list = (RecyclerView) parent.findViewById(id);
        // Measure specs of 0 are UNSPECIFIED. The layout then gives the list 1000 × 4000 px, so
        // every row is created and bound; findViewHolderForAdapterPosition returns null for rows
        // that were not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Throws NullPointerException when the position has no laid-out row, for example before
        // list() has run.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> titles(RecyclerView list, int id) {
        List<String> titles = new ArrayList<>();
        // Reads each row's text in adapter order, so the lists compared below are in display
        // order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(list, i), id));
        }
        return titles;
    }

    private List<String> members(long playlistId) {
        List<String> titles = new ArrayList<>();
        for (MediaItem song : UtilFunctions.getSongsInPlaylist(context, playlistId)) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    /** How many times a TopGenre or TopPlaylist store counted the genre or playlist id. */
    private static int times(SQLiteOpenHelper store, String table, long id) {
        // The table name is concatenated from the caller's constant and the id is bound.
        // try-with-resources closes the cursor, and an id with no row counts as 0.
        try (Cursor c = store.getReadableDatabase().rawQuery("SELECT times FROM " + table + " WHERE id = ?", new String[]{String.valueOf(id)})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** Android creates and starts the song service that the app asked for. */
    private void startTheService() {
        // Pops the next queued startService intent, so each call consumes one start. It fails if
        // the app started nothing.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SongService.class.getName(), intent.getComponent().getClassName());
        // Builds the service only once, so later starts reach the same instance, as Android keeps
        // one running service.
        if (service == null) {
            service = Robolectric.buildService(SongService.class, intent).create();
        }
        service.withIntent(intent).startCommand(0, 1);
        // Lets work the service posts, such as starting playback, run before the checks.
        ShadowLooper.idleMainLooper();
    }

    private void assertPlays(String title) {
        // A title maps to its file by turning spaces into underscores, e.g. "Night Drive" to
        // Music/Night_Drive.wav.
        String path = new File(music, title.replace(' ', '_') + ".wav").getPath();
        assertEquals(DataSource.toDataSource(path), shadowOf(SongService.getPlayer()).getDataSource());
        assertTrue(SongService.getPlayer().isPlaying());
    }

    private int listType() {
        // −1 means no list type was ever stored.
        return context.getSharedPreferences("noti", 0).getInt("status", -1);
    }

    @Test
    public void genresTabPlaysAGenreCountsItAndOpensItsSongs() {
        MukyaAct main = mainScreenWith("5");
        RecyclerView genres = list(tabPage(main), R.id.tabRecycler);
        assertEquals(Arrays.asList("Jazz", "Pop", "Rock"), titles(genres, R.id.name));
        View pop = row(genres, 1);
        // Row 1 is Pop, which holds two songs.
        assertEquals("2 songs", text(pop, R.id.number));

        pop.findViewById(R.id.play_all).performClick();
        startTheService();
        assertPlays("Morning Light");
        // A genre play stores list type 4 and counts genre id 1 once in TopGenre's Gen table.
        assertEquals(4, listType());
        assertEquals(1, times(new TopGenre(context), "Gen", 1));

        pop.findViewById(R.id.back2).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(GenreActivity.class.getName(), open.getComponent().getClassName());
        GenreActivity screen = Robolectric.buildActivity(GenreActivity.class, open).setup().get();
        assertEquals("Pop", ((TextView) screen.findViewById(R.id.activityTitle)).getText().toString());
        RecyclerView songs = list(screen.getWindow().getDecorView(), R.id.commonRecy);
        assertEquals(Arrays.asList("Morning Light", "Blue River"), titles(songs, R.id.songname));

        // A song of the genre screen plays the genre from it and counts the genre again.
        row(songs, 1).findViewById(R.id.mainin).performClick();
        startTheService();
        assertPlays("Blue River");
        // The count rises to 2, so each play from the genre adds one.
        assertEquals(2, times(new TopGenre(context), "Gen", 1));
    }

    /** Confirms a row's delete after every row is bound again, as a layout pass or a list change does. */
    private static void deleteAfterARebind(View screen) {
        RecyclerView songs = list(screen, R.id.commonRecy);
        // Opens row 0's menu and chooses delete, which shows the confirm dialog and remembers the
        // target row.
        row(songs, 0).findViewById(R.id.menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete));
        // Rebinding every row before confirming checks that the delete uses the row whose menu was
        // opened, not the last row bound.
        songs.getAdapter().notifyDataSetChanged();
        list(screen, R.id.commonRecy);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theGenreAndFolderScreensDeleteTheSongWhoseMenuWasOpenedAfterTheRowsRebind() {
        deleteAfterARebind(Robolectric.buildActivity(GenreActivity.class, new Intent(context, GenreActivity.class)
                .putExtra("name", "Pop").putExtra("long", 1L)).setup().get().getWindow().getDecorView());
        // Morning Light was row 0 of Pop, so its file is gone and Blue River's stays.
        assertFalse(new File(music, "Morning_Light.wav").exists());
        assertTrue(new File(music, "Blue_River.wav").exists());

        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class,
                new Intent(context, FolderActivity.class).putExtra("name", music.getPath())).setup().get();
        // The folder screen fills its list from posted work, so the looper runs before rows are
        // read.
        ShadowLooper.idleMainLooper();
        deleteAfterARebind(folder.getWindow().getDecorView());
        // Blue River is now the folder's first song and is deleted; Zephyr is left.
        assertFalse(new File(music, "Blue_River.wav").exists());
        assertTrue(new File(music, "Zephyr.wav").exists());
    }

    @Test
    public void playlistsTabListsTheAutomaticAndThePhonesPlaylistsAndPlaysOne() {
        MukyaAct main = mainScreenWith("4");
        RecyclerView playlists = list(tabPage(main), R.id.tabRecycler);
        // Last added and Most played are built by the app; Favourites is the phone's own playlist
        // with id 1.
        assertEquals(Arrays.asList("Last added", "Most played", "Favourites"), titles(playlists, R.id.name));
        assertEquals(Arrays.asList("5 songs", "0 songs", "2 songs"), titles(playlists, R.id.songs));

        View favourites = row(playlists, 2);
        favourites.findViewById(R.id.play_all).performClick();
        startTheService();
        assertPlays("Morning Light");
        // A playlist play stores list type 5 and counts playlist id 1 in TopPlaylist's Play table.
        assertEquals(5, listType());
        assertEquals(1, times(new TopPlaylist(context), "Play", 1));

        favourites.findViewById(R.id.back).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Favourites", open.getStringExtra("name"));
        assertEquals(1, open.getLongExtra("id", 0));
    }

    @Test
    public void aUserPlaylistReordersAndRemovesItsSongsInTheMediaStore() {
        PlaylistActivity screen = Robolectric.buildActivity(PlaylistActivity.class,
                new Intent(context, PlaylistActivity.class).putExtra("name", "Favourites").putExtra("id", 1L)).setup().get();
        RecyclerView songs = list(screen.getWindow().getDecorView(), R.id.commonRecy);
        assertEquals(Arrays.asList("Morning Light", "Blue River"), titles(songs, R.id.songname));

        // Drag the first song by its handle onto the second.
        View handle = row(songs, 0).findViewById(R.id.reorder);
        // The handle's bounds, moved into the list's coordinates, give the point where the drag
        // starts.
        Rect from = new Rect(0, 0, handle.getWidth(), handle.getHeight());
        songs.offsetDescendantRectToMyCoords(handle, from);
        View second = row(songs, 1);
        // Dropping at the middle of the second row moves the first song past it.
        int toY = (second.getTop() + second.getBottom()) / 2;
        long down = SystemClock.uptimeMillis();
        // Down, move and up events 50 ms apart make up one drag gesture on the handle.
        songs.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY(), 0));
        songs.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, from.centerX(), toY, 0));
        songs.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, from.centerX(), toY, 0));
        // The new order is written to the media store playlist, not only to the adapter.
        assertEquals(Arrays.asList("Blue River", "Morning Light"), members(1));
        // Lays the list out again so the rows show the reordered data.
        songs = list(screen.getWindow().getDecorView(), R.id.commonRecy);
        assertEquals(Arrays.asList("Blue River", "Morning Light"), titles(songs, R.id.songname));

        // Remove the first song through its row menu.
        row(songs, 0).findViewById(R.id.menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Only the removed song leaves the playlist; the other song stays.
        assertEquals(Arrays.asList("Morning Light"), members(1));
        songs = list(screen.getWindow().getDecorView(), R.id.commonRecy);
        assertEquals(Arrays.asList("Morning Light"), titles(songs, R.id.songname));
    }

    /** Taps a user playlist's add-songs button, ticks the picker's rows at the given positions and taps OK. */
    private static void addSongs(PlaylistActivity screen, int... positions) {
        screen.findViewById(R.id.addSongs).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = picker.getListView();
        // The picker's ListView gets a size so getChildAt returns a row at each position.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        for (int position : positions) {
            // Each click ticks the row at that position. OK then adds the ticked songs.
            rows.performItemClick(rows.getChildAt(position), position, rows.getItemIdAtPosition(position));
        }
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aUserPlaylistAddsTheSongsTickedInItsPicker() {
        PlaylistActivity screen = Robolectric.buildActivity(PlaylistActivity.class,
                new Intent(context, PlaylistActivity.class).putExtra("name", "Favourites").putExtra("id", 1L)).setup().get();
        // Tapping OK with nothing ticked leaves the playlist as it was.
        addSongs(screen);
        assertEquals(Arrays.asList("Morning Light", "Blue River"), members(1));

        addSongs(screen, 2, 4);
        // Picker rows 2 and 4 are Night Drive and Zephyr, which are appended after the existing
        // songs in that order.
        assertEquals(Arrays.asList("Morning Light", "Blue River", "Night Drive", "Zephyr"), members(1));
        // The screen's rows match the stored playlist after the add.
        assertEquals(members(1), titles(list(screen.getWindow().getDecorView(), R.id.commonRecy), R.id.songname));
    }

    @Test
    public void theNewPlaylistButtonCreatesAPlaylistThatTheTabShows() {
        MukyaAct main = mainScreenWith("4");
        tabPage(main).findViewById(R.id.tabNewPlaylist).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("Road Trip");
        dialog.findViewById(R.id.save).performClick();
        // A new name closes the dialog, and the tab lists the new playlist after Favourites.
        assertFalse(dialog.isShowing());
        RecyclerView playlists = list(tabPage(main), R.id.tabRecycler);
        assertEquals(Arrays.asList("Last added", "Most played", "Favourites", "Road Trip"), titles(playlists, R.id.name));

        // A name that is taken makes no second playlist, and the dialog stays for another name.
        tabPage(main).findViewById(R.id.tabNewPlaylist).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("Road Trip");
        dialog.findViewById(R.id.save).performClick();
        // A taken name keeps the dialog open, and the tab still has four rows.
        assertTrue(dialog.isShowing());
        assertEquals(4, list(tabPage(main), R.id.tabRecycler).getAdapter().getItemCount());
    }

    @Test
    public void aSongIsAddedToTheTickedPlaylistsOnly() {
        // Returns the new playlist's id, which members() reads below.
        long roadTrip = CustomDialogPlayClass.createPlaylist(context, "Road Trip");
        Activity main = Robolectric.buildActivity(MukyaAct.class).setup().get();
        Dialog dialog = new CustomDialogPlayAddClass(main, 5);
        dialog.show();
        RecyclerView playlists = list(dialog.getWindow().getDecorView(), R.id.playlistRecy);
        // Only the phone's playlists are offered; Last added and Most played are not.
        assertEquals(Arrays.asList("Favourites", "Road Trip"), titles(playlists, R.id.songname));

        // Nothing ticked: nothing happens.
        dialog.findViewById(R.id.save).performClick();
        // With nothing ticked, save keeps the dialog open and changes no playlist.
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("Morning Light", "Blue River"), members(1));
        assertEquals(new ArrayList<String>(), members(roadTrip));

        // Ticks Road Trip only. The song goes there and Favourites is unchanged.
        row(playlists, 1).findViewById(R.id.checkBox).performClick();
        dialog.findViewById(R.id.save).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("Zephyr"), members(roadTrip));
        assertEquals(Arrays.asList("Morning Light", "Blue River"), members(1));
    }

    @Test
    public void foldersTabOpensTheMusicFolderAndPlaysItsSongsByPath() {
        MukyaAct main = mainScreenWith("6");
        RecyclerView folders = list(tabPage(main), R.id.tabRecycler);
        assertEquals(1, folders.getAdapter().getItemCount());
        assertEquals("Music", text(row(folders, 0), R.id.songname));
        // The folder tab shows one row for Music with its five files.
        assertEquals("5 tracks", text(row(folders, 0), R.id.wwww));

        row(folders, 0).findViewById(R.id.mainin).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), open.getComponent().getClassName());
        FolderActivity screen = Robolectric.buildActivity(FolderActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView songs = list(screen.getWindow().getDecorView(), R.id.commonRecy);
        // The folder screen lists its songs alphabetically by title.
        assertEquals(Arrays.asList("Blue River", "Morning Light", "Night Drive", "Quiet Harbour", "Zephyr"), titles(songs, R.id.songname));

        row(songs, 2).findViewById(R.id.mainin).performClick();
        startTheService();
        assertPlays("Night Drive");
        // A folder play stores list type 6 and fills SONGFOLDER with the file paths in list order,
        // so index 2 is Night Drive.
        assertEquals(6, listType());
        assertEquals(new File(music, "Night_Drive.wav").getPath(), PlayerConstants.SONGFOLDER.get(2));
    }

    @Test
    public void aFileAndFolderListLabelsTheFastScrollerWithTheFirstLetter() {
        FolderAdap names = new FolderAdap(context, new ArrayList<>(Arrays.asList("Music", "song.mp3")));
        // The fast-scroll label for "song.mp3" is its first letter.
        assertEquals("s", names.getSectionText(1));
    }

    @Test
    public void anExcludedFolderLeavesTheSongListAndComesBackWhenUnticked() {
        FolderExcludeActivity screen = Robolectric.buildActivity(FolderExcludeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView folders = list(screen.getWindow().getDecorView(), R.id.folderExcludeRecy);
        // The screen lists each folder that holds songs by its full path.
        assertEquals(Arrays.asList(music.getPath()), titles(folders, R.id.songname));
        row(folders, 0).findViewById(R.id.checkBox).performClick();
        screen.findViewById(R.id.exclude).performClick();
        assertTrue(screen.isFinishing());
        // Excluding stores the ticked paths as a JSON array under "val"/"key", and the song list
        // then leaves out every song in them.
        assertEquals("[\"" + music.getPath() + "\"]", context.getSharedPreferences("val", 0).getString("key", null));
        assertEquals(0, UtilFunctions.listOfSongs(context).size());

        // Opened again, the folder shows ticked; untick it and save on the way back. Its row shows
        // again before and after (as when the list scrolls) and keeps what was ticked.
        screen = Robolectric.buildActivity(FolderExcludeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        folders = list(screen.getWindow().getDecorView(), R.id.folderExcludeRecy);
        // Rebinding the rows checks that the tick comes from the saved exclusions and survives a
        // row being bound again.
        folders.getAdapter().notifyDataSetChanged();
        folders = list(screen.getWindow().getDecorView(), R.id.folderExcludeRecy);
        CheckBox tick = (CheckBox) row(folders, 0).findViewById(R.id.checkBox);
        assertTrue(tick.isChecked());
        tick.performClick();
        // After unticking, a rebind must show the row unticked, so the tick state lives outside
        // the view.
        folders.getAdapter().notifyDataSetChanged();
        folders = list(screen.getWindow().getDecorView(), R.id.folderExcludeRecy);
        assertFalse(((CheckBox) row(folders, 0).findViewById(R.id.checkBox)).isChecked());
        screen.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        // With nothing excluded the key is removed, and all five songs return.
        assertNull(context.getSharedPreferences("val", 0).getString("key", null));
        assertEquals(5, UtilFunctions.listOfSongs(context).size());
    }

    @Test
    public void mostPlayedListsTheSongsByTheirPlaysAsAPlainList() {
        PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(context);
        // Song 4 (Zephyr) plays once and song 2 (Night Drive) twice. Each start goes from position
        // 0, and startTheService consumes the intent queued just above.
        for (int song : new int[]{4, 2, 2}) {
            PlayerConstants.SONG_NUMBER = song;
            context.getSharedPreferences("noti", 0).edit().putInt("status", 0).putInt("seek", 0).commit();
            context.startService(new Intent(context, SongService.class));
            startTheService();
        }
        // Most played (id −2) orders songs by play count, highest first: Night Drive with 2, then
        // Zephyr with 1.
        assertEquals(Arrays.asList("Night Drive", "Zephyr"), members(-2));

        PlaylistActivity screen = Robolectric.buildActivity(PlaylistActivity.class,
                new Intent(context, PlaylistActivity.class).putExtra("name", "Most played").putExtra("id", -2L)).setup().get();
        RecyclerView songs = list(screen.getWindow().getDecorView(), R.id.commonRecy);
        // This list uses MyPlayLastAdapter and hides deleteRel, as the test name says for a plain
        // list.
        assertTrue(songs.getAdapter() instanceof MyPlayLastAdapter);
        assertEquals(Arrays.asList("Night Drive", "Zephyr"), titles(songs, R.id.songname));
        assertEquals(View.GONE, screen.findViewById(R.id.deleteRel).getVisibility());
    }
}
