/*
 * Pairs a url string with a nullable Integer position, as plain public fields.
 */
package com.bellelor.android.superkfc.vo;

public class BaseMP3Obj {
	public Integer position;
	public String url;
}
