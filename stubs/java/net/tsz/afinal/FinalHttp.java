/*
 * Stand-in for afinal's FinalHttp (afinal is served by no registry): posts a form over
 * HttpURLConnection on a background thread and calls back on the main thread; onSuccess gets the
 * body as a String for a status below 300, onFailure the error otherwise.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.onStart();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = post(url, params == null ? "" : params.getEncodedBody());
					main.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							callBack.onSuccess((T) body);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage() == null ? e.toString() : e.getMessage());
						}
					});
				}
			}
		});
	}

	/** POSTs a URL-encoded form body and returns the response text; throws for a status of 300 and above. */
	public static String post(String url, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new java.io.IOException("HTTP " + code);
			}
			return read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
