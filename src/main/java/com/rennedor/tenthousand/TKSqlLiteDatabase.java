/*
 * Stores per-user statistics in one SQLite table, where each row maps a user name to a serialized
 * byte blob. SQLiteOpenHelper creates the table on first open. Each stats method opens a database
 * handle, does one operation, and closes the cursor and handle in a finally block through
 * closeCursor and closeDatabase, so no connection stays open between calls. Writes serialize
 * TKUserStats with getByteSize and put, and reads rebuild them with get. Failures are logged
 * through TJLog and become null results or no-ops rather than exceptions.
 */
package com.rennedor.tenthousand;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rennedor.framework.TJLog;

import java.util.Vector;

final class TKSqlLiteDatabase extends SQLiteOpenHelper {
    /**
     * Column holding the serialized TKUserStats bytes; it is also passed to replace as the
     * null-column hack.
     */
    private static final String DATA_COLUMN = "Data";
    private static final String USER_STATS_TABLE_NAME = "UserStat";
    private static final String USER_NAME_COLUMN = "UserName";
    private Context context = null;
    private static final String DATABASE_NAME = "TKStatsDB";
    /**
     * Raising this version makes SQLiteOpenHelper call onUpgrade, which only logs an error and
     * migrates nothing.
     */
    private static final int DATABASE_VERSION = 1;

    public TKSqlLiteDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * SQLiteOpenHelper calls this only when the database is first created, so the stats table is
     * built once per database file.
     */
    public void onCreate(SQLiteDatabase db) {
        this.createTable(db, USER_STATS_TABLE_NAME);
    }

    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
    }

    /**
     * Creates a table with the passed name in the database, keyed by
     * user name and holding the serialized stats in a data column.
     * 
     * @param db
     *            a valid <code>SQLiteDatabase</code>.
     */
    public void createTable(SQLiteDatabase db, String tableName) {
        // The user-name primary key allows one row per name, which is what lets replace in
        // updateUserStats overwrite an existing user's row; the table name is concatenated
        // straight into the SQL.
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE "+tableName+" (");
        sql.append(USER_NAME_COLUMN+" TEXT(15) PRIMARY KEY ASC, ");
        sql.append(DATA_COLUMN+" BLOB");
        sql.append(")");
        db.execSQL(sql.toString());
    }
    
    /**
     * Drops the passed table in <code>db</code>.
     * 
     * @param db
     * @param tableName
     */
    public void deleteTable(SQLiteDatabase db, String tableName) {
        db.execSQL("DROP TABLE " + tableName);
    }

    // Called to upgrade an existing database.
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        TJLog.error("Database onUpgrade not supported!");
    }

    /**
     * Deletes entire SQLite database file.
     */
    public void deleteDatabase() {
        try {
            context.deleteDatabase(DATABASE_NAME);
        } catch (Exception ex) {
            TJLog.error(this.getClass(), "deleteDatabase", ex);
        }
    }

    public final void updateUserStats(TKUserStats userStats) {
    	// Null stats and computer players' stats are skipped, so only human users ever get a row
    	// here.
    	if (userStats != null && !userStats.isComputer) {
            SQLiteDatabase db = null;
        	// The buffer is sized by getByteSize and filled from offset 0 before the try block, so
        	// an exception thrown while serializing is not caught or logged here.
        	byte[] buffer = new byte[userStats.getByteSize()];
        	userStats.put(buffer, 0);
        	try {
        		db = this.getWritableDatabase();
                ContentValues data = new ContentValues();
                data.put(USER_NAME_COLUMN, userStats.userName);
                data.put(DATA_COLUMN, buffer);
                // replace runs SQLite's INSERT OR REPLACE, so an existing row with this user name
                // is replaced and otherwise a new row is inserted.
                db.replace(USER_STATS_TABLE_NAME, DATA_COLUMN, data);
        	} catch (Exception ex) {
        		TJLog.error(this.getClass(), "updateUserStats", ex);
        	} finally {
        		closeDatabase(db, false);
        	}
    	}
    }
    
    public void deletePlayerStats(TKUserStats player) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // closeDatabase(db, true) ends this transaction, which commits only if
            // setTransactionSuccessful was reached and otherwise rolls back.
            db.beginTransaction();
            db.execSQL("DELETE FROM "+USER_STATS_TABLE_NAME+" WHERE "+USER_NAME_COLUMN+" = ?",
                    new Object[]{player.userName});
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            TJLog.error(this.getClass(), "deletePlayerStats", ex);
        } finally {
        	closeDatabase(db, true);
        }
    }

    public TKUserStats[] getAllUserStats() {
        Vector<TKUserStats> statsList = new Vector<TKUserStats>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        
        try {
            db = this.getReadableDatabase();
            // Only the blob column is read, so each TKUserStats is rebuilt entirely from its
            // serialized bytes.
            cursor = db.query(USER_STATS_TABLE_NAME, new String[]{DATA_COLUMN}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                byte[] byteArray = cursor.getBlob(0);
                TKUserStats us = new TKUserStats();
                us.get(byteArray, 0);
                statsList.add(us);
            }
        } catch(Exception ex) {
            TJLog.error(this.getClass(), "getAllUserStats", ex);
            statsList = null;	// prevent old/unfinished data to be used.
        } finally {
        	closeCursor(cursor);
        	closeDatabase(db, false);
        }
        
        // An empty table gives an empty array, but a read failure gives null, so callers must
        // handle both.
        TKUserStats[] retStats = null;
        if (statsList != null) {
	        // copy vector to array:
	        int size = statsList.size();
	        retStats = new TKUserStats[size];
	        for (int i = 0; i < size; i++) {
	            retStats[i] = statsList.elementAt(i);
	        }
        }
        return retStats;
    }

    public byte[] getUserStats(String userName) {
        byte[] retValue = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = this.getReadableDatabase();
            String[] searchCriteria = new String[1];
            searchCriteria[0] = userName;
            String clause = USER_NAME_COLUMN+" = ?";
            // The name is bound as a selection argument, and only the first matching row's blob
            // (column index 1) is returned; no match leaves null.
            c = db.query(USER_STATS_TABLE_NAME, new String[]{USER_NAME_COLUMN, DATA_COLUMN},
                    clause, searchCriteria, null, null, "1");
            if (c.moveToNext()) {
                retValue = c.getBlob(1);
            }
        } catch (Exception ex) {
            TJLog.error(this.getClass(), "getUserStats", ex);
            retValue = null;	// prevent old/unfinished data to be used.
        } finally {
        	closeCursor(c);
        	closeDatabase(db, false);
        }
        return retValue;
    }
    
    protected final static void closeCursor(Cursor cursor) {
    	if (cursor != null) {
    		try {
    			cursor.close();
    		} catch (Exception ex) {
    			TJLog.error(TKSqlLiteDatabase.class, "closeCursor", ex);
    		}
    	}
    }

    /**
     * Each step has its own try, so a failing endTransaction still lets close run, and errors are
     * logged rather than thrown out of finally blocks.
     */
    protected final static void closeDatabase(SQLiteDatabase db, boolean endTransaction) {
    	if (db != null) {
    		try {
    			if (endTransaction) {
    				db.endTransaction();
    			}
    		} catch (Exception ex) {
    			TJLog.error(TKSqlLiteDatabase.class, "closeDatabase.endTransaction", ex);
    		}
    		try {
    			db.close();
    		} catch (Exception ex) {
    			TJLog.error(TKSqlLiteDatabase.class, "closeDatabase", ex);
    		}
    	}
    }
}
