package com.bellelor.android.superkfc.vo;

/**
 * Legal texts; ua is the user agreement as HTML.
 */
public class CommonLaw {
	private String ua;

	public String getUa() {
		return ua;
	}
}
