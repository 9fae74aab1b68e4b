/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder (not served on Maven Central).
 * geocode() looks the address up with Android's Geocoder (context from SDKInitializer), off the main thread, and
 * hands the result to the listener on the main thread: NO_ERROR with the first place found, RESULT_NOT_FOUND
 * when there is none or no geocoder, NETWORK_ERROR when the lookup fails.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;

public class GeoCoder
{
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance()
	{
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener)
	{
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option)
	{
		final String name = option.city + option.address;
		if (SDKInitializer.getContext() == null || !Geocoder.isPresent())
		{
			deliver(null, SearchResult.ERRORNO.RESULT_NOT_FOUND);
			return true;
		}
		final Geocoder geocoder = new Geocoder(SDKInitializer.getContext());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			geocoder.getFromLocationName(name, 1, new Geocoder.GeocodeListener()
			{
				@Override
				public void onGeocode(List<Address> found)
				{
					deliver(found, SearchResult.ERRORNO.RESULT_NOT_FOUND);
				}

				@Override
				public void onError(String message)
				{
					deliver(null, SearchResult.ERRORNO.NETWORK_ERROR);
				}
			});
			return true;
		}
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					deliver(geocoder.getFromLocationName(name, 1), SearchResult.ERRORNO.RESULT_NOT_FOUND);
				}
				catch (IOException e)
				{
					deliver(null, SearchResult.ERRORNO.NETWORK_ERROR);
				}
			}
		}.start();
		return true;
	}

	/** Posts the first place found, or else the given error, to the listener. */
	private void deliver(List<Address> found, SearchResult.ERRORNO error)
	{
		final GeoCodeResult result = new GeoCodeResult();
		result.error = error;
		if (found != null && !found.isEmpty() && found.get(0).hasLatitude())
		{
			result.location = new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
			result.error = SearchResult.ERRORNO.NO_ERROR;
		}
		main.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (listener != null)
				{
					listener.onGetGeoCodeResult(result);
				}
			}
		});
	}
}
