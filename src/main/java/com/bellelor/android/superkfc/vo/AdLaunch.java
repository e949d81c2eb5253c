package com.bellelor.android.superkfc.vo;

import org.json.JSONObject;

/**
 * One launch or home ad: image path and title; tpaction holds the raw "action" object, set by
 * hand after Gson.
 */
public class AdLaunch {
	private String path;
	private String title;
	private JSONObject tpaction;

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	public JSONObject getTpaction() {
		return tpaction;
	}

	public void setTpaction(JSONObject tpaction) {
		this.tpaction = tpaction;
	}
}
