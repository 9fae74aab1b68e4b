package com.ixnevik.express.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.ixnevik.express.ApplicationCtx;
import com.ixnevik.scan.ScanUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The express app's base screens (their application is ApplicationCtx): scans reach the bound targets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationCtx.class)
public class ExpressActivitiesTest
{
	public static class Ex extends ExBaseActivity
	{
		final List<String> taken = new ArrayList<>(), unclaimed = new ArrayList<>();

		@Override
		protected void onCreate(android.os.Bundle b)
		{
			super.onCreate(b);
			addScanable((com.ixnevik.express.Scanable) code -> code.startsWith("EA") && taken.add(code));
		}

		@Override
		protected void onScanned(String barcode)
		{
			unclaimed.add(barcode);
		}
	}

	public static class Sc extends ScanBaseActivity
	{
		final List<Integer> sounds = new ArrayList<>();
		EditText field;

		@Override
		protected void onCreate(android.os.Bundle b)
		{
			super.onCreate(b);
			field = new EditText(this);
			setContentView(field);
			BarcodeInputEntity e = new BarcodeInputEntity(this);
			e.setView(field);
			e.setOnRuleValidateListener(code -> code.matches("[A-Z]{2}\\d{9}CN"));
			addBarcodeInputEntity(e);
			setValidateMode(2);
			setSoundAlertEnable(true);
		}

		@Override
		protected void playSound(int type)
		{
			sounds.add(type);
		}

		@Override
		protected void showPrompt(int resId)
		{
		}
	}

	@Before
	public void freshScanner()
	{
		ReflectionHelpers.setStaticField(ScanUtils.class, "sInstance", null);
	}

	private static void scan(String code)
	{
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.GET_SCANDATA")
				.putExtra("android.intent.extra.SCAN_DATA", code.getBytes()));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void exBaseOffersScansToTargetsThenToTheScreen()
	{
		Ex a = Robolectric.buildActivity(Ex.class).setup().get();
		scan("EA123456789CN");
		scan("1234");
		assertEquals(List.of("EA123456789CN"), a.taken);
		assertEquals(List.of("1234"), a.unclaimed);
		a.onKeyDown(((ApplicationCtx) a.getApplication()).KEY_SCAN, new KeyEvent(KeyEvent.ACTION_DOWN, 0));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("android.intent.action.START_SCAN", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void scanBaseChecksBarcodesByTheEntityRule()
	{
		Sc a = Robolectric.buildActivity(Sc.class).setup().get();
		ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
		scan("EA123456789CN");
		assertEquals("EA123456789CN", a.field.getText().toString());
		scan("12");
		assertEquals(List.of(1, 2), a.sounds);
	}
}
