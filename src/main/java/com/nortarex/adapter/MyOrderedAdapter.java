/*
 * Inherits all row binding from MakeAppointmentAdapter and adds no behavior of its own.
 */
package com.nortarex.adapter;

import android.content.Context;

/**
 * 我的预约订单列表，与预约挂号页的列表相同
 */
public class MyOrderedAdapter extends MakeAppointmentAdapter {
	public MyOrderedAdapter(Context context) {
		super(context);
	}
}
