/*
 * Shows every cached symptom as one scrolling list grouped under letter header rows. It also has a
 * letter side bar for jumping through the list and a search box that hands off to the search
 * screen. Letters and symptoms come from DataCacheManager in onCreate, and setZmIndex then records
 * where each header row sits so onTouchingLetterChanged can scroll to it. MyAdapter reads the same
 * list and letter fields: header rows are drawn inert, and every other row gets a click that opens
 * the detail screen. The search keyword travels through the static Global.SymKeyWord rather than
 * through the intent.
 */
package com.selvano.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.cache.data.DataCacheManager;
import com.selvano.core.model.SymptomModel;
import com.selvano.ui.components.mysidebar.LetterSideBar;
import com.selvano.ui.components.mysidebar.LetterSideBar.OnTouchingLetterChangedListener;
import com.selvano.utils.Global;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SymptomListActivity extends BaseActivity implements
		OnClickListener, OnTouchingLetterChangedListener {
	/**
	 * Message codes for handler; in this class only LOAD_END is sent, to hide the loading prompt
	 * once the cached data is bound.
	 */
	private static final int LOAD_START = 0;
	private static final int LOAD_END = 1;
	private ImageButton btnBack;
	private ListView myListView;
	/**
	 * Row last jumped to by the side bar; it starts at 0, so an unmatched letter before any match
	 * keeps the list at the top.
	 */
	private int position = 0;
	private LinearLayout load_prompt_layout;
	private LetterSideBar mySideBar;
	private TextView txtOverlay;
	private LayoutInflater inflater;
	/**
	 * Letters used both to find header rows in setZmIndex and to decide which rows getView draws
	 * as headers.
	 */
	private List<String> listZM = new ArrayList<String>();
	private OverlayThread overlayThread = new OverlayThread();
	/**
	 * Letter to row index, filled by setZmIndex and read by onTouchingLetterChanged.
	 */
	private Map<String, Integer> zmIndex = new HashMap<String, Integer>();
	private List<SymptomModel> list = new ArrayList<SymptomModel>();
	private TextView txtSearch;
	private Button btnSearch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.symptom_list);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// tvNav is inherited from BaseActivity; it is not looked up in this class.
		tvNav.setText("全部症状");
		load_prompt_layout = (LinearLayout) findViewById(R.id.load_prompt_layout);
		// 获取数据
		listZM = DataCacheManager.getLetter();
		list = DataCacheManager.getSymList();
		// Must run after both list and listZM are assigned, because it scans the one against the
		// other.
		setZmIndex();
		// 设置ListView
		myListView = (ListView) findViewById(R.id.list_view);
		// Constructing MyAdapter also sets the inflater field that getView relies on.
		myListView.setAdapter(new MyAdapter());
		myListView.setTextFilterEnabled(true);
		// 返回按钮
		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
		//搜索按钮
		btnSearch = (Button)findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		txtSearch = (EditText)findViewById(R.id.txtSearch);
		txtSearch.setHint("搜索症状");
		// 侧边栏-开始
		txtOverlay = (TextView) findViewById(R.id.txtOverlay);
		mySideBar = (LetterSideBar) findViewById(R.id.myLetterSideBar);
		mySideBar.setOnTouchingLetterChangedListener(this);
		// 侧边栏-结束
		handler.obtainMessage(LOAD_END).sendToTarget();
		
	}

	/**
	 * Records, for each row whose name is itself one of the letters, that row's position. Example:
	 * rows [A, Apple, B, Bee] with letters A and B give {A=0, B=2}. If the same name appears
	 * twice, the later index overwrites the earlier one.
	 */
	public void setZmIndex() {
		
		for (int i = 0; i < list.size(); i++) {
			SymptomModel model = list.get(i);
			if (listZM.contains(model.getName())) {
				zmIndex.put(model.getName(), i);
			}
		}
	}
	/**
	 * Created along with the activity on the UI thread, so its messages and the posted
	 * OverlayThread run on that thread and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_START:
				load_prompt_layout.setVisibility(View.VISIBLE);
				break;
			case LOAD_END:
				load_prompt_layout.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			startActivity(new Intent(SymptomListActivity.this,
					MainTopLeftDialogActivity.class));
			break;
		case R.id.btnSearch:
			// The empty check uses the trimmed text, but the untrimmed text is what gets stored as
			// the keyword.
			if (txtSearch.getText().toString().trim().length()==0){
				Utils.showToast("请输入症状名称！");
			}else{
				// SymptomSearchActivity reads the keyword from this static field, not from the
				// intent.
				Global.SymKeyWord=txtSearch.getText().toString();
				startActivity(new Intent(SymptomListActivity.this,SymptomSearchActivity.class));
				
			}
		default:
			break;
		}
	}

	public class MyAdapter extends BaseAdapter {
		public MyAdapter() {
			inflater = LayoutInflater.from(BMapApiDemoApp.context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view , ViewGroup arg2) {
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(
					R.layout.common_listview_item, null);
			final SymptomModel model = list.get(position);
			Button btn = (Button) linearLayout.findViewById(R.id.list_btn_item);
			// A row counts as a header only when its first letter is a known letter and its ID
			// parses to 0. Because of the short-circuit, parseInt runs only for rows with a known
			// letter, and a non-numeric ID there throws NumberFormatException.
			if (listZM.contains(model.getFirstLetter())
					&& Integer.parseInt(model.getID()) == 0) {
				// Header rows get the letter background and no click listener, so tapping them
				// does nothing.
				btn.setBackgroundResource(R.color.dis_letter);
			} else {
				btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SymptomListActivity.this,
								SymptomDetailActivity.class);
						intent.putExtra("SymId", model.getID());
						intent.putExtra("SymKsId", model.getAdmoff());
						intent.putExtra("SymName",model.getName());
						startActivity(intent);
					}
				});
			}

			// Utils.subString is applied with 16 and false before the name is displayed.
			btn.setText(Utils.subString(model.getName(), 16, false));
			return linearLayout;
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		System.out.println(s);
		txtOverlay.setText(s);
		txtOverlay.setVisibility(View.VISIBLE);
		// Cancelling the pending hide before posting a new one keeps the overlay up until 1000 ms
		// after the last letter touched, not the first.
		handler.removeCallbacks(overlayThread);
		handler.postDelayed(overlayThread, 1000);
		// A letter with no header row leaves position unchanged, so the list returns to the
		// previously matched header.
		if (zmIndex.containsKey(s)) {
			position = zmIndex.get(s);
		}
		myListView.setSelection(position);
	}

	/**
	 * Hides the letter overlay; onTouchingLetterChanged posts it through handler with a one-second
	 * delay.
	 */
	private class OverlayThread implements Runnable {
		public void run() {
			txtOverlay.setVisibility(View.GONE);
		}
	}

}
