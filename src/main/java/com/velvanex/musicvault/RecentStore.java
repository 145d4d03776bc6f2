package com.velvanex.musicvault;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The recently played store: one row per song id with the time it was last played. The song
 * lists drop a deleted track from it.
 */
public class RecentStore extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "Recent";
    private static final String TABLE_RECENT = "Played";
    private static final String KEY_ID = "id";
    private static final String KEY_TIME = "time";

    private RecentStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Each call opens a helper over the same database file.
     */
    public static RecentStore getInstance(Context context) {
        return new RecentStore(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_RECENT + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT);
        onCreate(db);
    }

    public void removeItem(long songId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_RECENT, KEY_ID + " = ?", new String[]{String.valueOf(songId)});
        db.close();
    }
}
