package com.welvotec.yzhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;

import com.welvotec.yzhd.kbwdbkls.GztdActivity;
import com.welvotec.yzhd.login.LoadingActivity;
import com.welvotec.yzhd.utils.FileHelper;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** What every BaseActivity screen offers, tried on 报刊改址退订 (GztdActivity). */
public class BaseActivityJobsTest extends AppTestBase
{
	/** The options menu: 拨号, 短信, 拍照 (the photo is saved under yzhdImage), 查找监控点 (nothing). */
	@Test
	public void optionsMenu()
	{
		GztdActivity a = open(GztdActivity.class, null);
		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++)
			titles.add(menu.getItem(i).getTitle().toString());
		assertEquals(List.of("拨号", "短信", "拍照", "查找监控点"), titles);
		shadowOf(a).clickMenuItem(1);
		assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
		shadowOf(a).clickMenuItem(2);
		assertEquals("smsto:", shadowOf(a).getNextStartedActivity().getDataString());
		shadowOf(a).clickMenuItem(3);
		Intent capture = shadowOf(a).getNextStartedActivity();
		assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		String shown = ShadowToast.getTextOfLatestToast();
		assertTrue(shown.startsWith("照片已保存到：") && shown.contains("/yzhdImage/"));
		assertTrue(new File(shown.substring("照片已保存到：".length())).length() > 0);
		shadowOf(a).clickMenuItem(4);
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	/** The scanner broadcasts (ACTION_BAR_SCAN with its '*' removed, com.barcode, SIMSCAN) reach callbackScan. */
	@Test
	public void scanBroadcastsReachTheScreen()
	{
		GztdActivity a = open(GztdActivity.class, null);
		RightEditView cxh = a.findViewById(R.id.et_gztd_cxh);
		a.sendBroadcast(new Intent("ACTION_BAR_SCAN").putExtra("EXTRA_SCAN_DATA", "*2026000123*"));
		idle();
		assertEquals("2026000123", cxh.getText().toString());
		a.sendBroadcast(new Intent("com.barcode.sendBroadcast").putExtra("BARCODE", "2026000456"));
		idle();
		assertEquals("2026000456", cxh.getText().toString());
		a.sendOrderedBroadcast(new Intent("com.sim.action.SIMSCAN").putExtra("value", "2026000789"), null);
		idle();
		assertEquals("2026000789", cxh.getText().toString());
	}

	/** Key 138 on the scanner models: province 32 opens the installed 南京商务投递; province 45 offers and downloads GXST.apk. */
	@Test
	public void key138OpensCompanionApp()
	{
		LoadingActivity loading = open(LoadingActivity.class, null);
		waitFor(() -> shadowOf(loading).getNextStartedActivity() != null);
		ShadowBuild.setModel("A4_PLUS");
		Constant.mPubProperty.setSystem("SFDM", "32");
		Constant.mPubProperty.setYtls("V_YTLSRY", "yt001");
		GztdActivity a = open(GztdActivity.class, null);
		key138(a);
		assertTrue(shownDialogText().contains("请安装南京商务投递APK"));
		clickDialog("确定");
		ComponentName app = new ComponentName("com.welvotec.njswtd", "com.welvotec.njswtd.MainActivity");
		PackageInfo p = new PackageInfo();
		p.packageName = app.getPackageName();
		shadowOf(a.getPackageManager()).installPackage(p);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(app);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(app, launcher);
		key138(a);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(app, started.getComponent());
		assertEquals("yt001", started.getStringExtra("USERNAME"));

		Constant.mPubProperty.setSystem("SFDM", "45");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(new File(FileHelper.getSystemPath(a)), 100000, 100000, 100000);
		key138(a);
		assertTrue(shownDialogText().contains("是否下载广西大同城智能手持APK"));
		clickDialog("确定");
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(FileHelper.getSystemPath(a), "GXST.apk").length() > 0);
	}

	/** HOME sends the com.welvotec.yzhd.exit broadcast. */
	@Test
	public void homeKeyBroadcastsExit()
	{
		GztdActivity a = open(GztdActivity.class, null);
		a.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
		assertTrue(shadowOf(a.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.welvotec.yzhd.exit".equals(i.getAction())));
	}

	private static void key138(Activity a)
	{
		a.onKeyUp(138, new KeyEvent(KeyEvent.ACTION_UP, 138));
		idle();
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
}
