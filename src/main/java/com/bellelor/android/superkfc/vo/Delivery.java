package com.bellelor.android.superkfc.vo;

/**
 * Delivery part of the e-commerce block: order and product counts, the latest delivery order
 * and the floating-bar copy of it.
 */
public class Delivery {
	private Integer orderNum;
	private Integer productNum;
	private DeliveryOrder deliveryOrder;
	private FloatBarMemcacheDelivery floatBarMemcacheDelivery;

	public Integer getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}

	public Integer getProductNum() {
		return productNum;
	}

	public void setProductNum(Integer productNum) {
		this.productNum = productNum;
	}

	public DeliveryOrder getDeliveryOrder() {
		return deliveryOrder;
	}

	public void setDeliveryOrder(DeliveryOrder deliveryOrder) {
		this.deliveryOrder = deliveryOrder;
	}

	public FloatBarMemcacheDelivery getFloatBarMemcacheDelivery() {
		return floatBarMemcacheDelivery;
	}

	public void setFloatBarMemcacheDelivery(FloatBarMemcacheDelivery floatBarMemcacheDelivery) {
		this.floatBarMemcacheDelivery = floatBarMemcacheDelivery;
	}
}
