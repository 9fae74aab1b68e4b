/*
 * Wraps a BarcodeControll device and registers this object as its scan callback. Open and Close
 * bracket its use, and scan_start arms forwarding. While armed, each raw result is decoded as GBK
 * and posted to the static m_handler as a BARCODE_READ message. Besides open, close and scan
 * control, the class writes raw command bytes to the device and sets its power mode.
 */
package com.welvotec.yzhd.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.barcodecontroll.BarcodeControll;

import java.io.UnsupportedEncodingException;

public class HadwareControll implements BarcodeControll.ScanCallBack {
	/** 接收扫描结果的Handler */
	public static Handler m_handler = null;
	/** 扫描结果消息 */
	public static final int BARCODE_READ = 10;
	/** true :开始扫描,false : 停止扫描 */
	private static  boolean start_Scan = false;
	/**
	 * Passing this makes onScanResults the device's result callback.
	 */
	private BarcodeControll  barcodeControll = new BarcodeControll(this);
	/* 0:horizontal 1:vertical */
	public static int flag = 0;
	
	
	/**
	 * 打开条码设备
	 */
	public void Open(){
		barcodeControll.Barcode_open();
		this.start_Scan = false;
		Log.i("DEBUG","test SVN");
	}
	
	/**
	 * 关闭条码设备
	 */
	public void Close(){
		// Power mode 4 (shutdown in set_power's list) is applied before the device is closed.
		set_power(4);
		this.start_Scan = false;
		barcodeControll.Barcode_Close();
	}
	
	/**
	 * 开始扫描条码
	 */
	public void scan_start(){
		barcodeControll.Barcode_StartScan();
		this.start_Scan = true;
	}
	
	/**
	 * 停止扫描条码
	 */
	public void scan_stop(){
		barcodeControll.Barcode_StopScan();
	}
	
	
	/**
	 * 设置扫描头供电模式
	 * @param controll 
	 *  1 :horizontal
	 *  2  vertical
	 *  4 shutdown
	 */
	public void set_power(int controll){
		barcodeControll.setpowerstate(controll);
	}
	
	@Override
	public void onScanResults(byte[] data) {
		// Forwarding needs both a handler and an armed scan.
		if(m_handler != null){
			if(this.start_Scan == true){
				System.out.println("code :"+data);
				Message msg = new Message();
				try {
					String str = null;
					str = new String(data,"GBK");
					msg.what =BARCODE_READ;
					msg.obj = str;
					System.out.println("msg.obj="+msg.obj);
					Log.i("MODE", "flag = "+ flag);
					// Queues an empty message with what 100 due 20 ms later. The BARCODE_READ
					// message is sent right after with no delay, so it normally reaches the
					// handler first.
					m_handler.sendEmptyMessageDelayed(100,20);
					m_handler.sendMessage(msg);
					
			} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The cast keeps only the low byte, so this equals (byte)0xC6, the same second byte as the
	 * commands below.
	 */
	static byte PARAM_SEND = (byte)0xffffffc6;
	
	/**
	 * 写入数据到设备
	 */
	public void writeData(boolean flag){
		// Only true sends the command sequence; false writes nothing.
		if(flag){
			singleCmd();
		}
	}
	public void writeData(byte[] data){
		barcodeControll.Barcode_Write(data);
	}
	
	/**
	 * Writes the wake-up byte, then three commands with pauses of 200, 200 and 500 ms. The calling
	 * thread is blocked about 930 ms in total, counting the 30 ms wake-up pause.
	 */
	private void singleCmd(){
		try {
			wakeUpUE988();
			
			byte[] cmd =new byte[] {0x07, (byte) 0xC6, 0x04, 0x08, (byte)0xFF, (byte)0x9F, 0x00, (byte)0xFD, (byte)0x89};
			barcodeControll.Barcode_Write(cmd);
			Thread.sleep(200);
			
			cmd =new byte[] {0x07, (byte) 0xC6, 0x04, 0x08, (byte)0xFF, (byte)0xEB, 0x01, (byte)0xFD, 0x3C};
			barcodeControll.Barcode_Write(cmd);
			Thread.sleep(200);
			
			// The first two commands match continueCmd; only this third command differs between
			// the two sequences.
			cmd =new byte[] {0x07, (byte) 0xC6, 0x04, 0x08, 0x00, (byte)0x8A, 0x02, (byte)0xFE, (byte)0x9B};
			barcodeControll.Barcode_Write(cmd);
			Thread.sleep(500);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unused")
	private void continueCmd(){
		try {
			wakeUpUE988();
			
			byte[] cmd =new byte[] {0x07, (byte) 0xC6, 0x04, 0x08, (byte)0xFF, (byte)0x9F, 0x00, (byte)0xFD, (byte)0x89};
			barcodeControll.Barcode_Write(cmd);
			Thread.sleep(200);
			
			cmd =new byte[] {0x07, (byte) 0xC6, 0x04, 0x08, (byte)0xFF, (byte)0xEB, 0x01, (byte)0xFD, 0x3C};
			barcodeControll.Barcode_Write(cmd);
			Thread.sleep(200);
			
			cmd =new byte[] {0x07, (byte) 0xC6, 0x04, 0x08, 0x14, (byte)0x8A, 0x05, (byte)0xFE, (byte)0x84};
			barcodeControll.Barcode_Write(cmd);
			Thread.sleep(500);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/** for ue988 Wake the barcode Device*/
	static byte[] wakeupcmd =new byte[1];
	/**
	 * Writes the one-byte wakeupcmd buffer as it is, then pauses 30 ms before the next write.
	 */
	private void wakeUpUE988(){

		barcodeControll.Barcode_Write(wakeupcmd);
		try {
			Thread.sleep(30);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
	
	/** for ue988 stop scan Device*/
	public void stopScan(){
		// Writes a six-byte command straight to the device, with no wake-up first. scan_stop
		// instead goes through Barcode_StopScan.
		byte[] cmd =new byte[]{0x4, (byte)0xEB, 0x4, 0x0, (byte)0xFF, 0x0D};
		barcodeControll.Barcode_Write(cmd);
	}
}
