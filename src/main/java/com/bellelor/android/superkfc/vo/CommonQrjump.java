package com.bellelor.android.superkfc.vo;

/**
 * Answer to a scanned code: target is the link to open.
 */
public class CommonQrjump {
	private String target;

	public String getTarget() {
		return target;
	}
}
