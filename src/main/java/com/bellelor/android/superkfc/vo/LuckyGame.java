package com.bellelor.android.superkfc.vo;

/**
 * The daily lottery ad of the home page.
 */
public class LuckyGame {
	private String id;
	private String positionId;
	private String jsonFile;

	public String getId() {
		return id;
	}

	public String getPositionId() {
		return positionId;
	}

	public String getJsonFile() {
		return jsonFile;
	}
}
