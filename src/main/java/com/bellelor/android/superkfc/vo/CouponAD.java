package com.bellelor.android.superkfc.vo;

import org.json.JSONObject;

/**
 * One banner ad of the coupon page. tpaction holds the raw "action" object, set by hand.
 */
public class CouponAD {
	private String name;
	private String pageName;
	private JSONObject tpaction;

	public String getName() {
		return name;
	}

	public String getPageName() {
		return pageName;
	}

	public JSONObject getTpaction() {
		return tpaction;
	}

	public void setTpaction(JSONObject tpaction) {
		this.tpaction = tpaction;
	}
}
