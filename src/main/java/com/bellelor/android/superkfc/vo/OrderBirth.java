/*
 * Holds a kids name and an order status as two String fields with getters, setters and a toString.
 */
package com.bellelor.android.superkfc.vo;

public class OrderBirth {
	
	private String kidsName;

	private String orderStatus;
	
	public String getKidsName() {
		return kidsName;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setKidsName(String kidsName) {
		this.kidsName = kidsName;
	}

	/**
	 * Writes each value right after its label with no equals sign: kidsName A and orderStatus B
	 * give OrderBirth [kidsNameA,orderStatusB].
	 */
	@Override
	public String toString() {
		return "OrderBirth [kidsName" + kidsName+ ",orderStatus"+orderStatus + "]";
	}

}
