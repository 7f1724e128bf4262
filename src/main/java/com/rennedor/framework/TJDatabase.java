/*
 * Base class for database access that opens a database from the supplied SQLiteOpenHelper on each
 * call, runs one operation and closes it in a finally block. Failures are logged through TJLog and
 * swallowed, so callers see no exception: a failed count returns 0 and a failed delete or replace
 * has no effect. Only delete runs inside an explicit transaction, so it alone passes true to
 * closeDatabase.
 */
package com.rennedor.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class TJDatabase {
	protected Context context;
	protected SQLiteOpenHelper databaseHelper;
	
	protected TJDatabase(Context context, SQLiteOpenHelper databaseHelper) {
		this.context = context;
		this.databaseHelper = databaseHelper;
	}
	
	protected void closeCursor(Cursor cursor) {
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception ex) {
				TJLog.error(this.getClass(), "closeCursor", ex);
			}
		}
	}
	
	/**
	 * When commit is true, endTransaction runs before close; it commits only if
	 * setTransactionSuccessful was reached and otherwise rolls back, so pass true only after
	 * beginTransaction.
	 */
	protected void closeDatabase(SQLiteDatabase database, boolean commit) {
		if (database != null) {
			try {
				if (commit) {
					try {
						database.endTransaction();
					} catch (Exception ex) {
						TJLog.error(this.getClass(), "closeDatabase.endTransaction", ex);
					}
				}

				database.close();
			} catch (Exception ex) {
				TJLog.error(this.getClass(), "closeDatabase", ex);
			}
		}
	}
	
	protected void truncateTable(String tableName) {
    	SQLiteDatabase db = null;
    	
       	try {
	    	db = databaseHelper.getWritableDatabase();  // Writable because we are going to delete records.

			db.delete(tableName, null, null);
		} catch (Exception ex) {
			TJLog.error(this.getClass(), "truncateTable", ex);
		} finally {
			closeDatabase(db, false);
		}
	}
	
	protected int numberOfRecordsInTable(String tableName) {
		SQLiteDatabase db = null;
		Cursor c = null;
		int numberOfRecordsInTable = 0;
		
		try {
	    	db = databaseHelper.getWritableDatabase();

			c = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
			
			// moveToFirst is false for an empty cursor, leaving the count at 0; the cursor is
			// closed before the database in finally.
			if (c.moveToFirst()){
				numberOfRecordsInTable = c.getInt(0);
			}
		} catch (Exception ex) {
			TJLog.error(this.getClass(), "numberOfRecordsInTable", ex);
		} finally {
			closeCursor(c);
			closeDatabase(db, false);
		}

		return numberOfRecordsInTable;
	}
	
	protected void insertOrReplaceRow(String tableName, ContentValues cv) {
		SQLiteDatabase db = null;
	
		try {
	    	db = databaseHelper.getWritableDatabase();

			// replace inserts a row or replaces one that conflicts on a unique key; rowid is -1
			// when SQLite reports an error.
			long rowid = db.replace(tableName, null, cv);

			TJLog.debug("insertOrReplaceRow updated rowid= " + rowid);
		} catch (Exception ex) {
			TJLog.error(this.getClass(), "insertOrReplaceRow", ex);
		} finally {
			closeDatabase(db, false);
		}
	}
	
	protected void delete(String tableName, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = null;
	
		try {
	    	db = databaseHelper.getWritableDatabase();

	    	db.beginTransaction();
			db.delete(tableName, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			TJLog.error(this.getClass(), "delete", ex);
		} finally {
			closeDatabase(db, true);
		}
	}
}
