/*
 * Holds two path strings, picPath and frontPath, through plain getters and setters; nothing checks
 * or derives either value, and both start null.
 */
package com.bellelor.android.superkfc.vo;

public class BirthDayTheme {
	private String picPath;
	private String frontPath;
	public String getPicPath() {
		return picPath;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	public String getFrontPath() {
		return frontPath;
	}
	public void setFrontPath(String frontPath) {
		this.frontPath = frontPath;
	}
	@Override
	public String toString() {
		return "Story [picPath=" + picPath+",picPath="+picPath+"]";
	}

}
