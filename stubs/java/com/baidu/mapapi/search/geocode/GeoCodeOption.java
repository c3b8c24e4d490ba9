/* Plain stand-in for the Baidu map SDK (a renderer that can't be had here): no tiles; what to geocode. */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
	String city, address;

	public GeoCodeOption city(String city) {
		this.city = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}
}
