package com.bellelor.android.superkfc.vo;

import org.json.JSONObject;

/**
 * One sound story of the kids' zone: names, card images and the raw "action" object
 * (tpaction, set by hand) that holds its sound url.
 */
public class Kid {
	private long id;
	private String name;
	private String ename;
	private String smallImg;
	private String bigImg;
	private JSONObject tpaction;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getEname() {
		return ename;
	}

	public String getSmallImg() {
		return smallImg;
	}

	public String getBigImg() {
		return bigImg;
	}

	public JSONObject getTpaction() {
		return tpaction;
	}

	public void setTpaction(JSONObject tpaction) {
		this.tpaction = tpaction;
	}
}
