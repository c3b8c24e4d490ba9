/*
 * Shows a fixed set of comment-related entries for one hospital and sends each tap to another
 * hospital screen. onCreate reads the hospital id, name and HmUid from the launching intent, takes
 * the entry labels from DataCacheManager's cached comment map, and binds them to the list through
 * the inner adapter. The adapter picks the target by row position: row 0 opens
 * HosCommentListActivity, row 1 HosExperienceActivity and row 2 HosLetterActivity, each given the
 * intent values it forwards. The on-screen back button and the hardware back key lead to different
 * screens, and the activity registers with AppManager on create and hands itself to AppManager's
 * finishActivity on destroy.
 */
package com.selvano.ui.activities.hos;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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

public class HosCommentActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView listview = null;
	private ImageButton btnBack;
	/**
	 * Keyed by row index, because getItem and getView call mlist.get(position); keys must run from
	 * 0 to size minus one for every row to get its label.
	 */
	private Map<Integer, String> mlist;
	private int HOSID, HmUid;
	private String HOSNAME;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and tvNav, inherited from BaseActivity, is used
		// right after it.
		setContentView(R.layout.hos_detail_comment);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		tvNav.setText("用户评价");
		Intent intent = getIntent();
		// Missing extras fall back to 0 for both ids and to null for the name; these values are
		// forwarded unchanged to the next screens.
		HOSID = intent.getIntExtra("HOSID", 0);
		HOSNAME = intent.getStringExtra("HOSNAME");
		HmUid = intent.getIntExtra("HmUid", 0);
		// 设置列表的值
		mlist = DataCacheManager.getCacheComments();

		listview = (ListView) findViewById(R.id.list_view);
		// The adapter's constructor assigns the activity's inflater field, so it has to be created
		// before any row is drawn.
		listview.setAdapter(new ImageApater());

		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnback:
			// Opens the dialog screen with hosIndex 1 without finishing this activity.
			Intent intent = new Intent(HosCommentActivity.this,
					MainTopLeftDialogActivity.class);
			intent.putExtra("hosIndex", 1);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键回到医院首页
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key goes to the hospital home screen and finishes this one, unlike
			// the on-screen back button.
			startActivity(new Intent(HosCommentActivity.this,
					HosIndexActivity.class));
			finish();
		}
		return false;
	}

	/**
	 * 图片填充adapter
	 */
	protected class ImageApater extends BaseAdapter {
		public ImageApater() {
			// Rows are inflated with the application context held in BMapApiDemoApp.context, not
			// with this activity.
			inflater = LayoutInflater.from(BMapApiDemoApp.context);
		}

		public int getCount() {
			return mlist.size();
		}

		public Object getItem(int position) {
			return mlist.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row is reused as-is; only its button text and listener are reset below.
			if (convertView == null)
				convertView = ((LinearLayout) inflater.inflate(
						R.layout.common_listview_item, null));
			final String value = mlist.get(position);
			Button btn = (Button) convertView
					.findViewById(R.id.list_btn_item);
			btn.setText(value);
			final int index = position;
			btn.setBackgroundResource(R.drawable.hos_detail_image_a);
			btn.setPadding(20, 0, 0, 0);

			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Only positions 0, 1 and 2 react; a tap on any later row starts nothing.
					if (index == 0) {
						Intent intent = new Intent(HosCommentActivity.this,
								HosCommentListActivity.class);
						intent.putExtra("HOSID", HOSID);
						intent.putExtra("HOSNAME", HOSNAME);
						startActivity(intent);
					}
					if (index == 1) {
						Intent intent = new Intent(HosCommentActivity.this,
								HosExperienceActivity.class);
						intent.putExtra("HOSID", HOSID);
						intent.putExtra("HOSNAME", HOSNAME);
						// Only the experience screen receives HmUid; the letter screen below gets
						// just HOSID.
						intent.putExtra("HmUid", HmUid);
						startActivity(intent);

					}

					if (index == 2) {
						Intent intent = new Intent(HosCommentActivity.this,
								HosLetterActivity.class);
						intent.putExtra("HOSID", HOSID);
						startActivity(intent);
					}
				}
			});
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

}
