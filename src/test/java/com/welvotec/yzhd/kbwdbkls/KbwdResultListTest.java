package com.welvotec.yzhd.kbwdbkls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzsgwd.R;

import org.junit.Test;

/** The remark picker: 610413's remarks listed, the one tapped handed back. */
public class KbwdResultListTest extends AppTestBase
{
	@Test
	public void listsRemarksAndReturnsThePick()
	{
		login("kbwd", "Kbwd@1234567");
		KbwdResultListActivity a = open(KbwdResultListActivity.class, new Intent().putExtra("type", "bz").putExtra("ywcpdm", "400").putExtra("bz", ""));
		waitForWork();
		assertEquals(1, server.requests("610413").stream().filter(f -> f.get(0).equals("400")).count());
		ListView list = a.findViewById(R.id.lv_resultlist);
		assertEquals(2, list.getAdapter().getCount());
		list.getAdapter().getView(1, null, list).performClick();
		Intent back = shadowOf(a).getResultIntent();
		assertEquals("YES", back.getStringExtra("hasResult"));
		assertEquals("2", back.getStringExtra("bzdm"));
		assertEquals("物品", back.getStringExtra("bzmc"));
	}
}
