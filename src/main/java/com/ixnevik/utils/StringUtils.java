package com.ixnevik.utils;

public class StringUtils {
	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
