package com.bellelor.android.superkfc.vo;

/**
 * Answer to a password reset; its token logs the user in.
 */
public class UserResetpwd {
	private String token;

	public String getToken() {
		return token;
	}
}
