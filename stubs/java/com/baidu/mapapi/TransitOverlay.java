/* Plain stand-in for the old Baidu map SDK (a renderer and route service that can't be had here): a drawn transit plan; plans are never computed here. */
package com.baidu.mapapi;

import android.app.Activity;

public class TransitOverlay extends Overlay {
	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
	}
}
