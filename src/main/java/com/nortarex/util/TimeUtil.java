/*
 * Converts a server timestamp such as 2014-05-28T14:28:00, read as GMT+08, into the caller's
 * pattern.
 */
package com.nortarex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {
	/**
	 * 
	 * @param datetime
	 *            2014-05-28T14:28:00
	 * @param model
	 *            yyyy-MM-dd HH:mm
	 * @return
	 */
	public static String getTimeFromString(String datetime, String model) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		Date date = null;
		try {
			date = simpleDateFormat.parse(datetime);
		} catch (ParseException e) {
			e.printStackTrace();
			// Input that cannot be parsed is returned unchanged instead of being formatted.
			return datetime;
		}
		// This formatter uses the device's default time zone, so the output shifts when the device
		// is not on GMT+08.
		SimpleDateFormat dateFormater = new SimpleDateFormat(model);
		return dateFormater.format(date);
	}
}
