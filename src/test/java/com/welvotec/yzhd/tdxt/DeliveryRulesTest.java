package com.welvotec.yzhd.tdxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;

import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.login.PytdActivity;
import com.welvotec.yzhd.login.PytdqtActivity;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The rules the delivery jobs rest on: feedback branches, amounts, receipts, offline counts, date ranges, refusals. */
public class DeliveryRulesTest extends DeliveryTestBase
{
	/** 归班登记 of the menu after the day's list is downloaded, the mail scanned. */
	private static PtyjfkActivity feedback(PytdActivity p, String mail)
	{
		PtqdxzActivity q = tile(p, "5.");
		waitForWork();
		q.findViewById(R.id.ptqdxz_xz).performClick();
		waitForWork();
		PtyjfkActivity f = tile(p, "7.");
		scan(mail);
		waitForWork();
		return f;
	}

	@Test
	public void mailAlreadyFedBackIsRefused()
	{
		PtyjfkActivity f = feedback(deliveryMenu(), "1200000000808");
		assertEquals("李收件", texts(f.findViewById(R.id.yjfk_khxm)).trim());
		clickItem(f.findViewById(R.id.yjfk_grid), 1);
		assertTrue(dialogText().contains("该邮件已经反馈。"));
		assertTrue(server.requests("600178").isEmpty());
		for (int i = 0; i < 2; i++)
		{
			scan("1200000001101");
			waitForWork();
			clickItem(f.findViewById(R.id.yjfk_grid), 1);
			waitForWork();
		}
		assertTrue(dialogText().contains("该邮件已经反馈。"));
		assertEquals(1, server.requests("600178").size());
	}

	@Test
	public void codAmountsDifferingNeedConfirmation()
	{
		PtyjfkActivity f = feedback(deliveryMenu(), "1200000000404");
		clickItem(f.findViewById(R.id.yjfk_grid), 1);
		assertEquals("35.00", ((EditText) latestDialog().findViewById(R.id.dshk_sshk)).getText().toString());
		((EditText) latestDialog().findViewById(R.id.dshk_sshk)).setText("30.00");
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(dialogText().contains("输入金额不一致，确定要反馈信息吗？"));
		button(DialogInterface.BUTTON_POSITIVE);
		waitForWork();
		assertEquals("30.00", lastRequest("600178").get(20));
	}

	@Test
	public void unknownMailIsRefusedByPropertyVillageAndPickupButtons()
	{
		PtyjfkActivity f = feedback(deliveryMenu(), "1200000000101");
		scan("1200000009999");
		waitForWork();
		int sent = server.requests("600178").size();
		for (int item = 3; item <= 5; item++)
		{
			clickItem(f.findViewById(R.id.yjfk_grid), item);
			assertTrue(dialogText().contains("无该邮件信息，不能进行反馈。"));
		}
		waitForWork();
		assertEquals(sent, server.requests("600178").size());
	}

	@Test
	public void deliveredMailWithReceiptOffersReceiptRegistration()
	{
		PtyjfkActivity f = feedback(deliveryMenu(), "1200000000202");
		clickItem(f.findViewById(R.id.yjfk_grid), 1);
		waitForWork();
		assertTrue(dialogText().contains("邮件反馈成功！是否进行回执处理？"));
		button(DialogInterface.BUTTON_POSITIVE);
		Intent i = shadowOf(f).getNextStartedActivity();
		assertEquals(PthzclActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1200000000202", i.getStringExtra("V_YJHM"));
	}

	@Test
	public void offlineReceiptIsCountedForUpload()
	{
		PytdActivity p = deliveryMenu();
		Constant.mPubProperty.setSystem("PtOff-Line", "True");
		feedback(p, "1200000000202").finish();
		PthzclActivity h = tile(p, "8.");
		((RightEditView) h.findViewById(R.id.edit_yjhm)).setText("1200000000202");
		((RightEditView) h.findViewById(R.id.edit_hzhm)).setText("HZ0002");
		h.findViewById(R.id.hzdj_hzzm).performClick();
		waitForWork();
		assertTrue(toastText().contains("离线回执处理成功！"));
		PtdataupActivity up = tile(tile(p, "9."), "2.");
		assertTrue(rows(up.findViewById(R.id.tdqk_listView)).contains("回执登记:1条"));
		assertTrue(server.requests("600049").isEmpty());
	}

	@Test
	public void trainHandoverSpeaksEmptyUploadAndListsBagContents()
	{
		PttcjjActivity t = tile(deliveryMenu(), "1.");
		waitFor(() -> !server.requests("600191").isEmpty());
		waitForWork();
		t.findViewById(R.id.tcjj_sc).performClick();
		assertTrue(dialogText().contains("总包总数不能为空。"));
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("总包总数不能为空。", tts.getLastSpokenText());
		scan("370100030000000000000000000001");
		waitForWork();
		TctmActivity c = openNext(t, TctmActivity.class);
		assertEquals("本次共接收总包1袋，散件1件。", texts(c.findViewById(R.id.tctm_tip)).trim());
	}

	@Test
	public void bulkListOfAnotherSectionIsRefused()
	{
		DzyjszActivity d = tile(deliveryMenu(), "4.");
		waitForWork();
		((RightEditView) d.findViewById(R.id.edit_qdh)).setText("QD002");
		rightClick(d.findViewById(R.id.edit_qdh));
		waitForWork();
		assertTrue(dialogText().contains("该清单已经被02投递段占用。"));
	}

	@Test
	public void payQueryDatesLimitedToAWeekEndingYesterday()
	{
		JjgzActivity j = tile(tile(deliveryMenu(), "9."), "18.");
		tap(j, "1.业务量统计");
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		long day = 24L * 3600 * 1000;
		((RightEditView) latestDialog().findViewById(R.id.tdglquery_ksrq)).getEditView().setText(f.format(new Date(System.currentTimeMillis() - 9 * day)));
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(dialogText().contains("查询范围不能超过一星期。"));
		tap(j, "1.业务量统计");
		((RightEditView) latestDialog().findViewById(R.id.tdglquery_ksrq)).getEditView().setText(f.format(new Date()));
		((RightEditView) latestDialog().findViewById(R.id.tdglquery_jsrq)).getEditView().setText(f.format(new Date(System.currentTimeMillis() + day)));
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(dialogText().contains("截止日期只能到昨天。"));
		assertTrue(shadowOf(j).getNextStartedActivity() == null);
	}

	@Test
	public void scheduleRefusedForStaffWithoutOne()
	{
		loginDelivery("fltd", "Fltd@1234567");
		PtsetActivity s = open(PtsetActivity.class, null);
		s.findViewById(R.id.ptset_gxpbxx).performClick();
		button(DialogInterface.BUTTON_NEGATIVE);
		waitForWork();
		assertTrue(dialogText().contains("登录工号尚未维护排班记录，请至投递系统进行排班。"));
	}

	@Test
	public void monitoringPointNeedsLocationFix()
	{
		JkdcjActivity j = tile(tile(deliveryMenu(), "9."), "5.");
		scan("JKD0001");
		waitForWork();
		j.findViewById(R.id.tdlx_clear).performClick();
		button(DialogInterface.BUTTON_POSITIVE);
		waitForWork();
		assertTrue(dialogText().contains("GPS未定位，请重试。"));
		assertTrue(server.requests("600114").isEmpty());
	}
}
