package com.welvotec.yzhd.dbsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bkls.DdfkcxActivity;
import com.welvotec.yzhd.login.DbsyActivity;
import com.welvotec.yzhd.login.MenuGridAdapter;
import com.welvotec.yzhd.yjls.DzyhlsNewActivity;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** 待办事宜: the overview and its lists, fed by the login (pickup tasks), the session timer (customer orders) and as the background sync and the order entry feed them. */
public class DbsyJobsTest extends AppTestBase
{
	private String user;

	@Before
	public void session()
	{
		loginAndBind("test", "Test@1234567");
		user = Constant.mPubProperty.getSystem("USERID");
	}

	static String rows(android.view.View list)
	{
		StringBuilder sb = new StringBuilder();
		android.widget.AdapterView<?> a = (android.widget.AdapterView<?>) ((android.view.ViewGroup) list).getChildAt(0);
		for (int i = 0; i < a.getAdapter().getCount(); i++)
			sb.append(texts(rowView(list, i)));
		return sb.toString();
	}

	static String toast()
	{
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		return t == null ? "" : texts(t.getView()).trim();
	}


	static String tiles(GridView grid)
	{
		StringBuilder tiles = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
		{
			MenuGridAdapter.GridViewItem g = (MenuGridAdapter.GridViewItem) grid.getAdapter().getItem(i);
			tiles.append(g.text).append('=').append(g.nums).append(' ');
		}
		return tiles.toString();
	}

	/**
	 * The session timer's tick with a location fix at the office: it downloads the user's customer orders (610304). The
	 * login's Timer stops before the fix, so that its own tick cannot download them too.
	 */
	private static void ordersFed()
	{
		stopTimerTicks();
		fixAt("36.65,117.12");
		timerTick();
		waitFor(() -> Constant.mPubProperty.getSystem("KHXXTIME").length() > 0);
	}

	@Test
	public void overviewCountsEachArea()
	{
		// right after the login: its pickup tasks (610120 to do, 610122 done), no other to-do table made yet
		assertEquals("公告信息=0 营业待办=2 报刊待办=0 派揽订单信息=0 ", tiles(open(DbsyActivity.class, null).findViewById(R.id.gridview)));
		DbsyDb.saveGgxx("9001", "签收公告", "请签收", "1", "2000.01.01 00:00:00", "2099.12.31 00:00:00", user);
		DbsyDb.saveBklsDbsy("查询号:1000123", "该订单已录入未付款");
		ordersFed();
		DbsyActivity d = open(DbsyActivity.class, null);
		GridView grid = d.findViewById(R.id.gridview);
		assertEquals("公告信息=1 营业待办=2 报刊待办=1 派揽订单信息=1 ", tiles(grid));
		clickItem(grid, 1);
		assertEquals(YjlsdbActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noticeIsSigned()
	{
		DbsyDb.saveGgxx("9001", "签收公告", "请签收", "1", "2000.01.01 00:00:00", "2099.12.31 00:00:00", user);
		GgxxActivity g = open(GgxxActivity.class, null);
		EnlargeList l = g.findViewById(R.id.gglistview);
		assertTrue(rows(l).contains("签收公告"));
		clickInRow(l, 0, "签收");
		assertEquals("签收成功.", toast().trim());
		assertEquals(List.of("9001", user), lastRequest("610112").subList(0, 2));
		assertEquals(0, l.getItemCount());
		clickText(g.getWindow().getDecorView(), "近一个月公告");
		assertTrue(rows(l).contains("已签收"));
	}

	@Test
	public void pickupTaskConfirmedThenCompleted()
	{
		YjlsdbActivity a = open(YjlsdbActivity.class, null);
		EnlargeList l = a.findViewById(R.id.gglistview);
		assertTrue(rows(l).contains("流水号：DD0001"));
		clickInRow(l, 0, "确认");
		waitForWork();
		assertEquals(List.of("1", "4"), lastRequest("610121"));
		assertTrue(l.getViewClickEnable(1, "完成"));
		assertFalse(l.getViewClickEnable(1, "确认"));
		assertEquals("4", Constant.mGtffaDb.findDbModelBySQL("select C_FKZT from PDA_T_YJLSDBB where N_RWID='1' and C_RWLX='1'").getString("C_FKZT"));
		clickInRow(l, 0, "完成");
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(DzyhlsNewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("孙客户", i.getStringExtra("V_JJRXM"));
		assertEquals("1", i.getStringExtra("N_RWID"));
	}

	@Test
	public void pickupTaskReturned()
	{
		YjlsdbActivity a = open(YjlsdbActivity.class, null);
		EnlargeList l = a.findViewById(R.id.gglistview);
		clickInRow(l, 0, "退回");
		waitForWork();
		assertEquals(List.of("1", "6"), lastRequest("610121"));
		// the next login downloads the tasks again (610120): the returned one is not among them
		login("test", "Test@1234567");
		assertEquals(0, open(YjlsdbActivity.class, null).<EnlargeList>findViewById(R.id.gglistview).getItemCount());
		stopServer(); // the other tests log in with the stand-in's own tasks
	}

	@Test
	public void reminderHandledLeavesNoBlankOne()
	{
		YjlsdbActivity a = open(YjlsdbActivity.class, null);
		clickText(a.getWindow().getDecorView(), "催办任务");
		clickInRow(a.findViewById(R.id.gglistview), 0, "已揽收");
		waitForWork();
		assertEquals(List.of("1", "1"), lastRequest("610123"));
		// the next login's 610122 answers "no rows" (first cell 00): no reminder is saved from it
		login("test", "Test@1234567");
		a = open(YjlsdbActivity.class, null);
		clickText(a.getWindow().getDecorView(), "催办任务");
		assertEquals(0, a.<EnlargeList>findViewById(R.id.gglistview).getItemCount());
		assertEquals("公告信息=0 营业待办=1 报刊待办=0 派揽订单信息=0 ", tiles(open(DbsyActivity.class, null).findViewById(R.id.gridview)));
		stopServer(); // the other tests log in with the stand-in's own reminder
	}

	@Test
	public void completionCountsByDate()
	{
		YjlsdbActivity a = open(YjlsdbActivity.class, null);
		clickText(a.getWindow().getDecorView(), "完成情况");
		YjlsdbcxActivity c = openNext(a, YjlsdbcxActivity.class);
		waitForWork();
		EnlargeList l = c.findViewById(R.id.yjlsdbcx_listview);
		assertTrue(rows(l), rows(l).contains("派揽任务\n总任务数：1\n完成情况：0") && rows(l).contains("催办任务\n总任务数：1"));
		clickRow(l, 0);
		YjlsdbxqActivity x = openNext(c, YjlsdbxqActivity.class);
		assertTrue(rows(x.findViewById(R.id.gkmx_listView)).contains("客户姓名：孙客户"));
	}

	@Test
	public void newspaperOrderToBePaid()
	{
		DbsyDb.saveBklsDbsy("查询号:1000123", "该订单已录入未付款");
		BkdbActivity b = open(BkdbActivity.class, null);
		waitForWork();
		EnlargeList l = b.findViewById(R.id.ddfkcx_listview);
		assertTrue(rows(l).contains("查询号:1000123"));
		clickRow(l, 0);
		Intent i = shadowOf(b).getNextStartedActivity();
		assertEquals(DdfkcxActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1000123", i.getStringExtra("V_CXH"));
	}

	@Test
	public void customerOrderAcceptedThenCompleted()
	{
		ordersFed();
		assertEquals(List.of(user, "117.12", "36.65"), lastRequest("610304").subList(0, 3));
		KhddxxDbActivity k = open(KhddxxDbActivity.class, null);
		waitForWork();
		EnlargeList l = k.findViewById(R.id.gglistview);
		assertTrue(rows(l), rows(l).contains("订单号：DD0002\n客户姓名：孙客户") && rows(l).contains("订单状态：未确认"));
		clickInRow(l, 0, "接收\n订单");
		waitForWork();
		assertEquals("更新订单信息成功", toast().trim());
		assertEquals(List.of("DD0002", user, "1"), lastRequest("610305"));
		assertEquals("1", Constant.mGtffaDb.findDbModelBySQL("select V_DDBZ from PDA_T_KHDDXXB where V_DDID='DD0002'").getString("V_DDBZ"));
		assertTrue(rows(l).contains("订单状态：未完成"));
		clickInRow(l, 0, "完成\n订单");
		waitForWork();
		assertEquals(List.of("DD0002"), lastRequest("610306"));
		assertTrue(rows(l).contains("订单状态：已完成"));
	}

	@Test
	public void postalToDoSyncsThenOpensDelivery()
	{
		login("tdry", "Tdry@1234567");
		DbsyDb.savePtxx("未妥投邮件", "1100000000505", "1", "2099.01.01 08:00:00", "37010003", "01");
		PtdbActivity p = open(PtdbActivity.class, null);
		waitForWork();
		assertEquals(List.of("37010003", new SimpleDateFormat("yyyy.MM.dd").format(new Date()), "", ""), lastRequest("600090").subList(0, 4));
		assertEquals("PT0001", lastRequest("600090").get(4));
		assertEquals(3, Constant.mGtffaDb.findDbModelBySQL("select count(*) N from PDA_T_TDPBLSB").getInt("N"));
		EnlargeList l = p.findViewById(R.id.gglistview);
		assertTrue(rows(l).contains("未妥投邮件\n1100000000505"));
		clickRow(l, 0);
		clickText(p.getWindow().getDecorView(), "投递");
		Intent i = shadowOf(p).getNextStartedActivity();
		assertEquals(com.welvotec.yzhd.tdxt.PtyjfkActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1100000000505", i.getStringExtra("V_YJHM"));
	}

	@Test
	public void postalToDoWithoutScheduleIsRefused()
	{
		login("fltd", "Fltd@1234567");
		open(PtdbActivity.class, null);
		waitForWork();
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("登录工号尚未维护排班记录，请至投递系统进行排班。"));
	}

	@Test
	public void completionQueryRefusesAStartAfterTheEnd()
	{
		YjlsdbcxActivity c = open(YjlsdbcxActivity.class, null);
		waitForWork();
		c.findViewById(R.id.yjlsdbcx_qsrq).findViewById(103).performClick();
		android.app.DatePickerDialog d = (android.app.DatePickerDialog) latestDialog();
		d.updateDate(2099, 0, 1);
		d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("起始日期不能大于终止日期。", toast());
		assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date()), ((com.welvotec.yzhd.view.ImgDateEdit) c.findViewById(R.id.yjlsdbcx_qsrq)).getText());
	}
}
