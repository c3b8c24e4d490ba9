/*
 * Returns a new list of hospital grades, each a string code with a Chinese label, headed by a
 * "医院等级" entry with code "0".
 */
package com.nortarex.util;

import com.nortarex.model.HospLevel;

import java.util.ArrayList;
import java.util.List;

public class HospLevelData {

	public static List<HospLevel> getHospLevels(){
		List<HospLevel> alist = new ArrayList<HospLevel>();
		alist.add(new HospLevel("0", "医院等级"));
		// Codes are not in list order: "11" is at index 1, and indexes 2 to 11 carry codes "1" to
		// "10", e.g. index 4 is "3".
		alist.add(new HospLevel("11", "三级特等"));
		alist.add(new HospLevel("1", "三级甲等"));
		alist.add(new HospLevel("2", "三级乙等"));
		alist.add(new HospLevel("3", "三级丙等"));
		alist.add(new HospLevel("4", "二级甲等"));
		alist.add(new HospLevel("5", "二级乙等"));
		alist.add(new HospLevel("6", "二级丙等"));
		alist.add(new HospLevel("7", "一级甲等"));
		alist.add(new HospLevel("8", "一级乙等"));
		alist.add(new HospLevel("9", "一级丙等"));
		alist.add(new HospLevel("10", "其他"));
		return alist;
	} 
}
