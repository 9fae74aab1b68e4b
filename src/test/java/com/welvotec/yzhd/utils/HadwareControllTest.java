package com.welvotec.yzhd.utils;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.barcodecontroll.BarcodeControll;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The serial barcode engine's wrapper. The engine is the handset's native library "barcode", which this host has
 * not: the test lets BarcodeControll load without it (its native calls then do nothing) and plays the engine's
 * callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HadwareControllTest.NoEngine.class, instrumentedPackages = "com.android.barcodecontroll")
public class HadwareControllTest
{
	@Implements(value = BarcodeControll.class, isInAndroidSdk = false)
	public static class NoEngine
	{
		@Implementation
		protected static void __staticInitializer__()
		{
		}
	}

	@Test
	public void scansAreHandedOnOnlyWhileScanning() throws Exception
	{
		List<Message> got = new ArrayList<>();
		HadwareControll.m_handler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				got.add(Message.obtain(msg));
			}
		};
		HadwareControll h = new HadwareControll();
		BarcodeControll engine = ReflectionHelpers.getField(h, "barcodeControll");
		h.Open();
		engine.ScanResults("EA0".getBytes("GBK"));
		h.scan_start();
		engine.ScanResults("邮件EA1".getBytes("GBK"));
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(HadwareControll.BARCODE_READ, got.get(0).what);
		assertEquals("邮件EA1", got.get(0).obj);
		assertEquals(2, got.size());
		HadwareControll.m_handler = null;
	}
}
