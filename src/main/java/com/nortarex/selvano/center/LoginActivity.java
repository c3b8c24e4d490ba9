/*
 * Logs the user in with a username and password, or starts a QQ, WeChat-entry or Weibo login.
 * login() checks both fields, posts the wrapped params, and on a parsed user with usertype "3"
 * stores it in the application, opens HomeActivity and finishes. Any other response shows the
 * server's "msg" text. For Weibo, the SinaLogin view gets authInfo and authListener, and
 * onActivityResult forwards results to it. On a valid token, AuthListener fetches the profile
 * through UsersAPI, and mRequestListener hands the parsed user to SinaUtil.sinaLogin.
 */
package com.nortarex.selvano.center;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.nortarex.model.AccessTokenKeeper;
import com.nortarex.model.SinaUserMessage;
import com.nortarex.model.UserModel;
import com.nortarex.myview.CircleImageView;
import com.nortarex.myview.SinaLogin;
import com.nortarex.sinaUtil.SinaUtil;
import com.nortarex.sinaUtil.UsersAPI;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.HomeActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.DesUtil;
import com.nortarex.util.JsonNetParse;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.selvano.R;
import com.selvano.qq.LoginQQ;
import com.selvano.wxapi.WXEntryActivity;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：登录
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{

	private EditText	user_name;
	private EditText	password;
	private CheckBox	auto_login;
	private TextView	forget_pw;
	private Button		login_now;
	private Button		login_niming;

	private FrameLayout qq_login;
	private FrameLayout weixin_login;
	private SinaLogin weibo_login;
	/**
	 * A new LoginQQ is built on each QQ click.
	 */
	private LoginQQ qq;

	private AuthInfo authInfo;
	private AuthListener authListener;
	private AccessTokenKeeper accessTokenKeeper;
	/**
	 * Receives the Weibo profile response that AuthListener requests.
	 */
	private mRequestListener listener;
	private CircleImageView	  user_photo;
	@Override
	protected void setContentView() {
		setContentView(R.layout.login);
		// The Weibo helpers are created here because initListener passes authInfo and authListener
		// to weibo_login and needs them to exist first.
		authListener = new AuthListener();
		accessTokenKeeper = new AccessTokenKeeper();
		listener = new mRequestListener();
		// The last argument is the comma-separated permission scope the authorization asks for.
		authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html?source=YOUR_WEIBO_APP_KEY",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
	}

	@Override
	protected void initData() {


	}

	@Override
	protected void initView() {
		user_name = (EditText) findViewById(R.id.user_name);
		password = (EditText) findViewById(R.id.password);
		auto_login = (CheckBox) findViewById(R.id.auto_login);
		forget_pw = (TextView) findViewById(R.id.forget_pw);
		login_now = (Button) findViewById(R.id.login_now);
		login_niming = (Button) findViewById(R.id.login_niming);
		qq_login = (FrameLayout) findViewById(R.id.qq_login);
		weixin_login = (FrameLayout) findViewById(R.id.weixin_login);
		weibo_login= (SinaLogin) findViewById(R.id.weibo_login);
	}

	@Override
	protected void initListener() {
		forget_pw.setOnClickListener(this);
		login_now.setOnClickListener(this);
		login_niming.setOnClickListener(this);

		qq_login.setOnClickListener(this);
		weixin_login.setOnClickListener(this);
		//设置微博登陆
		weibo_login.setWeiboAuthInfo(authInfo, authListener);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_now:
				login();
					break;
			case R.id.login_niming:
				// The login_niming button opens RegisterActivity rather than logging in.
				startActivity(new Intent(this, RegisterActivity.class));break;

			case R.id.qq_login:
				Toast.makeText(this, "QQ登录", Toast.LENGTH_SHORT).show();
				qq = new LoginQQ(this);
				qq.onClickLogin();
				break;
			case R.id.weixin_login:
				Toast.makeText(this,"微信登录",Toast.LENGTH_SHORT).show();
				Intent intentWx=new Intent(this, WXEntryActivity.class);
				startActivity(intentWx);
				break;

			case R.id.forget_pw:
				// Forgot password only shows a "not yet available" toast.
				Toast.makeText(this,"该功能暂未开放！",Toast.LENGTH_SHORT).show();break;

		}
		super.onClick(v);
	}

	public void login() {
		if (checkParam()) {
			AjaxParams params = new AjaxParams();
			params.put("action", "login");
			params.put("username", user_name.getText().toString());
			params.put("pwd", password.getText().toString());

			AjaxParams paramsDes = new AjaxParams();
			// The credentials are serialized and wrapped by DesUtil.getParam into a single "param"
			// field.
			paramsDes.put("param", DesUtil.getParam(params.toString()));

			FinalHttp fh = new FinalHttp();
			fh.post("http://api.example/UserApi.aspx", paramsDes, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					AbDialogUtil.showProgressDialog(LoginActivity.this, 0, "正在登录...");
					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					AbDialogUtil.removeDialog(LoginActivity.this);
					AbToastUtil.showToast(LoginActivity.this, "服务器异常！");
					super.onFailure(t, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					AbDialogUtil.removeDialog(LoginActivity.this);
					UserModel user = JsonNetParse.parseInfo(t.toString());
					Log.e("cai", ">>>>" + t.toString());
					// Only usertype "3", compared case-insensitively, counts as a successful
					// login; a null parse or any other type goes to the error branch.
					if (user != null&& "3".equalsIgnoreCase(user.getUsertype())){
						// The typed credentials are stored on the model before it is saved.
						user.setPassword(password.getText().toString());
						user.setUserName(user_name.getText().toString());
						MyAppliction appliction = (MyAppliction) getApplication();
						// Auto is set to 1 only when the box is checked; otherwise the model's own
						// value is kept.
						if (auto_login.isChecked()) {
							user.setAuto(1);
						}
						appliction.saveUserParam(user);
						Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
						startActivity(intent);
						// Finishing removes login from the back stack, so Back from HomeActivity
						// does not return here.
						finish();
					} else {
						try {
							// The error text is read from "msg" in the first object of a JSON
							// array; a body that is not an array, or that lacks the key, gives the
							// generic server-error toast.
							JSONArray ja = new JSONArray(t.toString());
                            JSONObject jsonObject=ja.getJSONObject(0);
                            AbToastUtil.showToast(LoginActivity.this, jsonObject.getString("msg"));

						} catch (JSONException e1) {
							AbToastUtil.showToast(LoginActivity.this, "服务器异常！");
							e1.printStackTrace();
						}
					}
					super.onSuccess(t);
				}
			});
		}
	}

	/**
	 * The username is checked before the password, so only the first empty field gets focus and a
	 * toast.
	 */
	public boolean checkParam() {
		if (AbStrUtil.isEmpty(user_name.getText().toString())) {
			user_name.requestFocus();
			AbToastUtil.showToast(this, "用户名不能为空！");
			return false;
		} else if (AbStrUtil.isEmpty(password.getText().toString())) {
			password.requestFocus();
			AbToastUtil.showToast(this, "密码不能为空！");
			return false;
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarding the result lets SinaLogin finish the Weibo authorization and call
		// authListener.
		if (weibo_login != null) {
			weibo_login.onActivityResult(requestCode, resultCode, data);
		}
	}

	protected class AuthListener implements WeiboAuthListener{

		@Override
		public void onCancel() {
			Toast.makeText(LoginActivity.this,"取消授权",Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Bundle values) {
			Toast.makeText(LoginActivity.this,"授权成功",Toast.LENGTH_SHORT).show();
			Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
			// When the token is missing or invalid, nothing follows the success toast above.
			if (accessToken!=null&&accessToken.isSessionValid()){
				String uid=accessToken.getUid();
				UsersAPI usersAPI = new UsersAPI(LoginActivity.this, "YOUR_WEIBO_APP_KEY", accessToken);
				// The uid string is parsed as a long for the profile lookup, and the result goes
				// to listener.
				usersAPI.show(Long.parseLong(uid), listener);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(LoginActivity.this,"授权异常",Toast.LENGTH_SHORT).show();
		}
	}

	private class mRequestListener implements RequestListener {

		@Override
		public void onComplete(String response) {
			SinaUserMessage userMessage = SinaUtil.parseMessage(response);
			// If the response cannot be parsed into a user, a failure toast is shown and no login
			// happens.
			if (userMessage == null) {
				Toast.makeText(LoginActivity.this,"用户信息获取失败",Toast.LENGTH_SHORT).show();
			} else{
                SinaUtil.sinaLogin(userMessage, LoginActivity.this);

             }


		}

		@Override
		public void onWeiboException(WeiboException e) {

			// Shows the exception text itself as the toast.
			Toast.makeText(LoginActivity.this, e.toString(),Toast.LENGTH_SHORT).show();
		}
	}


}
