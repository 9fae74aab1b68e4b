package android_serialport_api.sample;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The sample scan screen: the volume key scans from the serial scanner, the barcode is shown. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleActivityTest
{
	@Test
	public void volumeKeyScansAndShowsTheBarcode() throws Exception
	{
		File device = File.createTempFile("scan", ".tty");
		Files.writeString(device.toPath(), "EA123456789CN\n");
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "scan_device", device.getPath());
		ConsoleActivity a = Robolectric.buildActivity(ConsoleActivity.class).setup().get();
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		EditText shown = a.findViewById(R.id.EditTextReception);
		long end = System.currentTimeMillis() + 10000;
		while (shown.getText().length() == 0 && System.currentTimeMillis() < end)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertEquals("EA123456789CN", shown.getText().toString());
	}
}
