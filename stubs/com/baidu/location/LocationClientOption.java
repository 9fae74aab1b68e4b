/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (not served on Maven Central).
 * The stand-in LocationClient uses the scan span and whether GPS may be used; the other settings are kept
 * for the caller's sake only (coordinates are reported as Android gives them, without the bd09ll shift).
 */
package com.baidu.location;

public class LocationClientOption
{
	public enum LocationMode
	{
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	int scanSpan;
	boolean openGps;
	LocationMode mode = LocationMode.Hight_Accuracy;

	public void setScanSpan(int scanSpan)
	{
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps)
	{
		this.openGps = openGps;
	}

	public void setLocationMode(LocationMode mode)
	{
		this.mode = mode;
	}

	/** Priority 1 is GPS first. */
	public void setPriority(int priority)
	{
		if (priority == 1)
		{
			openGps = true;
		}
	}

	public void setCoorType(String coorType)
	{
	}

	public void setServiceName(String serviceName)
	{
	}

	public void setAddrType(String addrType)
	{
	}

	public void disableCache(boolean disable)
	{
	}

	public void setLocationNotify(boolean notify)
	{
	}

	public void setIgnoreKillProcess(boolean ignore)
	{
	}

	public void setEnableSimulateGps(boolean enable)
	{
	}
}
