package com.welvotec.yzhd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.GridView;
import android.widget.ListView;

import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.zdgl.JgqdqtcxActivity;
import com.welvotec.yzhd.zdgl.YgqdqtcxActivity;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** 营业人员签到签退 (YgqdqtActivity) with its two queries YgqdqtcxActivity and JgqdqtcxActivity. */
public class SignInJobsTest extends AppTestBase
{
	private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
	private YjlsKbwdActivity tab;
	private YgqdqtActivity q;
	private GridView grid;

	@Before
	public void signInFirst()
	{
		tab = counterTab();
		q = signIn(tab);
		grid = q.findViewById(R.id.gridview);
	}

	private String item(int pos)
	{
		return texts(grid.getAdapter().getView(pos, null, grid));
	}


	/** The stand-in's record of this test's sign-in (the latest). */
	private static Map<String, String> signInRecord()
	{
		List<Map<String, String>> rows = server.rows("qdjl");
		return rows.get(rows.size() - 1);
	}

	/** Clicks the menu item, confirms with 确定 and waits for the (chained) requests. */
	private void confirmItem(int pos)
	{
		clickItem(grid, pos);
		clickDialog("确定");
		waitForWork();
	}

	@Test
	public void signInSendsTheLocationAndUnlocksTheMenu()
	{
		List<String> req = lastRequest("610477");
		assertEquals("117.12", req.get(12));
		assertEquals("36.65", req.get(13));
		assertEquals(today, Constant.mPubProperty.getSystem("V_SGQDSJ"));
		assertTrue(item(0), item(0).contains("1.已签到"));
	}

	@Test
	public void staffSignOutAndItsCancellation()
	{
		confirmItem(1);
		assertTrue(shownDialogText(), shownDialogText().contains("人员签退成功,请及时进行机构签退操作"));
		assertEquals(today, lastRequest("610513").get(2));
		assertEquals("已签退", signInRecord().get("V_QTZT"));
		clickDialog("确定");
		waitForWork();
		assertTrue(item(1), item(1).contains("2.人员已签退"));
		confirmItem(2);
		assertTrue(shownDialogText(), shownDialogText().contains("人员注销签退成功"));
		assertEquals("", signInRecord().get("V_QTZT"));
		clickDialog("确定");
		waitForWork();
		assertTrue(item(1), item(1).contains("2.人员签退"));
	}

	@Test
	public void orgSignOutAsksTheVisitorCount()
	{
		clickItem(grid, 3);
		waitForWork();
		RightEditView n = shownDialog().findViewById(R.id.et_number);
		n.setText("0");
		clickDialog("确定");
		assertTrue(toastText(), toastText().contains("访问人数需在1-10000之间"));
		n.setText("3");
		clickDialog("确定");
		waitForWork();
		assertEquals("3", lastRequest("610544").get(2));
		clickDialog("确定");
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("机构签退成功"));
		clickDialog("确定");
		waitForWork();
		assertTrue(item(3), item(3).contains("4.机构已签退"));
		confirmItem(4);
		assertTrue(shownDialogText(), shownDialogText().contains("机构注销签退成功"));
		clickDialog("确定");
		waitForWork();
		assertTrue(item(3), item(3).contains("4.机构签退"));
	}

	@Test
	public void withoutALocationFixNothingIsSent()
	{
		Settings.System.putString(q.getContentResolver(), "baidu_location", null);
		YgqdqtActivity again = openMenu(tab, 8, YgqdqtActivity.class);
		waitForWork();
		int sent = server.requests("610477").size();
		clickItem(again.findViewById(R.id.gridview), 0);
		assertTrue(shownDialogText(), shownDialogText().contains("无法获取有效定位依据"));
		assertEquals(sent, server.requests("610477").size());
	}

	@Test
	public void staffQueryListsTheSignIns()
	{
		YgqdqtcxActivity cx = openMenu(q, 5, YgqdqtcxActivity.class);
		cx.findViewById(R.id.btn_xcls_jzgd).performClick();
		waitForWork();
		ListView list = cx.findViewById(R.id.yjcg_listview);
		String row = texts(list.getAdapter().getView(0, null, list));
		assertTrue(row, row.contains("张营业") && row.contains("已签到"));
	}

	@Test
	public void orgQueryListsTheSignIns()
	{
		JgqdqtcxActivity cx = openMenu(q, 6, JgqdqtcxActivity.class);
		cx.findViewById(R.id.btn_xcls_jzgd).performClick();
		waitForWork();
		ListView list = cx.findViewById(R.id.yjcg_listview);
		String row = texts(list.getAdapter().getView(0, null, list));
		assertTrue(row, row.contains("已签到"));
	}

	@Test
	public void queryRangesAreCheckedBeforeSending()
	{
		YgqdqtcxActivity cx = openMenu(q, 5, YgqdqtcxActivity.class);
		RightEditView from = cx.findViewById(R.id.edit_kssj), to = cx.findViewById(R.id.edit_jssj);
		int sent = server.requests("610461").size();
		from.setText("2024.03.02");
		to.setText("2024.03.01");
		cx.findViewById(R.id.btn_xcls_jzgd).performClick();
		assertTrue(shownDialogText(), shownDialogText().contains("开始日期不能超过截止日期。"));
		from.setText("2024.01.01");
		to.setText("2024.02.03");
		cx.findViewById(R.id.btn_xcls_jzgd).performClick();
		assertTrue(shownDialogText(), shownDialogText().contains("查询范围不能超过31天。"));
		assertEquals(sent, server.requests("610461").size());
		to.setText("2024.01.31");
		cx.findViewById(R.id.btn_xcls_jzgd).performClick();
		waitForWork();
		assertEquals("2024.01.01", lastRequest("610461").get(2));
	}
}
