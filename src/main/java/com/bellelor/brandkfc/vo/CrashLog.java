/*
 * Builds a serializable crash report snapshot at construction time. The constructor fills fixed OS
 * and device type labels, the Build values from Constants, device and screen details from the
 * resource service's container info, and a millisecond timestamp in the default time zone.
 * toString prints every field. resVersion and mobiletID are never set here and stay empty strings.
 */
package com.bellelor.brandkfc.vo;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.domain.ContainerInfo;
import com.hp.belderia.service.IResourceManager;
import com.bellelor.brandkfc.Constants;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashLog implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String logInfo = null;
	public String operStep = "";
	public String deviceOS = "";
	public String deviceType = "";
	public String deviceModel = "";
	public String deviceManufacturer = "";
	public String deviceOsVersion = "";
	public String deviceID = "";
	public String apkVersion = "";
	public String screenWidth = "";
	public String screenHeight = "";
	public String screenDpi = "";
	public String crashTime = "";
	public String resVersion = "";
	public String mobiletID = "";
	
	public CrashLog(String logInfo, String operStep) {
		this.deviceOS = "Android";
		this.deviceType = "Phone";
		this.deviceModel = Constants.DEVICE_MODEL;
		this.deviceManufacturer = Constants.DEVICE_MANUFACTURER;
		this.deviceOsVersion = Constants.DEVICE_OS_VERSION;
		
		// Requires the resource service to be registered and to return container info. A null at
		// either step makes the constructor throw NullPointerException.
		IResourceManager rm = (IResourceManager) BeldeRia.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE");
		
		ContainerInfo cinfo = rm.getContainerInfo();
		this.deviceID = cinfo.getDeviceId();
		this.apkVersion = cinfo.getContainerVersion();
		this.screenWidth = String.valueOf(cinfo.getScreenX());
		this.screenHeight = String.valueOf(cinfo.getScreenY());
		this.screenDpi = String.valueOf(cinfo.getDpi());
		
		// Formats local time with millisecond precision as year-month-day
		// hour:minute:second.millis.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	    this.crashTime = simpleDateFormat.format(new Date());
		
		// A null logInfo leaves the field at its initial null.
		if(logInfo != null) {
			this.logInfo = logInfo;
		}
		
		this.operStep = operStep;
	}
	
	@Override
	public String toString() {
		return "CrashLog [logInfo=" + logInfo + ", operStep=" + operStep + ", deviceOS=" + deviceOS + ", deviceType=" + deviceType
				+ ", deviceModel=" + deviceModel + ", deviceManufacturer=" + deviceManufacturer + ", deviceOsVersion=" + deviceOsVersion
				+ ", deviceID=" + deviceID + ", apkVersion=" + apkVersion + ", screenWidth=" + screenWidth + ", screenHeight=" + screenHeight
				+ ", screenDpi=" + screenDpi	+ ", crashTime=" + crashTime + ", resVersion=" + resVersion + ", mobiletID=" + mobiletID
				+ "]";
	}

}
