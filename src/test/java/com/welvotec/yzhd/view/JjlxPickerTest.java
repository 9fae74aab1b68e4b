package com.welvotec.yzhd.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzsgwd.R;

import org.junit.Test;

/** The 寄件类型 picker (view.ListActivity): 文 and 物 listed, the pick handed back. */
public class JjlxPickerTest extends AppTestBase
{
	@Test
	public void picksTheMailKind()
	{
		ListActivity a = open(ListActivity.class, new Intent().putExtra("IN_CLASS", 9));
		waitForWork();
		ListView list = a.findViewById(R.id.dzxz_listview);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("P", shadowOf(a).getResultIntent().getStringExtra("V_BZDM"));
		assertEquals("物", shadowOf(a).getResultIntent().getStringExtra("V_BZMC"));
	}
}
