package com.pelverix.x23lib;

import android.app.Application;

import com.pelverix.loggerStore.LoggerStore;
import com.pelverix.x23lib.model.DeviceInfo;
import com.pelverix.x23lib.model.EnvType;
import com.pelverix.x23lib.model.SourceType;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The app's event and ad-tracking log. Every record gets the type, the time, the session and
 * who it is about, and goes to LoggerStore, which keeps it on the device and uploads it.
 */
public class X23Lib {

    /** One session per process. */
    private static final String sessionId = UUID.randomUUID().toString();

    private static String appId;
    private static EnvType env;
    private static X23LibConfig config = new X23LibConfig.Builder().build();
    private static String tdId;
    private static String tdSessionId;

    private X23Lib() {
    }

    public static void startWithAppId(Application application, String pAppId, EnvType pEnv, X23LibConfig pConfig) {
        appId = pAppId;
        env = pEnv;
        if (pConfig != null) {
            config = pConfig;
        }
        LoggerStore.init(application);
    }

    public static void setTdID(String pTdId) {
        tdId = pTdId;
    }

    public static void setTdSessionId(String pTdSessionId) {
        tdSessionId = pTdSessionId;
    }

    public static String getSessionid() {
        return sessionId;
    }

    public static DeviceInfo getDeviceInfo() {
        return new DeviceInfo(config.deviceIdentifier);
    }

    public static void writeLog(SourceType sourceType, int type) {
        writeLog(sourceType.toJSONObject(), type);
    }

    /**
     * The caller's fields go into the record under their own names, next to the common ones.
     */
    public static void writeLog(JSONObject data, int type) {
        try {
            JSONObject record = new JSONObject();
            if (data != null) {
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    record.put(key, data.get(key));
                }
            }
            record.put("type", type);
            record.put("ts", System.currentTimeMillis());
            record.put("sessionId", sessionId);
            record.putOpt("appId", appId);
            record.putOpt("env", env == null ? null : env.name());
            record.putOpt("deviceId", config.deviceIdentifier);
            record.putOpt("userId", config.userIdentifier);
            record.putOpt("phoneNo", config.phoneNo);
            record.putOpt("city", config.city);
            record.putOpt("tdId", tdId);
            record.putOpt("tdSessionId", tdSessionId);
            LoggerStore.write(record);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
