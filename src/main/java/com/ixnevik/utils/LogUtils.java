package com.ixnevik.utils;

import android.util.Log;

import com.ixnevik.lib.BuildConfig;

/**
 * Logcat output of the library, shown while BuildConfig.DEBUG is on (errors always).
 */
public class LogUtils {
	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, Exception e) {
		Log.e(tag, e.toString(), e);
	}
}
