/*
 * Keeps a list of MediaItem songs in a SQLite table whose ids SQLite assigns on insert. addContact
 * writes a song and returns its new row id, getContact and getAllContacts rebuild MediaItems by
 * column position, and updateSortID moves a row to a different id. The column indexes in the
 * readers follow the column order set in onCreate, so the two must change together.
 */
package com.velvanex.musicvault;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class PlayHanSong extends SQLiteOpenHelper {
 
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
   
    // Database Name
    private static String DATABASE_NAME="ff";
   
    // Contacts table name
    private String TABLE_CONTACTS="f";
   
    // Contacts Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_ART = "art";
    private static final String KEY_ALB = "alb";
    private static final String KEY_PATH = "path";
    private static final String KEY_DUR = "dur";
    private static final String KEY_ARTID = "artid";
    private static final String KEY_COM = "com";
 
    public PlayHanSong(Context context) {
        super(context,DATABASE_NAME, null, DATABASE_VERSION);
        TABLE_CONTACTS=TABLE_CONTACTS;
       
    }
 
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns are created as id, name, com, path, art, alb, dur, artid, giving indexes 0 to 7;
        // the readers map 2 to composer, 3 to path, 4 to artist, 5 to album, 6 to duration and 7
        // to album id.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT, " + KEY_COM + " TEXT, " + KEY_PATH + " TEXT, " + KEY_ART + " TEXT, "
                + KEY_ALB + " TEXT, " + KEY_DUR + " INTEGER, " + KEY_ARTID + " INTEGER )";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }
 
    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
       
        // Create tables again
        onCreate(db);
    }
 
    // code to add the new contact; returns its row id
    public long addContact(MediaItem contact) {
        // No id is put, so SQLite assigns the next row id; insert returns that id, or -1 when the
        // insert fails.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, contact.getTitle()); // Contact Name
        values.put(KEY_ALB, contact.getAlbum());
        values.put(KEY_ART, contact.getArtist());
        values.put(KEY_COM, contact.getComposer());
        values.put(KEY_PATH, contact.getPath());
        values.put(KEY_ARTID, contact.getAlbumId());
        values.put(KEY_DUR, contact.getDuration());
        // Inserting Row
        long row = db.insert(TABLE_CONTACTS, null, values);
        db.close(); // Closing database connection
        return row;
    }
   
    // code to get the single contact
    public MediaItem getContact(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " WHERE "+KEY_ID+"="+id;
       
        Cursor cursor = db.rawQuery(selectQuery, null);
       
        // A MediaItem with its fields unset is returned when no row matches.
        MediaItem contact = new MediaItem();
        if (cursor.moveToFirst()) {
            contact.setId(Integer.parseInt(cursor.getString(0)));
            contact.setTitle(cursor.getString(1));
            contact.setAlbum(cursor.getString(5));
            contact.setArtist(cursor.getString(4));
            contact.setPath(cursor.getString(3));
            // artid and dur are read as strings and parsed to long, so a null in either column
            // makes parseLong throw.
            contact.setAlbumId(Long.parseLong(cursor.getString(7)));
            contact.setDuration(Long.parseLong(cursor.getString(6)));
            contact.setComposer(cursor.getString(2));
        }
        return contact;
    }
   
    // code to get all contacts in a list view
    public List<MediaItem> getAllContacts() {
        // No ORDER BY is given, so row order is left to SQLite.
        List<MediaItem> contactList = new ArrayList<MediaItem>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;
       
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
       
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                MediaItem contact = new MediaItem();
                contact.setId(Integer.parseInt(cursor.getString(0)));
                contact.setTitle(cursor.getString(1));
                contact.setAlbum(cursor.getString(5));
                contact.setArtist(cursor.getString(4));
                contact.setPath(cursor.getString(3));
                contact.setAlbumId(Long.parseLong(cursor.getString(7)));
                contact.setDuration(Long.parseLong(cursor.getString(6)));
                contact.setComposer(cursor.getString(2));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
       
        // return contact list
        return contactList;
    }
   
    // code to update the single contact
    public int updateContact(String s2, String s3 , int index) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
       
        // updating row
       String rowId = String.valueOf(index + 1);
        // The row id is index + 1, so list position 0 addresses id 1.
        return db.update(TABLE_CONTACTS, values, KEY_ID + "=" + rowId,null);
    }
   
    // Deleting single contact
    public void deleteContact(int id) {
        // Deleting an id with no row changes nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CONTACTS, KEY_ID + "=" + id, null);
        db.close();
    }
   
    /**
     * Changes a row's primary key from rowid to newID; if newID already belongs to another row the
     * statement fails with a constraint error and execSQL throws.
     */
    public void updateSortID(Integer newID, int rowid) {
		SQLiteDatabase db = this.getWritableDatabase();
       
		String strSQL = "UPDATE "+TABLE_CONTACTS+" SET "+KEY_ID+  
			    "="+newID+ " WHERE " +KEY_ID+ 
			    " = " + rowid;  
       
		db.execSQL(strSQL);
	    }
   
    // Getting contacts Count
    public int getContactsCount() {
        // Counts rows by loading every row into a cursor and taking its size.
        String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        return cursor.getCount();
    }
   
}
