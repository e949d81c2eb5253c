// Stand-in for the device-risk SDK (idss): it collects nothing and reports nothing. The device fingerprint
// (getuuid) is issued by the risk service, which is not here, so it is "".
package com.msec.idss.framework.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class SDKEntry {
    private static final String TAG = "SDKEntry";
    private static SDKEntry instance;

    public static synchronized SDKEntry INSTANCE(Context context) {
        if (instance == null) {
            instance = new SDKEntry();
        }
        return instance;
    }

    public void init(Application application, String url) {
        Log.i(TAG, "init: no risk service (" + url + ")");
    }

    public void start(String scene, Map<String, ?> params) {
    }

    public void startSensorCollector(Application application) {
    }

    public void postSensorBack() {
    }

    public String getuuid() {
        return "";
    }
}
