/* Plain stand-in for the old Baidu map SDK (a renderer and route service that can't be had here): a start or end of a route. */
package com.baidu.mapapi;

public class MKPlanNode {
	public GeoPoint pt;
}
