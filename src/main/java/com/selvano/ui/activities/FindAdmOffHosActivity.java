/*
 * Lists administrative offices loaded from AdmOffService as hospital categories and offers a
 * keyword search for hospitals. The list is fetched synchronously in onCreate and shown by
 * AdmAapter, with each row made of the office name followed by a string resource. Tapping a row
 * opens a city-scoped hospital list when Global.CITY_NAME is set, and an unscoped list otherwise,
 * passing the office's old ID and display name. The search button hands a non-blank keyword to
 * SearchHosActivity.
 */
package com.selvano.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.core.AdmOffService;
import com.nortarex.model.AdmOffModel;
import com.selvano.utils.Global;
import com.selvano.utils.Utils;

import java.util.List;

public class FindAdmOffHosActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listview;
	private AdmOffService admOffService;
	private List<AdmOffModel> admList;
	private TextView txtSearch;
	private Button btnSearch;
	private ImageButton btnBack;
	private Context context;
	private Resources res;
	private LayoutInflater inflater = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_hos);

		AppManager.getAppManager().addActivity(this);
		admOffService = new AdmOffService();
		// admList must be loaded before the adapter is attached, since getCount and getView read
		// it directly.
		admList = admOffService.getList();
		// context has to be set before new AdmAapter(), because that constructor builds the shared
		// inflater from it.
		context = this;
		res = getResources();
		listview = (ListView) findViewById(R.id.list_view);
		listview.setAdapter(new AdmAapter());
		listview.setOnItemClickListener(this);

		TextView tvNav = (TextView) findViewById(R.id.txtnav);
		tvNav.setText(getResources().getString(R.string.find_hos_str));
		txtSearch = (EditText) findViewById(R.id.txtSearch);
		txtSearch.setHint("请输入医院名称");
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			startActivity(new Intent(this, MainTopLeftDialogActivity.class));
			break;
		case R.id.btnSearch:
			// Blank input is checked after trimming, but the raw text, spaces included, is what
			// gets passed as searchKey.
			if (txtSearch.getText().toString().trim().length() == 0) {
				Utils.showToast("请输入搜索关键词");
			} else {
				btnSearch.setFocusable(true);
				Intent intent = new Intent(this, SearchHosActivity.class);
				intent.putExtra("searchKey", txtSearch.getText().toString());
				startActivity(intent);
			}
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes admList directly; this adapter adds no header rows, so list rows and
		// models line up one to one.
		AdmOffModel model = admList.get(position);
		if (Global.CITY_NAME.length() > 0) {
			Intent intent = new Intent(this, FindHosCityListActivity.class);
			// Both branches send the same extras and differ only in the target activity. Here the
			// name gets a fixed suffix appended, while the adapter appends R.string.yy instead.
			intent.putExtra("ADMOFFID", model.getOldOffID());
			intent.putExtra("ADMOFFNAME", model.getAddOffName()+"医院");
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, FindHosListActivity.class);
			intent.putExtra("ADMOFFID", model.getOldOffID());
			intent.putExtra("ADMOFFNAME", model.getAddOffName()+"医院");
			startActivity(intent);
		}
	}

	public class AdmAapter extends BaseAdapter {
		public AdmAapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return admList.size();
		}

		@Override
		public Object getItem(int position) {
			return admList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row and ignores convertView.
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(
					R.layout.common_list_item, null);
			TextView btnItem = (TextView) linearLayout
					.findViewById(R.id.list_btn_item);
			AdmOffModel model = admList.get(position);
			btnItem.setText(model.getAddOffName()
					+ res.getString(R.string.yy));
			return linearLayout;
		}
	}
}
