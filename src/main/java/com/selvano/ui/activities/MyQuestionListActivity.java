/*
 * Lists the user's own questions with the same flow as the answer list. LoadDataTask fetches them
 * through QuestionService off the main thread. onPostExecute shows the error panel when there is
 * no network or no records and redraws the list, and a tapped row opens HosAnswerActivity with the
 * question's fields. Here the worker thread assigns asklist itself, and rows are redrawn through
 * invalidateViews rather than an adapter notification. Pull-to-refresh only waits and closes the
 * refresh header.
 */
package com.selvano.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.core.QuestionService;
import com.selvano.core.model.QuestionModel;
import com.selvano.ui.activities.hos.HosAnswerActivity;
import com.selvano.ui.components.mylistview.RefreshableMoreListView;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提问
 * 
 */
public class MyQuestionListActivity extends MyBaseActivity implements
		RefreshableMoreListView.OnRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private QuestionAdapter questionAdapter;
	private RefreshableMoreListView mListView;
	/**
	 * Same view as the base class's ll_loading, since both use R.id.loading.
	 */
	private LinearLayout loading;

	private List<QuestionModel> asklist;

	private QuestionService questionService = new QuestionService();
	private LayoutInflater inflater;
	private ImageButton btnBack; // 返回按钮
	private RelativeLayout search_error; // 错误提示
	private TextView tvErrorMsg; // 错误提示内容

	/**
	 * Leaves the list null; onCreate must assign it before setAdapter so the list view's count
	 * query finds a list.
	 */
	public MyQuestionListActivity() {
		asklist = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_ask_list);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		tvNav.setText("我的提问");

		search_error = (RelativeLayout) findViewById(R.id.search_error);
		tvErrorMsg = this.findTextView(R.id.tvErrorMsg);
		tvErrorMsg.setText(getString(R.string.network_error));

		loading = (LinearLayout) findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);

		questionAdapter = new QuestionAdapter();
		// Assigned after the adapter is built but before it is attached below.
		asklist = new ArrayList<QuestionModel>();
		mListView = (RefreshableMoreListView) findViewById(R.id.list_view);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(questionAdapter);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
		// The only data load, run once per activity creation.
		new LoadDataTask().execute();

	}

	@Override
	public void onRefresh() {
		new RefreshDataTask().execute();
	}

	@Override
	public void onMore() {

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnback:
			intent = new Intent(this, MainTopLeftDialogActivity.class);
			intent.putExtra("hosIndex", 1);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg3) {
		QuestionModel questionModel = asklist.get(position);

		Bundle bundle = new Bundle();
		bundle.putInt("WTID", questionModel.getID());
		bundle.putString("WTBT", questionModel.getTWBT());
		bundle.putString("BQMS", questionModel.getBQMS());
		bundle.putString("CSMC", questionModel.getCSMC());
		bundle.putString("TWZ", questionModel.getTWZ());
		bundle.putString("TWSJ", questionModel.getTWSJ());
		bundle.putInt("TWZID", questionModel.getTWZID());
		bundle.putString("SFZJDA", questionModel.getSFZJDA());
		bundle.putString("LBMC", questionModel.getLBMC());
		bundle.putString("NMTW", questionModel.getNMTW());
		Intent intent = new Intent(this, HosAnswerActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public class LoadDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// "error" marks a missing network; null means asklist now holds the fetch result.
			if (!NetWork.IsNetWorkAvailable()) { // 判断有否可用的网络
				return "error";
			} else {
				// Assigned on the worker thread; rows show it once onPostExecute redraws.
				asklist = questionService.getMyQuestionList(0, "reflash");
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// With no network, the panel keeps the network message. With a network but 0
			// questions, the text changes to the no-questions message before the panel shows.
			if ((result != null) && result.equals("error")) {
				search_error.setVisibility(View.VISIBLE);
			} else if (asklist.size() == 0) {
				tvErrorMsg.setText("您还没有提问记录！");
				search_error.setVisibility(View.VISIBLE);
			}
			// Rebuilds the visible rows, which read asklist through the adapter.
			mListView.invalidateViews();
			ll_loading.setVisibility(View.GONE);

		}
	}

	public class RefreshDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			try {
				// completeRefreshing runs after a fixed 500 ms pause; nothing is refetched.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			mListView.completeRefreshing();
		}
	}

	public class QuestionAdapter extends BaseAdapter {

		public QuestionAdapter() {
			// Fills the activity's inflater field from the application context.
			inflater = LayoutInflater.from(BMapApiDemoApp.context);
		}

		@Override
		public int getCount() {
			return asklist.size();
		}

		@Override
		public Object getItem(int position) {
			return asklist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout view;
			// A new row is inflated on every call; convertView is not reused.
			view = (LinearLayout) inflater.inflate(
					R.layout.hos_detail_ask_item, null);
			QuestionModel questionModel = asklist.get(position);
			TextView tvtitle = (TextView) view.findViewById(R.id.tvAskTitle);
			// Title cut by Utils.subString with limit 12; the category stays blank.
			tvtitle.setText(Utils.subString(questionModel.getTWBT(), 12, false));
			TextView tvlb = (TextView) view.findViewById(R.id.tvAskLbmc);
			tvlb.setText("");
			TextView tvtime = (TextView) view.findViewById(R.id.tvAskTime);
			tvtime.setText(questionModel.getTWSJ());

			return view;
		}
	}

}
