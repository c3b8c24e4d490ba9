/* Plain stand-in for the Baidu map SDK (a renderer that can't be had here): no tiles; makes marker pictures. */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
