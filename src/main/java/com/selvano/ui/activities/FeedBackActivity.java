/*
 * Collects feedback text and an optional email and submits them through FeedBackService on a
 * worker thread. When Utils.getUserId() is nonzero, the email box is hidden and is filled with the
 * user name at submit time. The worker posts FB_START, stores the service's return value in the
 * shared result field, then posts FB_END. The FB_END handler closes the progress dialog, reports
 * success when result is above zero, and clears both fields.
 */
package com.selvano.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.core.FeedBackService;
import com.selvano.utils.Utils;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton btnBack;
	private Button btnSubmit;
	private EditText txtContent, txtEmail;
	private ProgressDialog mypDialog;
	private Resources res;
	private final int FB_START = 1;
	private final int FB_END = 2;

	private FeedBackService feedBackService = new FeedBackService();
	/**
	 * Written by the submit thread before FB_END is sent, and read only when FB_END is handled.
	 */
	private int result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.feedback);
		super.onCreate(savedInstanceState);
		tvNav.setText("反馈意见");
		AppManager.getAppManager().addActivity(this);
		res = getResources();
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);

		mypDialog = new ProgressDialog(this);
		// 设置进度条风格，风格为圆形，旋转的
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setMessage("正在提交数据，请稍候...");
		mypDialog.setIndeterminate(true);
		// The user can cancel the dialog, but the save keeps running and FB_END still reports the
		// outcome.
		mypDialog.setCancelable(true);

		txtContent = (EditText) findViewById(R.id.txtContent);
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		if (Utils.getUserId()!=0) {
			txtEmail.setVisibility(View.GONE);
		}

		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			addFeedback();
			break;
		case R.id.btnback:
			startActivity(new Intent(this, MainTopLeftDialogActivity.class));
			break;
		}
	}

	private void addFeedback() {
		// Content is checked without trimming, so spaces alone pass; an empty email skips the
		// format check.
		if (txtContent.getText().toString().length() == 0) {
			Utils.showToast(res.getString(R.string.feedback_content_hint));
		} else if (txtEmail.getText().toString().length() > 0
				&& !Utils.isEmail(txtEmail.getText().toString())) {
			Utils.showToast("抱歉，您的邮箱格式错误！");
		} else {
			if (Utils.getUserId() != 0) {
				// For a logged-in user, the hidden email field carries the user name, which
				// becomes the second argument to save.
				txtEmail.setText(Utils.getUserName());
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.obtainMessage(FB_START).sendToTarget();
					result = feedBackService.save(txtContent.getText()
							.toString(), txtEmail.getText().toString());
					handler.obtainMessage(FB_END).sendToTarget();
				}
			}).start();
		}
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case FB_START:
					mypDialog.show();
					break;
				case FB_END:
					mypDialog.cancel();
					// Any result of zero or less is reported as a failure, and the fields are
					// cleared either way.
					if (result > 0) {
						Utils.showToast(res
								.getString(R.string.feedback_content_succes));
					} else {
						Utils.showToast(res.getString(R.string.feedback_content_error));
					}
					txtContent.setText("");
					txtEmail.setText("");
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the addActivity call in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}
}
