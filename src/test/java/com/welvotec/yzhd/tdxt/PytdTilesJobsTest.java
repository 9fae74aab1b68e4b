package com.welvotec.yzhd.tdxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.welvotec.yzhd.view.ImgDelEdit;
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
}
