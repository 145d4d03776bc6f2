/*
 * Keeps a named play counter per integer id in one SQLite table with the columns id, name and
 * times. insertOrUpdate is the counting path: it inserts a row with times 1 the first time an id
 * is seen and adds one on each later call, while addContact and updateContact write rows directly.
 * Reads return rows ordered by times, highest first, either as PlayListItems or as a raw Cursor.
 * addContact, insertOrUpdate and deleteContact close the database when done, and each call opens
 * it again through getWritableDatabase.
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

public class TopGenre extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "Topk";
    private static final String TABLE_CONTACTS = "Gen";
    private static final String KEY_ID="id";
    private static final String KEY_TIMES="times";
    private static final String KEY_NAME = "name";

    public TopGenre(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The readers fetch columns from SELECT * by index 0, 1 and 2, so they depend on this
        // column order of id, name, times.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                +KEY_ID+" INTEGER PRIMARY KEY,"
                + KEY_NAME + " TEXT,"
                +KEY_TIMES+" INTEGER "
                + ")";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION drops the table, so all counts are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        onCreate(db);
    }

    /**
     * The times argument is not stored, so the new row's times is NULL. If the id already exists,
     * insert returns -1 instead of throwing, the result is ignored here, and the old row stays.
     */
    public void addContact(PlayListItems contact, int times) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, contact.getName());
        values.put(KEY_ID, contact.getID());

        db.insert(TABLE_CONTACTS, null, values);
        db.close();
    }

    public PlayListItems getContact(int id) {

        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS +" WHERE "+KEY_ID+"="+id;
        SQLiteDatabase db=this.getWritableDatabase();



        Cursor cursor = db.rawQuery(selectQuery, null);
        PlayListItems contact = new PlayListItems();

        // With no matching row the cursor is empty, and the caller gets a new PlayListItems
        // holding only its defaults.
        if (cursor.moveToFirst()) {
            contact.setID(Integer.parseInt(cursor.getString(0)));
            contact.setName(cursor.getString(1));
            contact.setTimes(cursor.getInt(2));
        }
        return contact;
    }

    /**
     * The returned cursor is left open; the caller owns it and must close it.
     */
    public Cursor getCursor() {

        // SQLite sorts NULL lowest, so rows added by addContact, which have no count yet, come
        // last in this descending order.
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " ORDER BY "+KEY_TIMES+" DESC" ;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        return cursor;
    }

    public List<PlayListItems> getAllContacts() {
        List<PlayListItems> contactList = new ArrayList<PlayListItems>();

        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " ORDER BY "+KEY_TIMES+" DESC" ;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {

                PlayListItems contact = new PlayListItems();
                contact.setID(Integer.parseInt(cursor.getString(0)));
                contact.setName(cursor.getString(1));
                contact.setTimes(cursor.getInt(2));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        return contactList;
    }

    /**
     * Overwrites times with the given value rather than adding to it, and returns the number of
     * rows changed, which is 0 when the id is absent.
     */
    public int updateContact(PlayListItems contact, int times) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, contact.getName());
        values.put(KEY_ID, contact.getID());
        values.put(KEY_TIMES,times);

        return db.update(TABLE_CONTACTS, values, KEY_ID + "=" + contact.getID(), null);
    }

    /**
     * Returns the stored id, which equals contactId, or -1 when no row matches; insertOrUpdate
     * treats -1 as the signal that the row is missing.
     */
    private int getID(int contactId){
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS +" WHERE "+KEY_ID+"="+contactId;

        Cursor c=db.rawQuery(selectQuery,null);
        try {
            if(c.moveToFirst())
                return c.getInt(0);
            return -1;
        } finally {
            c.close();
        }

    }

    /**
     * Returns -1 for a missing row, but insertOrUpdate only calls it after getID has found the
     * row.
     */
    private int getTimes(int contactId){
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS +" WHERE "+KEY_ID+"="+contactId;

        Cursor c=db.rawQuery(selectQuery,null);
        try {
            if(c.moveToFirst())
                return c.getInt(2);
            return -1;
        } finally {
            c.close();
        }

    }


    /**
     * The row is looked up by the contactId argument, but a new row is stored under contact.getID().
     * Both must be the same id, or the next call will not find the row and will insert again.
     * Three calls with id 7 leave times at 1, then 2, then 3.
     */
    public void insertOrUpdate(PlayListItems contact, int contactId) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, contact.getName());

        int id=getID(contactId);

        Log.d("Here","Here in Db "+id);



        if(id==-1){
            values.put(KEY_ID, contact.getID());
            values.put(KEY_TIMES,1);
            db.insert(TABLE_CONTACTS, null, values);
        }else{
            int times=getTimes(contactId);
            // A NULL times, as left by addContact, reads as 0 here, so the first update stores 1.
            values.put(KEY_TIMES,(times+1));

            Log.d("Times", ""+times);

            db.update(TABLE_CONTACTS, values, KEY_ID + "=" + id, null);
        }
        db.close();
    }

    /**
     * Deleting an id that has no row changes nothing.
     */
    public void deleteContact(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CONTACTS, KEY_ID + "=" + id, null);
        db.close();
    }

    /**
     * Counts by fetching every row into a cursor and reading its size, rather than using SELECT
     * COUNT(*).
     */
    public int getContactsCount() {
        String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        return (cursor.getCount());
    }
}
