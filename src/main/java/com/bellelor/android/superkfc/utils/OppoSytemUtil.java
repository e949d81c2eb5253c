package com.bellelor.android.superkfc.utils;

import android.os.Build;

/**
 * The device's brand and model, as the traffic and AI requests report them.
 */
public class OppoSytemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
