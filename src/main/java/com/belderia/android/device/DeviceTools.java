/*
 * Static helpers for the Android device: a persisted device token, OS and app version checks,
 * network and WiFi state, screen and memory figures, and a reflective stop of the runtime's
 * finalizer watchdog. Most methods catch their own exceptions and fall back to a fixed value such
 * as "", false, -1, 360, 2048 or "1920*1080" instead of throwing. compareVersion carries the
 * version logic: isVersionIn and isNativeVersionIn parse a condition string and pass the app or OS
 * version into it. getDeviceToken is the one method that writes state, storing its token under the
 * key "sys_deviceToken" through SmartStorageManager.
 */
package com.belderia.android.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.UUID;

public class DeviceTools {

	/**
	 * <p>
	 * 获得DeviceToken
	 * </p>
	 *
	 * @param context Context实例
	 * @return a {@link String} object.
	 */
	public static String getDeviceToken(Context context) {
		try {
			// Reads the token saved by an earlier call; the trim that follows means surrounding
			// whitespace in the stored value never reaches callers.
			String deviceToken = SmartStorageManager.readProperty("sys_deviceToken", context);// 获取DeviceToken
			if (deviceToken != null)
				deviceToken = deviceToken.trim();
			LogUtils.i("applog", "------deviceToken,"+deviceToken);
			// A stored token containing ":" is discarded here, so the block below generates a new
			// one and overwrites it in storage.
			if(!TextUtils.isEmpty(deviceToken) && isBadDeviceToken(deviceToken)){
				deviceToken = null;
			}
			if (TextUtils.isEmpty(deviceToken)) {
				if (TextUtils.isEmpty(deviceToken)) {
					// A new token is a random UUID followed directly by the current epoch
					// milliseconds with no separator, e.g. a 36-character UUID plus 13 digits
					// gives 49 characters.
					deviceToken = UUID.randomUUID().toString() + System.currentTimeMillis();
				}
				if (TextUtils.isEmpty(deviceToken)) {
					deviceToken = new Date().getTime() + "";
				}
				// Persisting makes later calls return the same token; only generated tokens are
				// written, and a valid stored one is returned untouched.
				SmartStorageManager.persistProperty("sys_deviceToken",deviceToken, context);// 把DeviceToken持久化保存
			}

			return deviceToken;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when reading, logging or persisting threw.
		return "";
	}

	/**
	 * 错误的deviceToken（含有":"）
	 */
	public static boolean isBadDeviceToken(String deviceToken){
		try{
			// TextUtils.isEmpty covers null, so both null and "" count as not bad.
			if(!TextUtils.isEmpty(deviceToken) && deviceToken.contains(":")){
				return true;
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取UUID
	 *
	 * @return a {@link String} object.
	 */
	public static String getDeviceTokenTemp() {
		try {
			// Unlike getDeviceToken, this value is neither stored nor reused, so each call yields
			// a fresh one.
			String deviceToken = UUID.randomUUID().toString();
			if (TextUtils.isEmpty(deviceToken)) {
				deviceToken = new Date().getTime() + "";
			}
			LogUtils.i("applog", "------deviceToken--temp,"+deviceToken);
			return deviceToken;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


	/**
	 * <p>
	 * 获取设备系统版本,例如:5.1.0
	 * </p>
	 *
	 * @return a {@link String} object.
	 */
	public static String getSystemVersion() {
		String systemVersion = "";
		try {
			systemVersion = Build.VERSION.RELEASE;
			if (!TextUtils.isEmpty(systemVersion)) {
				// Pads the release string to three dot-separated parts: "9" becomes "9.0.0" and
				// "5.1" becomes "5.1.0", while "7.1.2" or a four-part string is left as is.
				String versionArray[] = systemVersion.split("\\.");
				if (versionArray.length == 1) {
					systemVersion += ".0.0";
				} else if (versionArray.length == 2) {
					systemVersion += ".0";
				}
				return systemVersion;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also the result when the release string is empty or null.
		return "";
	}


	/**
	 * <p>
	 * 判断设备WiFi是否已打开
	 * </p>
	 *
	 * @param activity a {@link Activity} object.
	 */
	public static boolean isConnectToWiFi(final Activity activity) {
		try {
			WifiManager wifiManager = (WifiManager) (activity.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE));
			// Only the WiFi radio's enabled state is checked; whether it is associated with a
			// network does not affect the result.
			if (wifiManager.isWifiEnabled()) { // 判断WiFi是否打开  
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}	
	
	/**
	 * Ignores context and returns the same fixed string on every call.
	 */
	public static String getMockAddress(Context context){
		return "02:00:00:00:00:00";
	}

	/**
	 * 停止FinalizerWatchdogDaemon
	 */
	public static void stopDaemons(){
		try{
			// Works on runtime-internal classes looked up by name; if the class or field does not
			// exist on a given runtime, the outer catch prints the error and nothing changes.
			Class<?> cls = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
			Field field = cls.getDeclaredField("INSTANCE");
			field.setAccessible(true);
			// INSTANCE is a static field, hence the null receiver.
			Object obj =  field.get(null);
			try{
				// First clears the thread field inherited from the watchdog class's superclass;
				// only if that throws does it fall back to invoking that superclass's stop method.
				Field f0 = cls.getSuperclass().getDeclaredField("thread");
				f0.setAccessible(true);
				f0.set(obj, null);
			}catch(Throwable e){
				e.printStackTrace();
				try{
					Method m = cls.getSuperclass().getDeclaredMethod("stop");
					m.setAccessible(true);
					m.invoke(obj);
				}catch(Throwable e2){
					e2.printStackTrace();
				}
			}
		}catch(Throwable e){
			try{
				e.printStackTrace();
			}catch(Exception e3){
				e3.printStackTrace();
			}
		}
	}

    /**
     * <p>
     * 判断网络是否连接
     * </p>
     *
     * @param context a {@link Context} object.
     * @return true:网络连接正常
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            try {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkinfo = manager.getActiveNetworkInfo();
                // No active network yields false; otherwise the result follows isAvailable, and a
                // null context or any exception also yields false.
                if (networkinfo == null) {
                    return false;
                } else {
                    if (networkinfo.isAvailable()) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * <p>
     * 根据DPI获取设备宽度
     * </p>
     *
     * @param dm a {@link DisplayMetrics} object.
     * @return a int.
     */
    public static int getScreenWidthDP(DisplayMetrics dm) {
        int customWidth = 360;
        try {
            // Converts pixels to density-independent pixels, e.g. 1080 px at density 3.0 gives
            // 360; the cast truncates toward zero, and a null dm leaves the 360 fallback.
            customWidth = (int) (dm.widthPixels / dm.density);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customWidth;
    }

    /**
     * 获取内存大小,单位MB
     */
    public static long getMemory(Context context) {
        // The 2048 MB fallback is returned if the service lookup or the memory query throws.
        long memory = 2 * 1024;
        try {
            ActivityManager manager =(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            // totalMem is in bytes, and dividing by 1048576 gives whole megabytes, e.g. 4294967296
            // bytes gives 4096.
            memory = info.totalMem / (1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memory;
    }
    /**
     * <p>
     * 获取手机屏幕的分辨率
     * </p>
     *
     * @param context a {@link Activity} object.
     * @return a {@link String} object.
     */
    public static String getScreenDisplay(Activity context) {
        String display = "1920*1080";
        try {
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int dis_width = dm.widthPixels;
            int dis_height = dm.heightPixels;
            // Height comes first, so a 1080 by 2340 portrait screen yields "2340*1080".
            display = dis_height + "*" + dis_width;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return display;
    }
    /**
     * 获取所在基站信息，目前固定返回{0, 0}
     */
    public static int[] getCellLocation(Context context) {
        // Constant result; context is not used.
        int cell[] = { 0, 0 };
        return cell;
    }

    /**
     * 比较版本号的大小,前者大则返回1,后者大返回-1,相等则返回0,出错返回-1
     *
     * @param version1 版本号1,例如:1.2.3
     * @param version2 版本号2
     */
    public static int compareVersion(String version1, String version2) {
        try {
            // An empty or null first version counts as smaller whatever the second one is.
            if (StringUtils.isEmpty(version1)) {
                return -1;
            }
            if (version1.equals(version2)) {
                return 0;
            }
            String version1Array[] = version1.split("\\.");
            // A null version2 throws here, and the catch turns that into -1.
            String version2Array[] = version2.split("\\.");
            int index = 0;
            LogUtils.d("compareVersion", "version1Array==" + version1Array.length);
            LogUtils.d("compareVersion", "version2Array==" + version2Array.length);
            // 获取最小长度值
            int minLen = Math.min(version1Array.length, version2Array.length);

            int diff = 0;
            LogUtils.d("compareVersion", "verTag2=2222=" + version1Array[0]);
            // 越往后判断权重越小
            while (index < minLen) {
                // Parts are compared as integers, so "1.10" beats "1.9" (10 - 9 = 1); a
                // non-numeric part such as "0-beta" throws NumberFormatException and the method
                // returns -1.
                diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index]);
                if (diff != 0) {
                    break;
                }
                index++;
            }
            // 公共部分相同时,较长版本号多出的部分大于0才算更大
            if(diff == 0){
            	for(int i = index;i < version1Array.length;i++){
            		if(Integer.parseInt(version1Array[i]) > 0){
            			return 1;
            		}
            	}
            	for(int i = index;i < version2Array.length;i++){
            		if(Integer.parseInt(version2Array[i]) > 0){
            			return -1;
            		}
            	}
            	return 0;
            }
            // Reduces the first non-zero difference to its sign.
            diff = diff > 0 ? 1 : -1;
            return diff;
        } catch (Exception e) {
            e.printStackTrace();
            // An error and "smaller" both give -1, so callers cannot tell them apart.
            return -1;
        }
    }

    /**
     * <p>
     * 根据条件判定应用版本号是否在指定版本内
     * </p>
     *
     * @param context a {@link Context} object.
     * @param version 版本条件:
     *                含",":以","分割,判定当前版本是否存在于其中;
     *                含"+":当前版本大于或等于去掉"+"后的版本时为true;
     *                含"-":当前版本小于或等于去掉"-"后的版本时为true;
     *                其他:当前版本与之相等时为true
     * @return a boolean.
     */
    public static boolean isVersionIn(Context context, String version) {
        try {
            // The order of checks matters: a comma wins over "+" and "-", so "1.0,2.0+" is read as
            // a list whose second entry is literally "2.0+".
            String versionName = DeviceUtils.getVersionName(context);
            if (StringUtils.isNotEmpty(version)) {
                if (version.contains(",")) {
                    // 版本列表
                    String verArr[] = version.split(",");
                    for (int i = 0; i < verArr.length; i++) {
                        // List entries are compared as exact strings with no trimming, so the list
                        // "1.0, 1.2" does not match "1.2".
                        if (versionName.equals(verArr[i])) {
                            return true;
                        }
                    }
                } else if (version.contains("+")) {
                    // 大于或等于
                    version = version.replace("+", "");
                    // Because compareVersion returns -1 on a parse error, an unparsable version
                    // fails this "+" branch but meets the "-" branch below.
                    if(compareVersion(versionName, version) == 0 || compareVersion(versionName, version) == 1){
                        return true;
                    }
                } else if (version.contains("-")) {
                    // 小于或等于
                    version = version.replace("-", "");
                    if(compareVersion(versionName, version) == 0 || compareVersion(versionName, version) == -1){
                        return true;
                    }
                }else {
                	return versionName.equals(version);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also returned for an empty or null condition, and when the app version is null (the
        // NullPointerException is caught).
        return false;
    }

    /**
     * <p>
     * 根据条件判定系统版本号是否在指定版本内
     * </p>
     *
     * @param context a {@link Context} object.
     * @param version 版本条件:
     *                含",":以","分割,判定当前版本是否存在于其中;
     *                含"+":当前版本大于或等于去掉"+"后的版本时为true;
     *                含"-":当前版本小于或等于去掉"-"后的版本时为true;
     *                其他:当前版本与之相等时为true
     * @return a boolean.
     */
    public static boolean isNativeVersionIn(Context context, String version) {
        try {
            // Same condition rules as isVersionIn, but the current version is the OS release
            // string from DeviceUtils, and context is not used.
            String versionName = DeviceUtils.getVERSIONRELEASE();
            if (StringUtils.isNotEmpty(version)) {
                if (version.contains(",")) {
                    // 版本列表
                    String verArr[] = version.split(",");
                    for (int i = 0; i < verArr.length; i++) {
                        if (versionName.equals(verArr[i])) {
                            return true;
                        }
                    }
                } else if (version.contains("+")) {
                    // 大于或等于
                    version = version.replace("+", "");
                    if(compareVersion(versionName, version) == 0 || compareVersion(versionName, version) == 1){
                        return true;
                    }
                } else if (version.contains("-")) {
                    // 小于或等于
                    version = version.replace("-", "");
                    if(compareVersion(versionName, version) == 0 || compareVersion(versionName, version) == -1){
                        return true;
                    }
                }else {
                	return versionName.equals(version);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * <p>获取内存信息,目前固定返回{0, 0, 0}</p>
     */
    public static double[] getMemoryInfo(){
        return new double[]{0,0,0};
    }

    /**
     * <p>当前是否经移动数据上网</p>
     */
    public static boolean isMobile(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            // Only the active network's type is checked; no active network gives false.
            return networkinfo != null && networkinfo.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * <p>打开系统的WiFi设置</p>
     */
    public static void openWIFISetting(Context context) {
        try {
            // Any exception from startActivity, such as ActivityNotFoundException when nothing
            // handles the action, is printed and ignored.
            context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
