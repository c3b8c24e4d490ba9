/* Plain stand-in for the Baidu map SDK (a renderer that can't be had here): no tiles; a marker: its icon on the map, which delivers clicks. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	final LatLng position;

	Marker(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}
