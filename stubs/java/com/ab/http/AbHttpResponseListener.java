/* Stand-in for andbase's AbHttpResponseListener (andbase is served by no registry). */
package com.ab.http;

public abstract class AbHttpResponseListener {
	public abstract void onStart();

	public abstract void onFinish();

	public abstract void onFailure(int statusCode, String content, Throwable error);
}
