package com.welvotec.yzhd.yjls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.GgxxDb;
import com.welvotec.yzhd.login.YjlsKbwdActivity;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** 缴款查询 (JkdxxckActivity), 存行单查询 (ChdcxActivity), 公告信息查看 (GgxxckActivity). */
public class CounterRecordsJobsTest extends AppTestBase
{
	private YjlsKbwdActivity tab;

	@Before
	public void signedIn()
	{
		tab = counterTab();
		signIn(tab);
	}



	// ---- 缴款查询 ----

	@Test
	public void personalSlipAfterUnsettledWarningThenConfirm()
	{
		JkdxxckActivity j = openMenu(tab, 5, JkdxxckActivity.class);
		j.findViewById(R.id.btn_xcls_sm).performClick();
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("存在今天的未结算信息,是否继续生成缴款单?"));
		clickDialog("继续");
		waitForWork();
		assertEquals("1", lastRequest("610074").get(7));
		assertTrue(listText(j, R.id.enlargeList1).contains("代售邮票"));
		j.findViewById(R.id.btn_xcls_qrjk).performClick();
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("提交成功"));
		assertEquals(StaticFuncs.getDateTime("yyyyMMdd"), lastRequest("610429").get(3));
		clickDialog("确定");
		j.findViewById(R.id.btn_xcls_sm).performClick();
		waitForWork();
		j.findViewById(R.id.btn_xcls_qrjk).performClick();
		assertTrue(shownDialogText(), shownDialogText().contains("缴款单状态:已确认缴款！"));
	}

	@Test
	public void branchSlipIsOnlyShown()
	{
		JkdxxckActivity j = openMenu(tab, 5, JkdxxckActivity.class);
		j.findViewById(R.id.btn_xcls_qrjk).performClick();
		assertTrue(shownDialogText(), shownDialogText().contains("请查询个人缴款单"));
		clickDialog("确定");
		((RadioButton) j.findViewById(R.id.radiobutton_bkls_setting_dyxp_no)).setChecked(true);
		assertEquals(View.GONE, j.findViewById(R.id.btn_xcls_qrjk).getVisibility());
		j.findViewById(R.id.btn_xcls_sm).performClick();
		waitForWork();
		assertTrue(listText(j, R.id.enlargeList1).contains("邮件收寄"));
		assertEquals(Constant.mPubProperty.getYyxt("V_JGID"), lastRequest("610075").get(2));
		pickDate(j.findViewById(R.id.edit_cxrq), 2020, 1, 1);
		for (int type : new int[] {R.id.radiobutton_bkls_setting_dyxp_no, R.id.radiobutton_bkls_setting_dyxp_ok})
		{
			((RadioButton) j.findViewById(type)).setChecked(true);
			j.findViewById(R.id.btn_xcls_sm).performClick();
			waitForWork();
			assertTrue(shownDialogText(), shownDialogText().contains("无数据"));
		}
	}

	// ---- 存行单查询 ----

	@Test
	public void generateADepositSlipAndDeleteIt()
	{
		ChdcxActivity c = openMenu(tab, 6, ChdcxActivity.class);
		c.findViewById(R.id.btn_xcls_sc).performClick();
		clickDialog("确定");
		waitForWork();
		String chdh = server.rows("chd").get(server.rows("chd").size() - 1).get("V_CHDH");
		ListView lv = c.findViewById(R.id.yjcg_listview);
		int pos = lv.getAdapter().getCount() - 1;
		assertTrue(listText(c, R.id.yjcg_listview), texts(lv.getAdapter().getView(pos, null, lv)).contains(chdh));
		lv.getAdapter().getView(pos, null, lv).findViewById(R.id.btn_delete).performClick();
		clickDialog("确定");
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("删除成功"));
		assertEquals(chdh, lastRequest("610453").get(0));
		assertTrue(server.rows("chd").stream().noneMatch(r -> chdh.equals(r.get("V_CHDH"))));
	}

	@Test
	public void onlyTodaysDepositSlipIsDeleted()
	{
		ChdcxActivity c = openMenu(tab, 6, ChdcxActivity.class);
		((RightEditView) c.findViewById(R.id.edit_kssj)).setText("2024.01.01");
		((RightEditView) c.findViewById(R.id.edit_jssj)).setText("2024.01.31");
		c.findViewById(R.id.btn_xcls_jzgd).performClick();
		waitForWork();
		assertEquals("20240101", lastRequest("610452").get(1));
		ListView lv = c.findViewById(R.id.yjcg_listview);
		assertTrue(texts(lv.getAdapter().getView(0, null, lv)).contains("CH9001"));
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_delete).performClick();
		assertTrue(shownDialogText(), shownDialogText().contains("只能删除" + StaticFuncs.getDateTime("yyyy.MM.dd") + "的存行单"));
	}

	// ---- 公告信息查看 ----

	@Test
	public void announcementsAreDownloadedAndListed()
	{
		GgxxckActivity g = openMenu(tab, 11, GgxxckActivity.class);
		waitForWork();
		assertTrue(listText(g, R.id.yjcg_listview), listText(g, R.id.yjcg_listview).contains("测试公告"));
		assertTrue(Constant.mGtffaDb.findAll(GgxxDb.class).stream().anyMatch(n -> "测试公告".equals(n.getGgbt())));
	}
}
