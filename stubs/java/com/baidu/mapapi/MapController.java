/* Plain stand-in for the old Baidu map SDK (a renderer and route service that can't be had here): moves the map's centre. */
package com.baidu.mapapi;

public class MapController {
	GeoPoint center;

	/**
	 * Moves at once in this stub; the SDK animates the move.
	 */
	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void setCenter(GeoPoint point) {
		center = point;
	}
}
