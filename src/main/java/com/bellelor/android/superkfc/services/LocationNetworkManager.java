/*
 * Merges two location sources behind one AMapLocationListener and keeps the last good fix in
 * persistent storage. initAMapLocation replaces any earlier set-up, then startLocation and
 * stopLocation switch both sources on and off. Fixes from the platform service are converted, so
 * the listener sees one type. getAMapLocation is where fixes are written and read back, and
 * getLastKnownLocation reads recent cached platform fixes without starting either source.
 */
package com.bellelor.android.superkfc.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bellelor.android.superkfc.utils.GpsUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import java.util.List;

/**
 * The current location. initAMapLocation names the listener; between startLocation and
 * stopLocation it hears each fix of the AMap client (with the address parts) and each fix of
 * Android's own location service (coordinates only), as an AMapLocation with error code 0, or the
 * AMap client's error. getAMapLocation keeps the last good fix and hands it out as
 * [status ("0" when a fix is kept, else "1"), latitude, longitude, city, province, district,
 * city code, area code, street, address].
 */
public class LocationNetworkManager {

    private static LocationNetworkManager locationNetworkManager;

    /**
     * Lazily created on first call; synchronized so concurrent first calls share one instance.
     */
    public static synchronized LocationNetworkManager getInstance() {
        if (locationNetworkManager == null) {
            locationNetworkManager = new LocationNetworkManager();
        }
        return locationNetworkManager;
    }

    /**
     * Milliseconds between updates, for both the AMap client and each platform provider.
     */
    private static final long INTERVAL = 2000;
    /**
     * Index 0 is null so that each key lines up with its slot in getAMapLocation's result, where
     * slot 0 holds the status.
     */
    private static final String[] KEYS = {null, "KEY_LOCATION_LATITUDE", "KEY_LOCATION_LONGITUDE",
            "KEY_LOCATION_CITY", "KEY_LOCATION_PROVINCE", "KEY_LOCATION_DISTRICT", "KEY_LOCATION_CITYCODE",
            "KEY_LOCATION_ADCODE", "KEY_LOCATION_STREET", "KEY_LOCATION_ADDRESS"};
    /**
     * Set to the wall-clock time whenever a good fix is stored.
     */
    private static final String KEY_TIME = "KEY_LOCATION_getTime";

    private AMapLocationClient locationClient;
    private AMapLocationListener locationListener;
    private LocationManager locationManager;

    /**
     * Registered with each enabled platform provider; it forwards to the current listener, so
     * fixes that arrive after destroyLocation has cleared the listener are dropped.
     */
    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null && locationListener != null) {
                locationListener.onLocationChanged(toAMapLocation(location));
            }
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
    };

    public void initAMapLocation(Context context, AMapLocationListener listener) {
        // Stops and drops any earlier client and listener, so only one set of registrations exists
        // at a time.
        destroyLocation();
        // The application context keeps the client and the service from holding on to the caller's
        // activity.
        Context appContext = context.getApplicationContext();
        locationListener = listener;
        // Fetched outside the try, so the platform source stays available when the AMap client
        // fails to build.
        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            option.setInterval(INTERVAL);
            option.setHttpTimeOut(20000);
            locationClient = new AMapLocationClient(appContext);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // Reads the field on each fix rather than capturing listener, so clearing it
                    // in destroyLocation stops forwarding.
                    if (locationListener != null) {
                        locationListener.onLocationChanged(aMapLocation);
                    }
                }
            });
        } catch (Throwable e) {
            // without the AMap client the fixes come from Android's location service alone
            e.printStackTrace();
            locationClient = null;
        }
    }

    public void startLocation() {
        try {
            // Each source has its own try, so a failure of one still lets the other start.
            if (locationClient != null) {
                locationClient.startLocation();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (locationManager != null) {
                // Only providers enabled at this moment are registered. A minimum distance of 0
                // lets every fix at the interval through, and the main looper lets this run from a
                // thread without its own looper.
                for (String provider : locationManager.getProviders(true)) {
                    locationManager.requestLocationUpdates(provider, INTERVAL, 0f, systemListener, Looper.getMainLooper());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void stopLocation() {
        try {
            if (locationClient != null) {
                locationClient.stopLocation();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (locationManager != null) {
                // One call unregisters systemListener from every provider it was registered with.
                locationManager.removeUpdates(systemListener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void destroyLocation() {
        stopLocation();
        try {
            if (locationClient != null) {
                locationClient.onDestroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // locationManager is kept, but with no listener set any platform fixes are ignored.
        locationClient = null;
        locationListener = null;
    }

    /**
     * The newest fix of Android's location service that is at most maxAge milliseconds old, or
     * null.
     */
    public AMapLocation getLastKnownLocation(Context context, long maxAge) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            List<String> providers = manager.getProviders(true);
            for (String provider : providers) {
                Location location = manager.getLastKnownLocation(provider);
                // Example with maxAge 60000: a fix 30000 ms old is kept and one 90000 ms old is
                // skipped; among the kept fixes the one with the latest time wins.
                if (location != null && System.currentTimeMillis() - location.getTime() <= maxAge
                        && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best == null ? null : toAMapLocation(best);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isLocServiceEnable(Context context) {
        return GpsUtils.isGPSOpen(context);
    }

    /**
     * type 2 keeps location when it is a good fix, then (like type 1) returns the fix kept.
     */
    public String[] getAMapLocation(Context context, AMapLocation location, int type) {
        try {
            // A fix is stored only for type 2, with error code 0, and when it is not exactly 0 in
            // both coordinates; e.g. latitude 0 with longitude 121 is still stored.
            if (type == 2 && location != null && location.getErrorCode() == 0
                    && (location.getLatitude() != 0 || location.getLongitude() != 0)) {
                String[] values = {null, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                        location.getCity(), location.getProvince(), location.getDistrict(), location.getCityCode(),
                        location.getAdCode(), location.getStreet(), location.getAddress()};
                for (int i = 1; i < KEYS.length; i++) {
                    // a fix without address parts keeps the parts of the fix before
                    if (i <= 2 || StringUtils.isNotEmpty(values[i])) {
                        SmartStorageManager.setProperty(KEYS[i], values[i], context);
                    }
                }
                SmartStorageManager.setProperty(KEY_TIME, String.valueOf(System.currentTimeMillis()), context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The result is always read back from storage, so any type returns the last stored fix,
        // even when the fix just passed was rejected.
        String[] result = new String[KEYS.length];
        for (int i = 1; i < KEYS.length; i++) {
            result[i] = SmartStorageManager.getProperty(KEYS[i], context);
        }
        // Status 0 needs both stored coordinates to be non-empty; before any fix is stored it is
        // 1, and the other slots hold whatever getProperty returns for unset keys.
        result[0] = StringUtils.isNotEmpty(result[1]) && StringUtils.isNotEmpty(result[2]) ? "0" : "1";
        LogUtils.i("applog", "------getAMapLocation," + type + "," + result[0] + "," + result[1] + "," + result[2] + "," + result[3]);
        return result;
    }

    private static AMapLocation toAMapLocation(Location location) {
        AMapLocation aMapLocation = new AMapLocation(location);
        // Marked successful so that getAMapLocation accepts converted platform fixes; their
        // address parts are unset, so the stored address parts are kept.
        aMapLocation.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        return aMapLocation;
    }
}
