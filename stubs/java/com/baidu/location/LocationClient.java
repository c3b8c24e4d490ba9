/* Plain stand-in for the Baidu location SDK (a device position that can't be had here): starts and stops, and never reports a position. */
package com.baidu.location;

import android.content.Context;

public class LocationClient {
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
	}

	public int requestLocation() {
		return 0;
	}

	public void stop() {
	}
}
