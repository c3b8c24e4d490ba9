/*
 * Stand-in for andbase's AbHttpUtil (andbase is served by no registry): posts a form on a
 * background thread (through the afinal stand-in's HttpURLConnection post); onStart, then
 * onSuccess or onFailure, then onFinish, all on the main thread.
 */
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.FinalHttp;

public class AbHttpUtil {
	public static AbHttpUtil getInstance(Context context) {
		return new AbHttpUtil();
	}

	/**
	 * This stub ignores the timeout, unlike andbase, which applies it to its requests.
	 */
	public void setTimeout(int timeout) {
	}

	public void post(final String url, final AbRequestParams params, final AbHttpResponseListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		listener.onStart();
		new Thread(new Runnable() {
			public void run() {
				String body = null;
				Exception error = null;
				try {
					body = FinalHttp.post(url, params.getEncodedBody());
				} catch (Exception e) {
					error = e;
				}
				final String content = body;
				final Exception failure = error;
				main.post(new Runnable() {
					public void run() {
						if (failure != null) {
							listener.onFailure(0, null, failure);
						} else if (listener instanceof AbStringHttpResponseListener) {
							((AbStringHttpResponseListener) listener).onSuccess(200, content);
						}
						listener.onFinish();
					}
				});
			}
		}).start();
	}
}
