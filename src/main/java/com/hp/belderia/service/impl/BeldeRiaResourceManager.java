/*
 * Answers device and app queries from the Android context: a container description with the device
 * id, form factor, version and screen metrics; a service description with the social keys and a
 * downloads folder; and the last known location. It reports ready as soon as it is created.
 */
package com.hp.belderia.service.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.hp.belderia.IContextable;
import com.hp.belderia.domain.ContainerInfo;
import com.hp.belderia.domain.ServiceInfo;
import com.hp.belderia.service.BeldeRiaService;
import com.hp.belderia.service.IResourceManager;

import java.io.File;

/**
 * Reads the device and app description from the Android context. The social services' keys are
 * not in the tree: they are the system properties kfc.sinaWeiboAppKey, kfc.tencentWeiboAppId and
 * kfc.tencentWeiboAppSecret, empty by default.
 */
public class BeldeRiaResourceManager extends BeldeRiaService implements IResourceManager {

	public BeldeRiaResourceManager(IContextable context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		OnStatusChangeListener l = getInitializtionListener();
		if (l != null) {
			l.onReady(this);
		}
	}

	private Context context() {
		return (Context) getContext().getRawContext();
	}

	@Override
	public ContainerInfo getContainerInfo() {
		Context context = context();
		// ANDROID_ID from the secure settings serves as the device id.
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String version = "";
		try {
			// An unknown package leaves the version empty instead of failing.
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// A smallest width of 600 dp or more means "tablet" and 599 dp means "phone"; this width
		// does not change with orientation.
		String type = context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "tablet" : "phone";
		return new ContainerInfo(deviceId, type, version, dm.widthPixels, dm.heightPixels, dm.densityDpi);
	}

	@Override
	public ServiceInfo getServiceInfo() {
		Context context = context();
		File downloads = context.getExternalFilesDir("downloads");
		// getExternalFilesDir returns null when shared storage is unavailable, and the folder then
		// falls back to the app's internal files.
		if (downloads == null) {
			downloads = new File(context.getFilesDir(), "downloads");
		}
		// The folder is created on each call before its path is returned.
		downloads.mkdirs();
		return new ServiceInfo(System.getProperty("kfc.sinaWeiboAppKey", ""),
				System.getProperty("kfc.tencentWeiboAppId", ""),
				System.getProperty("kfc.tencentWeiboAppSecret", ""), downloads.getPath());
	}

	/** The last known position, from GPS or else the network; null without one or without permission. */
	@Override
	public Location getLocation() {
		LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		try {
			Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// The GPS fix is used when there is one; otherwise the network provider's fix, which
			// may also be null.
			return location != null ? location : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}
}
