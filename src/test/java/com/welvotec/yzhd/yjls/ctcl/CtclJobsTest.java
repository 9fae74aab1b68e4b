package com.welvotec.yzhd.yjls.ctcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 窗投: the window-delivery menus the host starts, and the screens of their items. */
public class CtclJobsTest extends AppTestBase
{
	private static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

	private CtslKbwdActivity menu;

	@Before
	public void session()
	{
		loginAndBind("ylry", "Ylry@1234567").finish();
		// the 收寄 tab's own base-data download ends first, as a user's tap comes after it
		waitFor(AppTestBase::counterDownloadEnded);
		menu = open(CtslKbwdActivity.class, null);
		waitFor(() -> TODAY.equals(Constant.mPubProperty.getSystem("V_DATAUPDATE")));
	}

	private static String tap(Activity m, int pos)
	{
		while (shadowOf(m).getNextStartedActivity() != null)
			;
		clickItem(m.findViewById(R.id.gridview), pos);
		Intent i = shadowOf(m).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** The texts of the dialogs still showing (a screen's MessageDialog keeps one dialog and changes its text). */
	private static String dialog()
	{
		StringBuilder sb = new StringBuilder();
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			if (d.isShowing())
				sb.append(texts(d.getWindow().getDecorView()));
		return sb.toString();
	}


	private static void type(Activity a, int id, String text)
	{
		((RightEditView) a.findViewById(id)).setText(text);
	}

	@Test
	public void menusOpenTheirScreensOnceBaseDataIsToday()
	{
		GridView g = menu.findViewById(R.id.gridview);
		assertEquals(3, g.getAdapter().getCount());
		assertEquals(CtjkclKbwdActivity.class.getName(), tap(menu, 0));
		assertEquals(CtyjxhActivity.class.getName(), tap(menu, 1));
		assertEquals(null, tap(menu, 2));
		CtjkclKbwdActivity j = open(CtjkclKbwdActivity.class, null);
		assertEquals(CtzbjsActivity.class.getName(), tap(j, 0));
		assertEquals(CtyjjsActivity.class.getName(), tap(j, 1));
		assertEquals(CtyjblActivity.class.getName(), tap(j, 2));
		Constant.mPubProperty.setSystem("V_DATAUPDATE", "");
		assertEquals(null, tap(j, 0));
		assertTrue(dialog().contains("正在下载基础数据，请稍后..."));
	}

	@Test
	public void bagsOfARouteReceived()
	{
		CtzbjsActivity z = open(CtzbjsActivity.class, null);
		Spinner route = z.findViewById(R.id.sp_ctzbjs_yldm);
		assertEquals("济南市区一号邮路", route.getAdapter().getItem(1));
		route.getOnItemSelectedListener().onItemSelected(route, null, 1, 1);
		z.findViewById(R.id.btn_ctzbjs_cx).performClick();
		waitForWork();
		assertEquals(List.of("37", "370100001", "YL01", TODAY), lastRequest("610442"));
		ListView lv = z.findViewById(R.id.lv_ctzbjs);
		assertTrue(texts(rowView(lv, 0)).contains("37010001002601"));
		z.findViewById(R.id.btn_ctzbjs_js).performClick();
		assertEquals("没有可以上传的数据", ShadowToast.getTextOfLatestToast());
		rowView(lv, 0).performClick();
		rowView(lv, 1).performClick();
		z.findViewById(R.id.btn_ctzbjs_js).performClick();
		waitForWork();
		assertTrue(dialog().contains("提交成功"));
		String r = String.join("#|", lastRequest("610443"));
		assertTrue(r, r.startsWith("#*2#|ZB01#|37010001002601#|Y0001#|yy001#|张营业#|" + TODAY + "#|1#|ZB02#|37010001002602#|"));
		z.findViewById(R.id.btn_ctzbjs_cx).performClick();
		waitForWork();
		assertTrue(texts(rowView(lv, 0)).contains(TODAY) && texts(rowView(lv, 1)).contains(TODAY));
	}

	/** A bag received earlier shows no check box: neither a tap nor select all sends it again. */
	@Test
	public void receivedBagNotSentAgain()
	{
		CtzbjsActivity z = open(CtzbjsActivity.class, null);
		Spinner route = z.findViewById(R.id.sp_ctzbjs_yldm);
		route.getOnItemSelectedListener().onItemSelected(route, null, 1, 1);
		type(z, R.id.et_ctzbjs_fysj, new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)));
		z.findViewById(R.id.btn_ctzbjs_cx).performClick();
		waitForWork();
		ListView lv = z.findViewById(R.id.lv_ctzbjs);
		assertTrue(texts(rowView(lv, 0)).contains("37010001002603"));
		rowView(lv, 0).performClick();
		z.findViewById(R.id.btn_ctzbjs_js).performClick();
		assertEquals("没有可以上传的数据", ShadowToast.getTextOfLatestToast());
		z.findViewById(R.id.btn_ctzbjs_all).performClick();
		z.findViewById(R.id.btn_ctzbjs_js).performClick();
		assertEquals("没有可以上传的数据", ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests("610443").stream().noneMatch(r -> r.contains("ZB03")));
	}

	/** A bag with no window mails: the query says so instead of stopping the screen. */
	@Test
	public void bagWithoutMailsQueried()
	{
		CtyjjsActivity y = open(CtyjjsActivity.class, null);
		waitForWork();
		y.callbackScan("37010001002602");
		y.findViewById(R.id.btn_ctyjjs_cx).performClick();
		waitForWork();
		assertTrue(dialog().contains("窗投邮件接收失败"));
	}

	@Test
	public void mailsOfABagReceived()
	{
		CtyjjsActivity y = open(CtyjjsActivity.class, null);
		waitForWork();
		assertEquals("JS0001", ((RightEditView) y.findViewById(R.id.et_ctyjjs_zqzh)).getText());
		y.callbackScan("37010001002601");
		y.findViewById(R.id.btn_ctyjjs_cx).performClick();
		waitForWork();
		ListView lv = y.findViewById(R.id.lv_ctyjjs);
		assertTrue(texts(rowView(lv, 0)).contains("9900000000101"));
		y.findViewById(R.id.btn_ctyjjs_all).performClick();
		rowView(lv, 1).performClick();
		y.findViewById(R.id.btn_ctyjjs_js).performClick();
		waitForWork();
		assertTrue(dialog().contains("提交成功"));
		String r = String.join("#|", lastRequest("610446"));
		assertTrue(r, r.startsWith("#*1#|CY01#|30020000#|30020000#|9900000000101#|1#|"));
		assertTrue(r, r.contains("#|JS0001#|370102#|"));
	}

	@Test
	public void mailEnteredAfterTheFact()
	{
		CtyjblActivity b = open(CtyjblActivity.class, null);
		b.findViewById(R.id.btn_ctyjbl_submit).performClick();
		assertTrue(dialog().contains("请输入业务产品"));
		b.findViewById(R.id.btn_ctyjbl_ywcpcx).performClick();
		waitForWork();
		assertEquals("窗投包裹", ((RightEditView) b.findViewById(R.id.et_ctyjbl_ywcp)).getText());
		assertEquals("JS0001", ((TextView) b.findViewById(R.id.tv_ctyjbl_jszh)).getText().toString());
		type(b, R.id.et_ctyjbl_sjj, "美国");
		b.findViewById(R.id.btn_ctyjbl_sjj).performClick();
		waitForWork();
		assertEquals(List.of("美国", "1", "1"), lastRequest("610433"));
		assertEquals("美国", ((RightEditView) b.findViewById(R.id.et_ctyjbl_sjj)).getText());
		type(b, R.id.et_ctyjbl_yjhm, "9900000000202");
		type(b, R.id.et_ctyjbl_njs, "1");
		type(b, R.id.et_ctyjbl_js, "0");
		b.findViewById(R.id.btn_ctyjbl_submit).performClick();
		assertTrue(dialog(), dialog().contains("请输入件数并且值大于0"));
		type(b, R.id.et_ctyjbl_js, "1");
		type(b, R.id.et_ctyjbl_yjzl, "500");
		b.findViewById(R.id.btn_ctyjbl_submit).performClick();
		waitForWork();
		assertTrue(dialog().contains("数据上传成功"));
		List<String> r = lastRequest("610450");
		assertEquals(List.of("37", "30020000", "窗投包裹", "9900000000202", "370100001"), r.subList(0, 5));
		assertEquals(List.of("US", "美国", "美国", "3701"), r.subList(9, 13));
	}

	/** The flags set before the product is picked are the ones sent, with the time of the submit. */
	@Test
	public void flagsChosenBeforeTheProductSent() throws Exception
	{
		CtyjblActivity b = open(CtyjblActivity.class, null);
		((Spinner) b.findViewById(R.id.sp_ctyjbl_fzhbz)).setSelection(1);
		((Spinner) b.findViewById(R.id.sp_ctyjbl_jjrsm)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		b.findViewById(R.id.btn_ctyjbl_ywcpcx).performClick();
		waitForWork();
		type(b, R.id.et_ctyjbl_sjj, "美国");
		b.findViewById(R.id.btn_ctyjbl_sjj).performClick();
		waitForWork();
		type(b, R.id.et_ctyjbl_yjhm, "9900000000203");
		type(b, R.id.et_ctyjbl_njs, "1");
		type(b, R.id.et_ctyjbl_js, "1");
		type(b, R.id.et_ctyjbl_yjzl, "500");
		b.findViewById(R.id.btn_ctyjbl_submit).performClick();
		waitForWork();
		assertTrue(dialog().contains("数据上传成功"));
		List<String> r = lastRequest("610450");
		assertEquals(List.of("9900000000203", "2", "1"), List.of(r.get(3), r.get(19), r.get(21)));
		long sent = new SimpleDateFormat("yyyyMMdd HHmmss").parse(r.get(8)).getTime();
		assertTrue(r.get(8), Math.abs(System.currentTimeMillis() - sent) < 10000);
	}

	/** 窗投邮件销号: its submit checks the collector's name and ID before its worker runs. */
	@Test
	public void cancellationChecksTheCollector()
	{
		CtyjxhActivity x = open(CtyjxhActivity.class, null);
		x.findViewById(R.id.btn_ctyjxh_submit).performClick();
		assertEquals("请输入领取人姓名", ShadowToast.getTextOfLatestToast());
		type(x, R.id.et_ctyjxh_lqrxm, "郑取件");
		x.findViewById(R.id.btn_ctyjxh_submit).performClick();
		assertEquals("请输入领取人证件名称", ShadowToast.getTextOfLatestToast());
		type(x, R.id.et_ctyjxh_lqrzjmc, "居民身份证");
		x.findViewById(R.id.btn_ctyjxh_submit).performClick();
		assertEquals("请输入领取人证件号码", ShadowToast.getTextOfLatestToast());
	}
}
