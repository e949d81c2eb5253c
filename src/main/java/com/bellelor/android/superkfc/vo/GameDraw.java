package com.bellelor.android.superkfc.vo;

/**
 * Result of one draw of the 99 game or the turntable. awardLevel and couponType are codes
 * ("1" to "4"); url is where a level-4 prize leads.
 */
public class GameDraw {
	private boolean win;
	private String awardLevel;
	private String awardName;
	private String couponType;
	private String winImg;
	private String url;

	public boolean isWin() {
		return win;
	}

	public String getAwardLevel() {
		return awardLevel;
	}

	public String getAwardName() {
		return awardName;
	}

	public String getCouponType() {
		return couponType;
	}

	public String getWinImg() {
		return winImg;
	}

	public String getUrl() {
		return url;
	}
}
