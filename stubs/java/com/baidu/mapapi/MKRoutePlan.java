/* Plain stand-in for the old Baidu map SDK (a renderer and route service that can't be had here): a route plan; none is ever computed. */
package com.baidu.mapapi;

public class MKRoutePlan {
	public MKRoute getRoute(int index) {
		return null;
	}
}
