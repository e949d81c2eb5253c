/*
 * Reads the app version, build fields and Wi-Fi details from the platform, and converts between dp
 * and px with the screen density. Each lookup that can fail gives "" or false instead of throwing.
 */
package com.pelverix.android.common2.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * 设备信息与尺寸换算。
 */
public class DeviceUtils {

    /**
     * 应用的 versionName，取不到时得 ""。
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details; any failure ends in the "" below.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * dp 转 px，四舍五入。
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 dp，四舍五入。
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding the other way: 28 px at density 2.75 is 10.18, plus 0.5 gives 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static String getMODEL() {
        return Build.MODEL;
    }

    public static String getMANUFACTURER() {
        return Build.MANUFACTURER;
    }

    public static String getVERSIONRELEASE() {
        return Build.VERSION.RELEASE;
    }

    public static String getFINGERPRINT() {
        return Build.FINGERPRINT;
    }

    /**
     * 当前 Wi-Fi 网卡的 MAC 地址；取不到时得 ""（新系统只给出 02:00:00:00:00:00）。
     */
    public static String getMacAddress(Context context) {
        try {
            // Throwable is caught, so any error, such as a refused permission, gives "".
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 当前连接的 Wi-Fi 名称（去掉系统加的引号）；未连接或无权限时得 ""。
     */
    public static String getWiFiSSID(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            // UNKNOWN_SSID is what the platform reports when no network name is available, so it
            // is mapped to "".
            if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
                return "";
            }
            // The length check stops a lone quote character from reaching substring(1, 0), which
            // would throw; "\"home\"" becomes home.
            if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            return ssid;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设备上是否装有包名为 packageName 的应用。
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only whether this throws matters; the returned package info is discarded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
