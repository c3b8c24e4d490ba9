/* Plain stand-in for the Sina Weibo SDK (a sign-in service, not rebuilt): an SDK error. */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
