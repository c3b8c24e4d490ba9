/*
 * Builds a list of buttons from a cached map of image category names, using each row position as
 * the map key. Each button reads the stored "HOSID" code when it is clicked. context must be set
 * before the adapter is created, because the adapter constructor builds the shared inflater from
 * it.
 */
package com.selvano.ui.activities.hos;

import android.content.Context;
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
import com.selvano.cache.data.DataCacheManager;
import com.selvano.core.CodesService;
import com.selvano.ui.activities.BaseActivity;
import com.selvano.ui.activities.MainTopLeftDialogActivity;

import java.util.Map;

/**
 * Lists hospital image categories taken from the data cache. Clicking one hands the hospital, its
 * type and name to HosImageListActivity as intent extras.
 */
public class HosImageActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hos_detail_image);
		super.onCreate(savedInstanceState);
		super.tvNav.setText("医院形象");
		context = this;
		AppManager.getAppManager().addActivity(this);
		// Keys are looked up by row position, so they are expected to run from 0 to size-1; for a
		// missing key, get returns null.
		mlist = DataCacheManager.getCacheHosImage();
		listview = (ListView) findViewById(R.id.list_view);
		// Created after context is assigned above, which the adapter constructor relies on.
		listview.setAdapter(new ImageApater());
		btnBack = (ImageButton) super.findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
	}

	private Context context;
	private LayoutInflater inflater;
	/** Find the Views in the layout **/
	private ListView listview = null;
	private ImageButton btnBack;

	/** Items for the ListView **/
	private Map<Integer, String> mlist ;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			Intent intent1 = new Intent(HosImageActivity.this,
					MainTopLeftDialogActivity.class);
			// Returns to the menu screen at hospital index 1 without a hospital id, and this
			// screen stays open.
			intent1.putExtra("hosIndex", 1);
			startActivity(intent1);
			break;
		default:
			break;
		}

	}

	protected class ImageApater extends BaseAdapter {
		public ImageApater() {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// The count comes from the map's size, not from its highest key.
			return mlist.size();
		}

		public Object getItem(int position) {
			// position is autoboxed to an Integer key, so only Integer keys match.
			return mlist.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on each call; convertView is not reused.
			LinearLayout mLayout = (LinearLayout) inflater.inflate(
					R.layout.common_listview_item, null);
			final String text = mlist.get(position);
			// Copied into final locals so the click listener captures this row's position and
			// text.
			final int index = position;
			Button btn = (Button) mLayout.findViewById(R.id.list_btn_item);
			btn.setText(text);
			btn.setBackgroundResource(R.drawable.hos_detail_image_a);
			// Every button gets 20 px of left padding.
			btn.setPadding(20, 0, 0, 0);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HosImageActivity.this,
							HosImageListActivity.class);
					// The image type is 1-based, so position 0 becomes type 1.
					intent.putExtra("HOSID", Integer.parseInt(new CodesService().getModel("HOSID").getCodeValue()));
					intent.putExtra("imagetype", index + 1);
					intent.putExtra("imagename", text);
					startActivity(intent);
				}
			});
			return mLayout;
		}
	}

}
