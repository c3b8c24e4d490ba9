/*
 * Plain stand-in for the app's QQ login (the QQ sign-in service is not rebuilt): a login attempt
 * says that QQ sign-in can't be had here, and nobody is signed in.
 */
package com.selvano.qq;

import android.app.Activity;
import android.widget.Toast;

public class LoginQQ {
	private final Activity activity;

	public LoginQQ(Activity activity) {
		this.activity = activity;
	}

	public void onClickLogin() {
		Toast.makeText(activity, "QQ登录不可用", Toast.LENGTH_SHORT).show();
	}
}
