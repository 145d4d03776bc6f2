/*
 * Keeps a per-playlist play counter in a private SQLite table, one row per playlist id holding its
 * name and play count. insertOrUpdate is the only writer: it reads the current count, then updates
 * the row or inserts a new one on the same open database, and closes everything before returning.
 */
package com.velvanex.musicvault;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper for table "Play" in database "TopPlay": how many times each playlist was played,
 * the twin of TopGenre.
 */
public class TopPlaylist extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "TopPlay";
    private static final String TABLE_PLAYLISTS = "Play";
    private static final String KEY_ID = "id";
    private static final String KEY_TIMES = "times";
    private static final String KEY_NAME = "name";

    public TopPlaylist(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so a second insert with an existing id is rejected instead of
        // adding a duplicate row.
        db.execSQL("CREATE TABLE " + TABLE_PLAYLISTS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_TIMES + " INTEGER " + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all stored counts; the table is then rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYLISTS);
        onCreate(db);
    }

    /**
     * Counts one more play of the playlist with this id: the first play stores times 1.
     */
    public void insertOrUpdate(PlayListItems playlist, int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] args = {String.valueOf(id)};
        Cursor cursor = db.rawQuery("SELECT " + KEY_TIMES + " FROM " + TABLE_PLAYLISTS + " WHERE " + KEY_ID + "=?", args);

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, playlist.getName());
        // A found row means earlier plays: a stored times of 4 becomes 5, and the name is
        // overwritten with the playlist's current name.
        if (cursor.moveToFirst()) {
            values.put(KEY_TIMES, cursor.getInt(0) + 1);
            db.update(TABLE_PLAYLISTS, values, KEY_ID + "=?", args);
        } else {
            values.put(KEY_ID, playlist.getID());
            values.put(KEY_TIMES, 1);
            db.insert(TABLE_PLAYLISTS, null, values);
        }
        // Cursor and database are closed on every call, so each counted play reopens the database.
        cursor.close();
        db.close();
    }
}
