/*
 * Shows the signed-in user's own questions in a pull-to-refresh list, fetched page by page from a
 * remote API. initData and the retry button call updata with type 1. Pull-down resets to page 1
 * and calls it with type 2, and pull-up advances the page and calls it with type 3. The type
 * decides which loading indicator is closed and whether the shared questions list is replaced or
 * appended to. pageTemp keeps the page number from before the last change so a failed or empty
 * load can roll pageindex back, and the scroll listener's saved position is restored after an
 * appended page.
 */
package com.nortarex.selvano.message;

import android.content.Intent;
import android.util.Log;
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
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nortarex.adapter.MyQuestionAdapter;
import com.nortarex.model.Question;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.IntroduceActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.selvano.WebActivity;
import com.nortarex.selvano.center.QuestionInfoActivity;
import com.nortarex.selvano.search.QuestionOnlineAvtivity;
import com.nortarex.util.DesUtil;
import com.selvano.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * E问医答
 */
public class QuestionAnswerActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {

	private MyQuestionAdapter adapter;
	private List<Question> questions;
	private AbPullToRefreshView mAbPullToRefreshView;
	/**
	 * One-based page number sent as pageindex in the next request.
	 */
	private int pageindex = 1;
	private int pagesize = 15;
	/**
	 * Page number held before the last onFooterLoad or onHeaderRefresh change; copied back into
	 * pageindex when a load fails, has no network, cannot be parsed, or a load-more returns
	 * nothing.
	 */
	private int pageTemp = 1;
	private ListView listView;
	private AbListViewFooter footerView;
	/**
	 * Pixel offset passed with scrollPos to setSelectionFromTop after an appended page.
	 */
	private int scrollTop;
	private int scrollPos;
	private Button btnFaildata;
	private TextView tvNodata;

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.e_que_answer);
	}

	@Override
	protected void initView() {
		btnRight.setVisibility(View.VISIBLE);
		tvTitle.setText("E问医答");
		btnFaildata = (Button) findViewById(R.id.btnFaildata);
		tvNodata = (TextView) findViewById(R.id.tvNodata);

		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		listView = (ListView) findViewById(R.id.listView);

		adapter = new MyQuestionAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnScrollListener(scrollListener);
	}

	@Override
	protected void initData() {
		// Must exist before updata runs, because its success handler clears and fills this list.
		questions = new ArrayList<Question>();
		// Used only for its height in the scroll listener's offset calculation.
		footerView = new AbListViewFooter(this);
		updata(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFaildata: // 重新加载
			updata(1);
			break;
		case R.id.llQuestion:		//现在提问
			Intent intentQuestion = new Intent(this, QuestionOnlineAvtivity.class);	
			startActivity(intentQuestion);
			break;
		case R.id.llAccess:			//网站访问
			Intent intentUrl = new Intent(this, WebActivity.class);
			intentUrl.putExtra("title", "E 问医答");
			intentUrl.putExtra("url", "http://ask.m.sample.example/");
			startActivity(intentUrl);
			break;
		case R.id.btnRight:			//介绍
			Intent intent = new Intent(this, IntroduceActivity.class);
			intent.putExtra("title", "E问医答");
			intent.putExtra("function", "健康云平台在线问答服务");
			intent.putExtra("content", "健康云平台在线问答服务是由示例健康网聚合全国数十万知名专家医生为网民提供在线问答服务的云平台产品，帮助数千万网民解决健康问题。");
			intent.putExtra("url", "http://ask.m.sample.example/");
			startActivity(intent);
			break;
		}
		// Every click, matched above or not, is also handed to BaseActivity.onClick.
		super.onClick(v);
	}

	/** 更新问题 */
	private void updata(final int type) {
		// type 1 means first load or retry with a progress dialog, 2 means pull-down refresh, 3
		// means pull-up load more; without a user param only a toast is shown and no request is
		// made.
		MyAppliction app = (MyAppliction) getApplication();
		if (app.getUserParam() == null) {
			AbToastUtil.showToast(this, "操作失败");
		} else {
			showListView();
			if (!AbAppUtil.isNetworkAvailable(this)) {
				// Undo the page change made by onFooterLoad or onHeaderRefresh, since no request
				// will be sent.
				pageindex = pageTemp;
				AbToastUtil.showToast(this, "无网络，请先检查网络配置");
				if (mAbPullToRefreshView != null) {
					mAbPullToRefreshView.onHeaderRefreshFinish();
					mAbPullToRefreshView.onFooterLoadFinish();
				}
				showFaildata();
			} else {
				// The query fields are serialised with toString, passed through DesUtil.getParam,
				// and posted as the single field "param".
				AjaxParams params = new AjaxParams();
				params.put("action", "myasklist");
				params.put("userid", "" + app.getUserParam().getId());
				params.put("pagesize", "" + pagesize);
				params.put("pageindex", "" + pageindex);
				Log.e("cai", ">>>" + params.toString());

				AjaxParams p = new AjaxParams();
				p.put("param", DesUtil.getParam(params.toString()));

				FinalHttp fh = new FinalHttp();
				fh.post("http://api.sample.example/AskApi.aspx", p, new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						// The list stays disabled while the request is in flight; onFailure and
						// onSuccess both enable it again.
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
						}
						AbToastUtil.showToast(context, "提取问题列表失败");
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

						List<Question> newquestions;
						try {
							// The reply must be a JSON array of Question; a syntax error is
							// handled like a failure, after the loading indicator has already been
							// closed above.
							newquestions = gson.fromJson(t.toString(), new TypeToken<List<Question>>() {
							}.getType());
						} catch (JsonSyntaxException e) {
							pageindex = pageTemp;
							if (type == 1) {
								showFaildata();
							}
							AbToastUtil.showToast(context, "提取问题列表失败");
							super.onSuccess(t);
							return;
						}

						if (newquestions != null && newquestions.size() > 0) {
							// A short page means the last page: with pagesize 15, a reply of 7
							// items turns load-more off, while exactly 15 keeps it on.
							if (newquestions.size() < pagesize) {
								mAbPullToRefreshView.setLoadMoreEnable(false);
							} else {
								mAbPullToRefreshView.setLoadMoreEnable(true);
							}
							// Types 1 and 2 replace the list with page one; type 3 appends to what
							// is shown.
							if (type == 1 || type == 2) {
								questions.clear();
							}
							questions.addAll(newquestions);
							adapter.setData(questions);
							adapter.notifyDataSetChanged();
							// A fresh list jumps to the top, while an appended page restores the
							// row and offset saved by scrollListener.
							if (type == 1 || type == 2) {
								listView.setSelection(0);
							} else {
								listView.setSelectionFromTop(scrollPos, scrollTop);
							}
							showListView();
						} else {
							// An empty first page shows the no-data text. An empty later page
							// keeps the list and rolls back the page, so from pageindex 3 it
							// returns to 2, and the next pull-up asks for page 3 again.
							if (type == 1 || type == 2) {
								AbToastUtil.showToast(context, "您还没提问过");
								if (questions != null && !questions.isEmpty()) {
									questions.clear();
								}
								showNodata();
							} else {
								AbToastUtil.showToast(context, "已经没有更多问题");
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

	// 上拉加载更多
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// For example, with pageindex 2, this sets pageTemp to 2 and requests page 3; on failure
		// pageindex goes back to 2.
		pageTemp = pageindex;
		pageindex++;
		Log.e("cai", ">>>加载更多" + pageindex);
		updata(3);
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Saves the current page so that a failed refresh puts the old page number back.
		pageTemp = pageindex;
		pageindex = 1;
		Log.e("cai", ">>>刷新");
		updata(2);
	}

	// 进入问题详情
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(context, QuestionInfoActivity.class);
			// position indexes questions directly, since the adapter is given the same list.
			intent.putExtra("queid", questions.get(position).getQue_id());
			startActivity(intent);
		}
	};

	/**
	 * listview根据滚动保存上次第一个可见item位置
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// scrollPos is only updated once scrolling has stopped.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				scrollPos = listView.getFirstVisiblePosition();
			}
			if (questions == null) {
				return;
			}
			View v = listView.getChildAt(0);
			// The top child's offset minus the footer height; 0 when the list has no child views.
			scrollTop = (v == null) ? 0 : v.getTop() - footerView.getFooterHeight();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	// 显示列表数据
	private void showListView() {
		// Each of these three helpers shows exactly one of the list, the retry button and the
		// no-data text.
		mAbPullToRefreshView.setVisibility(View.VISIBLE);
		btnFaildata.setVisibility(View.GONE);
		tvNodata.setVisibility(View.GONE);
	}

	// 显示加载失败提示
	private void showFaildata() {
		mAbPullToRefreshView.setVisibility(View.GONE);
		btnFaildata.setVisibility(View.VISIBLE);
		tvNodata.setVisibility(View.GONE);
	}

	// 显示没有数据提示
	private void showNodata() {
		mAbPullToRefreshView.setVisibility(View.GONE);
		btnFaildata.setVisibility(View.GONE);
		tvNodata.setVisibility(View.VISIBLE);
	}

}
