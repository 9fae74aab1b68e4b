package com.welvotec.yzhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** Runs the app under Robolectric against the stand-in server of stubs/stubserver. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
	protected static StubServer server;

	@Before
	public void pointAtServer() throws Exception
	{
		if (server == null)
		{
			server = StubServer.start(0, 0);
			server.log = null;
		}
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Constant.mPubProperty.setSolid(Constant.KEY_SERIP, server.host());
		Constant.mPubProperty.setSolid(Constant.KEY_SERPORT, String.valueOf(server.uipsysPort()));
		Constant.mUipsysClient.setAddress(server.host(), String.valueOf(server.uipsysPort()));
	}

	@AfterClass
	public static void stopServer()
	{
		if (server != null)
			server.stop();
		server = null;
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent)
	{
		ActivityController<T> c = Robolectric.buildActivity(cls, intent == null ? new Intent() : intent);
		return c.setup().get();
	}

	/** Runs the main looper until the condition holds (worker threads post their replies there). */
	protected static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts shown in a view tree, one string. */
	protected static String texts(View v)
	{
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	protected static Dialog latestDialog()
	{
		return ShadowDialog.getLatestDialog();
	}
}
