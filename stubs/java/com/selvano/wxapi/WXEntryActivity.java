/*
 * Plain stand-in for the app's WeChat login screen (the WeChat sign-in service is not rebuilt): it
 * says that WeChat sign-in can't be had here and closes, and nobody is signed in.
 */
package com.selvano.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class WXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "微信登录不可用", Toast.LENGTH_SHORT).show();
		finish();
	}
}
