/*
 * Holds a delivery count, a Long delivery time and a url through getters and setters; all three
 * start null and nothing checks them.
 */
package com.bellelor.android.superkfc.vo;

public class DeliveryOrder {
	private Integer deliveryNum;
	private Long deliveryTime;
	private String url;
	public Integer getDeliveryNum() {
		return deliveryNum;
	}
	public void setDeliveryNum(Integer deliveryNum) {
		this.deliveryNum = deliveryNum;
	}
	public Long getDeliveryTime() {
		return deliveryTime;
	}
	public void setDeliveryTime(Long deliveryTime) {
		this.deliveryTime = deliveryTime;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}	
}
