/*
 * Mutable summary of one preorder for the e-commerce block: counts, shop names, take-food number,
 * timing, status, booking type, order link and the nested PreorderOrder. Every field is boxed or a
 * reference, so callers must check for null before unboxing; int n = getOrderNum() throws when
 * nothing was set.
 */
package com.bellelor.android.superkfc.vo;

/**
 * Preorder part of the e-commerce block. Times are milliseconds; showAvaiableTime and
 * signAvaiableTime are seconds after the promise time. Unset values stay null.
 */
public class Preorder {
	private Integer orderNum;
	private Integer preorderNum;
	private String shopName;
	private PreorderOrder preOrder;
	private String takeFoodNo;
	private Long promiseTime;
	private Long orderDate;
	/**
	 * To set against the millisecond times, multiply by 1000: promiseTime 5000000 with 600 here
	 * marks 5600000.
	 */
	private Integer showAvaiableTime;
	/**
	 * Same unit and base as showAvaiableTime.
	 */
	private Integer signAvaiableTime;
	private String statusName;
	private Integer bookingType;
	private String orderURL;
	private String floatingbarShopName;

	public Integer getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}

	public void setPreorderNum(Integer preorderNum) {
		this.preorderNum = preorderNum;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public PreorderOrder getPreOrder() {
		return preOrder;
	}

	public void setPreOrder(PreorderOrder preOrder) {
		this.preOrder = preOrder;
	}

	public String getTakeFoodNo() {
		return takeFoodNo;
	}

	public void setTakeFoodNo(String takeFoodNo) {
		this.takeFoodNo = takeFoodNo;
	}

	public Long getPromiseTime() {
		return promiseTime;
	}

	public void setPromiseTime(Long promiseTime) {
		this.promiseTime = promiseTime;
	}

	public Long getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(Long orderDate) {
		this.orderDate = orderDate;
	}

	public Integer getShowAvaiableTime() {
		return showAvaiableTime;
	}

	public void setShowAvaiableTime(Integer showAvaiableTime) {
		this.showAvaiableTime = showAvaiableTime;
	}

	public Integer getSignAvaiableTime() {
		return signAvaiableTime;
	}

	public void setSignAvaiableTime(Integer signAvaiableTime) {
		this.signAvaiableTime = signAvaiableTime;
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

	public String getFloatingbarShopName() {
		return floatingbarShopName;
	}

	public void setFloatingbarShopName(String floatingbarShopName) {
		this.floatingbarShopName = floatingbarShopName;
	}
}
