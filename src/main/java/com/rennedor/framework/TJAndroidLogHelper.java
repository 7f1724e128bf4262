package com.rennedor.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the log database and creates the "TJLog" table that TJAndroidLogDatabase writes and reads.
 */
final class TJAndroidLogHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "TJLogDB";
    private static final int DATABASE_VERSION = 1;

    public TJAndroidLogHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE TJLog (TimeStamp INTEGER, Category TEXT, Level INTEGER, Message TEXT)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists. Nothing is logged here, since logging writes to this database.
    }
}
