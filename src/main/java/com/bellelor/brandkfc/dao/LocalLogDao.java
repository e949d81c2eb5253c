/*
 * Stores, lists and deletes LocalLog rows in the LOG table, reading through getReadableDatabase
 * and writing through getWritableDatabase of the LogDatabase passed in.
 */
package com.bellelor.brandkfc.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellelor.brandkfc.persist.LogDatabase;
import com.bellelor.brandkfc.vo.LocalLog;

import java.util.ArrayList;

/**
 * DAO typed to LocalLog: the logs waiting for upload, in LogDatabase's LOG table.
 */
public class LocalLogDao extends AtmobileDao<LocalLog> {

	private final LogDatabase logDatabase;

	public LocalLogDao(LogDatabase logDatabase) {
		this.logDatabase = logDatabase;
	}

	/** Stores the log and returns it with its new id. */
	public LocalLog insert(LocalLog localLog) {
		ContentValues values = new ContentValues();
		// _CLASS records the stored type's class name; findAll does not read it back.
		values.put("_CLASS", LocalLog.class.getName());
		values.put("log_dest", localLog.getLogDest());
		values.put("log_string", localLog.getLogString());
		values.put("log_time", localLog.getLogTime());
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, and that value
		// becomes the log's id.
		localLog.setId(logDatabase.getWritableDatabase().insert("LOG", null, values));
		return localLog;
	}

	/** Every stored log, oldest first. */
	public ArrayList<LocalLog> findAll() {
		ArrayList<LocalLog> localLogs = new ArrayList<LocalLog>();
		Cursor cursor = logDatabase.getReadableDatabase().query("LOG",
				new String[]{"_ID", "log_dest", "log_string", "log_time"}, null, null, null, null, "_ID");
		try {
			while (cursor.moveToNext()) {
				LocalLog localLog = new LocalLog();
				// Column indexes follow the projection order above: 0 _ID, 1 log_dest, 2
				// log_string, 3 log_time.
				localLog.setId(cursor.getLong(0));
				localLog.setLogDest(cursor.getString(1));
				localLog.setLogString(cursor.getString(2));
				localLog.setLogTime(cursor.getLong(3));
				localLogs.add(localLog);
			}
		} finally {
			// Closed in finally so a read error still frees the cursor.
			cursor.close();
		}
		return localLogs;
	}

	public void delete(LocalLog localLog) {
		SQLiteDatabase db = logDatabase.getWritableDatabase();
		// Matches on id only; an id with no row deletes nothing.
		db.delete("LOG", "_ID = ?", new String[]{String.valueOf(localLog.getId())});
	}
}
