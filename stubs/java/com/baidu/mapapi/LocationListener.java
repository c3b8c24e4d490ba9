/* Plain stand-in for the old Baidu map SDK (a renderer and location service that can't be had here): location updates; a position arrives only from the platform's location service (see MKLocationManager). */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
