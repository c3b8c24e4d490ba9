/* Plain stand-in for the old Baidu map SDK (a renderer and location service that can't be had here): location updates, never reported: there is no device position. */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
