package com.bellelor.android.superkfc.vo;

/**
 * Wi-Fi log-in account read from the portal page: phone number and password.
 */
public class WifiAppauth {
	private String phoneno;
	private String pwd;

	public String getPhoneno() {
		return phoneno;
	}

	public String getPwd() {
		return pwd;
	}
}
