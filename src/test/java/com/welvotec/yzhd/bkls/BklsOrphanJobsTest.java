package com.welvotec.yzhd.bkls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzsgwd.R;

import org.junit.Before;
import org.junit.Test;

/** 报刊 screens nothing starts (opened as the host would): 订报卡录入, the Shouqianba test, 优惠明细. */
public class BklsOrphanJobsTest extends AppTestBase
{
	@Before
	public void logIn()
	{
		login("test", "Test@1234567");
	}

	@Test
	public void cardEntryShowsBalanceAndHandsItBack()
	{
		DbklrActivity a = open(DbklrActivity.class, new Intent());
		((EditText) latestDialog().findViewById(R.id.edit_bkls_ddlu_dbklr_mmdialog_kh)).setText("DBK0001");
		((EditText) latestDialog().findViewById(R.id.edit_bkls_ddlu_dbklr_mmdialog_mm)).setText("888888");
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		waitForWork();
		assertEquals("100.00", ((TextView) a.findViewById(R.id.textview_bkls_ddlu_dbklr_zje)).getText().toString());
		assertEquals("69.50", ((TextView) a.findViewById(R.id.textview_bkls_ddlu_dbklr_kyje)).getText().toString());
		a.findViewById(R.id.button_bkls_ddlu_dbklr).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("69.50", shadowOf(a).getResultIntent().getStringExtra("F_KYJE"));
		assertEquals("DBK0001", shadowOf(a).getResultIntent().getStringExtra("V_DBKH"));
	}

	@Test
	public void shouqianbaActivatesChecksInAndShowsTheUnpaidOrder()
	{
		SqbtestActivity a = open(SqbtestActivity.class, null);
		a.findViewById(R.id.button1).performClick();
		waitForWork();
		assertTrue(((TextView) a.findViewById(R.id.text1)).getText().toString().startsWith("激活成功"));
		a.findViewById(R.id.button2).performClick();
		waitForWork();
		assertTrue(((TextView) a.findViewById(R.id.text1)).getText().toString().startsWith("签到成功"));
		a.callbackScan("280000000000000001");
		waitForWork();
		String shown = ((TextView) a.findViewById(R.id.text1)).getText().toString();
		assertTrue(shown, shown.startsWith("订单号:") && shown.contains("流水状态:IN_PROG\n订单状态:CREATED"));
	}

	@Test
	public void packageDiscountListsItsPapersWithTotals()
	{
		YhmxActivity a = open(YhmxActivity.class, new Intent().putExtra("V_TCID", "TC01").putExtra("N_BDCS", "1")
				.putExtra("C_DYNF", StaticFuncs.getDateTime("yyyy")).putExtra("V_TCMC", "套餐一").putExtra("V_SXH", 1));
		waitForWork();
		String shown = texts(a.findViewById(R.id.yhmx_listview));
		assertTrue(shown, shown.contains("起止订期:0101-1231"));
		assertTrue(shown, shown.contains("总金额:300.00元"));
	}
}
