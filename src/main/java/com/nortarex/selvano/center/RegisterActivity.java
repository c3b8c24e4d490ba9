/*
 * Handles registration: checks the form, posts a reg request and, on success, saves the new user
 * locally and restarts at the home screen. The commit handler checks fields in a fixed order and
 * stops at the first failure, focusing that field except on a password mismatch. The plain
 * parameters go through DesUtil.getParam into one param field. The reply's first JSON object
 * decides the result: state 1 builds a UserModel from the form plus the returned userid, yhnc and
 * yhtx, stores it through the application object, closes all activities through AppManager and
 * opens HomeActivity; state -1 shows the server message.
 */
package com.nortarex.selvano.center;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.util.AbToastUtil;
import com.nortarex.model.UserModel;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.HomeActivity;
import com.nortarex.selvano.MyAppliction;
import com.selvano.app.AppManager;
import com.nortarex.util.DesUtil;
import com.nortarex.util.TelephoneNumberManager;
import com.selvano.R;
import com.selvano.utils.Utils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 * 
 */
public class RegisterActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private Button commit;
	private EditText et_name;
	private EditText et_phone;
	private EditText et_mail;
	private EditText et_password1;
	private EditText et_password2;
	private RadioGroup radioGroup;
	private RadioButton boy;
	private RadioButton girl;
	/**
	 * Stays empty if neither radio button is checked when the view is built and the user never
	 * changes the choice.
	 */
	private String sex = "";
	/**
	 * Set in initData and used only in the success callback to save the new user.
	 */
	private MyAppliction mApplication;

	@Override
	protected void setContentView() {
		setContentView(R.layout.register);
	}

	@Override
	protected void initView() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_mail = (EditText) findViewById(R.id.et_mail);
		et_password1 = (EditText) findViewById(R.id.et_password1);
		et_password2 = (EditText) findViewById(R.id.et_password2);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup.setOnCheckedChangeListener(this);
		boy = (RadioButton) findViewById(R.id.boy);
		girl = (RadioButton) findViewById(R.id.girl);
		if (boy.isChecked()) {
			sex = "男";
		}
		if (girl.isChecked()) {
			sex = "女";
		}
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 输入校验
				if (et_name.getText().toString().equals("")) {
					AbToastUtil.showToast(RegisterActivity.this, "用户名不能为空");
					et_name.requestFocus();
				} else if (!TelephoneNumberManager.isMobileNumber(et_phone
						.getText().toString().trim())) {
					AbToastUtil.showToast(RegisterActivity.this, "电话号码格式不正确");
					et_phone.requestFocus();
				} else if (!Utils.isEmail(et_mail.getText().toString()
						.trim())) {
					AbToastUtil.showToast(RegisterActivity.this, "邮箱格式不正确");
					et_mail.requestFocus();
				} else if (et_password1.getText().toString().equals("")) {
					AbToastUtil.showToast(RegisterActivity.this, "密码不能为空");
					et_password1.requestFocus();
				} else if (!et_password1.getText().toString().trim()
						.equals(et_password2.getText().toString().trim())) {
					AbToastUtil.showToast(RegisterActivity.this, "两次输入的密码不一致");
				} else {
					// yhnc gets the same name as username, and type is fixed at "3".
					AjaxParams params = new AjaxParams();
					params.put("action", "reg");
					params.put("username", et_name.getText().toString());
					params.put("pwd", et_password1.getText().toString().trim());
					params.put("mail", et_mail.getText().toString().trim());
					params.put("mobilephone", et_phone.getText().toString()
							.trim());
					params.put("sex", sex);
					params.put("type", "3");
					params.put("yhnc", et_name.getText().toString());
					AjaxParams paramsDes = new AjaxParams();
					paramsDes
							.put("param", DesUtil.getParam(params.toString())); // 提交参数
					FinalHttp fh = new FinalHttp();
					fh.post("http://api.service.example/UserApi.aspx",
							paramsDes, new AjaxCallBack<Object>() {
								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onSuccess(Object t) {
									// The reply is cast straight to String and parsed as a JSON
									// array. A JSONException is only printed, so the user sees no
									// message, and states other than 1 or -1 show nothing.
									String str = (String) t;
									System.out.println(str);
									try {
										JSONArray array = new JSONArray(str);
										JSONObject object = array
												.getJSONObject(0);
										if (object.getInt("state") == 1) {
											AbToastUtil.showToast(
													RegisterActivity.this,
													"注册成功");
											UserModel userModel = new UserModel();
											userModel
													.setEmail(et_mail.getText()
															.toString().trim());
											String str1 = new String();
											userModel.setId(String
													.valueOf(object
															.getInt("userid")));
											userModel.setPassword(et_password1
													.getText().toString()
													.trim());
											userModel.setUserName(et_name
													.getText().toString()
													.trim());
											userModel.setYhnc(object
													.getString("yhnc"));
											userModel.setYhtx(object
													.getString("yhtx"));

											mApplication
													.saveUserParam(userModel);
											// All open activities are finished before HomeActivity
											// starts, so back navigation cannot return to this
											// screen.
											AppManager.getAppManager()
													.finishAllActivity();
											startActivity(new Intent(
													RegisterActivity.this,
													HomeActivity.class));
										} else if (object.getInt("state") == -1) {
											AbToastUtil.showToast(
													RegisterActivity.this,
													"注册失败："
															+ object.getString("msg"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									super.onSuccess(t);
								}

								@Override
								public void onFailure(Throwable t, String strMsg) {
									AbToastUtil
											.showToast(RegisterActivity.this,
													"注册失败");
									super.onFailure(t, strMsg);
								}

							});
				}
			}
		});

		tvTitle.setText("注册");
		btnBack = (Button) findViewById(R.id.btnBack);

	}

	@Override
	protected void initData() {
		mApplication = (MyAppliction) getApplication();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than the boy button counts as female.
		if (checkedId == boy.getId()) {
			sex = "男";
		} else {
			sex = "女";
		}
	}

	@Override
	public void onClick(View view) {
		// Only btnBack is handled; it closes the screen without sending anything.
		switch (view.getId()) {
		case R.id.btnBack:
			finish();

			break;

		default:
			break;
		}
	}

}
