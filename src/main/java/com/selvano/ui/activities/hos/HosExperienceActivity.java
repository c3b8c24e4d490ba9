/*
 * Shows one hospital's list of patient experience entries and lets the user post a new one. The
 * first load, pull-to-refresh and load-more each run in an AsyncTask whose background step fills
 * pendingList or list through ExperienceService. The matching onPostExecute then replaces or
 * extends mylist, the list MyAdapter reads. The handler shows the submit progress dialog, the
 * result toast and the empty or error views. Posting runs on a plain thread that saves the entry,
 * starts a refresh, then posts the end message that reads the shared result field.
 */
package com.selvano.ui.activities.hos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.core.ExperienceService;
import com.selvano.core.model.ExperienceModel;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.ui.activities.MyBaseActivity;
import com.selvano.ui.components.mylistview.RefreshableMoreListView;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HosExperienceActivity extends MyBaseActivity implements
		RefreshableMoreListView.OnRefreshListener, View.OnClickListener {
	private LayoutInflater inflater;
	private MyAdapter myAdapter;
	public ImageButton btnBack;
	private Button btnOk;
	private Button btnExit;
	private RefreshableMoreListView mListView;
	private RelativeLayout search_error;
	private TextView txtEmpte;
	private ProgressDialog mypDialog;
	/**
	 * Message codes sent to handler; each one selects a branch in handleMessage.
	 */
	private final int WHAT_SUBMIT_START = 3;
	private final int WHAT_SUBMIT_END = 4;
	private final int WHAT_ERROR = 5;
	private final int WHAT_EMPTY = 6;
	/**
	 * Read from intent extras in onCreate; a missing int extra becomes 0.
	 */
	private int HOSID;
	private String HOSNAME;
	private int HmUid;

	/**
	 * mylist is what the adapter shows. pendingList is built in the background and assigned to
	 * mylist only in onPostExecute. list holds the latest load-more page, which is appended.
	 */
	private List<ExperienceModel> list = new ArrayList<ExperienceModel>();
	private List<ExperienceModel> mylist = new ArrayList<ExperienceModel>();
	private List<ExperienceModel> pendingList = new ArrayList<ExperienceModel>();
	private ExperienceService experienceService = new ExperienceService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; tvNav and ll_loading come from MyBaseActivity.
		setContentView(R.layout.hos_detail_comment_detail);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		tvNav.setText("就医经验");

		Intent intent = getIntent();
		HOSID = intent.getIntExtra("HOSID", 0);
		HOSNAME = intent.getStringExtra("HOSNAME");
		HmUid = intent.getIntExtra("HmUid", 0);

		myAdapter = new MyAdapter();
		mListView = (RefreshableMoreListView) this
				.findViewById(R.id.list_view);
		mListView.setAdapter(myAdapter);
		mListView.setOnRefreshListener(this);

		btnBack = (ImageButton) this.findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
		btnOk = (Button) this.findViewById(R.id.btnOK);
		btnOk.setOnClickListener(this);
		btnExit = (Button) this.findViewById(R.id.btnExit);
		btnExit.setOnClickListener(this);

		tvInfoMsg = (TextView) findViewById(R.id.tvInfoMsg);
		tvInfoMsg.setText(Utils.getTextToHtml("内容："));

		etContent = (EditText) findViewById(R.id.etContent);
		mypDialog = new ProgressDialog(this);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
		mypDialog.setMessage("正在提交数据，请稍候...");
		mypDialog.setIndeterminate(true);// 设置进度条是否为不明确
		mypDialog.setCancelable(true);// 设置进度条是否可以按退回键取消

		txtEmpte = (TextView) findViewById(R.id.txtEmpte);
		// A missing HOSNAME extra makes Java string concatenation print "null" here.
		txtEmpte.setText("还没有人分享去" + HOSNAME
				+ "的看病过程和经验，如果您到" + HOSNAME
				+ "就诊过，可以写写挂号/门诊/住院经历、治疗过程、如何配合医生、要注意的地方。");

		search_error = (RelativeLayout) findViewById(R.id.search_error);
		TextView tvErrorMsg = (TextView) findViewById(R.id.tvErrorMsg);
		// The error view reuses the same text as the empty view.
		tvErrorMsg.setText(txtEmpte.getText());

		new LoadDataTask().execute();
	}

	// 定义手柄
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_SUBMIT_START:
				mypDialog.show();
				break;
			case WHAT_SUBMIT_END:
				mypDialog.cancel();
				// result is written by the submit thread before it posts WHAT_SUBMIT_END; any
				// value above 0 counts as success.
				if (result > 0) {
					myAdapter.notifyDataSetChanged();
					txtEmpte.setVisibility(View.GONE);
					etContent.setText("");
					Utils.showToast("恭喜，提交成功！");
				} else {
					Utils.showToast("抱歉，提交失败！");
				}
				break;
			case WHAT_ERROR:
				search_error.setVisibility(View.VISIBLE);
				break;
			case WHAT_EMPTY:
				txtEmpte.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		new RefreshDataTask().execute();
	}

	/**
	 * Builds pendingList without touching the displayed list. With entries present, it fetches
	 * only entries above the service's max id. Otherwise it reloads everything from id 0.
	 */
	private void getRefresh() {
		List<ExperienceModel> list = new ArrayList<ExperienceModel>();
		if ((pendingList != null) && (pendingList.size() > 0)) {
			int id = experienceService.getMaxId(HOSID);
			if (NetWork.IsNetWorkAvailable()) {
				list = experienceService.getList(id, HOSID, HmUid, "reflash");
			}
			// Inserting each entry at index 0 reverses the fetched order: fetched [n1, n2] in
			// front of [a, b] gives [n2, n1, a, b].
			for (ExperienceModel modle : list) {
				pendingList.add(0, modle);
			}
		} else {
			pendingList = experienceService.getList(0, HOSID, HmUid, "reflash");
		}
	}

	@Override
	public void onMore() {
		new MoreDataTask().execute();
	}

	public class MoreDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// Returning "error" makes onPostExecute skip the append but still close the footer
			// spinner.
			if (!NetWork.IsNetWorkAvailable()) {
				return "error";
			} else {
				list = new ArrayList<ExperienceModel>();
				// More is fetched only when something is already shown; otherwise list stays empty
				// and the footer is told 0.
				if ((mylist != null) && (mylist.size() > 0)) {
					int expertid = experienceService.getMinId(HOSID);
					if (NetWork.IsNetWorkAvailable()) {
						list = experienceService.getList(expertid, HOSID,
								HmUid, "more");
					}
				}
			}
			return (null);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				mylist.addAll(list);
				myAdapter.notifyDataSetChanged();
			}
			mListView.completeMore();
			// The footer is sized from the page just fetched, not from the whole list.
			mListView.showFooterView(list.size());
			super.onPostExecute(result);
		}
	}

	public class RefreshDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// A copy of mylist, so getRefresh edits this copy rather than the list the adapter is
			// drawing.
			pendingList = new ArrayList<ExperienceModel>(mylist);
			if (!NetWork.IsNetWorkAvailable()) {
				// Without network the copy is returned unchanged, and onPostExecute reassigns it,
				// so the screen keeps its entries.
				return "";
			}
			getRefresh();
			return (null);
		}

		@Override
		protected void onPostExecute(String result) {
			mylist = pendingList;
			myAdapter.notifyDataSetChanged();
			mListView.completeRefreshing();
			mListView.showFooterView(mylist.size());
			super.onPostExecute(result);
		}
	}

	public class LoadDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// Cached entries come first, so getRefresh only fetches entries newer than the cache.
			// With an empty cache it does a full load.
			pendingList = experienceService.getCacheList(HOSID);
			getRefresh();
			if (pendingList.size() == 0) {
				// The empty view is changed through handler because this runs off the UI thread.
				handler.obtainMessage(WHAT_EMPTY).sendToTarget();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			mylist = pendingList;
			myAdapter.notifyDataSetChanged();
			mListView.invalidateViews();
			mListView.showFooterView(mylist.size());
			// Hides the base class's loading view once the first data is shown.
			ll_loading.setVisibility(View.GONE);
			super.onPostExecute(result);
		}
	}

	public class MyAdapter extends BaseAdapter {

		public MyAdapter() {
			// Uses the application context, not the activity, to inflate rows.
			inflater = LayoutInflater.from(BMapApiDemoApp.context);
		}

		@Override
		public int getCount() {
			return mylist.size();
		}

		@Override
		public Object getItem(int position) {
			return mylist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is not reused.
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(
					R.layout.hos_detail_comment_letter, null);
			final ExperienceModel model = mylist.get(position);

			TextView tvHZ = (TextView) linearLayout.findViewById(R.id.tvHZ);
			tvHZ.setText("患者：" + Utils.subString(model.getFromUserName(), 2, false));
			TextView tvXM = (TextView) linearLayout.findViewById(R.id.tvXM);
			tvXM.setText(model.getExpertName());
			TextView tvSJ = (TextView) linearLayout.findViewById(R.id.tvSJ);
			tvSJ.setText(model.getAddTime());
			TextView tvHZPF = (TextView) linearLayout.findViewById(R.id.tvHZPF);
			// Seeding Random with the entry id gives the same count every time the row is drawn.
			// nextInt(5) yields 0 to 4, so at most four stars appear.
			int pf = new Random(model.getUExId()).nextInt(5);
			String pfMsg = "";
			for (int i = 0; i < pf; i++) {
				pfMsg += "★";
			}
			tvHZPF.setText(pfMsg);

			final TextView tvContent = (TextView) linearLayout
					.findViewById(R.id.tvContent);
			// Content over 100 chars shows a 110-char cut with an expand link. Taps toggle by
			// checking for the expand label. The expanded form and later collapsed forms add a
			// "评论：" prefix and cut at 100.
			if (model.getUExContent().length() > 100) {
				tvContent.setText(Utils.getTextToHtml(Utils.subString(
						model.getUExContent(), 110, true)
						+ "<font color='#fb883f'>显示全部∨</font>"));
				tvContent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (tvContent.getText().toString()
								.contains("显示全部∨")) {
							tvContent
									.setText(Utils
											.getTextToHtml("评论："
													+ model.getUExContent()
													+ "<font color='#fb883f'>收起∧</font>"));
						} else {
							tvContent
									.setText(Utils
											.getTextToHtml("评论："
													+ Utils.subString(
															model.getUExContent(),
															100, true)
													+ "<font color='#fb883f'>显示全部∨</font>"));
						}
					}
				});
			} else {
				tvContent.setText(Utils.getTextToHtml(model.getUExContent()));
			}

			return linearLayout;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnExit:
			onBackPressed();
			break;
		case R.id.btnOK:
			Add();
			break;
		case R.id.btnback:
			// Back opens MainTopLeftDialogActivity with hosIndex 1 rather than finishing; btnExit
			// finishes through onBackPressed.
			Intent intent = new Intent(HosExperienceActivity.this,
					MainTopLeftDialogActivity.class);
			intent.putExtra("hosIndex", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private EditText etContent;
	private TextView tvInfoMsg;
	private int result;

	/**
	 * Empty input only shows a toast. Otherwise saving runs off the UI thread, with start and end
	 * messages routed through handler.
	 */
	public void Add() {
		final String content = etContent.getText().toString();

		if (content.length() == 0) {
			Utils.showToast("您忘记填写评论内容！");
		} else {
			new Thread(new Runnable() {
				public void run() {
					handler.obtainMessage(WHAT_SUBMIT_START).sendToTarget();
					ExperienceModel model = new ExperienceModel();
					model.setHosId(HOSID);
					model.setUExContent(content);
					model.setFromUserName(Utils.getUserName());
					if (NetWork.IsNetWorkAvailable()) {
						result = experienceService.save(model);
						// The refresh pulls the saved entry into the list.
						new RefreshDataTask().execute();
					} else {
						Utils.showToast("抱歉，网络连接错误");
					}
					// Sent on both branches, so the progress dialog is always closed.
					handler.obtainMessage(WHAT_SUBMIT_END).sendToTarget();
				}
			}).start();
		}
	}
}
