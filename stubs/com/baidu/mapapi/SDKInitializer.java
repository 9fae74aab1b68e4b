/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (not served on Maven Central): keeps the
 * application context, which the stand-in GeoCoder hands to Android's Geocoder.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer
{
	private static Context context;

	public static void initialize(Context context)
	{
		SDKInitializer.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The context given to initialize(), or null before it. */
	public static Context getContext()
	{
		return context;
	}
}
