/*
 * Registers as an accelerometer listener and keeps only the latest reading as text "x|y|z". The
 * isStart flag makes repeated start or stop calls no-ops, and stopping clears the reading, so
 * getSensor returns "" until the next event after a restart.
 */
package com.welbetra;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorUtils implements SensorEventListener {

	private Context cxt;
	private Sensor mSensorAccelerometer;
	private SensorManager sManager;
    private String sensorData;
    /**
     * Guards registration so the listener is registered at most once and unregistered only while
     * registered.
     */
    private boolean isStart;
	
    public SensorUtils(Context context){
        cxt = context;
    	sensorData = "";
        isStart = false;
    }

    public String getSensor(){
        return sensorData;
    }

    public void onStartSensor() {
        if (isStart == false) {
            isStart = true;
            sManager = (SensorManager) cxt.getSystemService(cxt.SENSOR_SERVICE);
            mSensorAccelerometer = sManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sManager.registerListener(this, mSensorAccelerometer,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

	public void onStopSensor() {
        if (isStart == true) {
            isStart = false;
            sManager.unregisterListener(this);
            // Clearing here means a stale reading cannot be returned after a restart.
            sensorData = "";
        }
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}



	@Override
	public void onSensorChanged(SensorEvent event) {
            SensorEvent sensorEvent = event;
            // Axis values are joined with "|", for example 0.12, 9.81 and 0.03 give
            // "0.12|9.81|0.03"; each event overwrites the previous reading.
            sensorData = Float.valueOf(sensorEvent.values[0]).toString() + "|" +
                    Float.valueOf(sensorEvent.values[1]).toString() + "|" +
                    Float.valueOf(sensorEvent.values[2]).toString();
	}

}
