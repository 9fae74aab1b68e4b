package com.welvotec.yzhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotec.yzhd.login.LoadingActivity;
import com.welvotec.yzhd.login.LoginByPhoneActivity;
import com.welvotec.yzhd.login.MainActivity;
import com.welvotec.yzhd.login.YhysActivity;
import com.welvotec.yzsgwd.R;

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
			server.log = System.getProperty("stubserver.log") == null ? null : System.out;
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

	/**
	 * Starts the app at its launcher and logs in through the login screen, as a user would; returns the
	 * MainActivity that the login opens (the session then holds what the login set).
	 */
	protected static MainActivity login(String user, String password)
	{
		LoadingActivity loading = open(LoadingActivity.class, null);
		waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
		LoginByPhoneActivity a = open(LoginByPhoneActivity.class, shadowOf(loading).getNextStartedActivity());
		((EditText) a.findViewById(R.id.login_username)).setText(user);
		((EditText) a.findViewById(R.id.login_password)).setText(password);
		a.findViewById(R.id.btn_login).performClick();
		waitFor(() -> latestDialog() != null && latestDialog().isShowing()
				&& texts(latestDialog().getWindow().getDecorView()).contains("基础数据更新完成"));
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return open(MainActivity.class, shadowOf(a).getNextStartedActivity());
	}

	/**
	 * Logs in and binds the counter and newspaper accounts of the test post office on 用户系统映射 (设置 tab),
	 * as a user does before the 收寄 and 报刊 tabs show; returns the MainActivity that shows them.
	 */
	protected static MainActivity loginAndBind(String user, String password)
	{
		MainActivity main = login(user, password);
		Intent i = new Intent().putExtra("MODE", 1);
		YhysActivity y = open(YhysActivity.class, i);
		((EditText) y.findViewById(R.id.yhys_yyls_username)).setText("yy001");
		((EditText) y.findViewById(R.id.yhys_yyls_userpass)).setText("yy001pw");
		((EditText) y.findViewById(R.id.yhys_bkxt_username)).setText("bk001");
		((EditText) y.findViewById(R.id.yhys_bkxt_userpass)).setText("bk001pw");
		y.findViewById(R.id.btn_yhys_yyls).performClick();
		waitFor(() -> "TRUE".equals(Constant.mPubProperty.getYyxt("YYLOGIN_OK")));
		waitForWork();
		y.findViewById(R.id.btn_yhys_bkls).performClick();
		waitFor(() -> "TRUE".equals(Constant.mPubProperty.getBkls("BKLOGIN_OK")));
		waitForWork();
		main.finish();
		return open(MainActivity.class, null);
	}

	/** Runs the main looper until the condition holds (worker threads post their replies there). */
	protected static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				Dialog d = latestDialog();
				throw new AssertionError("timed out" + (d != null && d.isShowing() ? "; dialog: " + texts(d.getWindow().getDecorView()) : ""));
			}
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

	/** Waits until no progress dialog shows: the screen's worker thread has answered (showDialog → doReturnMethod). */
	protected static void waitForWork()
	{
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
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

	/** Clicks the first view in the tree whose text is the given one. */
	protected static void clickText(View v, String text)
	{
		View found = find(v, text);
		if (found == null)
			throw new AssertionError("no view shows " + text + " in: " + texts(v));
		found.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View v, String text)
	{
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown())
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	protected static Dialog latestDialog()
	{
		return ShadowDialog.getLatestDialog();
	}
}
