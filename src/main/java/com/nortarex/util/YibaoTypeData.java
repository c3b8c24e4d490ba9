/*
 * Returns a new list of medical insurance choices; code "0" carries the generic "insurance type"
 * label, and codes "37" to "41" name the specific insurance kinds.
 */
package com.nortarex.util;

import com.nortarex.model.YibaoType;

import java.util.ArrayList;
import java.util.List;

public class YibaoTypeData {
	public static List<YibaoType> getYibaoTypes() {
		List<YibaoType> yibaoTypes = new ArrayList<YibaoType>();
		yibaoTypes.add(new YibaoType("0", "医保类型"));
		yibaoTypes.add(new YibaoType("37", "非医保"));
		yibaoTypes.add(new YibaoType("38", "职工医保"));
		yibaoTypes.add(new YibaoType("39", "居民医保"));
		yibaoTypes.add(new YibaoType("40", "新农合"));
		yibaoTypes.add(new YibaoType("41", "铁路医保"));
		return yibaoTypes;
	}

}
