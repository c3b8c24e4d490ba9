/* Stand-in for andbase's AbStringHttpResponseListener (andbase is served by no registry): a text answer. */
package com.ab.http;

public abstract class AbStringHttpResponseListener extends AbHttpResponseListener {
	public abstract void onSuccess(int statusCode, String content);
}
