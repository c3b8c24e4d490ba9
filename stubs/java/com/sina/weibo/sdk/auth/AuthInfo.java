/* Plain stand-in for the Sina Weibo SDK (a sign-in service, not rebuilt): the app's key, redirect and scope. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	/**
	 * The arguments are ignored here; the Weibo SDK keeps them for sign-in.
	 */
	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
