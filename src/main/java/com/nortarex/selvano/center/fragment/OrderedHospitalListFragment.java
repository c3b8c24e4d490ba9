/*
 * Reuses the doctor order list's loading and refresh. Only the tap target changes: the hospital
 * appointment screen, opened without the order.
 */
package com.nortarex.selvano.center.fragment;

import android.content.Intent;

import com.nortarex.model.OrderDetail;
import com.nortarex.selvano.center.OrderedHospitalActivity;

/**
 * 预约医院的订单列表；点击一项进入医院预约页
 */
public class OrderedHospitalListFragment extends OrderedDoctorListFragment {
	@Override
	protected void open(OrderDetail order) {
		startActivity(new Intent(getActivity(), OrderedHospitalActivity.class));
	}
}
