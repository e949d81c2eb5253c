package com.bellelor.android.superkfc.vo;

import java.util.List;

/**
 * Coupons of one part of the day; CouponManager flattens the dayparts into the shown list.
 */
public class Daypart {
	private List<Coupon> coupons;

	public List<Coupon> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<Coupon> coupons) {
		this.coupons = coupons;
	}
}
