/* Plain stand-in for the Baidu map SDK (a renderer that can't be had here): no tiles; a geocoded place. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	LatLng location;

	public LatLng getLocation() {
		return location;
	}
}
