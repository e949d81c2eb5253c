package com.bellelor.android.superkfc.vo;

import org.json.JSONObject;

/**
 * One banner ad of the coupon page: its picture (path) and the raw "action" object (tpaction,
 * set by hand).
 */
public class CouponAD {
	private String name;
	private String pageName;
	private String path;
	private JSONObject tpaction;

	public String getName() {
		return name;
	}

	public String getPageName() {
		return pageName;
	}

	public String getPath() {
		return path;
	}

	public JSONObject getTpaction() {
		return tpaction;
	}

	public void setTpaction(JSONObject tpaction) {
		this.tpaction = tpaction;
	}
}
