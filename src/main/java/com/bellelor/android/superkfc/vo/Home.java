/*
 * Groups the data for one home screen: two Banner slots for the promotion and store-selection ads,
 * an image-server string, a default store picture, an svc flag and several raw JSONObject
 * sections. It is a plain holder with getters and setters and no logic.
 */
package com.bellelor.android.superkfc.vo;

import org.json.JSONObject;

public class Home {
	private Banner promotion;// 大促广告位
	private Banner mos;// 选门店广告位

	private String imgSvr;
	private String defaultStorePic;
	
	/**
	 * svc starts false while svcSms starts true, so a freshly built Home enables only svcSms.
	 */
	private boolean svc;

	/**
	 * These sections stay raw JSONObjects with no structure checked here; each getter returns the
	 * stored reference, which is null until set.
	 */
	private JSONObject preorder;
	private JSONObject kgold;
	private JSONObject balance;
	private JSONObject mwosExpress; 
	private JSONObject preorderExpress;
	private JSONObject preOrder_Store;

	// 首页推送消息
	private boolean svcSms = true;

	/**
	 * Returns true unless setSvcSms(false) has been called.
	 */
	public boolean isSvcSms() {
		return svcSms;
	}

	public void setSvcSms(boolean svcSms) {
		this.svcSms = svcSms;
	}

	public JSONObject getPreOrder_Store() {
		return preOrder_Store;
	}

	public void setPreOrder_Store(JSONObject preOrder_Store) {
		this.preOrder_Store = preOrder_Store;
	}

	public Banner getPromotion() {
		return promotion;
	}

	public void setPromotion(Banner promotion) {
		this.promotion = promotion;
	}

	public Banner getMos() {
		return mos;
	}

	public void setMos(Banner mos) {
		this.mos = mos;
	}

	public String getImgSvr() {
		return imgSvr;
	}

	public void setImgSvr(String imgSvr) {
		this.imgSvr = imgSvr;
	}

	public String getDefaultStorePic() {
		return defaultStorePic;
	}

	public void setDefaultStorePic(String defaultStorePic) {
		this.defaultStorePic = defaultStorePic;
	}

	public JSONObject getPreorder() {
		return preorder;
	}

	public void setPreorder(JSONObject preorder) {
		this.preorder = preorder;
	}

	public JSONObject getKgold() {
		return kgold;
	}

	public void setKgold(JSONObject kgold) {
		this.kgold = kgold;
	}

	public JSONObject getBalance() {
		return balance;
	}

	public void setBalance(JSONObject balance) {
		this.balance = balance;
	}

	public JSONObject getMwosExpress() {
		return mwosExpress;
	}

	public void setMwosExpress(JSONObject mwosExpress) {
		this.mwosExpress = mwosExpress;
	}

	public JSONObject getPreorderExpress() {
		return preorderExpress;
	}

	public void setPreorderExpress(JSONObject preorderExpress) {
		this.preorderExpress = preorderExpress;
	}

	public boolean isSvc() {
		return svc;
	}

	public void setSvc(boolean svc) {
		this.svc = svc;
	}
	
}
