package com.welvotec.yzhd.sdpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvotec.yzhd.login.PytdActivity;
import com.welvotec.yzhd.login.PytdqtActivity;
import com.welvotec.yzhd.login.YjtdActivity;
import com.welvotec.yzhd.tdxt.DeliveryTestBase;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzsgwd.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;

/** S1, S2: 山东平信 (SdpxMenuActivity), tile 12 of 9.辅助功能 for Shandong (sfdm 37) delivery staff. */
public class SdpxJobsTest extends DeliveryTestBase
{
	private static SdpxMenuActivity menu()
	{
		return tile(tile(deliveryMenu(), "9."), "12.");
	}

	/** The menu of a section (02: shift 1's second, 03: shift 2's), chosen as the user does in the 普邮投递 menu's 排班选择 picker. */
	private static SdpxMenuActivity menuOf(int shift, int section)
	{
		PytdActivity p = pytdMenu("tdry", "Tdry@1234567");
		shift(p, shift, section);
		return tile(tile(p, "9."), "12.");
	}

	@Test
	public void checkListTicksScansAndUploads()
	{
		SdpxGtscActivity g = tile(menu(), "勾挑核对");
		waitForWork();
		assertEquals("已勾核/总件数：0/2", texts(g.findViewById(R.id.sdpx_ghsc_xj)).trim());
		scan("PX0002");
		assertEquals("已勾核/总件数：1/2", texts(g.findViewById(R.id.sdpx_ghsc_xj)).trim());
		scan("PX0009");
		waitForWork();
		g.findViewById(R.id.sdpx_ghsc_sc).performClick();
		waitForWork();
		assertTrue(toastText().contains("邮件信息上传成功。"));
		List<String> r = lastRequest("600134");
		assertEquals(List.of("#*3", "PX0001", "3", "QD0001"), r.subList(0, 4));
		assertEquals(List.of("PX0002", "1"), r.subList(9, 11));
		assertEquals(List.of("PX0009", "2"), r.subList(17, 19));
	}

	@Test
	public void checkListTicksScannedRowBelowScreen()
	{
		SdpxGtscActivity g = tile(menuOf(1, 0), "勾挑核对");
		waitForWork();
		ListView l = g.findViewById(R.id.sdpx_ghsc_listview);
		assertTrue(l.getChildCount() > 0 && l.getChildCount() < 6);
		scan("PX0016");
		assertEquals("已勾核/总件数：1/6", texts(g.findViewById(R.id.sdpx_ghsc_xj)).trim());
		assertTrue(((CheckBox) l.getAdapter().getView(5, null, l).findViewById(R.id.sdpx_ghsc_check)).isChecked());
		g.findViewById(R.id.sdpx_ghsc_sc).performClick();
		waitForWork();
		assertEquals(List.of("PX0016", "1"), lastRequest("600134").subList(41, 43));
	}

	/** A section typed on the delivery shell that has no list to check: tick-all, a scan and upload find nothing to do. */
	@Test
	public void checkListOfSectionWithoutListTicksNothing()
	{
		loginDelivery();
		YjtdActivity y = open(YjtdActivity.class, null);
		((ImgDelEdit) shownDialog().findViewById(R.id.tdset_dialog_tdbc)).setText("1");
		((ImgDelEdit) shownDialog().findViewById(R.id.tdset_dialog_tddh)).setText("04");
		clickDialog("设置");
		SdpxGtscActivity g = tile(tile(tile(y.getLocalActivityManager().getActivity("pytd"), "9."), "12."), "勾挑核对");
		waitForWork();
		g.findViewById(R.id.sdpx_ghsc_allin).performClick();
		scan("PX0001");
		assertEquals("已勾核/总件数：0/0", texts(g.findViewById(R.id.sdpx_ghsc_xj)).trim());
	}

	@Test
	public void deliveryRegisteredWithOutcome()
	{
		SdpxMenuActivity m = menuOf(0, 1);
		SdpxGbdjActivity d = tile(m, "归班登记");
		waitForWork();
		assertTrue(rows(d.findViewById(R.id.sdpx_gbdj_listview)).contains("冯收件"));
		clickRow(d.findViewById(R.id.sdpx_gbdj_listview), 0);
		((Spinner) latestDialog().findViewById(R.id.sdpx_tdbz)).setSelection(1);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		button(DialogInterface.BUTTON_POSITIVE);
		waitForWork();
		assertTrue(toastText().contains("信息反馈成功。"));
		assertEquals(List.of("#*1", "PX0003", "2", today() + "#*"), lastRequest("600136"));
		assertEquals(1, d.<android.widget.ListView>findViewById(R.id.sdpx_gbdj_listview).getAdapter().getCount());
		d.finish();
		d = tile(m, "归班登记");
		waitForWork();
		String list = rows(d.findViewById(R.id.sdpx_gbdj_listview));
		assertTrue(list, list.contains("陈收件") && !list.contains("冯收件"));
	}
}
