/*
 * Shows one text page chosen by the int "type" extra. A value of 1 or 2 loads getWMSS or getLXWM
 * from DataCacheMore, and any other value loads getSM, each with a matching title.
 */
package com.selvano.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.cache.data.DataCacheMore;

public class MoreDetailActivity extends BaseActivity implements View.OnClickListener {
	protected TextView tvContent;
	protected ImageButton btnBack;// 返回按纽

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.more_detail);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		tvContent = (TextView) findViewById(R.id.tvContent);
		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);

		// Default title, replaced below only when the intent carries extras; without extras the
		// content stays empty.
		tvNav.setText(this.getResources().getString(R.string.app_name));

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 when "type" is absent, which falls into the last branch.
			int type = bundle.getInt("type");
			if (type == 1) {
				tvContent.setText(DataCacheMore.getWMSS());
				tvNav.setText("我们是谁");
			} else if (type == 2) {
				tvContent.setText(DataCacheMore.getLXWM());
				tvNav.setText("联系我们");
			} else {
				tvContent.setText(DataCacheMore.getSM());
				tvNav.setText("声明");
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnback:
			intent = new Intent(this, MainTopLeftDialogActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

}
