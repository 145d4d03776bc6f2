package com.velvanex.musicvault;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper with a single table. Each row keeps the input with all whitespace removed in
 * "name" and the text unchanged in "name2".
 */
public class EqualizerHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "vvxvxvxvsssssssslll";

    // Contacts table name
    private static final String TABLE_CONTACTS = "xcxcxcxcxssssssssll";

    // Contacts Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";

    private static final String KEY_NAME2 = "name2";

    public EqualizerHandler(Context context) {
        // Raising DATABASE_VERSION runs onUpgrade, which drops the table and every stored row.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY and addContact never sets it, so SQLite assigns the id on
        // insert.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_NAME2 + " TEXT " + ")";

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
    public void addContact(String contact) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Example: "Bass Boost" is stored as "BassBoost" here and as "Bass Boost" in name2.
        values.put(KEY_NAME, contact.replaceAll("\\s+",""));
        values.put(KEY_NAME2, contact);

        // Inserting Row
        db.insert(TABLE_CONTACTS, null, values);
        db.close(); // Closing database connection
    }


    // Getting single contact
    public String getContact(int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " WHERE id="+id;
        Cursor cursor = db.rawQuery(selectQuery, null);
        String contact="";
        if (cursor.moveToFirst()) {
            // Index 1 is the whitespace-free "name" column, not name2, because indexes follow the
            // CREATE order. If no row has the id, "" is returned.
            contact = cursor.getString(1);
        }
        cursor.close();
        // return contact
        return contact;
    }

    // Getting All Contacts
    public List<String> getAllContacts() {
        List<String> contactList = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Same column as getContact: the whitespace-free form of each entry.
                String  contact = cursor.getString(1);
                contactList.add(contact);
            } while (cursor.moveToNext());
        }

        // return contact list
        return contactList;
    }


    // Updating single contact
    public int updateContact(String contact,String column,int position) {
        SQLiteDatabase db = this.getWritableDatabase();


        // position is zero-based. The row id is that position plus one, e.g.
        // position 0 targets id 1.
        int pos = position+1;
        ContentValues values = new ContentValues();
        // The new text goes into the column that column names.
        values.put(column, contact);

        // updating row
        return db.update(TABLE_CONTACTS, values, KEY_ID + "="+String.valueOf(pos), null);
    }


    // Deleting single contact
    public void deleteContact(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // An id that does not exist deletes nothing. Remaining ids are not renumbered.
        db.delete(TABLE_CONTACTS, KEY_ID + "="+id, null);
        db.close();
    }


    // Getting contacts Count
    public int getContactsCount() {
        String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        // return count
        return cursor.getCount();
    }



}
