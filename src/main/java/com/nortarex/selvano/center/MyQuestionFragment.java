/*
 * Loads the signed-in user's questions page by page into a pull-to-refresh list and opens a detail
 * screen for a tapped item. Every request goes through updata, whose type decides the rest: 1 is
 * the first load or retry with a progress dialog, 2 is header refresh and 3 is loading the next
 * page. pageindex is the page to request. pageTemp keeps the page held before onFooterLoad or
 * onHeaderRefresh moved it, so failures and empty pages can roll back. showListView, showFaildata
 * and showNodata each leave exactly one of the list, the retry button and the empty text visible.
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
import com.nortarex.adapter.MyQuestionAdapter;
import com.nortarex.model.Question;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.DesUtil;
import com.selvano.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/***
 * 
 * 类说明 我的提问
 * 
 */
public class MyQuestionFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	//读取失败时提示的控件
	private View view;
	private Button btnFaildata;
	private TextView tvNodata;
	//列表控件
	private AbPullToRefreshView mAbPullToRefreshView;
	private AbListViewFooter footerView;
	private ListView listView;
	private MyQuestionAdapter adapter;
	/**
	 * Backs the adapter, and item clicks index into it, so it must stay in the order the adapter
	 * shows.
	 */
	private List<Question> questions;
	//保存listview状态的参数
	private int scrollPos,scrollTop;
	//网络请求参数
	private int pageindex = 1,pagesize = 15,pageTemp = 1;
	/** Resource point to connect button. */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			updata(1);
		}
	};
	/** ListView click Listener. */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(getActivity(), QuestionInfoActivity.class);
			intent.putExtra("queid", questions.get(position).getQue_id());
			startActivity(intent);
		}
	};
	/** ListView scroll Listener. */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The first visible position is kept only at rest. scrollTop is the first child's top
			// minus the footer height. Both restore the position after a type 3 load.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				scrollPos = listView.getFirstVisiblePosition();
			}
			if (questions != null) {
				View v = listView.getChildAt(0);
				scrollTop = (v == null) ? 0 : v.getTop() - footerView.getFooterHeight();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.hospital, null);
		// 控件初始化
		initView();
		// 事件监听
		initListener();
		// 数据初始化
		initData();
		return view;
	}
	public void initView() {
		btnFaildata = (Button) view.findViewById(R.id.btnFaildata);
		tvNodata = (TextView) view.findViewById(R.id.tvNodata);
		mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		listView = (ListView) view.findViewById(R.id.listView);
		adapter = new MyQuestionAdapter(getActivity());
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
		// questions and footerView must exist before updata runs: onSuccess fills the list, and
		// the scroll listener reads the footer height.
		questions = new ArrayList<Question>();
		footerView = new AbListViewFooter(getActivity());
		// 获取提问列表
		updata(1);
	}
	/***
	 * 服务器交互
	 * 
	 * @param type
	 *            1初始化 2刷新 3加载下一页
	 */
	private void updata(final int type) {
		final MyAppliction appliction = (MyAppliction) getActivity().getApplication();
		// Without a user param nothing is requested; the user only sees a toast.
		if (appliction.getUserParam() == null) {
			AbToastUtil.showToast(getActivity(), "操作失败");
		} else {
			showListView();
			if (!AbAppUtil.isNetworkAvailable(getActivity())) {
				// No network rolls pageindex back to pageTemp and stops any refresh or load
				// spinner before the retry button appears.
				pageindex = pageTemp;
				AbToastUtil.showToast(getActivity(), "无网络，请先检查网络配置");
				if (mAbPullToRefreshView != null) {
					mAbPullToRefreshView.onHeaderRefreshFinish();
					mAbPullToRefreshView.onFooterLoadFinish();
				}
				showFaildata();
			} else {
				AjaxParams params = new AjaxParams();
				params.put("action", "myasklist");
				params.put("userid", appliction.getUserParam().getId() + "");
				params.put("pagesize", pagesize + "");
				params.put("pageindex", pageindex + "");
				Log.e("cai", ">>>" + params.toString());
				AjaxParams paramsDes = new AjaxParams();
				// The plain parameters are turned into one string and passed through
				// DesUtil.getParam. Only that result is posted, as the single param field.
				paramsDes.put("param", DesUtil.getParam(params.toString()));
				FinalHttp fh = new FinalHttp();

				fh.post("http://api.example/AskApi.aspx", paramsDes, new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						// The list stays disabled while a request is pending and is re-enabled in
						// both callbacks. The blocking dialog is used only for type 1, so only
						// type 1 hides it.
						listView.setEnabled(false);
						if (type == 1)
							ProgressUtil.showCustomProgrssDialog(getActivity());
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						listView.setEnabled(true);
						// Example: a failed type 3 request for page 3 sets pageindex back to 2, so
						// the next attempt asks for page 3 again.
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
						// getActivity is null if the fragment was detached before the response
						// arrived.
						if (getActivity() != null) {
							AbToastUtil.showToast(getActivity(), "提取问题列表失败");
						}
						super.onFailure(t, strMsg);
					}

					@Override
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
						// The reply is parsed as a JSON array of Question.
						List<Question> newquestions = gson.fromJson(t.toString(), new TypeToken<List<Question>>() {}.getType());
						if (newquestions != null && newquestions.size() > 0) {
							// A full page means more may follow. With pagesize 15, a reply of 15
							// keeps footer loading on and a reply of 9 turns it off.
							if (newquestions.size() < pagesize) {
								mAbPullToRefreshView.setLoadMoreEnable(false);
							} else {
								mAbPullToRefreshView.setLoadMoreEnable(true);
							}
							// Types 1 and 2 replace the list with page 1; type 3 appends.
							if (type == 1 || type == 2) {
								questions.clear();
							}
							questions.addAll(newquestions);
							adapter.setData(questions);
							adapter.notifyDataSetChanged();
							// 刷新或申请首页listview滚动到第一条
							if (type == 1 || type == 2) {
								listView.setSelection(0);
							} else {// 其余跳转到当前位置
								listView.setSelectionFromTop(scrollPos, scrollTop);
							}
							showListView();
						} else {
							// An empty first page clears the list and shows the empty text. An
							// empty next page keeps the list, stops load-more and rolls pageindex
							// back.
							if (type == 1 || type == 2) {
								AbToastUtil.showToast(getActivity(), "您还没提问过");
								if ((questions != null) && !questions.isEmpty()) {
									questions.clear();
								}
								showNodata();
							}else{
								AbToastUtil.showToast(getActivity(), "已经没有更多问题");
								mAbPullToRefreshView.setLoadMoreEnable(false);
								pageindex = pageTemp;
							}
							
						}
						super.onSuccess(t);
					}
				});

			}
		}
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page held before the increment is saved so updata can restore it if this request
		// fails or returns nothing.
		pageTemp = pageindex;
		pageindex++;
		Log.e("cai", ">>>加载更多" + pageindex);
		updata(3);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Refresh restarts at page 1, but the old page stays in pageTemp for rollback.
		pageTemp = pageindex;
		pageindex = 1;
		Log.e("cai", ">>>刷新");
		updata(2);
	}

	/** 显示加载成功 */
	private void showListView() {
		mAbPullToRefreshView.setVisibility(View.VISIBLE);
		btnFaildata.setVisibility(View.GONE);
		tvNodata.setVisibility(View.GONE);
	}

	/** 显示加载失败 */
	private void showFaildata() {
		mAbPullToRefreshView.setVisibility(View.GONE);
		btnFaildata.setVisibility(View.VISIBLE);
		tvNodata.setVisibility(View.GONE);
	}

	/** 显示空列表 */
	private void showNodata() {
		mAbPullToRefreshView.setVisibility(View.GONE);
		btnFaildata.setVisibility(View.GONE);
		tvNodata.setVisibility(View.VISIBLE);
	}
}
