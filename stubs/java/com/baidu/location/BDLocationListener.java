/* Plain stand-in for the Baidu location SDK (a device position that can't be had here): fixes, never reported. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
