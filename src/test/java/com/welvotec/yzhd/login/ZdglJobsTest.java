package com.welvotec.yzhd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bkls.SettingActivity;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.yjls.YjsetActivity;
import com.welvotec.yzhd.zdgl.SystemSetActivity;
import com.welvotec.yzhd.zdgl.XtrzActivity;
import com.welvotec.yzsgwd.R;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The 设置 tab's menu (ZdglActivity) after a login as test. */
public class ZdglJobsTest extends AppTestBase
{
	private static final String PW = "Test@1234567";
	private ZdglActivity zdgl;

	@Before
	public void openSettingsTab()
	{
		MainActivity main = login("test", PW);
		main.getTabHost().setCurrentTabByTag("zdgl");
		zdgl = (ZdglActivity) main.getLocalActivityManager().getActivity("zdgl");
		while (shadowOf(zdgl).getNextStartedActivity() != null)
			; // the first login's forced password change
	}

	/** 报刊设置: refreshes the delivery offices (301200), then opens the newspaper settings. */
	@Test
	public void newspaperSettings()
	{
		int before = server.requests("301200").size();
		assertEquals(SettingActivity.class.getName(), pick("报刊设置").getComponent().getClassName());
		assertEquals(before + 1, server.requests("301200").size());
	}

	/** 邮件收寄设置: label kind and copies per product; 清空基础数据 forces the next base-data download. */
	@Test
	public void mailLabelSettings()
	{
		YjsetActivity s = open(YjsetActivity.class, pick("邮件收寄\n设置"));
		((Spinner) s.findViewById(R.id.spinner_type)).setSelection(2);
		idle();
		s.findViewById(R.id.yyset_kbmd).performClick();
		s.findViewById(R.id.yyset_4cz).performClick();
		assertEquals("Kbmd", Constant.mPubProperty.getSolid("YYDYSZ_310"));
		assertEquals("4CZ", Constant.mPubProperty.getSolid("DYZSZ_310"));
		assertEquals("None", Constant.mPubProperty.getSolid("YYDYSZ_400"));
		Constant.mPubProperty.setSystem("V_DATAUPDATE", "20260101");
		s.findViewById(R.id.btn_xcls_qksj).performClick();
		clickDialog("确定");
		assertEquals("", Constant.mPubProperty.getSystem("V_DATAUPDATE"));
	}

	/**
	 * 用户系统映射: the counter account is checked (610033), refused or bound (610220); then the newspaper one (301500);
	 * the next login brings the counter account bound.
	 */
	@Test
	public void userSystemMapping()
	{
		Intent i = pick("用户系统\n映射");
		assertEquals(2, i.getIntExtra("MODE", 0));
		YhysActivity y = open(YhysActivity.class, i);
		type(y, R.id.yhys_yyls_username, "yy001");
		type(y, R.id.yhys_yyls_userpass, "wrong");
		y.findViewById(R.id.btn_yhys_yyls).performClick();
		waitForWork();
		assertTrue(shownDialogText().contains("用户名或密码错误"));
		clickDialog("确定");
		type(y, R.id.yhys_yyls_username, "yy002");
		type(y, R.id.yhys_yyls_userpass, "yy002pw");
		y.findViewById(R.id.btn_yhys_yyls).performClick();
		waitForWork();
		assertTrue(shownDialogText().contains("绑定成功"));
		assertEquals("370100001", Constant.mPubProperty.getYyxt("V_JGID"));
		assertEquals(List.of("1001", "yy002", "", ""), lastRequest("610220"));
		clickDialog("确定");
		type(y, R.id.yhys_bkxt_username, "bk001");
		type(y, R.id.yhys_bkxt_userpass, "bk001pw");
		y.findViewById(R.id.btn_yhys_bkls).performClick();
		waitForWork();
		assertTrue(shownDialogText().contains("绑定成功"));
		assertEquals("TRUE", Constant.mPubProperty.getBkls("BKLOGIN_OK"));
		assertEquals(List.of("1001", "yy002", "bk001", "37010002"), lastRequest("610220"));
		openSettingsTab();
		y = open(YhysActivity.class, pick("用户系统\n映射"));
		assertEquals("yy002", ((EditText) y.findViewById(R.id.yhys_yyls_username)).getText().toString());
		stopServer(); // the other tests log in with the stand-in's own mapping
	}

	/** 用户系统映射 of a counter account in two offices: the office is chosen (请选择营业机构), then bound and mapped (610220). */
	@Test
	public void userSystemMappingChoosesTheOffice()
	{
		YhysActivity y = open(YhysActivity.class, pick("用户系统\n映射"));
		type(y, R.id.yhys_yyls_username, "yy003");
		type(y, R.id.yhys_yyls_userpass, "yy003pw");
		y.findViewById(R.id.btn_yhys_yyls).performClick();
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("请选择营业机构"));
		((Spinner) shownDialog().findViewById(R.id.spn_select_jgxx)).setSelection(1);
		clickDialog("确定");
		assertEquals("370100002", Constant.mPubProperty.getYyxt("V_JGID"));
		assertEquals(List.of("1001", "yy003", "", ""), lastRequest("610220"));
		stopServer(); // the other tests log in with the stand-in's own mapping
	}

	/** 日志查看: shows the end of the app's log file. */
	@Test
	public void logView() throws Exception
	{
		MyLog.d("ZdglJobsTest", "log line for the view");
		XtrzActivity x = open(XtrzActivity.class, pick("日志查看"));
		waitForWork();
		String shown = ((TextView) x.findViewById(R.id.xtrz_text)).getText().toString();
		assertTrue(shown.endsWith("D/ZdglJobsTest: log line for the view\n"));
		assertEquals(Files.readString(MyLog.getLogFile().toPath()), shown);
	}

	/**
	 * 修改密码 and its rules: confirmation, a new password, strength; then 610132 with both passwords encoded,
	 * after which the old password is refused and the new one logs in.
	 */
	@Test
	public void changePassword()
	{
		DlmmxgActivity d = open(DlmmxgActivity.class, pick("修改密码"));
		String[][] refused = {{"Other@1234567", "Other@7654321", "新密码与确认密码不一致"}, {PW, PW, "新密码不能和旧密码一样"},
				{"Short@1a", "Short@1a", "密码中必须包含大写字母"}};
		for (String[] r : refused)
		{
			changeTo(d, r[0], r[1]);
			assertTrue(toast().startsWith(r[2]));
		}
		assertTrue(server.requests("610132").isEmpty());
		changeTo(d, "New@123456789", "New@123456789");
		waitForWork();
		assertEquals("密码修改成功", toast());
		assertEquals("1", Constant.mPubProperty.getSolid("N_XGBZ"));
		assertEquals(List.of("test", StaticFuncs.encodePassword("New@123456789").trim(), StaticFuncs.encodePassword(PW).trim()),
				lastRequest("610132"));
		assertTrue(d.isFinishing());
		LoadingActivity loading = open(LoadingActivity.class, null);
		waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
		LoginByPhoneActivity l = open(LoginByPhoneActivity.class, shadowOf(loading).getNextStartedActivity());
		type(l, R.id.login_username, "test");
		type(l, R.id.login_password, PW);
		l.findViewById(R.id.btn_login).performClick();
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("用户名或密码错误"));
		login("test", "New@123456789");
		stopServer(); // the other tests log in with the stand-in's own data
	}

	/** 修改密码, then an offline login: after the change and a login with the new password, the old one no longer logs in offline. */
	@Test
	public void changedPasswordIsRefusedOffline() throws Exception
	{
		changeTo(open(DlmmxgActivity.class, pick("修改密码")), "New@123456789", "New@123456789");
		waitForWork();
		login("test", "New@123456789");
		LoadingActivity loading = open(LoadingActivity.class, null);
		waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
		LoginByPhoneActivity l = open(LoginByPhoneActivity.class, shadowOf(loading).getNextStartedActivity());
		try (ServerSocket s = new ServerSocket(0))
		{
			type(l, R.id.login_server_port, String.valueOf(s.getLocalPort()));
		}
		type(l, R.id.login_username, "test");
		type(l, R.id.login_password, PW);
		l.findViewById(R.id.btn_login).performClick();
		waitForWork();
		assertTrue(shownDialogText(), shownDialogText().contains("当前网络连接状态不正常"));
		stopServer(); // the other tests log in with the stand-in's own data
	}

	/** 系统设置: ticking asks to restart, 重启软件 saves PORTRAIT and exits; the screen then opens ticked, 取消设置 keeps it. */
	@Test
	public void scanOrientation()
	{
		SystemSetActivity s = open(SystemSetActivity.class, pick("系统设置"));
		CheckBox box = s.findViewById(R.id.scan_orientation);
		assertFalse(box.isChecked());
		box.performClick();
		assertTrue(shownDialogText().contains("确认设置摄像头扫描模式为竖屏模式"));
		assertTrue(exits(() -> clickDialog("重启软件")));
		assertEquals("PORTRAIT", Constant.mPubProperty.getSystem("SCAN_ORIENTATION"));
		s = open(SystemSetActivity.class, new Intent());
		box = s.findViewById(R.id.scan_orientation);
		assertTrue(box.isChecked());
		box.performClick();
		assertTrue(shownDialogText().contains("确认设置摄像头扫描模式为横屏模式"));
		clickDialog("取消设置");
		assertTrue(s.isFinishing());
		assertEquals("PORTRAIT", Constant.mPubProperty.getSystem("SCAN_ORIENTATION"));
	}

	/** 版本检测: 610140 with the organisation and this version; the stand-in has none newer. */
	@Test
	public void versionCheck()
	{
		pick("版本检测");
		assertTrue(shownDialogText().contains("已经是最新版本，无需更新"));
		assertEquals(List.of("370100001", "1.0"), lastRequest("610140"));
	}

	/** Clicks the menu entry with this text; returns the screen it starts (null when none). */
	private Intent pick(String text)
	{
		GridView grid = zdgl.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (((MenuGridAdapter.GridViewItem) grid.getAdapter().getItem(i)).text.equals(text))
			{
				clickItem(grid, i);
				waitForWork();
				return shadowOf(zdgl).getNextStartedActivity();
			}
		throw new AssertionError("no menu entry " + text);
	}

	private static void changeTo(Activity d, String nw, String confirm)
	{
		type(d, R.id.edit_mmxg_jmm, PW);
		type(d, R.id.edit_mmxg_xmm, nw);
		type(d, R.id.edit_mmxg_qrxmm, confirm);
		d.findViewById(R.id.btn_mmxg_queren).performClick();
	}

	private static void type(Activity a, int id, String text)
	{
		((EditText) a.findViewById(id)).setText(text);
	}


	private static String toast()
	{
		return texts(ShadowToast.getLatestToast().getView()).trim();
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the action; true when it calls System.exit, which the host JVM must survive. */
	private static boolean exits(Runnable action)
	{
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission perm)
			{
			}

			@Override
			public void checkExit(int status)
			{
				throw new SecurityException("exit");
			}
		});
		try
		{
			action.run();
			return false;
		}
		catch (SecurityException e)
		{
			return true;
		}
		finally
		{
			System.setSecurityManager(null);
		}
	}
}
