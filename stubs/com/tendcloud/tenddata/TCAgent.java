// Stand-in for the TalkingData analytics SDK (TCAgent): nothing is sent anywhere. Page views and events
// are written to the local log (LOG_ON, the SDK's debug switch, silences only its own notes); the device id
// is a random id made once and kept in the store that init() was given, the session id is made at init().
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class TCAgent {
    private static final String TAG = "TCAgent";
    private static final String KEY_DEVICE_ID = "td_device_id";

    public static boolean LOG_ON = true;

    private static IStoreInterface store;
    private static String deviceId;
    private static String sessionId;

    public static void setAppAnalyticsUrl(Context context, String url) {
        log("analyticsUrl " + url);
    }

    public static synchronized void init(Context context, String appKey, String channel, IStoreInterface storeInterface) {
        store = storeInterface;
        sessionId = UUID.randomUUID().toString();
        log("init " + appKey + " " + channel);
    }

    public static void onResume(Context activity) {
        log("resume " + activity.getClass().getName());
    }

    public static void onPageStart(Context context, String pageName) {
        Log.i(TAG, "pageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.i(TAG, "pageEnd " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, null);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> params) {
        Log.i(TAG, "event " + eventId + (label == null ? "" : " " + label) + (params == null ? "" : " " + params));
    }

    public static synchronized String getDeviceId(Context context) {
        if (deviceId == null && store != null) {
            deviceId = store.getString(context, KEY_DEVICE_ID);
        }
        if (deviceId == null || deviceId.length() == 0) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            if (store != null) {
                store.putString(context, KEY_DEVICE_ID, deviceId);
            }
        }
        return deviceId;
    }

    public static synchronized String getSessionId(Context context) {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    private static void log(String what) {
        if (LOG_ON) {
            Log.i(TAG, what);
        }
    }
}
