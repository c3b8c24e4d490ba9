/*
 * Shows the logged-in user's consultations in a pull-to-refresh list with paging. Every load goes
 * through updata(type): it checks login and network, wraps the request fields into one encoded
 * "param" field, posts it, and then parses the JSON list into the shared consultations list behind
 * the adapter. Refresh and load-more change pageindex first and save the old value in pageTemp, so
 * a failed request can put it back. Exactly one of three panels is visible at a time: the list,
 * the retry button or the no-data text. Tapping a row opens its detail screen.
 */
package com.nortarex.selvano.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbListViewFooter;
import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortarex.adapter.ConsultationAdapter;
import com.nortarex.model.Consultation;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.DesUtil;
import com.selvano.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ConsultationFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,
AbPullToRefreshView.OnFooterLoadListener{
	private Button btnFaildata;
	private TextView tvNodata;
	private AbPullToRefreshView mAbPullToRefreshView;
	private ListView listView;
	private ConsultationAdapter adapter;
	
	private AbListViewFooter footerView;
	/**
	 * pageindex is the 1-based page the next request asks for. pageTemp holds its value from
	 * before the last change. For example, on page 2 a footer load sets pageTemp=2 and
	 * pageindex=3, and a failure sets pageindex back to 2.
	 */
	private int pageindex = 1;
	private int pagesize = 15;
	private int pageTemp = 1;
	/**
	 * The first visible position and its pixel offset, saved by the scroll listener and restored
	 * after a load-more so the list does not jump.
	 */
	private int scrollPos,scrollTop;
	/**
	 * The list of rows loaded so far. The adapter receives this same list, and item clicks index
	 * into it by position.
	 */
	private List<Consultation> consultations;

	private View view;
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
            // view must be assigned before initView runs, since every lookup goes through it.
            // initData comes last because it starts the first request, which uses the list and the
            // refresh view.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.hospital, null);
            initView();
    		initListener();
    		initData();
            return view;
    }
    
	public void initView() {
		// 加载失败时的重试按钮
		btnFaildata = (Button) view.findViewById(R.id.btnFaildata);
		// 没有数据显示
		tvNodata = (TextView) view.findViewById(R.id.tvNodata);
		// 刷新view
		mAbPullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mPullRefreshView);
		// 列表
		listView = (ListView) view.findViewById(R.id.listView);
		adapter = new ConsultationAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	public void initListener() {
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		listView.setOnItemClickListener(onItemClickListener);
		btnFaildata.setOnClickListener(onClickListener);
		listView.setOnScrollListener(scrollListener);
	}

	public void initData() {
		consultations = new ArrayList<Consultation>();
		// The footer is never added to the list; only its height is used when working out
		// scrollTop.
		footerView = new AbListViewFooter(getActivity());
		updata(1);
	}
	/**
	 * 刷新数据
	 * @param type 1首次加载 2下拉刷新 3加载更多
	 */
	private void updata(final int type){
		final MyAppliction appliction = (MyAppliction) getActivity().getApplication();
		// With no user, the code shows a toast and opens login without sending a request, and the
		// panels stay as they were.
		if(appliction.getUserParam()==null){
			AbToastUtil.showToast(getActivity(), "操作失败");
			startActivity(new Intent(getActivity(),LoginActivity.class));
			return;
		}
		showListView();
		if (!AbAppUtil.isNetworkAvailable(getActivity())) {
			// Without a network, the code rolls back the page number and stops both refresh
			// indicators, since either may be running. It then shows the retry button.
			pageindex = pageTemp;
			AbToastUtil.showToast(getActivity(), "无网络，请先检查网络配置");
			if (mAbPullToRefreshView != null) {
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
			}
			this.showFaildata();
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("action", "myzixunlist");
		params.put("userid", appliction.getUserParam().getId()+"");
		params.put("pagesize", pagesize+"");
		params.put("pageindex", pageindex+"");
		Log.e("cai", ">>>"+params.toString());
		// The plain key=value string is encoded by DesUtil.getParam and sent as the only field,
		// "param".
		AjaxParams paramsDes = new AjaxParams();
		paramsDes.put("param",DesUtil.getParam(params.toString()));
		FinalHttp http = new FinalHttp();
		http.post("http://api.example/DoctorApi.aspx", paramsDes, new AjaxCallBack<Object>() {

			@Override
			public void onStart() {
				// The list stays disabled while a request is running, so rows cannot be tapped
				// while the data is being replaced. Both callbacks enable it again.
				listView.setEnabled(false);
				// Only the first load shows the blocking dialog; pull actions already show their
				// own indicator.
				if (type == 1) {
					ProgressUtil.showCustomProgrssDialog(getActivity());
				}
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				listView.setEnabled(true);
				pageindex = pageTemp;
				// Each type stops only the indicator it started.
				switch (type) {
				case 1:
					// 停止提示框
					ProgressUtil.hideCustomProgressDialog();
					showFaildata();
					break;
				case 2:
					// 下拉刷新
					mAbPullToRefreshView.onHeaderRefreshFinish();
					break;
				case 3:
					// 读取更多
					mAbPullToRefreshView.onFooterLoadFinish();
					break;
				default:
					break;
				}
				AbToastUtil.showToast(getActivity(),
						"提取问题列表失败");
				super.onFailure(t, strMsg);
			}

			@Override
			public void onSuccess(Object result) {
				Log.e("cai", ">>>"+result.toString());
				listView.setEnabled(true);
				switch (type) {
				case 1:
					// 停止提示框
					ProgressUtil.hideCustomProgressDialog();
					break;
				case 2:
					// 下拉刷新
					mAbPullToRefreshView.onHeaderRefreshFinish();
					break;
				case 3:
					// 读取更多
					mAbPullToRefreshView.onFooterLoadFinish();
					break;
				default:
					break;
				}
				Gson gson = new Gson();
				List<Consultation> newConsultations = gson.fromJson(result.toString(), new TypeToken<List<Consultation>>(){}.getType());
				if (newConsultations != null && newConsultations.size() > 0) {
					// A short page means it was the last one: 9 rows with pagesize 15 turns
					// load-more off. Exactly 15 keeps it on, so the next load may come back empty.
					if(newConsultations.size()<pagesize){
						mAbPullToRefreshView.setLoadMoreEnable(false);
					}else {
						mAbPullToRefreshView.setLoadMoreEnable(true);
					}
					// A first load or refresh replaces the list; a load-more appends to it.
					if(type==1||type==2){
						consultations.clear();
					}
					consultations.addAll(newConsultations);
					adapter.setData(consultations);
					adapter.notifyDataSetChanged();
					// After a refresh the list jumps to the top; after a load-more it goes back to
					// the saved position and offset.
					if(type==1||type==2){
						listView.setSelection(0);
					}
					else {
						listView.setSelectionFromTop(scrollPos, scrollTop);
					}
					showListView();
				} else {
					// No rows on a first load or refresh clears the list and shows the no-data
					// text. No rows on a load-more turns paging off and rolls the page back, so
					// the same page is asked for again later.
					if (type == 1 || type == 2) {
						AbToastUtil.showToast(getActivity(), "您还没提问过");
						if (consultations != null && !consultations.isEmpty()) {
							consultations.clear();
						}
						showNodata();
					} else {
						AbToastUtil.showToast(getActivity(), "已经没有更多问题");
						mAbPullToRefreshView.setLoadMoreEnable(false);
						pageindex = pageTemp;
					}
				}
				super.onSuccess(result);
			}
		});
	}
	
	/**
	 * 加载更多
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The current page is saved before moving to the next one, so a failure can return to it.
		pageTemp = pageindex;// 失败时返回刷新前的页数
		pageindex += 1;
		Log.e("cai", ">>>加载更多" + pageindex);
		updata(3);
	}
	
	/**
	 * 刷新数据
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageTemp = pageindex;// 失败时返回刷新前的页数
		// A refresh always asks for page 1 but keeps the old page in pageTemp, so a failure puts
		// back the deeper page.
		pageindex = 1;
		Log.e("cai", ">>>刷新");
		updata(2);
	}


	// 加载点击事件
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A retry reissues a first load with the current pageindex, which earlier failures
			// have already rolled back.
			updata(1);
		}
	};

	// 条目点击事件
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(),
					ConsultationInfoActivity.class);
			// The row position is used directly as an index into consultations, and its dpa_id is
			// passed as the "dpid" extra.
			intent.putExtra("dpid", consultations.get(position).getDpa_id());
			startActivity(intent);
		}
	};
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// scrollPos is updated only once scrolling stops, while scrollTop is recomputed on
				// every state change.
				scrollPos = listView.getFirstVisiblePosition();
			}
			if (consultations != null) {// 取可见的第一个列表项距离顶部的距离
				View v = listView.getChildAt(0);
				// The offset is the first child's top minus the footer height. It is 0 when the
				// list has no child views.
				scrollTop = (v == null) ? 0 : v.getTop()
						- footerView.getFooterHeight();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
	
	/**
	 * 显示列表
	 */
	private void showListView() {
		// The three show methods each make one panel visible and hide the other two.
		mAbPullToRefreshView.setVisibility(View.VISIBLE);
		btnFaildata.setVisibility(View.GONE);
		tvNodata.setVisibility(View.GONE);
	}

	/**
	 * 显示失败
	 */
	private void showFaildata() {
		mAbPullToRefreshView.setVisibility(View.GONE);
		btnFaildata.setVisibility(View.VISIBLE);
		tvNodata.setVisibility(View.GONE);
	}

	/**
	 * 显示没有数据
	 */
	private void showNodata() {
		mAbPullToRefreshView.setVisibility(View.GONE);
		btnFaildata.setVisibility(View.GONE);
		tvNodata.setVisibility(View.VISIBLE);
	}
}
