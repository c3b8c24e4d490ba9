/*
 * Pairs an order code with its display name. Both are set by the two-argument constructor and can
 * be changed through the setters.
 */
package com.nortarex.model;

public class OrderType {
	private String order;
	private String orderName;

	public OrderType(String order, String orderName) {
		this.order = order;
		this.orderName = orderName;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}
}
