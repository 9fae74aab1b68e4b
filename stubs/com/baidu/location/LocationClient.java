/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not served on Maven Central).
 * Reports a fix to its listeners, on the main thread, once on start() and on requestLocation() and then
 * every scan span while started. The fix comes from the system setting "baidu_location" ("latitude,longitude",
 * e.g. `adb shell settings put system baidu_location 30.27,120.15`) when set, else from Android's
 * LocationManager (last GPS fix, then network); with neither it reports TypeCriteriaException.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient
{
	private final Context context;
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	/** Keeps the platform's last known fixes fresh while started. */
	private final LocationListener updates = new LocationListener()
	{
		@Override
		public void onLocationChanged(Location location)
		{
		}
	};

	private final Runnable report = new Runnable()
	{
		@Override
		public void run()
		{
			handler.removeCallbacks(this);
			BDLocation fix = locate();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
			{
				listener.onReceiveLocation(fix);
			}
			if (started && option.scanSpan >= 1000)
			{
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context)
	{
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener)
	{
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option)
	{
		this.option = option;
	}

	public boolean isStarted()
	{
		return started;
	}

	public void start()
	{
		started = true;
		for (String provider : providers())
		{
			try
			{
				manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0, updates, Looper.getMainLooper());
			}
			catch (SecurityException | IllegalArgumentException e)
			{
				// no permission or no such provider: the last known fix (or the setting) is all there is
			}
		}
		handler.post(report);
	}

	public void stop()
	{
		started = false;
		handler.removeCallbacks(report);
		manager.removeUpdates(updates);
	}

	/** 0 when a fix is on its way, 1 when the client is not started. */
	public int requestLocation()
	{
		if (!started)
		{
			return 1;
		}
		handler.post(report);
		return 0;
	}

	public String getVersion()
	{
		return "stand-in";
	}

	private List<String> providers()
	{
		List<String> list = new ArrayList<String>();
		if (option.openGps && option.mode != LocationClientOption.LocationMode.Battery_Saving)
		{
			list.add(LocationManager.GPS_PROVIDER);
		}
		if (option.mode != LocationClientOption.LocationMode.Device_Sensors)
		{
			list.add(LocationManager.NETWORK_PROVIDER);
		}
		return list;
	}

	private BDLocation locate()
	{
		BDLocation fix = new BDLocation();
		fix.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		String setting = Settings.System.getString(context.getContentResolver(), "baidu_location");
		if (setting != null && setting.indexOf(',') > 0)
		{
			String[] parts = setting.split(",");
			fix.latitude = Double.parseDouble(parts[0].trim());
			fix.longitude = Double.parseDouble(parts[1].trim());
			fix.locType = BDLocation.TypeGpsLocation;
			return fix;
		}
		for (String provider : providers())
		{
			Location location = null;
			try
			{
				location = manager.getLastKnownLocation(provider);
			}
			catch (SecurityException | IllegalArgumentException e)
			{
				// treated as no fix from this provider
			}
			if (location != null)
			{
				fix.latitude = location.getLatitude();
				fix.longitude = location.getLongitude();
				fix.radius = location.getAccuracy();
				fix.speed = location.getSpeed() * 3.6f; // the SDK reports km/h
				fix.satelliteNumber = location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
				fix.locType = LocationManager.GPS_PROVIDER.equals(provider) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
				return fix;
			}
		}
		fix.locType = BDLocation.TypeCriteriaException;
		return fix;
	}
}
