/*
 * Holds one preorder's store name, count, time and url, with a getter and setter per field and no
 * other logic.
 */
package com.bellelor.android.superkfc.vo;

public class PreorderOrder {

	private String preorderStorename;

	/**
	 * preorderNum and preorderTime are boxed Integer and Long, so they are null until set and
	 * unboxing a null to int or long throws NullPointerException.
	 */
	private Integer preorderNum;

	private Long preorderTime;

	private String url;

	public String getPreorderStorename() {
		return preorderStorename;
	}

	public void setPreorderStorename(String preorderStorename) {
		this.preorderStorename = preorderStorename;
	}

	public Integer getPreorderNum() {
		return preorderNum;
	}

	public void setPreorderNum(Integer preorderNum) {
		this.preorderNum = preorderNum;
	}

	public Long getPreorderTime() {
		return preorderTime;
	}

	public void setPreorderTime(Long preorderTime) {
		this.preorderTime = preorderTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
