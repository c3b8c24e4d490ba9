/*
 * Shows the signed-in user's name and buttons for collections, questions and answers, logout and
 * going back. onCreate checks Utils.getUserId(): a value of 0 opens UserUnLoginActivity and leaves
 * every view here unwired. Otherwise each button is bound to onClick and the user name is loaded
 * through UserService. The three collection buttons open CollectActivity with collecttype 1, 2 or
 * 3 after a network check. exit clears the stored user data before opening the login screen and
 * finishing.
 */
package com.selvano.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.core.UserService;
import com.selvano.core.model.UserModel;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;
import com.nortarex.selvano.HomeActivity;

public class UserCenterActivity extends  BaseActivity implements OnClickListener{
	protected TextView txtUserName;
	protected Button btnExit;
	protected ImageButton btnBack;
	protected Button btnScjYy,btnScjYs,btnScjJb,btn_my_question,btn_my_answer;
	
	/**
	 * Reads the stored user for the name label and clears it on logout.
	 */
	private UserService userService = new UserService();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_center);
		super.onCreate(savedInstanceState);
		tvNav.setText(getResources().getString(R.string.user_center));
		AppManager.getAppManager().addActivity(this);
		// With no user, this activity is not finished, so it remains behind UserUnLoginActivity
		// with all its view fields still null.
		if (Utils.getUserId()==0){
			startActivity(new Intent(UserCenterActivity.this,UserUnLoginActivity.class));
		}else{
			txtUserName=(TextView)findViewById(R.id.txtUserName);
			btnExit=(Button)findViewById(R.id.btnExit);
			btnExit.setOnClickListener(this);
			btnScjYy=(Button)findViewById(R.id.scj_yy);
			btnScjYy.setOnClickListener(this);
			btnScjYs=(Button)findViewById(R.id.scj_ys);
			btnScjYs.setOnClickListener(this);
			btnScjJb=(Button)findViewById(R.id.scj_jb);
			btnScjJb.setOnClickListener(this);
			btn_my_question = findButton(R.id.btn_my_question);
			btn_my_question.setOnClickListener(this);
			btn_my_answer = findButton(R.id.btn_my_answer);
			btn_my_answer.setOnClickListener(this);
			UserModel userModel = userService.getUserParam();
			// When no stored user is returned, the name view keeps whatever the layout sets.
			if (userModel!=null){
				txtUserName.setText(userModel.getUserName());
			}
			btnBack = (ImageButton) findViewById(R.id.btnback);
			btnBack.setOnClickListener(this);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnExit:
			exit();
			break;
		case R.id.btnback:
			startActivity(new Intent(UserCenterActivity.this,
					MainTopLeftDialogActivity.class));
			break;
		case R.id.scj_yy:
			// Only the three collection buttons check the network first; the question and answer
			// buttons open their screens without a check.
			if (!NetWork.IsNetWorkAvailable()) {
				Utils.showToast(BMapApiDemoApp.context
						.getString(R.string.network_error));
			}else{
				
				Intent intent = new Intent(UserCenterActivity.this,CollectActivity.class);
				// The collecttype value is the only thing that tells the three collection buttons
				// apart: 1, 2 or 3.
				intent.putExtra("collecttype", 1);
				startActivity(intent);
			}
			break;
		case R.id.scj_ys:
			if (!NetWork.IsNetWorkAvailable()) {
				Utils.showToast(BMapApiDemoApp.context
						.getString(R.string.network_error));
			}else{
				Intent intent = new Intent(UserCenterActivity.this,CollectActivity.class);
				intent.putExtra("collecttype", 2);
				startActivity(intent);
			}
			break;
		case R.id.scj_jb:
			if (!NetWork.IsNetWorkAvailable()) {
				Utils.showToast(BMapApiDemoApp.context
						.getString(R.string.network_error));
			}else{
				Intent intent = new Intent(UserCenterActivity.this,CollectActivity.class);
				intent.putExtra("collecttype", 3);
				startActivity(intent);
			}
			break;
		case R.id.btn_my_question:
			startActivity(new Intent(UserCenterActivity.this,MyQuestionListActivity.class));
			break;
		case R.id.btn_my_answer:
			startActivity(new Intent(UserCenterActivity.this,MyAnswerListActivity.class));
			break;
		default:
			break;
		}
	}
	public void exit(){
		// Stored user data is cleared before the login screen opens. finish then removes this
		// screen, so going back cannot return to it.
		userService.clearUserParam();
		Intent intent = new Intent(UserCenterActivity.this,UserLoginActivity.class);		
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
