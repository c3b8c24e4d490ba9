/* Plain stand-in for the old Baidu map SDK (a renderer and location service that can't be had here): keeps its listeners; no position ever arrives. */
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager {
	final List<LocationListener> listeners = new ArrayList<LocationListener>();

	public void setNotifyInternal(int max, int min) {
	}

	public void requestLocationUpdates(LocationListener listener) {
		listeners.add(listener);
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
	}
}
