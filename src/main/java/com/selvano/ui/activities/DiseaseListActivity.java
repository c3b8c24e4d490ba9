/*
 * Shows an alphabetical disease list with letter header rows, a letter sidebar to jump through it,
 * and a keyword search. onCreate loads the letter tags and the disease list from DataCacheManager;
 * header rows are entries whose name equals one of the letters, and setZmIndex maps each letter to
 * the position of its header. The adapter shows headers coloured and disabled, and gives disease
 * rows a click that opens DiseaseDetailActivity. A sidebar touch shows the letter in an overlay,
 * hides it one second later through handler, and scrolls to the mapped position. Search passes the
 * keyword through Global.keyWord to DiseaseSearchActivity.
 */
package com.selvano.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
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
import com.selvano.cache.data.DataCacheManager;
import com.selvano.core.model.DiseaseModel;
import com.selvano.ui.components.mysidebar.LetterSideBar;
import com.selvano.utils.Global;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 疾病列表
 */
public class DiseaseListActivity extends BaseActivity implements
		View.OnClickListener, LetterSideBar.OnTouchingLetterChangedListener {
	private LayoutInflater inflater;
	private Resources res;
	private ImageButton btnBack;
	private Button btnSearch;
	private EditText txtSearch;
	private List<DiseaseModel> list = new ArrayList<DiseaseModel>();
	/**
	 * Maps a letter to the list position of its header row; filled once by setZmIndex.
	 */
	private Map<String, Integer> zmIndex = new HashMap<String, Integer>();
	private ListView listview;
	private Context context;
	private TextView txtOverlay;
	private List<String> listTag;
	private LetterSideBar mySideBar;
	/**
	 * Last jump target; kept when a touched letter has no header, and 0 before any jump.
	 */
	private int position;// 定位索引项

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.disease_list);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);

		res = this.getResources();
		context = this;

		// Must be loaded before setZmIndex and before the adapter, because both test names against
		// it.
		listTag = DataCacheManager.getLetter();

		// 获取数据
		list = DataCacheManager.getDisList();
		// 绑定索引
		setZmIndex();
		// 设置导航栏文字
		tvNav.setText(res.getString(R.string.jbzc));

		listview = (ListView) this.findViewById(R.id.list_view);

		listview.setTextFilterEnabled(true);
		listview.setAdapter(new DiseaseAdpater());

		// 绑定返回按钮事件
		btnBack = (ImageButton) this.findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);

		// 搜索按钮
		btnSearch = (Button) this.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);

		// 搜索文本
		txtSearch = (EditText) this.findViewById(R.id.txtSearch);

		txtOverlay = (TextView) this.findViewById(R.id.txtOverlay);

		mySideBar = (LetterSideBar) this.findViewById(R.id.myLetterSideBar);
		mySideBar.setOnTouchingLetterChangedListener(this);
	}

	/**
	 * 设置首字母索引
	 */
	public void setZmIndex() {
		// If "B" is a header at position 12, zmIndex gets B -> 12; a second entry with the same
		// name would overwrite it with the later position.
		for (int i = 0; i < list.size(); i++) {
			DiseaseModel model = list.get(i);
			if (listTag.contains(model.getSickPlaName())) {
				zmIndex.put(model.getSickPlaName(), i);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			Intent intent = new Intent(this, MainTopLeftDialogActivity.class);
			startActivity(intent);
			break;
		case R.id.btnSearch:
			seachData();
			break;
		}
	}

	/*********************************** 搜索按钮 **********************************************/

	/**
	 * 关键字检索
	 */
	public void seachData() {
		String key = txtSearch.getText().toString();
		// Only an empty string is rejected; whitespace-only input still starts a search.
		if (key.length() == 0) {
			Utils.showToast("您忘记输入疾病名称！");
		} else {
			// The keyword goes to the search screen through a static field instead of an intent
			// extra.
			Global.keyWord = key;
			Intent intent = new Intent(this, DiseaseSearchActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		txtOverlay.setText(s);
		txtOverlay.setVisibility(View.VISIBLE);
		// Removing the pending hide first restarts the one-second timer, so after quick touches
		// the overlay hides one second after the last one.
		handler.removeCallbacks(overlayThread);
		handler.postDelayed(overlayThread, 1000);
		// A letter with no header keeps the previous position, so the list scrolls back to the
		// last matched header, or to 0.
		if (zmIndex.containsKey(s)) {
			position = zmIndex.get(s);
		}
		listview.setSelection(position);
	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			txtOverlay.setVisibility(View.GONE);
		}
	}

	private OverlayThread overlayThread = new OverlayThread();

	/**
	 * Used only to post the delayed overlay hide on the main thread.
	 */
	private Handler handler = new Handler() {
	};

	public class DiseaseAdpater extends BaseAdapter {
		public DiseaseAdpater() {
			// Sets the activity's inflater field, which getView uses for every row.
			inflater = LayoutInflater.from(context);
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
		/**
		 * 显示列表
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final DiseaseModel model = list.get(position);
			// A new row is inflated on every call; convertView is not reused.
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(
					R.layout.common_listview_item, null);
			Button btn = (Button) linearLayout.findViewById(R.id.list_btn_item);
			// Header rows get the letter colour and no click listener; disease rows get a listener
			// that passes the name, office id and disease id.
			if (listTag.contains(model.getSickPlaName())) {
				btn.setBackgroundResource(R.color.dis_letter);
			} else {
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DiseaseListActivity.this,
								DiseaseDetailActivity.class);
						intent.putExtra("DIS_NAV_TEXT", model.getSickPlaName());
						intent.putExtra("ADM_OFF_ID",
								model.getSickPlaAdmOffID());
						intent.putExtra("DIS_ID", model.getSickPlaID());
						startActivity(intent);
					}
				});
			}
			btn.setText(model.getSickPlaName());
			return linearLayout;
		}

		// 设置标签不可点击
		@Override
		public boolean isEnabled(int position) {
			// Header rows report disabled, so the ListView does not treat them as selectable
			// items.
			return listTag.contains(list.get(position).getSickPlaName()) ? false : super
					.isEnabled(position);
		}
	}
}
