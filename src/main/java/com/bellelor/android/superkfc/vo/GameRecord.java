package com.bellelor.android.superkfc.vo;

/**
 * One past draw of the 99 game or the turntable. A record with neither level nor name is a
 * draw that won nothing; free marks a draw paid with a free ticket. drawTime in milliseconds.
 */
public class GameRecord {
	private Integer awardLevel;
	private String awardName;
	private Long drawTime;
	private Boolean free;
	private String personalImg;

	public Integer getAwardLevel() {
		return awardLevel;
	}

	public String getAwardName() {
		return awardName;
	}

	public Long getDrawTime() {
		return drawTime;
	}

	public Boolean getFree() {
		return free;
	}

	public String getPersonalImg() {
		return personalImg;
	}
}
