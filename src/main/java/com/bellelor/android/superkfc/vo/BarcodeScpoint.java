package com.bellelor.android.superkfc.vo;

/**
 * Answer to a scanned points code: success tells whether the points were credited.
 */
public class BarcodeScpoint {
	private boolean success;

	public boolean isSuccess() {
		return success;
	}
}
