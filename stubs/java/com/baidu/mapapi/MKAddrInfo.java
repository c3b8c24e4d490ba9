/* Plain stand-in for the old Baidu map SDK (a renderer and route service that can't be had here): a looked-up point and its address. */
package com.baidu.mapapi;

public class MKAddrInfo {
	public GeoPoint geoPt;
	public MKGeocoderAddressComponent addressComponents = new MKGeocoderAddressComponent();
}
