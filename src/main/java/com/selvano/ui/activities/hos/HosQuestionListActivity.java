/*
 * Shows the question list for the HmUid passed in the Intent, with pull-to-refresh and load-more
 * through RefreshableMoreListView. LoadDataTask replaces asklist with the first page, and
 * MoreDataTask appends the page that follows the last loaded ID; both fetch through
 * QuestionService on a background thread. RefreshDataTask fetches nothing: it only waits and then
 * ends the refresh indicator. The adapter and the item click both read asklist, and an empty first
 * page makes the handler show txtEmpte. Tapping a row passes its fields to HosAnswerActivity, and
 * the nav button opens HosAddQuestionActivity with HosId and HmUid.
 */
package com.selvano.ui.activities.hos;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.core.QuestionService;
import com.selvano.core.model.QuestionModel;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.ui.activities.MyBaseActivity;
import com.selvano.ui.components.mylistview.RefreshableMoreListView;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HosQuestionListActivity extends MyBaseActivity implements
		RefreshableMoreListView.OnRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private RefreshableMoreListView mListView;
	private QuestionAdapter questionAdapter;
	private LayoutInflater inflater;
	private TextView txtEmpte;
	/**
	 * Holds the page fetched by MoreDataTask between its background step and its onPostExecute.
	 */
	private List<QuestionModel> list;
	/**
	 * Defaults to 0 when the Intent has no HmUid extra, and is passed to every getList call.
	 */
	private int HmUid;
	private String HosName;
	private int HosId;
	/**
	 * Message code posted by LoadDataTask and handled by handler to show the empty-state text.
	 */
	private final int WHAT_DID_EMPTY = 3;
	/**
	 * Backing list for the adapter and for item clicks; LoadDataTask replaces it and MoreDataTask
	 * appends to it.
	 */
	private List<QuestionModel> asklist = new ArrayList<QuestionModel>();
	private QuestionService questionService = new QuestionService();
	private ImageButton btnBack;
	private Button btnNav;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.hos_detail_ask_list);
		super.onCreate(savedInstanceState);
		// tvNav and ll_loading are fields inherited from MyBaseActivity and are used only after
		// super.onCreate has run.
		tvNav.setText("健康问答");
		AppManager.getAppManager().addActivity(this);
		questionAdapter = new QuestionAdapter();
		Intent intent = this.getIntent();
		HosName = intent.getStringExtra("HosName");
		HmUid = intent.getIntExtra("HmUid", 0);
		HosId = intent.getIntExtra("HosId", 0);
		questionAdapter = new QuestionAdapter();
		mListView = (RefreshableMoreListView) findViewById(R.id.list_view);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(questionAdapter);
		mListView.setOnRefreshListener(this);

		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);

		btnNav = (Button) findViewById(R.id.btnNav);
		btnNav.setText("我要提问");
		btnNav.setOnClickListener(this);

		txtEmpte = (TextView) findViewById(R.id.txtEmpte);
		// If the HosName extra is missing, string concatenation inserts the text "null" in both
		// places.
		txtEmpte.setText("暂无" + HosName + "的提问，您可以向" + HosName + "提问。");

		// Starts the first-page load as soon as the views are wired.
		new LoadDataTask().execute();
	}

	@Override
	public void onRefresh() {
		// Only ends the refresh animation after a delay; the list data is not reloaded.
		new RefreshDataTask().execute();
	}

	@Override
	public void onMore() {
		new MoreDataTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback: {
			// Back opens MainTopLeftDialogActivity with hosIndex 1 instead of finishing this
			// activity.
			Intent intent = new Intent(HosQuestionListActivity.this,
					MainTopLeftDialogActivity.class);
			intent.putExtra("hosIndex", 1);
			HosQuestionListActivity.this.startActivity(intent);
			break;
		}
		case R.id.btnNav:
			addQuestion();
			break;
		default:
			break;
		}
	}

	public void addQuestion() {
		Intent intent = new Intent(HosQuestionListActivity.this,
				HosAddQuestionActivity.class);
		intent.putExtra("HosId", HosId);
		intent.putExtra("HmUid", HmUid);
		
		HosQuestionListActivity.this.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is used directly as an index into asklist.
		QuestionModel model = asklist.get(position);
		// Each model field goes under its own key so HosAnswerActivity gets the question without
		// fetching it again.
		Bundle bundle = new Bundle();
		bundle.putInt("WTID", model.getID());
		bundle.putString("WTBT", model.getTWBT());
		bundle.putString("BQMS", model.getBQMS());
		bundle.putString("CSMC", model.getCSMC());
		bundle.putString("TWZ", model.getTWZ());
		bundle.putString("TWSJ", model.getTWSJ());
		bundle.putInt("TWZID", model.getTWZID());
		bundle.putString("SFZJDA", model.getSFZJDA());
		bundle.putString("LBMC", model.getLBMC());
		bundle.putString("NMTW", model.getNMTW());

		Intent intent = new Intent(HosQuestionListActivity.this,
				HosAnswerActivity.class);
		intent.putExtras(bundle);
		HosQuestionListActivity.this.startActivity(intent);
	}

	public class QuestionAdapter extends BaseAdapter {
		public QuestionAdapter() {
			// Sets the activity's shared inflater field from the application context, so getView
			// can use it.
			inflater = LayoutInflater.from(BMapApiDemoApp.context);// 获取ＬａｙｏｕｔＩｎｆｌａｔｅｒ对象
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
			// A new row is inflated on every call; convertView is not reused.
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(
					R.layout.hos_detail_ask_item, null);
			QuestionModel model = asklist.get(position);

			TextView tvtitle = (TextView) linearLayout
					.findViewById(R.id.tvAskTitle);
			// The title is shortened through Utils.subString with a length of 12 before it is
			// shown.
			tvtitle.setText(Utils.subString(model.getTWBT(), 12, false));

			TextView tvlbmc = (TextView) linearLayout
					.findViewById(R.id.tvAskLbmc);
			tvlbmc.setText("");

			TextView tvtime = (TextView) linearLayout
					.findViewById(R.id.tvAskTime);
			tvtime.setText(model.getTWSJ());
			return linearLayout;
		}

	}

	public class RefreshDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				// The 500 ms pause keeps the refresh indicator visible before completeRefreshing
				// hides it.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			mListView.completeRefreshing();
			super.onPostExecute(result);
		}
	}

	// Load Data
	public class LoadDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// A null result means the fetch ran; "error" means no network was available, and
			// asklist is then left as it was.
			String errorCode = null;

			if (!NetWork.IsNetWorkAvailable()) {
				errorCode = "error";
			} else {
				// The first page is requested with ID 0 and an empty mode string.
				asklist = questionService.getList(0, "", HmUid);
				if (asklist.size() == 0) {
					// Posting through handler moves the visibility change onto the UI thread,
					// because this code runs in the background.
					handler.obtainMessage(WHAT_DID_EMPTY).sendToTarget();
				}
			}
			return errorCode;
		}

		@Override
		protected void onPostExecute(String result) {
			// In the offline case asklist keeps its initial empty list, so the footer is given 0.
			mListView.showFooterView(asklist.size());
			mListView.invalidateViews();
			// Hides the inherited loading view whether or not the load succeeded.
			ll_loading.setVisibility(View.GONE);
			super.onPostExecute(result);
		}
	}

	// 上拉加载
	public class MoreDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String errorCode = null;

			if (!NetWork.IsNetWorkAvailable()) {
				errorCode = "error";
			} else {
				// Resets to an empty page, so an empty asklist requests nothing and yields a
				// footer count of 0.
				list = new ArrayList<QuestionModel>();
				// Uses the last loaded item's ID as the cursor: if asklist ends with ID 57, the
				// call is getList(57, "more", HmUid).
				if (asklist != null && asklist.size() > 0)
					list = questionService.getList(asklist.get(
							asklist.size() - 1).getID(), "more", HmUid);
			}

			return errorCode;
		}

		@Override
		protected void onPostExecute(String result) {
			// Appends only when the fetch ran and returned a list; the adapter is notified after
			// every item is added.
			if (result == null && list != null) {
				// Items are appended on the UI thread, where the adapter reads asklist.
				for (QuestionModel model : list) {
					asklist.add(model);
				}
				questionAdapter.notifyDataSetChanged();
			}
			mListView.completeMore();
			if (list != null)
				mListView.showFooterView(list.size());
			super.onPostExecute(result);
		}
	}

	// 处理页面发送过来的请求
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DID_EMPTY:
				// txtEmpte is only ever made visible here and is not hidden again.
				txtEmpte.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
}
