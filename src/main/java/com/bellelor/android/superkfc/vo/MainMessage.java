package com.bellelor.android.superkfc.vo;

/**
 * One real-time message shown as a swipe notification. positionType "0", "1" or "2"
 * picks the layout; duration is the display time in seconds (the default is kept when 0).
 */
public class MainMessage {
	private String mainTitle;
	private String subtitle;
	private String miniIcon;
	private String positionType;
	private String lingkName;
	private String detailIcon;
	private String linkUrl;
	private double duration;

	public String getMainTitle() {
		return mainTitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getMiniIcon() {
		return miniIcon;
	}

	public String getPositionType() {
		return positionType;
	}

	public String getLingkName() {
		return lingkName;
	}

	public String getDetailIcon() {
		return detailIcon;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public double getDuration() {
		return duration;
	}
}
