/*
 * Holds the first home-page payload: banner and fs lists of AdLaunch, a gridIcons list of
 * PageIconsPh, and sayhi, sAppPreorder and mwos as raw JSONObjects, plus the isSignEnable flag. It
 * has only accessors.
 */
package com.bellelor.android.superkfc.vo;

import java.util.List;

import org.json.JSONObject;

public class HomeFirst {
	private List<AdLaunch> banner;// 广告列表

	private JSONObject sayhi;

	public JSONObject getSayhi() {
		return sayhi;
	}

	public void setSayhi(JSONObject sayhi) {
		this.sayhi = sayhi;
	}

	public List<AdLaunch> getFs() {
		return fs;
	}

	public void setFs(List<AdLaunch> fs) {
		this.fs = fs;
	}

	/**
	 * fs is declared after its accessors; field order makes no difference to them.
	 */
	private List<AdLaunch> fs;

	private List<PageIconsPh> gridIcons;// 入口icon

	private JSONObject sAppPreorder;// 预点餐 提供后台开关

	private JSONObject mwos;// 点餐 提供后台开关

	/**
	 * Defaults to false; the setter is named setSignEnable, following bean naming for a boolean
	 * property.
	 */
	private boolean isSignEnable = false;

	public boolean isSignEnable() {
		return isSignEnable;
	}

	public void setSignEnable(boolean isSignEnable) {
		this.isSignEnable = isSignEnable;
	}

	public List<AdLaunch> getBanner() {
		return banner;
	}

	public void setBanner(List<AdLaunch> banner) {
		this.banner = banner;
	}

	public List<PageIconsPh> getGridIcons() {
		return gridIcons;
	}

	public void setGridIcons(List<PageIconsPh> gridIcons) {
		this.gridIcons = gridIcons;
	}

	public JSONObject getMwos() {
		return mwos;
	}

	public void setMwos(JSONObject mwos) {
		this.mwos = mwos;
	}

	public JSONObject getsAppPreorder() {
		return sAppPreorder;
	}

	public void setsAppPreorder(JSONObject sAppPreorder) {
		this.sAppPreorder = sAppPreorder;
	}

	/**
	 * Fixed text that includes no field values.
	 */
	@Override
	public String toString() {
		return "HomeFirst []";
	}


}
