/*
 * Lists the questions the user has answered and opens HosAnswerActivity for a tapped row. onCreate
 * starts LoadDataTask, which checks the network and fetches the list off the main thread through
 * QuestionService. On the main thread, onPostExecute swaps in the list, shows the error panel when
 * there is no network or no records, notifies the adapter and hides the loading view.
 * QuestionAdapter and onItemClick both read questionlist, so that field is the one source of rows.
 * Pull-to-refresh only waits and ends the refresh animation, without reloading.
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
 * 我的回答
 * 
 */
public class MyAnswerListActivity extends MyBaseActivity implements
		RefreshableMoreListView.OnRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private QuestionAdapter questionAdapter;
	private RefreshableMoreListView mListView;
	/**
	 * Looked up by the same R.id.loading as the base class's ll_loading, so both names refer to
	 * one view.
	 */
	private LinearLayout loading;

	private List<QuestionModel> questionlist;

	private QuestionService questionService = new QuestionService();
	private LayoutInflater inflater;
	private ImageButton btnBack; // 返回按钮
	private RelativeLayout search_error; // 错误提示
	private TextView tvErrorMsg; // 错误提示内容

	/**
	 * Starts empty so getCount returns 0 while the load is still running.
	 */
	public MyAnswerListActivity() {
		questionlist = new ArrayList<QuestionModel>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_answer_list);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		tvNav.setText("我的回答");
		search_error = (RelativeLayout) findViewById(R.id.search_error);
		tvErrorMsg = this.findTextView(R.id.tvErrorMsg);
		// Default panel message; onPostExecute replaces it only for the empty-records case.
		tvErrorMsg.setText(getString(R.string.network_error));

		loading = (LinearLayout) findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);

		questionAdapter = new QuestionAdapter();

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
		QuestionModel questionModel = questionlist.get(position);

		// Copies each field of the tapped question into the extras: the two IDs as ints and the
		// rest as strings.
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

		private List<QuestionModel> loadedList;

		@Override
		protected String doInBackground(Void... params) {
			// "error" marks a missing network; null means the fetch ran.
			if (!NetWork.IsNetWorkAvailable()) { // 判断有否可用的网络
				return "error";
			} else {
				// The list is loaded here and handed to the field on the UI thread in
				// onPostExecute, which then notifies the adapter.
				loadedList = questionService.getMyAnswerList(0, "reflash");
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The list is swapped only after a fetch; on "error" the empty list from the
			// constructor stays.
			if (result == null) {
				questionlist = loadedList;
			}
			// With no network, the panel keeps the network message. With a network but 0 rows, the
			// text changes to the no-answers message first. A non-empty list leaves the panel
			// hidden.
			if ((result != null) && result.equals("error")) {
				search_error.setVisibility(View.VISIBLE);
			} else if (questionlist.size() == 0) {
				tvErrorMsg.setText("您还没有回答记录！");
				search_error.setVisibility(View.VISIBLE);
			}
			questionAdapter.notifyDataSetChanged();
			ll_loading.setVisibility(View.GONE);
		}
	}

	public class RefreshDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			try {
				// completeRefreshing runs after a fixed 500 ms pause, and nothing is fetched
				// during a refresh.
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

		/**
		 * Fills the activity's inflater field from the application context, so the adapter must
		 * exist before any row is drawn.
		 */
		public QuestionAdapter() {
			inflater = LayoutInflater.from(BMapApiDemoApp.context);
		}

		@Override
		public int getCount() {
			return questionlist.size();
		}

		@Override
		public Object getItem(int position) {
			return questionlist.get(position);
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
			QuestionModel questionModel = questionlist.get(position);
			TextView tvtitle = (TextView) view.findViewById(R.id.tvAskTitle);
			// The title is cut by Utils.subString with limit 12, the category is left blank and
			// the time is shown as returned.
			tvtitle.setText(Utils.subString(questionModel.getTWBT(), 12, false));
			TextView tvlb = (TextView) view.findViewById(R.id.tvAskLbmc);
			tvlb.setText("");
			TextView tvtime = (TextView) view.findViewById(R.id.tvAskTime);
			tvtime.setText(questionModel.getTWSJ());

			return view;
		}
	}

}
