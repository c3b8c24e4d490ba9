/* Plain stand-in for the old Baidu map SDK (a renderer and route service that can't be had here): one marked point. */
package com.baidu.mapapi;

public class OverlayItem {
	private final GeoPoint point;
	final String title, snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}
}
