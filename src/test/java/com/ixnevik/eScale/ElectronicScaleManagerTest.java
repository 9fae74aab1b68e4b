package com.ixnevik.eScale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Bluetooth scale: opened by address, its data parsed into weights for the listeners, commands written to it. */
@RunWith(RobolectricTestRunner.class)
public class ElectronicScaleManagerTest
{
	@Test
	public void openReadsWeightsAndWritesCommands() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		String address = "00:11:22:33:44:55";
		BluetoothSocket socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(UUID.randomUUID());
		LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
		ElectronicScaleManager scale = new ElectronicScaleManager((data, size) -> new String(data, 0, size).trim() + " kg");
		scale.addListener(new ElectronicScaleManager.ElectronicScaleListener()
		{
			@Override
			public void onWeightChanged(String newValue)
			{
				events.add(newValue);
			}

			@Override
			public void onStoped()
			{
			}

			@Override
			public void onConnected(boolean isSuccess)
			{
				events.add("connected " + isSuccess);
			}
		});
		scale.open(address);
		assertEquals("connected true", events.poll(10, TimeUnit.SECONDS));
		shadowOf(socket).getInputStreamFeeder().write("12.50".getBytes());
		assertEquals("12.50 kg", events.poll(10, TimeUnit.SECONDS));
		scale.write("T".getBytes());
		byte[] b = new byte[1];
		shadowOf(socket).getOutputStreamSink().read(b);
		assertEquals("T", new String(b));
		scale.close();
	}
}
