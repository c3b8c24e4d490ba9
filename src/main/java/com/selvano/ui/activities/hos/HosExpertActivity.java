/*
 * Shows the experts of one hospital in a pull-to-refresh list. onCreate reads the hospital id from
 * the intent, wires up the list, the back button and the empty and error panels, then starts
 * LoadDataTask. That task fetches on a worker thread. Back on the main thread, it stores the
 * result in the adapter's static list and posts a code to handler. handler then shows the error or
 * empty panel, or refreshes the adapter, and hides the loading view in each case. Item clicks read
 * that same static list by position, so it has to be filled before a row is tapped.
 */
package com.selvano.ui.activities.hos;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.core.ExpertService;
import com.selvano.core.model.ExpertModel;
import com.selvano.ui.Adapter.ExpertAdapter;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.ui.activities.MyBaseActivity;
import com.selvano.ui.components.mylistview.RefreshableMoreListView;
import com.selvano.utils.NetWork;

import java.util.List;

public class HosExpertActivity extends MyBaseActivity implements
		RefreshableMoreListView.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hos_detail_expert);
		// The layout is set before super.onCreate runs, so it is already in place while the base
		// class initialises; tvNav is used straight after.
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		super.tvNav.setText("医院专家");
		context = this;
		Intent intent = getIntent();
		// A missing extra gives 0, which is passed on unchanged to the service and to the detail
		// screen.
		HOSID = intent.getIntExtra("HOSID", 0);
		this.prompt_empty_layout = (RelativeLayout) findViewById(R.id.prompt_empty_layout);
		TextView tvEmptMsg = (TextView) findViewById(R.id.tvEmptMsg);
		tvEmptMsg.setText(getResources().getString(R.string.hos_exprot_empte));
		mListView = (RefreshableMoreListView) findViewById(R.id.list_view);
		// 初始化适配器
		expertAdapter = new ExpertAdapter(mListView, this.context);
		mListView.setAdapter(expertAdapter);
		// 列表的点击事件
		mListView.setOnItemClickListener(this);
		// 刷新数据事件
		mListView.setOnRefreshListener(this);
		// 返回按钮
		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);

		this.search_error = (RelativeLayout) findViewById(R.id.search_error);
		TextView tvErrorMsg = (TextView) findViewById(R.id.tvErrorMsg);
		tvErrorMsg.setText(this.getResources().getString(R.string.network_error));
		// 获取数据
		LoadDataTask task = new LoadDataTask();
		// This is the only load; pulling to refresh does not start it again.
		task.execute();

	}

	private int HOSID;
	private ExpertService expertService = new ExpertService();;
	/** Find the Views in the layout **/

	private RefreshableMoreListView mListView;
	private RelativeLayout search_error;
	private RelativeLayout prompt_empty_layout;
	public ImageButton btnBack;

	/** Items for the ListView **/

	private ExpertAdapter expertAdapter;
	private Context context;

	@Override
	public void onRefresh() {
		
		// Only ends the refresh animation after a short wait; the expert list is not fetched
		// again.
		new RefreshDataTask().execute();

	}

	/**
	 * Loading more is not handled, so no further pages are ever requested.
	 */
	@Override
	public void onMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes straight into the adapter's shared static list, the one LoadDataTask
		// assigned.
		ExpertModel expertModel = ExpertAdapter.exportList.get(position);
		Intent intent = new Intent(HosExpertActivity.this,
				HosExpertDetailActivity.class);
		intent.putExtra("expertId", expertModel.getExpertId());
		// The hospital id is passed along because the detail screen stores it on a collection
		// entry.
		intent.putExtra("HOSID", HOSID);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			// Opens the menu screen at hospital index 1 with this hospital's id; this activity is
			// not finished.
			Intent intent1 = new Intent(HosExpertActivity.this,
					MainTopLeftDialogActivity.class);
			intent1.putExtra("hosIndex", 1);
			intent1.putExtra("HOSID", HOSID);
			startActivity(intent1);
			break;
		default:
			break;
		}

	}

	/**
	 * Background Async Task to Load data by sending a request
	 * */
	public class LoadDataTask extends AsyncTask<Void, Void, String> {

		/**
		 * Carries the fetch result from doInBackground to onPostExecute.
		 */
		private List<ExpertModel> loadedList;

		@Override
		protected String doInBackground(Void... params) {

			// Returning "error" is how the main-thread half learns the network was down; null
			// means the fetch ran.
			if (NetWork.IsNetWorkAvailable() == false) {
				return "error";
			} else {
				// This fetches on the background thread. The shared static list is assigned
				// afterwards, in onPostExecute.
				loadedList = expertService.getList(0, HOSID,
						"reflash");
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The reference comparison matches because both sides are the same string literal,
			// which Java interns.
			if (result == "error") {
				handler.obtainMessage(WHAT_DID_ERROR).sendToTarget();
			} else {
				ExpertAdapter.exportList = loadedList;
				// An empty result sends WHAT_DID_EMPTY and then LOAD_START as well; handler takes
				// them in order, showing the empty panel and then notifying the adapter.
				if (ExpertAdapter.exportList.size() == 0) {
					handler.obtainMessage(WHAT_DID_EMPTY).sendToTarget();
				}
				handler.obtainMessage(LOAD_START).sendToTarget();
			}
			// Runs on both paths, before the posted messages, which queue on this same main thread
			// until this method returns.
			mListView.invalidateViews();
		}
	}

	/**
	 * Waits briefly, then ends the pull-to-refresh animation
	 * */
	public class RefreshDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				// A 500 ms pause keeps the refresh indicator visible briefly before
				// completeRefreshing is called.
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

	/**
	 * Message codes for handler; they only need to differ from one another.
	 */
	private final int LOAD_START = 0;
	private final int WHAT_DID_ERROR = 3;
	private final int WHAT_DID_EMPTY = 4;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views; ll_loading is not declared in this class.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DID_ERROR:
				search_error.setVisibility(View.VISIBLE);
				ll_loading.setVisibility(View.GONE);
				break;
			case WHAT_DID_EMPTY:
				prompt_empty_layout.setVisibility(View.VISIBLE);
				ll_loading.setVisibility(View.GONE);
				break;
			case LOAD_START:
				expertAdapter.notifyDataSetChanged();
				ll_loading.setVisibility(View.GONE);
			}
		}
	};
}
