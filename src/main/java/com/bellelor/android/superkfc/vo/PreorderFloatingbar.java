package com.bellelor.android.superkfc.vo;

/**
 * One order of the floating order bar; orderDate in milliseconds.
 */
public class PreorderFloatingbar {
	private long orderDate;

	public long getOrderDate() {
		return orderDate;
	}
}
