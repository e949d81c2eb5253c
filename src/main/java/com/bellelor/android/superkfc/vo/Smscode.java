package com.bellelor.android.superkfc.vo;

/**
 * Answer to an sms or voice code request, filled by Gson from the "data" object. sent tells
 * whether the code went out; when it did not, captcha may hold a base64 image to show and
 * solution a text for the user.
 */
public class Smscode {
	private boolean sent;
	private String captcha;
	private String solution;

	public boolean getSent() {
		return sent;
	}

	public String getCaptcha() {
		return captcha;
	}

	public String getSolution() {
		return solution;
	}
}
