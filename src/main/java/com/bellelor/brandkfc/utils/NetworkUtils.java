/*
 * Looks up the active network through the connectivity service and returns its ConnectivityManager
 * type, or -1 when no network is connected.
 */
package com.bellelor.brandkfc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络相关工具类
 */
public class NetworkUtils {

	/**
	 * 当前网络类型（ConnectivityManager.TYPE_*）；无可用网络时为 -1
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing active network both fall through to -1.
		NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			return -1;
		}
		return networkInfo.getType();
	}
}
