/*
 * Collects a user name, password and optional email, checks them on the UI thread, then on a
 * worker thread checks the name is free and saves the account through UserService. The worker
 * never touches views itself; it posts codes to handler, which shows or closes the progress dialog
 * and toasts errors. On a successful save it opens the user centre and finishes this screen.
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
import com.selvano.core.UserService;
import com.selvano.core.model.UserModel;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

/**
* 注册
*/
public class RegisterActivity extends BaseActivity  implements View.OnClickListener {
	private ImageButton btnBack;
	private EditText txtUserName; 
	private EditText txtPassword; 
	private EditText txtEmail; 
	private Button btnReg;
	private ProgressDialog mypDialog; 
	private Resources res;
	
	/**
	 * Codes posted by the registration thread to handler; each case runs on the UI thread.
	 */
	private final int LOAD_START = 1; // 加载开始
	private final int LOAD_STOP = 2; // 加载结束   
	private final int LOGIN_ERROR = 4; // 注册失败
	private final int EXISTS_NAME = 5; // 帐号已经存在
	private final int NETWROK_ERROR = 6; // 网络错误
	private UserModel model = new UserModel();
	private UserService dao = new UserService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.register);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		
		res = this.getResources();
		tvNav.setText(res.getString(R.string.user_register));
		txtUserName = (EditText)findViewById(R.id.txtUserName);
		txtPassword = (EditText)findViewById(R.id.txtPassword);
		txtEmail = (EditText)findViewById(R.id.txtEmail);

		this.btnReg = (Button)findViewById(R.id.btn_register);
		btnReg.setOnClickListener(this);
		
		mypDialog = new ProgressDialog(this); 
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
		mypDialog.setMessage("正在提交数据，请稍等..."); 
		mypDialog.setIndeterminate(true); 
		mypDialog.setCancelable(true); 
		
		btnBack = (ImageButton)findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
	}
	public Handler handler = new Handler() { 
		  @Override
		  public void handleMessage(Message msg) { 
			  // Any exception while showing a dialog or toast is swallowed, so a failed UI update
			  // never ends the activity.
			  try{
			  switch (msg.what) { 
				  case LOAD_START: 
					  mypDialog.show(); 
				    break; 
				  case LOAD_STOP: 
					  mypDialog.cancel();
				    break; 
				  // This case leaves the dialog open; the LOAD_STOP posted right after it by the
				  // worker closes it.
				  case LOGIN_ERROR:
					  Utils.showToast(res.getString(R.string.user_reg_error));
					break;
				  case EXISTS_NAME:
					  mypDialog.cancel();
					  Utils.showToast(res.getString(R.string.user_exists_name));
					break;
				  case NETWROK_ERROR:
					  mypDialog.cancel();
					  Utils.showToast(res.getString(R.string.network_error));
			  } 
			  }catch(Exception e){	    
			  } 
		} 
	}; 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnback:
				Intent intent = new Intent(this,MainTopLeftDialogActivity.class);
		    	startActivity(intent);
			break;
			case R.id.btn_register:
				Register();
				break;
			default:
				break;
		}
	}
	public void Register(){
		// Name and password must be non-empty; email may be empty, but a non-empty one must pass
		// Utils.isEmail.
		if(txtUserName.length() == 0){
			Utils.showToast(res.getString(R.string.login_username_hint));
		} else if(txtPassword.length() == 0){
			Utils.showToast(res.getString(R.string.user_password_hint));
		} else if(txtEmail.getText().length() > 0 && ! Utils.isEmail(txtEmail.getText().toString())){
			Utils.showToast(res.getString(R.string.user_email_hint));
		} else {
			model.setUserName(txtUserName.getText().toString());//设置账号
			model.setPassword(txtPassword.getText().toString());//设置密码
			model.setEmail(txtEmail.getText().toString());//设置EMAIL
			// Model fields are copied from the form on the UI thread before the worker starts, so
			// only the network calls run off the main thread.
			new Thread(new Runnable(){
				@Override
				public void run() {
					handler.obtainMessage(LOAD_START).sendToTarget();
					if(NetWork.IsNetWorkAvailable()){
						// existsName returns text, and only the exact string "true" counts as a
						// taken name; anything else goes on to save.
						if(dao.existsName(txtUserName.getText().toString()).equals("true")){
							handler.obtainMessage(EXISTS_NAME).sendToTarget();//帐号已存在
						} else {
							// The save result replaces the model field only when the save
							// succeeds, so a failed save keeps it for any later attempt.
							UserModel saved = dao.save(model);
				    		if(saved != null){
				    			model = saved;
				    			handler.obtainMessage(LOAD_STOP).sendToTarget();
				    			//注册成功 
								Intent intent = new Intent(RegisterActivity.this,UserCenterActivity.class);
						    	startActivity(intent);
						    	finish();
				    		}else{
				    			handler.obtainMessage(LOGIN_ERROR).sendToTarget();
				    		}
				    		//关闭进度框
				    		handler.obtainMessage(LOAD_STOP).sendToTarget();
						}
					}else{
			    		handler.obtainMessage(NETWROK_ERROR).sendToTarget();
			    	}
				}
		    }).start();
		}
	}
}
