/*
 * Shows a paged list of doctors fetched from a remote endpoint, filtered by the ksid, areaid and
 * hospid intent extras, and hands the tapped doctor back to the caller. initData reads the extras
 * and calls updata(1). Pulling the header resets pageindex to 1 and calls updata(2); pulling the
 * footer advances it and calls updata(3). updata posts the encoded parameters with FinalHttp, and
 * its callback replaces the list for types 1 and 2 or appends to it for type 3. pageTemp keeps the
 * previous page index so that each failure path can roll pageindex back, and three show* helpers
 * switch between the list, a retry button and a no-data label.
 */
package com.nortarex.selvano.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbListViewFooter;
import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.nortarex.adapter.DoctorListAdapter;
import com.nortarex.model.Doctor;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.util.DesUtil;
import com.selvano.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class DoctorActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private List<Doctor> doctors;
	private ListView listView;
	private DoctorListAdapter adapter;
	private LinearLayout llTittle;
	private TextView tvNodata;
	private Button btnFaildata;
	private AbPullToRefreshView mAbPullToRefreshView;
	private AbListViewFooter footerView;
	/**
	 * pageindex is the 1-based page to request, and pageTemp saves it before a pull changes it.
	 * For example, on page 2 a footer pull sets pageTemp=2 and pageindex=3, and a failed request
	 * puts pageindex back to 2.
	 */
	private int pageindex =1,pagesize =15,pageTemp =1;
	
	/**
	 * The -1 start value of areaid never reaches a request, because initData overwrites it with
	 * the "areaid" extra (0 when that extra is absent).
	 */
	private int ksid,areaid=-1,hospid;
	/**
	 * Captured by scrollListener and used after a page is appended, so that setSelectionFromTop
	 * keeps the user where they were instead of jumping to the top.
	 */
	private int scrollPos,scrollTop;
	@Override
	protected void setContentView() {
		setContentView(R.layout.hospital);
	}
	@Override
	public void initView() {
		llTittle = (LinearLayout)findViewById(R.id.llTittle);
		llTittle.setVisibility(View.VISIBLE);
		tvNodata = (TextView)findViewById(R.id.tvNodata);
		btnFaildata = (Button)findViewById(R.id.btnFaildata);
		mAbPullToRefreshView = (AbPullToRefreshView)findViewById(R.id.mPullRefreshView);
		listView = (ListView)findViewById(R.id.listView);
		adapter = new DoctorListAdapter(context);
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
		doctors = new ArrayList<Doctor>();
		footerView = new AbListViewFooter(context);
		tvTitle.setText(getIntent().getStringExtra("hospName"));
		areaid = getIntent().getIntExtra("areaid", 0);
		ksid = getIntent().getIntExtra("ksid", 0);
		hospid = getIntent().getIntExtra("hospid", 0);
		updata(1);
	}
	/**
	 * The retry button repeats the first-load path (type 1), which shows the progress dialog and
	 * swaps back to the retry button if the request fails again.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			updata(1);
		}
	};
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(context,DoctorInfoActivity.class);
			Bundle mBundle = new Bundle(); 
			// position indexes doctors, which is the same list last passed to adapter.setData, so
			// the row and the doctor match.
			mBundle.putSerializable("doctor", doctors.get(position));
			intent.putExtras(mBundle);
			// The chosen doctor goes back to the calling activity as result code 4 with a
			// Serializable "doctor" extra; the Intent's target class does not matter to setResult.
			setResult(4,intent);
			finish();
		}
	};
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			 // scrollPos is only refreshed once scrolling stops. scrollTop is refreshed on every
			 // state change and offset by the footer height.
			 if (scrollState == SCROLL_STATE_IDLE) {// 滚动停止时
				 scrollPos =listView.getFirstVisiblePosition();
			}
			if (doctors != null) {
    		    View v = (listView.getChildAt(0));
    		    scrollTop = (v == null) ? 0 : v.getTop()-footerView.getFooterHeight();
    		}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		pageTemp = pageindex;
		pageindex ++;
		updata(3);
		
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageTemp = pageindex;
		pageindex =1;
		updata(2);
		
	}
	
	/**
	 * 获取数据
	 */
	private void updata(final int type) {	
		// Hides the retry button and no-data label up front, so a retry starts from the list
		// layout.
		showListView();
		if(!AbAppUtil.isNetworkAvailable(context)){
			 // No request is sent, so the page change made by onFooterLoad or onHeaderRefresh is
			 // undone. Both pull indicators are finished so neither keeps spinning.
			 pageindex = pageTemp;
			 AbToastUtil.showToast(context, "\u65e0\u7f51\u7edc\uff0c\u8bf7\u5148\u68c0\u67e5\u7f51\u7edc\u914d\u7f6e");
			 mAbPullToRefreshView.onHeaderRefreshFinish();
			 mAbPullToRefreshView.onFooterLoadFinish();
			// Only the first load switches to the retry button; refreshes and footer loads keep
			// the list already on screen.
			if (type == 1) {
				showFaildata();
			}
		}else{
			AjaxParams params=new AjaxParams();	
			params.put("action", "doclist");
			params.put("ksid", ""+ksid);
			params.put("areaid",""+areaid);
			params.put("hospid",""+hospid);
			params.put("pagesize",""+pagesize);
			params.put("pageindex",""+pageindex);
			Log.e("cai", ">>>"+params.toString());
			AjaxParams paramsDes=new AjaxParams();
			// The request carries a single "param" field: the plain parameter string passed
			// through DesUtil.getParam.
			paramsDes.put("param", DesUtil.getParam(params.toString()));
			FinalHttp fh = new FinalHttp();
			fh.post("http://api.example/DoctorApi.aspx", paramsDes, new AjaxCallBack<Object>() {  
				@Override  
				public void onStart() {
					// The list is disabled while a request runs, so no item click can index into
					// doctors before the callback replaces or extends it.
					listView.setEnabled(false);
					if (type == 1) {
						ProgressUtil.showCustomProgrssDialog(context);
					}
					super.onStart();
				}  
				
				@Override  
				public void onFailure(Throwable t, String strMsg) {
					AbToastUtil.showToast(context, "\u83b7\u53d6\u6570\u636e\u5931\u8d25");
					listView.setEnabled(true);
					pageindex = pageTemp;
					switch (type) {
					case 1:
						AbDialogUtil.removeDialog(context);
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
					
					super.onFailure(t, strMsg);
				}  
		
				@Override  
				public void onSuccess(Object t) {
					Log.e("cai", t.toString()+"");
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
					}
					Gson gson =new  Gson();
					List<Doctor> newdoctors;
					try {
						// The response body is parsed as a JSON array of Doctor. A parse error
						// rolls back the page and, on the first load, shows the retry button.
						newdoctors = gson.fromJson(t.toString(), new TypeToken<List<Doctor>>(){}.getType());
					} catch (JsonParseException e) {
						AbToastUtil.showToast(context, "\u83b7\u53d6\u6570\u636e\u5931\u8d25");
						pageindex = pageTemp;
						if (type == 1) {
							showFaildata();
						}
						return;
					}
					
					if (newdoctors!=null &&newdoctors.size()>0) {
						mAbPullToRefreshView.setVisibility(View.VISIBLE);
						// A page shorter than pagesize is taken as the last one. With pagesize 15
						// and 9 rows returned, footer loading is turned off.
						if (newdoctors.size()<pagesize) {
							mAbPullToRefreshView.setLoadMoreEnable(false); 
						}else {
							mAbPullToRefreshView.setLoadMoreEnable(true);
						}
						// Types 1 and 2 start the list over from the returned page, while type 3
						// appends to the rows already loaded.
						if (type == 1 || type==2 ) {
							doctors = newdoctors;
						}else {
							doctors.addAll(newdoctors);
						}
						adapter.setData(doctors);
						adapter.notifyDataSetChanged();
						if (type == 1 || type==2 ) {
							listView.setSelection(0);
						}else {
							// After an append, the view returns to the row and offset saved by
							// scrollListener.
							listView.setSelectionFromTop(scrollPos,scrollTop);
						}
						
					} else {
						// An empty first page or refresh shows the no-data label. An empty footer
						// page instead shows a toast, disables load-more and rolls pageindex back
						// because that page has no rows.
						if (type == 1 || type==2 ) {
							showNodata();
						}else {
							AbToastUtil.showToast(context, "\u5df2\u7ecf\u6ca1\u6709\u66f4\u591a\u533b\u751f");
							mAbPullToRefreshView.setLoadMoreEnable(false); 
							pageindex = pageTemp;
						}
					}
					
					super.onSuccess(t);
				}
			});
		}
	}
	/**
	 * 显示页面内容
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
