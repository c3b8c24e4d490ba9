/*
 * Handles login through a third-party account. parseMessage turns the account's profile JSON into
 * a SinaUserMessage. sinaLogin sends that account's id to the user API. On state "1" with user
 * type "3" it saves the user and opens HomeActivity; on "-2", bindUser registers a new account
 * with a random username and password, then does the same save and redirect.
 */
package com.nortarex.sinaUtil;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.nortarex.model.SinaUserMessage;
import com.nortarex.model.UserModel;
import com.nortarex.selvano.HomeActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.DesUtil;
import com.nortarex.util.StringUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class SinaUtil {
	/**
	 * The 62-character alphabet used for generated passwords.
	 */
	private static final String PASSWORD_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Each character is picked independently and uniformly by SecureRandom. For length 16 that
	 * gives 62^16 possible passwords; length 0 returns an empty string.
	 */
	private static String randomPassword(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(PASSWORD_CHARS.charAt(RANDOM.nextInt(PASSWORD_CHARS.length())));
		}
		return sb.toString();
	}
	/**
	 * 新浪登录获取用户个人信息
	 */
	public static SinaUserMessage parseMessage(String responeObj) {
		// Returns null for an empty response, or when the JSON is malformed or lacks any of idstr,
		// screen_name, avatar_hd or gender. The argument must not be null.
		SinaUserMessage sinaUserMessage = new SinaUserMessage();
		if (responeObj.equals("")) {
			sinaUserMessage = null;
		} else {
			try {
				JSONObject obj3 = new JSONObject(responeObj);
				sinaUserMessage.setId(obj3.getString("idstr"));
				sinaUserMessage.setName(obj3.getString("screen_name"));
				sinaUserMessage.setImageUrl(obj3.getString("avatar_hd"));
				sinaUserMessage.setGender(obj3.getString("gender"));
			} catch (JSONException e) {
				e.printStackTrace();
				sinaUserMessage = null;
			}
		}
		return sinaUserMessage;
	}

	/**
	 * The request fields are joined into one string, passed through DesUtil.getParam, and posted
	 * as the single field param; type 3 marks this login kind.
	 */
	public static void sinaLogin(final SinaUserMessage userMessage, final Activity context) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("action", "thirdlogin");
		params.put("key", userMessage.getId());
		params.put("type", 3 + "");
		AjaxParams paramsDes = new AjaxParams();
		paramsDes.put("param", DesUtil.getParam(params.toString()));
		fh.post("http://api.example/UserApi.aspx", paramsDes, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				AbDialogUtil.showProgressDialog(context, 0, "login....");
			}

			@Override
			public void onSuccess(Object t) {
				AbDialogUtil.removeDialog(context);
				String result = t.toString();
				if (result == null || "".equals(result)) {
					Toast.makeText(context, "用户信息获取失败", Toast.LENGTH_SHORT).show();
				} else {
					try {
						// The reply is a JSON array whose first object holds state. Any state
						// other than "1" with user type "3", or "-2", only leaves the dialog
						// removed, and JSON errors are just printed.
						JSONObject obj = new JSONArray(result).getJSONObject(0);
						String state = obj.getString("state");
						// 1表示成功
						if ("1".equals(state) && "3".equals(obj.getString("usertype"))) {
							// 登录成功
							AbDialogUtil.removeDialog(context);
							UserModel user = new UserModel();
							user.setId(obj.getString("userid"));
							user.setYhnc(userMessage.getName());
							user.setYhtx(userMessage.getImageUrl());
							user.setUsertype(obj.getString("usertype"));
							user.setAuto(1);
							MyAppliction appliction = (MyAppliction) context.getApplication();
							appliction.saveUserParam(user);
							// The calling activity finishes so that back from the home screen does
							// not return to the login screen.
							context.startActivity(new Intent(context, HomeActivity.class));
							context.finish();
						} else if ("-2".equals(state)) {// 绑定用户
							bindUser(context,userMessage);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				AbDialogUtil.removeDialog(context);
				Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
				super.onFailure(t, strMsg);
			}
		});
	}
	// 请求第三方登录接口绑定用户
		private static void bindUser(final Activity context, final SinaUserMessage userMessage) {
			// Generates an 8-character username and a 16-character password. The nickname and
			// avatar are joined with an empty string, so a null value is sent as the text "null".
			FinalHttp fh = new FinalHttp();
			String username=StringUtil.RandomString(8);
			AjaxParams params = new AjaxParams();
			params.put("action", "binduser");
			params.put("username", username);
			params.put("pwd", randomPassword(16));
			params.put("key", userMessage.getId());
			params.put("type", 3 + "");
			params.put("yhnc", userMessage.getName()+"");
			params.put("yhtx", userMessage.getImageUrl()+"");
			params.put("usertype", 3 + "");
			AjaxParams paramsDes = new AjaxParams();
			paramsDes.put("param", DesUtil.getParam(params.toString()));
			fh.post("http://api.example/UserApi.aspx", paramsDes, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					AbDialogUtil.showProgressDialog(context, 0, "login...");
					super.onStart();
				}

				@Override
				public void onSuccess(Object t) {
					AbDialogUtil.removeDialog(context);
					String result = t.toString();
					if (result == null || "".equals(result)) {
						AbToastUtil.showToast(context, "登录失败");
					} else {
						try {
							JSONObject resultObj = new JSONArray(result)
									.getJSONObject(0);
							String state = resultObj.getString("state");
							// 1表示成功
							if ("1".equals(state)) {

								// 登录成功
								// 保存用户数据
								UserModel model = new UserModel();
								// Unlike sinaLogin, this path saves no usertype or auto flag on
								// the user.
								model.setId(resultObj.getString("userid"));
								model.setYhnc(userMessage.getName());
								model.setYhtx(userMessage.getImageUrl());
								MyAppliction app = (MyAppliction) context.getApplication();
								app.saveUserParam(model);
								context.startActivity(new Intent(context,
										HomeActivity.class));
								context.finish();
							} else {
								AbToastUtil.showToast(context, "登录失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The parent onSuccess runs only for a non-empty reply.
						super.onSuccess(t);
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					AbDialogUtil.removeDialog(context);
					AbToastUtil.showToast(context, "登录失败");
					super.onFailure(t, strMsg);
				}
			});
		}
}
