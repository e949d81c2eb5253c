package com.bellelor.android.superkfc.vo;

/**
 * Carries a request url with its answer (or its error pair) through a Handler message, so the
 * screen can hand both to MyConfigToastUtil.showToast.
 */
public class ToastMessage {
	private String url;
	private String response;
	private String[] responseErr;

	public ToastMessage(String url, String response) {
		this.url = url;
		this.response = response;
	}

	public ToastMessage(String url, String[] responseErr) {
		this.url = url;
		this.responseErr = responseErr;
	}

	public String getUrl() {
		return url;
	}

	public String getResponse() {
		return response;
	}

	public String[] getResponseErr() {
		return responseErr;
	}
}
