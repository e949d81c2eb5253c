package com.bellelor.android.superkfc.vo;

/**
 * One winner line of the lucky draw.
 */
public class LuckyDrawRecord {
	private String phone;
	private String prizeName;

	public String getPhone() {
		return phone;
	}

	public String getPrizeName() {
		return prizeName;
	}
}
