/*
 * Stores framework log entries in a SQLite table named TJLog, using the helper and close methods
 * inherited from TJDatabase. A write inserts one row per entry inside a transaction. A read
 * returns every row as a TJLogEntry, newest first, and clearing truncates the table. Each call
 * opens its own database handle and closes it in a finally block.
 */
package com.rennedor.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Vector;

final class TJAndroidLogDatabase extends TJDatabase {

    private static final String LOG_TAG = "TJAndroidLogDatabase";
    private static final String TABLE_NAME = "TJLog";
    
    public TJAndroidLogDatabase(Context applicationContext) {
        super(applicationContext, new TJAndroidLogHelper(applicationContext));
    }
    
    public void writeLogEntry(TJLogEntry entry) {
        SQLiteDatabase db = null;
        
        try {
            
            db = databaseHelper.getWritableDatabase();
            
            db.beginTransaction();
            
            ContentValues cv = new ContentValues();
            cv.put("TimeStamp", Long.valueOf(entry.timeStamp));
            cv.put("Category", entry.category);
            cv.put("Level", entry.level);
            cv.put("Message", entry.message);
            
            long rowid = db.insert(TABLE_NAME, null, cv);
            
            Log.i(LOG_TAG, "new TJLog record added with rowid= " + rowid);
            // Reached only when nothing above has thrown; closeDatabase gets true here, where a
            // transaction was begun, and false in the query below, which begins none.
            db.setTransactionSuccessful();
        }
        catch (Exception ex) {
            // Failures are reported through TJLog and swallowed, so an exception from the write
            // does not reach the caller.
            TJLog.error(this.getClass(), "writeLogEntry", ex);
        }
        finally {
            closeDatabase(db, true);
        }
    }

    public void clearLog() {
        truncateTable(TABLE_NAME);
    }
    
    public Vector<TJLogEntry> getAllLogRecords() {
        Vector<TJLogEntry> results = new Vector<TJLogEntry>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        
        try {
            
            db = databaseHelper.getReadableDatabase();
            
            final String SQL = "SELECT TimeStamp, Category, Level, Message FROM " + TABLE_NAME + " ORDER BY TimeStamp DESC";

            cursor = db.rawQuery(SQL, null);
            
            // Columns are read by position, so idx must follow the SELECT order: TimeStamp,
            // Category, Level, Message.
            while(cursor.moveToNext()) {
                int idx = 0;
                TJLogEntry entry = new TJLogEntry();
                entry.timeStamp = cursor.getLong(idx++);
                entry.category = cursor.getString(idx++);
                entry.level = cursor.getInt(idx++);
                entry.message = cursor.getString(idx++);
                results.add(entry);
            }
            
        }
        catch (Exception ex) {
            // Errors go straight to logcat rather than to TJLog; the caller gets an empty or
            // partly filled vector, not null.
            Log.e(LOG_TAG, "getAllLogRecords", ex);
        }
        finally {
            closeCursor(cursor);
            closeDatabase(db, false);
        }
        
        return results;
    }

}
