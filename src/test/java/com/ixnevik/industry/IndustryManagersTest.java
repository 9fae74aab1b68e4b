package com.ixnevik.industry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnevik.industry.services.ScannerService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The handset managers over the system services (the firmware's service bases are stand-ins). */
@RunWith(RobolectricTestRunner.class)
public class IndustryManagersTest
{
	@Test
	public void scannerManagerDeliversResultsAndHonoursDisable() throws Exception
	{
		ScannerService service = new ScannerService(RuntimeEnvironment.getApplication());
		List<byte[]> got = new ArrayList<>();
		ScannerManager.IScannerStatusListener l = new ScannerManager.IScannerStatusListener()
		{
			@Override
			public void onScannerStatusChanage(int status)
			{
			}

			@Override
			public void onScannerResultChanage(byte[] results)
			{
				got.add(results);
			}
		};
		ScannerManager m = ScannerManager.getInstance();
		m.addScannerStatusListener(l);
		m.addScannerStatusListener(l);
		service.onScan("EA123456789CN".getBytes());
		assertEquals(1, got.size());
		assertArrayEquals("EA123456789CN".getBytes(), got.get(0));
		// disabled: no scan reaches the (absent) native engine
		m.scannerEnable(false);
		m.singleScan();
		m.continuousScan();
		m.removeScannerStatusListener(l);
		service.onScan("X".getBytes());
		assertEquals(1, got.size());
	}

	@Test
	public void whiteListManagerKeepsListsAndSwitches() throws Exception
	{
		WhiteListManager w = new WhiteListManager();
		w.addPhoneWhiteList("10086");
		w.addPhoneWhiteList("95598");
		w.modifyPhoneWhiteList("10086", "11183");
		w.removePhoneWhiteList("95598");
		assertEquals("11183", w.getPhoneWhiteList());
		w.addNetWhiteList("127.0.0.1");
		assertTrue(w.getNetWhiteList().contains("127.0.0.1"));
		w.setInstallAppEnable(true);
		assertTrue(w.getInstallAppEnable());
		w.setKeyMap(188, "com.welvotec.yzsgwd");
		assertEquals("com.welvotec.yzsgwd", w.getKeyMap(188));
	}
}
