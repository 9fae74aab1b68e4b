/*
 * Drives a barcode scan engine through a BarcodeControll instance and passes each decoded scan to
 * the shared Handler m_handler as a BARCODE_READ message. Callers open the device, assign
 * m_handler and call scan_start, because results are dropped without both. Engine settings are
 * changed by writing raw byte frames: each sequence starts with a wake-up write, and sleeps on the
 * calling thread space the frames out.
 */
package com.welvotec.yzhd.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.barcodecontroll.BarcodeControll;

import java.io.UnsupportedEncodingException;

public class HadwareControll implements BarcodeControll.ScanCallBack{
	public final static int BARCODE_READ = 0x0a;
	static public Handler m_handler = null;

	/**
	 * Only scan_start sets this to true, and Open and Close reset it. scan_stop leaves it as it
	 * is, so results keep reaching the handler until Open or Close runs.
	 */
	private static boolean start_Scan = false;

	public static int flag = 0;

	static byte PARAM_SEND = (byte) 0xc6;

	/**
	 * One-byte buffer that wakeUpUE988 writes unchanged before each command sequence.
	 */
	static byte wakeupcmd[] = new byte[1];

	private BarcodeControll barcodeControll;

	public HadwareControll() {
		super();
		barcodeControll = new BarcodeControll(this);
	}

	public void Open() {
		barcodeControll.Barcode_open();
		start_Scan = false;
		Log.i("DEBUG", "");
	}

	public void Close() {
		// The power state is set before Barcode_Close, while the device is still open.
		set_power(4);
		start_Scan = false;
		barcodeControll.Barcode_Close();
	}

	public void scan_start() {
		barcodeControll.Barcode_StartScan();
		start_Scan = true;
	}

	public void scan_stop() {
		barcodeControll.Barcode_StopScan();
	}

	public void set_power(int controll) {
		barcodeControll.setpowerstate(controll);
	}

	@Override
	public void onScanResults(byte[] data) {
		if(m_handler != null && start_Scan){
			System.out.println("code :"+data);
			Message msg = new Message();
			try {
				// Bytes are decoded as GBK. If that charset is unsupported, the exception is only
				// printed and no message is sent.
				String info = new String(data,"GBK");
				msg.what = BARCODE_READ;
				msg.obj = info;
				System.out.println("msg.obj="+msg.obj);
				Log.i("MODE", "flag = "+flag);
				// The what=100 message is due 20 ms from now, while the BARCODE_READ message below
				// is due at once, so the handler sees the barcode first.
				m_handler.sendEmptyMessageDelayed(100, 20);
				m_handler.sendMessage(msg);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}


	public void writeData(boolean flag){
		// The parameter hides the static flag, and false does nothing.
		if(flag){
			singleCmd();
		}
	}

	public void writeData(byte[] data){
		barcodeControll.Barcode_Write(data);
	}

	// Switches the scan engine to single-scan mode
	private void singleCmd(){
		// Blocks the caller for about 930 ms: 30 ms in wakeUpUE988, then 200, 200 and 500 ms here.
		// Any exception is printed and ends the sequence early.
		try {
			wakeUpUE988();

			byte [] b1 = new byte[9];
			b1[0] = 0x07;
			b1[1] = (byte) 0xc6;
			b1[2] = 0x04;
			b1[3] = 0x08;
			b1[4] = (byte) 0xff;
			b1[5] = (byte) 0x9f;
			b1[6] = 0x00;
			b1[7] = (byte) 0xfd;
			b1[8] = (byte) 0x89;
			barcodeControll.Barcode_Write(b1);
			Thread.sleep(200);

			b1 = new byte[]{};
			barcodeControll.Barcode_Write(b1);
			Thread.sleep(200);

			b1 = new byte[9];
			b1[0] = 0x07;
			b1[1] = (byte) 0xc6;
			b1[2] = 0x04;
			b1[3] = 0x08;
			b1[4] = 0x00;
			b1[5] = (byte) 0x8a;
			b1[6] = 0x02;
			b1[7] = (byte) 0xfe;
			b1[8] = (byte) 0x9b;
			barcodeControll.Barcode_Write(b1);
			Thread.sleep(500);

			
		} catch (Exception e) {
			e.printStackTrace();

		}	
	}

	/**
	 * Same wake-up and first frame as singleCmd, but two empty writes take the place of the second
	 * frame.
	 */
	@SuppressWarnings("unused")
	private void continueCmd(){
		try {
			wakeUpUE988();

			byte [] b1 = new byte[9];

			b1[0] = 0x07;
			b1[1] = (byte) 0xc6;
			b1[2] = 0x04;
			b1[3] = 0x08;
			b1[4] = (byte) 0xff;
			b1[5] = (byte) 0x9f;
			b1[6] = 0x00;
			b1[7] = (byte) 0xfd;
			b1[8] = (byte) 0x89;
			barcodeControll.Barcode_Write(b1);
			Thread.sleep(200);

			b1 = new byte[]{};
			barcodeControll.Barcode_Write(b1);
			Thread.sleep(200);

			b1 = new byte[]{};
			barcodeControll.Barcode_Write(b1);
			Thread.sleep(500);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Sends the wake-up byte and gives the engine time to respond
	private void wakeUpUE988(){
		barcodeControll.Barcode_Write(wakeupcmd);
		try {
			Thread.sleep(30);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void stopScan() {
		// cmd[3] keeps Java's default of zero. Unlike the other sequences, this frame is written
		// with no wake-up write first and does not change start_Scan.
		byte[] cmd = new byte[6];

		cmd[0] = 0x04;
		cmd[1] = (byte) 0xeb;
		cmd[2] = 0x04;
		cmd[4] = (byte) 0xff;
		cmd[5] = 0x0d;
		barcodeControll.Barcode_Write(cmd);
	}

}
