/*
 * Lists the sub-areas of one body area and opens the symptom list for the one picked. The area id
 * arrives as the "SickBody" int extra (0 if absent) and its title as "Name". onCreate loads the
 * items with SickBodyService.getList on the UI thread before the adapter is attached. Each row is
 * a button whose click starts SymptomByBodyListActivity with that item's ID and name under the
 * same two keys.
 */
package com.selvano.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.core.SickBodyService;
import com.selvano.core.model.SickBodyModel;

import java.util.ArrayList;
import java.util.List;

public class SickBodyActivity extends BaseActivity implements
	View.OnClickListener {
	private ListView myListView;
	private List<SickBodyModel> myList = new ArrayList<SickBodyModel>();
	private SickBodyService bll = new SickBodyService();
	private ImageButton btnBack;

	private String Name;
	private int SickBody;
	/**
	 * OnCreate(创建时)加载方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookups BaseActivity's onCreate
		// makes find this layout's views; tvNav is used only afterwards.
		this.setContentView(R.layout.sick_body_list);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);

		Intent intent = getIntent();
		Name = intent.getStringExtra("Name");
		SickBody = intent.getIntExtra("SickBody",0);
		tvNav.setText(Name);

		// 加载该部位的症状列表
		myList = bll.getList(String.valueOf(SickBody));
		myListView = (ListView) findViewById(R.id.list_view);
		myListView.setAdapter(new MyAdapter());

		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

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
		public View getView(int position, View view, ViewGroup arg2) {
			// A new row is inflated on every call; the recycled view passed in is not reused.
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(
					R.layout.common_listview_item, null);
			final SickBodyModel model = (SickBodyModel) myList.get(position);
			Button btn = (Button) linearLayout.findViewById(R.id.list_btn_item);
			btn.setText(model.getName());
			// Clicks are handled on the button itself, not through the ListView; model is final,
			// so each listener keeps its own row's item.
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SickBodyActivity.this,
							SymptomByBodyListActivity.class);
					// Reuses the "SickBody" and "Name" keys that this activity reads itself.
					intent.putExtra("SickBody", model.getID());
					intent.putExtra("Name", model.getName());
					startActivity(intent);
				}
			});
			return linearLayout;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			// 返回上一页
			startActivity(new Intent(this, MainTopLeftDialogActivity.class));
			
			break;
		}

	}
}
