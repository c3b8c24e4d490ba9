/* Plain stand-in for the Baidu location SDK (a device position that can't be had here): a fix, never delivered. */
package com.baidu.location;

public class BDLocation {
	private String city, province, district;
	private double latitude, longitude;

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public String getDistrict() {
		return district;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
