/* Plain stand-in for the Baidu map SDK (a renderer that can't be had here): no tiles; a view shown over a point. */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	final View view;
	final LatLng position;

	/**
	 * yOffset is ignored in this stub; the SDK shifts the window by it.
	 */
	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
	}
}
