/*
 * Keeps one process-wide _DataBase and, lazily, one _SnapshotDao over an SQLiteOpenHelper that
 * creates the snapshot table on first open. The context given to the first getSnapshotDao call is
 * the one used.
 */
package com.cyratro.android.framework.snapshot.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The snapshot database of the app, opened once.
 */
public class _DataBase {

    private static final String NAME = "cyratro_snapshot.db";
    private static final int VERSION = 1;

    /**
     * volatile keeps the double-checked getInstance from handing out a half-built instance.
     */
    private static volatile _DataBase dataBase;
    private _SnapshotDao snapshotDao;

    private _DataBase() {
    }

    public static _DataBase getInstance() {
        if (dataBase == null) {
            synchronized (_DataBase.class) {
                if (dataBase == null) {
                    dataBase = new _DataBase();
                }
            }
        }
        return dataBase;
    }

    public synchronized _SnapshotDao getSnapshotDao(Context context) {
        if (snapshotDao == null) {
            // The application context is kept, not the caller's, so no activity stays referenced;
            // later calls ignore their context.
            snapshotDao = new _SnapshotDao(new SQLiteOpenHelper(context.getApplicationContext(), NAME, null, VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Runs only when the database file does not exist yet; the columns match those
                    // _SnapshotDao reads and writes.
                    db.execSQL("CREATE TABLE " + _SnapshotDao.TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " content TEXT, saveTime INTEGER, formatVersion INTEGER, screenshot TEXT, ext BLOB)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            });
        }
        return snapshotDao;
    }
}
