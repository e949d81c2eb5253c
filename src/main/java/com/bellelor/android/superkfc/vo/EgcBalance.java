package com.bellelor.android.superkfc.vo;

/**
 * Gift-card balance in cents, as the server sends it (text).
 */
public class EgcBalance {
	private String balance;

	public String getBalance() {
		return balance;
	}
}
