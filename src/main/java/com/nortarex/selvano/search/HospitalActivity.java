/*
 * Shows a paged list of hospitals for one area and department and hands the tapped one back to the
 * caller as the activity result. The request is built as a parameter string, passed through
 * DesUtil.getParam, posted, and the reply is parsed with Gson into Hospital objects. initData
 * reads the filter ids from the launching intent and starts the first load. Pull-down refresh
 * reloads page one, and footer loading appends the next page. Every load goes through updata. Its
 * type code decides which progress indicator to stop and whether the list is replaced or extended,
 * while pageTemp holds the page to fall back to when a request fails.
 */
package com.nortarex.selvano.search;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortarex.adapter.HospitalAdapter;
import com.nortarex.model.Hospital;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.util.DesUtil;
import com.selvano.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class HospitalActivity extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * Backing list shared with the adapter; it is created in initData and the success callback
	 * clears and refills it in place.
	 */
	private List<Hospital> hospitals = null;
	private HospitalAdapter adapter;
	private ListView listView;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private TextView tvNodata;
	private Button btnFaildata;
	private LinearLayout llTittle;
	
	private int areaid;
	private int ksid;
	/**
	 * One-based page that the next request asks for. pageTemp keeps the value from before the last
	 * change so a failed request can roll back: a footer load moves 2 to 3, and a failure restores
	 * 2.
	 */
	private int pageindex = 1;
	private int pagesize = 15;
	private int pageTemp = 1;

	@Override
	protected void setContentView() {

		setContentView(R.layout.hospital);
	}
	
	/**
	 * Lets outside code change the filters; it restarts from page 1 with a full load.
	 */
	public void setUpData(int areaid, int ksid) {
		pageindex = 1;
		this.areaid = areaid;
		this.ksid = ksid;
		updata(1);
	}

	@Override
	public void initView() {

		llTittle = (LinearLayout) findViewById(R.id.llTittle);
		llTittle.setVisibility(View.VISIBLE);
		tvTitle.setText("选择医院");
		tvNodata = (TextView) findViewById(R.id.tvNodata);
		btnFaildata = (Button) findViewById(R.id.btnFaildata);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);

		listView = (ListView) findViewById(R.id.listView);
		adapter = new HospitalAdapter(this);
		listView.setAdapter(adapter);

	}

	@Override
	public void initListener() {
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		listView.setOnItemClickListener(new HospitalOnitem());
	}

	@Override
	public void initData() {

		hospitals = new ArrayList<Hospital>();

		// Missing extras default to 0, and that value is sent to the server unchanged.
		areaid = getIntent().getIntExtra("areaid", 0);
		ksid = getIntent().getIntExtra("ksid", 0);

		updata(1);
	}

	/**
	 * type 1 is a full load that shows the progress dialog and the failure view on error; type 2
	 * is a pull-down refresh and type 3 a footer load, and for these only the matching pull
	 * indicator is stopped.
	 */
	private void updata(final int type) {
		// When offline, the page is rolled back and both pull indicators are stopped, since either
		// one may be running. The failure view replaces the list only for a full load.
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
			AjaxParams params = new AjaxParams();

			params.put("action", "hosplist");
			params.put("ksid", "" + ksid);
			params.put("areaid", "" + areaid);
			params.put("pagesize", "" + pagesize);
			params.put("pageindex", "" + pageindex);
			params.put("level", "0");
			params.put("type", "0");
			params.put("yb", "0");
			Log.e("cai", ">>>" + params.toString());

			AjaxParams paramsDes = new AjaxParams();
			// The server receives a single field, param, built from the toString form of the plain
			// parameters above.
			paramsDes.put("param", DesUtil.getParam(params.toString()));

			FinalHttp fh = new FinalHttp();
			fh.post("http://hospital-api.example/HospitalApi.aspx", paramsDes, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {

					// The list takes no taps until a callback re-enables it, so no item can be
					// picked while hospitals is being rebuilt.
					listView.setEnabled(false);

					if (type == 1) {
						ProgressUtil.showCustomProgrssDialog(context);
					}

					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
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
					default:
						break;
					}

					Gson gson = new Gson();
					List<Hospital> newhospitals = gson.fromJson(t.toString(),
							new TypeToken<List<Hospital>>() {
							}.getType());
					if (newhospitals != null && newhospitals.size() > 0) {
						mAbPullToRefreshView.setVisibility(View.VISIBLE);
						// A short page is taken as the last one: 9 of 15 results turns footer
						// loading off. Exactly 15 results leaves it on, even if no more exist.
						if (newhospitals.size() < pagesize) {
							mAbPullToRefreshView.setLoadMoreEnable(false);
						} else {
							mAbPullToRefreshView.setLoadMoreEnable(true);
						}

						if (type == 1 || type == 2) {
							hospitals.clear();
							// A full load or refresh replaces the contents. With two or more
							// results, a placeholder Hospital with id 0 goes first, so every real
							// hospital sits one position lower. A single result gets no
							// placeholder.
							if (newhospitals.size() >= 2) {
								hospitals.add(new Hospital(0, "选择医院", 0, null));
							}
							
						}

						hospitals.addAll(newhospitals);
						adapter.setData(hospitals);
						adapter.notifyDataSetChanged();

						if (type == 1 || type == 2) {
							listView.setSelection(0);
						} 

					} else {
						// An empty page from a full load or refresh shows the no-data view; an
						// empty page from a footer load leaves the list untouched.
						if (type == 1 || type == 2) {
							AbToastUtil.showToast(context, "没有符合条件的医院");
							showNodata();
						} 

					}
					super.onSuccess(t);
				}
			});
		}

	}

	
	/**
	 * 实现选择
	 */
	class HospitalOnitem implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The intent that started this activity is reused to carry the chosen hospital back
			// under result code 3. When the placeholder row was added, position 0 returns that
			// placeholder.
			Intent intent = getIntent();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("hospital", (Serializable) hospitals.get(position));
			intent.putExtras(mBundle);
			setResult(3, intent);
			finish();
		}

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The current page is saved before advancing so that a failure can restore it.
		pageTemp = pageindex;
		pageindex++;
		updata(3);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// The old page is kept in pageTemp, so a failed refresh goes back to where the list was
		// instead of staying on page 1.
		pageTemp = pageindex;
		pageindex = 1;
		updata(2);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Retry runs a full load with whatever pageindex currently holds.
		case R.id.btnFaildata:
			updata(1);
			break;

		default:
			break;
		}
		super.onClick(view);
	}

	/**
	 * The three show methods switch between mutually exclusive states: the list, the retry button,
	 * or the no-data text.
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
