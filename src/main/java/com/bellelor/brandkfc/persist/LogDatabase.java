/*
 * SQLite helper for the local file log.db at schema version 1, creating the LOG table that
 * LocalLogDao reads and writes.
 */
package com.bellelor.brandkfc.persist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogDatabase extends SQLiteOpenHelper {

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Declaring _ID as INTEGER PRIMARY KEY makes SQLite assign ids on insert.
		db.execSQL("CREATE TABLE LOG (_ID INTEGER PRIMARY KEY, _CLASS TEXT, log_dest TEXT, log_string TEXT, log_time INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public LogDatabase(Context context) {
		super(context, "log.db", null, 1);
	}

	protected LogDatabase() {
		super((Context) null, (String) null, 0, (SQLiteDatabase.OpenParams) null);
	}
}
