/*
 * Fetches the user's appointment orders from the server and shows them in a pull-to-refresh list.
 * load runs when the view is created and on each pull. It encrypts the request parameters into a
 * single "param" field with DesUtil and posts them. On success it parses the response into orders,
 * which feeds the adapter and also backs item clicks. open is overridable, so a subclass can send
 * clicks elsewhere.
 */
package com.nortarex.selvano.center.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.nortarex.adapter.MyOrderedAdapter;
import com.nortarex.model.OrderDetail;
import com.nortarex.model.UserModel;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.selvano.search.AppointmentInfoActivity;
import com.nortarex.util.DesUtil;
import com.nortarex.util.JsonNetParse;
import com.selvano.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.util.List;

/**
 * 预约医生的订单列表，下拉刷新；点击一项查看订单详情
 */
public class OrderedDoctorListFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener {
	private AbPullToRefreshView mAbPullToRefreshView;
	private MyOrderedAdapter adapter;
	private List<OrderDetail> orders;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.container_view, container, false);
		mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		adapter = new MyOrderedAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// orders is the list last given to the adapter, so the positions match.
				open(orders.get(position));
			}
		});
		load();
		return view;
	}

	/** 查看一个订单 */
	protected void open(OrderDetail order) {
		Intent intent = new Intent(getActivity(), AppointmentInfoActivity.class);
		intent.putExtra("orderDetail", order);
		startActivity(intent);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		load();
	}

	private void load() {
		UserModel user = ((MyAppliction) getActivity().getApplication()).getUserParam();
		// Without a user, a toast is shown and no request is sent.
		if (user == null) {
			AbToastUtil.showToast(getActivity(), "操作失败");
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("action", "myplanlist");
		params.put("userid", user.getId());
		// Only the first page of 15 is requested. Each refresh reloads that same page.
		params.put("pagesize", "15");
		params.put("pageindex", "1");
		AjaxParams paramsDes = new AjaxParams();
		// The plain parameters are turned into a string and encrypted. The server receives only
		// the "param" field.
		paramsDes.put("param", DesUtil.getParam(params.toString()));
		new FinalHttp().post("http://api.clinic.example/YuyueApi.aspx", paramsDes, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				mAbPullToRefreshView.onHeaderRefreshFinish();
				// The response may arrive after the fragment has detached, so getActivity is
				// checked before toasting.
				if (getActivity() != null) {
					AbToastUtil.showToast(getActivity(), "查找预约数据失败");
				}
			}

			@Override
			public void onSuccess(Object t) {
				mAbPullToRefreshView.onHeaderRefreshFinish();
				orders = JsonNetParse.parseAppointmentList(t.toString());
				if ((orders == null || orders.isEmpty()) && getActivity() != null) {
					AbToastUtil.showToast(getActivity(), "没有数据");
				}
				// A null or empty result is passed on too, so the list is replaced even when
				// nothing came back.
				adapter.setData(orders);
			}
		});
	}
}
