/*
 * Wraps the native barcode library so Java code can open and close the serial port, start and stop
 * a scan, and write bytes. The library is loaded once, when the class is initialized. Scan bytes
 * handed to ScanResults are kept as the latest result and passed to the callback given at
 * construction.
 */
package com.android.barcodecontroll;

import android.content.Context;

public class BarcodeControll {
	public static interface ScanCallBack {
		void onScanResults(byte[] scancode);
	}

	public BarcodeControll(ScanCallBack callback) {
		setmScanCB(callback);
	}

	// 打开串口接口
	public void Barcode_open() {
		open();
	}

	// 关闭串口接口
	public void Barcode_Close() {
		close();
	}

	// 开启扫描接口
	public void Barcode_StartScan() {
		SetScannerStart();
	}

	// 关闭扫描接口
	public void Barcode_StopScan() {
		SetScannerStop();
	}

	// 下发字符接口
	public int Barcode_Write(byte[] data) {
		return write(data);
	}

	public void setmScanCB(ScanCallBack mScanCB) {
		this.mScanCB = mScanCB;
	}

	ScanCallBack mScanCB;
	boolean m_soft = false;
	byte[] mScanCode;

	/**
	 * With a null callback, the bytes are only stored in mScanCode.
	 */
	public void ScanResults(byte[] scancode) {
		mScanCode = scancode;
		if (mScanCB != null) {
			mScanCB.onScanResults(mScanCode);
		}
	}

	// 判断机器平台接口
	public native int GetPlatform();

	// 写串口函数
	public native int write(byte[] data);

	// 设置电源开关
	public native void setpowerstate(int mPowerState);

	// 打开串口接口
	public native void open();

	// 关闭串口接口
	public native void close();

	// 开启扫描接口
	private native void SetScannerStart();

	// 关闭扫描接口
	private native void SetScannerStop();

	Context m_contextContext = null;
	private static boolean bScanning = false;

	static {
		System.loadLibrary("barcode");
	}
}
