package com.pelverix.wifiauth.services;

import android.content.Context;

/**
 * Holds the Wi-Fi log-in service the app set (WifiAuth2Service, which reports nothing, until
 * then) and runs the registration of the user's phone in the background.
 */
public class WifiAuthManager {

	private static volatile WifiAuthManager wifiAuthManager;

	private WifiAuthService wifiAuthService = new WifiAuth2Service();

	private WifiAuthManager() {
	}

	public static WifiAuthManager getInstance() {
		if (wifiAuthManager == null) {
			synchronized (WifiAuthManager.class) {
				if (wifiAuthManager == null) {
					wifiAuthManager = new WifiAuthManager();
				}
			}
		}
		return wifiAuthManager;
	}

	public void setWifiAuthService(WifiAuthService pWifiAuthService) {
		if (pWifiAuthService != null) {
			wifiAuthService = pWifiAuthService;
		}
	}

	public void registWifiAuthWithPhone(Context context, final String appId, final String tel,
										final boolean isUAT, final String userAgent) {
		final Context appContext = context.getApplicationContext();
		final WifiAuthService service = wifiAuthService;
		new Thread(new Runnable() {
			@Override
			public void run() {
				service.registWithPhone(appContext, appId, tel, isUAT, userAgent);
			}
		}).start();
	}
}
