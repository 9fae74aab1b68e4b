/*
 * Stand-in for the handset vendor's serial-port barcode scanner class android_serialport_api.ScanManager (not
 * served anywhere). openDevice() opens the scanner's serial device named by the system setting "scan_device"
 * (e.g. `adb shell settings put system scan_device /dev/ttyS1`); each scan() reads one barcode line from it on a
 * worker thread and broadcasts it as action "ACTION_BAR_SCAN" with extra "EXTRA_SCAN_DATA".
 */
package android_serialport_api;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ScanManager
{
	private final Context context;
	private volatile FileInputStream port;
	private volatile BufferedReader device;

	public ScanManager(Context context)
	{
		this.context = context;
	}

	public synchronized boolean openDevice()
	{
		String path = Settings.System.getString(context.getContentResolver(), "scan_device");
		if (device != null || path == null)
		{
			return device != null;
		}
		try
		{
			port = new FileInputStream(path);
			device = new BufferedReader(new InputStreamReader(port, "UTF-8"));
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	public void scan()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				String barcode = null;
				BufferedReader reader = device;
				try
				{
					barcode = reader == null ? null : reader.readLine();
				}
				catch (IOException e)
				{
					// device closed or gone: no result
				}
				if (barcode != null && barcode.trim().length() > 0)
				{
					context.sendBroadcast(new Intent("ACTION_BAR_SCAN").putExtra("EXTRA_SCAN_DATA", barcode.trim()));
				}
			}
		}.start();
	}

	public synchronized void closeDevice()
	{
		FileInputStream open = port;
		port = null;
		device = null;
		try
		{
			// the stream, not the reader, so that a scan waiting in readLine() does not hold this up
			if (open != null)
			{
				open.close();
			}
		}
		catch (IOException e)
		{
			// already closed
		}
	}
}
