package com.welvotec.yzhd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.tdxt.JkdcjActivity;
import com.welvotec.yzhd.tdxt.PtjkdjwdcjActivity;
import com.welvotec.yzhd.yjls.DzyhcxActivity;
import com.welvotec.yzhd.yjls.DzyhlsActivity;
import com.welvotec.yzhd.yjls.DzyhlsNewActivity;
import com.welvotec.yzhd.yjls.FfjjActivity;
import com.welvotec.yzhd.yjls.GkffActivity;
import com.welvotec.yzhd.yjls.JkdxxckActivity;
import com.welvotec.yzhd.yjls.KhddxxActivity;
import com.welvotec.yzhd.yjls.KhdzglActivity;
import com.welvotec.yzhd.yjls.KslrNewActivity;
import com.welvotec.yzhd.yjls.SwlscxActivity;
import com.welvotec.yzhd.yjls.SwlsscActivity;
import com.welvotec.yzhd.yjls.SwpllsActivity;
import com.welvotec.yzhd.yjls.SwyjlsActivity;
import com.welvotec.yzhd.yjls.YjcgActivity;
import com.welvotec.yzhd.yjls.YjgzcxActivity;
import com.welvotec.yzhd.yjls.YjxclsActivity;
import com.welvotec.yzhd.yjls.YjzfcxActivity;
import com.welvotec.yzhd.yjls.YtryysActivity;
import com.welvotec.yzhd.yjls.YzbmcxActivity;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 揽收 entry (YjlsMidActivity, its menus, the menus YjlsQtActivity and YjxclsActivity), started by the host. */
public class YjlsMidJobsTest extends AppTestBase
{
	@Before
	public void session()
	{
		loginAndBind("ylry", "Ylry@1234567").finish();
	}

	/** Taps item pos of the menu's grid; returns the class name of the screen it starts (null: none). */
	private static String tap(Activity menu, int pos)
	{
		while (shadowOf(menu).getNextStartedActivity() != null)
			;
		clickItem(menu.findViewById(R.id.gridview), pos);
		Intent i = shadowOf(menu).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	private static String tiles(Activity menu)
	{
		GridView g = menu.findViewById(R.id.gridview);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < g.getAdapter().getCount(); i++)
			sb.append(texts(g.getAdapter().getView(i, null, g)).trim().replace('\n', ' ')).append('|');
		return sb.toString();
	}

	private static String dialog()
	{
		return latestDialog() == null ? "" : texts(latestDialog().getWindow().getDecorView());
	}

	@Test
	public void entryMenuOpensEachArea()
	{
		YjlsMidActivity m = open(YjlsMidActivity.class, null);
		assertEquals("邮件揽收|商务揽收|邮政国内小包|营业监控点数据上传|", tiles(m));
		assertEquals(YjlsActivity.class.getName(), tap(m, 0));
		assertEquals(SwyjlsMenuActivity.class.getName(), tap(m, 1));
		clickItem(m.findViewById(R.id.gridview), 3);
		Intent x = shadowOf(m).getNextStartedActivity();
		assertEquals(XtxJkdActivity.class.getName(), x.getComponent().getClassName());
		assertEquals("YY", x.getStringExtra("V_MODE"));
		Constant.mPubProperty.setYyxt("V_JSXZ", "2");
		assertEquals(YjlsFlwdActivity.class.getName(), tap(m, 0));
		m.findViewById(R.id.head_left_btn).performClick();
		assertTrue(m.isFinishing());
	}

	@Test
	public void smallParcelAccountMappedThenAppStarted()
	{
		YjlsMidActivity m = open(YjlsMidActivity.class, null);
		tap(m, 2);
		assertTrue(dialog().contains("是否下载国内小包揽收APK？"));
		PackageInfo p = new PackageInfo();
		p.packageName = "com.etong.npp";
		shadowOf(m.getPackageManager()).installPackage(p);
		ComponentName npp = new ComponentName("com.etong.npp", "com.etong.npp.LoginActivity");
		shadowOf(m.getPackageManager()).addActivityIfNotPresent(npp);
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(m.getPackageManager()).addIntentFilterForActivity(npp, f);
		clickItem(m.findViewById(R.id.gridview), 2);
		waitForWork();
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(YtryysActivity.class.getName(), i.getComponent().getClassName());
		ActivityController<YtryysActivity> c = Robolectric.buildActivity(YtryysActivity.class, i).setup();
		YtryysActivity y = c.get();
		y.findViewById(R.id.yhys_sure).performClick();
		assertEquals("请输入用户帐号或密码", toast());
		((EditText) y.findViewById(R.id.yhys_ytls_username)).setText("YT0001");
		((EditText) y.findViewById(R.id.yhys_ytls_userpass)).setText("yt0001pw");
		y.findViewById(R.id.yhys_sure).performClick();
		Intent app = shadowOf(y).getNextStartedActivity();
		assertEquals(npp, app.getComponent());
		assertEquals("1", app.getStringExtra("MODE"));
		assertEquals("YT0001", app.getStringExtra("USERNAME"));
		y.sendBroadcast(new Intent("com.etong.npp.exit").putExtra("CODE", "1").putExtra("MESSAGE", ""));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		c.pause().resume();
		waitForWork();
		assertEquals("保存成功", toast());
		assertEquals("YT0001", server.requests("610131").get(server.requests("610131").size() - 1).get(1));
		Constant.mPubProperty.setYtls("V_YTLSRY", "");
		clickItem(m.findViewById(R.id.gridview), 2);
		waitForWork();
		assertTrue(dialog().contains("是否启动国内小包揽收APK？"));
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		Intent start = shadowOf(m).getNextStartedActivity();
		assertEquals(npp, start.getComponent());
		assertEquals("YT0001", start.getStringExtra("USERNAME"));
	}

	static String toast()
	{
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		return t == null ? "" : texts(t.getView()).trim();
	}

	@Test
	public void collectionMenuOpensItsScreensOnceBaseDataIsToday()
	{
		// the 收寄 tab's own base-data download ends first; a stale date then leaves the refresh to this screen
		waitFor(AppTestBase::counterDownloadEnded);
		Constant.mPubProperty.setSystem("V_DATAUPDATE", "20200101");
		YjlsActivity y = open(YjlsActivity.class, new Intent().putExtra("111", "111"));
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		waitFor(() -> today.equals(Constant.mPubProperty.getSystem("V_DATAUPDATE")));
		assertEquals("1.邮件揽收|2快速揽收|3.邮件查询|4.邮政编码 查询|5.大宗用户 查询|6.邮件资费 试算|7.邮件跟踪 查询|8.客户对账 管理|9.辅助分拣 封发|10.客户订单 揽收|", tiles(y));
		Class<?>[] next = {DzyhlsNewActivity.class, KslrNewActivity.class, YjcgActivity.class, YzbmcxActivity.class, DzyhcxActivity.class,
				YjzfcxActivity.class, YjgzcxActivity.class, KhdzglActivity.class, GkffActivity.class, KhddxxActivity.class};
		for (int i = 0; i < next.length; i++)
			assertEquals(next[i].getName(), tap(y, i));
		Constant.mPubProperty.setSystem("V_DATAUPDATE", "");
		assertEquals(null, tap(y, 1));
		assertTrue(dialog().contains("正在下载基础数据，请稍后..."));
		Constant.mPubProperty.setSystem("LXMS", "1");
		assertEquals(null, tap(y, 0));
		assertEquals("离线模式下无法操作该模块", toast());
	}

	@Test
	public void sortingOfficeCollectionMenu()
	{
		YjlsFlwdActivity y = open(YjlsFlwdActivity.class, new Intent().putExtra("111", "111"));
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		waitFor(() -> today.equals(Constant.mPubProperty.getYyxt("V_DATAUPDATE")));
		Class<?>[] next = {DzyhlsNewActivity.class, YjcgActivity.class, JkdxxckActivity.class, FfjjActivity.class, YzbmcxActivity.class,
				DzyhcxActivity.class, YjzfcxActivity.class, YjgzcxActivity.class, KhdzglActivity.class};
		for (int i = 0; i < next.length; i++)
			assertEquals(next[i].getName(), tap(y, i));
	}

	@Test
	public void businessCollectionMenuRefreshesCustomersFirst()
	{
		SwyjlsMenuActivity s = open(SwyjlsMenuActivity.class, null);
		assertEquals("1.商务现场 揽收|2.商务邮件 批量揽收|3.商务邮件 揽收查询|4.商务揽收 邮件删除|", tiles(s));
		clickItem(s.findViewById(R.id.gridview), 0);
		waitForWork();
		assertEquals(SwyjlsActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Constant.mGtffaDb.findDbModelBySQL("select count(*) N from PDA_T_LSKHXXB").getInt("N") > 0);
		clickItem(s.findViewById(R.id.gridview), 1);
		waitForWork();
		assertEquals(SwpllsActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertEquals(SwlscxActivity.class.getName(), tap(s, 2));
		assertEquals(SwlsscActivity.class.getName(), tap(s, 3));
	}

	@Test
	public void otherMenus()
	{
		YjlsQtActivity q = open(YjlsQtActivity.class, null);
		assertEquals("邮政编码 查询|邮件资费 试算|邮件跟踪 查询|", tiles(q));
		assertEquals(YzbmcxActivity.class.getName(), tap(q, 0));
		assertEquals(YjzfcxActivity.class.getName(), tap(q, 1));
		assertEquals(YjgzcxActivity.class.getName(), tap(q, 2));
		YjxclsActivity x = open(YjxclsActivity.class, null);
		assertEquals(DzyhlsActivity.class.getName(), tap(x, 0));
		assertEquals(SwyjlsActivity.class.getName(), tap(x, 1));
		XtxJkdActivity j = open(XtxJkdActivity.class, new Intent().putExtra("V_MODE", "YY"));
		clickItem(j.findViewById(R.id.gridview), 0);
		Intent i = shadowOf(j).getNextStartedActivity();
		assertEquals(JkdcjActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("YY", i.getStringExtra("V_MODE"));
		assertEquals(PtjkdjwdcjActivity.class.getName(), tap(j, 1));
	}
}
