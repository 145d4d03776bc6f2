/*
 * Stores play counts for songs in one SQLite table whose rows carry song metadata plus a times
 * column. insertOrUpdate is the main write path: it looks up a row by id through getID, then
 * either inserts a row with times 1 or reads the count through getTimes and writes it back
 * incremented. getAllContacts and getCursor return rows ordered by times, highest first, so the
 * most-played songs come first. Each method gets the database from the helper itself, so callers
 * need no setup call beyond the constructor.
 */
package com.velvanex.musicvault;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PlayHan extends SQLiteOpenHelper {
 
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
   
    // Database Name
    private static final String DATABASE_NAME = "Mostaakksdkkdfgdfgjjmmmmmj";
   
    // Contacts table name
    private static final String TABLE_CONTACTS = "Playaasdkkkjjjdfgdkmmmm";
   
    // Contacts Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_ARTIST = "artist";
    private static final String KEY_ALBUM = "album";
    private static final String KEY_ALBUMID = "albumid";
    private static final String KEY_COMPOSER = "composer";
    private static final String KEY_DATA = "data";
    private static final String KEY_PATH = "path";
    private static final String KEY_DURATION = "duration";
    /**
     * Play-count column; the list readers sort on it descending and insertOrUpdate increments it.
     */
    private static final String KEY_TIMES = "times";
 
    public PlayHan(Context context) {
        // DATABASE_VERSION goes to the framework here; raising it makes the framework call
        // onUpgrade, which drops the table and every stored count before recreating it.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here (id, name, artist, album, albumid, composer, data, path, duration,
        // times) fixes the cursor indexes 0 to 9 that getContact and getAllContacts read, so
        // adding or moving a column shifts those indexes.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_ARTIST + " TEXT,"
                + KEY_ALBUM + " TEXT, "
                + KEY_ALBUMID + " TEXT, "
                + KEY_COMPOSER + " TEXT, "
                + KEY_DATA + " TEXT, "
                + KEY_PATH + " TEXT, "
                + KEY_DURATION + " TEXT,"
                + KEY_TIMES + " INTEGER "
                + ")";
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
 
    // code to add the new contact
    public void addContact(PlayListItems contact,int times) {
        // Stores the caller's times value as given and puts no path, so a row added this way has a
        // null path. If the id already exists, the primary key conflict makes insert return -1 and
        // no row is added.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, contact.getName()); // Contact Name
        values.put(KEY_ID, contact.getID());
        values.put(KEY_ALBUM, contact.getAlb());
        values.put(KEY_ALBUMID, contact.getAlbid());
        values.put(KEY_ARTIST, contact.getArt());
        values.put(KEY_COMPOSER, contact.getComp());
        values.put(KEY_DURATION, contact.getDur());
        values.put(KEY_DATA, contact.getData());
        values.put(KEY_TIMES, times);
       
        // Inserting Row
        db.insert(TABLE_CONTACTS, null, values);
        db.close(); // Closing database connection
    }
   
    // code to get the single contact
    public PlayListItems getContact(int id) {
        // Returns a PlayListItems with its fields unset rather than null when no row has this id.
        SQLiteDatabase db = this.getWritableDatabase();
 
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " WHERE "+KEY_ID+"="+id;
       
        Cursor cursor = db.rawQuery(selectQuery, null);
       
        PlayListItems contact = new PlayListItems();
        if (cursor.moveToFirst()) {
            // The id column is an INTEGER PRIMARY KEY, so a stored row always has a value here for
            // parseInt to read.
            contact.setID(Integer.parseInt(cursor.getString(0)));
            contact.setName(cursor.getString(1));
            contact.setArt(cursor.getString(2));
            contact.setAlb(cursor.getString(3));
            contact.setAlbid(cursor.getString(4));
            contact.setComp(cursor.getString(5));
            contact.setData(cursor.getString(6));
            contact.setPath(cursor.getString(7));
            contact.setDur(cursor.getString(8));
            // Index 9 is times, the last column created in onCreate.
            contact.setTimes(cursor.getInt(9));
        }
        return contact;
    }
    // chk the cursor
    public Cursor getCursor() {
        // The cursor is returned open and the caller owns it and must close it; rows come
        // most-played first.
        SQLiteDatabase db = this.getWritableDatabase();
       
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS +" ORDER BY times DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);
       
        return cursor;
    }
    // code to get all contacts in a list view
    public List<PlayListItems> getAllContacts() {
        // Builds one PlayListItems per row in play-count order; an empty table yields an empty
        // list because moveToFirst returns false.
        List<PlayListItems> contactList = new ArrayList<PlayListItems>();
        // Select All Query
        SQLiteDatabase db = this.getWritableDatabase();
       
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS +" ORDER BY times DESC";
       
        Cursor cursor = db.rawQuery(selectQuery, null);
       
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                PlayListItems contact = new PlayListItems();
                contact.setID(Integer.parseInt(cursor.getString(0)));
                contact.setName(cursor.getString(1));
                contact.setArt(cursor.getString(2));
                contact.setAlb(cursor.getString(3));
                contact.setAlbid(cursor.getString(4));
                contact.setComp(cursor.getString(5));
                contact.setData(cursor.getString(6));
                contact.setPath(cursor.getString(7));
                contact.setDur(cursor.getString(8));
                contact.setTimes(cursor.getInt(9));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
       
        // return contact list
        return contactList;
    }
    // code to update the single contact
    public int updateContact(PlayListItems contact,int times) {
        // Overwrites the row whose id equals contact.getID() with the given times and returns the
        // number of rows changed, 0 when no row has that id. Path is not put, so the stored path
        // is kept.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, contact.getName()); // Contact Name
        values.put(KEY_ID, contact.getID());
        values.put(KEY_ALBUM, contact.getAlb());
        values.put(KEY_ALBUMID, contact.getAlbid());
        values.put(KEY_ARTIST, contact.getArt());
        values.put(KEY_COMPOSER, contact.getComp());
        values.put(KEY_DURATION, contact.getDur());
        values.put(KEY_DATA, contact.getData());
        values.put(KEY_TIMES, times);
       
        // updating row
        return db.update(TABLE_CONTACTS, values, KEY_ID + "=" + contact.getID(),null);
    }
    /**
     * Returns the id of the row with this id, or -1 when none exists; insertOrUpdate treats -1 as
     * not found.
     */
    private int getID(int contactId){
    	SQLiteDatabase db = this.getWritableDatabase();
        int id=-1;
    	
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " WHERE "+KEY_ID+"="+contactId;
       
        Cursor c = db.rawQuery(selectQuery, null);
       
       
        if(c.moveToFirst())
            id = c.getInt(0);
        c.close();
        return id;
    	
    }
    /**
     * Reads column 9 (times) of the matching row, or -1 when absent; insertOrUpdate only calls it
     * after getID has found the row.
     */
    private int getTimes(int contactId){
    	SQLiteDatabase db = this.getWritableDatabase();
        int id=-1;
    	
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " WHERE "+KEY_ID+"="+contactId;
       
        Cursor c = db.rawQuery(selectQuery, null);
       
       
        if(c.moveToFirst())
            id = c.getInt(9);
        c.close();
        return id;
    	
    }
    /**
     * Play-count upsert: a first call stores times = 1 and later calls add one. Lookup uses contactId,
     * but a new row takes contact.getID(), so later calls only find it when contactId equals that id.
     */
    public void insertOrUpdate(PlayListItems contact,int contactId) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	ContentValues values = new ContentValues();
    	values.put(KEY_NAME, contact.getName());
        values.put(KEY_ALBUM, contact.getAlb());
        values.put(KEY_ALBUMID, contact.getAlbid());
        values.put(KEY_ARTIST, contact.getArt());
        values.put(KEY_COMPOSER, contact.getComp());
        values.put(KEY_DURATION, contact.getDur());
        values.put(KEY_DATA, contact.getData());
        values.put(KEY_PATH, contact.getPath());
        // The found id, or -1, decides between inserting a new row and incrementing the existing
        // count.
        int id = getID(contactId);
        Log.d("Here", "Here in Db "+id);
    	if(id == -1 ){
        // A new row starts at one play.
        values.put(KEY_TIMES, 1);
        values.put(KEY_ID, contact.getID());
    	db.insert(TABLE_CONTACTS, null, values);
    	}
    	else{
    		// To Get Number of Times
    		int times=getTimes(contactId);
    		// Example: a stored count of 4 is written back as 5.
    		values.put(KEY_TIMES, times+1); 
    		Log.d("Times", ""+times);
    	// id is not in values, so the row keeps its id while every other column is replaced with
    	// contact's values.
    	db.update(TABLE_CONTACTS, values, KEY_ID + "=" + id,null);
    	
    		}
    	db.close();
    		
    	}
    
    
    // Deleting single contact
    public void deleteContact(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting an id that has no row changes nothing.
        db.delete(TABLE_CONTACTS, KEY_ID + "=" + id, null);
        db.close();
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
