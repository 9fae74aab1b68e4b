package com.welvotec.yzhd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Spinner;

import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.TdpblsbDb;
import com.welvotec.yzhd.bean.ZtyyDb;
import com.welvotec.yzhd.tdxt.DeliveryTestBase;
import com.welvotec.yzhd.tdxt.PtqdxzActivity;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzsgwd.R;

import java.util.List;

import org.junit.Test;

/** The delivery shell (YjtdActivity, YjtdMidActivity) and the 普邮投递 menu. */
public class DeliveryShellJobsTest extends DeliveryTestBase
{
	/** PytdActivity after 1.邮件投递 on YjtdMidActivity: reason dictionary and schedule downloaded, no shift chosen. */
	private static PytdActivity delivery()
	{
		return pytdMenu("tdry", "Tdry@1234567");
	}

	@Test
	public void shellTabsAskShiftAndSection()
	{
		loginDelivery();
		YjtdActivity a = open(YjtdActivity.class, null);
		assertEquals(2, a.getTabHost().getTabWidget().getTabCount());
		assertTrue(dialogText().contains("普邮投递设置"));
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(toastText().contains("投递班次或投递段号不能为空。"));
		((ImgDelEdit) latestDialog().findViewById(R.id.tdset_dialog_tdbc)).setText("1");
		((ImgDelEdit) latestDialog().findViewById(R.id.tdset_dialog_tddh)).setText("02");
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(toastText().contains("设置成功。"));
		assertEquals("02", Constant.mPubProperty.getTdxt("V_TDDH"));
	}

	@Test
	public void midMenuDownloadsDictionaryAndScheduleThenOpensDelivery()
	{
		loginDelivery();
		YjtdMidActivity mid = open(YjtdMidActivity.class, null);
		assertEquals("1.邮件投递\n", tiles(mid));
		clickItem(mid.findViewById(R.id.gridview), 0);
		waitForWork();
		openNext(mid, PytdActivity.class);
		assertEquals(3, ZtyyDb.SelectByYylx("0", true, true).size());
		assertEquals(2, TdpblsbDb.SelectTddhByTdbc("1").size());
		assertEquals(List.of("0", "1", "20"), server.requests("600089").get(0));
		assertEquals(List.of("37010003", today(), "", "", "PT0001"), lastRequest("600090"));
	}

	/** A second 1.邮件投递 the same day keeps the downloaded dictionary and only reloads the schedule. */
	@Test
	public void midMenuSecondTapReloadsOnlySchedule()
	{
		loginDelivery();
		YjtdMidActivity mid = open(YjtdMidActivity.class, null);
		tap(mid, "1.邮件投递");
		waitForWork();
		int pages = server.requests("600089").size();
		tap(mid, "1.邮件投递");
		waitForWork();
		assertEquals(pages, server.requests("600089").size());
		assertEquals(2, server.requests("600090").size());
		assertEquals(List.of("37010003", today(), "", "", "PT0001"), lastRequest("600090"));
	}

	@Test
	public void nonNetworkedOfficeOpensItsMenu()
	{
		loginDelivery("fltd", "Fltd@1234567");
		YjtdMidActivity mid = open(YjtdMidActivity.class, null);
		assertEquals("3.非联网点\n", tiles(mid));
		clickItem(mid.findViewById(R.id.gridview), 0);
		waitForWork();
		FlwdActivity f = openNext(mid, FlwdActivity.class);
		assertEquals("1", Constant.mPubProperty.getTdxt("V_TDDH"));
		assertTrue(tiles(f).startsWith("1.邮件接收\n2.邮件归班登记\n3.邮件查询"));
	}

	@Test
	public void menuTileAsksScheduleThenOpens()
	{
		PytdActivity p = delivery();
		assertTrue(tile(p, "5.") == null);
		waitForWork();
		Spinner bc = latestDialog().findViewById(R.id.pbxz_dialog_xzbc);
		bc.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals("2", Constant.mPubProperty.getTdxt("C_TDBC"));
		assertEquals("03", Constant.mPubProperty.getTdxt("V_TDDH"));
		Intent i = shadowOf(p).getNextStartedActivity();
		assertEquals(PtqdxzActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra("MODE", 0));
	}

	@Test
	public void scheduleUpdateAndSwitchShift()
	{
		PytdActivity p = delivery();
		p.findViewById(R.id.head_right_btn).performClick();
		waitForWork();
		button(DialogInterface.BUTTON_NEGATIVE);
		waitForWork();
		assertTrue(dialogText().contains("排班信息更新成功！"));
		assertEquals(List.of("37010003", today(), "1", "01", "PT0001"), lastRequest("600090"));
	}

	@Test
	public void logoutAsksAndClearsSession()
	{
		PytdActivity p = delivery();
		p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialogText().contains("确认要注销吗？"));
		button(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(p.isFinishing());
		assertEquals("", Constant.mPubProperty.getTdxt("V_TDJH"));
	}

	/** Back as the device delivers it (down, then up) asks first: the menu stays open until 注销. */
	@Test
	public void backKeyAsksBeforeClosing()
	{
		PytdActivity p = delivery();
		p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialogText().contains("确认要注销吗？"));
		assertFalse(p.isFinishing());
	}

	/** The external apps: 同城投递 is not installed; 中邮速递易 needs the staff's phone, which the login's profile lacks. */
	@Test
	public void externalAppsNeedTheirAppAndAPhone()
	{
		PytdActivity p = delivery();
		tile(p, "0.");
		assertTrue(dialogText().contains("尚未安装同城投递APP。"));
		tile(p, "10.中邮速递易");
		assertTrue(dialogText().contains("投递工号未绑定手机号码"));
		assertNull(shadowOf(p).getNextStartedActivity());
	}
}
