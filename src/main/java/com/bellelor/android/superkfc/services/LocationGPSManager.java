/*
 * Hands a device location to IObject callbacks. getLocation first looks for a recent enough cached
 * fix and answers at once; otherwise it queues the callback, posts a per-callback timeout to
 * handler_location and asks every enabled provider for updates. The first fix answers every queued
 * callback, stops updates and cancels all timeouts. A timeout answers only its own callback with
 * null and stops updates once the queue is empty. The queue, the location manager and the handler
 * are shared by all callers of the singleton.
 */
package com.bellelor.android.superkfc.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelverix.android.common2.IObject;

import java.util.ArrayList;
import java.util.List;

public class LocationGPSManager {
    private static LocationGPSManager locationSdkManager;

    public static synchronized LocationGPSManager getInstance() {
        if (locationSdkManager == null) {
            locationSdkManager = new LocationGPSManager();
        }
        return locationSdkManager;
    }

    /**
     * Set by each live request and read by the listener and the timeout path to stop updates.
     */
    LocationManager mLocationManager;

    /**
     * Returns the cached fix of the first enabled provider, in provider order, whose time plus
     * diff is still in the future. For example, with diff 60000 a fix taken 30 s ago is returned
     * and one taken 90 s ago is skipped.
     */
    private Location getLastKnownLocation(Context context, int diff) {
        try {
            //获取位置管理服务
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            //返回所有用来获取位置信息的提供器
            List<String> providers = locationManager.getProviders(true);
            for (String provider : providers) {
                //获取最后一次的位置信息
                Location l = locationManager.getLastKnownLocation(provider);
                if (l == null) {
                    //当前位置信息不可用，跳过执行下面的代码，进行下一次循环
                    continue;
                }
                long gap = System.currentTimeMillis();
                long gpsTime = l.getTime();
                //位置仍在有效期内则直接返回
                if ((l.getTime() + diff) > System.currentTimeMillis()) {
                    return l;
                }
            }
        } catch (Throwable e) {
            // A missing location permission or any other throw is printed and reads as no cached
            // fix.
            e.printStackTrace();
        }
        //没有有效的位置信息
        return null;
    }

    /**
     * Built with no Looper, so it runs on the Looper of the thread that first creates the
     * singleton, and timeouts with their null callbacks arrive there.
     */
    private Handler handler_location = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        try {
                            for (IObject iObject : mIObject) {
                                // The key is the callback's toString, matched against each queued
                                // callback's toString.
                                String key = (String) msg.obj;
                                if (key.equals(iObject.toString())) {
                                    // Null tells the caller the wait timed out without a fix.
                                    iObject.callback(null);
                                    mIObject.remove(iObject);
                                    if (mIObject.size() == 0) {
                                        if (mLocationManager != null)
                                            mLocationManager.removeUpdates(locationListener);
                                    }
                                    // Returning right after the removal avoids continuing the loop
                                    // over the changed list.
                                    return;
                                }
                            }
                            // No match means a fix already answered this callback, so updates stop
                            // only if nobody else is waiting.
                            if (mIObject.size() == 0) {
                                if (mLocationManager != null)
                                    mLocationManager.removeUpdates(locationListener);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    private void getLocation(Context context, int time, final IObject iObject) {
        try {
            // The timeout is scheduled before updates are requested. Whichever comes first, fix or
            // timeout, answers the callback; a fix also cancels the pending timeouts.
            mIObject.add(iObject);
            Message message = new Message();
            message.what = 0;
            message.obj = iObject.toString();
            // time is the wait in milliseconds before this callback is answered with null.
            handler_location.sendMessageDelayed(message, time);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> providerList = mLocationManager.getProviders(true);
            for (String name : providerList) {
                // Minimum 100 ms and 0.001 m between updates, so in practice the first fix any
                // provider reports is delivered.
                mLocationManager.requestLocationUpdates(name, 100, 0.001f, locationListener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    List<IObject> mIObject = new ArrayList<>();

    LocationListener locationListener = new LocationListener() {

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
        public void onLocationChanged(Location location) {
            if (location != null) {
                try {
                    if (mLocationManager != null) {
                        mLocationManager.removeUpdates(locationListener);
                    }
                    // Removes every pending timeout, since all waiting callbacks are answered
                    // below.
                    handler_location.removeMessages(0);

                    for (IObject iObject : mIObject) {
                        iObject.callback(location);
                    }
                    // Cleared after the loop rather than during it, so every queued callback is
                    // reached.
                    mIObject.clear();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public void getLocation(Context context, int time, int tiemOutTime, final IObject iObject) {
        try {
            // time is the freshness window for a cached fix and tiemOutTime the wait for a live
            // one. A cached hit calls back on the caller's thread before this method returns.
            Location last_location = getLastKnownLocation(context, time);
            if (last_location != null) {
                iObject.callback(last_location);
            } else {
                getLocation(context, tiemOutTime, iObject);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
