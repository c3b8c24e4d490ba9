/*
 * Entry screen of the user center for signed-out users. It redirects to UserCenterActivity when a
 * user id is stored; otherwise it offers login and registration and blocks the hospital, doctor
 * and disease buttons with a toast. Login and registration are opened with "back" set to
 * "UserUnLoginActivity", which UserLoginActivity reads to choose where the Back key leads.
 */
package com.selvano.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.utils.Utils;
import com.nortarex.selvano.center.RegisterActivity;

public class UserUnLoginActivity extends BaseActivity implements
		View.OnClickListener {
	protected ImageButton btnBack;
	protected Button btnLogin, btnRegister;
	protected Button btnHos, btnDis, btnDoctor;
	/**
	 * One Intent is reused for the login and register buttons, and setClass and putExtra overwrite
	 * its target and extra on each click.
	 */
	protected Intent intent = new Intent();
	protected Button btn_my_question, btn_my_answer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_center_unlogin);
		super.onCreate(savedInstanceState);
		// A positive stored user id counts as signed in. finish() does not return from onCreate,
		// so the rest of the setup below still runs.
		if (Utils.getUserId() > 0) {
			startActivity(new Intent(this, UserCenterActivity.class));
			this.finish();
		}
		tvNav.setText(this.getResources().getString(R.string.user_center));
		AppManager.getAppManager().addActivity(this);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);
		btnRegister = (Button) findViewById(R.id.btn_register);
		btnRegister.setOnClickListener(this);
		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
		btnHos = findButton(R.id.btnHos);
		btnHos.setOnClickListener(this);
		btnDis = findButton(R.id.btnDis);
		btnDis.setOnClickListener(this);
		btnDoctor = findButton(R.id.btnDoctor);
		btnDoctor.setOnClickListener(this);
		btn_my_question = findButton(R.id.btn_my_question);
		btn_my_question.setOnClickListener(this);
		btn_my_answer = findButton(R.id.btn_my_answer);
		btn_my_answer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			startActivity(new Intent(this, MainTopLeftDialogActivity.class));
			break;
		case R.id.btn_register:
			intent.setClass(this, RegisterActivity.class);
			intent.putExtra("back", "UserUnLoginActivity");
			startActivity(intent);
			break;
		case R.id.btn_my_question: {//我的问题
			startActivity(new Intent(this, MyQuestionListActivity.class));
			break;
		}
		case R.id.btn_my_answer: {//我的回答
			startActivity(new Intent(this, MyAnswerListActivity.class));
			break;
		}
		case R.id.btn_login: {
			intent.setClass(this, UserLoginActivity.class);
			intent.putExtra("back", "UserUnLoginActivity");
			startActivity(intent);
			break;
		}
		// These three share one branch and only show a toast, while the question and answer list
		// buttons above open their screens without this check.
		case R.id.btnHos:
		case R.id.btnDoctor:
		case R.id.btnDis: {
			Utils.showToast("登录后才能查看相关信息");
			break;
		}
		}
	}
}
