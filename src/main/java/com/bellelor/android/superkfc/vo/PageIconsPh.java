package com.bellelor.android.superkfc.vo;

import org.json.JSONObject;

/**
 * One icon of the home grid or the all-services page. tpaction holds the raw "action" object,
 * set by hand; disableTip is shown when the icon is not enabled.
 */
public class PageIconsPh {
	private int id;
	private String code;
	private String name;
	private String iconPath;
	private boolean enable;
	private boolean needLogin;
	private boolean animation;
	private String disableTip;
	private JSONObject tpaction;

	public int getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getIconPath() {
		return iconPath;
	}

	public boolean isEnable() {
		return enable;
	}

	public boolean isNeedLogin() {
		return needLogin;
	}

	public boolean isAnimation() {
		return animation;
	}

	public String getDisableTip() {
		return disableTip;
	}

	public JSONObject getTpaction() {
		return tpaction;
	}

	public void setTpaction(JSONObject tpaction) {
		this.tpaction = tpaction;
	}
}
