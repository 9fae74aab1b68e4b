/*
 * Stand-in for the handset's system scanner service base com.ixnevik.industry.services.ScannerServiceNative
 * (part of the device's firmware, not served anywhere). A ScannerService created in this process makes itself
 * the default on construction; until one is, getDefault() gives a service with no scanner behind it, whose
 * calls do nothing.
 */
package com.ixnevik.industry.services;

import android.os.Binder;
import android.os.IBinder;

public abstract class ScannerServiceNative extends Binder implements IScannerService
{
	private static IScannerService sDefault;

	public ScannerServiceNative()
	{
		sDefault = this;
	}

	@Override
	public IBinder asBinder()
	{
		return this;
	}

	public static synchronized IScannerService getDefault()
	{
		if (sDefault == null)
		{
			new ScannerServiceNative()
			{
				@Override
				public void singleScan()
				{
				}

				@Override
				public void continuousScan()
				{
				}

				@Override
				public void stopScan()
				{
				}

				@Override
				public void sendCommand(byte[] command)
				{
				}

				@Override
				public void cleanUp()
				{
				}

				@Override
				public void getScannerIsReady()
				{
				}

				@Override
				public void addStatusListener(IStatusListener listener)
				{
				}

				@Override
				public void removeStatusListener(IStatusListener listener)
				{
				}

				@Override
				public void scannerEnable(boolean enable)
				{
				}
			};
		}
		return sDefault;
	}
}
