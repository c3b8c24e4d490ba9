/* Plain stand-in for the Baidu location SDK (a device position that can't be had here): the client's settings. */
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setAddrType(String type) {
	}

	public void setScanSpan(int span) {
	}
}
