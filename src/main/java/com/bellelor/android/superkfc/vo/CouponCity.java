package com.bellelor.android.superkfc.vo;

/**
 * Ids of the cities where the marketing home page runs.
 */
public class CouponCity {
	private String[] cities;

	public String[] getCities() {
		return cities;
	}
}
