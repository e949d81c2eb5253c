package com.bellelor.android.superkfc.vo;

import org.json.JSONObject;

/**
 * One story of the kids' zone. tptheme holds the raw "theme" object, set by hand; its
 * "name" picks the background theme. tpaction holds the raw "action" object with its sound url.
 */
public class Story {
	private long storyId;
	private String storyName;
	private String ename;
	private String smallImg;
	private String bigImg;
	private JSONObject tptheme;
	private JSONObject tpaction;

	public long getStoryId() {
		return storyId;
	}

	public String getStoryName() {
		return storyName;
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

	public JSONObject getTptheme() {
		return tptheme;
	}

	public void setTptheme(JSONObject tptheme) {
		this.tptheme = tptheme;
	}

	public JSONObject getTpaction() {
		return tpaction;
	}

	public void setTpaction(JSONObject tpaction) {
		this.tpaction = tpaction;
	}
}
