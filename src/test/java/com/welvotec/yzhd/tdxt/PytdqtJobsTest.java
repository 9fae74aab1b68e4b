package com.welvotec.yzhd.tdxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Spinner;

import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.FjscxxbDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.bean.YxxtDb;
import com.welvotec.yzhd.login.PytdActivity;
import com.welvotec.yzhd.login.PytdqtActivity;
import com.welvotec.yzhd.sdpx.SdpxMenuActivity;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.yjls.GjyjgzcxActivity;
import com.welvotec.yzsgwd.R;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** The tiles of 9.辅助功能 (PytdqtActivity) of the 普邮投递 menu. */
public class PytdqtJobsTest extends DeliveryTestBase
{
	private static PytdqtActivity aux(PytdActivity menu)
	{
		return tile(menu, "9.");
	}

	/** 5.投递清单下载 and 7.归班登记 of the menu: mail 1200000000101 delivered to the recipient (本人签收). */
	private static void deliver(PytdActivity p)
	{
		PtqdxzActivity q = tile(p, "5.");
		waitForWork();
		q.findViewById(R.id.ptqdxz_xz).performClick();
		waitForWork();
		PtyjfkActivity f = tile(p, "7.");
		scan("1200000000101");
		waitForWork();
		clickItem(f.findViewById(R.id.yjfk_grid), 1);
		waitForWork();
		f.finish();
		q.finish();
	}

	@Test
	public void monitoringPointVisitUploads()
	{
		gpsFix();
		JkdcjActivity j = tile(aux(deliveryMenu()), "5.");
		scan("JKD0001");
		waitForWork();
		assertEquals("信报箱", texts(j.findViewById(R.id.tdlx_tmlx)).trim());
		j.findViewById(R.id.tdlx_clear).performClick();
		button(DialogInterface.BUTTON_POSITIVE);
		waitForWork();
		assertTrue(toastText().contains("监控点数据上传成功。"));
		List<String> r = lastRequest("600114");
		assertEquals(List.of("JKD0001", "37010003"), List.of(r.get(2), r.get(4)));
		assertEquals(List.of("PT0001", "3", "117.120000", "36.650000"), r.subList(7, 11));
	}

	@Test
	public void monitoringPointPlaceSaved()
	{
		gpsFix();
		PtjkdjwdcjActivity w = tile(aux(deliveryMenu()), "6.");
		scan("JKD0001");
		waitForWork();
		assertEquals("117.120000", texts(w.findViewById(R.id.wzcj_jd)).trim());
		w.findViewById(R.id.wzcj_save).performClick();
		waitForWork();
		assertTrue(toastText().contains("监控点数据保存成功。"));
		assertEquals(List.of("JKD0001", "117.120000", "36.650000"), lastRequest("600115").subList(1, 4));
	}

	@Test
	public void offlineFeedbackIsKeptThenUploaded()
	{
		PytdActivity p = deliveryMenu();
		PtsetActivity set = open(PtsetActivity.class, null);
		set.findViewById(R.id.ptset_offline).performClick();
		assertTrue(toastText().contains("开启离线反馈模式。"));
		deliver(p);
		assertTrue(toastText().contains("离线反馈成功！"));
		assertTrue(server.requests("600178").isEmpty());
		assertEquals("0", Constant.mGtffaDb.findAllByWhere(PtyjxqDb.class, "V_YJHM = '1200000000101'").get(0).getTdfkscbz());
		PtdataupActivity up = tile(aux(p), "2.");
		assertTrue(rows(up.findViewById(R.id.tdqk_listView)).contains("邮件反馈:1条"));
		clickRow(up.findViewById(R.id.tdqk_listView), 1);
		PtdatainfoActivity info = openNext(up, PtdatainfoActivity.class);
		clickText(info.getWindow().getDecorView(), "全部上传");
		waitForWork();
		assertTrue(dialogText().contains("总共1条记录，已成功上传1条记录。"));
		assertEquals(List.of("", "", "1200000000101", "37010003", "1", "妥投"), lastRequest("600178").subList(0, 6));
	}

	/** 自动同步模式: Back with a delivery left to upload asks first; 强制退出 during the upload shows no summary over the closed menu. */
	@Test
	public void forceExitDuringUploadShowsNoSummary()
	{
		PytdActivity p = deliveryMenu();
		open(PtsetActivity.class, null).findViewById(R.id.ptset_none).performClick();
		deliver(p);
		p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(p.isFinishing());
		waitFor(() -> !server.requests("600178").isEmpty());
		long quiet = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > quiet);
		assertFalse(shownDialogText().contains("同步完毕"));
	}

	@Test
	public void registeredMailTrackingFromAuxMenu()
	{
		GjyjgzcxActivity g = tile(aux(deliveryMenu()), "7.");
		((RightEditView) g.findViewById(R.id.gjgzcx_yjhm)).setText("1100000000101");
		g.findViewById(R.id.button_dzsw_gjyjgzcx_select).performClick();
		waitForWork();
		assertTrue(rows(g.findViewById(R.id.list_gjyjgzcx)).contains("已收寄"));
	}

	@Test
	public void photoTakenSavedAndUploaded() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		camera();
		PaizhaoMenuActivity m = tile(aux(deliveryMenu()), "8.拍照上传");
		PaizhaoActivity z = tile(m, "现场拍照");
		z.findViewById(R.id.btn_xcls_paizhao).performClick();
		takePhoto(z);
		waitForWork();
		z.findViewById(R.id.btn_xcls_baocun).performClick();
		waitForWork();
		((android.widget.EditText) latestDialog().findViewById(R.id.login_fjxx)).setText("门口照片");
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		assertTrue(toastText().contains("保存成功"));
		assertEquals("门口照片", Constant.mGtffaDb.findAll(FjscxxbDb.class).get(0).getBz());
		PaizhaoShangChuanActivity u = tile(m, "拍照记录上传");
		waitForWork();
		u.findViewById(R.id.btn_bkls_sjsc).performClick();
		waitForWork();
		assertTrue(server.exchanges().stream().anyMatch(e -> e.code.equals("501005")));
	}

	@Test
	public void mailboxOwnerLookup()
	{
		KhxxcxActivity k = tile(aux(deliveryMenu()), "9.客户信息查询");
		scan("XBG0001");
		waitForWork();
		String r = rows(k.findViewById(R.id.khxxcx_listview));
		assertTrue(r, r.contains("客户姓名：周客户") && r.contains("联系电话：13800000017"));
	}

	@Test
	public void helpOpensFromMenuAndKey()
	{
		PytdqtActivity a = aux(deliveryMenu());
		HelpActivity h = tile(a, "0.");
		assertEquals("帮助说明", texts(h.findViewById(R.id.head_title_textview)).trim());
		a.onKeyDown(KeyEvent.KEYCODE_0, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
		openNext(a, HelpActivity.class);
	}

	@Test
	public void businessMessageAttachmentDownloads()
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PytdActivity p = deliveryMenu();
		timerTick();
		waitFor(() -> Constant.mPubProperty.getSystem("YWXX_TIME").length() > 0);
		YwxxActivity y = tile(aux(p), "11.");
		waitForWork();
		assertTrue(rows(y.findViewById(R.id.ywxx_listview)).contains("信息标题：测试业务交流"));
		clickRow(y.findViewById(R.id.ywxx_listview), 0);
		YwxxxzActivity x = openNext(y, YwxxxzActivity.class);
		waitForWork();
		x.findViewById(R.id.ywxxxz_fj).performClick();
		button(DialogInterface.BUTTON_POSITIVE);
		waitForWork();
		assertTrue(dialogText().contains("附件notice.txt已保存到"));
	}

	@Test
	public void feedbackRecordsListedByDate()
	{
		PytdActivity p = deliveryMenu();
		deliver(p);
		PytdqtActivity a = aux(p);
		tap(a, "13.");
		AlertDialog query = (AlertDialog) latestDialog();
		Calendar c = Calendar.getInstance();
		pickDate(query.findViewById(R.id.tdglquery_ksrq), c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
		pickDate(query.findViewById(R.id.tdglquery_jsrq), c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		query.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		YjdjcxActivity q = openNext(a, YjdjcxActivity.class);
		String r = rows(q.findViewById(R.id.yjdj_listview));
		assertTrue(r, r.contains("1200000000101") && r.contains("上传成功"));
	}

	@Test
	public void preCollectionQuotesAndSubmits()
	{
		PtkslsActivity k = tile(aux(deliveryMenu()), "14.");
		((android.widget.EditText) k.findViewById(R.id.ksls_yjhm)).setText("1100000000909");
		((android.widget.EditText) k.findViewById(R.id.ksls_yjzl)).setText("200");
		((android.widget.EditText) k.findViewById(R.id.ksls_js)).setText("1");
		k.findViewById(R.id.ksls_sjdz).performClick();
		Intent address = shadowOf(k).getNextStartedActivity();
		shadowOf(k).receiveResult(address, Activity.RESULT_OK, new Intent().putExtra("V_LXDZ", "北京市东城区").putExtra("V_FJDZ", "一号"));
		k.findViewById(R.id.ksls_tj).performClick();
		waitForWork();
		assertTrue(dialogText().contains("总资费为:22.00元,是否提交订单数据?"));
		button(DialogInterface.BUTTON_NEGATIVE);
		waitForWork();
		assertTrue(dialogText().contains("提交成功"));
		assertEquals(List.of("37", "400", "W", "文", "200", "1"), lastRequest("610068").subList(0, 6));
		assertTrue(lastRequest("610069").contains("北京市东城区一号"));
	}

	@Test
	public void postageAuditDecodesAndSubmits()
	{
		PtszyzActivity z = tile(aux(deliveryMenu()), "15.");
		waitForWork();
		scan("SZYZ0001");
		waitForWork();
		String t = texts(z.getWindow().getDecorView());
		assertTrue(t, t.contains("业务种类：信函") && t.contains("寄  达  局：北京") && t.contains("邮资金额：1.2元"));
		z.findViewById(R.id.szyz_zq).performClick();
		waitForWork();
		assertTrue(toastText().contains("信息提交成功。"));
		assertEquals(List.of("37010003", "PT0001", "1", ""), lastRequest("610144").subList(1, 5));
	}

	/** 15.数字邮资 with a code the server does not decode (600159 无数据): its error is shown and 提交 asks for a scan instead of submitting. */
	@Test
	public void postageAuditUndecodedScanIsNotSubmitted()
	{
		PtszyzActivity z = tile(aux(deliveryMenu()), "15.");
		waitForWork();
		scan("SZYZ9999");
		waitForWork();
		int sent = server.requests("610144").size();
		z.findViewById(R.id.szyz_zq).performClick();
		waitForWork();
		assertEquals(sent, server.requests("610144").size());
		assertTrue(toastText().contains("请扫描二维码信息。"));
		assertTrue(dialogText(), dialogText().contains("无数据"));
	}

	@Test
	public void waybillPhotoKeptThenUploadedWithItsData() throws Exception
	{
		PytdActivity p = deliveryMenu();
		waybillPhoto(p);
		assertTrue(dialogText().contains("照片已保存，将在后台自动上传。"));
		assertEquals(List.of("1200000000101", "37010003"), lastRequest("600177"));
		PtdataupActivity up = tile(aux(p), "2.");
		assertTrue(rows(up.findViewById(R.id.tdqk_listView)).contains("影像系统:1条"));
		String photo = YxxtDb.GetYxxtInfo("37010003").get(0).getString("V_TPXX");
		clickRow(up.findViewById(R.id.tdqk_listView), 4);
		PtdatainfoActivity info = openNext(up, PtdatainfoActivity.class);
		clickText(info.getWindow().getDecorView(), "全部上传");
		waitForWork();
		assertTrue(dialogText().contains("总共1条记录，已成功上传1条记录。"));
		assertTrue(forwarded(">" + photo + "</"));
	}

	@Test
	public void waybillNumberTypedIsLookedUpByItsIcon()
	{
		camera();
		PtxqdActivity x = tile(aux(deliveryMenu()), "16.");
		RightEditView field = x.findViewById(R.id.xqd_yjhm);
		field.setText("1200000000101");
		field.getChildAt(1).performClick();
		waitForWork();
		assertEquals(List.of("1200000000101", "37010003"), lastRequest("600177"));
	}

	@Test
	public void batchFeedbackMarksMails()
	{
		PytdqtActivity aux = aux(deliveryMenu());
		PtplfkActivity b = tile(aux, "17.");
		waitForWork();
		scan("1200000001101");
		waitForWork();
		scan("1200000001202");
		waitForWork();
		assertTrue(texts(b.findViewById(R.id.plfk_xj)).contains("已扫描2封"));
		((Spinner) b.findViewById(R.id.plfk_fkfs)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		b.findViewById(R.id.plfk_tj).performClick();
		waitForWork();
		waitForWork();
		String list = rows(b.findViewById(R.id.plfk_listview));
		assertTrue(list, list.contains("反馈成功") && !list.contains("未反馈"));
		assertEquals(List.of("#*2", "1200000001101", "37010003", "1", "妥投"), lastRequest("600185").subList(0, 5));
		b.finish();
		tile(aux, "17.");
		waitForWork();
		scan("1200000001101");
		waitForWork();
		assertTrue(dialogText().contains("该邮件已经反馈。"));
	}

	@Test
	public void pieceCountsListed()
	{
		JjgzActivity j = tile(aux(deliveryMenu()), "18.");
		tap(j, "1.业务量统计");
		button(DialogInterface.BUTTON_POSITIVE);
		JjgzYwltjActivity y = openNext(j, JjgzYwltjActivity.class);
		waitForWork();
		assertTrue(rows(y.findViewById(R.id.csttl_listview)).contains("挂号信函"));
		assertEquals("PT0001", lastRequest("600188").get(1));
		tap(j, "1.业务量统计");
		AlertDialog query = (AlertDialog) latestDialog();
		Calendar c = Calendar.getInstance();
		for (int id : new int[] {R.id.tdglquery_ksrq, R.id.tdglquery_jsrq})
		{
			c.add(Calendar.DATE, id == R.id.tdglquery_ksrq ? -14 : 6);
			((RightEditView) query.findViewById(id)).getEditView().performClick();
			android.view.View picker = latestDialog().getWindow().getDecorView();
			((android.widget.DatePicker) picker.findViewById(R.id.DatePicker1)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			picker.findViewById(R.id.btn_datetime_sure).performClick();
		}
		query.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		openNext(j, JjgzYwltjActivity.class);
		waitForWork();
		assertTrue(dialogText(), dialogText().contains("没查到数据"));
	}

	@Test
	public void innerMongoliaPayOpensItsStatement()
	{
		PytdActivity p = pytdMenu("nmtd", "Nmtd@1234567");
		shift(p);
		PytdqtActivity a = aux(p);
		tap(a, "19.");
		button(DialogInterface.BUTTON_POSITIVE);
		waitForWork();
		NmJjgz1Activity n = openNext(a, NmJjgz1Activity.class);
		waitForWork();
		assertTrue(rows(n.findViewById(R.id.csttl_listview)).contains("快递包裹"));
		assertEquals(List.of("325", "37010003", "PT0001"), lastRequest("600193"));
	}

	@Test
	public void bulkSmsReportsSendStatus()
	{
		PtdxqfActivity d = tile(aux(deliveryMenu()), "20.");
		scan("1200000000101");
		scan("1200000000202");
		d.findViewById(R.id.ptqdxz_dxmb).performClick();
		button(DialogInterface.BUTTON_NEGATIVE);
		d.findViewById(R.id.ptqdxz_sjsc).performClick();
		waitForWork();
		String result = dialogText();
		for (String n : List.of("1200000000101", "1200000000202"))
			assertTrue(result, result.contains("邮件号码:" + n + "\n发送状态:成功发送"));
		assertEquals(List.of("#*2", "37010003", "1200000000101", "PT0001"), lastRequest("600198").subList(0, 4));
	}

	@Test
	public void bulkSmsSendsPickedTimeAsHoursAndMinutes()
	{
		PtdxqfActivity d = tile(aux(deliveryMenu()), "20.");
		scan("1200000000101");
		d.findViewById(R.id.ptqdxz_dxmb).performClick();
		AlertDialog template = (AlertDialog) latestDialog();
		template.findViewById(R.id.text_sdsj).performClick();
		android.app.TimePickerDialog time = (android.app.TimePickerDialog) latestDialog();
		time.updateTime(9, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		template.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		d.findViewById(R.id.ptqdxz_sjsc).performClick();
		waitForWork();
		assertEquals("09:05#*", lastRequest("600198").get(5));
	}

	@Test
	public void shandongLettersMenuFromAux()
	{
		assertEquals(SdpxMenuActivity.class, tile(aux(deliveryMenu()), "12.").getClass());
	}
}
