package com.welvotec.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期与时间戳互转：带时间为 yyyy-MM-dd HH:mm，不带为 yyyy-MM-dd
 */
public class DateFormatUtils {

	private static String pattern(boolean withTime) {
		return withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
	}

	public static String long2Str(long timestamp, boolean withTime) {
		return new SimpleDateFormat(pattern(withTime)).format(new Date(timestamp));
	}

	/**
	 * 解析失败返回0
	 */
	public static long str2Long(String dateStr, boolean withTime) {
		try {
			return new SimpleDateFormat(pattern(withTime)).parse(dateStr).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
