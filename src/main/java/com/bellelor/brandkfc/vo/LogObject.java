/*
 * Serializable log payload built only through two factories: newPostLog fills the error fields for
 * an error report, and newLogUser fills the device, screen and location fields for a user count.
 * The private constructor sets the shared defaults first, so each factory overwrites only its own
 * group and the other group keeps its defaults ("" for strings, 0 for numbers). After creation,
 * only mockAddress, downloadUrl, channel, adid and jpushRegId can change.
 */
package com.bellelor.brandkfc.vo;

import com.bellelor.brandkfc.AppProps;

import java.io.Serializable;

/**
 * Log对象
 * 
 */
public class LogObject implements Serializable {
	/**
	 * Strings default to "" rather than null, so fields a factory leaves unset still hold a value.
	 */
	private String userId = "";
	private String appId = "";
	private String deviceId = "";

	private String mockAddress = ""; // 模拟的mac地址

	private String appVer = "";
	private String containerVer = "";
	private String errCode = "";
	private String errName = "";
	private String errMsg = "";
	private String errStack = "";
	private String deviceOS = "";
	private String deviceType = "";
	private String deviceName = "";
	private String language = "";
	private String osVer = "";
	private int screenX = 0;
	private int screenY = 0;
	private int dpi = 0;
	private double latitude = 0;
	private double longitude = 0;
	/**
	 * Both factories keep this default; only setChannel changes it.
	 */
	private String channel = "BrandMobileSite";
	private String downloadUrl;
	private String adid = "";
	private String jpushRegId = "";

	/**
	 * Runs before either factory's assignments. downloadUrl is read from the AppProps singleton at
	 * creation time, so later changes there reach an existing object only through setDownloadUrl.
	 */
	private LogObject() {
		mockAddress = "02:00:00:00:00:00";
		downloadUrl = AppProps.singleton().getDistributeUrl();
	}

	/**
	 * In an error log, device fields, screen size, dpi and location keep their defaults.
	 */
	public static LogObject newPostLog(String userId, String appId, String deviceId, String appVer, String curContainerVer, String errCode, String errName,
			String errMsg, String errStack) {
		LogObject obj = new LogObject();
		obj.userId = userId;
		obj.appId = appId;
		obj.deviceId = deviceId;

		obj.appVer = appVer;
		obj.containerVer = curContainerVer;

		obj.errCode = errCode;
		obj.errName = errName;
		obj.errMsg = errMsg;
		obj.errStack = errStack;

		return obj;
	}

	/**
	 * 创建日志对象，代表用户增量
	 */
	public static LogObject newLogUser(String userId, String appId, String deviceId, String appVer, String curContainerVer, String deviceOS,
			String deviceType, String deviceName, String language, String osVer, int screenX, int screenY, int dpi, double latitude, double longitude) {
		// Error fields stay "" here. Latitude and longitude are stored as given, so 0 cannot be
		// told apart from an unset location.
		LogObject obj = new LogObject();
		obj.userId = userId;
		obj.appId = appId;
		obj.deviceId = deviceId;
		obj.appVer = appVer;
		obj.containerVer = curContainerVer;

		obj.deviceOS = deviceOS;
		obj.deviceType = deviceType;
		obj.deviceName = deviceName;
		obj.language = language;
		obj.osVer = osVer;

		obj.screenX = screenX;
		obj.screenY = screenY;
		obj.dpi = dpi;

		obj.latitude = latitude;
		obj.longitude = longitude;

		return obj;
	}

	public String getUserId() {
		return userId;
	}

	public String getAppId() {
		return appId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getMockAddress() {
		return mockAddress;
	}

	/**
	 * Replaces the fixed value the constructor assigned.
	 */
	public void setMockAddress(String mockAddress) {
		this.mockAddress = mockAddress;
	}

	public String getAppVer() {
		return appVer;
	}

	public String getContainerVer() {
		return containerVer;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getErrName() {
		return errName;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getErrStack() {
		return errStack;
	}

	public String getDeviceOS() {
		return deviceOS;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getLanguage() {
		return language;
	}

	public String getOsVer() {
		return osVer;
	}

	public int getScreenX() {
		return screenX;
	}

	public int getScreenY() {
		return screenY;
	}

	public int getDpi() {
		return dpi;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getAdid() {
		return adid;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public String getJpushRegId() {
		return jpushRegId;
	}

	public void setJpushRegId(String jpushRegId) {
		this.jpushRegId = jpushRegId;
	}

}
