/* Plain stand-in for the Baidu map SDK (a renderer that can't be had here): no tiles; a marker's picture. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	/**
	 * Does nothing in this stub; the SDK frees the bitmap.
	 */
	public void recycle() {
	}
}
