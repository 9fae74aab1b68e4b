package com.welvotec.yzhd.yjls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.login.YjlsKbwdActivity;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.ydzf.SmzfActivity;
import com.welvotec.yzsgwd.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 业务补录 → 1.新增 (YwblActivity, cash or scan) and 2.查询 (YwblcxActivity, delete). */
public class SupplementJobsTest extends AppTestBase
{
	private YwblMainActivity menu;

	@Before
	public void openMenu()
	{
		YjlsKbwdActivity tab = counterTab();
		signIn(tab);
		menu = openMenu(tab, 3, YwblMainActivity.class);
	}

	/** Fills count and amount on 新增 and clicks 提交; the payment-way dialog then shows. */
	static void enter(YwblActivity a, String count, String amount)
	{
		((EditText) a.findViewById(R.id.edit_bljs)).setText(count);
		((EditText) a.findViewById(R.id.edit_blje)).setText(amount);
		a.findViewById(R.id.btn_yzbmcx_select).performClick();
	}

	/** Fills the supervisor authorisation (主管授权) that a delete asks for and confirms it. */
	private static void authorise(String password)
	{
		android.app.Dialog d = shownDialog();
		((EditText) d.findViewById(R.id.et_ygh)).setText("yy002");
		((EditText) d.findViewById(R.id.et_mm)).setText(password);
		clickDialog("确定");
		waitForWork();
	}

	/** Enters a supplement of one piece for 8.00, then opens 补录查询 on today's list. */
	private YwblcxActivity enterOneAndList()
	{
		YwblActivity a = openMenu(menu, 0, YwblActivity.class);
		enter(a, "1", "8");
		clickDialog("确定");
		waitForWork();
		YwblcxActivity cx = openMenu(menu, 1, YwblcxActivity.class);
		waitForWork();
		return cx;
	}

	private static Map<String, String> lastRecord()
	{
		java.util.List<Map<String, String>> rows = server.rows("ywbl");
		return rows.get(rows.size() - 1);
	}

	@Test
	public void enterASupplementPaidInCash()
	{
		YwblActivity a = openMenu(menu, 0, YwblActivity.class);
		((Spinner) a.findViewById(R.id.spinner_bldyxx)).setSelection(1);
		enter(a, "2", "12.5");
		assertEquals("12.50", ((EditText) a.findViewById(R.id.edit_blje)).getText().toString());
		clickDialog("确定");
		waitForWork();
		assertTrue(toastText(), toastText().contains("提交成功"));
		Map<String, String> r = lastRecord();
		assertEquals("DY02", r.get("V_TJDYID"));
		assertEquals("2", r.get("N_JS"));
		assertEquals("12.50", r.get("F_JE"));
		assertEquals("XJ", r.get("V_FFDM"));
		assertEquals("", ((EditText) a.findViewById(R.id.edit_blje)).getText().toString());
	}

	@Test
	public void countAndAmountRules()
	{
		YwblActivity a = openMenu(menu, 0, YwblActivity.class);
		int sent = server.requests("610474").size();
		enter(a, "", "10");
		assertTrue(shownDialogText(), shownDialogText().contains("请输入补录件数"));
		clickDialog("确定");
		enter(a, "1", "");
		assertTrue(shownDialogText(), shownDialogText().contains("请输入补录金额"));
		clickDialog("确定");
		enter(a, "1", "3000.01");
		assertTrue(shownDialogText(), shownDialogText().contains("补录金额不能大于3000"));
		clickDialog("确定");
		enter(a, "1", "3000");
		assertTrue(shownDialogText(), shownDialogText().contains("请选择支付方式"));
		assertEquals(sent, server.requests("610474").size());
	}

	@Test
	public void listAndDeleteTodaysSupplement()
	{
		YwblcxActivity cx = enterOneAndList();
		String rowid = lastRecord().get("V_ROWID");
		ListView lv = cx.findViewById(R.id.ywblcx_listview);
		int pos = lv.getAdapter().getCount() - 1;
		assertTrue(texts(lv.getAdapter().getView(pos, null, lv)).contains("代售邮票"));
		lv.getAdapter().getView(pos, null, lv).findViewById(R.id.btn_delete).performClick();
		clickDialog("确定");
		authorise("yy002pw");
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("删除成功"));
		assertEquals(rowid, server.requests("610410").get(server.requests("610410").size() - 1).get(0));
		assertTrue(server.rows("ywbl").stream().noneMatch(r -> rowid.equals(r.get("V_ROWID"))));
	}

	@Test
	public void deletingASupplementJustPaidByScanRefundsIt()
	{
		YwblActivity a = openMenu(menu, 0, YwblActivity.class);
		enter(a, "1", "20");
		((Spinner) shownDialog().findViewById(R.id.spn_select_ffdm)).setSelection(1);
		clickDialog("确定");
		waitForWork();
		SmzfActivity pay = openNext(a, SmzfActivity.class);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ACTION_BAR_SCAN").putExtra("EXTRA_SCAN_DATA", "281234567890123456"));
		shadowOf(Looper.getMainLooper()).idle();
		waitForWork();
		server.markPaid(lastRequest("610465").get(4));
		clickDialog("查询订单");
		waitForWork();
		clickDialog("确定");
		shadowOf(a).receiveResult(pay.getIntent(), Activity.RESULT_OK, shadowOf(pay).getResultIntent());
		waitForWork();
		long refunds = server.exchanges().stream().filter(e -> e.code.endsWith("/refund")).count();
		YwblcxActivity cx = openMenu(menu, 1, YwblcxActivity.class);
		waitForWork();
		ListView lv = cx.findViewById(R.id.ywblcx_listview);
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.btn_delete).performClick();
		clickDialog("确定");
		authorise("yy002pw");
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("删除成功"));
		assertEquals(refunds + 1, server.exchanges().stream().filter(e -> e.code.endsWith("/refund")).count());
	}

	@Test
	public void deletingASupplementNeedsASupervisor()
	{
		YwblcxActivity cx = enterOneAndList();
		int sent = server.requests("610410").size();
		ListView lv = cx.findViewById(R.id.ywblcx_listview);
		int rows = lv.getAdapter().getCount();
		lv.getAdapter().getView(rows - 1, null, lv).findViewById(R.id.btn_delete).performClick();
		clickDialog("确定");
		authorise("wrong");
		assertTrue(shownDialogText(), shownDialogText().contains("工号或密码错误"));
		assertEquals(sent, server.requests("610410").size());
		assertEquals(rows, lv.getAdapter().getCount());
	}

	@Test
	public void onlyTodaysSupplementsAreDeleted()
	{
		YwblcxActivity cx = enterOneAndList();
		int sent = server.requests("610410").size();
		((RightEditView) cx.findViewById(R.id.edit_cxrq)).setText(StaticFuncs.getNoToday("yyyy.MM.dd", -1L));
		ListView lv = cx.findViewById(R.id.ywblcx_listview);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_delete).performClick();
		assertTrue(shownDialogText(), shownDialogText().contains("只能删除" + StaticFuncs.getDateTime("yyyy.MM.dd") + "的补录数据"));
		assertEquals(sent, server.requests("610410").size());
	}
}
