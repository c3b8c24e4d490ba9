/*
 * Lists the comments posted for one hospital with pull-to-refresh and load-more paging, and lets
 * the user submit a new comment. Data passes through two lists: refreshList is built off the UI
 * thread from CommentService's cache and network calls, and mylist, the adapter's backing list, is
 * pointed at it in onPostExecute on the UI thread. LoadDataTask runs once from onCreate,
 * RefreshDataTask runs on pull-down and after each submit, and MoreDataTask appends older items on
 * load-more. Submission runs on a plain thread and reports back through handler messages, which
 * also toggle the empty notice and the network error toast.
 */
package com.selvano.ui.activities.hos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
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
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.core.CommentService;
import com.selvano.core.model.CommentModel;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.ui.activities.MyBaseActivity;
import com.selvano.ui.components.mylistview.RefreshableMoreListView;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HosCommentListActivity extends MyBaseActivity implements
		RefreshableMoreListView.OnRefreshListener, View.OnClickListener {

	private RefreshableMoreListView mListView;
	private LayoutInflater inflater;
	private MyAdapter myAdapter;
	private Resources res;
	private Button btnOk, btnExit;
	private EditText etContent;
	public ImageButton btnBack;
	private ProgressDialog mypDialog;
	private TextView tvInfoMsg, txtEmpte;
	/**
	 * Return value of commentService.save; the WHAT_SUBMIT_END case treats anything above 0 as
	 * success.
	 */
	private int result;

	private final int WHAT_SUBMIT_START = 3, WHAT_SUBMIT_END = 4,
			WHAT_EMPTY = 6, LOAD_ERROR = 7;
	/**
	 * Holds the last page fetched by MoreDataTask; its size is what both MoreDataTask and
	 * RefreshDataTask pass to showFooterView.
	 */
	private List<CommentModel> list = new ArrayList<CommentModel>();

	private CommentService commentService = new CommentService();
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case WHAT_SUBMIT_START:
				mypDialog.show();
				break;

			case WHAT_SUBMIT_END:
				mypDialog.cancel();
				// On success the adapter is notified, the empty notice hidden and the input
				// cleared; on failure the typed text stays for another try.
				if (result > 0) {
					myAdapter.notifyDataSetChanged();
					txtEmpte.setVisibility(View.GONE);
					etContent.setText("");
					Utils.showToast("恭喜，提交成功！");
				} else {
					Utils.showToast("抱歉，提交失败！");
				}
				break;

			case WHAT_EMPTY:
				txtEmpte.setVisibility(View.VISIBLE);
				break;
			case LOAD_ERROR:
				Utils.showToast(res
						.getString(R.string.network_error));
				break;
			}
		}
	};

	/**
	 * Adapter's backing list; replaced wholesale by refreshList after a load or refresh rather
	 * than edited in place.
	 */
	private List<CommentModel> mylist = new ArrayList<CommentModel>();
	private List<CommentModel> refreshList;
	private int HOSID;
	private String HOSNAME;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hos_detail_comment_detail);
		super.onCreate(savedInstanceState);
		tvNav.setText("用户评价");
		AppManager.getAppManager().addActivity(this);
		Intent intent = getIntent();
		HOSID = intent.getIntExtra("HOSID", 0);
		HOSNAME = intent.getStringExtra("HOSNAME");
		myAdapter = new MyAdapter();
		mListView = (RefreshableMoreListView) findViewById(R.id.list_view);
		mListView.setAdapter(myAdapter);
		mListView.setOnRefreshListener(this);
		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
		res = getResources();
		btnOk = (Button) findViewById(R.id.btnOK);
		btnOk.setOnClickListener(this);
		btnExit = (Button) findViewById(R.id.btnExit);
		btnExit.setOnClickListener(this);

		tvInfoMsg = (TextView) findViewById(R.id.tvInfoMsg);
		tvInfoMsg.setText(Utils.getTextToHtml("内容："));
		etContent = (EditText) findViewById(R.id.etContent);
		mypDialog = new ProgressDialog(this);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setMessage("正在提交数据，请稍候...");
		mypDialog.setIndeterminate(true);
		mypDialog.setCancelable(true);
		txtEmpte = (TextView) findViewById(R.id.txtEmpte);
		txtEmpte.setText("暂无" + HOSNAME + "的评论，如果您了解" + HOSNAME
				+ "，分享下您的看法，让更多网友知道。");
		new LoadDataTask().execute();

	}

	@Override
	public void onRefresh() {
		new RefreshDataTask().execute();
	}

	/**
	 * With existing items it asks for comments newer than commentService.getMaxId(HOSID) in
	 * "reflash" mode and prepends them; with none it replaces refreshList by the first page
	 * fetched from id 0. Without a network connection refreshList is left as it was.
	 */
	private void getRefresh() {
		List<CommentModel> list = new ArrayList<CommentModel>();
		if (refreshList != null && refreshList.size() > 0) {
			int id = commentService.getMaxId(HOSID);
			if (NetWork.IsNetWorkAvailable()) {
				list = commentService.getList(id, HOSID,
						"reflash");
			}
			// Each item goes to index 0, so the fetched order is reversed at the top: fetched [A,
			// B] ahead of old [X] ends as [B, A, X].
			for (CommentModel item : list) {
				refreshList.add(0, item);
			}
		} else {
			if (NetWork.IsNetWorkAvailable()) {
				// If the network call returns nothing usable, refreshList is replaced by that result,
				// and later size checks depend on it being non-null.
				refreshList = commentService.getList(0, HOSID,
						"reflash");
			}
		}
	}

	@Override
	public void onMore() {
		new MoreDataTask().execute();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnExit:
			this.onBackPressed();
			break;
		case R.id.btnOK:
			AddComment();
			break;
		case R.id.btnback:
			Intent intent = new Intent(HosCommentListActivity.this,
					MainTopLeftDialogActivity.class);
			intent.putExtra("hosIndex", 1);
			startActivity(intent);
			break;
		}
	}

	public void AddComment() {

		// Only an empty string is rejected; text of spaces alone has length above 0 and is sent.
		final String content = etContent.getText().toString();
		if (content.length() == 0) {
			Utils.showToast("您忘记填写评论内容！");
		} else {
			new Thread(new Runnable() {
				public void run() {
					// Sent before the save so the spinner shows while the network call runs.
					handler.obtainMessage(WHAT_SUBMIT_START).sendToTarget();
					CommentModel model = new CommentModel();
					model.setCHHosID(HOSID);
					model.setCHContent(content);
					model.setCHName(Utils.getUserName());
					if (NetWork.IsNetWorkAvailable()) {
						// Stored in the field so the WHAT_SUBMIT_END handler can read it on the UI
						// thread.
						result = commentService.save(model);
						// The refresh copies mylist and prepends comments newer than the current
						// maximum id, which is how the new comment reaches the list.
						new RefreshDataTask().execute();

						handler.obtainMessage(WHAT_SUBMIT_END).sendToTarget();

					} else {
						Utils.showToast("抱歉，网络连接错误！");
					}
				}
			}).start();
		}
	}

	public class LoadDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			// Cached comments are loaded first; with network they are then extended by getRefresh,
			// and without it they are shown as-is alongside the error toast.
			refreshList = commentService.getCacheList(HOSID);
			// 如果有网，刷新
			if (NetWork.IsNetWorkAvailable()) {
				getRefresh();
				// Emptiness is checked after the network refresh, so the notice appears only when
				// neither cache nor server had comments.
				if (refreshList.size() == 0) {
					handler.obtainMessage(WHAT_EMPTY).sendToTarget();
				}
			} else {
				handler.obtainMessage(LOAD_ERROR).sendToTarget();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The swap happens here on the UI thread, so the adapter never sees refreshList while
			// doInBackground is still changing it.
			mylist = refreshList;
			myAdapter.notifyDataSetChanged();
			mListView.invalidateViews();
			mListView.showFooterView(mylist.size());

			ll_loading.setVisibility(View.GONE);
		}
	}

	public class MoreDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			if (NetWork.IsNetWorkAvailable()) {
				// Reset on each call so the footer receives this page's size, 0 when mylist is
				// empty and nothing is requested.
				list = new ArrayList<CommentModel>();
				if (mylist != null && mylist.size() > 0) {
					// Fetches comments older than commentService.getMinId(HOSID) in "more" mode
					// and appends them to the end of mylist.
					int expertid = commentService.getMinId(HOSID);
					if (NetWork.IsNetWorkAvailable()) {
						list = commentService.getList(expertid, HOSID,
								"more");
					}
				}
				for (CommentModel item : list) {
					mylist.add(item);
				}
				return null;
			} else {
				return "error";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// The result string is not checked here; the footer gets list.size() whether or not
			// the network was available.
			mListView.completeMore();
			mListView.showFooterView(list.size());
			super.onPostExecute(result);
		}
	}

	public class RefreshDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			if (!NetWork.IsNetWorkAvailable()) {
				return "error";
			} else {
				// Works on a copy so getRefresh's prepends do not touch the list the adapter is
				// drawing from.
				refreshList = mylist == null ? null
						: new ArrayList<CommentModel>(mylist);
				getRefresh();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Without network, result is "error" and mylist is kept; only the refreshing state and
			// footer are updated.
			if (result == null) {
				mylist = refreshList;
				myAdapter.notifyDataSetChanged();
			}
			mListView.completeRefreshing();
			mListView.showFooterView(list.size());
		}
	}

	public class MyAdapter extends BaseAdapter {

		public MyAdapter() {
			inflater = LayoutInflater.from(BMapApiDemoApp.context);
		}

		public int getCount() {
			return mylist.size();
		}

		public Object getItem(int position) {
			return mylist.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call; convertView is not reused.
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(
					R.layout.hos_detail_comment_item, null);
			final CommentModel model = mylist.get(position);
			TextView tvHZ = (TextView) linearLayout.findViewById(R.id.tvHZ);
			tvHZ.setText("网友：" + model.getCHName());
			TextView tvSJ = (TextView) linearLayout.findViewById(R.id.tvSJ);
			tvSJ.setText(model.getCHComTime());
			final TextView tvContent = (TextView) linearLayout
					.findViewById(R.id.tvContent);
			int length = model.getCHContent().length();
			// Comments over 100 characters start shortened by Utils.subString (limit 110) with an
			// orange "显示全部∨" marker. Each tap checks for that marker: if present the full text is
			// shown with "收起∧", otherwise it is shortened again with limit 100. A 150-character
			// comment therefore goes shortened, full, shortened on successive taps.
			if (length > 100) {
				tvContent
						.setText(Utils.getTextToHtml("评论："
								+ Utils.subString(model.getCHContent(), 110,
										true)
								+ "<font color='#fb883f'>显示全部∨</font>"));

				tvContent.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (tvContent.getText().toString()
								.contains("显示全部∨")) {
							tvContent.setText(Utils.getTextToHtml("评论："
									+ model.getCHContent()
									+ "<font color='#fb883f'>收起∧</font>"));
						} else {
							tvContent
									.setText(Utils.getTextToHtml("评论："
											+ Utils.subString(
													model.getCHContent(), 100,
													true)
											+ "<font color='#fb883f'>显示全部∨</font>"));
						}
					}
				});

			} else {
				// Comments of 100 characters or fewer are plain text with no HTML markers and no
				// click handler.
				tvContent.setText("评论：" + model.getCHContent());
			}

			return linearLayout;
		}
	}
}
