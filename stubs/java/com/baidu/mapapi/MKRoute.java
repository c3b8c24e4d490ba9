/* Plain stand-in for the old Baidu map SDK (a renderer and route service that can't be had here): a route; none is ever computed. */
package com.baidu.mapapi;

public class MKRoute {
}
