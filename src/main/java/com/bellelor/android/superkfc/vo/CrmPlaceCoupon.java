package com.bellelor.android.superkfc.vo;

/**
 * Answer to placing a coupon: the code of the coupon given.
 */
public class CrmPlaceCoupon {
	private String couponCode;

	public String getCouponCode() {
		return couponCode;
	}
}
