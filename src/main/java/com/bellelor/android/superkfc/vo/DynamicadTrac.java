package com.bellelor.android.superkfc.vo;

import org.json.JSONObject;

/**
 * A popup ad of the home page. tpaction and tpnewLinkAction hold the raw "action" and
 * "newLinkAction" objects, set by hand after Gson.
 */
public class DynamicadTrac {
	private int id;
	private String adType;
	private String title;
	private String imagePath;
	private String positionId;
	private JSONObject tpaction;
	private JSONObject tpnewLinkAction;

	public int getId() {
		return id;
	}

	public String getAdType() {
		return adType;
	}

	public String getTitle() {
		return title;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getPositionId() {
		return positionId;
	}

	public void setTpaction(JSONObject tpaction) {
		this.tpaction = tpaction;
	}

	public JSONObject getTpnewLinkAction() {
		return tpnewLinkAction;
	}

	public void setTpnewLinkAction(JSONObject tpnewLinkAction) {
		this.tpnewLinkAction = tpnewLinkAction;
	}
}
