package com.welvotec.yzhd.bkls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DhzlbDb;
import com.welvotec.yzhd.login.BklsActivity;
import com.welvotec.yzhd.view.BaseImgEdit;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.net.ServerSocket;
import java.time.Year;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** 报刊 tab of the classic counter (BklsActivity, user test) and the screens of its menu. */
public class BklsNewspaperJobsTest extends NewspaperTestBase
{
	private Activity tab;
	private DdluActivity ddlu;

	@Before
	public void openTab()
	{
		tab = newspaperTab("test", "Test@1234567");
	}

	private static String text(Activity a, int id)
	{
		View v = a.findViewById(id);
		return v instanceof RightEditView ? ((RightEditView) v).getText() : ((TextView) v).getText().toString();
	}

	/** 名址信息下载 for section 1 and this year: the address database of the section. */
	private void downloadAddresses()
	{
		clickItem(tab.findViewById(R.id.gridview), menuItem(tab, "名址信息下载"));
		assertEquals("1", texts(shownDialog().findViewById(R.id.edit_yjzl)).trim());
		pick(shownDialog().findViewById(R.id.spinner_cxnf), 0);
		clickDialog("确定");
		waitForWork();
	}

	/** 订单录入 of one 人民日报 for its whole year for 赵订户 at 经十路1号, saved unpaid; leaves the order screen in ddlu. */
	private String enterOrder()
	{
		downloadAddresses();
		DbrxxActivity d = menu(tab, "订单录入", DbrxxActivity.class);
		pick(d.findViewById(R.id.spn_bkls_dynf), 0);
		((RightEditView) d.findViewById(R.id.img_bkls_dhhm)).setText("13800000001");
		type(d, R.id.img_bkls_xm, "赵订户");
		d.findViewById(R.id.edit_bkls_lxdz).performClick();
		DwxxActivity w = openNext(d, DwxxActivity.class);
		search(w.findViewById(R.id.img_bkls_jdxx), "经十路");
		search(w.findViewById(R.id.img_bkls_mpxx), "1号");
		w.findViewById(R.id.btn_bkls_queren).performClick();
		returnTo(d, w);
		assertEquals("街道:经十路\n门牌:1号", text(d, R.id.edit_bkls_lxdz));
		d.findViewById(R.id.btn_bkls_dbrxx_queren).performClick();
		ddlu = openNext(d, DdluActivity.class);
		ddlu.findViewById(R.id.head_right_btn).performClick();
		XzddActivity x = openNext(ddlu, XzddActivity.class);
		type(x, R.id.edit_bkls_qqb, "0101");
		x.findViewById(R.id.edit_bkls_bkdh).performClick();
		BkdhActivity b = openNext(x, BkdhActivity.class);
		search(b.findViewById(R.id.img_bkls_bkdh), "1-1");
		clickRow(b.findViewById(R.id.bkdh_listview), 0);
		returnTo(x, b);
		waitForWork();
		assertEquals("360.00", text(x, R.id.edit_bkls_zje));
		x.findViewById(R.id.btn_bkls_dbrxx_fukuan).performClick();
		waitForWork();
		returnTo(ddlu, x);
		waitForWork();
		return text(ddlu, R.id.textview_bkls_ddlu_cxh);
	}

	/** Pays the order shown on the payment screen in cash and confirms the success dialog. */
	private static void payCash(Activity from, DdfkActivity f)
	{
		waitForWork();
		assertEquals("360.00", text(f, R.id.textview_bkls_ddlu_fukuan_ssje));
		f.findViewById(R.id.button_bkls_ddlu_fukuan).performClick();
		waitForDialog("支付成功");
		assertTrue(shownDialogText(), shownDialogText().contains("总金额:360.00元"));
		clickDialog("确定");
		returnTo(from, f);
	}

	@Test
	public void orderEntryStoresTheOrderPaysCashAndUploadsIt()
	{
		String cxh = enterOrder();
		assertTrue(texts(rowView(ddlu.findViewById(R.id.ddlu_listview), 0)).contains("1-1  1-365日   1份"));
		assertEquals("360.00", text(ddlu, R.id.textview_bkls_ddlu_zje));
		ddlu.findViewById(R.id.btn_bkls_dbrxx_fukuan).performClick();
		payCash(ddlu, openNext(ddlu, DdfkActivity.class));
		assertTrue(shownDialogText().contains("付款成功"));
		assertEquals(cxh, lastRequest("303901").get(7));
		DhzlbDb order = DhzlbDb.selectDhxxByCxh(cxh);
		assertEquals("1", order.getFkbz());
		assertEquals("1", order.getScbz());
	}

	@Test
	public void addressDownloadFetchesTheSectionsDatabase()
	{
		downloadAddresses();
		waitFor(() -> toastText().contains("段道信息下载成功"));
		assertEquals("1     ", Constant.mPubProperty.getSystem("C_TDD"));
		assertEquals(List.of("37010003", "1     ", String.valueOf(Year.now().getValue()), "370102"),
				server.exchanges().stream().filter(e -> e.code.equals("303501")).reduce((a, b) -> b)
						.map(e -> Arrays.asList(e.request.split("#\\|", -1)).subList(6, 10)).get());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				tab.getDatabasePath("xdxx.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(2, DatabaseUtils.queryNumEntries(db, "PDA_T_JDDZXXB", "C_TDJH='37010003' AND C_TDD='1     '"));
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "DX_T_XDXXB", "V_CXH='CX0001'"));
		db.close();
	}

	@Test
	public void nextLoginFetchesTheStreetsOfTheSectionPickedInSettings()
	{
		SettingActivity st = settings();
		st.findViewById(R.id.edit_bkls_xztdj).performClick();
		clickDialog("确定");
		((RightEditView) st.findViewById(R.id.img_bkls_tdd)).setText("1");
		st.findViewById(R.id.btn_bkls_set_queren).performClick();
		login("test", "Test@1234567");
		assertEquals(List.of("001", "1     ", "0", "50"), lastRequest("301204"));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				tab.getDatabasePath("xdxx.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "PDA_T_JDDZXXB", "C_TDJH='001' AND C_TDD='1     ' AND V_DZMP='1号' AND V_YZBM='250001'"));
		db.close();
	}

	@Test
	public void renewalFromTheDownloadedListBecomesAnOrder()
	{
		downloadAddresses();
		XdxxlrActivity r = menu(tab, "续订单录入", XdxxlrActivity.class);
		pick(r.findViewById(R.id.spinner_dynf), 0);
		pick(r.findViewById(R.id.spinner_cxnf), 0);
		r.findViewById(R.id.button_bkls_ddlu_dbklr).performClick();
		XdxxmxActivity m = openNext(r, XdxxmxActivity.class);
		waitForWork();
		assertTrue(texts(rowView(m.findViewById(R.id.enlargeList1), 0)).contains("姓名: 赵订户"));
		clickRow(m.findViewById(R.id.enlargeList1), 0);
		DdluActivity d = openNext(m, DdluActivity.class);
		XdxxActivity x = openNext(d, XdxxActivity.class);
		waitForWork();
		assertTrue(texts(rowView(x.findViewById(R.id.xdxx_listview), 0)).contains("代号:1-1  份数:1份"));
		((CheckBox) x.findViewById(R.id.checkbox_xdxx_qx)).setChecked(true);
		x.findViewById(R.id.button_xdxx_queren).performClick();
		waitForWork();
		returnTo(d, x);
		waitForWork();
		assertEquals("360.00", text(d, R.id.textview_bkls_ddlu_zje));
		assertEquals("CX0001", Constant.mPubProperty.getBkls("V_XDDH"));
	}

	@Test
	public void specialFormIsFoundByNumberAndPasswordAndPaid()
	{
		DbrxxActivity d = menu(tab, "专用单录入", DbrxxActivity.class);
		((RightEditView) d.findViewById(R.id.img_bkls_dhhm)).setText("13800000001");
		type(d, R.id.img_bkls_xm, "赵订户");
		((CheckBox) d.findViewById(R.id.check_bkls_wzdz)).setChecked(true);
		ZydlrActivity z = enterForm(d);
		assertEquals("人民日报", text(z, R.id.text_bkmc));
		assertEquals("360.00", text(z, R.id.text_je));
		z.findViewById(R.id.btn_bkls_dbrxx_fukuan).performClick();
		assertTrue(shownDialogText().contains("您专用单将产生其他款40.00元"));
		clickDialog("确定");
		waitForDialog("支付成功");
		assertTrue(shownDialogText().contains("专用单金额:360.00元"));
		assertEquals("ZYD0001", lastRequest("303401").get(0));
		assertEquals("400.00", lastRequest("303901").get(38));
		clickDialog("确定");
		enterForm(d);
		assertTrue(shownDialogText(), shownDialogText().contains("专用单号码或密码错误"));
	}

	@Test
	public void specialFormLeftForAnotherNumberIsNotPaid()
	{
		DbrxxActivity d = menu(tab, "专用单录入", DbrxxActivity.class);
		((RightEditView) d.findViewById(R.id.img_bkls_dhhm)).setText("13800000001");
		type(d, R.id.img_bkls_xm, "赵订户");
		((CheckBox) d.findViewById(R.id.check_bkls_wzdz)).setChecked(true);
		ZydlrActivity z = enterForm(d);
		int writeOffs = server.requests("303401").size();
		search(z.findViewById(R.id.bkls_zydhm), "ZYD0002");
		clickDialog("取消");
		z.findViewById(R.id.btn_bkls_dbrxx_fukuan).performClick();
		assertTrue(shownDialogText(), shownDialogText().contains("请输入专用单信息"));
		assertEquals(writeOffs, server.requests("303401").size());
	}

	/** Opens 专用单信息录入 from the subscriber screen and enters form ZYD0001 with its password. */
	private static ZydlrActivity enterForm(DbrxxActivity d)
	{
		d.findViewById(R.id.btn_bkls_dbrxx_queren).performClick();
		ZydlrActivity z = openNext(d, ZydlrActivity.class);
		search(z.findViewById(R.id.bkls_zydhm), "ZYD0001");
		((EditText) shownDialog().findViewById(R.id.edit_zydmm)).setText("123456");
		clickDialog("确定");
		waitForWork();
		return z;
	}

	@Test
	public void orderQueryListsTheDaysOrdersAndOpensOne()
	{
		String cxh = enterOrder();
		DdcxActivity q = menu(tab, "订单查询", DdcxActivity.class);
		waitForWork();
		assertTrue(texts(rowView(q.findViewById(R.id.ddcx_listview), 0)).contains("查询号:" + cxh + "  姓名:赵订户"));
		assertTrue(texts(rowView(q.findViewById(R.id.ddcx_listview), 0)).contains("1份  360.00元  未付款  未上传"));
		assertEquals("0.00", text(q, R.id.edit_bkls_ddcx_zje));
		clickRow(q.findViewById(R.id.ddcx_listview), 0);
		DdluActivity d = openNext(q, DdluActivity.class);
		waitForWork();
		assertTrue(texts(rowView(d.findViewById(R.id.ddlu_listview), 0)).contains("名称:人民日报"));
	}

	@Test
	public void unpaidOrderIsPaidFromTheList()
	{
		String cxh = enterOrder();
		DdfkcxActivity u = menu(tab, "未付款订单", DdfkcxActivity.class);
		waitForWork();
		assertTrue(texts(rowView(u.findViewById(R.id.ddfkcx_listview), 0)).contains("查询号:" + cxh));
		clickRow(u.findViewById(R.id.ddfkcx_listview), 0);
		payCash(u, openNext(u, DdfkActivity.class));
		waitForDialog("付款成功");
		clickDialog("确定");
		waitForWork();
		assertEquals(0, u.<EnlargeList>findViewById(R.id.ddfkcx_listview).getItemCount());
	}

	/** 报刊设置 as the menu opens it (after refreshing the delivery offices, 301200). */
	private SettingActivity settings()
	{
		clickItem(tab.findViewById(R.id.gridview), menuItem(tab, "报刊设置"));
		waitForWork();
		return openNext(tab, SettingActivity.class);
	}

	/** Activates and checks in the Shouqianba terminal of this device on 报刊设置 (activation code as provisioned). */
	private SettingActivity activateTerminal()
	{
		SettingActivity st = settings();
		Constant.mPubProperty.setSolid("V_JHM", "JH0001");
		st.findViewById(R.id.btn_bkls_set_sqbjh).performClick();
		waitForWork();
		assertEquals("收钱吧\n已激活", text(st, R.id.btn_bkls_set_sqbjh));
		st.findViewById(R.id.btn_bkls_set_sqbqd).performClick();
		waitForWork();
		assertEquals("收钱吧\n已签到", text(st, R.id.btn_bkls_set_sqbqd));
		return st;
	}

	@Test
	public void settingsActivateAndCheckInTheTerminalAndKeepTheChoices()
	{
		SettingActivity st = settings();
		st.findViewById(R.id.btn_bkls_set_sqbjh).performClick();
		assertTrue(shownDialogText().contains("没有获取到激活码信息"));
		clickDialog("确定");
		st.finish();
		st = activateTerminal();
		assertEquals("bk001", lastRequest("610146").get(0));
		st.findViewById(R.id.edit_bkls_xztdj).performClick();
		clickDialog("确定");
		assertEquals("投递一段", text(st, R.id.edit_bkls_xztdj));
		assertEquals("001", Constant.mPubProperty.getBkls("C_TDJJGBH"));
		((RadioButton) st.findViewById(R.id.radiobutton_bkls_setting_dyxp_ok)).setChecked(true);
		((RightEditView) st.findViewById(R.id.img_bkls_tdd)).setText("");
		st.findViewById(R.id.btn_bkls_set_queren).performClick();
		assertTrue(toastText().contains("请输入投递段"));
		((RightEditView) st.findViewById(R.id.img_bkls_tdd)).setText("2");
		st.findViewById(R.id.btn_bkls_set_queren).performClick();
		assertEquals("2     ", Constant.mPubProperty.getSystem("C_TDD"));
		assertEquals("1", Constant.mPubProperty.getSystem("C_DYXP"));
		assertTrue(st.isFinishing());
	}

	@Test
	public void receiptOfAPaidOrderIsBuiltForThePrinter()
	{
		SettingActivity st = settings();
		((RadioButton) st.findViewById(R.id.radiobutton_bkls_setting_dyxp_ok)).setChecked(true);
		((RadioButton) st.findViewById(R.id.radiobutton_bkls_setting_sgfp_ok)).setChecked(true);
		st.findViewById(R.id.btn_bkls_set_queren).performClick();
		String cxh = enterOrder();
		ddlu.findViewById(R.id.btn_bkls_dbrxx_fukuan).performClick();
		payCash(ddlu, openNext(ddlu, DdfkActivity.class));
		waitForDialog("付款成功,是否打印销售小票?");
		clickDialog("取消");
		assertTrue(shownDialogText().contains("付款成功,是否录入手工发票号码?"));
		clickDialog("确定");
		((BaseImgEdit) shownDialog().findViewById(R.id.image_bkls_sgfp)).setText("FP0001");
		clickDialog("确定");
		assertEquals("FP0001", DhzlbDb.selectDhxxByCxh(cxh).getSgfp());
		clickDialog("确定");
		assertTrue(ddlu.isFinishing());
		DyxpActivity p = menu(tab, "票据打印", DyxpActivity.class);
		waitForWork();
		clickRow(p.findViewById(R.id.ddfkcx_listview), 0);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		PjdyActivity print = openNext(p, PjdyActivity.class);
		waitForWork();
		String receipt = text(print, R.id.print_text_out);
		assertTrue(receipt, receipt.contains("客户姓名:赵订户\n客户地址:经十路 1号 \n查询号:" + cxh));
		assertTrue(receipt, receipt.contains("人民日报\n         1 365  1    360.00"));
		assertTrue(receipt, receipt.contains("总金额:360.00"));
		print.findViewById(R.id.button_print).performClick();
		assertTrue(toastText().contains("请先连接蓝牙"));
	}

	@Test
	public void paymentStatisticsSumTheClerksTakings()
	{
		JktjbActivity j = menu(tab, "缴款统计表", JktjbActivity.class);
		waitForWork();
		String stats = texts(rowView(j.findViewById(R.id.enlargeList1), 0));
		assertTrue(stats, stats.contains("现金款: 360.00"));
		assertTrue(stats, stats.contains("专用单面值: 400.00"));
		assertTrue(stats, stats.contains("合计应缴款: 760.00"));
		assertEquals("bk001", lastRequest("304201").get(1));
		pickDate(j.findViewById(R.id.img_ddcx_rq), 2021, 5, 6);
		waitForWork();
		assertEquals("2021.05.06", lastRequest("304201").get(0));
		assertEquals(0, ((EnlargeList) j.findViewById(R.id.enlargeList1)).getItemCount());
	}

	@Test
	public void catalogueShowsThePapersPrices()
	{
		BkdhActivity b = menu(tab, "报刊目录查询", BkdhActivity.class);
		search(b.findViewById(R.id.img_bkls_bkdh), "23*30");
		assertEquals("23-30", lastRequest("300200").get(2));
		assertTrue(texts(rowView(b.findViewById(R.id.bkdh_listview), 0)).contains("名称:大众日报"));
		clickRow(b.findViewById(R.id.bkdh_listview), 0);
		BkmxActivity m = openNext(b, BkmxActivity.class);
		waitForWork();
		assertTrue(text(m, R.id.text_bkmx).contains("报刊代号： 23-30\n\n报刊名称：大众日报\n\n年价：300.00元"));
	}

	@Test
	public void paidOrderThatFailedToUploadIsUploadedLater() throws Exception
	{
		String cxh = enterOrder();
		ddlu.findViewById(R.id.btn_bkls_dbrxx_fukuan).performClick();
		DdfkActivity f = openNext(ddlu, DdfkActivity.class);
		waitForWork();
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		Constant.mUipsysClient.setAddress(server.host(), String.valueOf(closed.getLocalPort()));
		f.findViewById(R.id.button_bkls_ddlu_fukuan).performClick();
		waitForDialog("当前网络连接状态不正常");
		Constant.mUipsysClient.setAddress(server.host(), String.valueOf(server.uipsysPort()));
		SjscActivity u = menu(tab, "数据上传", SjscActivity.class);
		waitForWork();
		assertTrue(texts(rowView(u.findViewById(R.id.sjsc_listview), 0)).contains("查询号:" + cxh));
		u.findViewById(R.id.btn_bkls_sjsc).performClick();
		waitForDialog("上传成功:1条\n上传失败:0条");
		assertEquals(cxh, lastRequest("303901").get(7));
		assertEquals("1", DhzlbDb.selectDhxxByCxh(cxh).getScbz());
	}

	@Test
	public void deliveryCardComparisonListsTheSectionPageByPage()
	{
		TdkbdcxActivity c = menu(tab, "投递卡比对明细", TdkbdcxActivity.class);
		pick(c.findViewById(R.id.spinner_cxnf), 1);
		type(c, R.id.edit_xm, "赵");
		c.findViewById(R.id.ptmxxz_xz).performClick();
		TdkbdActivity t = openNext(c, TdkbdActivity.class);
		waitForWork();
		assertTrue(texts(rowView(t.findViewById(R.id.ptmxxz_listview), 0)).contains("客户姓名：赵订户"));
		assertEquals(List.of("赵", "", "", "1", "50"), lastRequest("304601").subList(5, 10));
		((View) ReflectionHelpers.getField(t.findViewById(R.id.ptmxxz_listview), "mMoreBtn")).performClick();
		waitFor(() -> toastText().contains("数据加载完成"));
		assertEquals("2", lastRequest("304601").get(8));
	}

	// ---- rules the jobs rest on ----

	@Test
	public void subscriberNeedsAValidPhoneANameAndAnAddress()
	{
		DbrxxActivity d = menu(tab, "订单录入", DbrxxActivity.class);
		d.findViewById(R.id.btn_bkls_dbrxx_queren).performClick();
		assertTrue(toastText().contains("请输入联系电话"));
		((RightEditView) d.findViewById(R.id.img_bkls_dhhm)).setText("1380000");
		d.findViewById(R.id.btn_bkls_dbrxx_queren).performClick();
		assertTrue(toastText().contains("请输入订报人姓名"));
		type(d, R.id.img_bkls_xm, "赵订户");
		d.findViewById(R.id.btn_bkls_dbrxx_queren).performClick();
		assertTrue(toastText().contains("电话号码输入不合法"));
		((RightEditView) d.findViewById(R.id.img_bkls_dhhm)).setText("13800000001");
		d.findViewById(R.id.btn_bkls_dbrxx_queren).performClick();
		assertTrue(toastText().contains("请录入地址信息"));
		((CheckBox) d.findViewById(R.id.check_bkls_wzdz)).setChecked(true);
		d.findViewById(R.id.btn_bkls_dbrxx_queren).performClick();
		assertEquals("13800000001", Constant.mPubProperty.getBkls("V_DH"));
		assertEquals("", Constant.mPubProperty.getBkls("V_DZDH"));
		openNext(d, DdluActivity.class);
	}

	@Test
	public void sectionToDownloadMustBeANumber()
	{
		long downloads = server.exchanges().stream().filter(e -> e.code.equals("303501")).count();
		clickItem(tab.findViewById(R.id.gridview), menuItem(tab, "名址信息下载"));
		((EditText) shownDialog().findViewById(R.id.edit_yjzl)).setText("一段");
		clickDialog("确定");
		assertTrue(toastText().contains("输入不正确，请重新输入"));
		assertEquals(downloads, server.exchanges().stream().filter(e -> e.code.equals("303501")).count());
	}

	@Test
	public void orderLineCopiesMultiplyThePricesOfThePeriod()
	{
		downloadAddresses();
		DbrxxActivity d = menu(tab, "订单录入", DbrxxActivity.class);
		pick(d.findViewById(R.id.spn_bkls_dynf), 0);
		((RightEditView) d.findViewById(R.id.img_bkls_dhhm)).setText("13800000001");
		type(d, R.id.img_bkls_xm, "赵订户");
		((CheckBox) d.findViewById(R.id.check_bkls_wzdz)).setChecked(true);
		d.findViewById(R.id.btn_bkls_dbrxx_queren).performClick();
		DdluActivity l = openNext(d, DdluActivity.class);
		l.findViewById(R.id.head_right_btn).performClick();
		XzddActivity x = openNext(l, XzddActivity.class);
		x.findViewById(R.id.btn_bkls_dbrxx_fukuan).performClick();
		assertTrue(toastText().contains("请录入订单信息"));
		type(x, R.id.edit_bkls_qqb, "0116");
		type(x, R.id.edit_bkls_zqb, "0299");
		x.findViewById(R.id.edit_bkls_bkdh).performClick();
		BkdhActivity b = openNext(x, BkdhActivity.class);
		search(b.findViewById(R.id.img_bkls_bkdh), "2-12");
		clickRow(b.findViewById(R.id.bkdh_listview), 0);
		returnTo(x, b);
		waitForWork();
		x.findViewById(R.id.edit_bkls_fs).performClick();
		enterDigits("3");
		waitForWork();
		int year = Integer.parseInt(Constant.mPubProperty.getBkls("C_DYNF"));
		assertEquals("02" + YearMonth.of(year, 2).lengthOfMonth(), text(x, R.id.edit_bkls_zqb));
		// 7.50 a month: 16/31 of January and the whole of February; its 4 issues over 0101-0299
		assertEquals("破订款:11.61元 整订款:22.50元\n订期:2-4期", text(x, R.id.textview_bkls_xzxx_mx));
		assertEquals("34.11", text(x, R.id.edit_bkls_zje));
		x.findViewById(R.id.btn_bkls_dbrxx_fukuan).performClick();
		assertTrue(shownDialogText().contains("无法获取地址代号"));
	}

	@Test
	public void renewalListIsFilteredByTheStreetPicked()
	{
		downloadAddresses();
		XdxxlrActivity r = menu(tab, "续订单录入", XdxxlrActivity.class);
		pick(r.findViewById(R.id.spinner_cxnf), 0);
		pick(r.findViewById(R.id.spinner_jdxx), 1);
		r.findViewById(R.id.button_bkls_ddlu_dbklr).performClick();
		XdxxmxActivity m = openNext(r, XdxxmxActivity.class);
		waitForWork();
		assertEquals("1", text(m, R.id.edit_bkls_ddcx_zff));
		((RadioButton) r.findViewById(R.id.radiobutton_bkls_yxd)).setChecked(true);
		r.findViewById(R.id.button_bkls_ddlu_dbklr).performClick();
		m = openNext(r, XdxxmxActivity.class);
		waitForWork();
		assertTrue(shownDialogText().contains("无数据."));
	}

	@Test
	public void mobilePaymentNeedsAnActiveTerminalAndCompletesOnlyOncePaid()
	{
		String cxh = enterOrder();
		ddlu.findViewById(R.id.btn_bkls_dbrxx_fukuan).performClick();
		DdfkActivity f = openNext(ddlu, DdfkActivity.class);
		waitForWork();
		pick(f.findViewById(R.id.spinner1), 1);
		f.findViewById(R.id.button_bkls_ddlu_fukuan).performClick();
		assertTrue(shownDialogText().contains("收钱吧未激活，请前往报刊设置界面中进行激活"));
		clickDialog("确定");
		activateTerminal();
		f.findViewById(R.id.button_bkls_ddlu_fukuan).performClick();
		waitForWork();
		String order = server.exchanges().stream().filter(e -> e.code.equals("304101")).reduce((a, b) -> b).get().reply.replaceAll(".*#\\|", "");
		f.callbackScan("280000000000000001");
		waitForWork();
		assertTrue(toastText().contains("订单支付错误"));
		assertEquals("0", DhzlbDb.selectDhxxByCxh(cxh).getFkbz());
		server.markPaid(order);
		f.callbackScan("280000000000000001");
		waitForDialog("支付成功");
		assertEquals("1", DhzlbDb.selectDhxxByCxh(cxh).getFkbz());
		assertEquals(cxh, lastRequest("303901").get(7));
	}

	@Test
	public void uploadWithoutPaidOrdersShowsNothingToUpload()
	{
		clickItem(tab.findViewById(R.id.gridview), menuItem(tab, "数据上传"));
		SjscActivity u = open(SjscActivity.class, shadowOf(tab).getNextStartedActivity());
		assertTrue(toastText().contains("没有未上传的数据"));
		assertTrue(u.isFinishing());
	}

	@Test
	public void enteringTheTabActivatesAProvisionedTerminal()
	{
		int uploads = server.requests("610146").size();
		Constant.mPubProperty.setSolid("V_JHM", "JH0001");
		open(BklsActivity.class, null);
		waitFor(() -> server.requests("610146").size() > uploads);
		assertEquals("1", Constant.mPubProperty.getSolid("SQBJH"));
		assertEquals("bk001", lastRequest("610146").get(0));
	}

	@Test
	public void subscriptionCardPaysPartAndIsWrittenOff()
	{
		String cxh = enterOrder();
		ddlu.findViewById(R.id.btn_bkls_dbrxx_fukuan).performClick();
		DdfkActivity f = openNext(ddlu, DdfkActivity.class);
		waitForWork();
		enterCard(f, "000000");
		assertTrue(shownDialogText().contains("订报卡号或密码错误"));
		clickDialog("确定");
		enterCard(f, "888888");
		assertEquals("100.00", text(f, R.id.textview_bkls_ddlu_fukuan_dbk));
		assertEquals("260.00", text(f, R.id.textview_bkls_ddlu_fukuan_ssje));
		f.findViewById(R.id.button_bkls_ddlu_fukuan).performClick();
		waitForDialog("支付成功");
		assertTrue(shownDialogText().contains("订报卡金额:100.00元\n实收现金:260.00元"));
		assertEquals(List.of("DBK0001", "888888"), lastRequest("304001").subList(0, 2));
		assertEquals(cxh, lastRequest("304001").get(4));
		assertEquals("DBK0001", DhzlbDb.selectDhxxByCxh(cxh).getDbkh());
		clickDialog("确定");
		enterOrder();
		ddlu.findViewById(R.id.btn_bkls_dbrxx_fukuan).performClick();
		f = openNext(ddlu, DdfkActivity.class);
		waitForWork();
		enterCard(f, "888888");
		assertEquals("0.00", text(f, R.id.textview_bkls_ddlu_fukuan_dbk));
	}

	/** Adds subscription card DBK0001 with the password to the payment screen. */
	private static void enterCard(DdfkActivity f, String password)
	{
		f.findViewById(R.id.button_bkls_ddlu_fukuan_dbkadd).performClick();
		((EditText) shownDialog().findViewById(R.id.edit_bkls_ddlu_dbklr_mmdialog_kh)).setText("DBK0001");
		((EditText) shownDialog().findViewById(R.id.edit_bkls_ddlu_dbklr_mmdialog_mm)).setText(password);
		clickDialog("确定");
		waitForWork();
	}

	@Test
	public void orderLineIsChangedAndDeletedOnItsDetailScreen()
	{
		enterOrder();
		clickRow(ddlu.findViewById(R.id.ddlu_listview), 0);
		MxddActivity m = openNext(ddlu, MxddActivity.class);
		waitForWork();
		m.findViewById(R.id.edit_bkls_fs).performClick();
		enterDigits("2");
		waitForWork();
		m.findViewById(R.id.btn_bkls_dbrxx_fukuan).performClick();
		waitForWork();
		returnTo(ddlu, m);
		waitForWork();
		assertEquals("720.00", text(ddlu, R.id.textview_bkls_ddlu_zje));
		assertTrue(texts(rowView(ddlu.findViewById(R.id.ddlu_listview), 0)).contains("2份"));
		clickRow(ddlu.findViewById(R.id.ddlu_listview), 0);
		m = openNext(ddlu, MxddActivity.class);
		waitForWork();
		m.findViewById(R.id.btn_xzdd_delete).performClick();
		clickDialog("确认");
		returnTo(ddlu, m);
		waitForWork();
		assertEquals(0, ddlu.<EnlargeList>findViewById(R.id.ddlu_listview).getItemCount());
		assertEquals("0.00", text(ddlu, R.id.textview_bkls_ddlu_zje));
	}
}
