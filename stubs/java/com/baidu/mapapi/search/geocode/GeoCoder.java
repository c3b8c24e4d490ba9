/* Plain stand-in for the Baidu map SDK (a renderer that can't be had here): no tiles; it holds no
 * place data, so it answers from its inputs alone: an empty place is not found, a named one is found
 * at the origin of the map's plane (0, 0); a point looks up as itself. Answers arrive on the main
 * thread, after the call.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		boolean named = (option.city != null && option.city.length() > 0)
				|| (option.address != null && option.address.length() > 0);
		if (named) result.location = new LatLng(0, 0);
		else result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onGetGeoCodeResult(result);
			}
		});
		// Always true here; Baidu's geocode gives false when the search could not be started.
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = option.location;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
