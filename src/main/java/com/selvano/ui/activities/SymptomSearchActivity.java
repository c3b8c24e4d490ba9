/*
 * Runs a server search for the keyword held in Global.SymKeyWord and lists the matches under
 * letter header rows. onCreate fills the search box from that keyword and calls getInitData, which
 * works on a background thread. That thread checks the network, fetches matches through
 * SymptomService, inserts a header before each new first letter and reports back through handler
 * messages. On the UI thread, handler swaps in the new myList and toggles the loading and error
 * views, while MyAdapter draws rows from myList. searchSym stores a new keyword and repeats the
 * same load.
 */
package com.selvano.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.cache.data.DataCacheManager;
import com.selvano.core.SymptomService;
import com.selvano.core.model.SymptomModel;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SymptomSearchActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Codes sent from the worker thread in getInitData to handler.
	 */
	private static final int LOAD_MSG = 0;
	private static final int LOAD_OK = 1;
	private static final int LOAD_EPTEY = 2;
	private static final int NETWORK_ERROR = 3;

	/**
	 * Replaced as a whole inside handler on the UI thread; the worker builds its own list and
	 * passes it in msg.obj.
	 */
	private List<SymptomModel> myList = new ArrayList<SymptomModel>();
	private ListView myListView;
	private MyAdapter myAdapter;
	private SymptomService bll = new SymptomService();
	private LayoutInflater inflater;
	private ImageButton btnBack;
	private LinearLayout load_prompt_layout;
	private EditText txtSearch;
	private Button btnSearch;
	private List<String> listZM = new ArrayList<String>();
	private RelativeLayout search_error;
	private TextView tvErrorMsg;
	/**
	 * Bound to the UI thread at construction, so worker threads can post here to change views.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_MSG:
				load_prompt_layout.setVisibility(View.VISIBLE);
				break;
			case LOAD_OK:
				// msg.obj is the list built in getInitData, already including its header rows.
				myList = (List<SymptomModel>) msg.obj;
				load_prompt_layout.setVisibility(View.GONE);
				search_error.setVisibility(View.GONE);
				myAdapter.notifyDataSetChanged();
				break;
			case LOAD_EPTEY:
				// The empty list is carried too, so earlier results are cleared while the message
				// is shown.
				myList = (List<SymptomModel>) msg.obj;
				myAdapter.notifyDataSetChanged();
				tvErrorMsg.setText("没有找到满足条件的症状！");
				load_prompt_layout.setVisibility(View.GONE);
				search_error.setVisibility(View.VISIBLE);
				break;
			// myList is left as it was, so earlier results stay in the adapter beneath the error
			// view.
			case NETWORK_ERROR:
				tvErrorMsg.setText(BMapApiDemoApp.context
						.getString(R.string.network_error));
				load_prompt_layout.setVisibility(View.GONE);
				search_error.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.symptom_list_search);
		super.onCreate(savedInstanceState);
		tvNav.setText("搜索症状");
		// 获取数据
		listZM = DataCacheManager.getLetter();

		load_prompt_layout = (LinearLayout) findViewById(R.id.load_prompt_layout);
		search_error = (RelativeLayout) findViewById(R.id.search_error);
		tvErrorMsg = (TextView) findViewById(R.id.tvErrorMsg);
		// 设置ListView
		myListView = (ListView) findViewById(R.id.list_view);
		myAdapter = new MyAdapter();
		myListView.setAdapter(myAdapter);
		myListView.setTextFilterEnabled(true);
		txtSearch = (EditText) findViewById(R.id.txtSearch);
		txtSearch.setHint("搜索症状");
		// Prefilled with the keyword stored by the screen that opened this one.
		txtSearch.setText(Global.SymKeyWord);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		// 返回按钮
		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
		AppManager.getAppManager().addActivity(this);
		// Called last, once myAdapter and every view that handler touches have been assigned.
		getInitData();
	}

	public void getInitData() {
		// Each call starts a new thread so the network lookup runs off the UI thread.
		new Thread(new Runnable() {
			public void run() {
				// Views may be changed only on the UI thread, so even the loading prompt is shown
				// through handler.
				handler.obtainMessage(LOAD_MSG).sendToTarget();
				if (!NetWork.IsNetWorkAvailable()) {
					handler.obtainMessage(NETWORK_ERROR).sendToTarget();
				} else {
					List<SymptomModel> list = bll.getServerListByName(Global.SymKeyWord);
					if (list.size() > 0) {
						String letter = "";
						// 增加首字母
						for (int i = 0; i < list.size(); i++) {
							SymptomModel model = list.get(i);
							if (i == 0) {
								list.add(0, new SymptomModel("0", model
										.getFirstLetter(), model
										.getFirstLetter()));
								letter = model.getFirstLetter();
							}
							// The first item's own check compares against the letter just set, so
							// it adds no second header.
							if (!model.getFirstLetter().equals(letter)) {
								list.add(i, new SymptomModel("0", model
										.getFirstLetter(), model
										.getFirstLetter()));
							}
							letter = model.getFirstLetter();
						}
						handler.obtainMessage(LOAD_OK, list).sendToTarget();
					} else {
						handler.obtainMessage(LOAD_EPTEY, list).sendToTarget();
					}
				}
			}
		}).start();
	}

	public void searchSym() {
		String keyword = txtSearch.getText().toString();
		// Only a completely empty box is rejected; whitespace-only text is sent to the server as
		// typed.
		if (keyword.length() == 0) {
			Utils.showToast("请填写症状名称！");
		} else {
			Global.SymKeyWord = keyword;
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only when the input method reports it is active, before the
			// new load starts.
			boolean isOpen = imm.isActive();
			if (isOpen) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			getInitData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			startActivity(new Intent(SymptomSearchActivity.this,
					MainTopLeftDialogActivity.class));
			break;
		case R.id.btnSearch:
			searchSym();
			break;
		default:
			break;
		}
	}

	public class MyAdapter extends BaseAdapter {

		public MyAdapter() {
			// Sets the outer inflater that getView uses, so the adapter must be constructed before
			// any row is drawn.
			inflater = LayoutInflater.from(BMapApiDemoApp.context);
		}

		@Override
		public int getCount() {
			return myList.size();
		}

		@Override
		public Object getItem(int position) {
			return myList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(
					R.layout.common_listview_item, null);
			final SymptomModel model = myList.get(position);
			Button btn = (Button) linearLayout.findViewById(R.id.list_btn_item);
			// Same header rule as the full list screen: a known first letter plus an ID that
			// parses to 0.
			if (listZM.contains(model.getFirstLetter())
					&& Integer.parseInt(model.getID()) == 0) {
				btn.setBackgroundResource(R.color.dis_letter);
			} else {
				btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SymptomSearchActivity.this,
								SymptomDetailActivity.class);
						intent.putExtra("SymId", model.getID());
						intent.putExtra("SymKsId", model.getAdmoff());
						intent.putExtra("SymName", model.getName());
						startActivity(intent);
					}
				});
			}

			btn
					.setText(Utils
							.subString(model.getName(), 16,
									false));
			return linearLayout;
		}
	}

}
