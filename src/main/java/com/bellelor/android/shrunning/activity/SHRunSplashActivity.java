/*
 * Times a run from the first button press to the second. While it lasts, the straight-line
 * distance between consecutive GPS fixes is added up and each fix is collected as [latitude,
 * longitude, time] in track. A main-thread handler redraws elapsed time and kilometres once a
 * second. The second press stops the timer and location updates, writes one row to the workout
 * table, sends the broadcast and closes the activity. onDestroy stops the timer and updates too
 * when the activity goes away some other way.
 */
package com.bellelor.android.shrunning.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelor.android.superkfc.services.AddressManager;

import java.util.UUID;

import org.json.JSONArray;

/**
 * K-Run, the running of the home page: records a run (time, and with location access the distance
 * and track from GPS). A finished run is stored as a workout and announced with the broadcast
 * ACTION_SHRUNNING_WORKOUT, on which the home page uploads it.
 */
public class SHRunSplashActivity extends Activity implements LocationListener {
    /** Workout type of a run. */
    private static final int TYPE_RUN = 1;

    /**
     * Bound to the main looper, so tick and its status redraws run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView status;
    private Button button;
    private LocationManager locationManager;
    /**
     * Wall-clock start in milliseconds; 0 means no run has started, which is what the button's
     * click handler tests.
     */
    private long start;
    /**
     * Metres summed over pairs of consecutive fixes.
     */
    private double distance;
    /**
     * The previous fix; null until the first one arrives, so that first fix adds no distance.
     */
    private Location last;
    private final JSONArray track = new JSONArray();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showStatus();
            // Re-posts itself, so the status is redrawn about once a second until stopUpdates
            // removes it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText("K-Run");
        title.setTextSize(28);
        root.addView(title);
        status = new TextView(this);
        root.addView(status);
        button = new Button(this);
        button.setText("开始跑步");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishRun closes the activity and start is never reset, so each activity
                // instance records one run.
                if (start == 0) {
                    startRun();
                } else {
                    finishRun();
                }
            }
        });
        root.addView(button);
        setContentView(root);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean canLocate() {
        return checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void startRun() {
        start = System.currentTimeMillis();
        button.setText("结束跑步");
        // Without fine-location permission the run is still timed, but distance stays 0 and track
        // stays empty.
        if (canLocate() && locationManager != null) {
            try {
                // Fixes come at most every 2000 ms and 5 m apart; registered from the main thread,
                // they arrive on its looper.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 5, this);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        handler.post(tick);
    }

    private void showStatus() {
        // Example: 125000 ms after start gives 125 s, shown as 02:05; minutes keep counting past
        // 59, so 3700 s shows 61:40. A distance of 1234.5 m shows as 1.23.
        long seconds = (System.currentTimeMillis() - start) / 1000;
        status.setText(String.format("%02d:%02d  %.2f 公里", seconds / 60, seconds % 60, distance / 1000));
    }

    /** Stores the run (duration in ms, distance in m, average speed in m/s) and announces it. */
    private void finishRun() {
        // Stopped first so that no fix changes distance or track after the values below are read.
        stopUpdates();
        long duration = System.currentTimeMillis() - start;
        ContentValues values = new ContentValues();
        values.put("id", UUID.randomUUID().toString());
        values.put("type", TYPE_RUN);
        values.put("start", start);
        values.put("duration", duration);
        values.put("distance", distance);
        // The guard stores 0 for a zero duration instead of dividing by zero; e.g. 3000 m in
        // 1200000 ms is 3000 / 1200 = 2.5 m/s.
        values.put("avg", duration > 0 ? distance / (duration / 1000.0) : 0);
        values.put("track", track.toString());
        AddressManager.getInstance().getSMSQLiteOpenHelper(this).getWritableDatabase()
                .insert("workout", null, values);
        // Sent after the insert, so a receiver that reads the workout table finds the new row.
        sendBroadcast(new Intent("ACTION_SHRUNNING_WORKOUT"));
        finish();
    }

    private void stopUpdates() {
        handler.removeCallbacks(tick);
        // removeUpdates is skipped without the permission, matching startRun, which only requests
        // updates with it.
        if (locationManager != null && canLocate()) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (last != null) {
            distance += last.distanceTo(location);
        }
        last = location;
        // put(double) throws for NaN or infinite values; a point that fails partway is still added
        // with the values put before the failure.
        JSONArray point = new JSONArray();
        try {
            point.put(location.getLatitude());
            point.put(location.getLongitude());
            point.put(location.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        track.put(point);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    protected void onDestroy() {
        // Covers leaving the screen without finishing, so neither the ticker nor the listener
        // outlives the activity.
        stopUpdates();
        super.onDestroy();
    }
}
