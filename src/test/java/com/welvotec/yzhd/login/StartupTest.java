package com.welvotec.yzhd.login;

import static org.junit.Assert.assertTrue;

import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.Constant;

import org.junit.Test;

public class StartupTest extends AppTestBase
{
	@Test
	public void loginOpensMain()
	{
		long t = System.currentTimeMillis();
		MainActivity m = loginAndBind("test", "Test@1234567");
		System.out.println("login took " + (System.currentTimeMillis() - t) + " ms; funcs " + Constant.mUserFuncIds);
		System.out.println(texts(m.getWindow().getDecorView()));
		assertTrue(Constant.mUserFuncIds.contains("906"));
	}
}
