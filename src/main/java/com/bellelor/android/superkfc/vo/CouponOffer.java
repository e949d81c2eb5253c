/*
 * Read-only holder: three text fields with getters, no setters, each null until filled.
 */
package com.bellelor.android.superkfc.vo;

/**
 * One coupon offered after an evaluation.
 */
public class CouponOffer {
	private String couponId;
	private String couponName;
	private String description;

	public String getCouponId() {
		return couponId;
	}

	public String getCouponName() {
		return couponName;
	}

	public String getDescription() {
		return description;
	}
}
