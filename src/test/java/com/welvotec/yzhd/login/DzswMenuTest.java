package com.welvotec.yzhd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzsgwd.R;

import org.junit.Test;

/** 便民缴费 (nothing starts it; opened as the host would): its grid shows the items of the user's rights. */
public class DzswMenuTest extends AppTestBase
{
	@Test
	public void menuShowsItemsOfTheUsersRights()
	{
		Constant.mUserFuncIds = "401,403";
		DzswActivity a = open(DzswActivity.class, null);
		GridView grid = a.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		assertTrue(texts(grid.getAdapter().getView(0, null, grid)).contains("用户押款"));
		assertTrue(texts(grid.getAdapter().getView(1, null, grid)).contains("便民电力充值"));
	}
}
