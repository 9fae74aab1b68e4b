package com.welvotec.yzhd.utils;

import java.text.SimpleDateFormat;

/**
 * 时间格式转换.
 */
public class TimeUtil
{
	/**
	 * Rewrites date from fromPattern to toPattern, e.g. "2024-05-01" yyyy-MM-dd to "20240501";
	 * text that does not parse is returned as it is.
	 */
	public static String dateToFormat(String date, String fromPattern, String toPattern)
	{
		try
		{
			return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(date));
		}
		catch (Exception e)
		{
			return date;
		}
	}
}
