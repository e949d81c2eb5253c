/*
 * A Cordova plugin that turns a latitude and longitude from the page into a formatted address
 * using the AMap reverse geocoder. resolveAddr parses the coordinates and stores the callback in
 * mCallbackContext. getAddress captures that callback and starts an asynchronous query. The search
 * listener posts the outcome to geocoderSearchHandler, which answers through resolveOK or
 * resolveERROR. It then clears the stored callback if it still belongs to that request. The
 * callback must be stored before getAddress runs.
 */
package com.bellelor.brandkfc.cordova.plugin;

import android.os.Handler;
import android.os.Message;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bellelor.android.superkfc.utils.GpsUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反地址编码
 *
 */
public class GeoCoder extends CordovaPlugin {
    public final static String COMMAND_RESOLVEADDR = "resolveAddr";
    private CallbackContext mCallbackContext;

    /**
     * Replaced by a new instance on every getAddress call, so it holds only the latest search.
     */
    private GeocodeSearch geocoderSearch;
    private final static int REQ_CODE_SEARCHLIST = 0x3e9;

    @Override
    public boolean execute(String action, JSONArray argsJson, org.apache.cordova.CallbackContext callbackContext) throws JSONException {
        try {
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, argsJson, "yum.geocoder");//打印cordova日志
            CallbackContext context = new CallbackContext(callbackContext);//包装为自定义的Callback
            LogUtils.i("applog", "------web_url," + SmartStorageManager.getProperty("KEY_SYSWEB_URL", cordova.getActivity()));

            if (COMMAND_RESOLVEADDR.equalsIgnoreCase(action)) {
                return resolveAddr(argsJson, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.execute(action, argsJson, callbackContext);
    }

    private boolean resolveAddr(JSONArray argsJson, CallbackContext callbackContext) {
        try {
            // args[0] is a JSON object in string form, such as {"lat":"31.2","lng":"121.4"}.
            // optString gives "" for a missing key, and Double.valueOf("") throws. The catch turns
            // that into an ERROR answer with an empty message.
            JSONObject jsonObject = new JSONObject(argsJson.getString(0));
            Double latJ = Double.valueOf(jsonObject.optString("lat"));
            Double lngJ = Double.valueOf(jsonObject.optString("lng"));

            LatLonPoint latLonPoint = new LatLonPoint(latJ, lngJ);
            // Must be set before getAddress, which reads this field to know which callback the
            // result belongs to.
            this.mCallbackContext = callbackContext;
            getAddress(latLonPoint);
            GpsUtils.remindGPSOpen(cordova.getActivity());
        } catch (Exception e) {
            resolveERROR(callbackContext, "");
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 给Js返回数据
     *
     * @param message 数据
     */
    private void resolveOK(CallbackContext context, String message) {
        // A null context sends nothing. On success the page gets
        // {"content":{"Name":address},"message":"","result":0} with OK status.
        if (context != null) {
            JSONObject json = new JSONObject();
            try {
                JSONObject JSON = new JSONObject();
                JSON.put("Name", message);

                json.put("content", JSON);
                json.put("message", "");
                json.put("result", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            context.sendPluginResult(new PluginResult(PluginResult.Status.OK, json));
        }
    }

    private void resolveERROR(CallbackContext callbackContext, String message) {
        // Sends {"content":"","message":message,"result":-1} with ERROR status. A null context
        // sends nothing.
        if (callbackContext != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("content", "");
                json.put("message", message);
                json.put("result", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, json));
        }
    }

    /**
     * Built without a Looper argument, so it is bound to the Looper of the thread that creates
     * this plugin. Answers are sent from there, not from inside the search listener.
     */
    private Handler geocoderSearchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // On success, obj is the two-element array {callback, result} built in the
                    // search listener.
                    Object[] data = (Object[]) msg.obj;
                    CallbackContext okContext = (CallbackContext) data[0];
                    RegeocodeResult regeocodeResult = (RegeocodeResult) data[1];
                    if (okContext != null) {
                        resolveOK(okContext, regeocodeResult.getRegeocodeAddress().getFormatAddress());
                        // Cleared only when the field still holds this request's callback, so a
                        // newer request started in the meantime keeps its own.
                        if (mCallbackContext == okContext) {
                            mCallbackContext = null;
                        }
                    }
                    LogUtils.i("applog", "------aMapLocationHandler,逆地理编码成功:" + regeocodeResult.getRegeocodeAddress().getFormatAddress());
                    break;
                // The failure code must match the what value set in the search listener. For this
                // code, obj is the callback alone.
                case 100000:
                    CallbackContext errorContext = (CallbackContext) msg.obj;
                    if (errorContext != null) {
                        resolveERROR(errorContext, "the address is unknown");
                        if (mCallbackContext == errorContext) {
                            mCallbackContext = null;
                        }
                    }
                    LogUtils.i("applog", "------aMapLocationHandler,定位失败:");
                    break;
            }
        }
    };

    /**
     * 响应逆地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // Captured now so the answer reaches this request's callback even if a later call
        // overwrites mCallbackContext before the search completes.
        final CallbackContext requestContext = mCallbackContext;
        geocoderSearch = new GeocodeSearch(cordova.getActivity());

        // 200 is the search radius noted alongside, and GeocodeSearch.AMAP gives the coordinate
        // type of the point.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 范围为200米,纬度值在前，经度值在后
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // Success requires rCode 0 and a non-null result, address and formatted address.
                // Anything else, including a null result, is posted as the failure message.
                if (rCode == 0 && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                    // 逆地理编码成功
                    Message locMsg = new Message();
                    locMsg.what = 0;
                    locMsg.obj = new Object[]{requestContext, regeocodeResult};
                    geocoderSearchHandler.sendMessage(locMsg);
                } else {
                    // 定位失败
                    Message locMsg = new Message();
                    locMsg.what = 100000;
                    locMsg.obj = requestContext;
                    geocoderSearchHandler.sendMessage(locMsg);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            }
        });
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

}
