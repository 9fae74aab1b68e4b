package com.welvotec.yzhd.tdxt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;

import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.login.PytdActivity;
import com.welvotec.yzhd.login.YjtdMidActivity;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzsgwd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The delivery (tdxt, sdpx) tests: the delivery user's session, menu tiles by label, scans. */
public abstract class DeliveryTestBase extends AppTestBase
{
	/**
	 * Logs in through the login screen as a delivery user, whose delivery staff profile the login fills (tdry:
	 * section office 37010003, staff PT0001, V_YGQX 1).
	 */
	protected static void loginDelivery(String user, String password)
	{
		Activity main = login(user, password);
		main.finish();
		while (shadowOf(main).getNextStartedActivity() != null)
			;
	}

	protected static void loginDelivery()
	{
		loginDelivery("tdry", "Tdry@1234567");
	}

	/**
	 * Logs in as a delivery user, opens the 普邮投递 menu from 1.邮件投递 of YjtdMidActivity (which downloads the
	 * day's dictionaries and the staff's schedule, 600090); no shift chosen yet.
	 */
	protected static PytdActivity pytdMenu(String user, String password)
	{
		loginDelivery(user, password);
		YjtdMidActivity mid = open(YjtdMidActivity.class, null);
		tap(mid, "1.邮件投递");
		waitForWork();
		return openNext(mid, PytdActivity.class);
	}

	/** The delivery user's 普邮投递 menu (pytdMenu), with shift 1 and section 01 chosen (shift). */
	protected static PytdActivity deliveryMenu()
	{
		PytdActivity p = pytdMenu("tdry", "Tdry@1234567");
		shift(p);
		return p;
	}

	/**
	 * Chooses shift 1 and section 01 as the user does: on the 普邮投递 menu in its 排班选择 picker (切换班次, the top
	 * right button), whose spinners list the downloaded schedule; on the delivery shell (YjtdActivity) in the
	 * 普邮投递设置 dialog it shows at start.
	 */
	protected static void shift(Activity screen)
	{
		if (screen instanceof PytdActivity)
		{
			shift((PytdActivity) screen, 0, 0);
			return;
		}
		((ImgDelEdit) shownDialog().findViewById(R.id.tdset_dialog_tdbc)).setText("1");
		((ImgDelEdit) shownDialog().findViewById(R.id.tdset_dialog_tddh)).setText("01");
		clickDialog("设置");
	}

	/** Chooses the shift and the section at these places of the 普邮投递 menu's 排班选择 picker (0 and 0: shift 1, section 01). */
	protected static void shift(PytdActivity menu, int shift, int section)
	{
		menu.findViewById(R.id.head_right_btn).performClick();
		waitForWork();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		((Spinner) shownDialog().findViewById(R.id.pbxz_dialog_xzbc)).setSelection(shift);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		((Spinner) shownDialog().findViewById(R.id.pbxz_dialog_xzdh)).setSelection(section);
		clickDialog("设置");
	}

	/** Uploads the mails checked on an upload screen (上传, section 01 in its dialog) and opens the result list it starts. */
	protected static XxckActivity uploadChecked(Activity screen)
	{
		screen.findViewById(R.id.nqyjsc_sc).performClick();
		((ImgDelEdit) latestDialog().findViewById(R.id.tdset_dialog_tddh)).setText("01");
		button(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		XxckActivity x = openNext(screen, XxckActivity.class);
		waitForWork();
		return x;
	}

	/** Clicks a button (DialogInterface.BUTTON_*) of the latest dialog, an AlertDialog. */
	protected static void button(int which)
	{
		((AlertDialog) latestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the tile of the menu's grid whose text starts with label. */
	protected static void tap(Activity menu, String label)
	{
		GridView grid = menu.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
		{
			View v = grid.getAdapter().getView(i, null, grid);
			if (texts(v).startsWith(label))
			{
				grid.performItemClick(v, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no tile " + label + " on " + menu.getClass().getSimpleName());
	}

	/** Taps the tile whose text starts with label; returns the screen it starts at once, opened (null: none). */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T tile(Activity menu, String label)
	{
		tap(menu, label);
		Intent next = shadowOf(menu).getNextStartedActivity();
		if (next == null)
			return null;
		try
		{
			return open((Class<T>) Class.forName(next.getComponent().getClassName()), next);
		}
		catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}

	/** The labels of the menu's tiles, one a line. */
	protected static String tiles(Activity menu)
	{
		return rows(menu.findViewById(R.id.gridview));
	}

	/** The texts of each row of a list (an AdapterView or a BaseList) as its adapter shows them, one row a line. */
	protected static String rows(View list)
	{
		AdapterView<?> v = (AdapterView<?>) (list instanceof AdapterView ? list : ((ViewGroup) list).getChildAt(0));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v.getAdapter() != null && i < v.getAdapter().getCount(); i++)
			sb.append(texts(v.getAdapter().getView(i, null, v)).trim().replace('\n', ' ')).append('\n');
		return sb.toString();
	}

	/** Today as the delivery screens send it (yyyy.MM.dd). */
	protected static String today()
	{
		return new SimpleDateFormat("yyyy.MM.dd").format(new Date());
	}

	/** Taps the icon at the right of a RightEditView (its search or confirm action). */
	protected static void rightClick(View rightEditView)
	{
		((ViewGroup) rightEditView).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The device has a location fix at the test office (the Baidu stand-in reads the setting). */
	protected static void gpsFix()
	{
		fixAt("36.65,117.12");
	}

	/**
	 * Host stand-in for the media provider's scan_file call, through which the platform converts the file://
	 * camera output of an old app's intent; Robolectric has no media provider.
	 */
	public static class MediaScan extends ContentProvider
	{
		@Override
		public Bundle call(String method, String arg, Bundle extras)
		{
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o)
		{
			return null;
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a)
		{
			return 0;
		}
	}

	/** A device with a camera: the media provider (see MediaScan) answers. Call before the screen starts the camera. */
	protected static void camera()
	{
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
	}

	/** The camera the screen started takes a picture: a small JPEG at its output, RESULT_OK. */
	protected static void takePhoto(Activity screen) throws Exception
	{
		Intent camera = shadowOf(screen).getNextStartedActivity();
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		new File(out.getPath()).getParentFile().mkdirs();
		try (FileOutputStream f = new FileOutputStream(out.getPath()))
		{
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 9.辅助功能 → 16.详情单反馈 of the menu: the waybill of mail 1200000000101 is photographed and saved. */
	protected static void waybillPhoto(PytdActivity menu) throws Exception
	{
		camera();
		PtxqdActivity x = tile(tile(menu, "9."), "16.");
		scan("1200000000101");
		x.findViewById(R.id.xqd_cpbt).performClick();
		waitForWork();
		takePhoto(x);
		x.findViewById(R.id.xqd_qdbt).performClick();
		waitForWork();
	}

	/** Whether the stand-in's SOAP file forward received a file with this data. */
	protected static boolean forwarded(String filedata)
	{
		return server.exchanges().stream().anyMatch(e -> e.code.equals("/fileforwarding/FileForwardPort") && e.request.contains(filedata));
	}

	/** A scan of the hardware scanner: its broadcast reaches the screens showing. */
	protected static void scan(String code)
	{
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ACTION_BAR_SCAN").putExtra("EXTRA_SCAN_DATA", code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The threads on which the app sends the UIPSYS requests of this code while run runs (UipsysClient logs each as it sends it). */
	protected static List<Thread> senders(String code, Runnable run)
	{
		List<Thread> threads = new CopyOnWriteArrayList<>();
		PrintStream was = ShadowLog.stream;
		ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream())
		{
			@Override
			public void println(String line)
			{
				if (line.contains("请求交易代码=" + code + ","))
					threads.add(Thread.currentThread());
			}
		};
		try
		{
			run.run();
		}
		finally
		{
			ShadowLog.stream = was;
		}
		return threads;
	}

	/** Runs run with the network lost from the UIPSYS request of this code whose fields end with these on (UipsysClient logs each as it sends it). */
	protected static void networkLostAt(String code, String fieldsEnd, Runnable run)
	{
		PrintStream was = ShadowLog.stream;
		ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream())
		{
			@Override
			public void println(String line)
			{
				if (line.contains("请求交易代码=" + code + ",") && line.endsWith(fieldsEnd + "]"))
					Constant.mUipsysClient.setAddress(server.host(), "1");
			}
		};
		try
		{
			run.run();
		}
		finally
		{
			ShadowLog.stream = was;
			Constant.mUipsysClient.setAddress(server.host(), String.valueOf(server.uipsysPort()));
		}
	}
}
