/* Plain stand-in for the old Baidu map SDK (a renderer and route service that can't be had here): a drawn route; routes are never computed here. */
package com.baidu.mapapi;

import android.app.Activity;

public class RouteOverlay extends Overlay {
	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
	}
}
