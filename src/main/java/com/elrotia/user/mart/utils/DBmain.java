package com.elrotia.user.mart.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local database of the search screens: table "recently" keeps the recent search texts
 * (column 0 id, column 1 select_search).
 */
public class DBmain extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mart_search.db";
    private static final int DATABASE_VERSION = 1;

    public DBmain(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE recently (id INTEGER PRIMARY KEY AUTOINCREMENT, select_search TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS recently");
        onCreate(db);
    }
}
