/*
 * Exposes app, location and bundle data to React Native as the native module named AppService.
 * Each JS-callable method first records the call with LoganManager, keyed by the promise's
 * toString(), then builds a JSONObject, converts it with JSONTools into a bridge map, resolves the
 * promise and records the result under the same key. Logging calls sit in their own try blocks, so
 * a logging failure neither stops the work nor reaches an outer catch that would reject an already
 * resolved promise. getCachedLocation chooses between a live AMap fix and a stored location
 * depending on HomeManager.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.content.Context;
import android.support.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.codepush.Codepush;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;

import org.json.JSONObject;

public class AppService extends ReactContextBaseJavaModule {
    public Context context;
    /**
     * Starts empty and is replaced by the app id given to the constructor; getBundleInfo maps it
     * to a deployment key and then to bundle information.
     */
    String mAppId = "";

    public AppService(ReactApplicationContext reactContext, String pAppId) {
        super(reactContext);
        context = reactContext;
        mAppId = pAppId;
    }

    /**
     * The returned name is the one under which JS finds this module among the native modules.
     */
    @Override
    public String getName() {
        LogUtils.i("applog", "------AppService,");
        return "AppService";
    }

    @ReactMethod
    public void getDeviceInfo(final Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "getDeviceInfo", new Object[0], getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // If building the device info throws, the exception is caught and the promise is
        // rejected.
        try {
            // getDeviceInfoRN is given the application context stored at construction rather than
            // the current activity.
            JSONObject jsonObject = HomeManager.getInstance().getDeviceInfoRN(context);
            LogUtils.i("applog", "------getDeviceInfo," + jsonObject.toString());
            promise.resolve(JSONTools.getWritableMap(jsonObject));
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonObject);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    @ReactMethod
    public void getHomeData(final Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "getHomeData", new Object[0], getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The home data is the JSON text saved under KEY_HOME in SmartStorageManager; it is parsed
        // and passed to JS with its structure unchanged.
        try {
            // If the stored KEY_HOME value is not a JSON object, the constructor throws. The
            // promise is then rejected.
            String data = SmartStorageManager.getProperty("KEY_HOME", context);
            JSONObject JSON_HOME = new JSONObject(data);
            LogUtils.i("applog", "------getHomeData," + JSON_HOME.toString());
            promise.resolve(JSONTools.getWritableMap(JSON_HOME));
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), JSON_HOME);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    /**
     * Resolves with one of three shapes: {lat, lng, type: 0} for a usable location, {type: 1} when
     * location permission is denied, or {type: 2} when no location could be obtained.
     */
    @ReactMethod
    public void getCachedLocation(final Promise promise) {
        try {
            LogUtils.i("applog", "------getCachedLocation,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "getCachedLocation", new Object[0], getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // When isInitAMapLocation returns true, a fresh AMap fix is requested after a permission
        // check; when false, the location is read through getAMapLocation without starting
        // updates.
        boolean isInit = HomeManager.getInstance().isInitAMapLocation(getCurrentActivity());

        if (isInit) {
            // Both coarse and fine location permissions are requested, and the callback decides
            // whether a fix is attempted or type 1 is returned.
            PermissionsUtil.requestPermission(getCurrentActivity(), 172800000L, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            // The listener is registered before startLocation is called below, so
                            // it is in place when the first update arrives.
                            LocationNetworkManager.getInstance().initAMapLocation(getCurrentActivity(), new AMapLocationListener() {
                                @Override
                                public void onLocationChanged(AMapLocation amapLocation) {
                                    // An error code of 0 marks a successful fix; its coordinates
                                    // are sent with type 0, and the fix is also passed to
                                    // getAMapLocation with the argument 2.
                                    if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                                        try {
                                            JSONObject jS_LOCATION = new JSONObject();
                                            jS_LOCATION.put("lat", amapLocation.getLatitude());
                                            jS_LOCATION.put("lng", amapLocation.getLongitude());
                                            jS_LOCATION.put("type", 0);

                                            promise.resolve(JSONTools.getWritableMap(jS_LOCATION));
                                            try {
                                                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jS_LOCATION);
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                LocationNetworkManager.getInstance().getAMapLocation(getCurrentActivity(), amapLocation, 2);
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            // fall back to a last known location no older than five minutes
                                            amapLocation = LocationNetworkManager.getInstance().getLastKnownLocation(getCurrentActivity(), 300000);
                                            // When the fallback also yields nothing usable, JS
                                            // gets {type: 2} and the result record is logged as
                                            // null.
                                            if (amapLocation == null || amapLocation.getErrorCode() != 0) {
                                                try {
                                                    promise.resolve(JSONTools.getWritableMap(getLocationTypeJs(2)));
                                                    try {
                                                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), null);
                                                    } catch (Throwable e) {
                                                        e.printStackTrace();
                                                    }
                                                } catch (Throwable e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                try {
                                                    JSONObject jS_LOCATION = new JSONObject();
                                                    jS_LOCATION.put("lat", amapLocation.getLatitude());
                                                    jS_LOCATION.put("lng", amapLocation.getLongitude());
                                                    jS_LOCATION.put("type", 0);

                                                    promise.resolve(JSONTools.getWritableMap(jS_LOCATION));
                                                    try {
                                                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jS_LOCATION);
                                                    } catch (Throwable e) {
                                                        e.printStackTrace();
                                                    }
                                                } catch (Throwable e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Updates are stopped after the first callback, whatever its
                                    // outcome, so the promise is answered from that one result.
                                    LocationNetworkManager.getInstance().stopLocation();
                                }
                            });

                            LocationNetworkManager.getInstance().startLocation();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            // A denial still resolves rather than rejects, so JS must check the
                            // type field, here 1 with no coordinates.
                            promise.resolve(JSONTools.getWritableMap(getLocationTypeJs(1)));
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), null);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }, "android.permission.ACCESS_COARSE_LOCATION"
                    , "android.permission.ACCESS_FINE_LOCATION"
            );
        } else {
            try {
                // Called with a null location and the argument 1, getAMapLocation returns a string
                // array read as a status code at index 0 and latitude and longitude at 1 and 2.
                // For example {"0", "31.2", "121.5"} becomes {lat: 31.2, lng: 121.5, type: 0},
                // while any other status yields {type: 2}. Non-numeric text makes the parse throw,
                // which the catch below only prints.
                String[] args = LocationNetworkManager.getInstance().getAMapLocation(getCurrentActivity(), null, 1);
                if (Integer.valueOf(args[0]).intValue() == 0) {

                    double lat = Double.valueOf(args[1]);
                    double lng = Double.valueOf(args[2]);

                    JSONObject jS_LOCATION = new JSONObject();
                    jS_LOCATION.put("lat", lat);
                    jS_LOCATION.put("lng", lng);

                    jS_LOCATION.put("type", 0);
                    promise.resolve(JSONTools.getWritableMap(jS_LOCATION));
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jS_LOCATION);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    promise.resolve(JSONTools.getWritableMap(getLocationTypeJs(2)));
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), null);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void getUserAgent(final Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "getUserAgent", new Object[0], getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // The user agent is read twice, once for the resolved value and once for the log
            // record.
            promise.resolve(HomeManager.getInstance().getHttpUserAgent(getCurrentActivity()));
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), HomeManager.getInstance().getHttpUserAgent(getCurrentActivity()));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getBundleInfo(final Promise promise) {
        try {
            LogUtils.i("applog", "------getBundleInfo,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "getBundleInfo", new Object[0], getName(), mAppId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Stays null when the Codepush lookup throws, which sends the same result as a missing
        // bundle.
        JSONObject bundleinfo = null;
        try {
            // The app id is first turned into its deployment key, and the bundle information for
            // that key is what JS receives.
            bundleinfo = Codepush.getRNBundle(this.context, Codepush.getDeploymentKeyByCode(this.context, mAppId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bundleinfo == null) {
            // With no bundle information JS gets null, while the log records an empty string.
            promise.resolve(null);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            promise.resolve(JSONTools.getWritableMap(bundleinfo));
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), bundleinfo);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds the {type: n} object used for the results without coordinates: 1 for denied
     * permission and 2 for no location.
     */
    private JSONObject getLocationTypeJs(int type) {
        JSONObject jS_LOCATION = new JSONObject();
        try {
            jS_LOCATION.put("type", type);
        } catch (Throwable e) {
            e.getMessage();
        }
        return jS_LOCATION;
    }
}
