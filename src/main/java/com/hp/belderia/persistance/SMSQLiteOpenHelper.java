/*
 * Creates the workouts table, named by WorkoutDao.TABLE, and rebuilds it when the version number
 * given to the constructor rises.
 */
package com.hp.belderia.persistance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The framework's database; it holds the workouts table that WorkoutDao reads.
 */
public class SMSQLiteOpenHelper extends SQLiteOpenHelper {

    public SMSQLiteOpenHelper(Context context, String name, int version) {
        // The null argument selects the default cursor factory.
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + WorkoutDao.TABLE + " (id TEXT PRIMARY KEY, type INTEGER,"
                + " start INTEGER, duration INTEGER, distance REAL, avg REAL, track TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps no rows: the table is dropped and onCreate recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + WorkoutDao.TABLE);
        onCreate(db);
    }
}
