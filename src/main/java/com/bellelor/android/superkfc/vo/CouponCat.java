package com.bellelor.android.superkfc.vo;

/**
 * One coupon category tab (for example 早餐, 下午茶).
 */
public class CouponCat {
	private Long id;
	private String name;
	private String iconPath;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIconPath() {
		return iconPath;
	}
}
