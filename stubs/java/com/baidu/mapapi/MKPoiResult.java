/* Plain stand-in for the old Baidu map SDK (a renderer and route service that can't be had here): a search result that is never delivered. */
package com.baidu.mapapi;

public class MKPoiResult {
}
