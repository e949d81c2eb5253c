/*
 * Holds a picture path with two Boolean flags, placed and isNeedOpen; placed starts null, while
 * isNeedOpen starts true until setNeedOpen changes it.
 */
package com.bellelor.android.superkfc.vo;

public class CrmCouponDld {
	private String picPath;	
	private Boolean placed;
	private Boolean isNeedOpen = true;
	
	public Boolean getPlaced() {
		return placed;
	}

	public void setPlaced(Boolean placed) {
		this.placed = placed;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	/**
	 * Returns null only if null was passed to setNeedOpen.
	 */
	public Boolean getNeedOpen() {
		return isNeedOpen;
	}

	public void setNeedOpen(Boolean needOpen) {
		isNeedOpen = needOpen;
	}



	@Override
	public String toString() {
		return "CrmCouponDld [picPath"+picPath+",picPath"+picPath+"]";
	}

}
