package com.welvotec.yzhd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置 (the "preference" SharedPreferences file); init must run before the other calls.
 */
public class PreferenceUtil
{
	private static SharedPreferences mPreferences = null;

	public static void init(Context context)
	{
		mPreferences = context.getApplicationContext().getSharedPreferences("preference", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue)
	{
		return mPreferences.getString(key, defValue);
	}

	public static void commitString(String key, String value)
	{
		mPreferences.edit().putString(key, value).commit();
	}
}
