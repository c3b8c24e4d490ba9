/* Plain stand-in for the Baidu map SDK (a renderer that can't be had here): no tiles; the outcome of a search. */
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
