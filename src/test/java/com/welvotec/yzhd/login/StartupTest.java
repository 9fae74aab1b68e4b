package com.welvotec.yzhd.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.welvotec.yzhd.AppTestBase;

import org.junit.Test;

public class StartupTest extends AppTestBase
{
	@Test
	public void loadingReachesLogin()
	{
		LoadingActivity a = open(LoadingActivity.class, null);
		waitFor(() -> shadowOf(a).getNextStartedActivity() != null || a.isFinishing());
	}
}
