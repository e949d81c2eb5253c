package com.bellelor.android.superkfc.vo;

/**
 * Result of one lucky draw: the prize image and, set by hand, the link of its button.
 */
public class LuckyDraw {
	private String prizeBigImage;
	private String prizeButton;

	public String getPrizeBigImage() {
		return prizeBigImage;
	}

	public String getPrizeButton() {
		return prizeButton;
	}

	public void setPrizeButton(String prizeButton) {
		this.prizeButton = prizeButton;
	}
}
