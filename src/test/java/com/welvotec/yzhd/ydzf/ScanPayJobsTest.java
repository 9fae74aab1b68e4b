package com.welvotec.yzhd.ydzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.login.YjlsKbwdActivity;
import com.welvotec.yzhd.yjls.YwblActivity;
import com.welvotec.yzhd.yjls.YwblMainActivity;
import com.welvotec.yzsgwd.R;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * 扫码支付 (SmzfActivity) as 业务补录 opens it for 移动支付 (mode YWBL): the customer's pay code, the order
 * the stand-in keeps unpaid until the test marks it paid, and the switch to cash.
 */
public class ScanPayJobsTest extends AppTestBase
{
	private YwblActivity ywbl;
	private SmzfActivity pay;

	@Before
	public void openPayment()
	{
		YjlsKbwdActivity tab = counterTab();
		signIn(tab);
		ywbl = supplementByMobilePay(tab);
		pay = openNext(ywbl, SmzfActivity.class);
		assertEquals("YWBL", pay.getIntent().getStringExtra("V_MODE"));
		assertTrue(texts(pay.getWindow().getDecorView()).contains("20.00元"));
	}

	/** 业务补录 → 新增 of one piece for 20.00, paid by 移动支付 (the payment-way dialog's second entry); the screen then starts 扫码支付. */
	static YwblActivity supplementByMobilePay(YjlsKbwdActivity tab)
	{
		YwblActivity ywbl = openMenu(openMenu(tab, 3, YwblMainActivity.class), 0, YwblActivity.class);
		((EditText) ywbl.findViewById(R.id.edit_bljs)).setText("1");
		((EditText) ywbl.findViewById(R.id.edit_blje)).setText("20");
		ywbl.findViewById(R.id.btn_yzbmcx_select).performClick();
		((Spinner) shownDialog().findViewById(R.id.spn_select_ffdm)).setSelection(1);
		clickDialog("确定");
		waitForWork();
		return ywbl;
	}

	/** Confirms the result dialog and hands the payment's result back to 业务补录, which then submits. */
	private Map<String, String> finishAndSubmit()
	{
		clickDialog("确定");
		assertTrue(pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		shadowOf(ywbl).receiveResult(pay.getIntent(), Activity.RESULT_OK, shadowOf(pay).getResultIntent());
		waitForWork();
		assertTrue(toastText(), toastText().contains("提交成功"));
		List<Map<String, String>> rows = server.rows("ywbl");
		return rows.get(rows.size() - 1);
	}

	@Test
	public void payByAlipayCodeOnceTheCustomerHasPaid()
	{
		pay.callbackScan("281234567890123456");
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("订单正在支付中"));
		List<String> receipt = lastRequest("610465");
		assertEquals("1", receipt.get(5));
		assertEquals("20.00", receipt.get(6));
		assertEquals("00", receipt.get(7));
		server.markPaid(receipt.get(4));
		clickDialog("查询订单");
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("移动支付成功"));
		assertEquals("01", lastRequest("610466").get(6));
		assertEquals("ZFB", finishAndSubmit().get("V_FFDM"));
	}

	@Test
	public void anUnpaidOrderStaysPending()
	{
		pay.callbackScan("131234567890123456");
		waitForWork();
		clickDialog("查询订单");
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("订单正在支付中"));
		assertEquals("2", lastRequest("610465").get(5));
		assertFalse(pay.isFinishing());
	}

	@Test
	public void switchToCash()
	{
		long selfSend = server.exchanges().stream().filter(e -> e.code.startsWith("/selfSend")).count();
		pay.findViewById(R.id.btn_smzf_xjzf).performClick();
		clickDialog("确定");
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("现金支付成功"));
		assertEquals(0, server.exchanges().stream().filter(e -> e.code.startsWith("/selfSend")).count() - selfSend);
		Map<String, String> r = finishAndSubmit();
		assertEquals("XJ", r.get("V_FFDM"));
		assertEquals("XJZF", shadowOf(pay).getResultIntent().getStringExtra("V_ZFMS"));
	}

	@Test
	public void payCodePrefixesDecideTheWayOrRefuse()
	{
		int sent = server.requests("610542").size();
		pay.callbackScan("991234567890123456");
		assertTrue(shownDialogText(), shownDialogText().contains("付款码非法，请确认后扫描。"));
		assertEquals(sent, server.requests("610542").size());
		clickDialog("确定");
		String[][] ways = {{"62", "9"}, {"01", "3"}, {"10", "2"}, {"15", "2"}};
		for (String[] w : ways)
		{
			pay.callbackScan(w[0] + "1234567890123456");
			waitForWork();
			assertEquals(w[0], w[1], lastRequest("610465").get(5));
		}
	}
}
