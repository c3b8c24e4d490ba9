/*
 * Signs a user in. The two text fields are checked on the UI thread, then a worker thread calls
 * the login service and reports progress and errors to the handler field as integer messages. On
 * success the user is saved through the service, and the "back" intent extra, set by the opening
 * screen, decides which activity comes next. The same extra steers the Back key, and detail
 * screens receive this intent's extras.
 */
package com.selvano.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.core.UserService;
import com.selvano.core.model.UserModel;
import com.selvano.ui.activities.hos.HosExpertDetailActivity;
import com.selvano.ui.activities.hos.HosIndexActivity;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;
import com.nortarex.selvano.HomeActivity;
import com.nortarex.selvano.center.RegisterActivity;

public class UserLoginActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText txtUserName;
	private EditText txtPassword;
	private Resources res;
	private ProgressDialog mypDialog;
	private Button btnNav;
	private Button btnLogin;
	private UserModel user;
	/**
	 * Name of the calling screen, taken from the "back" extra. It may be null, and it is matched
	 * by substring rather than by equality.
	 */
	private String back;
	private ImageButton btnBack;
	/**
	 * Message codes for handler. The values only need to differ from one another.
	 */
	private final int LOAD_START = 1;
	private final int LOAD_STOP = 2;
	private final int LOGIN_ERROR = 4;
	private final int NETWORK_ERROR = 5;
	private String userName;
	private String password;
	private UserService dao;

	public UserLoginActivity() {
		dao = new UserService();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_login);
		super.onCreate(savedInstanceState);
		res = this.getResources();
		tvNav.setText(res.getString(R.string.user_center));
		AppManager.getAppManager().addActivity(this);
		back = this.getIntent().getStringExtra("back");
		txtUserName = (EditText) findViewById(R.id.txtUserName);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		btnNav = (Button) findViewById(R.id.btnNav);
		btnNav.setText(res.getString(R.string.user_register1));
		btnNav.setOnClickListener(this);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);
		// Built once and reused by every login attempt. Because it is cancelable, the user can
		// hide it while the worker thread keeps running.
		mypDialog = new ProgressDialog(this);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setMessage("正在登录...");
		mypDialog.setIndeterminate(true);
		mypDialog.setCancelable(true);
		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			startActivity(new Intent(this, MainTopLeftDialogActivity.class));
			break;
		case R.id.btnNav:
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.btnLogin:
			Login();
			break;
		}
	}

	public void Login() {
		userName = txtUserName.getText().toString();
		// Input that is blank after trimming shows a toast and stops here. Otherwise the value is
		// kept untrimmed.
		if (userName.trim().length() == 0) {
			Utils.showToast(res.getString(R.string.user_Name));
		} else {
			password = txtPassword.getText().toString();
			if (password.trim().length() == 0) {
				Utils.showToast(res.getString(R.string.user_Password));
			} else {
				// The login call runs off the UI thread, and every dialog or toast change is
				// posted to handler rather than made here.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = handler.obtainMessage(LOAD_START);
						msg.sendToTarget();
						if (NetWork.IsNetWorkAvailable()) {
							user = dao.Login(userName, password);
							if (user != null) {
								dao.saveUserParam(user);
								// The dialog is dismissed before navigating. String.valueOf in the
								// checks below turns a missing extra into "null", which matches
								// none of the names.
								handler.obtainMessage(LOAD_STOP).sendToTarget();
								// The "back" extra picks the screen to open after login, and the
								// first substring that matches wins. If nothing matches, the user
								// lands on UserCenterActivity.
								if (String.valueOf(back).contains("HosIndexActivity")) {
									startActivity(new Intent(
											UserLoginActivity.this,
											HosIndexActivity.class));
								} else if (String.valueOf(back)
										.contains("DiseaseDetailActivity")) {
									// putExtras(getIntent()) copies all extras this screen
									// received, including "back", onto the new intent.
									startActivity(new Intent(
											UserLoginActivity.this,
											DiseaseDetailActivity.class).putExtras(getIntent()));
								} else if (String.valueOf(back)
										.contains("HosExpertDetailActivity")) {
									startActivity(new Intent(
											UserLoginActivity.this,
											HosExpertDetailActivity.class).putExtras(getIntent()));
								} else {
									startActivity(new Intent(
											UserLoginActivity.this,
											UserCenterActivity.class));
								}
								finish();
							} else {
								handler.obtainMessage(LOGIN_ERROR)
										.sendToTarget();
							}
							// Reached after both outcomes, so the spinner is closed whichever
							// branch ran.
							handler.obtainMessage(LOAD_STOP).sendToTarget();
						} else {
							// Without network the login is not tried, and NETWORK_ERROR both hides
							// the dialog and shows the toast.
							handler.obtainMessage(NETWORK_ERROR)
									.sendToTarget();
						}
					}
				}).start();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The checks are separate ifs, not a chain: a matching one opens its screen and finishes
		// this one, and onBackPressed still runs afterwards. Example: back = "UserUnLoginActivity"
		// with user id 0 opens nothing, so only onBackPressed runs.
		if (keyCode == event.KEYCODE_BACK) {
			if (back != null && back.contains("UserUnLoginActivity")
					&& Utils.getUserId() > 0) {
				startActivity(new Intent(this, HomeActivity.class));
				this.finish();
			}
			if (back != null && back.contains("DiseaseDetailActivity")) {
				startActivity(new Intent(this, DiseaseDetailActivity.class).putExtras(getIntent()));
				this.finish();
			}
			if (back != null && back.contains("HosExpertDetailActivity")) {
				startActivity(new Intent(this, HosExpertDetailActivity.class).putExtras(getIntent()));
				this.finish();
			}
			if (back != null && back.contains("HosIndexActivity")) {
				startActivity(new Intent(this, HosIndexActivity.class));
				this.finish();
			}
			onBackPressed();
		}
		return false;
	}

	/**
	 * Created with the default constructor while the activity is built on the main thread, so
	 * handleMessage runs on the UI thread and may touch views.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_START:
				mypDialog.show();
				break;
			case LOAD_STOP:
				mypDialog.dismiss();
				break;
			// Only shows the toast; the dialog is closed by the LOAD_STOP that Login sends right
			// after.
			case LOGIN_ERROR:
				Utils.showToast(res.getString(R.string.user_Error));
				break;
			case NETWORK_ERROR:
				mypDialog.dismiss();
				Utils.showToast(res.getString(R.string.network_error));
				break;
			}
		};
	};
}
