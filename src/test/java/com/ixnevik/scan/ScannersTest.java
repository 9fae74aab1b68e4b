package com.ixnevik.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixnevik.industry.services.ScannerService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The scanner abstraction: broadcast scanners on this platform, the system scanner service on N2S handsets. */
@RunWith(RobolectricTestRunner.class)
public class ScannersTest
{
	@Test
	public void broadcastScannerStartsScansAndDeliversResults()
	{
		ReflectionHelpers.setStaticField(ScanUtils.class, "sInstance", null);
		ScanUtils scan = ScanUtils.getInstance(RuntimeEnvironment.getApplication());
		List<String> got = new ArrayList<>();
		scan.addListener((u, bytes) -> got.add(new String(bytes)));
		scan.setEnable(true);
		scan.startScan();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("android.intent.action.START_SCAN", sent.get(sent.size() - 1).getAction());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.GET_SCANDATA")
				.putExtra("android.intent.extra.SCAN_DATA", "EA123456789CN".getBytes()));
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("EA123456789CN"), got);
		scan.setEnable(false);
	}

	@Test
	public void n2sManagerPassesServiceResults()
	{
		ScannerService service = new ScannerService(RuntimeEnvironment.getApplication());
		N2sScanManager n2s = new N2sScanManager(null);
		List<String> got = new ArrayList<>();
		n2s.addListener((u, bytes) -> got.add(new String(bytes)));
		service.onScan("1234567890123".getBytes());
		assertEquals(List.of("1234567890123"), got);
	}
}
