/*
 * Android backend for TJLog: each entry is printed to logcat under one tag and also stored through
 * TJAndroidLogDatabase, which handles reading and clearing too. Framework log levels are turned
 * into android.util.Log priorities before printing.
 */
package com.rennedor.framework;

import android.content.Context;
import android.util.Log;

import java.util.Vector;

/**
 *
 * Subclass for Android Logs
 */
public class TJAndroidLog extends TJLog {
    
    private static final String LOG_TAG = "TJLog";
    private TJAndroidLogDatabase database;
    
    public TJAndroidLog(Context androidContext) {
        database = new TJAndroidLogDatabase(androidContext);
    }
    
    protected final void internalLog(int level, String category, String message) {
        // The one entry built here is both printed and handed to the database, so both copies come
        // from the same object.
        TJLogEntry e = new TJLogEntry(level, category, message);
        Log.println(getAndroidLogLevel(level), LOG_TAG, e.toString());
        database.writeLogEntry(e);
    }
    
    protected final Vector internalGetLog() {
        // Entries come back newest first, because the database query sorts them by timestamp,
        // descending.
        return database.getAllLogRecords();
    }
    
    protected final void internalClearLog() {
        database.clearLog();
    }
    
    // Maps TJ log levels to android.util.Log priorities; unknown levels map to INFO
    private static final int getAndroidLogLevel(int tjLogLevel) {
        int androidLevel;
        switch(tjLogLevel) {
            case TJLogEntry.LEVEL_ALL:
                androidLevel = Log.VERBOSE;
                break;
            case TJLogEntry.LEVEL_DEBUG:
                androidLevel = Log.DEBUG;
                break;
            case TJLogEntry.LEVEL_WARNING:
                androidLevel = Log.WARN;
                break;
            case TJLogEntry.LEVEL_ERROR:
                androidLevel = Log.ERROR;
                break;
            default:
                androidLevel = Log.INFO;
                break;
        }
        return androidLevel;
    }
        
}
