/*
 * Shows barcode scans from a scanner device on screen. onCreate opens the device through
 * ScanManager and registers a receiver for the ACTION_BAR_SCAN broadcast. The receiver puts that
 * broadcast's EXTRA_SCAN_DATA string into a read-only EditText. Pressing volume up, volume down or
 * the camera key asks the device to scan. onDestroy unregisters the receiver and closes the
 * device.
 */
package android_serialport_api.sample;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import android_serialport_api.ScanManager;

public class ConsoleActivity extends Activity {
	private Button btnClear;
	private EditText mReception;
	private Button btnScan;
	private Button btnInit;
	private ScanBroadcastReceiver scanBroadcast = new ScanBroadcastReceiver();
	ScanManager scan = null;
	
	public class ScanBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("ACTION_BAR_SCAN")){
					String barcode=intent.getStringExtra("EXTRA_SCAN_DATA");
					// setText replaces the old text rather than appending, so only the latest
					// barcode stays visible.
					mReception.setText(barcode);
				}
		}		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initCtrl, since findViewById looks up views in it.
		setContentView(R.layout.console);
		initCtrl();
		initScanner();
		regBroadCast();
		
	}
	
	private void initCtrl(){
		btnClear = (Button) findViewById(R.id.btnClear);
		mReception = (EditText) findViewById(R.id.EditTextReception);
		btnScan = (Button) findViewById(R.id.btnScan);
		mReception.setCursorVisible(false);
		// With focus and the cursor turned off, the field only displays scans and the user cannot
		// edit it.
		mReception.setFocusable(false);		
		mReception.setFocusableInTouchMode(false);	
		btnInit = (Button) findViewById(R.id.btnInit);
	}
	
	private void initScanner(){
		scan = new ScanManager(this);
		scan.openDevice();
	}
	
	private void regBroadCast(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_BAR_SCAN");
		registerReceiver(scanBroadcast, intentFilter);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Returning true consumes the volume and camera keys, so the volume does not change.
		if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_CAMERA){
			
			scan.scan();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}

	}
	
	@Override
	protected void onDestroy(){
		// Undoes regBroadCast; Android reports a receiver that is still registered when the
		// activity is destroyed as leaked.
		unregisterReceiver(scanBroadcast);
		scan.closeDevice();
		super.onDestroy();
	}
	
}
