/*
 * Builds a menu screen whose buttons open detail, contact and feedback screens, and runs an update
 * check. Pressing the version button shows a spinner dialog and starts checkVersion. Its worker
 * thread fetches the server's version code with getServerVer, re-reads the installed code with
 * getVersion and compares the two. The result goes back as a message code to handler, which closes
 * the dialog and either starts SelvaNoUpdate or shows a toast.
 */
package com.selvano.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.ui.SelvaNoUpdate;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * 更多
 * 
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

	// 以下为核实新版本相关的项目
	private int oldVerCode;
	/**
	 * Latest code from the server. It starts at 0 and keeps its last value when a fetch fails, so
	 * a failed first fetch always reports "already latest".
	 */
	private int verCode;
	private String oldVerName;
	private Button btnVersion;

	/**
	 * Message codes sent from the worker thread in checkVersion to handler; each branch cancels
	 * the progress dialog.
	 */
	private static final int START_VERSION = 1;
	private static final int END_VERSION = 2;
	private static final int NETWORK_ERROR = 3;

	private ProgressDialog mypDialog; // 进度条
	private Context context;

	private Button btn_wmss;
	private Button btn_lxwm;
	private Button btn_fkyj;
	private Button btn_sm;
	private ImageButton btnBack;
	private TextView tvVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.more);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		tvNav.setText(this.getResources().getString(R.string.app_name));
		context = this;

		btn_wmss = (Button) findViewById(R.id.btn_wmss);
		btn_wmss.setOnClickListener(this);
		btn_lxwm = (Button) findViewById(R.id.btn_lxwm);
		btn_lxwm.setOnClickListener(this);
		btn_fkyj = (Button) findViewById(R.id.btn_fkyj);
		btn_fkyj.setOnClickListener(this);
		btn_sm = (Button) findViewById(R.id.btn_sm);
		btn_sm.setOnClickListener(this);
		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);

		btnVersion = (Button) findViewById(R.id.btn_Version);
		btnVersion.setOnClickListener(this);
		// One dialog is built here and reused for every check. Being cancellable, the user can
		// dismiss it while the thread keeps running.
		mypDialog = new ProgressDialog(this);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setMessage("检测新版本，请稍后");
		mypDialog.setIndeterminate(true);
		mypDialog.setCancelable(true);
		// Must run before the label is set because it fills oldVerName; if the lookup fails the
		// name stays null and the label ends in "null".
		getVersion();
		tvVersion=this.findTextView(R.id.tvVersion);
		tvVersion.setText("掌上淘医V"+this.oldVerName);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_wmss:
			intent = new Intent(MoreActivity.this, MoreDetailActivity.class);
			// The type extra picks what MoreDetailActivity shows: 1 loads getWMSS, and the 3 below
			// falls into that screen's last branch, getSM.
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.btn_lxwm:
			intent = new Intent(MoreActivity.this, ContactActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_fkyj:
			intent = new Intent(MoreActivity.this, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_sm:
			intent = new Intent(MoreActivity.this, MoreDetailActivity.class);
			intent.putExtra("type", 3);
			startActivity(intent);
			break;
		case R.id.btn_Version:
			mypDialog.show();
			checkVersion();
			break;
		case R.id.btnback:
			intent = new Intent(this, MainTopLeftDialogActivity.class);
			startActivity(intent);
			break;
		}
	}

	public void checkVersion() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!NetWork.IsNetWorkAvailable()) { // 判断有否可用的网络
					handler.obtainMessage(NETWORK_ERROR).sendToTarget();
				} else {

					getServerVer();
					// Re-reads the installed code so the comparison is current; e.g. server 12
					// against installed 11 sends START_VERSION, while 11 or 10 against 11 sends
					// END_VERSION.
					getVersion();
					if (verCode > oldVerCode) {
						// 下载新版本
						handler.obtainMessage(START_VERSION).sendToTarget();
					} else {
						// 当前已是最新版本
						handler.obtainMessage(END_VERSION).sendToTarget();
					}
				}
			}
		}).start();
	}

	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * handleMessage runs there and may touch the dialog and toasts.
	 */
	public Handler handler = new Handler() {// 用来关闭对话框
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_VERSION:
				mypDialog.cancel();
				SelvaNoUpdate selvaNoUpdate = new SelvaNoUpdate(context);
				selvaNoUpdate.Update();
				break;
			case END_VERSION:
				mypDialog.cancel();
				Utils.showToast("当前已是最新版本！");
				break;
			case NETWORK_ERROR:
				mypDialog.cancel();
				Utils.showToast(context.getString(R.string.network_error));// 网络不可用
				break;
			}
		}
	};

	/*
	 * 从服务器端取得最新版本号
	 */
	public void getServerVer() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("key", Global.intentKey));
		param.add(new BasicNameValuePair("action", "taoyiupdate"));
		// 调用方法发送
		String reslut = NetWork.SendPostToServer(param);

		try {
			// Expects a JSON array of objects with an int verCode, and the last element wins:
			// [{"verCode":3},{"verCode":7}] gives 7. An empty array or any parse failure leaves
			// the previous value.
			JSONArray jsonArray = new JSONArray(reslut);
			for (int i = 0; i < jsonArray.length(); i++) {
				verCode = jsonArray.getJSONObject(i).getInt("verCode");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取得当前程序的版本
	 */
	public void getVersion() {
		try {
			// Both values are read for the fixed package name "com.selvano". If it is not found, the
			// fields keep their prior values.
			oldVerCode = BMapApiDemoApp.context.getPackageManager()
					.getPackageInfo("com.selvano", 0).versionCode;
			oldVerName = BMapApiDemoApp.context.getPackageManager()
					.getPackageInfo("com.selvano", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("getVerName exception", e.getMessage());
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Counterpart of the addActivity call in onCreate.
		AppManager.getAppManager().finishActivity(MoreActivity.this);
	}
}
