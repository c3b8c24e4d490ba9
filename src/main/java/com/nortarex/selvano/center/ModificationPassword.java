/*
 * Lets the signed-in user change their password. The submit click checks, in order, that the new
 * password is not empty, that it is 6 to 16 characters long and that it matches the confirmation,
 * and only then posts an "editpwd" request with the user id, old password and new password. As on
 * the nickname screen, these fields are wrapped by DesUtil.getParam into one "param" field. A
 * reply with state 1 shows the server message and closes the screen, and -1 shows the message and
 * keeps the screen open. The old password is not checked here and goes to the server as typed.
 */
package com.nortarex.selvano.center;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ab.util.AbToastUtil;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.DesUtil;
import com.selvano.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ModificationPassword extends BaseActivity implements  View.OnClickListener {
	
	private EditText old_password;
	private EditText new_password;
	private EditText confirm_password;
	private MyAppliction mApplication;
	private Button submit;
	@Override
	protected void setContentView() {
		setContentView(R.layout.modification_password);
	}

	@Override
	protected void initView() {
		submit=(Button) findViewById(R.id.submit);
		old_password = (EditText) findViewById(R.id.old_password);
		new_password = (EditText) findViewById(R.id.new_password);
		confirm_password = (EditText) findViewById(R.id.confirm_password);
	}

	@Override
	protected void initData() {
		mApplication = (MyAppliction) getApplication();
		tvTitle.setText("修改密码");
	}

	@Override
	protected void initListener() 
	{
		// The activity listens to both its submit button and the base class's btnBack, so the
		// switch in onClick has to handle the back button itself.
		submit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			ModificationPassword.this.finish();
			break;
		case R.id.submit:
			// The empty check comes before the length check so that a blank field gets its own
			// message.
			if (new_password.getText().toString().equals("")) {
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			} else {
				// The length counts characters and includes both limits: 5 characters is rejected,
				// 6 and 16 pass, and 17 is rejected.
				if(new_password.getText().toString().length()>=6&&new_password.getText().toString().length()<=16){
					// The comparison is exact and case-sensitive, so "Abc123" and "abc123" count
					// as a mismatch.
					if (new_password.getText().toString()
							.equals(confirm_password.getText().toString())
							) {
						AjaxParams params = new AjaxParams();
						params.put("action", "editpwd");
						// getUserParam() is dereferenced without a null check, so a signed-in user
						// is expected.
						params.put("userid", mApplication.getUserParam().getId());
						params.put("oldpwd", old_password.getText().toString());
						params.put("newpwd", new_password.getText().toString());
						AjaxParams paramsDes = new AjaxParams();
						paramsDes.put("param",  DesUtil.getParam(params.toString()));
						FinalHttp fh = new FinalHttp();
						fh.post("http://api.clinic.example/UserApi.aspx", paramsDes,
								new AjaxCallBack<Object>() {
									public void onStart() {
										super.onStart();
									}

									public void onSuccess(Object t) {
										super.onSuccess(t);
										String str = (String) t;
										try {
											JSONArray jsonarry = new JSONArray(str);
											JSONObject jsonObject = jsonarry
													.getJSONObject(0);
											// Any state other than 1 or -1 leaves the screen open
											// with no message.
											if (jsonObject.getInt("state") == 1) {
												Toast.makeText(
														ModificationPassword.this,
														jsonObject.getString("msg"),
														Toast.LENGTH_SHORT).show();
												ModificationPassword.this.finish();
											} else if (jsonObject.getInt("state") == -1) {
												Toast.makeText(
														ModificationPassword.this,
														jsonObject.getString("msg"),
														Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											// A reply that is not a JSON array with a first object
											// is only logged, and the user sees nothing.
											e.printStackTrace();
										}
									}

									public void onFailure(Throwable t, String strMsg) {
										super.onFailure(t, strMsg);
										// Only transport failures reach here, and these get a
										// generic network-failure toast.
										AbToastUtil.showToast(
												ModificationPassword.this,
												"网络连接失败！");
									}
								});
						
						
					} else {
						Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT)
						.show();
					}
				}
				else{
					Toast.makeText(this, "请输入6-16个字符", Toast.LENGTH_SHORT)
					.show();
				}
				
			}
			break;
		default:
			break;

		}
	}

}
