package com.hp.belderia.config;

import java.net.URI;

/**
 * Service addresses and client settings. Every backend URL is built from one setting, the system
 * property "kfc.backend" (scheme, host and port; default this machine, http://127.0.0.1:8080),
 * followed by the path the callers expect: getters whose callers append an API path return the
 * bare root or its "/api", and the ones whose callers append a file name end in "/".
 * Keys and secrets that the tree does not hold are settings without a real value.
 */
public class ServiceConfig {

	public static final String BACKEND_PROPERTY = "kfc.backend";
	public static final String DEFAULT_BACKEND = "http://127.0.0.1:8080";

	/** Set by the application at start; the URL getters read it on every call. */
	public static boolean isUAT = false;

	/** When set, HttpClientProxy sends requests through its fixed proxy. */
	public static boolean mCustomProxy = false;

	public static final int BookingType_Order = 1;
	public static final int BookingType_Delivery = 2;

	/** Extra info a WeChat launch hands to the splash; it clears it once read. */
	public static String WEIXIN_ExtInfo = "";

	/** Hosts the web containers trust until the configuration gives its own list. */
	public static String[] WhiteListHosts = { backendHost() };

	/** The backend root, e.g. "http://127.0.0.1:8080", without a trailing slash. */
	public static String getBackend() {
		String url = System.getProperty(BACKEND_PROPERTY, DEFAULT_BACKEND);
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}

	private static String backendHost() {
		try {
			return URI.create(getBackend()).getHost();
		} catch (Exception e) {
			return "127.0.0.1";
		}
	}

	private static String setting(String name) {
		return System.getProperty(name, "");
	}

	// --- roots that the callers extend with an API path ---

	/** Callers append "/KBS/api..." or "/brandkfc_camp/api...". */
	public static String getServerAddress_all() {
		return getBackend();
	}

	/** Callers append "/crm/...". */
	public static String getServerAddress_coupon() {
		return getBackend() + "/api";
	}

	/** Callers append "/ai/...", "/fada/...", "/homePage/...". */
	public static String getDynamicadAppAdUrl() {
		return getBackend() + "/api";
	}

	/** Callers append "/user/msg". */
	public static String getMsgUrl() {
		return getBackend() + "/api";
	}

	/** Callers append "/KBMWOS/...". */
	public static String getKBMWOS() {
		return getBackend();
	}

	/** Callers append "/mos/mobile/...". */
	public static String getCodePushUrl() {
		return getBackend();
	}

	// --- complete endpoints and pages ---

	/** One endpoint; the request body names the interface and method. */
	public static String getEvaluateUrl() {
		return getBackend() + "/api/evaluation";
	}

	public static String getAppConfigUrl() {
		return getBackend() + "/CRM/kfcad/appConfig/index.json";
	}

	/** The member registration page opened in the web container. */
	public static String getRegist_WOW() {
		return getBackend() + "/CRM/superapp_wechat/regist_wow.html";
	}

	/** The kids' story share page; callers append its query. */
	public static String getKidsShareUrl() {
		return getBackend() + "/CRM/superapp_wechat/kidsShare/index.html";
	}

	// --- resource folders that the callers extend with a file name ---

	public static String getHomeMergeUrl() {
		return getBackend() + "/CRM/kfcad/homeMerge/";
	}

	public static String getHomeMergeNewUrl() {
		return getBackend() + "/CRM/kfcad/homeMergeNew/";
	}

	public static String getHomeMergeNew5Url() {
		return getBackend() + "/CRM/kfcad/homeMergeNew5/";
	}

	public static String getHomeMergeNew6Url() {
		return getBackend() + "/CRM/kfcad/homeMergeNew6/";
	}

	public static String getApppopUrl() {
		return getBackend() + "/CRM/kfcad/apppop/";
	}

	public static String getApppopNewUrl() {
		return getBackend() + "/CRM/kfcad/apppopNew/";
	}

	public static String getConfigurationUrl() {
		return getBackend() + "/CRM/kfcad/configuration/";
	}

	public static String getKidsStoryexploreUrl() {
		return getBackend() + "/CRM/kfcad/kidsStoryexplore/";
	}

	public static String getCmsSettingJsonFileUrl() {
		return getBackend() + "/CRM/kfcad/cmsSetting/";
	}

	public static String getPreloadAllUrl() {
		return getBackend() + "/CRM/kfcad/preload/";
	}

	/** Prefix of the group-buy product pictures. */
	public static String getPinGroupImgUrl() {
		return getBackend() + "/CRM/kfcad/pinGroup/";
	}

	// --- settings ---

	/** The environment name handed to the React Native pages. */
	public static String getRNEnv() {
		return isUAT ? "UAT" : "PROD";
	}

	public static String getBrandClientKey() {
		return setting("kfc.brandClientKey");
	}

	public static String getBrandClientSec() {
		return setting("kfc.brandClientSec");
	}

	public static String getBrandClientUatKey() {
		return setting("kfc.brandClientUatKey");
	}

	public static String getBrandClientUatSec() {
		return setting("kfc.brandClientUatSec");
	}

	public static String getMwosSec() {
		return setting("kfc.mwosSec");
	}

	public static String getTaikingData_Analytics_AppId() {
		return setting("kfc.talkingDataAppId");
	}

	/**
	 * The signing-certificate fingerprint the app accepts. The tree does not hold it, so it is
	 * empty and no certificate matches it.
	 */
	public static String getSECURITY_CODE() {
		return "";
	}
}
