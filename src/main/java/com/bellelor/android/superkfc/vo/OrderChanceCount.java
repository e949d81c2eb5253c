package com.bellelor.android.superkfc.vo;

/**
 * Free game plays left from orders; null when the server sends none.
 */
public class OrderChanceCount {
	private Integer count;

	public Integer getCount() {
		return count;
	}
}
