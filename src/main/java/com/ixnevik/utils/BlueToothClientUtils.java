package com.ixnevik.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bluetooth serial (SPP) client: connects in its own thread, then passes what the device sends
 * to the listeners, at most bufferSize bytes a call.
 */
public class BlueToothClientUtils {
	private static final String TAG = "BlueToothClientUtils";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private int mBufferSize = 1024;
	private List<BlueToothStateChangListener> mListeners = new CopyOnWriteArrayList<BlueToothStateChangListener>();
	private volatile BluetoothSocket mSocket;

	public void setBufferSize(int size) {
		mBufferSize = size;
	}

	public void addListener(BlueToothStateChangListener listener) {
		mListeners.add(listener);
	}

	public void connect(final BluetoothDevice device) {
		new Thread() {
			@Override
			public void run() {
				BluetoothSocket socket = null;
				try {
					socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
					socket.connect();
					mSocket = socket;
				} catch (Exception e) {
					LogUtils.e(TAG, e);
					closeQuietly(socket);
					for (BlueToothStateChangListener listener : mListeners) {
						listener.onConnected(false);
					}
					return;
				}
				for (BlueToothStateChangListener listener : mListeners) {
					listener.onConnected(true);
				}
				try {
					InputStream is = socket.getInputStream();
					while (true) {
						byte[] buffer = new byte[mBufferSize];
						int size = is.read(buffer);
						if (size == -1) {
							break;
						}
						for (BlueToothStateChangListener listener : mListeners) {
							listener.onDataOutput(buffer, size);
						}
					}
				} catch (IOException e) {
					LogUtils.e(TAG, e);
				}
				close();
				for (BlueToothStateChangListener listener : mListeners) {
					listener.onStoped();
				}
			}
		}.start();
	}

	public void write(byte[] data) {
		try {
			if (mSocket != null) {
				mSocket.getOutputStream().write(data);
			}
		} catch (IOException e) {
			LogUtils.e(TAG, e);
		}
	}

	public void close() {
		BluetoothSocket socket = mSocket;
		mSocket = null;
		closeQuietly(socket);
	}

	public boolean isConnected() {
		return mSocket != null && mSocket.isConnected();
	}

	private static void closeQuietly(BluetoothSocket socket) {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			LogUtils.e(TAG, e);
		}
	}

	/**
	 * Connection state and data of the device.
	 */
	public interface BlueToothStateChangListener {
		void onStoped();

		void onDataOutput(byte[] data, int size);

		void onConnected(boolean isConnected);
	}
}
