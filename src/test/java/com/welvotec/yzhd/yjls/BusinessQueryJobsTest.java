package com.welvotec.yzhd.yjls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.kbwdbkls.KbwdJdsxcxActivity;
import com.welvotec.yzhd.kbwdbkls.KbwdJxjwpcxActivity;
import com.welvotec.yzhd.kbwdbkls.KbwdTdcxActivity;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** 业务查询 (YwcxMainActivity and the screens of its menu). */
public class BusinessQueryJobsTest extends AppTestBase
{
	private YwcxMainActivity menu;

	@Before
	public void openMenu()
	{
		com.welvotec.yzhd.login.YjlsKbwdActivity tab = counterTab();
		signIn(tab);
		menu = openMenu(tab, 7, YwcxMainActivity.class);
	}

	private static void frame()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}



	private static void type(Activity a, int id, String text)
	{
		((RightEditView) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id)
	{
		a.findViewById(id).performClick();
		waitForWork();
	}

	/** Clicks the address field, picks province (by position), its first city and county and a detail on 地址详情. */
	private static void pickAddress(Activity from, int fieldId, int province, String detail)
	{
		from.findViewById(fieldId).performClick();
		DzxqActivity d = openNext(from, DzxqActivity.class);
		waitForWork();
		ListView lv = d.findViewById(R.id.dzxq_listview);
		for (int pos : new int[] {province, 0, 0})
		{
			lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
			waitForWork();
		}
		type(d, R.id.img_yjls_fjdz, detail);
		d.findViewById(R.id.btn_yzbmcx_select).performClick();
		shadowOf(from).receiveResult(d.getIntent(), Activity.RESULT_OK, shadowOf(d).getResultIntent());
	}

	@Test
	public void serviceReachForParcelsOfGoods()
	{
		KbwdTdcxActivity t = openMenu(menu, 0, KbwdTdcxActivity.class);
		frame();
		((Spinner) t.findViewById(R.id.spinner_bzdm)).setSelection(1);
		frame();
		click(t, R.id.btn_tdcx);
		assertEquals("400", lastRequest("610414").get(0));
		assertEquals("P", lastRequest("610414").get(1));
		assertTrue(listText(t, R.id.lv_tdcx), listText(t, R.id.lv_tdcx).contains("物品") && listText(t, R.id.lv_tdcx).contains("40000"));
	}

	@Test
	public void deliveryTimeLimits()
	{
		KbwdJdsxcxActivity t = openMenu(menu, 1, KbwdJdsxcxActivity.class);
		frame();
		click(t, R.id.btn_jdsxcx);
		assertEquals("400", lastRequest("610415").get(0));
		assertTrue(listText(t, R.id.lv_jdsxcx), listText(t, R.id.lv_jdsxcx).contains("特快专递"));
	}

	@Test
	public void prohibitedItemsQueryAndCatalogue()
	{
		KbwdJxjwpcxActivity t = openMenu(menu, 2, KbwdJxjwpcxActivity.class);
		waitForWork();
		assertTrue(listText(t, R.id.lv_jxjwpcx), listText(t, R.id.lv_jxjwpcx).contains("易燃液体"));
		((RadioButton) t.findViewById(R.id.yyset_jxjwpcx)).setChecked(true);
		assertEquals(View.VISIBLE, t.findViewById(R.id.scv_jxjwp).getVisibility());
		assertEquals(View.GONE, t.findViewById(R.id.lv_jxjwpcx).getVisibility());
		assertTrue(texts(t.findViewById(R.id.scv_jxjwp)).contains("禁止寄递物品指导目录"));
	}

	@Test
	public void postcodeByCodeOrByAddress()
	{
		YzbmcxActivity y = openMenu(menu, 3, YzbmcxActivity.class);
		type(y, R.id.edit_cxxx, "2500019");
		click(y, R.id.btn_yzbmcx_select);
		assertEquals("250001", lastRequest("610124").get(0));
		assertTrue(listText(y, R.id.list_yzbmcx).contains("山东省济南市历下区经十路"));
		type(y, R.id.edit_cxxx, "北京市东城区一号");
		click(y, R.id.btn_yzbmcx_select);
		assertTrue(listText(y, R.id.list_yzbmcx), listText(y, R.id.list_yzbmcx).contains("100010"));
	}

	@Test
	public void postcodeInputRules()
	{
		YzbmcxActivity y = openMenu(menu, 3, YzbmcxActivity.class);
		int sent = server.requests("610124").size();
		click(y, R.id.btn_yzbmcx_select);
		assertTrue(toastText(), toastText().contains("请输入邮政编码或寄达地址"));
		type(y, R.id.edit_cxxx, "2");
		click(y, R.id.btn_yzbmcx_select);
		assertTrue(toastText(), toastText().contains("请输入2位，4位，6位邮政编码"));
		assertEquals(sent, server.requests("610124").size());
	}

	@Test
	public void postageForALetterToBeijing()
	{
		YjzfcxActivity z = openMenu(menu, 4, YjzfcxActivity.class);
		frame();
		pickAddress(z, R.id.edit_zfss_sjrdz, 0, "一号");
		type(z, R.id.zfss_zl, "300");
		click(z, R.id.yjzfcx_search);
		assertEquals("北京市北京市东城区一号", lastRequest("610050").get(2));
		assertEquals("400100", lastRequest("610045").get(1));
		assertEquals("300", lastRequest("610045").get(6));
		String shown = texts(z.findViewById(R.id.tv_zfxx));
		assertTrue(shown, shown.contains("资费:22.00元"));
	}

	@Test
	public void anAddressIsNotTakenBeforeItsCountyIsPicked()
	{
		YjzfcxActivity z = openMenu(menu, 4, YjzfcxActivity.class);
		frame();
		z.findViewById(R.id.edit_zfss_sjrdz).performClick();
		DzxqActivity d = openNext(z, DzxqActivity.class);
		waitForWork();
		ListView lv = d.findViewById(R.id.dzxq_listview);
		for (int pos : new int[] {0, 0})
		{
			lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
			waitForWork();
		}
		type(d, R.id.img_yjls_fjdz, "一号");
		d.findViewById(R.id.btn_yzbmcx_select).performClick();
		assertTrue(toastText(), toastText().contains("请选择区县"));
		assertTrue(!d.isFinishing());
	}

	@Test
	public void postageInputRules()
	{
		YjzfcxActivity z = openMenu(menu, 4, YjzfcxActivity.class);
		frame();
		type(z, R.id.zfss_zl, "3kg");
		click(z, R.id.yjzfcx_search);
		assertTrue(shownDialogText(), shownDialogText().contains("请输入正确的重量，单位为克！"));
		clickDialog("确定");
		type(z, R.id.zfss_zl, "300");
		click(z, R.id.yjzfcx_search);
		assertTrue(shownDialogText(), shownDialogText().contains("请选择寄达局信息"));
		clickDialog("确定");
		pickAddress(z, R.id.edit_zfss_sjrdz, 0, "一号");
		((Spinner) z.findViewById(R.id.yjzfcx_bzxx)).setSelection(1);
		frame();
		click(z, R.id.yjzfcx_search);
		assertTrue(shownDialogText(), shownDialogText().contains("请输入邮件长宽高信息"));
	}

	@Test
	public void trackRegisteredMailNewestFirst()
	{
		YjgzcxActivity g = openMenu(menu, 5, YjgzcxActivity.class);
		GjyjgzcxActivity t = openMenu(g, 0, GjyjgzcxActivity.class);
		t.callbackScan("1100000000101");
		waitForWork();
		assertEquals("1100000000101", lastRequest("321600").get(2));
		ListView lv = t.findViewById(R.id.list_gjyjgzcx);
		assertEquals(2, lv.getAdapter().getCount());
		assertTrue(texts(lv.getAdapter().getView(0, null, lv)).contains("已封发"));
		t.callbackScan("1100000009999");
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("没查询到数据"));
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void trackEmsByKeyTwo()
	{
		YjgzcxActivity g = openMenu(menu, 5, YjgzcxActivity.class);
		g.onKeyDown(KeyEvent.KEYCODE_2, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
		SdyjgzcxActivity s = openNext(g, SdyjgzcxActivity.class);
		s.callbackScan("1100000000101");
		waitForWork();
		assertEquals("1100000000101", lastRequest("321700").get(0));
		assertTrue(listText(s, R.id.list_sdyjgzcx), listText(s, R.id.list_sdyjgzcx).contains("已收寄"));
	}

	@Test
	public void expressPromisedTimeBetweenTwoAddresses()
	{
		FastLimitQueryActivity f = openMenu(menu, 6, FastLimitQueryActivity.class);
		f.findViewById(R.id.btn_draw_search).performClick();
		assertTrue(toastText(), toastText().contains("请选择寄件人地址信息"));
		pickAddress(f, R.id.edit_sender_address, 1, "经十路1号");
		pickAddress(f, R.id.edit_address, 0, "一号");
		click(f, R.id.btn_draw_search);
		assertTrue(server.exchanges().stream().anyMatch(e -> e.code.equals("/ywtj/querySxcnInfo")
				&& e.request.contains("E37010001") && e.request.contains("山东省济南市历下区经十路1号")));
		assertTrue(listText(f, R.id.lv_mail), listText(f, R.id.lv_mail).contains("次日18:00前"));
	}
}
