package com.welvotec.yzhd.tdxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Spinner;
import android.widget.ListView;

import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.login.PytdActivity;
import com.welvotec.yzhd.login.YjtdActivity;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The tiles of the 普邮投递 menu (PytdActivity), shift and section chosen. */
public class PytdTilesJobsTest extends DeliveryTestBase
{
	@Test
	public void trainHandoverScansMailAndUploads()
	{
		PttcjjActivity t = tile(deliveryMenu(), "1.");
		waitFor(() -> !server.requests("600191").isEmpty());
		waitForWork();
		scan("370100030000000000000000000001");
		waitForWork();
		Intent started = shadowOf(t).peekNextStartedActivity();
		TctmActivity c = openNext(t, TctmActivity.class);
		waitForWork();
		c.findViewById(R.id.tctm_all).performClick();
		c.findViewById(R.id.tctm_ok).performClick();
		shadowOf(t).receiveResult(started, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		// the bag, its mail and a loose mail; then the loose mail again, now received before
		for (String counts : List.of("1.总包1袋\r\n2.散件2件（散件外走邮件）.共处理邮件2件,其中：\r\n(1)成功接收邮件2件",
				"1.总包0袋\r\n2.散件1件（散件外走邮件）.共处理邮件1件,其中：\r\n(1)系统已接收邮件1件\r\n"))
		{
			scan("1200000000101");
			waitForWork();
			t.findViewById(R.id.tcjj_sc).performClick();
			((ImgDelEdit) latestDialog().findViewById(R.id.tdset_dialog_tddh)).setText("01");
			button(DialogInterface.BUTTON_POSITIVE);
			waitForWork();
			assertTrue(dialogText(), dialogText().contains(counts));
		}
		List<List<String>> sent = server.requests("600173");
		List<String> r = sent.get(sent.size() - 2);
		assertEquals(List.of("#*3", "TC0002", "PT0001", today(), "1", "37010003"), r.subList(0, 6));
		assertEquals(List.of("TC0003", "TC0001", "1#*"), List.of(r.get(8), r.get(15), r.get(21)));
		// the 撤单改址 list downloaded on opening (600183) marks the stand-in's yjlx mail 改址
		scan("1200000000909");
		assertTrue(dialogText(), dialogText().contains("该邮件为改址邮件。"));
	}

	@Test
	public void incomingReceiptScansUploadsAndCounts()
	{
		PtjkjsActivity j = tile(deliveryMenu(), "2.");
		waitForWork();
		scan("1200000000101");
		waitForWork();
		scan("1200000000202");
		waitForWork();
		assertEquals("已勾核数：2", texts(j.findViewById(R.id.nqyjsc_xj)).trim());
		XxckActivity x = uploadChecked(j);
		assertTrue(rows(x.findViewById(R.id.cxxx_listview)).contains("正常接收2件"));
		assertEquals(List.of("#*2", "37010003", "1200000000101", today(), "1", "PT0001", "1", "", "0"), lastRequest("600171").subList(0, 9));
	}

	@Test
	public void pickForSectionScansAndUploads()
	{
		PtyjghActivity g = tile(deliveryMenu(), "3.");
		ListView tasks = g.findViewById(R.id.ghrw_listview);
		assertTrue(rows(tasks).contains("勾挑频次：1"));
		tasks.getAdapter().getView(0, null, tasks).performClick();
		GhxqscActivity x = openNext(g, GhxqscActivity.class);
		scan("1200000000101");
		scan("1200000000202");
		assertEquals("已勾核：2", texts(x.findViewById(R.id.ghsc_xj)).trim());
		x.findViewById(R.id.ghsc_sc).performClick();
		((ImgDelEdit) latestDialog().findViewById(R.id.tdset_dialog_tddh)).setText("01");
		button(DialogInterface.BUTTON_POSITIVE);
		waitForWork();
		assertTrue(dialogText().contains("邮件信息上传成功。"));
		assertEquals(List.of("#*2", "1200000000101", "37010003", "1", "0", today(), "1", "PT0001"), lastRequest("600190").subList(0, 8));
		for (String n : List.of("1200000000101#0", "1200000000202#1"))
			assertTrue(n, server.rows("ghxd").stream().anyMatch(r -> n.equals(r.get("V_YJHM") + "#" + r.get("N_XH"))));
	}

	@Test
	public void pickForSectionAddsFrequencyOnChosenDate()
	{
		PtyjghActivity g = tile(deliveryMenu(), "3.");
		pickDate(g.findViewById(R.id.edit_cxrq), 2020, 1, 1);
		g.findViewById(R.id.ghrw_xz).performClick();
		ListView tasks = g.findViewById(R.id.ghrw_listview);
		assertTrue(rows(tasks), rows(tasks).contains("勾挑频次：1") && rows(tasks).contains("勾挑频次：2"));
	}

	/** The load on entry, the reload after 设置 and the list query fetch every page (600094) from the screen's worker. */
	@Test
	public void bulkMailListSetsAddressOfScannedMail()
	{
		List<Thread> senders = senders("600094", () ->
		{
			DzyjszActivity d = tile(deliveryMenu(), "4.");
			waitForWork();
			((RightEditView) d.findViewById(R.id.edit_qdh)).setText("QD009");
			((RightEditView) d.findViewById(R.id.edit_dzdzxx)).setText("历下区泉城路1号");
			scan("1200000000606");
			scan("1200000000505");
			d.findViewById(R.id.dzyjsz_tj).performClick();
			waitForWork();
			assertTrue(dialogText().contains("设置成功。"));
			assertEquals(List.of("#*2", "DZ0002", "历下区泉城路1号", "QD009", "0", "DZ0001", "历下区泉城路1号", "QD009", "0#*"), lastRequest("600095"));
			((RightEditView) d.findViewById(R.id.edit_dzdzxx)).setText("");
			rightClick(d.findViewById(R.id.edit_qdh));
			waitForWork();
			String list = rows(d.findViewById(R.id.dzyjsz_listview));
			assertTrue(list, list.contains("1200000000505") && list.contains("1200000000606"));
			assertEquals("历下区泉城路1号", ((RightEditView) d.findViewById(R.id.edit_dzdzxx)).getText());
		});
		assertEquals(6, senders.size());
		assertFalse(senders.contains(Looper.getMainLooper().getThread()));
	}

	@Test
	public void bulkMailListQueriedBeforeAnyScan()
	{
		DzyjszActivity d = tile(deliveryMenu(), "4.");
		waitForWork();
		// the list of mail 1200000000505 (QD001, or the one bulkMailListSetsAddressOfScannedMail set)
		String list = server.rows("dzyj").stream().filter(r -> "DZ0001".equals(r.get("V_ROWID"))).findFirst().get().get("V_QDH");
		((RightEditView) d.findViewById(R.id.edit_qdh)).setText(list);
		rightClick(d.findViewById(R.id.edit_qdh));
		waitForWork();
		assertTrue(rows(d.findViewById(R.id.dzyjsz_listview)).contains("1200000000505"));
	}

	@Test
	public void listDownloadStoresSectionMails()
	{
		PtqdxzActivity q = tile(deliveryMenu(), "5.");
		waitForWork();
		assertTrue(rows(q.findViewById(R.id.ptqdxz_listview)).contains("普通包裹"));
		q.findViewById(R.id.ptqdxz_xz).performClick();
		waitForWork();
		assertTrue(dialogText().contains("清单信息下载成功。"));
		assertEquals(3, Constant.mGtffaDb.findAllByWhere(PtyjxqDb.class, "V_TDJH = '37010003'").size());
		q.findViewById(R.id.ptqdxz_xz).performClick();
		assertTrue(dialogText(), dialogText().contains("该天邮件清单已经下载,是否覆盖更新？"));
		button(DialogInterface.BUTTON_NEGATIVE); // 确认
		waitForWork();
		assertEquals(3, Constant.mGtffaDb.findAllByWhere(PtyjxqDb.class, "V_TDJH = '37010003'").size());
		assertEquals(3, Constant.mGtffaDb.findAllByWhere(DbsyDb.class, "V_TITLE = '待投递邮件'").size());
		pickDate(q.findViewById(R.id.edit_cxrq), 2020, 1, 1);
		waitForWork();
		assertTrue(dialogText(), dialogText().contains("无数据"));
	}

	/** 5.投递清单下载 with the network lost at the list's second page (600155): the download reports it, not 清单信息下载成功。. */
	@Test
	public void listDownloadLosingNetworkAtLaterPageReportsIt()
	{
		PtqdxzActivity q = tile(deliveryMenu(), "5.");
		waitForWork();
		networkLostAt("600155", "#|50#|2", () ->
		{
			q.findViewById(R.id.ptqdxz_xz).performClick();
			waitForWork();
		});
		assertTrue(dialogText(), dialogText().contains("当前网络连接状态不正常"));
	}

	/** 5.投递清单下载 on the shell's 普邮投递 tab right after the login, before the session timer's first tick. */
	@Test
	public void listDownloadBeforeFirstTimerTickStoresToDo()
	{
		loginDelivery();
		stopTimerTicks();
		YjtdActivity y = open(YjtdActivity.class, null);
		shift(y);
		PtqdxzActivity q = tile(y.getLocalActivityManager().getActivity("pytd"), "5.");
		waitForWork();
		q.findViewById(R.id.ptqdxz_xz).performClick();
		waitForWork();
		assertEquals(3, Constant.mGtffaDb.findAllByWhere(DbsyDb.class, "V_TITLE = '待投递邮件'").size());
	}

	/** 5.投递清单下载 of the menu: the day's list of the section into PDA_T_PTYJXQB. */
	private static void downloadList(PytdActivity p)
	{
		PtqdxzActivity q = tile(p, "5.");
		waitForWork();
		q.findViewById(R.id.ptqdxz_xz).performClick();
		waitForWork();
		q.finish();
	}

	@Test
	public void appointmentCallReportsItsLength()
	{
		PytdActivity p = deliveryMenu();
		downloadList(p);
		PtdhyyActivity d = tile(p, "6.");
		scan("1200000000404");
		waitForWork();
		assertEquals("孙收件", texts(d.findViewById(R.id.dhyy_khxm)).trim());
		assertTrue(dialogText().contains("该邮件为代收货款邮件\r\n应收货款：35.00"));
		d.findViewById(R.id.dhyy_lxdh).performClick();
		assertEquals(Intent.ACTION_CALL, shadowOf(d).getNextStartedActivity().getAction());
		ShadowTelephonyManager phone = shadowOf(d.getSystemService(TelephonyManager.class));
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "13800000014");
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "13800000014");
		waitFor(() -> !server.requests("600196").isEmpty());
		assertEquals(List.of("37010003", "1200000000404", "PT0001"), lastRequest("600196").subList(0, 3));
		// a later call on the device, not dialed here, is not reported for this mail
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "13900000000");
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "13900000000");
		long quiet = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > quiet);
		assertEquals(1, server.requests("600196").size());
	}

	@Test
	public void feedbackSelfSignedUploads()
	{
		PytdActivity p = deliveryMenu();
		downloadList(p);
		PtyjfkActivity f = tile(p, "7.");
		scan("1200000000101");
		waitForWork();
		assertEquals("赵收件", texts(f.findViewById(R.id.yjfk_khxm)).trim());
		clickItem(f.findViewById(R.id.yjfk_grid), 1);
		waitForWork();
		assertTrue(toastText().contains("邮件反馈成功！"));
		List<String> r = lastRequest("600178");
		assertEquals(List.of("", "", "1200000000101", "37010003", "1", "妥投"), r.subList(0, 6));
		assertEquals(List.of("1", "", "赵收件"), r.subList(8, 11));
	}

	/** 7.邮件反馈 after a list download, the mail scanned. */
	private static PtyjfkActivity scanned(String mail)
	{
		PytdActivity p = deliveryMenu();
		downloadList(p);
		PtyjfkActivity f = tile(p, "7.");
		scan(mail);
		waitForWork();
		return f;
	}

	/** 7.邮件反馈 of mail 1200000000101 after a list download, through to its 其他 outcomes. */
	private static ListView otherOutcomes()
	{
		PtyjfkActivity f = scanned("1200000000101");
		clickItem(f.findViewById(R.id.yjfk_grid), 7);
		return openNext(f, PtyjfkqtActivity.class).findViewById(android.R.id.list);
	}

	@Test
	public void feedbackOtherOutcomeSendsReason()
	{
		ListView list = otherOutcomes();
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		Spinner reason = latestDialog().findViewById(R.id.qtxbzt_wttyy);
		reason.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		button(DialogInterface.BUTTON_POSITIVE);
		waitForWork();
		List<String> r = lastRequest("600178");
		assertEquals(List.of("1200000000101", "37010003", "4", "存局"), r.subList(2, 6));
		assertEquals("12", r.get(13));
	}

	@Test
	public void feedbackAfterCancelledTransferSendsNoTransferReason()
	{
		ListView list = otherOutcomes();
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		button(DialogInterface.BUTTON_NEGATIVE);
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		shadowOf(Looper.getMainLooper()).idle();
		button(DialogInterface.BUTTON_POSITIVE);
		waitForWork();
		List<String> r = lastRequest("600178");
		assertEquals(List.of("4", "存局"), r.subList(4, 6));
		assertEquals("", r.get(12));
	}

	/**
	 * 7.邮件反馈 after a list download: 1200000000404 delivered to the recipient (本人签收), its 35.00 collected,
	 * then 1200000000101 fed back with this grid item, its dialog confirmed: the feedback request sent.
	 */
	private static List<String> afterCodDelivery(int item)
	{
		PtyjfkActivity f = scanned("1200000000404");
		clickItem(f.findViewById(R.id.yjfk_grid), 1);
		button(DialogInterface.BUTTON_POSITIVE);
		waitForWork();
		assertEquals("35.00", lastRequest("600178").get(20));
		scan("1200000000101");
		waitForWork();
		clickItem(f.findViewById(R.id.yjfk_grid), item);
		clickDialog("确认");
		waitForWork();
		return lastRequest("600178");
	}

	@Test
	public void pickupTransferAfterCodDeliverySendsNoCollectedAmounts()
	{
		List<String> r = afterCodDelivery(5);
		assertEquals(List.of("1200000000101", "7"), List.of(r.get(2), r.get(8)));
		assertEquals(List.of("", ""), r.subList(20, 22));
	}

	@Test
	public void redeliveryAfterCodDeliverySendsNoSigningOrAmounts()
	{
		List<String> r = afterCodDelivery(6);
		assertEquals(List.of("1200000000101", "6", ""), List.of(r.get(2), r.get(4), r.get(8)));
		assertEquals(List.of("", ""), r.subList(20, 22));
	}

	/**
	 * 7.邮件反馈 in province 37: a scanned mailbox barcode (XBX) sends its customer, or the one picked of its
	 * customers, the delivery notice (610137) from the screen's worker, as a device, which refuses network calls on
	 * its main thread, needs.
	 */
	@Test
	public void mailboxBarcodeNotifiesItsCustomer()
	{
		tile(deliveryMenu(), "7.");
		List<Thread> senders = senders("610137", () ->
		{
			scan("XBX0000000001");
			waitForWork();
			assertTrue(toastText().contains("已向客户发送投递信息。"));
			assertEquals(List.of("XBX0000000001", "KH1002"), lastRequest("610137"));
			scan("XBX0000000002");
			waitForWork();
			clickRow(latestDialog().findViewById(R.id.yjmhcx_listView), 1);
			waitForWork();
		});
		assertEquals(List.of("XBX0000000002", "KH1004"), lastRequest("610137"));
		assertEquals(2, senders.size());
		assertFalse(senders.contains(Looper.getMainLooper().getThread()));
	}

	@Test
	public void receiptRegistrationSendsKindAndNumber()
	{
		PthzclActivity h = tile(deliveryMenu(), "8.");
		((RightEditView) h.findViewById(R.id.edit_yjhm)).setText("1200000000202");
		((RightEditView) h.findViewById(R.id.edit_hzhm)).setText("HZ0001");
		((Spinner) h.findViewById(R.id.hzcl_hzzl)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		h.findViewById(R.id.hzdj_hzys).performClick();
		waitForWork();
		assertTrue(toastText().contains("回执处理成功！"));
		assertEquals(List.of("37010003", "1200000000202", "2", "1", "HZ0001", today(), "1", "PT0001"), lastRequest("600049"));
	}
}
