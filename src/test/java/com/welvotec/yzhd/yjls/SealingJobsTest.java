package com.welvotec.yzhd.yjls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** 封发处理 (FfclMainActivity and the nine screens of its menu). */
public class SealingJobsTest extends AppTestBase
{
	private static final String LABEL = "100000250000000900101000000002";
	private FfclMainActivity menu;

	@Before
	public void openMenu()
	{
		com.welvotec.yzhd.login.YjlsKbwdActivity tab = counterTab();
		signIn(tab);
		menu = openMenu(tab, 2, FfclMainActivity.class);
	}


	private static String row(Activity a, int listId, int pos)
	{
		ListView lv = a.findViewById(listId);
		return texts(lv.getAdapter().getView(pos, null, lv));
	}

	/** The texts of all rows of the list. */
	private static String list(Activity a, int listId)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows(a, listId); i++)
			sb.append(row(a, listId, i));
		return sb.toString();
	}

	private static int rows(Activity a, int listId)
	{
		ListView lv = a.findViewById(listId);
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	private static void click(Activity a, int id)
	{
		a.findViewById(id).performClick();
		waitForWork();
	}

	// ---- 分拣封发 ----

	/** Opens 分拣封发 and confirms the sealing relation 北京经转 (非直封) on shift 01. */
	private GkffActivity sorting()
	{
		GkffActivity g = openMenu(menu, 0, GkffActivity.class);
		waitForWork();
		shownDialog().findViewById(R.id.gkff_ffzl).performClick();
		clickItem(shownDialog().findViewById(R.id.fzf_grid), 0);
		clickDialog("确认");
		return g;
	}

	private static void scan(GkffActivity g, String code)
	{
		g.callbackScan(code);
		waitForWork();
	}

	/** Clicks 满袋 on the slot's row with the bag label given. */
	private static void seal(GkffActivity g, String label)
	{
		ListView lv = g.findViewById(R.id.gkff_listview);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_md).performClick();
		((ImgDelEdit) shownDialog().findViewById(R.id.gkff_dialog_dphm)).setText(label);
		clickDialog("满袋");
		waitForWork();
	}

	@Test
	public void sortTwoMailsIntoASlotAndSealTheBag()
	{
		GkffActivity g = sorting();
		scan(g, "1100000000101");
		scan(g, "1100000000303");
		assertEquals(1, rows(g, R.id.gkff_listview));
		String slot = row(g, R.id.gkff_listview, 0);
		assertTrue(slot, slot.contains("接收局：北京 100000") && slot.contains("数量：2") && slot.contains("重量：800"));
		seal(g, LABEL);
		assertTrue(shownDialogText(), shownDialogText().contains("封发成功。"));
		List<String> req = lastRequest("610024");
		assertEquals("10000001", req.get(3));
		assertEquals("2", req.get(10));
		assertEquals("800", req.get(11));
		assertTrue(req.toString(), String.join("#|", req).endsWith("#*2#|YJ0001#|YJ0003#*"));
		assertTrue(server.rows("zbff").stream().anyMatch(r -> LABEL.equals(r.get("V_ZBTM"))));
		assertEquals(View.GONE, ((ListView) g.findViewById(R.id.gkff_listview)).getAdapter().getView(0, null, null)
				.findViewById(R.id.btn_md).getVisibility());
		clickDialog("确定");
		scan(g, "1100000000101");
		assertTrue(shownDialogText(), shownDialogText().contains("无数据"));
		YffyjcxActivity cx = openMenu(menu, 5, YffyjcxActivity.class);
		click(cx, R.id.btn_cx);
		String sealed = list(cx, R.id.yjcg_listview);
		assertTrue(sealed, sealed.contains("1100000000101") && sealed.contains("1100000000303"));
		stopServer(); // the other tests scan the same mails, not yet sealed
	}

	@Test
	public void slotDetailListsItsMails()
	{
		GkffActivity g = sorting();
		scan(g, "1100000000101");
		scan(g, "1100000000303");
		ListView lv = g.findViewById(R.id.gkff_listview);
		lv.getAdapter().getView(0, null, lv).performClick();
		GkmxActivity mx = openNext(g, GkmxActivity.class);
		assertTrue(texts(mx.getWindow().getDecorView()).contains("封发种类：北京经转"));
		assertEquals(2, ((EnlargeList) mx.findViewById(R.id.gkmx_listView)).getItemCount());
	}

	@Test
	public void scannedMailMustFitTheSlotRules()
	{
		GkffActivity g = sorting();
		scan(g, "1100000000202");
		assertTrue(shownDialogText(), shownDialogText().contains("邮件封发类型不符合。"));
		clickDialog("确定");
		scan(g, "1100000000404");
		assertTrue(shownDialogText(), shownDialogText().contains("封发班次不一致。"));
		clickDialog("确定");
		scan(g, "1100000000101");
		scan(g, "1100000000101");
		assertTrue(shownDialogText(), shownDialogText().contains("格口中该邮件数据已存在。"));
		clickDialog("确定");
		scan(g, "9999999999999");
		assertTrue(shownDialogText(), shownDialogText().contains("无数据"));
	}

	@Test
	public void bagLabelMustHave30Or13Digits()
	{
		GkffActivity g = sorting();
		scan(g, "1100000000101");
		scan(g, "1100000000303");
		int sent = server.requests("610024").size();
		seal(g, "123456789012");
		assertTrue(toastText(), toastText().contains("袋牌号码必须是30位或13位。"));
		((ImgDelEdit) shownDialog().findViewById(R.id.gkff_dialog_dphm)).setText("1234567890123");
		clickDialog("满袋");
		assertTrue(toastText(), toastText().contains("散件外走邮件数量不正确"));
		assertEquals(sent, server.requests("610024").size());
	}

	@Test
	public void allFullSealsASlotStartedAfterAnEarlierAllFull()
	{
		GkffActivity g = sorting();
		scan(g, "1100000000101");
		click(g, R.id.gkff_allfull);
		clickDialog("确认");
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("封发数据已全部满袋。"));
		clickDialog("确定");
		scan(g, "1100000000303");
		assertEquals(2, rows(g, R.id.gkff_listview));
		click(g, R.id.gkff_allfull);
		clickDialog("确认");
		waitForWork();
		assertTrue(String.join("#|", lastRequest("610024")).endsWith("#*1#|YJ0003#*"));
		assertTrue(shownDialogText(), shownDialogText().contains("封发数据已全部满袋。"));
		stopServer(); // the other tests scan the same mails, not yet sealed
	}

	// ---- 总包撤封 ----

	@Test
	public void cancelASealedBag()
	{
		ZbcfActivity z = openMenu(menu, 1, ZbcfActivity.class);
		click(z, R.id.btn_xcls_jzgd);
		ListView lv = z.findViewById(R.id.yjcg_listview);
		int n = lv.getAdapter().getCount();
		int pos = row(z, R.id.yjcg_listview, 0).contains("QD9002") ? 0 : 1;
		assertTrue(row(z, R.id.yjcg_listview, pos).contains("QD9002"));
		lv.getAdapter().getView(pos, null, lv).findViewById(R.id.btn_del).performClick();
		assertTrue(shownDialogText(), shownDialogText().contains("是否撤封QD9002号清单?"));
		clickDialog("确定");
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("撤封成功"));
		assertEquals("ZB9002", lastRequest("610427").get(1));
		assertEquals(n - 1, lv.getAdapter().getCount());
		assertTrue(server.rows("zbff").stream().noneMatch(r -> "ZB9002".equals(r.get("V_ROWID"))));
	}

	@Test
	public void anExportedBagIsNotCancelled()
	{
		ZbcfActivity z = openMenu(menu, 1, ZbcfActivity.class);
		click(z, R.id.btn_xcls_jzgd);
		ListView lv = z.findViewById(R.id.yjcg_listview);
		int pos = row(z, R.id.yjcg_listview, 0).contains("QD9001") ? 0 : 1;
		lv.getAdapter().getView(pos, null, lv).findViewById(R.id.btn_del).performClick();
		assertTrue(shownDialogText(), shownDialogText().contains("清单号:QD9001该总包已经出口，不允许撤封！"));
		assertEquals(0, server.requests("610427").stream().filter(r -> r.get(1).equals("ZB9001")).count());
	}

	// ---- 趟车出口 (and its waybill detail LdxxmxActivity) ----

	/** Opens 趟车出口 (route serial fetched) and generates today's waybills on shift 01. */
	private TcckActivity waybills()
	{
		TcckActivity t = openMenu(menu, 2, TcckActivity.class);
		waitForWork();
		assertTrue(texts(t.findViewById(R.id.tv_yllsh)).trim().length() > 0);
		t.findViewById(R.id.btn_ldsc).performClick();
		clickDialog("路单生成");
		clickDialog("确定");
		waitForWork();
		return t;
	}

	@Test
	public void generateWaybillsAndDispatchThem()
	{
		TcckActivity t = waybills();
		assertEquals("3", server.requests("610402").get(0).get(6));
		assertTrue(rows(t, R.id.lv_tcck) >= 2);
		assertTrue(row(t, R.id.lv_tcck, 0).contains("邮件路单"));
		String rowid = server.rows("ld").stream().filter(r -> "0".equals(r.get("N_QRCKBZ"))).findFirst().get().get("ROWID_QDXX");
		ListView lv = t.findViewById(R.id.lv_tcck);
		List<String> ldh = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			ldh.add(texts(lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_ldh)));
		click(t, R.id.btn_tcck);
		clickDialog("确定");
		clickDialog("是");
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("趟车出口成功"));
		List<String> req = lastRequest("610406");
		assertEquals(rowid, req.get(1));
		assertEquals("1", req.get(7));
		YffldcxActivity cx = openMenu(menu, 8, YffldcxActivity.class);
		click(cx, R.id.btn_cx);
		String all = list(cx, R.id.yjcg_listview);
		for (String h : ldh)
			assertTrue(h + all, all.contains(h));
	}

	@Test
	public void deleteAWaybillAndOpenItsDetail()
	{
		TcckActivity t = waybills();
		int n = rows(t, R.id.lv_tcck);
		ListView lv = t.findViewById(R.id.lv_tcck);
		lv.getAdapter().getView(0, null, lv).performClick();
		clickDialog("确定");
		LdxxmxActivity mx = openNext(t, LdxxmxActivity.class);
		waitForWork();
		assertEquals("01", lastRequest("610418").get(3));
		assertTrue(mx.getIntent().getStringExtra("V_LDID").length() > 0);
		String ldh = texts(lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_ldh));
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_del).performClick();
		clickDialog("确定");
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("删除成功"));
		assertEquals(n - 1, lv.getAdapter().getCount());
		clickDialog("确定");
		t.findViewById(R.id.btn_ldsc).performClick();
		clickDialog("路单生成");
		clickDialog("确定");
		waitForWork();
		assertEquals(n + 1, rows(t, R.id.lv_tcck));
		assertTrue(ldh + list(t, R.id.lv_tcck), !list(t, R.id.lv_tcck).contains(ldh));
	}

	@Test
	public void plainMailBagNeedsWeightAndA30DigitLabel()
	{
		TcckActivity t = openMenu(menu, 2, TcckActivity.class);
		waitForWork();
		t.findViewById(R.id.btn_ldsc).performClick();
		clickDialog("生成平信总包");
		android.app.Dialog d = shownDialog();
		RightEditView weight = d.findViewById(R.id.gkff_zbzl), label = d.findViewById(R.id.gkff_dialog_dphm);
		weight.setText("0");
		clickDialog("生成");
		assertTrue(shownDialogText(), shownDialogText().contains("总包重量不能为0"));
		clickDialog("确定");
		weight.setText("1500");
		label.setText("12345");
		clickText(d.getWindow().getDecorView(), "生成");
		assertTrue(shownDialogText(), shownDialogText().contains("总包条码长度不正确"));
		clickDialog("确定");
		label.setText(LABEL);
		clickText(d.getWindow().getDecorView(), "生成");
		waitForWork();
		List<String> req = lastRequest("610428");
		assertEquals(LABEL, req.get(10));
		assertEquals("25000002", req.get(15));
		assertEquals("1500", req.get(21));
		assertTrue(!d.isShowing());
	}

	// ---- 散件交接 ----

	/** Opens 散件交接, picks the day given (null: today's list, as it opens), sees the item and clicks 交接. */
	private FfjjActivity looseItems(LocalDate day, String item)
	{
		FfjjActivity f = openMenu(menu, 3, FfjjActivity.class);
		waitForWork();
		if (day != null)
			pickDate(f.findViewById(R.id.edit_cxrq), day.getYear(), day.getMonthValue(), day.getDayOfMonth());
		waitForWork();
		assertTrue(row(f, R.id.enlargeList1, 0).contains(item));
		click(f, R.id.button1);
		return f;
	}

	@Test
	public void handOverLooseItemsToAnotherOffice()
	{
		FfjjActivity f = looseItems(null, "1100000000202");
		((Spinner) shownDialog().findViewById(R.id.dialog_ffjjjg_spn)).setSelection(1);
		clickDialog("确定");
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("提交成功"));
		assertEquals(0, rows(f, R.id.enlargeList1));
		List<String> req = lastRequest("610061");
		assertEquals("1100000000202", req.get(4));
		assertEquals("370100002", req.get(23));
		YjjyjcxActivity cx = openMenu(menu, 6, YjjyjcxActivity.class);
		click(cx, R.id.btn_xcls_jzgd);
		String all = list(cx, R.id.yjcg_listview);
		assertTrue(all, all.contains("1100000000202") && all.contains("1100000001201"));
		openMenu(menu, 3, FfjjActivity.class);
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("没有查询到相关的记录"));
	}

	@Test
	public void handOverInTheOwnOfficeNeedsAnotherVerifiedClerk()
	{
		looseItems(LocalDate.now().minusDays(1), "1100000001301");
		clickDialog("确定");
		clickDialog("确定");
		android.app.Dialog staff = shownDialog();
		EditText id = staff.findViewById(R.id.et_ygh), pw = staff.findViewById(R.id.et_mm);
		id.setText("yy002");
		pw.setText("wrong");
		clickDialog("确定");
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("工号或密码错误"));
		clickDialog("确定");
		pw.setText("yy002pw");
		clickText(staff.getWindow().getDecorView(), "确定");
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("提交成功"));
		List<String> req = lastRequest("610061");
		assertEquals("370100001", req.get(23));
		assertEquals("李主管", req.get(27));
		assertEquals("1", req.get(21));
	}

	// ---- 总包交接, 已交接总包查询 ----

	@Test
	public void handOverABagThenFindItAmongTheHandedOver()
	{
		ZbjjActivity z = openMenu(menu, 4, ZbjjActivity.class);
		waitForWork();
		assertTrue(row(z, R.id.enlargeList1, 0).contains("QD0001") && row(z, R.id.enlargeList1, 1).contains("QD0003"));
		click(z, R.id.button1);
		clickDialog("确定");
		assertTrue(shownDialogText(), shownDialogText().contains("保管机构不能是本机构"));
		clickDialog("确定");
		((Spinner) shownDialog().findViewById(R.id.dialog_ffjjjg_spn)).setSelection(1);
		clickDialog("确定");
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("提交成功"));
		assertEquals("ZB0001", lastRequest("610431").get(2));
		YjjzbcxActivity cx = openMenu(menu, 7, YjjzbcxActivity.class);
		waitForWork();
		((Spinner) cx.findViewById(R.id.spn_zbjsj)).setSelection(1);
		shadowIdle();
		click(cx, R.id.btn_xcls_jzgd);
		assertEquals("370100002", lastRequest("610430").get(2));
		String all = list(cx, R.id.yjcg_listview);
		assertTrue(all, all.contains("QD0001") && all.contains("QD0002") && all.contains("QD0003"));
	}

	// ---- 已封发邮件查询, 已交接邮件查询, 已出口总包查询 ----

	@Test
	public void sealedMailQueryByScannedNumber()
	{
		YffyjcxActivity cx = openMenu(menu, 5, YffyjcxActivity.class);
		cx.callbackScan("1100000000606");
		click(cx, R.id.btn_cx);
		assertEquals("1100000000606", lastRequest("610419").get(7));
		assertTrue(row(cx, R.id.yjcg_listview, 0).contains("1100000000606"));
	}

	@Test
	public void handedOverMailQuery()
	{
		YjjyjcxActivity cx = openMenu(menu, 6, YjjyjcxActivity.class);
		click(cx, R.id.btn_xcls_jzgd);
		assertTrue(list(cx, R.id.yjcg_listview).contains("1100000000505"));
	}

	@Test
	public void dispatchedWaybillQuery()
	{
		YffldcxActivity cx = openMenu(menu, 8, YffldcxActivity.class);
		click(cx, R.id.btn_cx);
		assertEquals("YL01", lastRequest("610405").get(1));
		assertTrue(row(cx, R.id.yjcg_listview, 0).contains("9001"));
		pickDate(cx.findViewById(R.id.edit_cxrq), 2021, 5, 6);
		click(cx, R.id.btn_cx);
		assertEquals("20210506", lastRequest("610405").get(3));
		assertEquals(0, rows(cx, R.id.yjcg_listview));
	}

	private static void shadowIdle()
	{
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
