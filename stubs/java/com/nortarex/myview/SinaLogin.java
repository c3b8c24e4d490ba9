/*
 * Plain stand-in for the app's Weibo login button (the Weibo sign-in service is not rebuilt): a tap
 * reports to the listener that Weibo sign-in can't be had here, so nobody is signed in.
 */
package com.nortarex.myview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SinaLogin extends FrameLayout {
	private WeiboAuthListener listener;

	public SinaLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) listener.onWeiboException(new WeiboException("微博登录不可用"));
			}
		});
	}

	public void setWeiboAuthInfo(AuthInfo authInfo, WeiboAuthListener listener) {
		this.listener = listener;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
