/*
 * Shows a web page in a WebView, first from the SWT URL in the Intent if there is one.
 * LoadDataTask then fetches a HosInfoModel for the HOSID found in CodesService and loads its
 * getHosZXLink URL, replacing the first page. webViewClient keeps every followed link inside this
 * WebView.
 */
package com.selvano.ui.activities.hos;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.core.CodesService;
import com.selvano.core.HosInfoService;
import com.selvano.core.model.HosInfoModel;
import com.selvano.ui.activities.BaseActivity;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.utils.NetWork;

public class HosReferActivity extends BaseActivity implements View.OnClickListener {

	private int HOSID;
	private WebView webView;
	private HosInfoService hosInfoService = new HosInfoService();
	private HosInfoModel hosInfoModel;
	private ImageButton btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.hos_detail_refer);
		super.onCreate(savedInstanceState);
		tvNav.setText("在线咨询");
		AppManager.getAppManager().addActivity(this);
		Intent intent = this.getIntent();
		String SWT = intent.getStringExtra("SWT");
		// HOSID comes from the "HOSID" code in CodesService, not from the Intent, and
		// Integer.parseInt throws if that value is not an integer.
		HOSID = Integer.parseInt(new CodesService().getModel("HOSID")
				.getCodeValue());

		webView = (WebView) findViewById(R.id.webview);
		// 接管WebView，使得点击超链接后，仍然在本程序中显示网页内容
		webView.setWebViewClient(new webViewClient());
		webView.requestFocusFromTouch();
		webView.getSettings().setJavaScriptEnabled(true);
		// The SWT page is shown at once, but a successful LoadDataTask loads another URL over it.
		if (SWT != null)
			webView.loadUrl(SWT);

		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);

		new LoadDataTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback: {
			Intent intent = new Intent(HosReferActivity.this,
					MainTopLeftDialogActivity.class);
			intent.putExtra("hosIndex", 1);
			HosReferActivity.this.startActivity(intent);
			break;
		}
		default:
			break;
		}
	}
	
	// WebView的Client
	public class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps navigation inside this WebView instead
			// of handing it to another app.
			view.loadUrl(url); // 所有链接跳转都在界面的WebView显示
			return true;
		}
	}

	// Load Data
	public class LoadDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... arg0) {
			String errorCode = null;

			// With no network, hosInfoModel stays null and onPostExecute loads nothing.
			if (!NetWork.IsNetWorkAvailable()) {
				errorCode = "error";
			} else {
				hosInfoModel = hosInfoService.getModel(HOSID);
			}
			return errorCode;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread, where WebView calls have to be made.
			if (hosInfoModel != null)
				webView.loadUrl(hosInfoModel.getHosZXLink());
		}
	}

}
