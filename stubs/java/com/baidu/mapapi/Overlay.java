/* Plain stand-in for the old Baidu map SDK (a renderer and route service that can't be had here): something drawn over the map. */
package com.baidu.mapapi;

public class Overlay {
}
