/*
 * Searches diseases by keyword and lists them grouped under letter header rows. initData runs the
 * query on a worker thread using Global.keyWord and reports back to the UI-thread handler with
 * message codes. LOAD_START shows the loading panel, and then one of LOAD_END (after the results
 * are installed), SEARCH_EPTEY or NETWORK_ERROR follows. searchHos stores a new keyword in
 * Global.keyWord before calling initData, and the error text doubles as a retry button. MyAdapter
 * renders myList, styling rows whose name appears in listTag as headers and making the others open
 * the detail screen.
 */
package com.selvano.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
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
import com.selvano.core.DiseaseService;
import com.selvano.core.model.DiseaseModel;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DiseaseSearchActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton btnBack;
	private Button btnSearch;
	private EditText txtSearch;
	/**
	 * Static, so the last result list survives across instances; it is only replaced on the UI
	 * thread, where the adapter reads it.
	 */
	private static List<DiseaseModel> myList = new ArrayList<DiseaseModel>();
	private ListView myListView;
	private MyAdapter myAdapter;
	private LayoutInflater inflater;
	private LinearLayout load_prompt_layout;
	private RelativeLayout search_error;
	private TextView tvErrorMsg;
	/**
	 * Message codes sent from the worker thread in initData to handler; the switch in
	 * handleMessage must keep matching these values.
	 */
	private final int LOAD_START = 0;
	private final int LOAD_END = 1;
	private final int SEARCH_EPTEY = 2;
	private final int NETWORK_ERROR = 3;
	private List<String> listTag = new ArrayList<String>();
	private DiseaseService bll = new DiseaseService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate runs, and the inherited tvNav is only touched
		// after it.
		setContentView(R.layout.disease_search);
		super.onCreate(savedInstanceState);
		tvNav.setText("按疾病找");

		AppManager.getAppManager().addActivity(this);
		myAdapter = new MyAdapter();
		myListView = (ListView) findViewById(R.id.list_view);
		myListView.setAdapter(myAdapter);
		myListView.setTextFilterEnabled(true);

		txtSearch = (EditText) findViewById(R.id.txtSearch);
		txtSearch.setHint("请输入疾病名称");
		// Prefilling with Global.keyWord keeps the box in step with the keyword that initData
		// actually searches on.
		txtSearch.setText(Global.keyWord);

		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);

		load_prompt_layout = (LinearLayout) findViewById(R.id.load_prompt_layout);
		search_error = (RelativeLayout) findViewById(R.id.search_error);
		tvErrorMsg = (TextView) findViewById(R.id.tvErrorMsg);
		tvErrorMsg.setOnClickListener(this);

		initData();
	}

	public void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sent first so the loading panel is visible before the network call blocks this
				// worker thread.
				handler.obtainMessage(LOAD_START).sendToTarget();
				if (NetWork.IsNetWorkAvailable()) {
					final List<DiseaseModel> result = bll.getServerSearchDis(Global.keyWord);
					if (result.size() > 0) {
						// The headers are inserted on the UI thread just before LOAD_END is
						// handled, so the adapter sees the final list with the letter rows in place.
						final List<String> tags = DataCacheManager.getLetter();
						handler.post(new Runnable() {
							@Override
							public void run() {
								myList = result;
								listTag = tags;
								setListZm();
								// dispatchMessage runs handleMessage directly inside this
								// UI-thread runnable, so the adapter is notified in the same step
								// that swapped in the new list.
								handler.dispatchMessage(handler.obtainMessage(LOAD_END));
							}
						});
					} else {
						// On an empty result myList keeps its previous rows; only the error panel
						// is made visible.
						handler.obtainMessage(SEARCH_EPTEY).sendToTarget();
					}
				} else {
					handler.obtainMessage(NETWORK_ERROR).sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * Inserts a header entry in place before the first model and before each model whose letter
	 * differs from the one before it. Each insert at index i shifts the current model to i+1,
	 * where the next pass sees it with a matching letter. Example: [A1, A2, B1] becomes [A, A1,
	 * A2, B, B1], and the loop bound grows with every insert. Input not ordered by letter gets
	 * repeated headers: [A1, B1, A2] becomes [A, A1, B, B1, A, A2].
	 */
	public void setListZm() {
		String letter = "";
		for (int i = 0; i < myList.size(); i++) {
			DiseaseModel model = myList.get(i);
			if (i == 0) {
				myList.add(0, new DiseaseModel(0, model.getLetter(), model
						.getLetter(), model.getSickPlaAdmOffID()));
				letter = model.getLetter();
			}
			if (!model.getLetter().equals(letter)) {
				myList.add(i, new DiseaseModel(0, model.getLetter(), model
						.getLetter(), model.getSickPlaAdmOffID()));
			}
			letter = model.getLetter();
		}
	}

	public void searchHos() {
		// The trimmed text is what gets stored in Global.keyWord, so input of only spaces is
		// rejected.
		String keyword = txtSearch.getText().toString().trim();
		if (keyword.length() == 0) {
			Utils.showToast("您忘记输入疾病名称！");
		} else {
			// 隐藏输入法
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isOpen = imm.isActive();
			if (isOpen) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

			// Must be set before initData, which reads the keyword from Global rather than from
			// the text box.
			Global.keyWord = keyword;
			initData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			startActivity(new Intent(this, MainTopLeftDialogActivity.class));
			break;
		case R.id.tvErrorMsg:
			// Tapping the error text retries the search with the unchanged Global.keyWord.
			initData();
			break;
		case R.id.btnSearch:
			searchHos();
			break;
		}
	}

	/**
	 * Reads the static myList directly and recognises header rows by their name being present in
	 * listTag.
	 */
	public class MyAdapter extends BaseAdapter {

		public MyAdapter() {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final DiseaseModel model = myList.get(position);

			// A new row is inflated on every call; convertView is not reused.
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(
					R.layout.common_listview_item, null);
			Button btn = (Button) linearLayout
					.findViewById(R.id.list_btn_item);
			// Header rows get the letter colour and no click listener, so tapping them does
			// nothing.
			if (listTag.contains(model.getSickPlaName())) {
				btn.setBackgroundResource(R.color.dis_letter);
			} else {

				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The detail screen receives the disease name as its title text, plus the
						// office and disease IDs.
						Intent intent = new Intent(DiseaseSearchActivity.this,
								DiseaseDetailActivity.class);
						intent.putExtra("DIS_NAV_TEXT", model.getSickPlaName());
						intent.putExtra("ADM_OFF_ID", model.getSickPlaAdmOffID());
						intent.putExtra("DIS_ID", model.getSickPlaID());
						startActivity(intent);
					}
				});
			}
			btn.setText(model.getSickPlaName());
			return linearLayout;
		}
	}

	/**
	 * Created during field initialisation on the main thread, so it is bound to the UI looper and
	 * every case below runs there.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_START:
				load_prompt_layout.setVisibility(View.VISIBLE);
				break;
			case LOAD_END:
				// notifyDataSetChanged redraws from myList, which the posted runnable in initData
				// has already replaced.
				myAdapter.notifyDataSetChanged();
				load_prompt_layout.setVisibility(View.GONE);
				search_error.setVisibility(View.GONE);
				break;
			case SEARCH_EPTEY:
				tvErrorMsg.setText("没有找到满足条件的疾病！");
				load_prompt_layout.setVisibility(View.GONE);
				search_error.setVisibility(View.VISIBLE);
				break;
			case NETWORK_ERROR:
				load_prompt_layout.setVisibility(View.GONE);
				search_error.setVisibility(View.VISIBLE);
				tvErrorMsg.setText(BMapApiDemoApp.context
						.getString(R.string.network_error));
				break;
			}
		}
	};
}
