/* Plain stand-in for the old Baidu map SDK (a renderer and location service that can't be had here): keeps its
 * listeners and hands each new one the device's last known position from the platform's location service, if
 * there is one; the SDK's own positioning is not rebuilt.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager {
	final List<LocationListener> listeners = new ArrayList<LocationListener>();
	private final Context context;

	MKLocationManager(Context context) {
		this.context = context;
	}

	public void setNotifyInternal(int max, int min) {
	}

	public void requestLocationUpdates(final LocationListener listener) {
		listeners.add(listener);
		final Location last = lastKnown();
		if (last != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					if (listeners.contains(listener)) listener.onLocationChanged(last);
				}
			});
		}
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
	}

	private Location lastKnown() {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			return gps != null ? gps : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
