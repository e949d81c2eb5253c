// Stand-in for the Miaozhen ad-monitoring SDK: sends nothing; tracked events are written to the local log.
// The OAID it reports comes from the device's identifier service, which no device here has, so it is "".
package com.miaozhen.sitesdk.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.miaozhen.sitesdk.conf.MzConfig;

import org.json.JSONObject;

public class MzSiteSDK {
    private static MzSiteSDK instance;

    public static synchronized MzSiteSDK getInstance(Context context, MzConfig config, Intent intent, ITestStore store) {
        if (instance == null) {
            instance = new MzSiteSDK();
        }
        return instance;
    }

    public void trackSeniorEvent(JSONObject event) {
        Log.i("MzSiteSDK", "event " + event);
    }

    public String getOaid() {
        return "";
    }
}
