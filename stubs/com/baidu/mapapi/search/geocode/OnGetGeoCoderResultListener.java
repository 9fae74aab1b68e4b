/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener (not served on
 * Maven Central): receives GeoCoder results on the main thread.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener
{
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
