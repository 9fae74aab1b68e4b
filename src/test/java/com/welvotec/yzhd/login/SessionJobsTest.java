package com.welvotec.yzhd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.YzhdTimer;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.bean.FuncDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.bean.XzlbDb;
import com.welvotec.yzhd.bean.YjdjbDb;
import com.welvotec.yzhd.messageservice;
import com.welvotec.yzsgwd.R;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Start-up, login, the tabs, logout; the clock rule, the login's refusals and its offline path. */
public class SessionJobsTest extends AppTestBase
{
	private static final String PW = "Test@1234567";

	@After
	public void clockBack()
	{
		server.shiftClock(0);
	}

	/** The launcher checks the clock, downloads the base data and opens the login screen with the extras it got. */
	@Test
	public void startupLoadsBaseDataAndOpensLogin()
	{
		int checks = server.requests("610205").size();
		LoadingActivity a = open(LoadingActivity.class, new Intent().putExtra("USERNAME", "test").putExtra("USERPASSWORD", PW));
		Intent next = nextStarted(a);
		assertEquals(LoginByPhoneActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(PW, next.getStringExtra("USERPASSWORD"));
		assertTrue(a.isFinishing());
		assertEquals(checks + 1, server.requests("610205").size());
		assertEquals("MD5", DefconfDb.getValue("MIMAJIAMI"));
		assertEquals(String.valueOf(server.uipsysPort()), XzlbDb.getXzlb().get(0).getPort());
		assertEquals(1, Constant.mGtffaDb.findAll(XzlbDb.class).size()); // 610147's channel list, stored on a fresh install
	}

	/** Start-up error path: no server answers → 网络连接异常, 重试 goes on once it answers. */
	@Test
	public void startupRetriesWhenServerCannotBeReached() throws Exception
	{
		Constant.mUipsysClient.setAddress(server.host(), deadPort());
		LoadingActivity a = open(LoadingActivity.class, null);
		waitFor(() -> shownDialogText().contains("网络连接异常，请重试"));
		assertNull(shadowOf(a).peekNextStartedActivity());
		Constant.mUipsysClient.setAddress(server.host(), String.valueOf(server.uipsysPort()));
		clickDialog("重试");
		assertEquals(LoginByPhoneActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	/** Start-up rule: a server clock more than 3600 s off either way gives message 5 (date settings); less goes on. */
	@Test
	public void clockGapOverAnHourStopsStartup()
	{
		for (long gap : new long[] {3700, -3700, -3500})
		{
			server.shiftClock(gap);
			LoadingActivity a = open(LoadingActivity.class, null);
			Intent next = nextStarted(a);
			if (gap == -3500)
				assertEquals(LoginByPhoneActivity.class.getName(), next.getComponent().getClassName());
			else
			{
				assertEquals(Settings.ACTION_DATE_SETTINGS, next.getAction());
				assertTrue(toast().startsWith("PDA时间与服务端时间["));
				assertFalse(a.isFinishing());
			}
		}
	}

	/** Login sets the session, the unbound user sees the 设置 tab only, Back → 注销 ends the session. */
	@Test
	public void loginSetsSessionAndLogoutEndsIt()
	{
		MainActivity main = login("test", PW);
		assertEquals("1,2,3,5,9,20,30,40,300000,301,302,303,304,305,306,906", Constant.mUserFuncIds);
		assertEquals("1001", Constant.mPubProperty.getSystem("USERID"));
		assertEquals("37", Constant.mPubProperty.getSystem("SFDM"));
		assertEquals("TRUE", DefconfDb.getValue("V_DLBZ"));
		assertEquals(List.of("test", StaticFuncs.encodePassword(PW).trim()), lastRequest("610110"));
		assertFalse(server.requests("610036").isEmpty());
		assertEquals(messageservice.class.getName(), shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals(DlmmxgActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertEquals(List.of("设 置"), tabs(main));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		clickDialog("注销");
		assertTrue(main.isFinishing());
		assertEquals("FALSE", DefconfDb.getValue("V_DLBZ"));
		assertEquals("", Constant.mUserFuncIds);
	}

	/** A login after 注销 stops the previous session's system timer (610135) before it starts its own. */
	@Test
	public void loginAfterLogoutLeavesOneSystemTimer()
	{
		MainActivity main = login("test", PW);
		YzhdTimer first = Constant.mYzhdTimer;
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		clickDialog("注销");
		login("test", PW);
		assertNotSame(first, Constant.mYzhdTimer);
		assertFalse(ReflectionHelpers.<Boolean>getField(first, "running_xt"));
	}

	/** With no account bound and none of functions 9, 20, 30, no tab shows; with both bound, 收寄 and 报刊 show; function 100 gives the KBWD newspaper menu. */
	@Test
	public void tabsFollowBindingsAndFunctions()
	{
		assertEquals(List.of(), tabs(login("cxry", "Cxry@1234567")));
		MainActivity main = loginAndBind("kbwd", "Kbwd@1234567");
		assertEquals(List.of("收 寄", "报 刊", "设 置"), tabs(main));
		main.getTabHost().setCurrentTabByTag("bkls");
		assertTrue(main.getLocalActivityManager().getActivity("bkls") instanceof KbwdBklsActivity);
	}

	/** The 设置 menu shows only the entries the user's functions allow. */
	@Test
	public void settingsMenuFollowsFunctions()
	{
		Constant.mUserFuncIds = "9,906";
		GridView grid = open(ZdglActivity.class, null).findViewById(R.id.gridview);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			items.add(((MenuGridAdapter.GridViewItem) grid.getAdapter().getItem(i)).text);
		assertEquals(List.of("日志查看", "修改密码", "系统设置", "版本检测"), items);
	}

	/** With 自动同步 (PtOff-None) on, a delivery result of the user's section kept for upload. */
	private static void pendingDelivery(String yjhm)
	{
		Constant.mPubProperty.setSystem("PtOff-None", "True");
		PtyjxqDb p = new PtyjxqDb();
		p.setYjhm(yjhm);
		p.setTdjh("37010003");
		p.setTdbzdm("1");
		p.setTdfkscbz("0");
		p.setSfdm("37");
		Constant.mGtffaDb.save(p);
	}

	/** Logout: Back with delivery results pending uploads them (600178), sums up, and 强制退出 ends the session. */
	@Test
	public void logoutUploadsPendingDeliveries()
	{
		MainActivity main = login("tdry", "Tdry@1234567");
		pendingDelivery("EA000000001CN");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = (AlertDialog) latestDialog();
		assertTrue(texts(exit.getWindow().getDecorView()).contains("投递归班数据尚有1条记录未上传"));
		waitFor(() -> shownDialogText().contains("1条邮件归班记录同步完毕"));
		assertTrue(shownDialogText().contains("成功1条"));
		assertTrue(lastRequest("600178").contains("EA000000001CN"));
		assertEquals("1", YjdjbDb.selectAll().get(0).getBz());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertEquals("FALSE", DefconfDb.getValue("V_DLBZ"));
	}

	/** Logout: 强制退出 while the upload runs ends the session, and the upload's end shows no summary over the finished screen. */
	@Test
	public void forceExitDuringUploadShowsNoSummary()
	{
		MainActivity main = login("tdry", "Tdry@1234567");
		pendingDelivery("EA000000002CN");
		int sent = server.requests("600178").size();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		waitFor(() -> server.requests("600178").size() > sent && !Constant.isStop);
		assertFalse(shownDialogText().contains("同步完毕"));
	}

	/** Login rules: an empty field is refused before sending; a wrong password shows the server's refusal. */
	@Test
	public void loginRefusals()
	{
		int logins = server.requests("610110").size();
		LoginByPhoneActivity a = loginScreen();
		submit(a, "", PW);
		assertEquals("请输入用户名", toast());
		submit(a, "test", "");
		assertEquals("请输入密码", toast());
		assertEquals(logins, server.requests("610110").size());
		submit(a, "test", "Wrong@1234567");
		waitForWork();
		assertTrue(shownDialogText().contains("用户名或密码错误"));
		assertNull(shadowOf(a).peekNextStartedActivity());
		assertFalse("TRUE".equals(DefconfDb.getValue("V_DLBZ")));
	}

	/** Login offline path: with the server down, a user who logged in before gets in (LXMS=1); a wrong password does not. */
	@Test
	public void offlineLoginAgainstSavedUser() throws Exception
	{
		MainActivity main = login("test", PW);
		while (shadowOf((Activity) main).getNextStartedActivity() != null)
			;
		Constant.mUserFuncIds = "";
		LoginByPhoneActivity a = loginScreen();
		((EditText) a.findViewById(R.id.login_server_port)).setText(deadPort());
		submit(a, "test", "Wrong@1234567");
		waitForWork();
		assertTrue(shownDialogText().contains("当前网络连接状态不正常"));
		submit(a, "test", PW);
		assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		assertEquals("1", Constant.mPubProperty.getSystem("LXMS"));
		assertTrue(FuncDb.isExistsFunc(906));
	}

	/** The login keeps the delivery staff profile (610110's staff id, 610005) and loads it, online and after a logout offline. */
	@Test
	public void loginLoadsDeliveryProfileOnlineAndOffline() throws Exception
	{
		MainActivity main = login("tdry", "Tdry@1234567");
		assertEquals(List.of("tdry", StaticFuncs.encodePassword("Tdry@1234567").trim()), lastRequest("610005"));
		assertEquals("PT0001 37010003 王投递 测试投递部 370100003 1 37 TRUE", profile());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		clickDialog("注销");
		assertEquals("", Constant.mPubProperty.getTdxt("V_TDJH"));
		while (shadowOf((Activity) main).getNextStartedActivity() != null)
			;
		LoginByPhoneActivity a = loginScreen();
		((EditText) a.findViewById(R.id.login_server_port)).setText(deadPort());
		submit(a, "tdry", "Tdry@1234567");
		assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		assertEquals("PT0001 37010003 王投递 测试投递部 370100003 1 37 TRUE", profile());
		GridView grid = open(DbsyActivity.class, null).findViewById(R.id.gridview);
		assertEquals("普投待办", ((MenuGridAdapter.GridViewItem) grid.getAdapter().getItem(1)).text);
	}

	private static String profile()
	{
		StringBuilder sb = new StringBuilder();
		for (String item : new String[] {"V_YGBH", "V_TDJH", "V_YGXM", "V_JGMC", "V_JGID", "V_YGQX", "V_SFDM", "TDLOGIN_OK"})
			sb.append(sb.length() == 0 ? "" : " ").append(Constant.mPubProperty.getTdxt(item));
		return sb.toString();
	}

	/** FuncDb.isExistsFunc: exact ids of the comma list, empty entries skipped. */
	@Test
	public void funcIdsMatchExactly()
	{
		Constant.mUserFuncIds = "1,20,300000,";
		assertTrue(FuncDb.isExistsFunc(20));
		assertTrue(FuncDb.isExistsFunc(300000));
		assertFalse(FuncDb.isExistsFunc(2));
		assertFalse(FuncDb.isExistsFunc(30000));
		Constant.mUserFuncIds = "";
		assertFalse(FuncDb.isExistsFunc(1));
	}

	private static LoginByPhoneActivity loginScreen()
	{
		return open(LoginByPhoneActivity.class, nextStarted(open(LoadingActivity.class, null)));
	}

	private static void submit(LoginByPhoneActivity a, String user, String pw)
	{
		((EditText) a.findViewById(R.id.login_username)).setText(user);
		((EditText) a.findViewById(R.id.login_password)).setText(pw);
		a.findViewById(R.id.btn_login).performClick();
	}

	private static Intent nextStarted(Activity a)
	{
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}


	private static List<String> tabs(MainActivity main)
	{
		List<String> t = new ArrayList<>();
		for (int i = 0; i < main.getTabWidget().getTabCount(); i++)
			t.add(texts(main.getTabWidget().getChildTabViewAt(i)).trim());
		return t;
	}

	private static String toast()
	{
		return texts(ShadowToast.getLatestToast().getView()).trim();
	}

	/** A local port nothing listens on. */
	private static String deadPort() throws Exception
	{
		try (ServerSocket s = new ServerSocket(0))
		{
			return String.valueOf(s.getLocalPort());
		}
	}
}
