package com.welvotec.yzhd.utils;

import java.security.MessageDigest;

/**
 * MD5摘要: the digest of a string's bytes as 32 upper-case hex digits, as HttpSend computes it.
 */
public class MD5
{
	public String getMD5ofStr(String str)
	{
		try
		{
			byte[] md = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : md)
				sb.append(String.format("%02X", b & 0xff));
			return sb.toString();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
