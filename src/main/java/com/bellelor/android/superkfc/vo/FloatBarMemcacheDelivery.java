/*
 * Holds one order's summary: id, item count, order date, promise and show-available times, status
 * name, booking type, order URL and total fee. Every field is boxed, so each may be null until
 * set. The class computes nothing from them; callers read each value through its getter.
 */
package com.bellelor.android.superkfc.vo;

public class FloatBarMemcacheDelivery {
	private String orderId;
	private Integer itemCount;
	private Long orderDate;
	/**
	 * promiseTime and showAvaiableTime are Long like orderDate, and nothing here compares them or
	 * derives one from another.
	 */
	private Long promiseTime;
	private Long showAvaiableTime;	
	private String statusName;
	private Integer bookingType;
	private String orderURL;
	/**
	 * totalFee is an Integer, so it holds whole numbers only and cannot carry a fractional amount.
	 */
	private Integer totalFee;
	
	
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public Integer getItemCount() {
		return itemCount;
	}
	public void setItemCount(Integer itemCount) {
		this.itemCount = itemCount;
	}
	public Long getOrderDate() {
		return orderDate;
	}
	public void setOrderDate(Long orderDate) {
		this.orderDate = orderDate;
	}
	public Long getPromiseTime() {
		return promiseTime;
	}
	public void setPromiseTime(Long promiseTime) {
		this.promiseTime = promiseTime;
	}
	public Long getShowAvaiableTime() {
		return showAvaiableTime;
	}
	public void setShowAvaiableTime(Long showAvaiableTime) {
		this.showAvaiableTime = showAvaiableTime;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public Integer getBookingType() {
		return bookingType;
	}
	public void setBookingType(Integer bookingType) {
		this.bookingType = bookingType;
	}
	public String getOrderURL() {
		return orderURL;
	}
	public void setOrderURL(String orderURL) {
		this.orderURL = orderURL;
	}
	public Integer getTotalFee() {
		return totalFee;
	}
	public void setTotalFee(Integer totalFee) {
		this.totalFee = totalFee;
	}
	
	
}
