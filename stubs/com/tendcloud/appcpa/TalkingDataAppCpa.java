// Stand-in for TalkingData's ad-tracking SDK (TalkingDataAppCpa): log-ins and registrations are only
// written to the local log, nothing is sent.
package com.tendcloud.appcpa;

import android.util.Log;

public class TalkingDataAppCpa {
    private static final String TAG = "TalkingDataAppCpa";

    public static void onLogin(String accountId) {
        Log.i(TAG, "login " + accountId);
    }

    public static void onRegister(String accountId) {
        Log.i(TAG, "register " + accountId);
    }
}
