package com.selvano.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {
	/** 取服务器时间（如 2015-07-13T10:00:00）的日期部分 yyyy-MM-dd；无法识别时原样返回 */
	public static String getStringDateShort(String dateTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = dateTime == null ? null : format.parse(dateTime, new ParsePosition(0));
		return date == null ? dateTime : format.format(date);
	}
}
