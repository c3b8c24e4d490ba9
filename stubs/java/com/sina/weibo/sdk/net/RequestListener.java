/* Plain stand-in for the Sina Weibo SDK (a sign-in service, not rebuilt): the answer to an API call. */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
