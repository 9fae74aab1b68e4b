package com.welvotec.yzhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvotec.yzhd.login.LoadingActivity;
import com.welvotec.yzhd.login.LoginByPhoneActivity;
import com.welvotec.yzhd.login.MainActivity;
import com.welvotec.yzhd.login.YgqdqtActivity;
import com.welvotec.yzhd.login.YjlsKbwdActivity;
import com.welvotec.yzhd.login.YhysActivity;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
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
		// PubProperty keeps its caches and SharedPreferences in static fields, which outlive the previous test's app
		for (java.lang.reflect.Field f : com.welvotec.yzhd.utils.PubProperty.class.getDeclaredFields())
			if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !java.lang.reflect.Modifier.isFinal(f.getModifiers()))
			{
				f.setAccessible(true);
				f.set(null, null);
			}
		// GtffaDb keeps the tables of the beans it has met in a static map, which outlives the previous test's app
		java.lang.reflect.Field tables = com.welvotec.gtffa.GtffaDb.class.getDeclaredField("mTables");
		tables.setAccessible(true);
		((java.util.Map<?, ?>) tables.get(null)).clear();
		Constant.mPubProperty = new com.welvotec.yzhd.utils.PubProperty(GtApplication.getInstance());
		Constant.mPubProperty.setSolid(Constant.KEY_SERIP, server.host());
		Constant.mPubProperty.setSolid(Constant.KEY_SERPORT, String.valueOf(server.uipsysPort()));
		// the client singleton keeps the context it was made with (file transfers save under it), and the
		// address database handle outlives the previous test's app: as in a new process, neither is made yet
		Constant.mGtXdxxDb = null;
		com.welvotec.yzhd.utils.UipsysClient.deleteClient();
		Constant.mUipsysClient = com.welvotec.yzhd.utils.UipsysClient.getClient(GtApplication.getInstance());
		Constant.mUipsysClient.setAddress(server.host(), String.valueOf(server.uipsysPort()));
	}

	/** The session work the test's login started (timers, photo upload thread) ends with its process. */
	@After
	public void endSession()
	{
		if (Constant.mYzhdTimer != null)
		{
			Constant.mYzhdTimer.stopTimer();
			Constant.mYzhdTimer.stopTimerXt();
		}
		if (Constant.yxxtthread != null)
			Constant.yxxtthread.interrupt();
		Constant.mYzhdTimer = null;
		Constant.yxxtthread = null;
	}

	/** Gives the location stand-in a fix (its baidu_location setting, as the device has it) and lets it arrive. */
	protected static void fixAt(String latLon)
	{
		Settings.System.putString(GtApplication.getInstance().getContentResolver(), "baidu_location", latLon);
		GtApplication.mBaiduLocal.getLocation();
		waitFor(() -> true);
	}

	/**
	 * Stops the login's Timer, which runs the session timer's tick (YzhdTimer's task_xt) 10 s after the login, then every
	 * 10 minutes, and drops a tick it has just fired: the test runs the tick itself (timerTick), and two ticks never
	 * overlap on a device.
	 */
	protected static void stopTimerTicks()
	{
		Constant.mYzhdTimer.stopTimerXt();
		Constant.mYzhdTimer.handler.removeMessages(2);
	}

	/** Runs the session timer's tick in place of the login's Timer (stopTimerTicks). */
	protected static void timerTick()
	{
		stopTimerTicks();
		Constant.mYzhdTimer.task_xt.run();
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
		return Robolectric.buildActivity(cls, intent == null ? new Intent() : intent).setup().get();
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
		YhysActivity y = open(YhysActivity.class, new Intent().putExtra("MODE", 1));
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

	/** The 收寄 tab's base-data download (onStart) has ended: its last write, V_DLJGID, names the login's office. */
	protected static boolean counterDownloadEnded()
	{
		return Constant.mPubProperty.getYyxt("V_JGID").equals(Constant.mPubProperty.getSystem("V_DLJGID"));
	}

	/** loginAndBind as test; then the 收寄 tab's menu once its daily base-data download is done (counterDownloadEnded). */
	protected static YjlsKbwdActivity counterTab()
	{
		MainActivity main = loginAndBind("test", "Test@1234567");
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		waitFor(() -> today.equals(Constant.mPubProperty.getSystem("V_DATAUPDATE")) && counterDownloadEnded());
		return (YjlsKbwdActivity) main.getLocalActivityManager().getActivity("yjls");
	}

	/**
	 * Signs the counter clerk in for today as a user does (收寄 tab → 9.营业人员签到签退 → 1.签到 → 确定, with the
	 * location stand-in at the test office), confirms the reply and returns the sign-in screen.
	 */
	protected static YgqdqtActivity signIn(YjlsKbwdActivity tab)
	{
		Settings.System.putString(tab.getContentResolver(), "baidu_location", "36.65,117.12");
		YgqdqtActivity q = openMenu(tab, 8, YgqdqtActivity.class);
		waitForWork();
		clickItem(q.findViewById(R.id.gridview), 0);
		clickDialog("确定");
		waitForWork();
		clickDialog("确定");
		waitForWork();
		return q;
	}

	/** Clicks item pos of a grid menu (MenuGridAdapter) as a tap does. */
	protected static void clickItem(GridView grid, int pos)
	{
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks item pos of the menu's R.id.gridview and opens the screen it starts, which must be of class cls. */
	protected static <T extends Activity> T openMenu(Activity menu, int pos, Class<T> cls)
	{
		clickItem(menu.findViewById(R.id.gridview), pos);
		return openNext(menu, cls);
	}

	/** Opens the screen that the given one started last; it must be of class cls. */
	protected static <T extends Activity> T openNext(Activity from, Class<T> cls)
	{
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null || !cls.getName().equals(i.getComponent().getClassName()))
			throw new AssertionError("expected " + cls.getSimpleName() + " started, got " + i);
		return open(cls, i);
	}

	/** The texts of the latest dialog shown ("" when none). */
	protected static String dialogText()
	{
		Dialog d = latestDialog();
		return d == null ? "" : texts(d.getWindow().getDecorView());
	}

	/** The dialog shown last that still shows, progress dialogs aside (null when none). */
	protected static Dialog shownDialog()
	{
		java.util.List<Dialog> all = ShadowDialog.getShownDialogs();
		for (int i = all.size() - 1; i >= 0; i--)
			if (all.get(i).isShowing() && !(all.get(i) instanceof ProgressDialog))
				return all.get(i);
		return null;
	}

	/** The texts of shownDialog() ("" when none). */
	protected static String shownDialogText()
	{
		Dialog d = shownDialog();
		return d == null ? "" : texts(d.getWindow().getDecorView());
	}

	/**
	 * Clicks the view showing the text (a button) in shownDialog(), after a frame has passed so that the dialog is
	 * laid out (its spinners report their first selection) as on a device.
	 */
	protected static void clickDialog(String text)
	{
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		Dialog d = shownDialog();
		if (d == null)
			throw new AssertionError("no dialog shows");
		clickText(d.getWindow().getDecorView(), text);
	}

	/** The texts of the latest toast shown ("" when none). */
	protected static String toastText()
	{
		Toast t = ShadowToast.getLatestToast();
		return t == null ? "" : t.getView() != null ? texts(t.getView()) : ShadowToast.getTextOfLatestToast();
	}

	/** Row pos (0-based) of a list (an AdapterView, or a BaseList holding one) as its adapter builds it. */
	protected static View rowView(View list, int pos)
	{
		android.widget.AdapterView<?> a = list instanceof android.widget.AdapterView ? (android.widget.AdapterView<?>) list
				: (android.widget.AdapterView<?>) ((ViewGroup) list).getChildAt(0);
		return a.getAdapter().getView(pos, null, a);
	}

	/** Taps row pos (0-based) of a list (an AdapterView, or a BaseList holding one). */
	protected static void clickRow(View list, int pos)
	{
		View row = rowView(list, pos);
		(list instanceof android.widget.AdapterView ? (android.widget.AdapterView<?>) list
				: (android.widget.AdapterView<?>) ((ViewGroup) list).getChildAt(0)).performItemClick(row, pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view showing the text in row pos (0-based) of a list (a row's own button). */
	protected static void clickInRow(View list, int pos, String text)
	{
		View v = findText(rowView(list, pos), text);
		if (v == null)
			throw new AssertionError("no " + text + " in row " + pos + ": " + texts(rowView(list, pos)));
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View findText(View v, String text)
	{
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (findText(((ViewGroup) v).getChildAt(i), text) != null)
				return findText(((ViewGroup) v).getChildAt(i), text);
		return null;
	}

	/** Picks a date on a date field (a RightEditView in date mode) as a user does: its icon, the picker, 确定. */
	protected static void pickDate(com.welvotec.yzhd.view.RightEditView field, int year, int month, int day)
	{
		field.getChildAt(1).performClick();
		View picker = latestDialog().getWindow().getDecorView();
		((android.widget.DatePicker) picker.findViewById(R.id.DatePicker1)).updateDate(year, month - 1, day);
		picker.findViewById(R.id.btn_datetime_sure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The body fields of the last request of this code that the stand-in received. */
	protected static java.util.List<String> lastRequest(String code)
	{
		java.util.List<java.util.List<String>> r = server.requests(code);
		if (r.isEmpty())
			throw new AssertionError("no request " + code);
		return r.get(r.size() - 1);
	}

	/** The texts of every row of a list on the screen. */
	protected static String listText(Activity a, int id)
	{
		android.widget.ListView lv = a.findViewById(id);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			sb.append(texts(lv.getAdapter().getView(i, null, lv)));
		return sb.toString();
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
