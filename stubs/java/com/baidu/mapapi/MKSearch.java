/* Plain stand-in for the old Baidu map SDK (a renderer and route service that can't be had here): it holds no
 * place or road data, so it answers from its inputs: a point looks up as itself with an empty
 * address, and no route is found (error 100). Answers arrive on the main thread.
 */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

public class MKSearch {
	private static final int NOT_FOUND = 100;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(GeoPoint point) {
		final MKAddrInfo info = new MKAddrInfo();
		info.geoPt = point;
		answer(new Runnable() {
			public void run() {
				listener.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		answer(new Runnable() {
			public void run() {
				listener.onGetDrivingRouteResult(null, NOT_FOUND);
			}
		});
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		answer(new Runnable() {
			public void run() {
				listener.onGetTransitRouteResult(null, NOT_FOUND);
			}
		});
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		answer(new Runnable() {
			public void run() {
				listener.onGetWalkingRouteResult(null, NOT_FOUND);
			}
		});
		return 0;
	}

	private void answer(Runnable r) {
		if (listener != null) new Handler(Looper.getMainLooper()).post(r);
	}
}
