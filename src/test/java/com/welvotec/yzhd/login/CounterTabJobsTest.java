package com.welvotec.yzhd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.GridView;

import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.FyfyActivity;
import com.welvotec.yzhd.bean.FfgxDb;
import com.welvotec.yzhd.bean.LsYwcpbDb;
import com.welvotec.yzhd.bean.YldmbDb;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

/** The daily base-data refresh and sign-in status of the 收寄 tab, its gates, its org/staff dialog, FyfyActivity. */
public class CounterTabJobsTest extends AppTestBase
{
	private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
	private YjlsKbwdActivity tab;
	private GridView grid;

	@Before
	public void enterTab()
	{
		tab = counterTab();
		grid = tab.findViewById(R.id.gridview);
	}

	@Test
	public void enteringTheTabRefreshesTheBaseDataOfTheOffice()
	{
		for (String code : new String[] {"610025", "610129", "610076", "610401", "610049", "610413", "610478"})
			assertTrue(code, !server.requests(code).isEmpty());
		assertEquals(4, LsYwcpbDb.selectYjzlxx().size());
		assertEquals(3, FfgxDb.SelectAllByJgid("370100001").size());
		assertEquals("YL01", YldmbDb.selectYldmById("370100001").get(0).getYldm());
		assertEquals("370100001", Constant.mPubProperty.getSystem("V_DLJGID"));
	}

	/** The only test here that signs in: the stand-in keeps today's sign-in for the tests after it. */
	@Test
	public void itemsWaitForTheSignInAndTheDownloadAndTakeTheSignInFromTheServer()
	{
		clickItem(grid, 1);
		assertTrue(dialogText(), dialogText().contains("未签到，请签到后办理业务"));
		signIn(tab);
		Constant.mPubProperty.setSystem("V_DATAUPDATE", "20200101");
		Constant.mPubProperty.setSystem("V_SGQDSJ", "");
		clickItem(grid, 0);
		assertTrue(dialogText(), dialogText().contains("正在下载基础数据，请稍后..."));
		open(YjlsKbwdActivity.class, null);
		waitFor(() -> today.equals(Constant.mPubProperty.getSystem("V_DATAUPDATE")));
		assertEquals(today, Constant.mPubProperty.getSystem("V_SGQDSJ"));
		clickItem(grid, 1);
		assertTrue(shadowOf(tab).getNextStartedActivity().getComponent().getClassName().endsWith("YjcgMainActivity"));
	}

	@Test
	public void theTopRightButtonShowsTheOfficeAndClerk()
	{
		tab.findViewById(R.id.head_right_btn).performClick();
		assertTrue(dialogText(), dialogText().contains("营业机构信息") && dialogText().contains("37010001")
				&& dialogText().contains("测试邮政支局") && dialogText().contains("yy001") && dialogText().contains("张营业"));
	}

	@Test
	public void theBannerOpensTheProtectionPage()
	{
		tab.findViewById(R.id.ll_fyfy).performClick();
		FyfyActivity f = openNext(tab, FyfyActivity.class);
		assertTrue(texts(f.getWindow().getDecorView()).contains("新型肺炎防护专题"));
		assertTrue(shadowOf(f.<WebView>findViewById(R.id.wv_fyfy)).getLastLoadedUrl().contains("speTopic"));
	}
}
