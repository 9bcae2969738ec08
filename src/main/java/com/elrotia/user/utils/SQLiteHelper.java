/*
 * Keeps recently used destinations in a local SQLite table and reads them back as JSON.
 * SQLiteOpenHelper creates the table on first open. On a version increase it drops the table and
 * creates it again, which discards the stored rows.
 */
package com.elrotia.user.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;

/**
 * Local store of the destinations the user went to recently.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "user_recent.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_RECENT_DESTINATION = "recent_destination";

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Coordinates are stored as TEXT, so they come back as strings, not numbers.
        db.execSQL("CREATE TABLE " + TABLE_RECENT_DESTINATION + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " latitude TEXT, longitude TEXT, address TEXT, featured_address TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_DESTINATION);
        onCreate(db);
    }

    /**
     * Each entry is [latitude, longitude, address, featuredAddress], the newest first.
     */
    public JSONArray getAllRecentDestinationAddress() {
        JSONArray jsonArray = new JSONArray();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT latitude, longitude, address, featured_address FROM "
                + TABLE_RECENT_DESTINATION + " ORDER BY id DESC", null);
        // An empty table yields an empty array.
        while (cursor.moveToNext()) {
            JSONArray row = new JSONArray();
            // The column indexes follow the order of the SELECT list, not the table definition.
            row.put(cursor.getString(0));
            row.put(cursor.getString(1));
            row.put(cursor.getString(2));
            row.put(cursor.getString(3));
            jsonArray.put(row);
        }
        cursor.close();
        return jsonArray;
    }
}
