/*
 * Performs third-party account login and account binding against a user web API, then stores the
 * resulting user on the application object and opens the home screen. Both login and binduser
 * check the network first, put their fields into form parameters, encrypt the parameters' string
 * form through DesUtil into a single "param" field, and POST it with FinalHttp. Their callbacks
 * show a progress dialog on start and hide it on success or failure. Each response is read as a
 * JSON array whose first object carries a "state" field. When login reports an unbound account, it
 * runs the caller's MyCallInterface, so the caller can go on to binduser.
 */
package com.nortarex.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.nortarex.model.UserModel;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.HomeActivity;
import com.nortarex.selvano.MyAppliction;
import com.selvano.app.AppManager;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {
	/**
	 * The activity is used for network checks, toasts, the progress dialog, reaching the
	 * application object and starting the next screen, so it has to stay usable until the request
	 * callbacks have run.
	 */
	private Activity context;

	public LoginUtil(Activity context) {
		super();
		this.context = context;
	}

	public void login(String openId, String type, final MyCallInterface callBack) {
		// Without a network only a toast is shown, and callBack is never run.
		boolean netConnect = AbAppUtil.isNetworkAvailable(context);
		if (!netConnect) {
			AbToastUtil.showToast(context, "无网络，请检查网络配置");
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("action", "thirdlogin");
		params.put("key", openId);
		params.put("type", type);	
		// The server receives one encrypted field named "param" that holds the string of all the
		// plain parameters.
		AjaxParams paramsDes = new AjaxParams();
		paramsDes.put("param", DesUtil.getParam(params.toString()));
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/UserApi.aspx",
				paramsDes, new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						if(context!=null){
							ProgressUtil.showCustomProgrssDialog(context);
						}						
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						ProgressUtil.hideCustomProgressDialog();
						AbToastUtil.showToast(context, "登录失败");
						super.onFailure(t, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						Log.e("cai", ">>>" + t.toString());
						ProgressUtil.hideCustomProgressDialog();
						String jsonStr = t.toString();
						// An empty body counts as a failure and only shows a toast.
						if (jsonStr != null && !"".equals(jsonStr)) {
							try {
								JSONArray jsonArray = new JSONArray(jsonStr);
								JSONObject jsonObject = jsonArray
										.getJSONObject(0);
								String state = jsonObject.getString("state");

								// Success needs both state "1" and usertype "3"; for example
								// {"state":"1","usertype":"2"} falls through to the failure toast.
								if ("1".equals(state)&&"3".equals(jsonObject.getString("usertype"))) {
									UserModel user = new UserModel();
									user.setId(jsonObject.getString("userid"));
									user.setUsertype(jsonObject.getString("usertype"));
									user.setYhnc(jsonObject.getString("yhnc"));
									user.setYhtx(jsonObject.getString("yhtx"));
									user.setUserName(jsonObject.getString("username"));
									user.setAuto(1);
									MyAppliction appliction = (MyAppliction) context.getApplication();
									appliction.saveUserParam(user);
									goHomeActivity();
								}else if("-2".equals(state)){
									Log.e("cai", ">>>未绑定账号");
									callBack.onCallBack();
								}
								else {
									AbToastUtil.showToast(context, "登录失败");
								}
							} catch (JSONException e) {
								AbToastUtil.showToast(context, "登录失败");
								e.printStackTrace();
							}
							super.onSuccess(t);
						} else {
							AbToastUtil.showToast(context, "登录失败");
						}
					}
				});
	}

	public void binduser(String openId, String type, final String yhnc, final String yhtx) {
		boolean netConnect = AbAppUtil.isNetworkAvailable(context);
		if (!netConnect) {
			AbToastUtil.showToast(context, "无网络，请检查网络配置");
			return;
		}
		// The username is the nickname followed by StringUtil.RandomString(4); a null nickname
		// turns into the text "null" by string concatenation.
		final String username=yhnc+StringUtil.RandomString(4);
		
		
		AjaxParams params = new AjaxParams();
		params.put("action", "binduser");
		params.put("username", username);
		params.put("pwd", "");
		params.put("key", openId);
		params.put("type", type);
		params.put("yhnc", ""+yhnc);
		params.put("yhtx", ""+yhtx);
		// Usertype "3" is the only value that login accepts as a successful login.
		params.put("usertype", "3");
		
		AjaxParams paramsDes = new AjaxParams();
		paramsDes.put("param", DesUtil.getParam(params.toString()));
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/UserApi.aspx",
				paramsDes, new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						ProgressUtil.showCustomProgrssDialog(context);
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						ProgressUtil.hideCustomProgressDialog();
						AbToastUtil.showToast(context, "登录失败");
						super.onFailure(t, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						Log.e("cai", ">>>" + t.toString());
						ProgressUtil.hideCustomProgressDialog();
						String jsonStr = t.toString();
						if (jsonStr != null && !"".equals(jsonStr)) {
							try {
								JSONArray jsonArray = new JSONArray(jsonStr);
								JSONObject jsonObject = jsonArray
										.getJSONObject(0);
								String state = jsonObject.getString("state");
								if ("1".equals(state)) {
									// Only userid comes from the response; the nickname, avatar,
									// generated username and usertype are the local values that
									// were sent.
									UserModel user = new UserModel();
									user.setId(jsonObject.getString("userid"));
									user.setYhnc(yhnc);
									user.setYhtx(yhtx);
									user.setUserName(username);
									user.setUsertype("3");
									user.setAuto(1);
									MyAppliction appliction = (MyAppliction) context.getApplication();
									appliction.saveUserParam(user);
									goHomeActivity();
								}else {
									AbToastUtil.showToast(context, "登录失败");
								}
							} catch (JSONException e) {
								AbToastUtil.showToast(context, "登录失败");
								e.printStackTrace();
							}
							super.onSuccess(t);
						} else {
							AbToastUtil.showToast(context, "登录失败");
						}
					}
				});
	}

	/**
	 * login calls onCallBack only when the server answers with state "-2".
	 */
	public interface MyCallInterface {
		public void onCallBack();
	}

	/**
	 * The home activity is started before AppManager's finishAllActivity is called.
	 */
	public void goHomeActivity() {
		Intent intent = new Intent(context, HomeActivity.class);
		context.startActivity(intent);
		AppManager.getAppManager().finishAllActivity();
	}
}
