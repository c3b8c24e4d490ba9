/* Plain stand-in for the Sina Weibo SDK (a sign-in service, not rebuilt): a token read from a sign-in's values; without a token in them it is not valid. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
	private String uid, token;

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		if (values == null) return null;
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.uid = values.getString("uid");
		t.token = values.getString("access_token");
		return t;
	}

	public boolean isSessionValid() {
		return token != null && token.length() > 0;
	}

	public String getUid() {
		return uid;
	}
}
