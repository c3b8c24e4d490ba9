/* Plain stand-in for the Baidu map SDK (a renderer that can't be had here): no tiles; a point of interest, never reported. */
package com.baidu.mapapi.map;

public class MapPoi {
}
