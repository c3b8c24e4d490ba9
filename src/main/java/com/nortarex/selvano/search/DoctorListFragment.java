/*
 * Shows a paged list of doctors filtered by area, department and hospital, fetched from a remote
 * API and shown through DoctorListAdapter. setUpData starts a first load, pull-down refreshes page
 * 1 and pull-up appends the next page, all through updata with a type code. pageindex is the page
 * to request, and pageTemp keeps the previous page so a failed or empty request can roll it back.
 * Each reply either replaces or extends doctors, and the scroll listener records a position so
 * appended pages keep the user's place.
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
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbListViewFooter;
import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortarex.adapter.DoctorListAdapter;
import com.nortarex.model.Doctor;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.util.DesUtil;
import com.selvano.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 
 * 选择医院后的医生列表
 *
 */
public class DoctorListFragment extends BaseSearchFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
	
	private View view ;
	private TextView tvNodata,tvHospital;
	private Button btnFaildata;
	private ListView listView;
	private AbListViewFooter footerView;
	private DoctorListAdapter adapter;
	private List<Doctor> doctors;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * One-based page sent with the next request; it is advanced before the call and restored from
	 * pageTemp when there is no network, the call fails, or an appended page comes back empty.
	 */
	private int pageindex = 1;
	/**
	 * Also the end-of-data threshold: a reply shorter than this turns pull-up loading off.
	 */
	private int pagesize = 15;
	private int pageTemp = 1;
	private int ksid,hospid;
	/**
	 * First visible row and its pixel offset, recorded by the scroll listener and restored after a
	 * page is appended.
	 */
	private int scrollPos ,scrollTop;

	@Override
	public View setContentView() {
		// 加载布局
		view = LayoutInflater.from(context).inflate(R.layout.hospital, null);
		return view ;
	}
	/**
	 * Starts at -1, so a first setUpData call with any other area id counts as a change and
	 * triggers a load.
	 */
	private int areaid = -1;
	/**
	 * Reloads from page 1 only when area, department or hospital differs from the last call, so
	 * repeating the same selection keeps the current list. A hospid of 0 hides the hospital label;
	 * tvHospital must already be bound by initView.
	 */
	public void setUpData(int areaid,int ksid,int hospid,String hosptilname){
		if(this.areaid != areaid || this.ksid != ksid|| this.hospid != hospid){
			if(hospid==0){
				tvHospital.setVisibility(View.GONE);
			}else{
				tvHospital.setText(hosptilname);
				tvHospital.setVisibility(View.VISIBLE);
			}
			pageindex = pageTemp = 1;
			this.areaid = areaid;
			this.ksid = ksid;
			this.hospid = hospid;
			updata(1);
		}
	}

	@Override
	public void initView() {
		tvNodata = (TextView) view.findViewById(R.id.tvNodata);
		btnFaildata = (Button) view.findViewById(R.id.btnFaildata);
		tvHospital = (TextView) view.findViewById(R.id.tvHospital);
		mAbPullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mPullRefreshView);
		listView = (ListView) view.findViewById(R.id.listView);
		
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
		// Used here only for its height, which the scroll listener subtracts from the first row's
		// top.
		footerView = new AbListViewFooter(context);
	}
	//底部刷新
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Example: on page 2, pageTemp becomes 2 and pageindex 3; if the request fails, pageindex
		// goes back to 2.
		pageTemp = pageindex ;
		pageindex ++ ;
		updata(3);
	}
	//顶部刷新
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageTemp = pageindex ;
		pageindex = 1 ;
		updata(2);
	}
	//1首次加载，2下拉刷新，3上拉加载
	private View.OnClickListener onClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			// Retry button shown after a failed first load; it requests the current pageindex with
			// the full-screen progress dialog.
			updata(1);
		}
	};
	
	private void updata(final int type) {
		showListView();
		// 判断网络
		if (!AbAppUtil.isNetworkAvailable(context)) {
			// No request is made, so the page advance is undone and both pull indicators are
			// stopped whatever the type; only a first load switches to the retry view.
			pageindex = pageTemp ;
			AbToastUtil.showToast(context, "无网络，请先检查网络配置");
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
			if(type == 1){
				showFaildata();
			}
		} else {
			// 组织参数
			AjaxParams params = new AjaxParams();
			params.put("action", "doclist");
			params.put("ksid", ""+ksid);
			params.put("areaid", ""+areaid);
			params.put("hospid", ""+hospid);
			params.put("pagesize",""+pagesize);
			params.put("pageindex", ""+pageindex);
			Log.e("cai", ">>>"+params.toString());
			AjaxParams paramsDes = new AjaxParams();
			// The plain key-value string is encoded by DesUtil.getParam and sent as the single
			// "param" field.
			paramsDes.put("param", DesUtil.getParam(params.toString()));
			// 提交请求
			FinalHttp fh = new FinalHttp();
			fh.post("http://api.example/DoctorApi.aspx", paramsDes,
					new AjaxCallBack<Object>() {
						@Override
						public void onStart() {
							// Item clicks are blocked while the request runs, since the list they
							// index into may be replaced when it returns.
							listView.setEnabled(false);
							if(type == 1){
								ProgressUtil.showCustomProgrssDialog(context);
							}
							super.onStart();
						}

						@Override
						public void onFailure(Throwable t, String strMsg) {
							AbToastUtil.showToast(context, "获取数据失败");
							listView.setEnabled(true);
							pageindex = pageTemp ;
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
								break ;
							default:
								break;
							}
							super.onFailure(t, strMsg);
						}

						@Override
						public void onSuccess(Object t) {
							Log.e("cai", "..."+t.toString());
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
								break ;
							default:
								break;
							}
							
							Gson gson = new Gson();
							// The body is parsed as a JSON array of Doctor; a null or empty result
							// goes to the no-data branch.
							List<Doctor> newdoctors = gson.fromJson(t.toString(), new TypeToken<List<Doctor>>(){}.getType());
							if(newdoctors!=null&&newdoctors.size()>0){
								mAbPullToRefreshView.setVisibility(View.VISIBLE);
								// With pagesize 15, a reply of 15 rows keeps pull-up loading on,
								// while 9 rows means the last page was reached and turns it off.
								if(newdoctors.size()<pagesize){
									mAbPullToRefreshView.setLoadMoreEnable(false);
								}else{
									mAbPullToRefreshView.setLoadMoreEnable(true);
								}
								// First load and refresh replace the list with the new page;
								// pull-up appends, so doctors holds every page loaded since the
								// last replace.
								if(type==1||type==2){
									doctors = newdoctors;
								}else{
									doctors.addAll(newdoctors);
								}
								adapter.setData(doctors);
								adapter.notifyDataSetChanged();
								// After a replace the list jumps to the top; after an append it
								// returns to the row and offset saved by the scroll listener.
								if(type==1||type==2){
									//设置列表第一条可见
									listView.setSelection(0);
								}else{
									//设置列表上拉位置
									listView.setSelectionFromTop(scrollPos, scrollTop);
								}
							}else{
								// An empty first page or refresh clears old rows and shows the
								// no-data text; an empty appended page keeps the list, turns off
								// pull-up and undoes the page advance.
								if(type == 1||type==2){
									if(doctors!=null&&!doctors.isEmpty()){
										doctors.clear();	
									}
									showNodata();
								}else{
									AbToastUtil.showToast(context, "已经没有更多医生");
									mAbPullToRefreshView.setLoadMoreEnable(false);
									pageindex = pageTemp ;
								}
								
							}
							super.onSuccess(t);
						}
					});
		}
	}
	
	/**
	 * Each of these three helpers shows exactly one of the list, the retry button and the no-data
	 * text.
	 */
	private  void showListView(){
		mAbPullToRefreshView.setVisibility(View.VISIBLE);
		btnFaildata.setVisibility(View.GONE);
		tvNodata.setVisibility(View.GONE);
	}
	private  void showFaildata(){
		mAbPullToRefreshView.setVisibility(View.GONE);
		btnFaildata.setVisibility(View.VISIBLE);
		tvNodata.setVisibility(View.GONE);
	}
	private  void showNodata(){
		mAbPullToRefreshView.setVisibility(View.GONE);
		btnFaildata.setVisibility(View.GONE);
		tvNodata.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Listview中某一条的点击事件
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(context, DoctorInfoActivity.class);
			// The position indexes straight into doctors, the list last passed to the adapter.
			intent.putExtra("docid", doctors.get(position).getDoc_id());
			intent.putExtra("docName", doctors.get(position).getDoc_name());
			startActivity(intent);
		}
	};
	
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
       @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // scrollPos is only updated when scrolling stops, while scrollTop is recomputed on
            // every state change and falls back to 0 when no row is visible.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // 保存当前第一个可见的索引位置到scrollPos；
                scrollPos = listView.getFirstVisiblePosition();
            }
            if (doctors != null) {
                View v = listView.getChildAt(0);
                scrollTop = (v == null) ? 0 : (v.getTop() - footerView.getFooterHeight());
            }
        }

		@Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
          }
    };
	
}
