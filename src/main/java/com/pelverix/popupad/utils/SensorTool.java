package com.pelverix.popupad.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * The shake sensor of the shake-to-win popups. One listener at a time: setting a new one
 * removes the old one.
 */
public class SensorTool {

    public interface ShakeListener {
        void onShake();
    }

    /** A shake counts once per this many milliseconds, however long the phone is shaken. */
    private static final long SHAKE_INTERVAL = 1000;

    private static SensorManager sensorManager;
    private static SensorEventListener sensorListener;

    private SensorTool() {
    }

    /**
     * @param threshold acceleration in m/s² along any axis, gravity included, that counts as a
     *                  shake
     */
    public static void SetShakeListener(Context context, final int threshold, final ShakeListener listener) {
        RemoveShakeListener();
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            return;
        }
        sensorListener = new SensorEventListener() {
            private long lastShake = 0;

            @Override
            public void onSensorChanged(SensorEvent event) {
                float x = Math.abs(event.values[0]);
                float y = Math.abs(event.values[1]);
                float z = Math.abs(event.values[2]);
                long now = SystemClock.elapsedRealtime();
                if ((x > threshold || y > threshold || z > threshold) && now - lastShake > SHAKE_INTERVAL) {
                    lastShake = now;
                    listener.onShake();
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public static void RemoveShakeListener() {
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        sensorListener = null;
    }
}
