package com.ixnevik.industry.services;

import android.util.Log;

/**
 * Log output of the scanner service, under one tag.
 */
public class ZltdLog {
	private static final String TAG = "ScannerService";

	public static void LOGD(String msg) {
		Log.d(TAG, msg);
	}

	public static void LOGE(String msg) {
		Log.e(TAG, msg);
	}
}
