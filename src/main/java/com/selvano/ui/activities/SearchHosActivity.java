/*
 * Searches hospitals by keyword and shows the matches in a pull-to-refresh list that can load
 * further pages; tapping a row opens that hospital's page. onCreate takes the keyword from the
 * "searchKey" extra and starts LoadDataTask. The search button and the error text instead take the
 * trimmed text box and run searchHos on a plain thread. Both paths fetch page 1 from
 * HosInfoService, swap it into the static hosList through showList on the UI thread, and send
 * message codes to handler, which switches the loading, empty and error layouts. HosAdapter and
 * onItemClick read hosList, and MoreDataTask appends later pages to it.
 */
package com.selvano.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.selvano.core.HosInfoService;
import com.selvano.core.model.HosInfoModel;
import com.selvano.ui.activities.hos.HosIndexActivity;
import com.selvano.ui.components.mylistview.RefreshableMoreListView;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @类功能说和：查询列表页面 类。
 */
public class SearchHosActivity extends Activity implements
		RefreshableMoreListView.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private EditText txtSearch;
	private String searchKey;
	private Button btnSearch;
	private ImageButton btnBack;
	private RefreshableMoreListView mListView;
	/**
	 * Static, so one list is shared by every instance of this activity; showList replaces the
	 * reference, while MoreDataTask adds to whatever list it currently holds.
	 */
	private static List<HosInfoModel> hosList = new ArrayList<HosInfoModel>();
	private HosAdapter hosAdapter;
	/**
	 * Next page, fetched by MoreDataTask off the UI thread and read back in its onPostExecute.
	 */
	private List<HosInfoModel> hlist;
	/**
	 * Message codes sent to handler; LOAD_DATA shows the loading layout and each of the other four
	 * hides it.
	 */
	private final int LOAD_DATA = 0;
	private RelativeLayout search_error;
	private LinearLayout load_prompt_layout;
	private TextView tvErrorMsg;
	private RelativeLayout prompt_empty_layout;
	private LayoutInflater inflater;
	private final int NETWORK_ERROR = 3;
	private final int SEARCH_EMPTE = 4;
	private final int SEARCH_END = 5;
	private final int LOAD_DATA_END = 6;
	private HosInfoService hosInfoService = new HosInfoService();

	/**
	 * OnCreate(创建时)加载方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.search_hos);
		AppManager.getAppManager().addActivity(this);
		((TextView) findViewById(R.id.txtnav)).setText("搜索医院");
		hosAdapter = new HosAdapter();
		mListView = (RefreshableMoreListView) findViewById(R.id.list_view);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(hosAdapter);
		mListView.setOnRefreshListener(this); // 刷新监听
		
		// May be null when the extra is absent; LoadDataTask passes it unchanged to getListSearch.
		this.searchKey = this.getIntent().getStringExtra("searchKey");

		txtSearch = (EditText) findViewById(R.id.txtSearch);
		txtSearch.setHint("请输入医院名称");
		txtSearch.setText(searchKey);

		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);

		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);

		search_error = (RelativeLayout) findViewById(R.id.search_error);
		tvErrorMsg = (TextView) findViewById(R.id.tvErrorMsg);
		// Clicking the error text runs the same code as the search button, so it doubles as a
		// retry.
		tvErrorMsg.setOnClickListener(this);
		tvErrorMsg.setText(BMapApiDemoApp.context
				.getString(R.string.network_error));
		load_prompt_layout = (LinearLayout) findViewById(R.id.load_prompt_layout);
		prompt_empty_layout = (RelativeLayout) findViewById(R.id.prompt_empty_layout);

		// The first load uses the keyword from the intent, not the text box.
		new LoadDataTask().execute();
		
	}
	

	/**
	 * 
	 * @Description 列表跳转(Start)
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		Intent intent = new Intent(SearchHosActivity.this,HosIndexActivity.class);
		HosInfoModel hosInfoModel = (HosInfoModel) hosList.get(position) ;
		// The intent carries no extras; the selected hospital's fields are handed to
		// Utils.setHosParam before startActivity instead.
		Utils.setHosParam(hosInfoModel.getHosId(),hosInfoModel.getHosName(),hosInfoModel.getHosvip(),hosInfoModel.getGDDH(),hosInfoModel.getHmUid()) ;
		startActivity(intent);
	}

	/**
	 * 加载 医院列表适配器(Start)
	 */
	public class HosAdapter extends BaseAdapter {

		public HosAdapter() {
			// Fills the activity's inflater field, which getView uses, so rows can only be built
			// once this adapter exists.
			inflater = LayoutInflater.from(BMapApiDemoApp.context);
		}

		@Override
		public int getCount() {
			return hosList.size();
		}

		@Override
		public Object getItem(int position) {
			return hosList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; the background and both texts are set on every call, so a
			// reused row shows no stale data.
			if (convertView == null) {
				convertView = (RelativeLayout) inflater.inflate(
						R.layout.find_hos_list_all_item, null);
			}
			HosInfoModel hosInfoModel = (HosInfoModel) hosList.get(position);
			TextView tvHosName = (TextView) convertView
					.findViewById(R.id.txtHosName);
			TextView tvHosLvlName = (TextView) convertView
					.findViewById(R.id.txtHosLvlName);

			// A row gets the VIP background when getHosvip is above zero or getIsAreaDoc is 1; for
			// example, hosvip 0 with isAreaDoc 1 still gets it.
			if (hosInfoModel.getHosvip() > 0
					|| hosInfoModel.getIsAreaDoc() == 1) {
				convertView.setBackgroundResource(R.drawable.search_hos_vip_a);
			} else {
				convertView.setBackgroundResource(R.drawable.search_hos_item_a);
			}

			tvHosName.setText(hosInfoModel.getHosName());
			tvHosLvlName.setText(hosInfoModel.getHosLvlName());

			return convertView;
		}

	}

	/**
	 * 搜索医院
	 */
	public void searchHos() {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Check if keyboard is already displaying or not
		boolean isOpen = imm.isActive();

		if (isOpen) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// A plain thread, not an AsyncTask, so unlike LoadDataTask nothing calls invalidateViews
		// or showFooterView after this search.
		new Thread(new Runnable() {
			public void run() {

				// Sent first so the loading layout appears before the network call blocks this
				// thread.
				handler.obtainMessage(LOAD_DATA).sendToTarget();

				if (NetWork.IsNetWorkAvailable()) {
					// Page 1 is fetched here; the whole list is replaced with it on the UI thread.
					List<HosInfoModel> list = hosInfoService.getListSearch(searchKey, 1);
					showList(list);

					// 数据有效性
					if (list != null && list.size() > 0) {
						handler.obtainMessage(SEARCH_END).sendToTarget();
					} else {
						handler.obtainMessage(SEARCH_EMPTE).sendToTarget();
					}
				} else {
					handler.obtainMessage(NETWORK_ERROR).sendToTarget();
				}
			}
		}).start();
	}

	/** Replaces the list on the UI thread, ahead of the messages and the task's end posted after it. */
	private void showList(final List<HosInfoModel> list) {
		runOnUiThread(new Runnable() {
			public void run() {
				// The list object returned by the service itself becomes hosList, so MoreDataTask
				// later appends into it.
				hosList = list;
				hosAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Initial load, with the same steps as searchHos. Success is reported as LOAD_DATA_END, and
	 * because this is an AsyncTask, onPostExecute also redraws the list and updates the footer.
	 */
	public class LoadDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// Each run sends LOAD_DATA first and then exactly one of LOAD_DATA_END, SEARCH_EMPTE
			// or NETWORK_ERROR.
			handler.obtainMessage(LOAD_DATA).sendToTarget();
			if (NetWork.IsNetWorkAvailable()) {
				List<HosInfoModel> list = hosInfoService.getListSearch(searchKey, 1);
				showList(list);

				// 数据有效性
				if (list != null && list.size() > 0) {
					handler.obtainMessage(LOAD_DATA_END).sendToTarget();
				} else {
					handler.obtainMessage(SEARCH_EMPTE).sendToTarget();
				}
			} else {
				handler.obtainMessage(NETWORK_ERROR).sendToTarget();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			mListView.invalidateViews();
			mListView.showFooterView(hosList.size()); // 显示加载数据
			super.onPostExecute(result);
		}
	}

	/**
	 * 下拉刷新
	 */
	public class RefreshDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				// Pull-to-refresh fetches nothing; it waits 500 ms, then only redraws the current
				// hosList and ends the refreshing state.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			mListView.invalidateViews();
			mListView.completeRefreshing(); // 表示刷新结束
			mListView.showFooterView(hosList.size()); // 显示加载数据
			super.onPostExecute(result);
		}
	}

	/**
	 * 加载下一页数据
	 */
	public class MoreDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// Reset to empty first, so onPostExecute adds nothing when no page is fetched.
			hlist = new ArrayList<HosInfoModel>();

			// 获取下一页数据（每页 15 条）
			if (hosList != null && hosList.size() > 0) {
				int count = hosList.size();
				// The next page number comes from the rows held, at 15 per page: 15 rows gives 15
				// / 15 = 1 and requests page 2, 30 rows requests page 3, and 7 rows gives 0 and
				// fetches nothing.
				int pageindex = count / 15;
				if (pageindex > 0) {
					hlist = hosInfoService.getListSearch(searchKey,
							pageindex + 1);
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// 把 hlist 数据加入到 hosList 里面
			for (HosInfoModel hosInfoModel : hlist) {
				// The append happens here, on the UI thread, the same thread the adapter reads
				// hosList from.
				hosList.add(hosInfoModel);
			}
			hosAdapter.notifyDataSetChanged();
			mListView.invalidateViews();
			mListView.completeMore();
			// Unlike the other tasks, this passes the size of the newly fetched page, not the
			// total row count.
			mListView.showFooterView(hlist.size());// 显示加载数据
			super.onPostExecute(result);
		}
	}


	/**
	 * @方法功能说明：按钮事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			// 返回上一页
			startActivity(new Intent(this, MainTopLeftDialogActivity.class));
			break;
		case R.id.tvErrorMsg: // 出错重新加载
		case R.id.btnSearch: { // 搜索按钮
			// An empty or all-space keyword only shows a toast and keeps the previous searchKey;
			// otherwise the new keyword is stored before searchHos reads it on its thread.
			String keyword = txtSearch.getText().toString().trim();
			if (keyword.length() == 0) {
				Utils.showToast("您忘记输入医院名称！");
			} else {
				searchKey = keyword;
				this.searchHos();
			}
			break;
		}
			
		}
	}

	/*
	 * 加载更多（上拉刷新）
	 */
	@Override
	public void onMore() {
		new MoreDataTask().execute();
	}

	/*
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		new RefreshDataTask().execute();
	}

	/**
	 * Created along with the activity object, so it is bound to that thread's looper and handles
	 * the background threads' messages on the UI thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA:// 正在搜索。。。
				load_prompt_layout.setVisibility(View.VISIBLE);
				break;
			case SEARCH_END:// 搜索成功
				search_error.setVisibility(View.GONE);
				prompt_empty_layout.setVisibility(View.GONE);
				load_prompt_layout.setVisibility(View.GONE);
				break;
			// Shows the empty layout but leaves search_error as it was; NETWORK_ERROR likewise
			// leaves the empty layout unchanged.
			case SEARCH_EMPTE: // 搜索结果为空
				prompt_empty_layout.setVisibility(View.VISIBLE);
				load_prompt_layout.setVisibility(View.GONE);
				break;
			case NETWORK_ERROR:// 网络不可用
				search_error.setVisibility(View.VISIBLE);
				load_prompt_layout.setVisibility(View.GONE);
				break;
			case LOAD_DATA_END:
				search_error.setVisibility(View.GONE);
				prompt_empty_layout.setVisibility(View.GONE);
				load_prompt_layout.setVisibility(View.GONE);
				break;
			}
		}
	};
}
