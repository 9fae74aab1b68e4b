package com.welvotec.yzhd.kbwdbkls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bkls.NewspaperTestBase;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.time.Year;
import java.time.YearMonth;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** 报刊 tab for a counter with func 100 (KbwdBklsActivity) and the screens of its menu. */
public class KbwdNewspaperJobsTest extends NewspaperTestBase
{
	private Activity tab;
	private DdluActivity ddlu;

	@Before
	public void openTab()
	{
		tab = newspaperTab("kbwd", "Kbwd@1234567");
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void catalogueListsTheCodeAndShowsItsPrices()
	{
		BkdhActivity b = menu(tab, "报刊目录查询", BkdhActivity.class);
		pick(b.findViewById(R.id.spn_bkls_dynf), 0);
		search(b.findViewById(R.id.img_bkls_bkdh), "1-1");
		assertTrue(texts(rowView(b.findViewById(R.id.bkdh_listview), 0)).contains("代号:1-1  标志:报"));
		clickRow(b.findViewById(R.id.bkdh_listview), 0);
		BkmxActivity m = openNext(b, BkmxActivity.class);
		waitForWork();
		assertEquals("1-1", text(m, R.id.img_bkls_bkdh));
		assertEquals("360.00", text(m, R.id.img_bkls_nj));
		assertEquals("日报", text(m, R.id.img_bkls_kqxx));
	}

	/** 订单录入 up to the new order screen: the subscriber found by phone, this year picked, its whole year typed as the period. */
	private XzddActivity newOrder()
	{
		DbrxxActivity d = menu(tab, "订单录入", DbrxxActivity.class);
		pick(d.findViewById(R.id.spn_bkls_dynf), 0);
		search(d.findViewById(R.id.img_bkls_dhhm), "13800000001");
		assertEquals("赵订户", text(d, R.id.img_bkls_xm));
		assertTrue(text(d, R.id.tv_lxdz).contains("街道:经十路\n门牌:1号"));
		d.findViewById(R.id.btn_bkls_dbrxx_queren).performClick();
		ddlu = openNext(d, DdluActivity.class);
		ddlu.findViewById(R.id.btn_xzdd).performClick();
		XzddActivity x = openNext(ddlu, XzddActivity.class);
		type(x, R.id.edit_bkls_qqb, "0101");
		return x;
	}

	/** Picks the paper on the catalogue screen the order screen opens and waits for its period price. */
	private static void choosePaper(XzddActivity x, String code)
	{
		x.findViewById(R.id.edit_bkls_bkdh).performClick();
		BkdhActivity b = openNext(x, BkdhActivity.class);
		search(b.findViewById(R.id.img_bkls_bkdh), code);
		clickRow(b.findViewById(R.id.bkdh_listview), 0);
		returnTo(x, b);
		waitForWork();
	}

	@Test
	public void orderEntryPaysCashAndTheOrderComesBackInTheQuery()
	{
		XzddActivity x = newOrder();
		choosePaper(x, "1-1");
		assertEquals("360.00", text(x, R.id.edit_bkls_zje));
		String period = text(x, R.id.edit_bkls_qqb) + "-" + text(x, R.id.edit_bkls_zqb);
		x.findViewById(R.id.btn_bkls_dbrxx_fukuan).performClick();
		waitForWork();
		returnTo(ddlu, x);
		assertTrue(texts(rowView(ddlu.findViewById(R.id.kbwd_ddlu), 0)).contains("1-1 人民日报"));
		ddlu.findViewById(R.id.btn_xzdd).performClick();
		XzddActivity x2 = openNext(ddlu, XzddActivity.class);
		type(x2, R.id.edit_bkls_qqb, "0101");
		choosePaper(x2, "23-30");
		x2.findViewById(R.id.btn_bkls_dbrxx_fukuan).performClick();
		waitForWork();
		returnTo(ddlu, x2);
		String cxh = text(ddlu, R.id.textview_bkls_ddlu_cxh);
		ddlu.findViewById(R.id.btn_fk).performClick();
		clickDialog("确定");
		DdfkActivity f = openNext(ddlu, DdfkActivity.class);
		f.findViewById(R.id.button_bkls_ddlu_fukuan).performClick();
		clickDialog("确定");
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("查询号: " + cxh + "\n总金额:660.00元"));
		assertEquals(cxh, lastRequest("303902").get(7));

		BkddcxActivity q = open(BkddcxActivity.class, null);
		((RightEditView) q.findViewById(R.id.et_bkddcx_cxh)).setText(cxh);
		q.findViewById(R.id.btn_bkddcx).performClick();
		waitForWork();
		ListView orders = q.findViewById(R.id.lv_bkddcx);
		assertEquals(1, orders.getAdapter().getCount());
		assertTrue(texts(rowView(orders, 0)).contains("赵订户"));
		clickRow(orders, 0);
		BkddcxInfoActivity i = openNext(q, BkddcxInfoActivity.class);
		waitForWork();
		ListView info = i.findViewById(R.id.lv_bkddcx_info);
		String lines = texts(rowView(info, 0)) + texts(rowView(info, 1));
		assertTrue(lines, lines.contains("人民日报") && lines.contains("大众日报") && lines.contains(period));

		GztdActivity g = findSubscription(cxh);
		assertEquals(period, text(g, R.id.tv_gztd_dq));
		g.findViewById(R.id.btn_td).performClick();
		TdclActivity t = openPeriodScreen(g, TdclActivity.class);
		t.findViewById(R.id.btn_bkls_dbrxx_queren).performClick();
		waitForWork();
		assertTrue(shownDialogText().contains("提交成功"));
	}

	@Test
	public void renewalByScannedNumberSavesTheRenewalAndOpensTheOrder()
	{
		XdxxActivity x = menu(tab, "续订单录入", XdxxActivity.class);
		pick(x.findViewById(R.id.spinner_dynf), 0);
		x.callbackScan("CX0001");
		waitForWork();
		assertTrue(texts(rowView(x.findViewById(R.id.lv_xdxx), 0)).contains("赵订户"));
		rowView(x.findViewById(R.id.lv_xdxx), 0).performClick();
		XdxxmxActivity m = openNext(x, XdxxmxActivity.class);
		waitForWork();
		assertTrue(texts(rowView(m.findViewById(R.id.lv_xdxxmx), 0)).contains("人民日报"));
		clickRow(m.findViewById(R.id.lv_xdxxmx), 0);
		m.findViewById(R.id.btn_xcls_tj).performClick();
		waitForWork();
		assertTrue(shownDialogText().contains("保存续订记录成功"));
		clickDialog("确定");
		DdluActivity d = openNext(m, DdluActivity.class);
		assertEquals("360.00", text(d, R.id.textview_bkls_ddlu_zje));
		assertEquals("CX0001", lastRequest("305604").get(0));
	}

	@Test
	public void orderQueryListsByNameAndShowsTheOrderLines()
	{
		BkddcxActivity q = menu(tab, "订单查询", BkddcxActivity.class);
		((RightEditView) q.findViewById(R.id.et_bkddcx_dhxm)).setText("赵订户");
		q.findViewById(R.id.btn_bkddcx).performClick();
		waitForWork();
		assertTrue(texts(rowView(q.findViewById(R.id.lv_bkddcx), 0)).contains("CX0001"));
		assertEquals("赵订户", lastRequest("304402").get(6));
		clickRow(q.findViewById(R.id.lv_bkddcx), 0);
		BkddcxInfoActivity i = openNext(q, BkddcxInfoActivity.class);
		waitForWork();
		assertTrue(texts(rowView(i.findViewById(R.id.lv_bkddcx_info), 0)).contains("0101-1231"));
	}

	@Test
	public void paymentSlipsOfTheOfficeAndOfTheClerk()
	{
		KbwdJkdcxActivity j = menu(tab, "缴款单查询", KbwdJkdcxActivity.class);
		((RightEditView) j.findViewById(R.id.et_kbwdjkdcx_jkrq)).setText(today("yyyy-MM-dd"));
		((RadioButton) j.findViewById(R.id.rb_kbwdjkdcx_wd)).setChecked(true);
		j.findViewById(R.id.btn_kbwdjkdcx).performClick();
		waitForWork();
		assertTrue(texts(rowView(j.findViewById(R.id.lv_kbwdjkdcx), 0)).contains("HZ0001"));
		((RadioButton) j.findViewById(R.id.rb_kbwdjkdcx_yyy)).setChecked(true);
		j.findViewById(R.id.btn_kbwdjkdcx).performClick();
		waitForWork();
		assertEquals("bk001", lastRequest("305602").get(2));
		assertTrue(texts(rowView(j.findViewById(R.id.lv_kbwdjkdcx), 0)).contains("JK0001"));
	}

	private GztdActivity findSubscription()
	{
		return findSubscription("CX0001");
	}

	/** 改址退订 of line 1 (人民日报) of the order with the query number. */
	private GztdActivity findSubscription(String cxh)
	{
		GztdActivity g = menu(tab, "改址退订", GztdActivity.class);
		((RightEditView) g.findViewById(R.id.et_gztd_cxh)).setText(cxh);
		search(g.findViewById(R.id.et_gztd_sxh), "1");
		assertEquals("人民日报", text(g, R.id.tv_gztd_bkmc));
		assertEquals("1-1", text(g, R.id.tv_gztd_bkdh));
		return g;
	}

	@Test
	public void cancellationRefundsThePeriodAndSubmits()
	{
		GztdActivity g = findSubscription();
		g.findViewById(R.id.btn_td).performClick();
		TdclActivity t = openPeriodScreen(g, TdclActivity.class);
		assertEquals("360.00", text(t, R.id.img_bkls_je));
		int n = server.requests("305001").size();
		search(t.findViewById(R.id.img_bkls_tdqq), "0701");
		waitFor(() -> server.requests("305001").size() > n);
		waitForWork();
		assertEquals("180.00", text(t, R.id.img_bkls_je));
		t.findViewById(R.id.btn_bkls_dbrxx_queren).performClick();
		waitForWork();
		assertTrue(shownDialogText().contains("提交成功"));
		assertEquals("01", lastRequest("305101").get(16));
		assertEquals(String.valueOf(Year.now().getValue()), lastRequest("305101").get(0));
		assertEquals("0101-0630", text(findSubscription(), R.id.tv_gztd_dq));
	}

	@Test
	public void addressChangeTakesTheNewSubscriberAndSubmits()
	{
		GztdActivity g = findSubscription();
		g.findViewById(R.id.btn_gz).performClick();
		GzclActivity z = openPeriodScreen(g, GzclActivity.class);
		z.findViewById(R.id.img_bkls_je).performClick();
		DbrxxActivity d = openNext(z, DbrxxActivity.class);
		search(d.findViewById(R.id.img_bkls_dhhm), "13800000001");
		d.findViewById(R.id.btn_bkls_dbrxx_queren).performClick();
		returnTo(z, d);
		assertTrue(text(z, R.id.img_bkls_je).contains("姓名:赵订户"));
		z.findViewById(R.id.btn_bkls_dbrxx_queren).performClick();
		waitForWork();
		assertTrue(shownDialogText().contains("提交成功"));
		assertEquals("DZ01", lastRequest("305301").get(21));
		assertEquals("经十路 1号", text(findSubscription(), R.id.tv_gztd_dzxq));
	}

	@Test
	public void addressChangeKeepsOnlyTheDoorPlatePickedLast()
	{
		GztdActivity g = findSubscription();
		g.findViewById(R.id.btn_gz).performClick();
		GzclActivity z = openPeriodScreen(g, GzclActivity.class);
		z.findViewById(R.id.img_bkls_je).performClick();
		DbrxxActivity d = openNext(z, DbrxxActivity.class);
		search(d.findViewById(R.id.img_bkls_dhhm), "13800000001");
		d.findViewById(R.id.tv_lxdz).performClick();
		DwxxActivity w = openNext(d, DwxxActivity.class);
		search(w.findViewById(R.id.img_bkls_jdxx), "经十");
		search(w.findViewById(R.id.img_bkls_mpxx), "1号");
		search(w.findViewById(R.id.img_bkls_mpxx), "3号");
		w.findViewById(R.id.btn_bkls_queren).performClick();
		returnTo(d, w);
		d.findViewById(R.id.btn_bkls_dbrxx_queren).performClick();
		returnTo(z, d);
		z.findViewById(R.id.btn_bkls_dbrxx_queren).performClick();
		waitForWork();
		assertTrue(shownDialogText().contains("提交成功"));
		assertEquals("经十路 3号", text(findSubscription(), R.id.tv_gztd_dzxq));
	}

	/** Opens the cancellation or address-change screen and waits for its period query (305001). */
	private static <T extends Activity> T openPeriodScreen(GztdActivity g, Class<T> cls)
	{
		int n = server.requests("305001").size();
		T t = openNext(g, cls);
		waitFor(() -> server.requests("305001").size() > n);
		waitForWork();
		return t;
	}

	private static String today(String pattern)
	{
		return new SimpleDateFormat(pattern).format(new Date());
	}

	// ---- rules the jobs rest on ----

	@Test
	public void periodEndingOnDay99EndsOnTheMonthsLastDayAndCopiesMultiplyThePrices()
	{
		XzddActivity x = newOrder();
		int saved = server.requests("300500").size();
		type(x, R.id.edit_bkls_qqb, "0116");
		type(x, R.id.edit_bkls_zqb, "0299");
		choosePaper(x, "2-12");
		x.findViewById(R.id.edit_bkls_fs).performClick();
		enterDigits("3");
		waitForWork();
		int year = Integer.parseInt(Constant.mPubProperty.getBkls("C_DYNF"));
		assertEquals("02" + YearMonth.of(year, 2).lengthOfMonth(), text(x, R.id.edit_bkls_zqb));
		// 7.50 a month: 16/31 of January and the whole of February; its 4 issues over 0101-0299
		assertEquals("破订款:11.61元 整订款:22.50元\n订期:2-4期", text(x, R.id.textview_bkls_xzxx_mx));
		assertEquals("34.11", text(x, R.id.edit_bkls_zje));
		x.findViewById(R.id.edit_bkls_fs).performClick();
		enterDigits("0");
		waitForWork();
		x.findViewById(R.id.btn_bkls_dbrxx_fukuan).performClick();
		assertTrue(shownDialogText().contains("请输入份数"));
		assertEquals(saved, server.requests("300500").size());
	}

	@Test
	public void subscriberNeedsPhoneNameAndAddressAndAKnownPhone()
	{
		DbrxxActivity d = menu(tab, "订单录入", DbrxxActivity.class);
		d.findViewById(R.id.btn_bkls_dbrxx_queren).performClick();
		assertTrue(shownDialogText().contains("请输入电话号码"));
		clickDialog("确定");
		((RightEditView) d.findViewById(R.id.img_bkls_dhhm)).setText("13900000000");
		d.findViewById(R.id.btn_bkls_dbrxx_queren).performClick();
		assertTrue(shownDialogText().contains("请输入姓名"));
		clickDialog("确定");
		type(d, R.id.img_bkls_xm, "孙新户");
		d.findViewById(R.id.btn_bkls_dbrxx_queren).performClick();
		assertTrue(shownDialogText().contains("请选择地址信息"));
		clickDialog("确定");
		search(d.findViewById(R.id.img_bkls_dhhm), "13900000000");
		assertTrue(shownDialogText().contains("无数据"));
	}

	@Test
	public void addressPickerWantsAStreetBeforeItsDoorPlateAndReturnsTheAddress()
	{
		DbrxxActivity d = menu(tab, "订单录入", DbrxxActivity.class);
		d.findViewById(R.id.tv_lxdz).performClick();
		DwxxActivity w = openNext(d, DwxxActivity.class);
		search(w.findViewById(R.id.img_bkls_mpxx), "1号");
		assertTrue(shownDialogText().contains("请查询街道信息之后在查询门牌信息"));
		clickDialog("确定");
		search(w.findViewById(R.id.img_bkls_jdxx), "经十");
		w.findViewById(R.id.btn_bkls_queren).performClick();
		assertTrue(shownDialogText().contains("请选择地址信息"));
		clickDialog("确定");
		search(w.findViewById(R.id.img_bkls_mpxx), "3号");
		w.findViewById(R.id.btn_bkls_queren).performClick();
		returnTo(d, w);
		assertEquals("街道:经十路\n门牌:3号", text(d, R.id.tv_lxdz));
		assertEquals("0", lastRequest("303701").get(2));
		assertEquals("JD01", lastRequest("303801").get(0));
	}

	@Test
	public void orderWithoutLinesCannotBePaid()
	{
		newOrder();
		ddlu.findViewById(R.id.btn_fk).performClick();
		assertTrue(shownDialogText().contains("请录入订单信息"));
	}

	@Test
	public void orderQueryFetchesPageAfterPageUntilTheCount()
	{
		BkddcxActivity q = menu(tab, "订单查询", BkddcxActivity.class);
		ReflectionHelpers.setField(q, "lineNum", 1);
		int before = server.requests("304402").size();
		q.findViewById(R.id.btn_bkddcx).performClick();
		waitForWork();
		int orders = (int) server.rows("bkdd").stream().map(r -> r.get("V_CXH")).distinct().count();
		assertTrue(orders >= 2);
		assertEquals(orders, q.<ListView>findViewById(R.id.lv_bkddcx).getAdapter().getCount());
		List<List<String>> pages = server.requests("304402").subList(before, before + orders);
		for (int i = 0; i < orders; i++)
			assertEquals(List.of("1", String.valueOf(i + 1)), pages.get(i).subList(7, 9));
		assertEquals(before + orders, server.requests("304402").size());
		((RightEditView) q.findViewById(R.id.et_bkddcx_dhxm)).setText("无此人");
		q.findViewById(R.id.btn_bkddcx).performClick();
		waitForWork();
		assertTrue(shownDialogText().contains("没查询到数据"));
	}

	@Test
	public void renewalQueryNeedsItsKeysAndLooksUpLastYearByName()
	{
		XdxxActivity x = menu(tab, "续订单录入", XdxxActivity.class);
		x.findViewById(R.id.btn_cx).performClick();
		assertTrue(shownDialogText().contains("请输入续订单号"));
		clickDialog("确定");
		((RadioButton) x.findViewById(R.id.radiobutton_bkls_lsdd)).setChecked(true);
		pick(x.findViewById(R.id.spinner_dynf), 0);
		x.findViewById(R.id.btn_cx).performClick();
		assertTrue(shownDialogText().contains("请输入订户姓名或订户电话"));
		clickDialog("确定");
		((RightEditView) x.findViewById(R.id.edit_xm)).setText("赵订户");
		x.findViewById(R.id.btn_cx).performClick();
		waitForWork();
		int year = Year.now().getValue();
		assertEquals(List.of("", String.valueOf(year - 1), "赵订户", ""), lastRequest("305603"));
	}

	@Test
	public void cancellationNeedsAFoundRecordAndAtMostItsCopies()
	{
		GztdActivity g = menu(tab, "改址退订", GztdActivity.class);
		g.findViewById(R.id.btn_td).performClick();
		assertTrue(shownDialogText().contains("请查询信息之后再操作"));
		clickDialog("确定");
		((RightEditView) g.findViewById(R.id.et_gztd_cxh)).setText("CX9999");
		search(g.findViewById(R.id.et_gztd_sxh), "1");
		assertTrue(shownDialogText().contains("无数据"));
		clickDialog("确定");
		g = findSubscription();
		g.findViewById(R.id.btn_td).performClick();
		TdclActivity t = openPeriodScreen(g, TdclActivity.class);
		t.findViewById(R.id.edit_bkls_fs).performClick();
		enterDigits("2");
		assertTrue(shownDialogText().contains("输入的退订份数不正确，请重新输入"));
	}
}
