/*
 * Plain stand-in for the app's Weibo user API (the Weibo service is not rebuilt): a lookup reports
 * that the service can't be had here.
 */
package com.nortarex.sinaUtil;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {
	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
	}

	public void show(long uid, RequestListener listener) {
		listener.onWeiboException(new WeiboException("微博服务不可用"));
	}
}
