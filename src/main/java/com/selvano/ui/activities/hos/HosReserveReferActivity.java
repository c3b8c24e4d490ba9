/*
 * Shows the cached list entries as buttons. The first entry opens the reservation screen with the
 * hospital ID, and the second opens the consultation screen with the SWT value and the hospital
 * ID. onCreate reads both values from the launching intent and loads the entry map before the
 * adapter is attached, because every adapter call reads that map. The back button starts the
 * top-left menu activity with hosIndex 1 and the hospital ID.
 */
package com.selvano.ui.activities.hos;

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
import com.selvano.cache.data.DataCacheManager;
import com.selvano.ui.activities.BaseActivity;
import com.selvano.ui.activities.MainTopLeftDialogActivity;

import java.util.Map;

public class HosReserveReferActivity extends BaseActivity implements View.OnClickListener {

	private ListView listview = null;
	private Map<Integer, String> mlist;
	private int HOSID;// 医院ID
	private String SWT;
	private LayoutInflater inflater;
	private ImageButton btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hos_detail_reserve_refer);
		super.onCreate(savedInstanceState);
		tvNav.setText("挂号咨询");
		
		Intent intent = getIntent();
		// HOSID falls back to 0 when the launching intent carries no such extra.
		HOSID = intent.getIntExtra("HOSID", 0);
		SWT = intent.getStringExtra("SWT");
		AppManager.getAppManager().addActivity(this);
		// Entries are looked up by list position, so the keys are expected to run from 0 to
		// size-1, and a missing key yields a null label.
		mlist = DataCacheManager.getCacheReferves();
		listview = (ListView) findViewById(R.id.list_view);
		listview.setAdapter(new ImageApater());
		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btnback:
			intent = new Intent(this, MainTopLeftDialogActivity.class);
			// This screen does not finish itself, so it stays on the back stack below the menu
			// activity.
			intent.putExtra("hosIndex", 1);
			intent.putExtra("HOSID", HOSID);
			startActivity(intent);
			break;	
		}
	}

	protected class ImageApater extends BaseAdapter {

		public ImageApater() {
			// The constructor fills the outer activity's inflater field with the application
			// context, and getView depends on it.
			inflater = LayoutInflater.from(BMapApiDemoApp.context);
		}

		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated on every call and convertView is never reused.
			LinearLayout itemView = (LinearLayout) inflater.inflate(
					R.layout.common_listview_item, null);
			String content = mlist.get(position);
			Button btn = (Button) itemView.findViewById(R.id.list_btn_item);
			btn.setText(content);
			btn.setBackgroundResource(R.drawable.hos_detail_image_a);
			btn.setPadding(20, 0, 0, 0);

			btn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Only positions 0 and 1 react, so taps on any later row do nothing.
					if (position == 0) {
						Intent intent = new Intent(HosReserveReferActivity.this,
								HosReserveActivity.class);
						intent.putExtra("HOSID", HOSID);
						startActivity(intent);
					} else if (position == 1) {
						Intent intent = new Intent(HosReserveReferActivity.this,
								HosReferActivity.class);
						intent.putExtra("SWT", SWT);
						intent.putExtra("HOSID", HOSID); // 医院ID
						startActivity(intent);
					}
				}
			});
			return itemView;
		}
	}
}
