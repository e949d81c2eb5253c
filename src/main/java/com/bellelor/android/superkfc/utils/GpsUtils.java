package com.bellelor.android.superkfc.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Whether the device's location service is on, and a prompt that leads to its settings.
 */
public class GpsUtils {

    /**
     * True when the GPS or the network provider is enabled.
     */
    public static boolean isGPSOpen(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager != null
                    && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * With the location service off, asks the user to open it; the positive button opens the
     * system's location settings. Nothing is shown when it is on or the activity is finishing.
     */
    public static void remindGPSOpen(final Activity activity) {
        try {
            if (activity == null || activity.isFinishing() || isGPSOpen(activity)) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle("定位服务未开启")
                    .setMessage("请在系统设置中开启定位服务，以便获取您所在的位置")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
