package com.welvotec.yzhd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DictionDb;
import com.welvotec.yzhd.bean.JkpzbDb;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The base-data chain the login runs (MainUpdate): reply heads (610035/610036) first, then the base data. */
public class MainUpdateJobsTest extends AppTestBase
{
	@Test
	public void loginDownloadsHeadsThenBaseData()
	{
		int pages = server.requests("610036").size();
		login("test", "Test@1234567");
		assertTrue(server.requests("610036").size() > pages);
		// a head only the server holds, stored under the reply prefix
		assertEquals("V_FHM", JkpzbDb.getHead("600178", false));
		assertEquals(StaticFuncs.getDateTime("yyyyMMdd"), DictionDb.getValue("Diction"));
		assertEquals("20", DictionDb.getValue("YJZL"));
		assertTrue(server.requests("610111").size() > 0);
	}

	@Test
	public void failedHeadDownloadStopsTheChain()
	{
		LoginByPhoneActivity a = open(LoginByPhoneActivity.class, null);
		Constant.mUipsysClient.setAddress(server.host(), "1");
		AtomicReference<Boolean> done = new AtomicReference<>();
		int ffgx = server.requests("610025").size();
		new MainUpdate(a, (result, error) -> done.set(result)).showUpdateDialog();
		waitFor(() -> done.get() != null);
		assertFalse(done.get());
		assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("更新失败"));
		assertEquals(ffgx, server.requests("610025").size());
	}
}
