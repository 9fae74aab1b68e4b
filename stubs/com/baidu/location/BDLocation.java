/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (not served on Maven Central): one fix
 * as the stand-in LocationClient reports it, with the SDK's result codes.
 */
package com.baidu.location;

public class BDLocation
{
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerDecryptError = 162;
	public static final int TypeServerError = 167;
	public static final int TypeServerCheckKeyError = 505;

	int locType;
	String time;
	double latitude;
	double longitude;
	float radius;
	float speed;
	int satelliteNumber;

	public int getLocType()
	{
		return locType;
	}

	public String getTime()
	{
		return time;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public float getRadius()
	{
		return radius;
	}

	public float getSpeed()
	{
		return speed;
	}

	public int getSatelliteNumber()
	{
		return satelliteNumber;
	}

	/** No address lookup is made: the stand-in reports coordinates only. */
	public String getProvince()
	{
		return null;
	}

	public String getCity()
	{
		return null;
	}

	public String getDistrict()
	{
		return null;
	}

	public String getAddrStr()
	{
		return null;
	}

	public boolean isCellChangeFlag()
	{
		return false;
	}
}
