package com.bellelor.android.superkfc.vo;

/**
 * Answer of the ordered-tag query: success tells whether the user has ordered.
 */
public class CrmTagOrdered {
	private boolean success;

	public boolean isSuccess() {
		return success;
	}
}
