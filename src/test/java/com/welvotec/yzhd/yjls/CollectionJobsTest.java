package com.welvotec.yzhd.yjls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.yzhd.AppTestBase;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.login.YjlsKbwdActivity;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

/** 零星收寄, 自提收寄, 邮件代录入, 在线预约订单查询 → 收寄 (DzyhlsNewActivity, ZtsjActivity). */
public class CollectionJobsTest extends AppTestBase
{
	private YjlsKbwdActivity tab;

	@Before
	public void signedIn()
	{
		tab = counterTab();
		signIn(tab);
	}

	/** 收寄 tab → 1.邮件收寄 (confirming the unsettled-order warning) → the given item of 邮件收寄. */
	private <T extends Activity> T collect(int item, Class<T> cls)
	{
		clickItem(tab.findViewById(R.id.gridview), 0);
		waitForWork();
		assertTrue(dialogText(), dialogText().contains("您有未结算的订单数据"));
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		return openMenu(openNext(tab, YjsjMainActivity.class), item, cls);
	}

	/** Types into a RightEditView and taps its search icon. */
	static void lookUp(Activity a, int id, String text)
	{
		RightEditView v = a.findViewById(id);
		v.setText(text);
		v.getChildAt(1).performClick();
		waitForWork();
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id)
	{
		return a.<TextView>findViewById(id).getText().toString();
	}


	/** Bluetooth on with a paired UPN80 label printer, as at the counter. */
	static void pairPrinter()
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bt).setEnabled(true);
		BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(printer).setName("UPN80");
		shadowOf(bt).setBondedDevices(Set.of(printer));
	}

	/** What the app sent the printer (GBK text), once it holds the given text. */
	static String printed(String end)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		waitFor(() -> {
			BluetoothSocket s = ReflectionHelpers.getStaticField(ShadowBluetoothDevice.class, "bluetoothSocket");
			try
			{
				for (InputStream in = s == null ? null : shadowOf(s).getOutputStreamSink(); in != null && in.available() > 0;)
					out.write(in.read());
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
			return new String(out.toByteArray(), Charset.forName("GBK")).contains(end);
		});
		return new String(out.toByteArray(), Charset.forName("GBK"));
	}

	/** Waits out a screen's chained requests (a reply that starts the next step). */
	static void settle()
	{
		for (int i = 0; i < 5; i++)
		{
			idle();
			waitForWork();
		}
	}

	/** Clicks 确定 on the latest dialog and waits for the work it starts. */
	static void confirm()
	{
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		settle();
	}

	/** 特快专递 from the known sender to the known receiver (both looked up by phone), then 资费计算. */
	static void fillExpress(DzyhlsNewActivity d, String mailNo)
	{
		d.<Spinner>findViewById(R.id.spinner_lxls_ywcp).setSelection(2);
		idle();
		lookUp(d, R.id.img_xcls_jjrdh, "13800000003");
		lookUp(d, R.id.img_xcls_sjrdh, "13900000001");
		if (mailNo != null)
			d.<RightEditView>findViewById(R.id.edit_yjhm).setText(mailNo);
		d.findViewById(R.id.btn_xcls_zfjs).performClick();
		settle();
	}

	/** 提交, paying 现金 (the first way offered). */
	static void submit(Activity a)
	{
		a.findViewById(R.id.btn_xcls_tjxx).performClick();
		settle();
		confirm();
	}

	@Test
	public void counterCollectionQueriesTariffTakesANumberSubmitsAndPrints()
	{
		Constant.mPubProperty.setSolid("DYZSZ_400", "3CZ");
		Constant.mPubProperty.setSolid("YYDYSZ_400", "Kbmd");
		pairPrinter();
		DzyhlsNewActivity d = collect(0, DzyhlsNewActivity.class);
		fillExpress(d, null);
		assertTrue(text(d, R.id.edit_xcls_zfxx), text(d, R.id.edit_xcls_zfxx).contains("总资费:22.00"));
		String no = d.<RightEditView>findViewById(R.id.edit_yjhm).getText();
		assertEquals(13, no.length());
		submit(d);
		List<String> req = lastRequest("610065");
		assertEquals(List.of(no, "400100", "XJ", "钱收件", "孙寄件", "20", "22.00"),
				List.of(req.get(4), req.get(6), req.get(7), req.get(9), req.get(22), req.get(26), req.get(29)));
		assertTrue(dialogText(), dialogText().contains("提交成功,是否打印面单?"));
		confirm();
		String label = printed("打印日期");
		assertTrue(label, label.contains("{B" + no) && label.contains("收件人:钱收件 13900000001") && label.contains("北京处理中心"));
		assertTrue(dialogText(), dialogText().contains("提交成功，是否开具电子发票?"));
		// a second mail, to 上海, takes a number of its own and its district's processing centre
		clickText(latestDialog().getWindow().getDecorView(), "取消");
		lookUp(d, R.id.img_xcls_sjrdh, "13900000006");
		d.findViewById(R.id.btn_xcls_zfjs).performClick();
		settle();
		String second = d.<RightEditView>findViewById(R.id.edit_yjhm).getText();
		assertTrue(second, second.length() == 13 && !second.equals(no));
		ShadowBluetoothDevice.reset(); // Robolectric's printer keeps the one socket the first print closed
		submit(d);
		confirm();
		label = printed("打印日期");
		assertTrue(label, label.contains("{B" + second) && label.contains("上海处理中心"));
	}

	@Test
	public void selfPickupCollectionChecksThePostageSubmitsAndPrints()
	{
		Constant.mPubProperty.setSolid("DYZSZ_400", "3CZ");
		Constant.mPubProperty.setSolid("YYDYSZ_400", "Yzmd");
		pairPrinter();
		ZtsjActivity z = collect(1, ZtsjActivity.class);
		z.callbackScan("1100000000505");
		settle();
		assertTrue(texts(z.getWindow().getDecorView()), texts(z.getWindow().getDecorView()).contains("李收件"));
		z.findViewById(R.id.btn_xcls_tjxx).performClick();
		settle();
		confirm();
		assertEquals("1100000000505", lastRequest("610065").get(4));
		assertEquals("1", server.rows("ztsj").get(0).get("N_BZ"));
		assertTrue(dialogText(), dialogText().contains("提交成功,是否打印面单?"));
		confirm();
		String label = printed("打印日期");
		assertTrue(label, label.contains("收件人:李收件 13900000002"));
	}

	@Test
	public void selfPickupRefusedAtInspectionPrintsAReceipt()
	{
		pairPrinter();
		ZtsjActivity z = collect(1, ZtsjActivity.class);
		z.callbackScan("1100000000505");
		settle();
		z.findViewById(R.id.btn_xcls_ys).performClick();
		clickText(latestDialog().getWindow().getDecorView(), "是");
		settle();
		assertEquals("3", server.rows("ztsj").get(0).get("N_BZ"));
		confirm();
		String receipt = printed("北京市东城区二号");
		assertTrue(receipt, receipt.contains("验视不通过，无法收寄") && receipt.contains("取件码：5678"));
	}

	@Test
	public void selfPickupGoesOnAfterAWrongOrderCodeAndAnotherProduct()
	{
		ZtsjActivity z = collect(1, ZtsjActivity.class);
		z.callbackScan("DD0001|1100000000505");
		assertTrue(dialogText(), dialogText().contains("面对面下单二维码不正确，请重新扫描"));
		confirm();
		z.<Spinner>findViewById(R.id.spinner_lxls_ywcp).setSelection(1);
		idle();
		assertEquals("快递包裹", z.<Spinner>findViewById(R.id.spinner_lxls_ywcp).getSelectedItem());
		z.callbackScan("1100000000505");
		settle();
		assertTrue(texts(z.getWindow().getDecorView()), texts(z.getWindow().getDecorView()).contains("李收件"));
	}

	@Test
	public void proxyEntryDatesTheCollectionNextMorning()
	{
		DzyhlsNewActivity d = openMenu(tab, 4, DzyhlsNewActivity.class);
		assertEquals("零星用户收寄", text(d, R.id.tv_xcls_title));
		fillExpress(d, "1100000000606");
		submit(d);
		String tomorrow = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 86400000L));
		assertTrue(lastRequest("610065").get(42), lastRequest("610065").get(42).startsWith(tomorrow + " 06:"));
		assertEquals("1100000000606", lastRequest("610065").get(4));
	}

	@Test
	public void onlineBookingIsCollectedWithItsOrder()
	{
		ZxyyxxcxActivity q = openMenu(tab, 10, ZxyyxxcxActivity.class);
		q.<RightEditView>findViewById(R.id.edit_sjhm).setText("13800000007");
		q.findViewById(R.id.btn_xcls_sm).performClick();
		waitForWork();
		View list = q.findViewById(R.id.enlargeList1);
		assertTrue(texts(rowView(list, 0)), texts(rowView(list, 0)).contains("DD0001"));
		rowView(list, 0).performClick();
		confirm();
		Intent started = shadowOf(q).peekNextStartedActivity();
		// the screen preselects the order's product in onCreate; as on a device, the spinner reports it once, at
		// layout (Robolectric's own spinner also reports it at once, starting a second 名址匹配 over the first)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		DzyhlsNewActivity d;
		try
		{
			d = openNext(q, DzyhlsNewActivity.class);
		}
		finally
		{
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
		settle();
		assertTrue(texts(d.getWindow().getDecorView()), texts(d.getWindow().getDecorView()).contains("冯收件"));
		d.<RightEditView>findViewById(R.id.edit_yjhm).setText("1100000000707");
		d.findViewById(R.id.btn_xcls_zfjs).performClick();
		settle();
		submit(d);
		assertEquals(List.of("DD0001", "女"), List.of(lastRequest("610065").get(49), lastRequest("610065").get(44)));
		assertTrue(d.isFinishing());
		shadowOf(q).receiveResult(started, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		assertEquals(0, ((ListView) list).getAdapter().getCount());
		// the same query again: the collected booking is no longer listed
		q.findViewById(R.id.btn_xcls_sm).performClick();
		waitForWork();
		assertEquals(0, ((ListView) list).getAdapter().getCount());
	}
}
