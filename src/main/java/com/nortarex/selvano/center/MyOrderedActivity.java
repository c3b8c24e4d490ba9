/*
 * Shows the signed-in user's appointments as a paged list with pull-to-refresh and load-more.
 * updata(type) posts "myplanlist" with the user id, page size and page index. Type 1 is the first
 * load or a retry and shows a progress dialog; type 2 is a header refresh that reloads page 1 and
 * replaces the list; type 3 is a footer load that appends the next page. pageindex is changed
 * before each request, and pageTemp keeps the old value so that a failed or offline request rolls
 * it back. Tapping a row hands that OrderDetail to AppointmentInfoActivity.
 */
package com.nortarex.selvano.center;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.nortarex.adapter.MyOrderedAdapter;
import com.nortarex.model.OrderDetail;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.IntroduceActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.selvano.search.AppointmentInfoActivity;
import com.nortarex.util.DesUtil;
import com.nortarex.util.JsonNetParse;
import com.selvano.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyOrderedActivity extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener{

	/**
	 * pageindex is the page requested next, counting from 1, and pageTemp is its value before the
	 * last change.
	 */
	private int pageindex = 1;
	/**
	 * 15 is also the end-of-data test: a page with fewer rows turns load-more off.
	 */
	private int pagesize = 15;
	private int pageTemp = 1;
	/**
	 * Holds the rows of every page loaded so far; the adapter is given this same list.
	 */
	private List<OrderDetail> list;
	private MyOrderedAdapter adapter;
	private LinearLayout llTittle;

	// 缺省没有数据view
	private ListView listView;
	private TextView tvNodata;
	private Button btnFaildata;

	private AbPullToRefreshView mAbPullToRefreshView = null;

	@Override
	protected void setContentView() {
		setContentView(R.layout.hospital);
	}

	@Override
	public void initView() {
		btnRight.setVisibility(View.VISIBLE);

		llTittle = (LinearLayout) findViewById(R.id.llTittle);
		llTittle.setVisibility(View.VISIBLE);
		tvTitle.setText("我的预约");
		tvNodata = (TextView) findViewById(R.id.tvNodata);
		btnFaildata = (Button) findViewById(R.id.btnFaildata);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);

		listView = (ListView) findViewById(R.id.listView);
		// The adapter is created here, but the list it shows is only filled in once a request
		// succeeds.
		adapter = new MyOrderedAdapter(context);
		listView.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		listView.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void initData() {
		// The list is created before the first request, so the callbacks always have a list to
		// clear or append to.
		list = new ArrayList<OrderDetail>();
		updata(1);
	}

	private void updata(final int type) {
		// When offline, the page index is restored and both pull indicators are finished. Only the
		// first load (type 1) swaps to the failure view; a refresh or load-more keeps the rows
		// already shown.
		if (!AbAppUtil.isNetworkAvailable(context)) {
			pageindex = pageTemp;
			AbToastUtil.showToast(context, "无网络，请先检查网络配置");
			if (mAbPullToRefreshView != null) {
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
			}
			if (type == 1) {
				showFaildata();
			}
		} else {
			MyAppliction appliction=(MyAppliction) getApplication();
			// Without a stored user, no request is sent and only a toast appears.
			if(appliction.getUserParam()==null){
				AbToastUtil.showToast(this, "操作失败");
			}
			else{
				AjaxParams params = new AjaxParams();
				params.put("action", "myplanlist");
				params.put("userid", appliction.getUserParam().getId()+"");
				params.put("pagesize", "" + pagesize);
				params.put("pageindex", "" + pageindex);
				Log.e("order", ">>>" + params.toString());
				AjaxParams paramsDes=new AjaxParams();
				paramsDes.put("param", DesUtil.getParam(params.toString()));
				FinalHttp fh = new FinalHttp();
				fh.post("http://api.clinic.example/YuyueApi.aspx", paramsDes, new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						// The list is disabled while a request runs and re-enabled in both
						// onFailure and onSuccess, so rows cannot be tapped while the data
						// underneath may change.
						listView.setEnabled(false);
						if (type == 1) {
							ProgressUtil.showCustomProgrssDialog(context);
						}
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						// Example: a load-more from page 2 sets pageTemp to 2 and pageindex to 3.
						// If it fails, pageindex goes back to 2, so the next pull asks for page 3
						// again.
						pageindex = pageTemp;
						listView.setEnabled(true);
						switch (type) {
						case 1:
							ProgressUtil.hideCustomProgressDialog();
							showFaildata();
							break;
						case 2:
							mAbPullToRefreshView.onHeaderRefreshFinish();
							break;
						case 3:
							mAbPullToRefreshView.onFooterLoadFinish();
							break;
						}
						AbToastUtil.showToast(context, "查找预约数据失败");
						super.onFailure(t, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						Log.e("order", ">>>" + t.toString());
						listView.setEnabled(true);
						// The list view is shown first; the empty branch below may switch to the
						// no-data view instead.
						showListView();
						switch (type) {
						case 1:
							ProgressUtil.hideCustomProgressDialog();
							break;
						case 2:
							mAbPullToRefreshView.onHeaderRefreshFinish();
							break;
						case 3:
							mAbPullToRefreshView.onFooterLoadFinish();
							break;
						}
						List<OrderDetail> newList = JsonNetParse
								.parseAppointmentList(t.toString());
						// A null or empty result counts as no data.
						if (newList != null && newList.size() > 0) {
							mAbPullToRefreshView.setVisibility(View.VISIBLE);

							// Example: 15 rows keep load-more on, while 7 rows mean the last page
							// has been reached and turn it off.
							if (newList.size() < pagesize) {
								mAbPullToRefreshView.setLoadMoreEnable(false);
							} else {
								mAbPullToRefreshView.setLoadMoreEnable(true);
							}
							// First loads and refreshes replace the list, while footer loads (type
							// 3) append to it.
							if (type == 1 || type == 2) {
								list.clear();
							}
							list.addAll(newList);
							adapter.setData(list);
							if (type == 1 || type == 2) {
								listView.setSelection(0);
							}
						} else {
							// An empty footer load changes nothing, and the rows already loaded
							// stay in place.
							if (type == 1 || type == 2) {
								AbToastUtil.showToast(context, "没有数据");
								showNodata();
							}
						}
						super.onSuccess(t);
					}

				});
			}
			
		}
	}

	/**
	 * 按钮点击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
			// IntroduceActivity reads the title, function name, description and booking address
			// from these extras.
			Intent intent=new Intent(this, IntroduceActivity.class);
			intent.putExtra("title", "预约挂号");//标题
			intent.putExtra("function", "掌上淘医预约挂号服务");//功能名称
			intent.putExtra("content", "掌上淘医预约挂号服务是由示例科技健康云平台聚合全国数万知名医院为网民提供在线挂号服务的云平台产品，帮助数千万网民解决挂号难题。");//功能介绍
			intent.putExtra("url", "http://booking.clinic.example");//预约挂号地址
			startActivity(intent);
			break;
			
		case R.id.btnFaildata:
			// The retry switches back to the list view and then runs a full first load, progress
			// dialog included.
			showListView();
			updata(1);
			break;

		}
		// Every click is passed on so the base class's buttons keep working.
		super.onClick(v);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// A refresh always asks for page 1 but saves the current page so that a failure can
		// restore it.
		pageTemp = pageindex;
		pageindex = 1;
		updata(2);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		pageTemp = pageindex;
		// The page is advanced before the request is sent; on failure, pageTemp takes it back.
		pageindex++;
		updata(3);
	}

	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            Intent intent=new Intent(context,AppointmentInfoActivity.class);
            Bundle mBundle=new Bundle();
            // The position indexes the same list given to the adapter. The cast requires
            // OrderDetail to implement Serializable, otherwise it throws ClassCastException.
            mBundle.putSerializable("orderDetail", (Serializable) list.get(position));
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    };
	
	/**
	 * Each of these three helpers leaves exactly one of the list, the retry button and the no-data
	 * text visible.
	 */
	private void showListView() {
		mAbPullToRefreshView.setVisibility(View.VISIBLE);
		btnFaildata.setVisibility(View.GONE);
		tvNodata.setVisibility(View.GONE);
	}

	private void showFaildata() {
		mAbPullToRefreshView.setVisibility(View.GONE);
		btnFaildata.setVisibility(View.VISIBLE);
		tvNodata.setVisibility(View.GONE);
	}

	private void showNodata() {
		mAbPullToRefreshView.setVisibility(View.GONE);
		btnFaildata.setVisibility(View.GONE);
		tvNodata.setVisibility(View.VISIBLE);
	}
}
