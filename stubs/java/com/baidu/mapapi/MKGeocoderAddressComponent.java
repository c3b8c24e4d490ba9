/* Plain stand-in for the old Baidu map SDK (a renderer and route service that can't be had here): the parts of an address. */
package com.baidu.mapapi;

public class MKGeocoderAddressComponent {
	public String province = "", city = "", district = "", street = "";
}
