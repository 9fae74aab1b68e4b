package com.welvotec.yzhd.tdxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.List;

import org.junit.Test;

/** G2–G9: the tiles of the 普邮投递 menu (PytdActivity), shift and section chosen. */
public class PytdTilesJobsTest extends DeliveryTestBase
{
	@Test
	public void trainHandoverScansMailAndUploads()
	{
		PttcjjActivity t = tile(deliveryMenu(), "1.");
		waitFor(() -> !server.requests("600191").isEmpty());
		waitForWork();
		scan("1200000000101");
		waitForWork();
		assertEquals("已勾核数：1", texts(t.findViewById(R.id.tcjj_xj)).trim());
		t.findViewById(R.id.tcjj_sc).performClick();
		((ImgDelEdit) latestDialog().findViewById(R.id.tdset_dialog_tddh)).setText("01");
		button(DialogInterface.BUTTON_POSITIVE);
		waitForWork();
		assertTrue(dialogText().contains("1.总包0袋\r\n2.散件1件"));
		List<String> r = last("600173");
		assertEquals(List.of("#*1", "TC0001", "PT0001", today(), "1", "37010003"), r.subList(0, 6));
		assertEquals("1#*", r.get(7));
	}

	@Test
	public void incomingReceiptScansUploadsAndCounts()
	{
		PtjkjsActivity j = tile(deliveryMenu(), "2.");
		waitForWork();
		scan("1200000000101");
		waitForWork();
		assertEquals("已勾核数：1", texts(j.findViewById(R.id.nqyjsc_xj)).trim());
		j.findViewById(R.id.nqyjsc_sc).performClick();
		((ImgDelEdit) latestDialog().findViewById(R.id.tdset_dialog_tddh)).setText("01");
		button(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> shadowOf(j).peekNextStartedActivity() != null);
		XxckActivity x = openNext(j, XxckActivity.class);
		waitForWork();
		assertTrue(rows(x.findViewById(R.id.cxxx_listview)).contains("正常接收1件"));
		assertEquals(List.of("#*1", "37010003", "1200000000101", today(), "1", "PT0001", "1", "", "0#*"), last("600171"));
	}

	@Test
	public void pickForSectionScansAndUploads()
	{
		PtyjghActivity g = tile(deliveryMenu(), "3.");
		ListView tasks = g.findViewById(R.id.ghrw_listview);
		assertTrue(rows(tasks).contains("勾挑频次：1"));
		tasks.getAdapter().getView(0, null, tasks).performClick();
		GhxqscActivity x = openNext(g, GhxqscActivity.class);
		scan("1200000000101");
		assertEquals("已勾核：1", texts(x.findViewById(R.id.ghsc_xj)).trim());
		x.findViewById(R.id.ghsc_sc).performClick();
		((ImgDelEdit) latestDialog().findViewById(R.id.tdset_dialog_tddh)).setText("01");
		button(DialogInterface.BUTTON_POSITIVE);
		waitForWork();
		assertTrue(dialogText().contains("邮件信息上传成功。"));
		assertEquals(List.of("#*1", "1200000000101", "37010003", "1", "0", today(), "1", "PT0001#*"), last("600190"));
	}

	@Test
	public void bulkMailListSetsAddressOfScannedMail()
	{
		DzyjszActivity d = tile(deliveryMenu(), "4.");
		waitForWork();
		((RightEditView) d.findViewById(R.id.edit_qdh)).setText("QD009");
		((RightEditView) d.findViewById(R.id.edit_dzdzxx)).setText("历下区政务中心");
		scan("1200000000606");
		assertEquals("1200000000606", rows(d.findViewById(R.id.dzyjsz_listview)).replaceAll("[^0-9\\n]", "").substring(1).trim());
		d.findViewById(R.id.dzyjsz_tj).performClick();
		waitForWork();
		assertTrue(dialogText().contains("设置成功。"));
		assertEquals(List.of("#*1", "DZ0002", "历下区政务中心", "QD009", "0#*"), last("600095"));
		assertTrue(server.rows("dzyj").stream().anyMatch(r -> r.get("V_ROWID").equals("DZ0002") && r.get("V_QDH").equals("QD009")));
	}

	@Test
	public void listDownloadStoresSectionMails()
	{
		PtqdxzActivity q = tile(deliveryMenu(), "5.");
		waitForWork();
		assertTrue(rows(q.findViewById(R.id.ptqdxz_listview)).contains("普通包裹"));
		q.findViewById(R.id.ptqdxz_xz).performClick();
		waitForWork();
		assertTrue(dialogText().contains("清单信息下载成功。"));
		assertEquals(3, Constant.mGtffaDb.findAllByWhere(PtyjxqDb.class, "V_TDJH = '37010003'").size());
	}
}
