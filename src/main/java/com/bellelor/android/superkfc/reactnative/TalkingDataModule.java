/*
 * Bridges React Native calls to the TalkingData agent (TCAgent) for custom events and page timing.
 * Each bridge method first records the call through LoganManager, passing the method name, its
 * arguments as an Object array and the module name, and then resolves that record with an empty
 * result. That logging sits in a try that swallows any Throwable, and only afterwards is the call
 * forwarded to TCAgent, so a logging failure never stops the analytics call. Extra event data
 * arrives as a JSON string and is flattened into a map by toMap.
 */
package com.bellelor.android.superkfc.reactnative;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.LoganManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkingDataModule extends ReactContextBaseJavaModule {
    public TalkingDataModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches these methods under this module name, and the name is also passed to
        // LoganManager as the module tag on every call.
        return "TalkingData";
    }

    @ReactMethod
    public void onEvent(String eventId) {
        try {
            Object[] paras = new Object[1];
            paras[0] = eventId;
            // The method name fills both name arguments of reactMethodExecute. The resolve call
            // that follows, under the same name, closes the record with an empty result.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "onEvent", "onEvent", paras, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("onEvent", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // This call sits outside the try, so an exception here reaches the bridge instead of only
        // being printed.
        TCAgent.onEvent(getCurrentActivity(), eventId);
    }

    @ReactMethod
    public void onEventWithLabel(String eventId, String label) {
        try {
            Object[] paras = new Object[2];
            paras[0] = eventId;
            paras[1] = label;
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "onEventWithLabel", "onEventWithLabel", paras, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("onEventWithLabel", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        TCAgent.onEvent(getCurrentActivity(), eventId, label);
    }

    @ReactMethod
    public void onEventWithExtraData(String eventId, String label, String eventDataJson) {
        try {
            Object[] paras = new Object[3];
            paras[0] = eventId;
            paras[1] = label;
            paras[2] = eventDataJson;
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "onEventWithExtraData", "onEventWithExtraData", paras, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("onEventWithExtraData", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A malformed eventDataJson still sends the event, with the empty map that toMap returns.
        TCAgent.onEvent(getCurrentActivity(), eventId, label, toMap(eventDataJson));
    }

    @ReactMethod
    public void onPageBegin(String pageId) {
        try {
            Object[] paras = new Object[1];
            paras[0] = pageId;
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "onPageBegin", "onPageBegin", paras, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("onPageBegin", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        TCAgent.onPageStart(getCurrentActivity(), pageId);
    }

    @ReactMethod
    public void onPageEnd(String pageId) {
        try {
            Object[] paras = new Object[1];
            paras[0] = pageId;
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "onPageEnd", "onPageEnd", paras, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("onPageEnd", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Unlike onPageBegin, which passes the current activity, this passes the application
        // context.
        TCAgent.onPageEnd(getReactApplicationContext(), pageId);
    }

    /**
     * Copies the top-level keys of a JSON object string into a HashMap, keeping each value as
     * org.json returns it. For {"a":1,"b":"x"} the result is a=Integer 1 and b=String x, and
     * nested objects or arrays stay JSONObject or JSONArray values.
     */
    private Map<String, Object> toMap(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject jo = new JSONObject(json);
            Iterator<String> keys = jo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, jo.get(key));
            }
        } catch (JSONException e) {
            // Invalid JSON throws from the constructor before any put, so the caller gets an empty
            // map, not null.
            e.printStackTrace();
        }
        return map;
    }
}
