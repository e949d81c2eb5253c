package com.bellelor.android.superkfc.services;

import android.annotation.SuppressLint;

/**
 * The member code screen's helpers.
 */
@SuppressLint("NewApi")
public class MycodeManager {

	private static MycodeManager mycodeManager = null;

	public synchronized static MycodeManager getInstance() {
		if (mycodeManager == null) {
			mycodeManager = new MycodeManager();
		}
		return mycodeManager;
	}

	/**
	 * The code as the label shows it, in groups of four: "1234567890" gives "1234 5678 90".
	 */
	public String getQRcode(String code) {
		if (code == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < code.length(); i += 4) {
			sb.append(i == 0 ? "" : " ").append(code.substring(i, Math.min(i + 4, code.length())));
		}
		return sb.toString();
	}
}
