package com.welvotec.yzhd;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * 蓝牙（串口SPP）连接服务：连接打印机并收发数据，状态与数据通过Handler发出
 * （Constant.MESSAGE_STATE_CHANGE/READ/WRITE/DEVICE_NAME/TOAST，Bundle键Constant.DEVICE_NAME、Constant.TOAST）。
 * 状态：0 无，1 等待连接，2 正在连接，3 已连接。
 */
public class BluetoothService
{
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	private final Handler mHandler;
	private int mState = STATE_NONE;
	private ConnectThread mConnectThread = null;
	private ConnectedThread mConnectedThread = null;

	public BluetoothService(Context context, Handler handler)
	{
		mHandler = handler;
	}

	private synchronized void setState(int state)
	{
		mState = state;
		mHandler.obtainMessage(Constant.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	public synchronized int getState()
	{
		return mState;
	}

	/**
	 * 断开已有连接，等待connect（打印机由本机主动连接）
	 */
	public synchronized void start()
	{
		cancelThreads();
		setState(STATE_LISTEN);
	}

	public synchronized void connect(BluetoothDevice device)
	{
		cancelThreads();
		mConnectThread = new ConnectThread(device);
		mConnectThread.start();
		setState(STATE_CONNECTING);
	}

	public synchronized void stop()
	{
		cancelThreads();
		setState(STATE_NONE);
	}

	/**
	 * 未连接时不发送
	 */
	public void write(byte[] out)
	{
		ConnectedThread r;
		synchronized (this)
		{
			if (mState != STATE_CONNECTED)
			{
				return;
			}
			r = mConnectedThread;
		}
		r.write(out);
	}

	private void cancelThreads()
	{
		if (mConnectThread != null)
		{
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mConnectedThread != null)
		{
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
	}

	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device)
	{
		mConnectThread = null;
		mConnectedThread = new ConnectedThread(socket);
		mConnectedThread.start();
		Message msg = mHandler.obtainMessage(Constant.MESSAGE_DEVICE_NAME);
		Bundle bundle = new Bundle();
		bundle.putString(Constant.DEVICE_NAME, device.getName());
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		setState(STATE_CONNECTED);
	}

	/**
	 * 连接失败或断开：提示后回到等待连接
	 */
	private void failed(String text)
	{
		Message msg = mHandler.obtainMessage(Constant.MESSAGE_TOAST);
		Bundle bundle = new Bundle();
		bundle.putString(Constant.TOAST, text);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		start();
	}

	private class ConnectThread extends Thread
	{
		private final BluetoothDevice mDevice;
		private BluetoothSocket mSocket = null;

		ConnectThread(BluetoothDevice device)
		{
			mDevice = device;
		}

		public void run()
		{
			try
			{
				mSocket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID);
				mSocket.connect();
			} catch (IOException e)
			{
				cancel();
				synchronized (BluetoothService.this)
				{
					if (mConnectThread != this)
					{
						return;
					}
				}
				failed("无法连接设备");
				return;
			}
			synchronized (BluetoothService.this)
			{
				if (mConnectThread != this)
				{
					cancel();
					return;
				}
				connected(mSocket, mDevice);
			}
		}

		void cancel()
		{
			try
			{
				if (mSocket != null)
				{
					mSocket.close();
				}
			} catch (IOException e)
			{
			}
		}
	}

	private class ConnectedThread extends Thread
	{
		private final BluetoothSocket mSocket;

		ConnectedThread(BluetoothSocket socket)
		{
			mSocket = socket;
		}

		public void run()
		{
			byte[] buffer = new byte[1024];
			try
			{
				InputStream in = mSocket.getInputStream();
				while (true)
				{
					int bytes = in.read(buffer);
					if (bytes < 0)
					{
						break;
					}
					mHandler.obtainMessage(Constant.MESSAGE_READ, bytes, -1, buffer.clone()).sendToTarget();
				}
			} catch (IOException e)
			{
			}
			synchronized (BluetoothService.this)
			{
				if (mConnectedThread != this)
				{
					return;
				}
			}
			failed("设备连接已断开");
		}

		void write(byte[] out)
		{
			try
			{
				mSocket.getOutputStream().write(out);
				mHandler.obtainMessage(Constant.MESSAGE_WRITE, -1, -1, out).sendToTarget();
			} catch (IOException e)
			{
				failed("发送数据失败");
			}
		}

		void cancel()
		{
			try
			{
				mSocket.close();
			} catch (IOException e)
			{
			}
		}
	}
}
