package com.welvotec.yzhd.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号码校验
 */
public class IDCardUtil
{
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 校验身份证号码
	 * @return 通过时返回"YES"，否则返回错误信息
	 */
	public static String IDCardValidate(String idCard)
	{
		String id = idCard.trim().toUpperCase();
		if (id.length() != 15 && id.length() != 18)
		{
			return "身份证号码长度应该为15位或18位。";
		}
		String body = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6);
		if (!body.matches("\\d+") || (id.length() == 15 && !id.matches("\\d{15}")))
		{
			return "身份证号码15位号码都应为数字；18位号码除最后一位外，都应为数字。";
		}
		String birth = body.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try
		{
			Date date = format.parse(birth);
			if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900)
			{
				return "身份证生日不在有效范围。";
			}
		}
		catch (ParseException e)
		{
			return "身份证生日无效。";
		}
		if (id.length() == 18)
		{
			int sum = 0;
			for (int i = 0; i < 17; i++)
			{
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			if (CHECK_CODES.charAt(sum % 11) != id.charAt(17))
			{
				return "身份证无效，不是合法的身份证号码。";
			}
		}
		return "YES";
	}
}
