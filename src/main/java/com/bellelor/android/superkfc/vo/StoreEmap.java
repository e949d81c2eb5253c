/*
 * Holder of one store from the map search, with every field settable except storeName. Coordinates
 * are strings, so turning them into Store's double lon and lat needs parsing. distance is a
 * primitive long and cannot be null.
 */
package com.bellelor.android.superkfc.vo;

import org.json.JSONArray;

/**
 * A store as the map search answers it. Its labels are the raw "label" array, set by hand.
 * storeName is read, storeNameShort is written when a Store goes the other way.
 */
public class StoreEmap {
	private String storeCode;
	private String storeName;
	private String storeNameShort;
	private String storeAddress;
	private String cityName;
	private String cityCode;
	/**
	 * Text such as "121.47"; parse before use, as a null or non-numeric value makes
	 * Double.parseDouble throw.
	 */
	private String longitude;
	private String latitude;
	/**
	 * A missing value reads 0, which would place the store first, unlike Store's nullable Float
	 * that sorts last.
	 */
	private long distance;
	private String businessHours;
	private JSONArray labels;

	public String getStoreCode() {
		return storeCode;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreNameShort(String storeNameShort) {
		this.storeNameShort = storeNameShort;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public String getBusinessHours() {
		return businessHours;
	}

	public void setBusinessHours(String businessHours) {
		this.businessHours = businessHours;
	}

	public JSONArray getLabels() {
		return labels;
	}

	public void setLabels(JSONArray labels) {
		this.labels = labels;
	}
}
