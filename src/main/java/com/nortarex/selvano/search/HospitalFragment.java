/*
 * Shows a filterable, paged hospital list inside a search screen. It stays idle until setUpData
 * supplies area, department, mode and filter strings, and then loads page one. Requests are built
 * as a parameter string, passed through DesUtil.getParam and posted, and the reply is parsed with
 * Gson into Hospital objects. updata handles full loads, pull-down refreshes and footer loads by
 * type code, and pageTemp lets a failed or empty extra page roll back pageindex. The scroll
 * listener records the first visible row and its offset so that appending a page keeps the view in
 * place. flag selects between reporting a tap to mCallback and opening a detail screen.
 */
package com.nortarex.selvano.search;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.nortarex.adapter.HospitalAdapter;
import com.nortarex.model.Hospital;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.DesUtil;
import com.selvano.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class HospitalFragment extends BaseSearchFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private List<Hospital> hospitals;
	private HospitalAdapter adapter;
	private View view;
	private ListView listView;
	private AbPullToRefreshView mAbPullToRefreshView;
	private TextView tvNodata;
	private Button btnFaildata;
	/**
	 * scrollPos and scrollTop are written by scrollListener and read only after a footer load, to
	 * restore the visible position.
	 */
	private int scrollPos;
	private int scrollTop;
	private AbListViewFooter footerView;
	
	/**
	 * These filter strings go into the request as they are and stay null until setUpData runs.
	 */
	private String hosp_type;
	private String level;
	private String yb;
	private String order;

	/**
	 * Stays -1 until setUpData supplies a real area.
	 */
	private int areaid = -1;
	private int ksid;
	private int pageindex = 1;
	private int pagesize = 15;
	private int pageTemp = 1;
	/**
	 * When flag is 0, the fragment is a picker: a placeholder row is inserted and taps are
	 * reported to mCallback. Any other value opens HospitalInfoActivity instead.
	 */
	private int flag;

	@Override
	public View setContentView() {

		view = LayoutInflater.from(context).inflate(R.layout.hospital, null);
		return view;
	}

	public void setUpData(int areaid, int ksid, int flag, String level, String hosp_type,
		 String yb, String order) {
		// Both page fields are reset, so a failure on this fresh query rolls back to page 1 rather
		// than to the old query's page.
		pageindex = pageTemp = 1;
		this.areaid = areaid;
		this.ksid = ksid;
		this.flag = flag;
		this.level = level;
		this.hosp_type = hosp_type;
		this.yb = yb;
		this.order = order;
		updata(1);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Retry always restarts the current query from page 1.
			pageindex = pageTemp = 1;
			updata(1);
		}

	};

	@Override
	public void initView() {
		
		btnFaildata = (Button) view.findViewById(R.id.btnFaildata);
		tvNodata = (TextView) view.findViewById(R.id.tvNodata);
		mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);

		listView = (ListView) view.findViewById(R.id.listView);
		adapter = new HospitalAdapter(context);
		listView.setAdapter(adapter);

	}

	@Override
	public void initListener() {
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		listView.setOnItemClickListener(onItemClickListener);
		btnFaildata.setOnClickListener(onClickListener);
		listView.setOnScrollListener(scrollListener);
	}

	@Override
	public void initData() {
		hospitals = new ArrayList<Hospital>();

		// The footer view is never attached here; it is used only for its height when computing
		// scrollTop.
		footerView = new AbListViewFooter(context);
	}

	private void updata(final int type) {
		// The list view is shown first so the indicators are visible. When offline, every type
		// then switches to the failure view.
		showListView();

		if (!AbAppUtil.isNetworkAvailable(MyAppliction.context)) {
			pageindex = pageTemp;
			AbToastUtil.showToast(MyAppliction.context, "无网络，请先检查网络配置");
			if (mAbPullToRefreshView != null) {
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
			}
			showFaildata();
		} else {
			AjaxParams params = new AjaxParams();

			params.put("action", "hosplist");
			params.put("ksid", "" + ksid);
			params.put("areaid", "" + areaid);
			params.put("pagesize", "" + pagesize);
			params.put("pageindex", "" + pageindex);
			params.put("level", level);
			params.put("type", hosp_type);
			params.put("yb", yb);
			params.put("order", order);
			Log.e("cai", ">>>" + params.toString());

			AjaxParams paramsDes = new AjaxParams();
			paramsDes.put("param", DesUtil.getParam(params.toString()));

			FinalHttp fh = new FinalHttp();
			fh.post("http://hospital-api.example/HospitalApi.aspx", paramsDes, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					listView.setEnabled(false);
					if (type == 1) {
						ProgressUtil.showCustomProgrssDialog(context);
					}

					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					listView.setEnabled(true);
					pageindex = pageTemp;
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
					default:
						break;
					}
					AbToastUtil.showToast(context, "查找医院失败");
					super.onFailure(t, strMsg);
				}

				@Override
				@SuppressWarnings("unchecked")
				public void onSuccess(Object t) {
					Log.e("cai", ">>>" + t.toString());
					listView.setEnabled(true);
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
					default:
						break;
					}

					Gson gson = new Gson();
					List<Hospital> newhospitals = gson.fromJson(t.toString(),
							new TypeToken<List<Hospital>>() {
							}.getType());
					if (newhospitals != null && newhospitals.size() > 0) {
						
						// A page shorter than pagesize turns footer loading off: 9 of 15 results
						// disables it, while exactly 15 leaves it on.
						if (newhospitals.size() < pagesize) {
							mAbPullToRefreshView.setLoadMoreEnable(false);
						} else {
							mAbPullToRefreshView.setLoadMoreEnable(true);
						} 
						
						if (type == 1 || type == 2) {
							hospitals.clear();
							// The placeholder with id 0 is added only in picker mode and only when
							// at least two hospitals came back, which moves every real hospital
							// down by one.
							if (flag == 0) {
								if (newhospitals.size() >= 2) {
									hospitals
											.add(new Hospital(0, "选择医院", 0, null));
								}
							}
						}

						hospitals.addAll(newhospitals);
						adapter.setData(hospitals);
						adapter.notifyDataSetChanged();

						if (type == 1 || type == 2) {
							listView.setSelection(0);
						} else {
							// After appending, the row and pixel offset saved by scrollListener
							// are restored, so the list does not jump back to the top.
							listView.setSelectionFromTop(scrollPos, scrollTop);
						}
						showListView();
					} else {
						if (type == 1 || type == 2) {
							AbToastUtil.showToast(context, "没有符合条件的医院");
							// The backing list is emptied, but the adapter is not notified here;
							// the list stays hidden behind the no-data view until the next
							// successful load.
							if (hospitals != null && !hospitals.isEmpty()) {
								hospitals.clear();
							}
							showNodata();
						} else {
							// An empty extra page turns footer loading off and rolls pageindex
							// back, so the next footer load asks for the same page again.
							AbToastUtil.showToast(context, "已经没有更多医院");
							mAbPullToRefreshView.setLoadMoreEnable(false);
							pageindex = pageTemp;
						}

					}
					super.onSuccess(t);
				}
			});
		}

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		pageTemp = pageindex;
		pageindex++;
		Log.e("cai", ">>>加载更多" + pageindex);
		updata(3);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageTemp = pageindex;
		pageindex = 1;
		Log.e("cai", ">>>刷新");
		updata(2);
	}

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// scrollPos is updated only when scrolling stops, while scrollTop is updated on every
			// state change. scrollTop is the first child's top minus the footer height: a top of
			// -40 with a 60-pixel footer gives -100.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				scrollPos = listView.getFirstVisiblePosition();
			}

			if (hospitals != null) {
				View v = listView.getChildAt(0);
				scrollTop = (v == null) ? 0 : v.getTop()
						- footerView.getFooterHeight();
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(flag == 0) {
				// Position 0 can be the placeholder, in which case id 0 is reported to mCallback.
				mCallback.onArticleSelected(3, hospitals.get(position).getHosp_id(), hospitals.get(position).getHosp_name(), null);  
			} else {
				Intent intent = new Intent(context, HospitalInfoActivity.class);
				intent.putExtra("hospid", hospitals.get(position).getHosp_id());
				intent.putExtra("hospName", hospitals.get(position).getHosp_name());
				startActivity(intent);
			}
		}
	};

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
