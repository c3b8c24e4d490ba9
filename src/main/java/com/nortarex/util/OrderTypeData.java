/*
 * Returns a new list of the four sort choices, pairing codes "0" to "3" with their display labels
 * in display order.
 */
package com.nortarex.util;

import com.nortarex.model.OrderType;

import java.util.ArrayList;
import java.util.List;

public class OrderTypeData {
	public static List<OrderType> getOrderTypes() {
		List<OrderType> orderTypes = new ArrayList<OrderType>();
		orderTypes.add(new OrderType("0", "默认"));
		orderTypes.add(new OrderType("1", "评分最多"));
		orderTypes.add(new OrderType("2", "感谢信最多"));
		orderTypes.add(new OrderType("3", "专家答疑最多"));
		return orderTypes;
	}

}
