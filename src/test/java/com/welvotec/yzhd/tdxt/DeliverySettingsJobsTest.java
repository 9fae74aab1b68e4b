package com.welvotec.yzhd.tdxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.TdpblsbDb;
import com.welvotec.yzsgwd.R;

import java.util.List;

import org.junit.Test;

/** 普邮设置 (PtsetActivity) and 自取网点信息采集 (ZqwdcjActivity): screens the host starts by explicit intent. */
public class DeliverySettingsJobsTest extends DeliveryTestBase
{
	@Test
	public void settingsSwitchModeAndUpdateSchedule()
	{
		loginDelivery();
		PtsetActivity s = open(PtsetActivity.class, null);
		assertEquals("True", Constant.mPubProperty.getSystem("PtOff-3G"));
		s.findViewById(R.id.ptset_none).performClick();
		assertTrue(toastText().contains("开启自动同步模式。"));
		assertEquals(List.of("False", "True"), List.of(Constant.mPubProperty.getSystem("PtOff-3G"), Constant.mPubProperty.getSystem("PtOff-None")));
		s.findViewById(R.id.ptset_gxpbxx).performClick();
		button(DialogInterface.BUTTON_NEGATIVE);
		waitForWork();
		assertTrue(dialogText().contains("排班信息更新成功！"));
		assertEquals(2, TdpblsbDb.SelectTddhByTdbc("1").size());
	}

	@Test
	public void pickupOutletPlaceCaptured()
	{
		loginDelivery();
		gpsFix();
		ZqwdcjActivity z = open(ZqwdcjActivity.class, null);
		waitForWork();
		assertTrue(rows(z.findViewById(R.id.wdcj_listview)).contains("经十路自提点"));
		clickRow(z.findViewById(R.id.wdcj_listview), 0);
		Intent started = shadowOf(z).peekNextStartedActivity();
		ZqwdcjxqActivity x = openNext(z, ZqwdcjxqActivity.class);
		waitForWork();
		assertEquals("117.120000", texts(x.findViewById(R.id.edit_zqwdxq_gpsjd)).trim());
		x.findViewById(R.id.btn_xcls_tjxx).performClick();
		waitForWork();
		assertTrue(x.isFinishing());
		shadowOf(z).receiveResult(started, shadowOf(x).getResultCode(), shadowOf(x).getResultIntent());
		assertTrue(rows(z.findViewById(R.id.wdcj_listview)).contains("经纬度信息:117.1200,36.6500"));
		assertEquals(List.of("ZQ0001", "117.120000", "36.650000"), lastRequest("610207"));
		assertEquals("117.120000", server.rows("zqwd").get(0).get("V_GPSJD"));
	}

	/** The screen opened before the fix: one that arrives later is not sent until the user reads it in. */
	@Test
	public void pickupOutletNotSentBeforeItsFixIsRead()
	{
		loginDelivery();
		ZqwdcjActivity z = open(ZqwdcjActivity.class, null);
		waitForWork();
		clickRow(z.findViewById(R.id.wdcj_listview), 0);
		ZqwdcjxqActivity x = openNext(z, ZqwdcjxqActivity.class);
		waitForWork();
		assertTrue(dialogText().contains("GPS未定位，请重试..."));
		gpsFix();
		int sent = server.requests("610207").size();
		x.findViewById(R.id.btn_xcls_tjxx).performClick();
		waitForWork();
		assertTrue(dialogText().contains("GPS未定位，请重新获得定位信息..."));
		assertEquals(sent, server.requests("610207").size());
	}
}
