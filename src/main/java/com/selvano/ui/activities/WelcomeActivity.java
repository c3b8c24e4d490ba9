/*
 * Splash screen: onCreate starts LoadDataTask, which starts DataAutoService, picks a status on a
 * background thread, waits three seconds, then opens the next screen and finishes itself. The
 * chosen spread hospital is kept in seHosModel so onPostExecute can store its parameters before
 * opening HosIndexActivity.
 */
package com.selvano.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.selvano.R;
import com.selvano.cache.data.DataAutoService;
import com.selvano.core.SpreadHosService;
import com.selvano.core.VersionService;
import com.selvano.core.model.SpreadHosModel;
import com.selvano.ui.activities.hos.HosIndexActivity;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;
import com.nortarex.selvano.HomeActivity;

public class WelcomeActivity extends Activity {

	private String status;
	private SpreadHosModel seHosModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		new LoadDataTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page statistics calls from the Baidu mobstat library, paired between onResume and
		// onPause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// Promotion statistics are reported only when the network is available.
		if (NetWork.IsNetWorkAvailable()) {
			new SpreadHosService().AddPromotionStatistics();
		}
	}

	public class LoadDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			startService(new Intent(WelcomeActivity.this,
					DataAutoService.class));
			// Status codes: "3" when getIsFirst(3) is true, which opens
			// FunctionUpdateShowActivity. "2" when a spread hospital is returned, which opens
			// HosIndexActivity. "1" otherwise, which opens HomeActivity.
			if (new VersionService().getIsFirst(3)) {
				status = "3";
			} else {
				seHosModel = new SpreadHosService().getSpreadHos();
				if (seHosModel != null) {
					status = "2";
				} else {
					status = "1";
				}
			}
			try {
				// A fixed delay is added to the lookup time, so the splash stays at least three
				// seconds. An interrupt just logs and continues.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && result.equals("3")) {
				startActivity(new Intent(WelcomeActivity.this,
						FunctionUpdateShowActivity.class));
			} else if (result != null && result.equals("2")) {
				Intent intent = new Intent(WelcomeActivity.this,
						HosIndexActivity.class);
				// seHosModel is non-null here because status "2" is only set when getSpreadHos
				// returned an object. Its fields are stored via Utils before HosIndexActivity
				// starts.
				Utils.setHosParam(seHosModel.getHosId(),
						seHosModel.getHosName(), seHosModel.getIsVip(),
						seHosModel.getgDDH(), seHosModel.getHmUid());
				startActivity(intent);
			} else {
				startActivity(new Intent(WelcomeActivity.this,
						HomeActivity.class));
			}
			WelcomeActivity.this.finish();
		}
	}
}
