/*
 * Maps _Snapshot objects to rows of the snapshot table and back through the helper _DataBase gives
 * it: getAll reads every row, insert adds one and stores its new id on the object, and deleteAll
 * empties the table.
 */
package com.cyratro.android.framework.snapshot.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the snapshot table.
 */
public class _SnapshotDao {

    static final String TABLE = "snapshot";

    private final SQLiteOpenHelper helper;

    _SnapshotDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Oldest first.
     */
    public List<_Snapshot> getAll() {
        List<_Snapshot> list = new ArrayList<>();
        // Ordering by the AUTOINCREMENT id returns the rows in insert order.
        Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"id", "content", "saveTime", "formatVersion", "screenshot", "ext"},
                null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                _Snapshot snapshot = new _Snapshot();
                snapshot.id = cursor.getInt(0);
                snapshot.content = cursor.getString(1);
                snapshot.saveTime = cursor.getLong(2);
                snapshot.formatVersion = cursor.getInt(3);
                snapshot.screenshot = cursor.getString(4);
                // A NULL ext stays null instead of being read as a blob.
                snapshot.ext = cursor.isNull(5) ? null : cursor.getBlob(5);
                list.add(snapshot);
            }
        } finally {
            // Closed in finally so a failure while reading doesn't leave the cursor open.
            cursor.close();
        }
        return list;
    }

    /**
     * False when the row could not be written.
     */
    public boolean insert(_Snapshot snapshot) {
        ContentValues values = new ContentValues();
        values.put("content", snapshot.content);
        values.put("saveTime", snapshot.saveTime);
        values.put("formatVersion", snapshot.formatVersion);
        values.put("screenshot", snapshot.screenshot);
        values.put("ext", snapshot.ext);
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on failure; the object's id is then left unchanged.
        if (id == -1) {
            return false;
        }
        // The new row id is narrowed to int, the type of _Snapshot.id.
        snapshot.id = (int) id;
        return true;
    }

    public void deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // With AUTOINCREMENT, ids removed here are not handed out again by later inserts.
        db.delete(TABLE, null, null);
    }
}
