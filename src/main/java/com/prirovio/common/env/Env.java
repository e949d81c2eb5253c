/*
 * Gives fixed answers to the video SDK's environment queries. Only the context and the app name
 * are live values, and both come from Foundations' application object.
 */
package com.prirovio.common.env;

import android.content.Context;

import com.pelverix.android.foundation.Foundations;

/**
 * 视频 SDK 的运行环境：应用的 Context、标识和名称。本应用没有配置 SDK 的 app id、AppLog 客户端和授权文件，
 * 所以 getAppID、授权目录和文件名为 ""，getAppLogClient 为 null。
 */
public class Env {

    /**
     * 提供设备号的日志客户端。
     */
    public interface AppLogClient {
        String getDeviceID();
    }

    public static Context getApplicationContext() {
        return Foundations.getApp();
    }

    /**
     * Callers always get null here, so anything that reads a device id through this client has to
     * check for null first.
     */
    public static AppLogClient getAppLogClient() {
        return null;
    }

    /**
     * SDK 分配给应用的 id；本应用未配置，为 ""。
     */
    public static String getAppID() {
        return "";
    }

    /**
     * 应用显示名。
     */
    public static String getAppName() {
        Context context = getApplicationContext();
        // Gives "" while no application is available. Otherwise it gives the manifest label,
        // loaded through the package manager and turned into a String.
        return context == null ? "" : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getLicenseDir() {
        return "";
    }

    public static String getLicenseFileName() {
        return "";
    }
}
