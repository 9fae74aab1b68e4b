package com.welvotec.yzhd.yjls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.YjlsbDb;
import com.welvotec.yzhd.login.LoadingActivity;
import com.welvotec.yzhd.login.LoginByPhoneActivity;
import com.welvotec.yzhd.login.SwyjlsMenuActivity;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The older collection screens, opened as their menus or the host open them, after a collection login. */
public class OldCollectionJobsTest extends AppTestBase
{
	private static final String TODAY = new SimpleDateFormat("yyyy.MM.dd").format(new Date());

	@Before
	public void session()
	{
		loginAndBind("ylry", "Ylry@1234567").finish();
		// the next login (the counter account bound) downloads the office's bulk customers
		login("ylry", "Ylry@1234567").finish();
	}

	static String toast()
	{
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		return t == null ? "" : texts(t.getView()).trim();
	}

	static String dialog()
	{
		return latestDialog() == null ? "" : texts(latestDialog().getWindow().getDecorView());
	}

	static <T> T last(List<T> l)
	{
		return l.get(l.size() - 1);
	}

	static String rows(View list)
	{
		StringBuilder sb = new StringBuilder();
		android.widget.AdapterView<?> a = list instanceof android.widget.AdapterView ? (android.widget.AdapterView<?>) list
				: (android.widget.AdapterView<?>) ((android.view.ViewGroup) list).getChildAt(0);
		for (int i = 0; a.getAdapter() != null && i < a.getAdapter().getCount(); i++)
			sb.append(texts(rowView(list, i)));
		return sb.toString();
	}

	private static String text(Activity a, int id)
	{
		View v = a.findViewById(id);
		return v instanceof TextView ? ((TextView) v).getText().toString() : ((RightEditView) v).getText();
	}

	/** Picks the bulk customer on the customer screen (DzyhcxActivity, V_MODE LS) that `from` opened, and hands the choice back. */
	private static void pickCustomer(Activity from)
	{
		pickCustomer(from, DzyhcxActivity.class, R.id.list_dzyhxx);
	}

	/** Picks the first customer of the list on the customer screen cls that `from` opened, and hands the choice back. */
	private static void pickCustomer(Activity from, Class<? extends Activity> cls, int list)
	{
		Intent req = shadowOf(from).getNextStartedActivity();
		Activity c = open(cls, req);
		waitForWork();
		clickRow(c.findViewById(list), 0);
		assertTrue(c.isFinishing());
		shadowOf(from).receiveResult(req, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		waitForWork();
	}

	@Test
	public void bulkCustomerCollectionOfAScannedOrder()
	{
		DzyhlsActivity d = open(DzyhlsActivity.class, null);
		d.callbackScan("1100000000606");
		waitForWork();
		assertEquals("测试大宗客户", text(d, R.id.edit_xcls_dzyhmc));
		assertTrue(text(d, R.id.edit_xcls_zfxx).contains("总资费:12.00"));
		d.findViewById(R.id.btn_xcls_tjxx).performClick();
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		waitForWork();
		assertEquals("提交成功", toast());
		List<String> r = last(server.requests("610022"));
		assertEquals(List.of("1100000000606", "D0001", "252100"), r.subList(4, 7));
		assertEquals("钱收件", r.get(9));
		assertEquals(1, Constant.mGtffaDb.findDbModelBySQL("select count(*) N from PDA_T_YJLSB where V_YJHM='1100000000606'").getInt("N"));
	}

	@Test
	public void bulkCustomerCollectionRules()
	{
		DzyhlsActivity d = open(DzyhlsActivity.class, null);
		d.findViewById(R.id.btn_xcls_tjxx).performClick();
		assertEquals("请扫描邮件号码", toast());
		d.callbackScan("1100000000999");
		waitForWork();
		assertEquals("没有找到淘宝订单数据", toast());
		assertEquals("", text(d, R.id.edit_xcls_zfxx));
	}

	@Test
	public void aNextScannedOrderWithoutPostcodeNeedsItsOwnTariff()
	{
		DzyhlsActivity d = open(DzyhlsActivity.class, null);
		d.callbackScan("1100000000606");
		waitForWork();
		d.findViewById(R.id.btn_xcls_tjxx).performClick();
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		waitForWork();
		assertEquals("提交成功", toast());
		int sent = server.requests("610022").size();
		d.callbackScan("1100000000607");
		waitForWork();
		assertEquals("", text(d, R.id.edit_xcls_zfxx));
		d.findViewById(R.id.btn_xcls_tjxx).performClick();
		assertEquals("请查询资费信息", toast());
		assertEquals(sent, server.requests("610022").size());
	}

	@Test
	public void quickIntakeUploadsScannedMails()
	{
		KslrNewActivity k = open(KslrNewActivity.class, null);
		k.findViewById(R.id.btn_next).performClick();
		assertTrue(dialog().contains("请选择大宗用户信息"));
		k.findViewById(R.id.edit_xcls_dzyhmc).performClick();
		pickCustomer(k);
		assertEquals("测试大宗客户", text(k, R.id.edit_xcls_dzyhmc));
		k.findViewById(R.id.btn_next).performClick();
		assertTrue(dialog().contains("证件号码不能为空"));
		((RightEditView) k.findViewById(R.id.edit_xcls_zjhm)).setText("11010519491231002X");
		k.findViewById(R.id.btn_next).performClick();
		KslrMxxxActivity m = openNext(k, KslrMxxxActivity.class);
		m.findViewById(R.id.btn_xcls_tjxx).performClick();
		assertTrue(dialog().contains("请扫描邮件信息"));
		m.callbackScan("1100000000101");
		m.callbackScan("1100000000202");
		m.callbackScan("1100000000101");
		assertEquals(2, ((android.widget.ListView) m.findViewById(R.id.list_kslsmxxx)).getAdapter().getCount());
		m.findViewById(R.id.btn_xcls_tjxx).performClick();
		waitForWork();
		assertEquals("上传成功", toast());
		String req = String.join("#|", last(server.requests("610067")));
		assertTrue(req, req.contains("#|D0001#|") && req.contains("11010519491231002X#|#*2#|1100000000101#|") && req.contains("#|1100000000202#|"));
	}

	@Test
	public void quickCollectionPricedAndSubmitted()
	{
		KslsActivity k = open(KslsActivity.class, null);
		k.callbackScan("1100000000101");
		((EditText) k.findViewById(R.id.edit_ksls_dzxx)).setText("100010");
		((EditText) k.findViewById(R.id.edit_ksls_yjzl)).setText("500");
		assertFalse(k.findViewById(R.id.btn_yjls_tj).isEnabled());
		k.findViewById(R.id.edit_ksls_khmc).performClick();
		pickCustomer(k, DzyhxxActivity.class, R.id.dzxx_listview);
		assertEquals("100010", lastRequest("610012").get(2));
		assertEquals(List.of("252100", "500"), lastRequest("610010").subList(0, 2));
		assertEquals("北京市东城区\n总资费:12.00", text(k, R.id.edit_ksls_zfmx));
		assertTrue(k.findViewById(R.id.btn_yjls_tj).isEnabled());
		k.findViewById(R.id.btn_yjls_tj).performClick();
		clickDialog("确定");
		waitForWork();
		assertTrue(dialog().contains("收寄成功"));
		List<String> r = lastRequest("610022");
		assertEquals(List.of("1100000000101", "D0001", "252100"), r.subList(4, 7));
		assertTrue(String.join("#|", r).endsWith("#*1#|01#|基本资费#|12.00#*#|"));
	}

	@Test
	public void quickCollectionLooksUpFeesOffTheMainThread() throws InterruptedException
	{
		KslsActivity k = open(KslsActivity.class, null);
		k.callbackScan("1100000000101");
		((EditText) k.findViewById(R.id.edit_ksls_dzxx)).setText("100010");
		((EditText) k.findViewById(R.id.edit_ksls_yjzl)).setText("500");
		k.findViewById(R.id.edit_ksls_khmc).performClick();
		Intent req = shadowOf(k).getNextStartedActivity();
		Activity c = open(DzyhxxActivity.class, req);
		waitForWork();
		clickRow(c.findViewById(R.id.dzxx_listview), 0);
		int fees = server.requests("610010").size();
		shadowOf(k).receiveResult(req, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		// the main thread is not run here: the fee lookup must reach the server from the screen's worker
		long end = System.currentTimeMillis() + 5000;
		while (server.requests("610010").size() == fees && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertEquals(fees + 1, server.requests("610010").size());
		waitForWork();
		assertEquals("北京市东城区\n总资费:12.00", text(k, R.id.edit_ksls_zfmx));
		assertTrue(k.findViewById(R.id.btn_yjls_tj).isEnabled());
	}

	@Test
	public void quickCollectionAsksForNewFeesAfterTheWeightChanges()
	{
		KslsActivity k = open(KslsActivity.class, null);
		k.callbackScan("1100000000101");
		((EditText) k.findViewById(R.id.edit_ksls_dzxx)).setText("100010");
		((EditText) k.findViewById(R.id.edit_ksls_yjzl)).setText("500");
		k.findViewById(R.id.edit_ksls_khmc).performClick();
		pickCustomer(k, DzyhxxActivity.class, R.id.dzxx_listview);
		assertTrue(k.findViewById(R.id.btn_yjls_tj).isEnabled());
		((EditText) k.findViewById(R.id.edit_ksls_yjzl)).setText("1500");
		int sent = server.requests("610022").size();
		k.findViewById(R.id.btn_yjls_tj).performClick();
		assertEquals("邮件重量或邮件号码已修改，请重新查询资费", toast());
		assertEquals(sent, server.requests("610022").size());
	}

	@Test
	public void bulkCustomerList()
	{
		DzyhcxActivity c = open(DzyhcxActivity.class, null);
		waitForWork();
		assertTrue(rows(c.findViewById(R.id.list_dzyhxx)).contains("DZ0001"));
		assertTrue(rows(c.findViewById(R.id.list_dzyhxx)).contains("测试大宗客户"));
		assertEquals(List.of("370100001", "37", "0", "50"), lastRequest("610118"));
	}

	@Test
	public void bulkCustomerSearchFindingNothingEmptiesTheList()
	{
		DzyhcxActivity c = open(DzyhcxActivity.class, null);
		waitForWork();
		assertTrue(rows(c.findViewById(R.id.list_dzyhxx)).contains("测试大宗客户"));
		((RightEditView) c.findViewById(R.id.edit_yjhm)).setText("无此客户");
		((android.view.ViewGroup) c.findViewById(R.id.edit_yjhm)).getChildAt(1).performClick();
		waitForWork();
		assertEquals("没有查询到大宗用户信息", toast());
		assertEquals("", rows(c.findViewById(R.id.list_dzyhxx)));
	}

	@Test
	public void customerPaymentsOverAPeriod()
	{
		KhdzglActivity g = open(KhdzglActivity.class, null);
		clickItem(g.findViewById(R.id.gridview), 0);
		DzyhjfcxActivity j = openNext(g, DzyhjfcxActivity.class);
		j.findViewById(R.id.btn_jfcx).performClick();
		assertTrue(dialog().contains("请选择大宗用户..."));
		j.findViewById(R.id.edit_dzyhmc).performClick();
		pickCustomer(j);
		j.findViewById(R.id.btn_jfcx).performClick();
		waitForWork();
		String today = TODAY.replace(".", "");
		assertEquals(List.of("370100001", "D0001", today, today), last(server.requests("610026")));
		assertEquals("300.00", text(j, R.id.edit_zhye));
		assertTrue(rows(j.findViewById(R.id.list_jfjlcx)).contains("缴费金额:500.00  缴费人员:张营业"));
	}

	@Test
	public void customerOrderCollected()
	{
		KhddxxActivity k = open(KhddxxActivity.class, null);
		View ddh = k.findViewById(R.id.img_ddh);
		((com.welvotec.yzhd.view.BaseImgEditNew) ddh).setText("DD0002");
		ddh.findViewById(103).performClick();
		waitForWork();
		assertEquals("孙客户", ((com.welvotec.yzhd.view.ImgDelEdit) k.findViewById(R.id.img_xcls_jjrxm)).getText());
		k.callbackScan("1100000000808");
		k.findViewById(R.id.btn_xcls_zf).performClick();
		waitForWork();
		assertTrue(text(k, R.id.edit_xcls_zfxx), text(k, R.id.edit_xcls_zfxx).contains("22.00"));
		k.findViewById(R.id.btn_xcls_tjxx).performClick();
		waitForWork();
		assertEquals("提交成功", toast());
		assertEquals("1100000000808", last(server.requests("610022")).get(4));
		assertEquals(List.of("DD0002"), last(server.requests("610306")));
		assertEquals(List.of("DD0002", "22"), last(server.requests("610307")));
	}

	@Test
	public void aNextCustomerOrderNeedsItsOwnTariff()
	{
		KhddxxActivity k = open(KhddxxActivity.class, null);
		View ddh = k.findViewById(R.id.img_ddh);
		((com.welvotec.yzhd.view.BaseImgEditNew) ddh).setText("DD0002");
		ddh.findViewById(103).performClick();
		waitForWork();
		k.callbackScan("1100000000808");
		k.findViewById(R.id.btn_xcls_zf).performClick();
		waitForWork();
		k.findViewById(R.id.btn_xcls_tjxx).performClick();
		waitForWork();
		assertEquals("提交成功", toast());
		int sent = server.requests("610022").size();
		((com.welvotec.yzhd.view.BaseImgEditNew) ddh).setText("DD0002");
		ddh.findViewById(103).performClick();
		waitForWork();
		k.callbackScan("1100000000809");
		k.findViewById(R.id.btn_xcls_tjxx).performClick();
		waitForWork();
		assertEquals("请查询资费信息", toast());
		assertEquals(sent, server.requests("610022").size());
	}

	/** Opens the business-collection screen the menu item opens (after its customer refresh). */
	private static <T extends Activity> T businessScreen(int item, Class<T> cls)
	{
		SwyjlsMenuActivity s = open(SwyjlsMenuActivity.class, null);
		clickItem(s.findViewById(R.id.gridview), item);
		waitForWork();
		T a = openNext(s, cls);
		waitForWork();
		return a;
	}

	@Test
	public void businessMailCollectedOneByOne()
	{
		SwyjlsActivity a = businessScreen(0, SwyjlsActivity.class);
		Spinner ywcp = a.findViewById(R.id.yjsj_ywcp);
		ywcp.getOnItemSelectedListener().onItemSelected(ywcp, null, 0, 0);
		Spinner khmc = a.findViewById(R.id.yjsj_khmc);
		khmc.getOnItemSelectedListener().onItemSelected(khmc, null, 0, 0);
		a.findViewById(R.id.yjsj_tj).performClick();
		assertEquals("邮件号码不能为空。", toast());
		a.callbackScan("1100000000909");
		((com.welvotec.yzhd.view.ImgDelEdit) a.findViewById(R.id.yjsj_sjxm)).setText("周收件");
		((com.welvotec.yzhd.view.ImgDelEdit) a.findViewById(R.id.yjsj_lxdz)).setText("上海市黄浦区二号");
		((com.welvotec.yzhd.view.ImgDelEdit) a.findViewById(R.id.yjsj_lxdh)).setText("02188880009");
		((com.welvotec.yzhd.view.ImgDelEdit) a.findViewById(R.id.yjsj_yzbm)).setText("200001");
		a.findViewById(R.id.yjsj_tj).performClick();
		waitForWork();
		assertEquals("邮件揽收信息提交成功。", toast());
		List<String> r = last(server.requests("600052"));
		assertEquals(List.of("#*1", "1100000000909"), r.subList(0, 2));
		assertEquals(List.of("KH0001", "400", "上海市黄浦区二号", "", "周收件"), r.subList(3, 8));
	}

	@Test
	public void businessMailCollectedInBatch()
	{
		SwpllsActivity a = businessScreen(1, SwpllsActivity.class);
		Spinner ywcp = a.findViewById(R.id.plsj_ywcp);
		ywcp.getOnItemSelectedListener().onItemSelected(ywcp, null, 0, 0);
		Spinner khmc = a.findViewById(R.id.plsj_khmc);
		khmc.getOnItemSelectedListener().onItemSelected(khmc, null, 0, 0);
		a.callbackScan("1100000001001");
		a.callbackScan("1100000001002");
		a.callbackScan("1100000001003");
		a.findViewById(R.id.plsj_tj).performClick();
		waitForWork();
		assertEquals("邮件揽收信息提交成功。", toast());
		String r = String.join("#|", last(server.requests("600052")));
		assertTrue(r, r.startsWith("#*3#|"));
		SwlscxActivity q = businessScreen(2, SwlscxActivity.class);
		q.findViewById(R.id.sjcx_cx).performClick();
		waitForWork();
		String list = rows(q.findViewById(R.id.sjcx_listview));
		assertTrue(list, list.contains("1100000001001") && list.contains("1100000001002") && list.contains("1100000001003"));
	}

	@Test
	public void batchRemarkDroppedWhenTheCustomerChanges()
	{
		SwpllsActivity a = businessScreen(1, SwpllsActivity.class);
		Spinner ywcp = a.findViewById(R.id.plsj_ywcp);
		ywcp.getOnItemSelectedListener().onItemSelected(ywcp, null, 0, 0);
		Spinner khmc = a.findViewById(R.id.plsj_khmc);
		khmc.getOnItemSelectedListener().onItemSelected(khmc, null, 0, 0);
		a.findViewById(R.id.plsj_cpbz).performClick();
		waitForWork();
		Intent req = shadowOf(a).getNextStartedActivity();
		SwlscpbzActivity c = open(SwlscpbzActivity.class, req);
		((android.widget.CheckBox) c.findViewById(R.id.swlscpbz_checkbox)).setChecked(true);
		c.findViewById(R.id.swlscpbz_button).performClick();
		shadowOf(a).receiveResult(req, 20, shadowOf(c).getResultIntent());
		assertEquals("纸箱", text(a, R.id.plsj_cpbz));
		khmc.getOnItemSelectedListener().onItemSelected(khmc, null, 1, 1);
		assertEquals("产品标志", text(a, R.id.plsj_cpbz));
		a.callbackScan("1100000001004");
		a.findViewById(R.id.plsj_tj).performClick();
		waitForWork();
		assertEquals("邮件揽收信息提交成功。", toast());
		List<String> r = last(server.requests("600052"));
		assertEquals(List.of("1100000001004", "KH0002"), List.of(r.get(1), r.get(3)));
		assertEquals("#*", last(r));
	}

	@Test
	public void businessMailQueriedThenDeleted()
	{
		SwlscxActivity q = businessScreen(2, SwlscxActivity.class);
		q.findViewById(R.id.sjcx_cx).performClick();
		waitForWork();
		assertEquals(List.of(TODAY, TODAY), last(server.requests("600058")).subList(0, 2));
		String before = rows(q.findViewById(R.id.sjcx_listview));
		assertTrue(before, before.contains("1100000000707\n收件姓名：吴收件") && before.contains("1100000000708"));
		SwlsscActivity d = businessScreen(3, SwlsscActivity.class);
		d.callbackScan("1100000000707");
		clickRow(d.findViewById(R.id.sjsc_listview), 0);
		waitForWork();
		assertTrue(dialog().contains("邮件信息详情"));
		d.callbackScan("1100000000708");
		d.findViewById(R.id.sjsc_sc).performClick();
		waitForWork();
		assertEquals("删除成功。", toast());
		String r = String.join("#|", last(server.requests("600059")));
		assertTrue(r, r.startsWith("#*2#|") && r.contains("1100000000707"));
		q = businessScreen(2, SwlscxActivity.class);
		q.findViewById(R.id.sjcx_cx).performClick();
		waitForWork();
		String after = rows(q.findViewById(R.id.sjcx_listview));
		assertTrue(after, !after.contains("1100000000707") && !after.contains("1100000000708"));
	}

	@Test
	public void smallParcelOrdersOfTheChosenCustomerCollected()
	{
		GnxblsActivity g = open(GnxblsActivity.class, null);
		g.callbackScan("1100000000606");
		assertEquals("请选择大宗用户信息", toast());
		g.findViewById(R.id.edit_xcls_dzyhmc).performClick();
		pickCustomer(g, DzyhxxActivity.class, R.id.dzxx_listview);
		((EditText) g.findViewById(R.id.edit_yjzl)).setText("500");
		g.callbackScan("1100000000606");
		waitForWork();
		assertTrue(rows(g.findViewById(R.id.xcls_listview)).contains("1100000000606  重量:500克"));
		Constant.mPubProperty.setSystem("BLSZ", "1");
		g.callbackScan("1100000000999");
		waitForWork();
		Intent bl = shadowOf(g).getNextStartedActivity();
		assertEquals(GnxbblActivity.class.getName(), bl.getComponent().getClassName());
		assertEquals("1100000000999", bl.getStringExtra("YJHM"));
		g.findViewById(R.id.xcls_queren).performClick();
		clickDialog("确定");
		waitForWork();
		assertTrue(dialog(), dialog().contains("上传成功条数:1条") && dialog().contains("总资费为:12.00元"));
		List<String> r = lastRequest("610022");
		assertEquals(List.of("1100000000606", "D0001", "252100"), r.subList(4, 7));
		assertTrue(String.join("#|", r).endsWith("#*1#|01#|基本资费#|12.00#*#|"));
	}

	@Test
	public void smallParcelChargedAtTheWeightItWasScannedWith()
	{
		GnxblsActivity g = open(GnxblsActivity.class, null);
		g.findViewById(R.id.edit_xcls_dzyhmc).performClick();
		pickCustomer(g, DzyhxxActivity.class, R.id.dzxx_listview);
		((EditText) g.findViewById(R.id.edit_yjzl)).setText("500");
		g.callbackScan("1100000000606");
		waitForWork();
		((EditText) g.findViewById(R.id.edit_yjzl)).setText("800");
		g.findViewById(R.id.xcls_queren).performClick();
		clickDialog("确定");
		waitForWork();
		assertEquals("500", lastRequest("610045").get(6));
	}

	@Test
	public void handEnteredSmallParcelKeptWhenItsBatchFails()
	{
		GnxblsActivity g = open(GnxblsActivity.class, null);
		g.findViewById(R.id.edit_xcls_dzyhmc).performClick();
		pickCustomer(g, DzyhxxActivity.class, R.id.dzxx_listview);
		((EditText) g.findViewById(R.id.edit_yjzl)).setText("500");
		g.callbackScan("1100000000999");
		waitForWork();
		clickDialog("确定");
		stopServer();
		g.findViewById(R.id.xcls_queren).performClick();
		clickDialog("确定");
		waitForWork();
		assertTrue(dialog(), dialog().contains("上传成功条数:0条") && dialog().contains("上传失败条数:1条"));
		clickDialog("确定");
		waitForWork();
		assertFalse(g.isFinishing());
		assertTrue(rows(g.findViewById(R.id.xcls_listview)).contains("1100000000999"));
	}

	/** A collected mail kept locally, not handed over yet (as 大宗用户揽收 stores it). */
	private static void collectedMail(String yjhm)
	{
		YjlsbDb.saveYjlsb("37", "dev", Constant.mPubProperty.getYyxt("V_JGID"), "Y0001", yjhm, "D0001", "252100", "XJ", "", "钱收件",
				"北京市东城区一号", "13900000001", "100010", "11", "北京市", "110101", "东城区", "1", "1", "", "", "", "", "500", "0", "12.00",
				"12.00", "");
	}

	@Test
	public void collectedMailsHandedOverForTransport()
	{
		collectedMail("1100000000606");
		LjjyActivity l = open(LjjyActivity.class, null);
		waitForWork();
		assertTrue(rows(l.findViewById(R.id.nqyjsc_listview)).contains("1100000000606"));
		l.callbackScan("1100000001101");
		assertEquals("已勾核数：2", text(l, R.id.nqyjsc_xj));
		l.findViewById(R.id.nqyjsc_sc).performClick();
		waitForWork();
		assertEquals("揽件数据提交成功。", toast());
		assertEquals("1", Constant.mGtffaDb.findDbModelBySQL("select C_SCBZ from PDA_T_YJLSB where V_YJHM='1100000000606'").getString("C_SCBZ"));
	}

	@Test
	public void collectedMailsHandedToAColleague()
	{
		collectedMail("1100000000606");
		LsyjjjActivity l = open(LsyjjjActivity.class, null);
		waitForWork();
		l.findViewById(R.id.nqyjsc_sc).performClick();
		waitForWork();
		assertTrue(dialog().contains("请选择交接人员"));
		Spinner staff = latestDialog().findViewById(R.id.spn_select_jgxx);
		staff.getOnItemSelectedListener().onItemSelected(staff, null, 1, 1);
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		waitForWork();
		assertEquals("#*1#|1100000000606#*#|370100001#|Y0002#|370100001#|Y0001", String.join("#|", last(server.requests("610047"))));
		assertEquals("1", Constant.mGtffaDb.findDbModelBySQL("select C_SCBZ from PDA_T_YJLSB where V_YJHM='1100000000606'").getString("C_SCBZ"));
	}

	/** 离线数据上传 (LxsjscActivity) opened on one offline batch of mail 1100000000606. */
	private static LxsjscActivity offlineBatch()
	{
		com.welvotec.yzhd.bean.LxdzsjxxDb.saveYhxx("37", "370100001", "Y0001", "D0001", "20260101", "1");
		com.welvotec.yzhd.bean.LxdzsjmxbDb.saveLxMxb("1", "1100000000606");
		LxsjscActivity x = open(LxsjscActivity.class, null);
		waitForWork();
		return x;
	}

	@Test
	public void offlineSmallParcelBatchesUploaded()
	{
		LxsjscActivity x = offlineBatch();
		assertTrue(rows(x.findViewById(R.id.xcls_listview)).contains("流水号:1 收寄日期:20260101\n邮件总数:1"));
		x.findViewById(R.id.btn_sc).performClick();
		waitForWork();
		assertEquals("数据上传成功", toast());
		assertEquals("37#|370100001#|Y0001#|D0001#|20260101", String.join("#|", last(server.requests("610046")).subList(0, 5)));
		assertTrue(x.isFinishing());
	}

	/** A failed upload lists the batches again, each once. */
	@Test
	public void offlineBatchListedOnceAfterAFailedUpload()
	{
		LxsjscActivity x = offlineBatch();
		stopServer();
		x.findViewById(R.id.btn_sc).performClick();
		waitForWork();
		assertEquals("数据上传失败", toast());
		assertEquals(1, ((com.welvotec.gtffa.views.EnlargeList) x.findViewById(R.id.xcls_listview)).getItemCount());
	}

	/** 离线模式 (a login while the server is down): a small parcel scanned and then deleted from the list leaves the offline batch. */
	@Test
	public void smallParcelDeletedOfflineLeavesTheOfflineBatch()
	{
		LoadingActivity loading = open(LoadingActivity.class, null);
		waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
		LoginByPhoneActivity a = open(LoginByPhoneActivity.class, shadowOf(loading).getNextStartedActivity());
		stopServer();
		((EditText) a.findViewById(R.id.login_username)).setText("ylry");
		((EditText) a.findViewById(R.id.login_password)).setText("Ylry@1234567");
		a.findViewById(R.id.btn_login).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		GnxblsActivity g = open(GnxblsActivity.class, null);
		g.findViewById(R.id.edit_xcls_dzyhmc).performClick();
		pickCustomer(g, DzyhxxActivity.class, R.id.dzxx_listview);
		g.callbackScan("1100000000606");
		waitForWork();
		g.callbackScan("1100000000607");
		waitForWork();
		clickInRow(g.findViewById(R.id.xcls_listview), 0, "删除");
		clickDialog("确认");
		LxsjscActivity x = open(LxsjscActivity.class, null);
		waitForWork();
		String batch = rows(x.findViewById(R.id.xcls_listview));
		assertTrue(batch, batch.contains("邮件总数:1"));
	}

	@Test
	public void paymentCancellationLooksUpTheNewspaper()
	{
		JkdcxActivity j = open(JkdcxActivity.class, new Intent().putExtra("V_BKDH", "1-1").putExtra("N_BDCS", "1"));
		waitForWork();
		assertEquals(List.of("1-1", "1"), last(server.requests("303201")).subList(1, 3));
		open(JkdcxActivity.class, new Intent().putExtra("V_BKDH", "9-99").putExtra("N_BDCS", "1"));
		waitForWork();
		assertTrue(dialog().contains("无数据"));
	}

	@Test
	public void contentsListedAndReturned()
	{
		NjxxActivity n = open(NjxxActivity.class, new Intent());
		n.findViewById(R.id.btn_njxx_xz).performClick();
		android.app.Dialog in = latestDialog();
		clickText(in.getWindow().getDecorView(), "确定");
		assertTrue(dialog().contains("请输入内件名称或数量"));
		((RightEditView) in.findViewById(R.id.edit_njmc)).setText("书");
		((RightEditView) in.findViewById(R.id.edit_sl)).setText("2");
		clickText(in.getWindow().getDecorView(), "确定");
		assertTrue(rows(n.findViewById(R.id.dzxq_listview)).contains("书"));
		n.findViewById(R.id.btn_njxx_queren).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
		assertEquals("书:2", shadowOf(n).getResultIntent().getStringExtra("V_NJXX"));
	}

	@Test
	public void returnedMailDetailShown()
	{
		com.welvotec.yzhd.yjls.bean.MailReturnRegisterParamBean b = new com.welvotec.yzhd.yjls.bean.MailReturnRegisterParamBean();
		b.setV_SJRXM("郑取件");
		b.setV_YJHM("9800000000101");
		b.setV_WLGS("中国邮政");
		ReturnMailDetailActivity r = open(ReturnMailDetailActivity.class, new Intent().putExtra("registerParamBean", b));
		String t = texts(r.getWindow().getDecorView());
		assertTrue(t, t.contains("退回登记详情") && t.contains("郑取件") && t.contains("9800000000101") && t.contains("中国邮政"));
	}

	@Test
	public void receiptPrinterConnectsThroughTheDeviceList()
	{
		shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		YjlsPjdyActivity p = open(YjlsPjdyActivity.class, null);
		p.findViewById(R.id.button_send).performClick();
		Intent i = shadowOf(p).getNextStartedActivity();
		assertEquals(com.welvotec.yzhd.DeviceListActivity.class.getName(), i.getComponent().getClassName());
	}
}
