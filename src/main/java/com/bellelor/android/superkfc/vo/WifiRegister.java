package com.bellelor.android.superkfc.vo;

/**
 * Stored Wi-Fi registration; its token logs the device in.
 */
public class WifiRegister {
	private String token;

	public String getToken() {
		return token;
	}
}
