package com.bellelor.android.superkfc.vo;

import org.json.JSONObject;

/**
 * One attribute (service) of a store: name and icon; tpaction holds the raw "action"
 * object, set by hand after Gson.
 */
public class StoreAttr {
	private String name;
	private String icon;
	private JSONObject tpaction;

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public JSONObject getTpaction() {
		return tpaction;
	}

	public void setTpaction(JSONObject tpaction) {
		this.tpaction = tpaction;
	}
}
