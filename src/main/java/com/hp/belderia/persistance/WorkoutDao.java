/*
 * Maps rows of the workouts table to Workout objects through the helper's databases; findAll reads
 * every row and delete removes one by id.
 */
package com.hp.belderia.persistance;

import android.database.Cursor;

import com.hp.belderia.vo.Workout;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and removes the stored workouts, oldest start first.
 */
public class WorkoutDao {

    static final String TABLE = "workout";

    private final SMSQLiteOpenHelper mHelper;

    public WorkoutDao(SMSQLiteOpenHelper helper) {
        this.mHelper = helper;
    }

    public List<Workout> findAll() {
        List<Workout> workouts = new ArrayList<Workout>();
        // With no selection every row is read; the columns are listed in the order the getters
        // below read them, by index 0 to 6, and rows are sorted by start ascending.
        Cursor c = mHelper.getReadableDatabase().query(TABLE,
                new String[] { "id", "type", "start", "duration", "distance", "avg", "track" },
                null, null, null, null, "start");
        try {
            while (c.moveToNext()) {
                Workout w = new Workout();
                w.setId(c.getString(0));
                w.setType(c.getInt(1));
                w.setStart(c.getLong(2));
                w.setDuration(c.getLong(3));
                w.setDistance(c.getDouble(4));
                w.setAvg(c.getDouble(5));
                w.setTrack(c.getString(6));
                workouts.add(w);
            }
        } finally {
            // The cursor is closed even when a getter throws.
            c.close();
        }
        return workouts;
    }

    public void delete(String id) {
        // The id is a bound argument; an id with no row deletes nothing.
        mHelper.getWritableDatabase().delete(TABLE, "id = ?", new String[] { id });
    }
}
