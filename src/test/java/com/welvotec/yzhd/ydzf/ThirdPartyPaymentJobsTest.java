package com.welvotec.yzhd.ydzf;

import static com.welvotec.yzhd.ydzf.ScanPayJobsTest.supplementByMobilePay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.login.YjlsKbwdActivity;
import com.welvotec.yzhd.yjls.YjcgMainActivity;
import com.welvotec.yzsgwd.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

/** 第三方支付信息查询 (DsfzfcxActivity): scan-payment records of a day, refund after the clerk's password. */
public class ThirdPartyPaymentJobsTest extends AppTestBase
{
	private YjlsKbwdActivity tab;
	private DsfzfcxActivity d;
	private ListView list;

	@Before
	public void openPayments()
	{
		tab = counterTab();
		signIn(tab);
		d = openMenu(openMenu(tab, 1, YjcgMainActivity.class), 2, DsfzfcxActivity.class);
		waitForWork();
		list = d.findViewById(R.id.yjcg_listview);
	}

	/** 退款 on a row, then the clerk's password in the dialog that asks for it. */
	private void refund(int row, String password)
	{
		clickInRow(list, row, "退款");
		latestDialog().<EditText>findViewById(R.id.ed_mmsr).setText(password);
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		waitForWork();
	}

	@Test
	public void aPaymentOfTodayIsRefundedThroughThePaymentPlatform()
	{
		assertTrue(texts(rowView(list, 0)), texts(rowView(list, 0)).contains("22.00") && texts(rowView(list, 0)).contains("PDA收寄"));
		refund(0, "yy001pw");
		assertEquals(List.of("yy001", "yy001pw"), server.requests("610033").get(server.requests("610033").size() - 1));
		assertTrue(dialogText(), dialogText().contains("是否进行退款操作?"));
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		waitForWork();
		// the stand-in platform knows no such paid order: the refund is refused
		assertTrue(dialogText(), dialogText().contains("退款失败"));
	}

	@Test
	public void aPaymentOfAnEarlierDayNeedsAnApprovedRefundRequest()
	{
		pickDate(d.findViewById(R.id.edit_kssj), 2020, 1, 1);
		waitForWork();
		refund(0, "yy001pw");
		assertTrue(dialogText(), dialogText().contains("是否发送退款审批？"));
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		latestDialog().<EditText>findViewById(R.id.login_fjxx).setText("重复支付");
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		waitForWork();
		assertTrue(dialogText(), dialogText().contains("退款审批已提交，请耐心等待上级人员审批"));
		List<String> req = server.requests("610487").get(server.requests("610487").size() - 1);
		assertEquals(List.of("ZF0003", "重复支付", "TK", "370100000", "I"), List.of(req.get(0), req.get(1), req.get(2), req.get(3), req.get(7)));
		refund(0, "yy001pw");
		assertTrue(dialogText(), dialogText().contains("退款请求还未审批,请稍后查看"));
	}

	@Test
	public void aRefreshedRowKeepsTheNextPageRequestOnTheNextPage()
	{
		// a scan payment taken today through 业务补录, so that the payment platform knows its order
		openNext(supplementByMobilePay(tab), SmzfActivity.class).callbackScan("281234567890123456");
		waitForWork();
		d = openMenu(openMenu(tab, 1, YjcgMainActivity.class), 2, DsfzfcxActivity.class);
		waitForWork();
		list = d.findViewById(R.id.yjcg_listview);
		assertEquals(30, list.getAdapter().getCount());
		d.findViewById(R.id.btn_xcls_jzgd).performClick();
		waitForWork();
		assertEquals(31, list.getAdapter().getCount());
		clickInRow(list, 30, "刷新");
		waitForWork();
		assertTrue(texts(rowView(list, 30)), texts(rowView(list, 30)).contains("20.00"));
		d.findViewById(R.id.btn_xcls_jzgd).performClick();
		waitForWork();
		assertEquals("3", lastRequest("610467").get(12));
		assertTrue(dialogText(), dialogText().contains("没有查询到相关支付信息"));
		assertEquals(31, list.getAdapter().getCount());
	}

	@Test
	public void onlyPaidOrdersAreRefundedAndOnlyWithTheRightPassword()
	{
		clickInRow(list, 1, "退款");
		assertTrue(dialogText(), dialogText().contains("只有支付成功的订单才能进行退款"));
		refund(0, "wrong");
		assertTrue(dialogText(), dialogText().contains("用户名或密码错误"));
	}
}
