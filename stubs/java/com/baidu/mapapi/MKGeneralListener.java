/* Plain stand-in for the old Baidu map SDK (a renderer and location service that can't be had here): network and key events, never reported. */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
