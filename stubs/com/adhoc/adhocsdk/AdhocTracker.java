// Stand-in for the AdHoc A/B-testing SDK: no experiment is ever assigned, so every flag has the caller's
// default; tracked indicators are written to the local log only.
package com.adhoc.adhocsdk;

import android.util.Log;

public class AdhocTracker {
    public static void track(String indicator, int value) {
        Log.i("AdhocTracker", "track " + indicator + " " + value);
    }

    public static Integer getFlag(String flag, int defaultValue) {
        return defaultValue;
    }

    /** The experiments this device is in: none. */
    public static org.json.JSONObject getCurrentExperiments() {
        return new org.json.JSONObject();
    }
}
