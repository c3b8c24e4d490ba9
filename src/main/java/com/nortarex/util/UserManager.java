/*
 * Keeps the current user's id, name and email in the app-private "user" preferences file, wipes
 * that file, and reads it back into a UserModel. Each method reopens the file through the Context
 * given to the constructor, and a stored id is what counts as being logged in.
 */
package com.nortarex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortarex.model.UserModel;

public class UserManager {
	Context context;

	public UserManager(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 保存用户参数
	 * 
	 * @param model
	 */
	public void saveUserParam(UserModel model) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putString("id", model.getId());
		editor.putString("userName", model.getUserName());
		// The password key is deleted rather than written on every save.
		editor.remove("password");
		editor.putString("email", model.getEmail());		
		// commit writes synchronously, so an isLogin call right after this sees the new id.
		editor.commit();// 提交修改
	}

	/**
	 * 清除用户参数
	 */
	public void clearUserParam() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		if (editor != null) {
			// Removes every key in the "user" file, so isLogin returns false afterwards.
			editor.clear();
		}
		editor.commit();// 提交修改
	}

	/**
	 * 得到用户参数
	 * 
	 * @return
	 */
	public UserModel getUserParam() {
		UserModel model = null;
		SharedPreferences sp = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		if (sp != null) {
			model = new UserModel();
			// Absent keys come back as null, so a model with null fields is returned after a
			// clear.
			model.setId(sp.getString("id", null));
			model.setUserName(sp.getString("userName", null));
			model.setPassword(sp.getString("password", null));
		}
		return model;
	}

	/**
	 * 是否登陆
	 * 
	 * @return
	 */
	public boolean isLogin() {
		// True only when an id is present in the file.
		return getUserParam().getId() != null;
	}
}
