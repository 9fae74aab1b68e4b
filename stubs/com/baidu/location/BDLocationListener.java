/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (not served on Maven Central):
 * receives each fix that LocationClient reports.
 */
package com.baidu.location;

public interface BDLocationListener
{
	void onReceiveLocation(BDLocation location);
}
