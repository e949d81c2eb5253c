package com.bellelor.android.superkfc.utils;

import android.content.Context;

/**
 * The app's own package information.
 */
public class PackageUtil {

    /**
     * The installed version name, or "" when it can't be read.
     */
    public static String getLocalVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
}
