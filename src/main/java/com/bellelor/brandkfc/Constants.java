/*
 * Captures the device model, manufacturer and SDK level once when the class loads, with the SDK
 * level turned into a decimal string.
 */
package com.bellelor.brandkfc;

import android.os.Build;

public class Constants {

	public static final String DEVICE_MODEL = Build.MODEL;
	public static final String DEVICE_MANUFACTURER = Build.MANUFACTURER;
	public static final String DEVICE_OS_VERSION = ""+Build.VERSION.SDK_INT;
	
}
