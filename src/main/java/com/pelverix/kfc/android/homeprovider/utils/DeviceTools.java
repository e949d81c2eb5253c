/*
 * Decides whether the installed app's version name matches a version rule, and compares dotted
 * numeric version strings. isVersionIn reads the version through getVersionName, then picks a rule
 * form by the first marker found, checked in this order: comma list, trailing "+" lower bound,
 * trailing "-" upper bound, else exact match. The bound forms use compareVersion.
 */
package com.pelverix.kfc.android.homeprovider.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelverix.android.common2.lang.StringUtils;

public class DeviceTools {

    /*
     *  1.（单选）appver 1.0.0
     *  2.（多选）appver 1.0.0,1.1.0,1.2.0
     *  3.（版本以上）appver 1.0.0+
     *  4.（版本以下）appver 1.1.0-
     *
     * */
    public static boolean isVersionIn(Context mContext, String appVer) {
        try {
            String version = getVersionName(mContext);
            if(StringUtils.isNotEmpty(appVer)) {
                // The comma is tested first, so in "1.0.0+,1.1.0" each item is compared literally
                // and "+" does not act as a bound.
                if (appVer.contains(",")) {
                    String[] appVers = appVer.split(",");
                    for (int i = 0; i < appVers.length; i++) {
                        // Items are matched by exact string equality, so a space after a comma
                        // keeps that item from matching.
                        if (version.equals(appVers[i])) {
                            return true;
                        }
                    }
                } else if (appVer.contains("+")) {
                    //版本以上
                    appVer = appVer.replace("+", "");
                    // All "+" signs are stripped, then the installed version must be equal or
                    // newer: rule "1.0.0+" on version 1.2.0 compares to 1, giving true.
                    if (DeviceTools.compareVersion(version, appVer) == 0 || DeviceTools.compareVersion(version, appVer) == 1) {
                        return true;
                    }
                } else if (appVer.contains("-")) {
                    //版本以下
                    appVer = appVer.replace("-", "");
                    // All "-" signs are stripped, then the installed version must be equal or
                    // older: rule "1.1.0-" on version 1.0.9 compares to -1, giving true.
                    if (DeviceTools.compareVersion(version, appVer) == 0 || DeviceTools.compareVersion(version, appVer) == -1) {
                        return true;
                    }
                } else {
                    //单版本
                    if (version.equals(appVer)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 方法描述：getVersionName方法,获取版本名称
     *
     * @return String
     */
    public static String getVersionName(Context mContext)
    {
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);

            return pi.versionName;
        }catch (Exception e){
            e.printStackTrace();
            // An empty name makes compareVersion return -1, so a "-" rule then matches and a "+"
            // rule does not.
            return "";
        }
    }

    /**
     * Returns 1, 0 or -1 when version1 is newer, equal or older, comparing dot-separated integer
     * segments from left to right.
     */
    public static int compareVersion(String version1, String version2) {
        try {
            if (StringUtils.isEmpty(version1)){
                // An empty version1 ranks as older, whatever version2 is.
                return -1;
            }else if (version1.equals(version2)) {
                return 0;
            }else {
                int result = 0;

                String[] versionArr1 = version1.split("\\.");
                String[] versionArr2 = version2.split("\\.");
                //注意此处为正则匹配，不能用.；
                int minLen = Math.min(versionArr1.length, versionArr2.length);//取最小长度值
                int diff = 0;
                int i ;
                for (i = 0; i < minLen; i++) {//逐段比较
                    // Segments are parsed as integers, so "1.10" is newer than "1.9"; a
                    // non-numeric segment throws and the method returns -1.
                    diff = Integer.parseInt(versionArr1[i]) - Integer.parseInt(versionArr2[i]);
                    if (diff != 0) {
                        break;
                    }
                }
                // When the shared segments are equal, extra zero segments don't count: "1.0.0"
                // against "1.0" gives 0, while "1.0.1" against "1.0" gives 1.
                if (diff == 0) {//如果前面各段相同，比较多余的段
                    for (int j = i; j < versionArr1.length; j++) {
                        if (Integer.parseInt(versionArr1[j]) > 0){
                            return 1;
                        }
                    }
                    for (int j = i; j < versionArr2.length; j++) {
                        if (Integer.parseInt(versionArr2[j]) > 0){
                            return -1;
                        }
                    }
                    return 0;
                }
                // The first differing segment decides: "1.2.3" against "1.3" stops at index 1 with
                // diff -1, giving -1.
                result = diff > 0 ? 1 : -1;
                return result;
            }
        }catch (Exception e){
            e.printStackTrace();
            return -1;
        }
    }
}
