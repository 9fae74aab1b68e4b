package com.welvotec.yzhd.yjls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.login.YjlsKbwdActivity;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** 营业自提 (BusinessPickUpStoreActivity and the seven screens of its menu). */
public class PickupStoreJobsTest extends AppTestBase
{
	private BusinessPickUpStoreActivity store;

	@Before
	public void openStore()
	{
		YjlsKbwdActivity tab = counterTab();
		signIn(tab);
		store = openMenu(tab, 12, BusinessPickUpStoreActivity.class);
	}

	/** Opens the store screen at menu position pos once its logistics companies (610528) are loaded. */
	private <T extends Activity> T screen(int pos, Class<T> cls)
	{
		T a = openMenu(store, pos, cls);
		Spinner sp = a.findViewById(R.id.sp_logistics);
		waitFor(() -> sp.getAdapter() != null);
		frame();
		return a;
	}

	/** Runs what the last action posted, then waits for the screen's request. */
	private static void work()
	{
		shadowOf(Looper.getMainLooper()).idle();
		waitForWork();
	}

	private static void frame()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static void type(Object root, int id, String text)
	{
		RightEditView v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((Dialog) root).findViewById(id);
		v.setText(text);
	}

	private static void click(Activity a, int id)
	{
		a.findViewById(id).performClick();
		work();
	}

	/** Clicks the view id in row pos of the screen's lv_mail. */
	private static void clickInRow(Activity a, int pos, int id)
	{
		ListView lv = a.findViewById(R.id.lv_mail);
		lv.getAdapter().getView(pos, null, lv).findViewById(id).performClick();
		frame();
	}

	private static String rows(Activity a)
	{
		ListView lv = a.findViewById(R.id.lv_mail);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			sb.append(texts(lv.getAdapter().getView(i, null, lv)));
		return sb.toString();
	}

	private static Map<String, String> parcel(String rowid)
	{
		return server.rows("ztyj").stream().filter(r -> rowid.equals(r.get("ROWID"))).findFirst().orElse(null);
	}

	private static List<String> last(String code)
	{
		List<List<String>> r = server.requests(code);
		return r.get(r.size() - 1);
	}

	/** On 邮件接收: searches the number; the entry dialog shows when the store does not hold it. */
	private static void search(RecvEMailActivity r, String number)
	{
		type(r, R.id.et_mail_number, number);
		click(r, R.id.btn_search);
		frame();
	}

	/** On 邮件接收: receives the number for the recipient name, phone 13900000009, with the company at that position. */
	private static void receive(RecvEMailActivity r, String number, String name, int company)
	{
		search(r, number);
		Dialog d = shownDialog();
		type(d, R.id.et_telephone_number, "13900000009");
		type(d, R.id.et_name, name);
		((Spinner) d.findViewById(R.id.sp_logistics)).setSelection(company);
		clickDialog("确认录入");
		work();
	}

	// ---- 邮件接收 ----

	@Test
	public void receiveAParcelThenTheStoreHoldsIt()
	{
		RecvEMailActivity r = screen(0, RecvEMailActivity.class);
		receive(r, "9800000000999", "王收件", 2);
		assertTrue(server.exchanges().stream().anyMatch(e -> e.code.equals("/ztyjjs/getYjxx") && e.request.contains("9800000000999")));
		assertTrue(toastText(), toastText().contains("录入成功"));
		assertTrue(rows(r), rows(r).contains("王收件") && rows(r).contains("测试快递"));
		Map<String, String> p = server.rows("ztyj").stream().filter(x -> "9800000000999".equals(x.get("V_YJHM"))).findFirst().get();
		assertEquals("13900000009", p.get("V_SJRSJ"));
		assertEquals("2", p.get("N_WLID"));
		search(r, "9800000000999");
		assertTrue(shownDialogText(), shownDialogText().contains("用户未取"));
	}

	@Test
	public void entryIsPrefilledFromPreAdviceOrMailLookup()
	{
		RecvEMailActivity r = screen(0, RecvEMailActivity.class);
		search(r, "9800000000404");
		assertEquals("韩预告", ((RightEditView) shownDialog().findViewById(R.id.et_name)).getText());
		clickDialog("取消");
		search(r, "1100000000101");
		Dialog d = shownDialog();
		assertEquals("钱收件", ((RightEditView) d.findViewById(R.id.et_name)).getText());
		assertEquals("13800000004", ((RightEditView) d.findViewById(R.id.et_telephone_number)).getText());
	}

	@Test
	public void entryRules()
	{
		RecvEMailActivity r = screen(0, RecvEMailActivity.class);
		click(r, R.id.btn_search);
		assertTrue(toastText(), toastText().contains("请输入邮件号码"));
		r.callbackScan("a|b|c");
		assertTrue(shownDialogText(), shownDialogText().contains("面对面下单二维码不正确，请重新扫描"));
		clickDialog("确定");
		r.callbackScan("0|9800000000888|2|3|4|5|6|7|8|9|10|11");
		assertEquals("9800000000888", ((RightEditView) r.findViewById(R.id.et_mail_number)).getText());
		click(r, R.id.btn_search);
		frame();
		int sent = server.requests("610520").size();
		clickDialog("确认录入");
		assertTrue(toastText(), toastText().contains("请选择物流公司"));
		Dialog d = shownDialog();
		((Spinner) d.findViewById(R.id.sp_logistics)).setSelection(1);
		type(d, R.id.et_telephone_number, "1390000");
		type(d, R.id.et_name, "王收件");
		clickDialog("确认录入");
		assertTrue(toastText(), toastText().contains("手机号格式错误"));
		assertEquals(sent, server.requests("610520").size());
	}

	@Test
	public void changeReturnAndUndoReceivedParcels()
	{
		RecvEMailActivity r = screen(0, RecvEMailActivity.class);
		receive(r, "9800000000777", "赵甲", 1);
		receive(r, "9800000000778", "钱乙", 1);
		String first = server.rows("ztyj").stream().filter(x -> "9800000000777".equals(x.get("V_YJHM"))).findFirst().get().get("ROWID");
		clickInRow(r, 0, R.id.btn_update);
		type(shownDialog(), R.id.et_name, "赵丙");
		clickDialog("确认修改");
		work();
		assertEquals("赵丙", parcel(first).get("V_SJRXM"));
		assertTrue(rows(r).contains("赵丙"));
		clickInRow(r, 0, R.id.btn_return);
		work();
		assertTrue(shownDialogText(), shownDialogText().contains("处理成功"));
		assertEquals("退回", parcel(first).get("V_CLQK"));
		clickDialog("确定");
		String second = server.rows("ztyj").stream().filter(x -> "9800000000778".equals(x.get("V_YJHM"))).findFirst().get().get("ROWID");
		clickInRow(r, 0, R.id.btn_cancel);
		work();
		assertTrue(shownDialogText(), shownDialogText().contains("撤销成功"));
		assertNull(parcel(second));
	}

	@Test
	public void changingAReceivedParcelNeedsACompany()
	{
		RecvEMailActivity r = screen(0, RecvEMailActivity.class);
		receive(r, "9800000000776", "孙丁", 1);
		int sent = server.requests("610538").size();
		clickInRow(r, 0, R.id.btn_update);
		((Spinner) shownDialog().findViewById(R.id.sp_logistics)).setSelection(0);
		clickDialog("确认修改");
		assertTrue(toastText(), toastText().contains("请选择物流公司"));
		assertEquals(sent, server.requests("610538").size());
	}

	// ---- 批量接收, 邮件预告 ----

	@Test
	public void batchReceiveAList()
	{
		BatchReceiveMailActivity b = openMenu(store, 1, BatchReceiveMailActivity.class);
		click(b, R.id.btn_received);
		assertTrue(toastText(), toastText().contains("无数据可批量接收"));
		type(b, R.id.et_mail_number, "QD7002");
		click(b, R.id.btn_search);
		assertTrue(rows(b), rows(b).contains("秦预告") && rows(b).contains("许预告"));
		click(b, R.id.btn_received);
		work();
		assertTrue(toastText(), toastText().contains("批量接收成功"));
		List<String> req = lastRequest("610539");
		assertTrue(req.toString(), String.join("#|", req).contains("#*2#|YGR0003#|"));
		assertTrue(b.isFinishing());
		openNext(b, RecvEMailActivity.class);
		RecvEMailActivity r = screen(0, RecvEMailActivity.class);
		for (String number : List.of("9800000000414", "9800000000515"))
		{
			search(r, number);
			assertTrue(number + shownDialogText(), shownDialogText().contains("用户未取"));
			clickDialog("确定");
		}
	}

	@Test
	public void batchReceiveSaysSoWhenNoShelfNumberComes()
	{
		BatchReceiveMailActivity b = openMenu(store, 1, BatchReceiveMailActivity.class);
		type(b, R.id.et_mail_number, "QD7001");
		click(b, R.id.btn_search);
		stopServer();
		click(b, R.id.btn_received);
		work();
		assertTrue(shownDialogText(), shownDialogText().contains("获取货架号失败"));
		assertTrue(!b.isFinishing());
	}

	@Test
	public void receiveAPreAdvisedParcel()
	{
		MailNoticeActivity n = screen(2, MailNoticeActivity.class);
		type(n, R.id.et_telephone, "13800000010");
		click(n, R.id.btn_search);
		assertTrue(rows(n), rows(n).contains("杨预告") && !rows(n).contains("韩预告"));
		clickInRow(n, 0, R.id.btn_received);
		work();
		assertTrue(shownDialogText(), shownDialogText().contains("接收成功"));
		assertEquals("YGR0002", lastRequest("610539").get(12));
		clickDialog("确定");
		work();
		assertTrue(shownDialogText(), shownDialogText().contains("没查询到数据"));
	}

	// ---- 取件销号 ----

	@Test
	public void handAParcelOutWithItsPickupCode()
	{
		PickUpAndLoginOutMailActivity p = screen(3, PickUpAndLoginOutMailActivity.class);
		click(p, R.id.btn_search);
		assertTrue(toastText(), toastText().contains("请输入收件人电话或者取件码"));
		type(p, R.id.et_telephone, "13800000006");
		click(p, R.id.btn_search);
		assertTrue(rows(p), rows(p).contains("郑取件"));
		clickInRow(p, 0, R.id.btn_pick);
		Dialog d = shownDialog();
		type(d, R.id.et_code, "000000");
		d.findViewById(R.id.btn_sure).performClick();
		assertTrue(toastText(), toastText().contains("取件码错误"));
		d.findViewById(R.id.ll_card_pick).performClick();
		frame();
		type(d, R.id.et_identity_card, "370102198001011234");
		type(d, R.id.et_code, "123456");
		d.findViewById(R.id.btn_sure).performClick();
		work();
		assertTrue(shownDialogText(), shownDialogText().contains("取件成功"));
		assertEquals("ZTR0001", lastRequest("610519").get(0));
		assertEquals(List.of("居民身份证", "370102198001011234"), lastRequest("610519").subList(9, 11));
		assertEquals("1", parcel("ZTR0001").get("N_ZTBZ"));
		clickDialog("确定");
		work();
		assertTrue(shownDialogText(), shownDialogText().contains("没查询到数据"));
	}

	@Test
	public void idNumberMustHave18Or15DigitsAndResendSms()
	{
		PickUpAndLoginOutMailActivity p = screen(3, PickUpAndLoginOutMailActivity.class);
		type(p, R.id.et_code, "345678");
		click(p, R.id.btn_search);
		clickInRow(p, 0, R.id.btn_pick);
		Dialog d = shownDialog();
		frame();
		d.findViewById(R.id.ll_card_pick).performClick();
		frame();
		d.findViewById(R.id.btn_sure1).performClick();
		assertTrue(toastText(), toastText().contains("证件号不能为空"));
		type(d, R.id.et_identity_card, "37010219800101");
		d.findViewById(R.id.btn_sure1).performClick();
		assertTrue(toastText(), toastText().contains("身份证号码必须为18位或15位。"));
		d.findViewById(R.id.tv_close).performClick();
		clickInRow(p, 0, R.id.btn_send);
		clickDialog("确认重发");
		work();
		assertTrue(shownDialogText(), shownDialogText().contains("发送成功"));
		assertEquals("ZT0003", lastRequest("610535").get(1));
	}

	@Test
	public void pickupListKeepsToTheChosenCompany()
	{
		PickUpAndLoginOutMailActivity p = screen(3, PickUpAndLoginOutMailActivity.class);
		((Spinner) p.findViewById(R.id.sp_logistics)).setSelection(1);
		frame();
		type(p, R.id.et_telephone, "13800000007");
		click(p, R.id.btn_search);
		assertEquals(List.of("中国邮政", "1"), lastRequest("610532").subList(10, 12));
		assertTrue(rows(p), !rows(p).contains("卫取件"));
		assertTrue(shownDialogText(), shownDialogText().contains("没查询到数据"));
	}

	// ---- 邮件查改 ----

	@Test
	public void changeAStoredParcelOnItsOwnScreen()
	{
		MailQueryUpdateActivity q = screen(4, MailQueryUpdateActivity.class);
		type(q, R.id.et_mail_number, "9800000000303");
		click(q, R.id.btn_search);
		assertTrue(rows(q), rows(q).contains("蒋取件") && rows(q).contains("用户未取"));
		clickInRow(q, 0, R.id.btn_recover);
		work();
		assertTrue(toastText(), toastText().contains("该条邮件信息不是销号、转退或逾退邮件，不用恢复"));
		clickInRow(q, 0, R.id.btn_update);
		work();
		UpdateMailActivity u = openNext(q, UpdateMailActivity.class);
		Spinner sp = u.findViewById(R.id.sp_logistics);
		waitFor(() -> sp.getAdapter() != null);
		frame();
		type(u, R.id.et_name, "蒋改名");
		click(u, R.id.btn_sure);
		assertTrue(toastText(), toastText().contains("修改成功"));
		assertEquals(Activity.RESULT_OK, shadowOf(u).getResultCode());
		assertEquals("蒋改名", parcel("ZTR0003").get("V_SJRXM"));
	}

	@Test
	public void restoreAParcelHandedOutToday()
	{
		MailQueryUpdateActivity q = screen(4, MailQueryUpdateActivity.class);
		type(q, R.id.et_mail_number, "9800000000606");
		click(q, R.id.btn_search);
		assertTrue(rows(q), rows(q).contains("用户已取"));
		clickInRow(q, 0, R.id.btn_recover);
		work();
		assertTrue(shownDialogText(), shownDialogText().contains("恢复成功"));
		assertEquals("ZTR0004", lastRequest("610524").get(12));
		assertEquals("", parcel("ZTR0004").get("D_XHRQ"));
		clickDialog("确定");
		work();
		assertTrue(rows(q), rows(q).contains("用户未取"));
	}

	// ---- 退回登记 ----

	@Test
	public void registerAReturn()
	{
		MailReturnRegisterActivity m = screen(5, MailReturnRegisterActivity.class);
		type(m, R.id.et_mail_number, "9800000000202");
		click(m, R.id.btn_search);
		assertTrue(rows(m), rows(m).contains("卫取件"));
		clickInRow(m, 0, R.id.btn_return);
		work();
		assertTrue(shownDialogText(), shownDialogText().contains("处理成功"));
		assertEquals("0", parcel("ZTR0002").get("N_THBZ"));
		((Spinner) m.findViewById(R.id.sp_status)).setSelection(1);
		frame();
		click(m, R.id.btn_search);
		assertEquals("0", lastRequest("610526").get(7));
		assertTrue(rows(m), rows(m).contains("卫取件"));
	}

	// ---- 日终统计 ----

	@Test
	public void endOfDayStatistics()
	{
		DayStatisticActivity s = screen(6, DayStatisticActivity.class);
		((Spinner) s.findViewById(R.id.sp_status)).setSelection(1);
		frame();
		click(s, R.id.btn_draw_search);
		assertEquals("用户未取", lastRequest("610531").get(3));
		String shown = rows(s);
		assertTrue(shown, shown.contains("中国邮政") && shown.contains("2") && !shown.contains("测试快递"));
	}
}
