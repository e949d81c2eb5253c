/*
 * Lets React Native JavaScript read, write and delete JSON objects held by DataPreload under this
 * module's app id and a caller-chosen key. Values are stored as JSON text: setData serialises the
 * incoming ReadableMap, while getData and removeData parse the stored text back into a JSONObject
 * and hand it to JavaScript as a WritableMap. A failure while reading, parsing or storing resolves
 * the promise with null instead of rejecting it.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.pelverix.android.datapreload.DataPreload;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

public class PreLoadDataService extends ReactContextBaseJavaModule {
    public Context mcontext;

    /**
     * App id passed to every DataPreload call, so each module instance reads and writes under the
     * id given to its constructor.
     */
    String mAppId = "";

    public PreLoadDataService(ReactApplicationContext reactContext,String appId) {
        super(reactContext);
        this.mcontext = reactContext;

        mAppId=appId;
    }

    @Override
    public String getName() {
        LogUtils.i("applog", "------PreLoadDataService,");
        return "PreLoadDataService";
    }

    /**
     * 获取预置数据
     *
     * @param key
     */
    @ReactMethod
    public void getData(String key, final Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "getData", new Object[]{key}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // A missing key resolves null; stored text that is not a JSON object makes new
            // JSONObject throw, which the outer catch also turns into null. For example, stored
            // {"n":1} resolves to a map with n = 1.
            String preData = DataPreload.getRNData(getCurrentActivity(),mAppId, key);
            if (preData == null) {
                promise.resolve(null);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                JSONObject jsonObject = new JSONObject(preData);
                promise.resolve(JSONTools.getWritableMap(jsonObject));
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            promise.resolve(null);
        }
    }

    /**
     * 设置预置数据
     *
     * @param key
     * @param value
     */
    @ReactMethod
    public void setData(String key, ReadableMap value, final Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "setData", "setData", new Object[]{key, ""}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = JSONTools.toJSONObject(value);
            // The promise resolves with a map rebuilt from the converted JSONObject, not read back
            // from DataPreload; LoganManager receives the key with an empty string in place of the
            // value, and "setData" as the call id.
            DataPreload.setRNData(getCurrentActivity(),mAppId, key, jsonObject.toString());
            promise.resolve(JSONTools.getWritableMap(jsonObject));
            try {
                LoganManager.getInstance().resolveReactMethodExecute("setData", jsonObject);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            promise.resolve(null);
        }
    }

    /**
     * 删除预置数据
     *
     * @param key
     */
    @ReactMethod
    public void removeData(String key, final Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "removeData", "removeData", new Object[]{key}, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("removeData", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The current value is read and returned before deletion, so the promise resolves with the
        // removed object, or null if none existed or it did not parse.
        try {
            String preData = DataPreload.getRNData(getCurrentActivity(),mAppId, key);
            if (preData == null) {
                promise.resolve(null);
            } else {
                JSONObject jsonObject = new JSONObject(preData);
                promise.resolve(JSONTools.getWritableMap(jsonObject));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            promise.resolve(null);
        }
        // Deletion sits in its own try after the read, so it still runs when reading or parsing
        // the old value fails.
        try {
            DataPreload.removeRNData(getCurrentActivity(),mAppId, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
