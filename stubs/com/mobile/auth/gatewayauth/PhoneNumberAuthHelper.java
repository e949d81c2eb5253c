// Stand-in for the carrier-gateway one-click login SDK: there is no carrier gateway here, so the
// environment check fails, no masked number is ever found and every token request fails ("no user").
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.util.Log;

public class PhoneNumberAuthHelper {
    private static final String TAG = "PhoneNumberAuthHelper";
    private static final String UNAVAILABLE = "one-click login is not available: no carrier gateway";
    private static PhoneNumberAuthHelper instance;

    private final Reporter reporter = new Reporter();

    /** The SDK's log switch. */
    public static class Reporter {
        private boolean loggerEnable;

        public void setLoggerEnable(boolean enable) {
            loggerEnable = enable;
        }
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
    }

    public boolean checkEnvAvailable() {
        return false;
    }

    public void getLoginMaskPhone(int timeoutMillis, OnLoginPhoneListener listener) {
        log("getLoginMaskPhone");
        listener.onGetFailed(UNAVAILABLE);
    }

    public void getLoginToken(int timeoutMillis, TokenResultListener listener) {
        log("getLoginToken");
        listener.onTokenFailed("{\"code\":\"-1\",\"msg\":\"" + UNAVAILABLE + "\"}");
    }

    private void log(String what) {
        if (reporter.loggerEnable) {
            Log.i(TAG, what + ": " + UNAVAILABLE);
        }
    }
}
