package com.welvotec.yzhd.tdxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.PtyjjsDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.login.PtnqActivity;
import com.welvotec.yzhd.login.YjtdActivity;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.List;

import org.junit.Test;

/** The 普投内勤 tab (PtnqActivity) of the delivery shell and its tiles. */
public class PtnqJobsTest extends DeliveryTestBase
{
	/** The 普投内勤 tab of YjtdActivity, shown for function 6 and V_YGQX 1, shift and section chosen. */
	private static PtnqActivity ptnq()
	{
		loginDelivery();
		YjtdActivity y = open(YjtdActivity.class, null);
		shift(y);
		y.getTabHost().setCurrentTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		return (PtnqActivity) y.getLocalActivityManager().getActivity("ptnq");
	}

	/** 1.待接收邮件下载: the download fetches every page (600044) from the screen's worker. */
	@Test
	public void pendingMailDownloadStoresList()
	{
		PtnqActivity n = ptnq();
		assertTrue(tiles(n).startsWith("1.待接收邮件下载\n2.邮件勾挑上传\n3.投递质量检查情况登记\n4.内勤邮件接收处理情况"));
		DjsyjxzActivity d = tile(n, "1.");
		waitForWork();
		List<Thread> senders = senders("600044", () ->
		{
			d.findViewById(R.id.djsyjxz_xz).performClick();
			waitForWork();
		});
		assertEquals(2, senders.size());
		assertFalse(senders.contains(Looper.getMainLooper().getThread()));
		assertTrue(toastText().contains("清单下载成功。"));
		assertEquals(7, Constant.mGtffaDb.findAllByWhere(PtyjjsDb.class, "V_TDJH = '37010003'").size());
	}

	/** 6.外勤投递清单下载: the list of the section set in 内勤段号设置, not the session's. */
	@Test
	public void fieldListDownloadStoresSectionSet()
	{
		PtqdxzActivity q = tile(ptnq(), "6.");
		((ImgDelEdit) latestDialog().findViewById(R.id.tdset_dialog_tddh)).setText("03");
		button(DialogInterface.BUTTON_POSITIVE);
		waitForWork();
		q.findViewById(R.id.ptqdxz_xz).performClick();
		waitForWork();
		assertTrue(dialogText(), dialogText().contains("清单信息下载成功。"));
		assertEquals(3, Constant.mGtffaDb.findAllByWhere(PtyjxqDb.class, "V_TDDH = '03' AND V_YJHM LIKE '1200000001%'").size());
	}

	/** 6.外勤投递清单下载 for section 03 → its first kind's 清单明细下载, its first page shown. */
	private static PtmxxzActivity fieldListDetail()
	{
		PtqdxzActivity q = tile(ptnq(), "6.");
		((ImgDelEdit) latestDialog().findViewById(R.id.tdset_dialog_tddh)).setText("03");
		button(DialogInterface.BUTTON_POSITIVE);
		waitForWork();
		clickRow(q.findViewById(R.id.ptqdxz_listview), 0);
		PtmxxzActivity m = openNext(q, PtmxxzActivity.class);
		waitForWork();
		return m;
	}

	/** 6. → a kind's 清单明细下载: 更多 asks for the next page (600155) from the screen's worker behind the progress dialog, and as there is none turns off. */
	@Test
	public void fieldListDetailNextPageFetchedOffTheMainThread()
	{
		PtmxxzActivity m = fieldListDetail();
		List<Thread> senders = senders("600155", () ->
		{
			m.findViewById(R.id.ptqdmxxz_gd).performClick();
			assertTrue(latestDialog() instanceof ProgressDialog && latestDialog().isShowing());
			waitForWork();
		});
		assertEquals(1, senders.size());
		assertFalse(senders.contains(Looper.getMainLooper().getThread()));
		assertFalse(m.findViewById(R.id.ptqdmxxz_gd).isEnabled());
	}

	/** 6. → a kind's 清单明细下载, downloaded twice: the second asks to overwrite and the section's mails stay stored once. */
	@Test
	public void fieldListDetailDownloadedAgainOverwrites()
	{
		PtmxxzActivity m = fieldListDetail();
		m.findViewById(R.id.ptmxxz_xz).performClick();
		waitForWork();
		m.findViewById(R.id.ptmxxz_xz).performClick();
		assertTrue(dialogText(), dialogText().contains("该天邮件清单已经下载,是否覆盖更新？"));
		button(DialogInterface.BUTTON_POSITIVE);
		waitForWork();
		assertTrue(dialogText(), dialogText().contains("清单信息下载成功。"));
		assertEquals(3, Constant.mGtffaDb.findAllByWhere(PtyjxqDb.class, "V_TDDH = '03'").size());
	}

	/** 6. → a kind's 清单明细下载 with the network lost at the list's second page (600155): the download reports it, not 清单信息下载成功。. */
	@Test
	public void fieldListDetailLosingNetworkAtLaterPageReportsIt()
	{
		PtmxxzActivity m = fieldListDetail();
		networkLostAt("600155", "#|50#|2", () ->
		{
			m.findViewById(R.id.ptmxxz_xz).performClick();
			waitForWork();
		});
		assertTrue(dialogText(), dialogText().contains("当前网络连接状态不正常"));
	}

	@Test
	public void pickedMailsUploadAndShowCounts()
	{
		NqyjgtscActivity g = tile(ptnq(), "2.");
		waitForWork();
		scan("1200000000202");
		scan("1200000000101");
		assertEquals("已勾核数：2", texts(g.findViewById(R.id.nqyjsc_xj)).trim());
		XxckActivity x = uploadChecked(g);
		assertTrue(rows(x.findViewById(R.id.cxxx_listview)).contains("正常接收2件"));
		assertEquals(List.of("#*2", "37010003", "1200000000202", today(), "1", "PT0001", "1", "", ""), lastRequest("600171").subList(0, 9));
	}

	/** A mail outside the download (not 13 long) is added once the screen's worker has asked whether it is received and its amount (600101). */
	@Test
	public void pickedMailOutsideDownloadIsCheckedOffTheMainThread()
	{
		NqyjgtscActivity g = tile(ptnq(), "2.");
		waitForWork();
		List<Thread> senders = senders("600101", () ->
		{
			scan("120000001001");
			waitForWork();
		});
		assertEquals(1, senders.size());
		assertFalse(senders.contains(Looper.getMainLooper().getThread()));
		assertEquals("已勾核数：1", texts(g.findViewById(R.id.nqyjsc_xj)).trim());
	}

	/** 21 mails go up as a chunk of 20 and one of 1. */
	@Test
	public void pickedMailsUploadEveryChunk()
	{
		NqyjgtscActivity g = tile(ptnq(), "2.");
		waitForWork();
		for (int i = 1; i <= 21; i++)
			scan(String.format("13000000%05d", i));
		uploadChecked(g);
		assertEquals(21, server.requests("600171").stream().flatMap(List::stream).filter(f -> f.startsWith("1300000")).count());
	}

	@Test
	public void receiptStatusListsOfficeMails()
	{
		NqyjjscxActivity q = tile(ptnq(), "4.");
		waitForWork();
		assertTrue(rows(q.findViewById(R.id.nqyjjscx_listview)).contains("处理状态：撤单改址 邮件号码：1200000000909"));
	}

	/** 4. with more receipts than a page (21 mails received at 2.): 更多 waits behind the progress dialog, as the first page does, then adds the next page. */
	@Test
	public void receiptStatusLoadsNextPageBehindProgress()
	{
		PtnqActivity n = ptnq();
		NqyjgtscActivity g = tile(n, "2.");
		waitForWork();
		for (int i = 1; i <= 21; i++)
			scan(String.format("13000000%05d", i));
		uploadChecked(g);
		NqyjjscxActivity q = tile(n, "4.");
		waitForWork();
		ListView list = q.findViewById(R.id.nqyjjscx_listview);
		assertEquals(20, list.getAdapter().getCount());
		q.findViewById(R.id.loadMoreButton).performClick();
		assertTrue(latestDialog() instanceof ProgressDialog && latestDialog().isShowing());
		waitForWork();
		assertTrue(list.getAdapter().getCount() > 20);
		assertEquals("2", lastRequest("600046").get(5));
	}

	@Test
	public void registeredMailCheckSendsOutcomeAndPlace()
	{
		PtgdjcActivity c = tile(ptnq(), "3.");
		GjyjActivity g = tile(c, "给据邮件跟段检查");
		Settings.System.putString(g.getContentResolver(), "baidu_location", "36.65,117.12");
		((RightEditView) g.findViewById(R.id.gjyj_yjhm)).setText("1200000000101");
		rightClick(g.findViewById(R.id.gjyj_yjhm));
		waitForWork();
		assertEquals("赵收件", texts(g.findViewById(R.id.gjyj_khxm)).trim());
		clickItem(g.findViewById(R.id.gjyj_grid), 1);
		waitFor(() -> !server.requests("600026").isEmpty());
		waitForWork();
		assertTrue(toastText().contains("邮件反馈成功。"));
		List<String> r = lastRequest("600026");
		assertEquals(List.of("GJ0001", "37010003", "1200000000101", "济南市经十路1号", "赵收件", "北京", "2", "PT0001"), r.subList(0, 8));
		assertEquals("3", r.get(13));
	}
}
