/*
 * Stores three pairs of Long values, valid with validTill and the same names suffixed 1 and 2,
 * each read and written on its own; all six start null.
 */
package com.bellelor.android.superkfc.vo;

public class CrmGold {
	private Long valid;
	private Long validTill;
	private Long valid1;
	private Long validTill1;
	private Long valid2;
	private Long validTill2;
	
	public Long getValid() {
		return valid;
	}
	public void setValid(Long valid) {
		this.valid = valid;
	}
	public Long getValidTill() {
		return validTill;
	}
	public void setValidTill(Long validTill) {
		this.validTill = validTill;
	}

	public Long getValid1() {
		return valid1;
	}
	public void setValid1(Long valid1) {
		this.valid1 = valid1;
	}
	public Long getValidTill1() {
		return validTill1;
	}
	public void setValidTill1(Long validTill1) {
		this.validTill1 = validTill1;
	}
	public Long getValid2() {
		return valid2;
	}
	public void setValid2(Long valid2) {
		this.valid2 = valid2;
	}
	public Long getValidTill2() {
		return validTill2;
	}
	public void setValidTill2(Long validTill2) {
		this.validTill2 = validTill2;
	}
	
	/**
	 * Only the first pair is printed, with no separator after each name, so a valid of 5 appears
	 * as valid5.
	 */
	@Override
	public String toString() {
		return "CrmGold [valid"+valid+",validTill"+validTill+"]";
	}

}
