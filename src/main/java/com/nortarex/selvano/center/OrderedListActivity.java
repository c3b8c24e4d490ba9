/*
 * Lists the user's appointments under two tabs, doctors and hospitals, each with its own fragment
 * placed in the container. initData makes both fragments once and shows the doctor tab. onClick
 * swaps the fragment and tab highlight, or closes the screen on the back button. onItemClick opens
 * an appointment or hospital screen depending on the tapped item.
 */
package com.nortarex.selvano.center;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.nortarex.model.OrderDetail;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.center.fragment.OrderedDoctorListFragment;
import com.nortarex.selvano.center.fragment.OrderedHospitalListFragment;
import com.nortarex.selvano.search.AppointmentInfoActivity;
import com.selvano.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约列表页面
 * 
 */
public class OrderedListActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {
	// 医院预约控件
	private TextView hospitalTab, doctorTab;
	private FrameLayout container;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private OrderedHospitalListFragment hospitalList;
	private OrderedDoctorListFragment doctorList;

	@Override
	protected void setContentView() {
		setContentView(R.layout.my_ordered);
	}

	@Override
	protected void initView() {
		hospitalTab = (TextView) findViewById(R.id.hospitalTab);
		doctorTab = (TextView) findViewById(R.id.doctorTab);
		container = (FrameLayout) findViewById(R.id.container);

	}

	@Override
	protected void initData() {
		tvTitle.setText("预约列表");
		fragmentManager = getSupportFragmentManager();
		hospitalList = new OrderedHospitalListFragment();
		doctorList = new OrderedDoctorListFragment();
		// 设置默认TAB
		doctorTab.setSelected(true);
		// Needs initView to have run first, because doctorTab must already be found.
		transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.container, doctorList).commit();
	}

	@Override
	protected void initListener() {
		hospitalTab.setOnClickListener(this);
		doctorTab.setOnClickListener(this);
		// 返回按钮点击侦听事件
		btnBack.setOnClickListener(this);

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		
	}

	/**
	 * Returns ten new OrderDetail objects; nothing here sets their fields.
	 */
	private List<OrderDetail> getOrderedList() {
		List<OrderDetail> list = new ArrayList<OrderDetail>();
		for (int i = 0; i <10; i++) {
			OrderDetail orderDetail = new OrderDetail();
			int j=i%2;	
			
			list.add(orderDetail);
		}
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 此处获取的是选中的item类型
		String type = (String) parent.getItemAtPosition(position);
		System.out.println(type);
		if (type.equals("doctor")) {
			startActivity(new Intent(OrderedListActivity.this, AppointmentInfoActivity.class));
		} else {
			startActivity(new Intent(OrderedListActivity.this, OrderedHospitalActivity.class));
		}
	}

	@Override
	public void onClick(View view) {
		// A committed transaction can't be reused, so each click begins a new one.
		transaction = fragmentManager.beginTransaction();
		switch (view.getId()) {
		case R.id.doctorTab:
			hospitalTab.setSelected(false);
			doctorTab.setSelected(true);
			// replace removes whatever fragment is in the container, so each tab switch rebuilds
			// the chosen fragment's view. The same two instances are reused.
			transaction.replace(R.id.container, doctorList).commit();
			break;

		case R.id.hospitalTab:
			hospitalTab.setSelected(true);
			doctorTab.setSelected(false);
			transaction.replace(R.id.container, hospitalList).commit();
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}
}
