/* Plain stand-in for the old Baidu map SDK (a renderer and route service that can't be had here): a transit search result; none is ever computed. */
package com.baidu.mapapi;

public class MKTransitRouteResult {
	public MKTransitRoutePlan getPlan(int index) {
		return null;
	}

	public MKPlanNode getStart() {
		return null;
	}
}
