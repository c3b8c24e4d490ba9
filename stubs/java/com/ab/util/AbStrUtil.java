/* Stand-in for andbase's AbStrUtil (andbase is served by no registry). */
package com.ab.util;

public class AbStrUtil {
	/** True for null or for text that is only blanks. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
