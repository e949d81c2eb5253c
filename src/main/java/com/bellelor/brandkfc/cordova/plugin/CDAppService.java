/*
 * Bridges three web-side actions to native lookups: device info, a current or cached location, and
 * the HTTP user agent. execute records each call with LoganCordovaManager, wraps the Cordova
 * callback in the local CallbackContext type, and dispatches by action name; anything else goes to
 * the base class. The location action follows one of two paths. If AMap is initialised, it asks
 * for location permission, takes one AMap fix, and falls back to the last known location.
 * Otherwise it reads a cached string array. Every reply uses status OK, and the outcome is carried
 * in the payload's "type" field.
 */
package com.bellelor.brandkfc.cordova.plugin;

import android.Manifest;
import android.support.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDAppService extends CordovaPlugin {
    /**
     * Action names are compared with equalsIgnoreCase, so "GETDEVICEINFO" or "getdeviceinfo" also
     * selects the device-info handler.
     */
    public static final String COMMAND_getDeviceInfo = "getDeviceInfo";
    public static final String COMMAND_getCachedLocation = "getCachedLocation";
    public static final String COMMAND_getUserAgent = "getUserAgent";

    /**
     * Set only by getCachedLocation. The location and permission listeners read this field when
     * they fire rather than a captured parameter, so a later getCachedLocation call replaces the
     * context that an earlier, still-pending fix will answer.
     */
    private CallbackContext mCallbackContext;

    @Override
    public boolean execute(final String action, final JSONArray args, org.apache.cordova.CallbackContext callbackContext) throws JSONException {
        LogUtils.i("applog", "------CDAppService,action=" + action);
        try {
            // Runs for every action, including unrecognised ones, using the raw Cordova context
            // and the "appService" tag.
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "appService");
            // This local variable shadows the field of the same name; the field only changes when
            // getCachedLocation copies this wrapper into it.
            CallbackContext mCallbackContext = new CallbackContext(callbackContext);
            LogUtils.i("applog", "------web_url," + SmartStorageManager.getProperty("KEY_SYSWEB_URL", cordova.getActivity()));

            if (COMMAND_getDeviceInfo.equalsIgnoreCase(action)) {
                return getDeviceInfo(args, mCallbackContext);
            } else if (COMMAND_getCachedLocation.equalsIgnoreCase(action)) {
                return getCachedLocation(args, mCallbackContext);
            } else if(COMMAND_getUserAgent.equalsIgnoreCase(action)) {
                return getUserAgent(args, mCallbackContext);
            }
        } catch (Exception e) {
            // An exception from logging, wrapping or any handler ends up here, and the call then
            // falls through to the base class instead of returning true.
            e.printStackTrace();
        }
        // Reached for unrecognised actions and after a caught exception; the result is whatever
        // CordovaPlugin's default execute returns.
        return super.execute(action, args, callbackContext);
    }

    //获取设备信息
    private boolean getDeviceInfo(JSONArray acts, CallbackContext mCallbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------getDeviceInfo," + acts.toString());
            try {
                // If getDeviceInfoRN throws, the inner catch swallows it and nothing is sent, yet
                // the method still returns true, so Cordova treats the action as handled.
                JSONObject jsonObject = HomeManager.getInstance().getDeviceInfoRN(cordova.getActivity());
                mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObject));
                LogUtils.i("applog", "------getDeviceInfo," + jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    //获取精准定位级别
    private boolean getCachedLocation(JSONArray acts, final CallbackContext callbackContext) throws JSONException {
        // Stored before any asynchronous work so the listeners below, which read the field, have a
        // context to answer when they fire.
        this.mCallbackContext = callbackContext;
        try {
            //有初始化高德
            boolean b = HomeManager.getInstance().isInitAMapLocation(cordova.getActivity());
            if(b) {
                // The interval argument is 48 * 60 * 60 * 1000L = 172,800,000 ms (48 hours),
                // computed as a long. Coarse and fine location are requested together.
                PermissionsUtil.requestPermission(
                    cordova.getActivity(), 48 * 60 * 60 * 1000L,
                    new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permission) {
                            // The listener is registered before startLocation is called below, so
                            // the first update already has a receiver.
                            LocationNetworkManager.getInstance().initAMapLocation(cordova.getActivity(), new AMapLocationListener() {
                                @Override
                                public void onLocationChanged(AMapLocation aMapLocation) {
                                    //有定位准信息
                                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("lat", aMapLocation.getLatitude());
                                            jsonObject.put("lng", aMapLocation.getLongitude());
                                            jsonObject.put("type", 0);
                                            // For example, a fix at 31.2, 121.4 is sent as
                                            // {"lat":31.2,"lng":121.4,"type":0}; type 0 means
                                            // coordinates are present.
                                            mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObject));
                                            try {
                                                // Called only after the reply is sent and inside its
                                                // own catch, so a failure here cannot undo the reply
                                                // or skip stopLocation.
                                                String[] strings = LocationNetworkManager.getInstance().getAMapLocation(cordova.getActivity(), aMapLocation, 2);
                                            } catch (Throwable throwable) {
                                                throwable.printStackTrace();
                                            }
                                        } catch (Throwable throwable) {
                                            throwable.printStackTrace();
                                        }
                                    } else {
                                        //高德定位失败，取系统做缓存定位
                                        AMapLocation aMapLocation2 = LocationNetworkManager.getInstance().getLastKnownLocation(cordova.getActivity(), 5 * 60 * 1000);
                                        if (aMapLocation2 != null && aMapLocation2.getErrorCode() == 0) {
                                            try {
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("lat", aMapLocation2.getLatitude());
                                                jsonObject.put("lng", aMapLocation2.getLongitude());
                                                jsonObject.put("type", 0);
                                                mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObject));
                                            } catch (Throwable throwable) {
                                                throwable.printStackTrace();
                                            }
                                        } else {
                                            //无定位结果：返回2
                                            mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, getLocationTypeJs(2)));
                                        }
                                    }
                                    //停止
                                    LocationNetworkManager.getInstance().stopLocation();
                                }
                            });
                            LocationNetworkManager.getInstance().startLocation();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permission) {
                            //android无权限：返回1
                            mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, getLocationTypeJs(1)));
                        }
                    },
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                //系统GPS定位
                try {
                    //GPS进行缓存操作
                    String[] locationData = LocationNetworkManager.getInstance().getAMapLocation(cordova.getActivity(), null, 1);
                    // A null array, a non-numeric element or fewer than three elements throws
                    // here; the catch swallows it and this call gets no reply.
                    int errorCode = Integer.valueOf(locationData[0]).intValue();
                    if(errorCode == 0) {
                        Double lat = Double.valueOf(locationData[1]);
                        Double lng = Double.valueOf(locationData[2]);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("lat", lat);
                        jsonObject.put("lng", lng);
                        jsonObject.put("type", 0);
                        mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObject));
                    } else {
                        //无权限且无缓存，返回2
                        mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, getLocationTypeJs(2)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always true: the AMap path answers asynchronously, and every path, including one that
        // caught an exception, counts as handled.
        return true;
    }

    //获取UserAgent
    private boolean getUserAgent(JSONArray acts, CallbackContext mCallbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------getUserAgent,");
            try {
                String str = HomeManager.getInstance().getHttpUserAgent(cordova.getActivity());
                // The user agent is sent as a bare string, not wrapped in JSON.
                mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, str));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds a payload holding only {"type": type}, used for the no-coordinates outcomes 1 and 2.
     */
    private JSONObject getLocationTypeJs(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
        } catch (Throwable t) {
            t.getMessage();
        }
        return jsonObject;
    }
}
