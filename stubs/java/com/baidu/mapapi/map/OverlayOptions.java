/* Plain stand-in for the Baidu map SDK (a renderer that can't be had here): no tiles; what an overlay is made from. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public abstract class OverlayOptions {
	LatLng position;
}
