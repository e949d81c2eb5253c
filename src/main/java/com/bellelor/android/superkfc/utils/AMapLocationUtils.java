/*
 * Builds a multi-line Chinese text report from an AMapLocation and formats millisecond timestamps
 * as strings. Both methods share one lazily created SimpleDateFormat and are static synchronized,
 * so pattern changes and format calls never interleave across threads. getLocationStr calls
 * formatUTC while already holding the same class lock.
 */
package com.bellelor.android.superkfc.utils;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AMapLocationUtils {
    /**
     * Created by the first formatUTC call and reused after that, with its pattern replaced on
     * every call.
     */
    private static SimpleDateFormat sdf = null;

    /**
     * Returns null for a null location. Otherwise the report opens with a success or failure line
     * chosen by the error code and always ends with the current time as the callback time.
     */
    public static synchronized String getLocationStr(AMapLocation location) {
        if (null == location) {
            return null;
        }
        StringBuffer sb = new StringBuffer();

        // Error code 0 means success; any other code switches to the error code, info and detail
        // lines.
        if (location.getErrorCode() == 0) {
            sb.append("定位成功" + "\n");
            sb.append("定位类型: " + location.getLocationType() + "\n");
            sb.append("经    度    : " + location.getLongitude() + "\n");
            sb.append("纬    度    : " + location.getLatitude() + "\n");
            sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
            sb.append("提供者    : " + location.getProvider() + "\n");

            // GPS fixes add speed, bearing and satellite count; any other provider adds address
            // fields and the fix time instead.
            if (location.getProvider().equalsIgnoreCase(
                    android.location.LocationManager.GPS_PROVIDER)) {
                // 以下信息只有提供者是GPS时才会有
                sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + location.getBearing() + "\n");
                // 获取当前提供定位服务的卫星个数
                sb.append("星    数    : " + location.getSatellites() + "\n");
            } else {
                // 提供者是GPS时是没有以下信息的
                sb.append("国    家    : " + location.getCountry() + "\n");
                sb.append("省            : " + location.getProvince() + "\n");
                sb.append("市            : " + location.getCity() + "\n");
                sb.append("城市编码 : " + location.getCityCode() + "\n");
                sb.append("区            : " + location.getDistrict() + "\n");
                sb.append("区域 码   : " + location.getAdCode() + "\n");
                sb.append("地    址    : " + location.getAddress() + "\n");
                sb.append("兴趣点    : " + location.getPoiName() + "\n");
                // The fix time passes through formatUTC, so a time of 0 or less prints the current
                // time.
                sb.append("定位时间: " + formatUTC(location.getTime(), "yyyy-MM-dd HH:mm:ss:sss") + "\n");
            }
        } else {
            sb.append("定位失败" + "\n");
            sb.append("错误码:" + location.getErrorCode() + "\n");
            sb.append("错误信息:" + location.getErrorInfo() + "\n");
            sb.append("错误描述:" + location.getLocationDetail() + "\n");
        }

        sb.append("回调时间: " + formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss:sss") + "\n");

        return sb.toString();
    }

    /**
     * Formats l milliseconds since the epoch with strPattern under Locale.CHINA. Example:
     * formatUTC(0, null) uses the default pattern and prints the current time.
     */
    public static synchronized String formatUTC(long l, String strPattern) {
        if (TextUtils.isEmpty(strPattern)) {
            strPattern = "yyyy-MM-dd HH:mm:ss";
        }
        // Only the first call hands its pattern to the constructor; later calls swap the pattern
        // on the shared instance.
        if (sdf == null) {
            try {
                sdf = new SimpleDateFormat(strPattern, Locale.CHINA);
            } catch (Throwable e) {
            }
        } else {
            sdf.applyPattern(strPattern);
        }
        l = l <= 0 ? System.currentTimeMillis() : l;
        // If construction threw, sdf stays null, this call returns "NULL", and the next call tries
        // again.
        return sdf == null ? "NULL" : sdf.format(l);
    }
}
