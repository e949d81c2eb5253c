/*
 * Supplies the live player's device ID, app ID, app name and license location. Where AppInfo holds
 * a value, that value is preferred; otherwise the getter reads Env from the common SDK when that
 * class can be loaded. The string getters return "" when neither source applies.
 */
package com.ss.videoarch.liveplayer;

import com.prirovio.common.env.Env;
import com.ss.videoarch.liveplayer.log.MyLog;

public class InfoWrapper {

    /**
     * AppInfo.mUploader takes priority; Env's app log client is used only when the uploader is
     * null, and a null client also yields "".
     */
    public static String getDeviceID() {
        if (AppInfo.mUploader != null) {
            return AppInfo.mUploader.getDeviceID();
        } else if (InfoWrapper.isCommonSDKExist()) {
            if (Env.getAppLogClient() != null) {
                return Env.getAppLogClient().getDeviceID();
            }
        }
        return "";
    }

    public static String getAppID() {
        if (InfoWrapper.isSetAppInfo()) {
            return AppInfo.mAppID;
        } else if (InfoWrapper.isCommonSDKExist()) {
            return Env.getAppID();
        }
        return "";
    }

    public static String getAppName() {
        if (InfoWrapper.isSetAppInfo()) {
            return AppInfo.mAppName;
        } else if (InfoWrapper.isCommonSDKExist()) {
            return Env.getAppName();
        }
        return "";
    }

    /**
     * App info counts as set once mAppID is non-null; mAppName is not checked, so getAppName can
     * return a null name.
     */
    public static boolean isSetAppInfo() {
        return AppInfo.mAppID != null;
    }

    public static boolean isCommonSDKExist() {
        try {
            // Probing by name lets callers touch Env only after this returns true; the probe runs
            // again on every call.
            Class.forName("com.prirovio.common.env.Env");
            return true;
        } catch (Exception e) {
            MyLog.i("InfoWrapper", e.getMessage());
            return false;
        }
    }

    public static int getModelID() {
        if (InfoWrapper.isCommonSDKExist()) {
        }
        return 0;
    }

    public static String getLicenseDir() {
        return InfoWrapper.isCommonSDKExist() ? Env.getLicenseDir() : "";
    }

    public static String getLicenseFileName() {
        return InfoWrapper.isCommonSDKExist() ? Env.getLicenseFileName() : "";
    }

}
