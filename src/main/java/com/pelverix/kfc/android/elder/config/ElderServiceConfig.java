/*
 * Holds the storage key names for cached elder home data and returns service base addresses. Each
 * getter asks ElderManager for the UAT flag on every call, so a change to that flag affects the
 * next address returned without any restart.
 */
package com.pelverix.kfc.android.elder.config;

import com.pelverix.kfc.android.elder.ElderManager;

public class ElderServiceConfig {
	
	public static String KEY_ELDER_HOME_MENU = "KEY_ELDER_HOME_MENU";
	public static String KEY_ELDER_HOME_TIPS = "KEY_ELDER_HOME_TIPS";
	/**
	 * Key under which HomeMergerJsonApi caches the last good home merge "data" object.
	 */
	public static String KEY_HOME_ELDER_MERGERNEW_RESP = "KEY_HOME_ELDER_MERGERNEW_RESP";
	
	/**
	 * The returned base ends in a slash, and callers append a file name directly, such as
	 * index.json or care_<city>_<version>.json.
	 */
	public static String getHomeMergeUrl() {
		if(ElderManager.getInstance().isUAT()){
			return "https://res-uat.example/CRM/ad/care/";
		}
		
		return "https://res.example/CRM/ad/care/";
	}

	public static String getServerAddress_coupon() {
		if(ElderManager.getInstance().isUAT()){
			return "https://coupon-uat.example/api";
		}
		return "https://coupon.example/api";
	}

	public static String getServerCommonUrl() {
		if(ElderManager.getInstance().isUAT()){
			return "https://common-uat.example/api";
		}
		return "https://common.example/api";
	}
	
	public static String getDynamicadAppAdUrl(){
		if(ElderManager.getInstance().isUAT()){
			return "https://dynamicad-uat.example/api";
		}
		return "https://dynamicad.example/api";
	}

}
