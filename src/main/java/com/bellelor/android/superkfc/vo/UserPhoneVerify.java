package com.bellelor.android.superkfc.vo;

/**
 * Answer to a phone verification; result is the ticket handed to the next step.
 */
public class UserPhoneVerify {
	private String result;

	public String getResult() {
		return result;
	}
}
