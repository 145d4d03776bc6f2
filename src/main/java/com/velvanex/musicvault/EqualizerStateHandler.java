/*
 * Stores equalizer presets in a SQLite table, one row per EqualizerList, and reads them back as
 * EqualizerList objects. The columns run name, one to six, full_name, id, and the read methods
 * fetch values by index position, so the CREATE statement and the reads must keep the same order.
 * addContact writes the caller's id as the primary key, while updateContact and deleteContact find
 * rows by that id.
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

public class EqualizerStateHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "xccxcxcssssssl";

    // Contacts table name
    private static final String TABLE_CONTACTS = "xxxxxxcsssssssl";

    // Contacts Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_1 = "one";
    private static final String KEY_2 = "two";
    private static final String KEY_3 = "three";
    private static final String KEY_4 = "four";
    private static final String KEY_5 = "five";
    private static final String KEY_6 = "six";

    private static final String KEY_NAME2 = "full_name";

    public EqualizerStateHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the last column, index 8, so the indexes 0 to 7 used by the readers cover exactly
        // the name, the six bands and full_name.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_NAME + " TEXT,"+KEY_1 + " INTEGER," + KEY_2 + " INTEGER,"
                + KEY_3 + " INTEGER," + KEY_4 + " INTEGER," + KEY_5 + " INTEGER,"
                + KEY_6 + " INTEGER," + KEY_NAME2 + " TEXT,"
                + KEY_ID + " INTEGER PRIMARY KEY" + ")";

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

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new contact
    public void addContact(EqualizerList contact) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, contact.getName());
        // The tag is the preset's name and the message its full name; the empty-string
        // concatenation turns a null into the text "null" instead of passing null to Log.
        Log.d(""+contact.getName(), ""+contact.getName2());
        values.put(KEY_1,contact.getO());
        values.put(KEY_2,contact.getT());
        values.put(KEY_3,contact.getTh());
        values.put(KEY_4,contact.getFo());
        values.put(KEY_5,contact.getFi());
        values.put(KEY_6,contact.getSi());
        values.put(KEY_NAME2, contact.getName2());
        // The id comes from the object rather than being generated, so inserting a second object
        // with an id already in the table makes insert fail and return -1, leaving the first row
        // in place.
        values.put(KEY_ID,contact.getID());

        // Inserting Row
        db.insert(TABLE_CONTACTS, null, values);
        db.close(); // Closing database connection
    }


    // Getting single contact
    public EqualizerList getContact(int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " WHERE id="+id;
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Returned as is when no row has that id, so the caller then gets null names and all bands
        // at 0; the id column is not read back, so getID stays 0 either way.
        EqualizerList contact = new EqualizerList();
        if (cursor.moveToFirst()) {
            contact.setName(cursor.getString(0));
            contact.setO(cursor.getInt(1));
            contact.setT(cursor.getInt(2));
            contact.setTh(cursor.getInt(3));
            contact.setFo(cursor.getInt(4));
            contact.setFi(cursor.getInt(5));
            contact.setSi(cursor.getInt(6));
            contact.setName2(cursor.getString(7));
        }
        cursor.close();
        // return contact
        return contact;
    }

    // Getting All Contacts
    public List<EqualizerList> getAllContacts() {
        List<EqualizerList> contactList = new ArrayList<EqualizerList>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // Each row gets a fresh object, so the list never holds one instance twice; with no
            // ORDER BY, rows come back in whatever order SQLite returns them.
            do {
                EqualizerList contact = new EqualizerList();
                contact.setName(cursor.getString(0));
                contact.setO(cursor.getInt(1));
                contact.setT(cursor.getInt(2));
                contact.setTh(cursor.getInt(3));
                contact.setFo(cursor.getInt(4));
                contact.setFi(cursor.getInt(5));
                contact.setSi(cursor.getInt(6));
                contact.setName2(cursor.getString(7));

                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }

        // return contact list
        return contactList;
    }


    // Updating single contact
    public int updateContact(String contact,String column,int position) {
        SQLiteDatabase db = this.getWritableDatabase();

        // position is zero-based, so the row id is position + 1.
        int pos = position+1;
        // column must be one of the table's column names, e.g. "one"; the value is put as a
        // String, and update returns how many rows changed, 0 when no row has id position+1.
        ContentValues values = new ContentValues();
        // The new text goes into the column that column names.
        values.put(column, contact);

        // updating row
        return db.update(TABLE_CONTACTS, values, KEY_ID + "="+String.valueOf(pos), null);
    }


    // Deleting single contact
    public void deleteContact(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CONTACTS, KEY_ID + "="+id, null);
        db.close();
    }


    // Getting contacts Count
    public int getContactsCount() {
        String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;
        SQLiteDatabase db = this.getReadableDatabase();
        // The count is the number of rows in the full SELECT, e.g. 3 after three successful
        // addContact calls and no deletes.
        Cursor cursor = db.rawQuery(countQuery, null);

        // return count
        return cursor.getCount();
    }



}
