package com.welvotec.yzhd.tdxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvotec.yzhd.login.FlwdActivity;
import com.welvotec.yzhd.login.YjtdMidActivity;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.List;

import org.junit.Test;

/** The 非联网点 menu (FlwdActivity), reached from 3.非联网点 of YjtdMidActivity (function 20). */
public class FlwdJobsTest extends DeliveryTestBase
{
	private static FlwdActivity flwd()
	{
		loginDelivery("fltd", "Fltd@1234567");
		YjtdMidActivity mid = open(YjtdMidActivity.class, null);
		tap(mid, "3.非联网点");
		waitForWork();
		return openNext(mid, FlwdActivity.class);
	}

	@Test
	public void feedbackAtReceptionRoomUploads()
	{
		FltdActivity f = tile(flwd(), "2.");
		scan("1200000000101");
		waitForWork();
		assertEquals("赵收件", texts(f.findViewById(R.id.yjfk_khxm)).trim());
		clickItem(f.findViewById(R.id.yjfk_grid), 0);
		waitForWork();
		assertTrue(toastText().contains("邮件反馈成功！"));
		assertEquals(List.of("", "37", "1200000000101", "37010003", "1", "妥投", today(), "1", "3"), lastRequest("600093").subList(0, 9));
		f.finish();
		PtyjfkActivity p = tile(deliveryMenu(), "7.");
		scan("1200000000101");
		waitForWork();
		clickItem(p.findViewById(R.id.yjfk_grid), 1);
		assertTrue(dialogText().contains("该邮件已经反馈。"));
	}

	@Test
	public void mailQueryShowsHandlingRecords()
	{
		PtyjztcxActivity q = tile(flwd(), "3.");
		((RightEditView) q.findViewById(R.id.gjgzcx_yjhm)).setText("1200000000101");
		rightClick(q.findViewById(R.id.gjgzcx_yjhm));
		waitForWork();
		String r = rows(q.findViewById(R.id.yjcx_listview));
		assertTrue(r, r.contains("处理人：王投递") && r.contains("处理说明：已投递段"));
	}
}
