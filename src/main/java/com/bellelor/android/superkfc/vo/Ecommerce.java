/*
 * Groups three values, a Preorder, a Delivery and a HorizontalSign, each read and set separately;
 * any of them is null until its setter runs.
 */
package com.bellelor.android.superkfc.vo;

public class Ecommerce {
	private Preorder preorder;
	private Delivery delivery;
	private HorizontalSign horizontalSign;

	public Delivery getDelivery() {
		return delivery;
	}

	public void setDelivery(Delivery delivery) {
		this.delivery = delivery;
	}

	public Preorder getPreorder() {
		return preorder;
	}

	public void setPreorder(Preorder preorder) {
		this.preorder = preorder;
	}

	public HorizontalSign getHorizontalSign() {
		return horizontalSign;
	}

	public void setHorizontalSign(HorizontalSign horizontalSign) {
		this.horizontalSign = horizontalSign;
	}

}
