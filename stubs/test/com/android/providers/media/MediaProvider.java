/*
 * Stand-in for the phone's media library (the MediaStore provider of authority "media"), which a
 * phone has and Robolectric does not. It keeps the songs, albums, artists, genres and playlists,
 * and the videos that tests add, in an SQLite database with MediaStore's column names (one song row
 * per file, as on a phone: an insert for a file already there gives null) and answers
 * the app's queries, inserts, updates and deletes through it. install() registers it, writes a
 * few songs as real WAV files and tells Robolectric's MediaPlayer about them, as the start command
 * and the tests need.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class MediaProvider extends ContentProvider {

    /** title, artist, album, genre, seconds: the songs of the library, in insertion order. */
    static final Object[][] SONGS = {
            {"Morning Light", "Anna Berg", "First Steps", "Pop", 3},
            {"Blue River", "Anna Berg", "First Steps", "Pop", 4},
            {"Night Drive", "Carlos Mendes", "City Lights", "Rock", 5},
            {"Quiet Harbour", "Carlos Mendes", "City Lights", "Rock", 3},
            {"Zephyr", "Dana Okafor", "Open Sky", "Jazz", 4},
    };
    static final String PLAYLIST = "Favourites";

    private static final String AUDIO_COLUMNS = "audio._id AS _id, title, title_key, artist, artist_id, artist_key, "
            + "album, album_id, album_key, composer, duration, _data, _display_name, is_music, is_ringtone, is_alarm, "
            + "is_notification, is_podcast, date_added, year, track, mime_type, bookmark";

    private SQLiteDatabase db;

    /** Registers the library for authority "media" with its songs, and their data sources. */
    public static MediaProvider install() {
        MediaProvider provider = Robolectric.setupContentProvider(MediaProvider.class, "media");
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        dir.mkdirs();
        long now = System.currentTimeMillis() / 1000;
        for (Object[] song : SONGS) {
            File file = new File(dir, ((String) song[0]).replace(' ', '_') + ".wav");
            int seconds = (Integer) song[4];
            writeWav(file, seconds);
            ContentValues values = new ContentValues();
            values.put("title", (String) song[0]);
            values.put("artist", (String) song[1]);
            values.put("album", (String) song[2]);
            values.put("duration", seconds * 1000);
            values.put("_data", file.getPath());
            values.put("date_added", now);
            long id = ContentUris.parseId(provider.insert(Uri.parse("content://media/external/audio/media"), values));
            provider.db.execSQL("INSERT OR IGNORE INTO genres(name) VALUES (?)", new Object[]{song[3]});
            provider.db.execSQL("INSERT INTO genre_map(genre_id, audio_id) SELECT _id, ? FROM genres WHERE name = ?", new Object[]{id, song[3]});
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        }
        ContentValues playlist = new ContentValues();
        playlist.put("name", PLAYLIST);
        Uri members = Uri.withAppendedPath(provider.insert(Uri.parse("content://media/external/audio/playlists"), playlist), "members");
        for (long audioId = 1; audioId <= 2; audioId++) {
            ContentValues member = new ContentValues();
            member.put("audio_id", audioId);
            member.put("play_order", audioId - 1);
            provider.insert(members, member);
        }
        return provider;
    }

    /** A mono 16-bit PCM WAV file of a 440 Hz tone at 8 kHz. */
    static void writeWav(File file, int seconds) {
        int rate = 8000, samples = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, title_key TEXT, artist TEXT, "
                + "artist_id INTEGER, artist_key TEXT, album TEXT, album_id INTEGER, album_key TEXT, composer TEXT, "
                + "duration INTEGER, _data TEXT UNIQUE, _display_name TEXT, _size INTEGER, is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0, "
                + "is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0, "
                + "date_added INTEGER, year INTEGER, track INTEGER DEFAULT 0, mime_type TEXT DEFAULT 'audio/x-wav', "
                + "bookmark INTEGER DEFAULT 0)");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, album_key, artist, artist_id, "
                + "COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear, NULL AS album_art "
                + "FROM audio WHERE is_music = 1 GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key, COUNT(DISTINCT album_id) AS "
                + "number_of_albums, COUNT(*) AS number_of_tracks FROM audio WHERE is_music = 1 GROUP BY artist_id");
        // Video rows hold only _data, title and duration, so a query naming another column of the
        // phone's video table, such as _display_name or mime_type, fails here.
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, duration INTEGER)");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
        db.execSQL("CREATE TABLE genre_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, genre_id INTEGER, audio_id INTEGER)");
        db.execSQL("CREATE VIEW genre_members AS SELECT " + AUDIO_COLUMNS + ", audio._id AS audio_id, genre_id "
                + "FROM genre_map JOIN audio ON audio._id = genre_map.audio_id");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT, "
                + "date_added INTEGER, date_modified INTEGER)");
        db.execSQL("CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, "
                + "audio_id INTEGER, play_order INTEGER)");
        db.execSQL("CREATE VIEW playlist_members AS SELECT " + AUDIO_COLUMNS.replace("audio._id AS _id", "playlist_map._id AS _id")
                + ", audio_id, playlist_id, play_order FROM playlist_map JOIN audio ON audio._id = playlist_map.audio_id");
        return true;
    }

    /** The table or view of a URI, and the row filter that its path adds. */
    private String[] target(Uri uri) {
        List<String> path = uri.getPathSegments();
        // external|internal / audio|video / kind [/ id [/ members [/ id]]]
        String kind = path.size() > 2 ? path.get(2) : "";
        String id = path.size() > 3 ? path.get(3) : null;
        boolean members = path.size() > 4 && "members".equals(path.get(4));
        String memberId = path.size() > 5 ? path.get(5) : null;
        String byId = id == null ? null : "_id = " + Long.parseLong(id);
        switch (kind) {
            case "media":
                return new String[]{path.get(1).equals("video") ? "video" : "audio", byId};
            case "genres":
                if (members) {
                    return new String[]{"genre_members", "genre_id = " + Long.parseLong(id)};
                }
                return new String[]{kind, byId};
            case "playlists":
                if (members) {
                    return new String[]{"playlist_map", "playlist_id = " + Long.parseLong(id)
                            + (memberId == null ? "" : " AND _id = " + Long.parseLong(memberId))};
                }
                return new String[]{kind, byId};
            case "albums":
            case "artists":
                return new String[]{kind, byId};
        }
        // Images, files and the other URIs that the phone's provider serves end here with an
        // exception.
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private static String and(String a, String b) {
        return a == null ? b : b == null ? a : "(" + a + ") AND (" + b + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] target = target(uri);
        String table = target[0].equals("playlist_map") ? "playlist_members" : target[0];
        Cursor cursor = db.query(table, projection, and(target[1], selection), selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] target = target(uri);
        values = new ContentValues(values);
        switch (target[0]) {
            case "audio":
                fillKeys(values);
                break;
            case "playlist_map":
                values.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
                break;
            case "playlists":
                values.put("date_added", System.currentTimeMillis() / 1000);
                break;
        }
        long id = db.insert(target[0], null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    /** The sort keys, and album and artist ids shared by the songs of one album or artist. */
    private void fillKeys(ContentValues values) {
        for (String column : new String[]{"title", "artist", "album"}) {
            if (values.containsKey(column)) {
                String value = values.getAsString(column);
                // Keys here are just the lowercase value; the phone builds them with
                // MediaStore.Audio.keyFor, which drops a leading "the", "an" or "a" and makes a
                // collation key, so an order by key can differ.
                values.put(column + "_key", value == null ? null : value.toLowerCase());
            }
        }
        if (values.containsKey("album") && !values.containsKey("album_id")) {
            values.put("album_id", idOf("album_id", "album", values.getAsString("album")));
        }
        if (values.containsKey("artist") && !values.containsKey("artist_id")) {
            values.put("artist_id", idOf("artist_id", "artist", values.getAsString("artist")));
        }
        if (values.containsKey("_data") && !values.containsKey("_display_name")) {
            values.put("_display_name", new File(values.getAsString("_data")).getName());
        }
    }

    private long idOf(String idColumn, String nameColumn, String name) {
        try (Cursor c = db.rawQuery("SELECT " + idColumn + " FROM audio WHERE " + nameColumn + " IS ? UNION ALL "
                + "SELECT IFNULL(MAX(" + idColumn + "), 0) + 1 FROM audio", new String[]{name})) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        String where = and(target[1], selection);
        if (target[0].equals("audio")) {
            String ids = "audio_id IN (SELECT _id FROM audio" + (where == null ? "" : " WHERE " + where) + ")";
            db.delete("playlist_map", ids, selectionArgs);
            db.delete("genre_map", ids, selectionArgs);
        } else if (target[0].equals("playlists")) {
            db.delete("playlist_map", "playlist_id IN (SELECT _id FROM playlists" + (where == null ? "" : " WHERE " + where) + ")", selectionArgs);
        }
        // Only rows go; the song's WAV file stays on disk, whereas the phone's provider also
        // deletes the file of a song whose row it deletes.
        int count = db.delete(target[0], where, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        int count;
        if (target[0].equals("playlist_map") && uri.getBooleanQueryParameter("move", false)) {
            count = move(Long.parseLong(uri.getPathSegments().get(3)), Integer.parseInt(uri.getPathSegments().get(5)),
                    values.getAsInteger("play_order"));
        } else {
            if (target[0].equals("audio")) {
                values = new ContentValues(values);
                fillKeys(values);
            }
            count = db.update(target[0], values, and(target[1], selection), selectionArgs);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** MediaStore.Audio.Playlists.Members.moveItem: the member at place from goes to place to. */
    private int move(long playlistId, int from, int to) {
        List<Long> ids = new java.util.ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT _id FROM playlist_map WHERE playlist_id = ? ORDER BY play_order",
                new String[]{String.valueOf(playlistId)})) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        if (from < 0 || from >= ids.size() || to < 0 || to >= ids.size()) {
            return 0;
        }
        ids.add(to, ids.remove(from));
        for (int i = 0; i < ids.size(); i++) {
            db.execSQL("UPDATE playlist_map SET play_order = ? WHERE _id = ?", new Object[]{i, ids.get(i)});
        }
        return 1;
    }

    /**
     * This holds even for a song's own URI, which the phone's provider opens as the song's file.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // No song of the library has album art.
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, whereas the phone's provider answers a MIME type for each kind of URI,
        // such as vnd.android.cursor.dir/audio for the song list.
        return null;
    }
}
