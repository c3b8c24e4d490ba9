/* Plain stand-in for the old Baidu map SDK (a renderer and route service that can't be had here): search results. */
package com.baidu.mapapi;

public interface MKSearchListener {
	void onGetAddrResult(MKAddrInfo res, int iError);

	void onGetPoiResult(MKPoiResult res, int type, int iError);

	void onGetDrivingRouteResult(MKDrivingRouteResult res, int iError);

	void onGetTransitRouteResult(MKTransitRouteResult res, int iError);

	void onGetWalkingRouteResult(MKWalkingRouteResult res, int iError);

	void onGetBusDetailResult(MKBusLineResult res, int iError);

	void onGetSuggestionResult(MKSuggestionResult res, int iError);
}
