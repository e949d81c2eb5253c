package com.bellelor.android.superkfc.vo;

/**
 * Answer of the privilege query; code names the privilege.
 */
public class CrmPri {
	private String code;

	public String getCode() {
		return code;
	}
}
