/* Plain stand-in for the Baidu map SDK (a renderer that can't be had here): no tiles; an overlay on the map, shown as a view. */
package com.baidu.mapapi.map;

import android.view.View;

public class Overlay {
	View view;
}
