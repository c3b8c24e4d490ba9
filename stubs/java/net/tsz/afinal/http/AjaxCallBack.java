/*
 * Stand-in for afinal's AjaxCallBack (afinal is served by no registry): the callbacks of a request,
 * called on the main thread by FinalHttp.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
