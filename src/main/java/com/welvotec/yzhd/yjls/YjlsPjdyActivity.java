package com.welvotec.yzhd.yjls;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.BluetoothService;
import com.welvotec.yzhd.DeviceListActivity;
import com.welvotec.yzsgwd.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Builds receipt text into an editable field and prints it over Bluetooth.
 */
public class YjlsPjdyActivity extends BaseActivity {
	
	@ViewInject(id =R.id.head_title_textview)
	TextView 	mTopTitle;
	@ViewInject(id = R.id.print_text_out)
	EditText	mContentEdit;
	@ViewInject(id = R.id.button_print)
	Button 		mPrint;	
	@ViewInject(id = R.id.button_send)
	Button 		mConnect;	
	
	
	// Message types sent from the BluetoothService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;

	// Key names received from the BluetoothService Handler
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";

	// Intent request codes
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;

	// Name of the connected device
	private String mConnectedDeviceName = null;
	// String buffer for outgoing messages
	private StringBuffer mOutStringBuffer;
	// Local Bluetooth adapter
	private BluetoothAdapter mBluetoothAdapter = null;
	// Member object for the services
	private BluetoothService mService = null;

	private boolean mIsConnect= false;
	
	/**
	 * doReturnMethod reads entry 0 for the customer header, so this must hold at least one entry.
	 */
	private List<DbModel> dyPubData = null;// 打印数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bkls_pjdy);
		addActivity(this);
		
		mTopTitle.setText("打印小票");
		mConnect.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent serverIntent = new Intent(YjlsPjdyActivity.this, DeviceListActivity.class);
				startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
			}
		});
		
		// Get local Bluetooth adapter
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// If the adapter is null, then Bluetooth is not supported
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
	}

	@Override
	protected void doReturnMethod() {
		// Ten leading spaces indent the title line.
		String print_title="";
		for(int i=0;i<10;i++)
			print_title += " ";

		DbModel mBkxm = dyPubData.get(0);

		print_title += "中国邮政\n\n";
		print_title += "客户姓名:"+mBkxm.getString("V_GRXM")+"\n";
		print_title += "客户地址:"+mBkxm.getString("V_DZXQ")+"\n";
		print_title += "查询号:"+mBkxm.getString("V_CXH")+"\n\n";
		print_title += "报刊名称 起期 止期 份数   金额 ";
		
		
		for(int i=0;i<dyPubData.size();i++){
			mBkxm = dyPubData.get(i);
			
			print_title += "\n"+mBkxm.getString("V_BKMC") +"\n";
			// Nine spaces indent the date, copies and amount line under each item name.
			for(int j=0;j<9;j++)
				print_title += " ";
			print_title += mBkxm.getString("C_DYQQ")+" ";
			print_title += mBkxm.getString("C_DYZQ")+"  ";
			print_title += mBkxm.getString("N_FS")+" ";
			// Right-aligns the amount in 9 columns. For "12.50" (length 5) that is 4 spaces. An
			// amount longer than 9 gets no padding.
			for(int j=0;j<9-mBkxm.getString("V_ZJE").length();j++)
				print_title += " ";			
			print_title += mBkxm.getString("V_ZJE");
		}
		print_title += "\n\n";
		
		// After the loop mBkxm is the last entry, so V_FKJE comes from the last record. The line
		// is right-aligned to 28 characters: with an amount of "36.00" the text is 9 characters
		// long, so 19 spaces are added.
		String print_content = "总金额:"+mBkxm.getString("V_FKJE");
		for(int i=0;i<28-print_content.length();i++)
			print_title += " ";
		print_title += print_content;
		print_title +="\n\n**友情提示：请认真核对金额，并妥善保管收款凭证和业务小票**";
		print_title +="\n\n\n\n";
		
		mContentEdit.setText(print_title);
	}
	
	// The Handler that gets information back from the BluetoothService
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_STATE_CHANGE:
				switch (msg.arg1) {
				default:
					break;
				}
				break;
			case MESSAGE_DEVICE_NAME:
				// save the connected device's name
				mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
				Toast.makeText(getApplicationContext(), "Connected to " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_TOAST:
				Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK == keyCode)
		{	
			YjlsPjdyActivity.this.setResult(Activity.RESULT_CANCELED, getIntent());
			finish();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}	
	
	private void setupChat() {
		if (mPrint == null) {
			mPrint = (Button) findViewById(R.id.button_print);
		}
		// Initialize the send button with a listener that for click events
		mPrint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String message = mContentEdit.getText().toString();
				if(message.length()>=0){
					// Sends the text twice to print two copies. The second copy starts with two
					// blank lines to separate them. The screen then closes with RESULT_OK.
					// 状态 3 表示已连接
					if (mService.getState() != 3) {
						Toast.makeText(YjlsPjdyActivity.this, "请先连接蓝牙", Toast.LENGTH_SHORT).show();
						return;
					}
					sendMessage(message);
					message = "\n\n"+message;
					sendMessage(message);
					
					YjlsPjdyActivity.this.setResult(Activity.RESULT_OK, getIntent());
					finish();
				}
			}
		});

		// Initialize the BluetoothService to perform bluetooth connections
		mService = new BluetoothService(this, mHandler);


		// Initialize the buffer for outgoing messages
		mOutStringBuffer = new StringBuffer("");
	}

	@Override
	protected void onStart() {
		super.onStart();

		// If BT is not on, request that it be enabled.
		// setupChat() will then be called during onActivityResult
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			// Otherwise, setup the session
		} else {
			if (mService == null)
				setupChat();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Performing this check in onResume() covers the case in which BT was
		// not enabled during onStart(), so we were paused to enable it...
		// onResume() will be called when ACTION_REQUEST_ENABLE activity
		// returns.
		if (mService != null) {
			// Only if the state is none (0), do we know that we haven't
			// started already
			if (mService.getState() == 0) {
				// Start the Bluetooth services
				mService.start();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stop the Bluetooth services
		if (mService != null) mService.stop();
	}


	private void fontGrayscaleSet(int size)
	{
		// State 3 is the connected state, as checked in sendMessage.
		if (mService.getState() != 3) {
			Toast.makeText(this, "请先连接蓝牙", Toast.LENGTH_SHORT).show();
			return;
		}
		  // Size is clamped to 1..8, and anything below 1 becomes 4.
		  if (size < 1)
			  size = 4;
	    byte[] command = new byte[3];
	    command[0] = 0x1B;
	    command[1] = 'm';
	    command[2] = (byte)(size > 8? 8 : size);
		  mService.write(command);
	}
	
	/**
	 * Sends a message.
	 * @param message  A string of text to send.
	 */
	private void sendMessage(String message) {
		// Check that we're actually connected (state 3) before trying anything
		if (mService.getState() != 3) {
			Toast.makeText(this, "请先连接蓝牙", Toast.LENGTH_SHORT).show();
			return;
		}

		// Check that there's actually something to send
		if (message.length() > 0) {
			// Get the message bytes and tell the BluetoothService to write
			byte[] send;
			try {
				// GB2312 encodes the Chinese text. If that charset is unavailable, the platform
				// default is used.
				send = message.getBytes("GB2312");
			} catch (UnsupportedEncodingException e) {
				send = message.getBytes();
			}						
			mService.write(send);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			// When DeviceListActivity returns with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				// Get the device MAC address
				String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				// Get the BLuetoothDevice object
				BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
				// Attempt to connect to the device
				mService.connect(device);
				// Set once connect is requested, not when the link is actually up.
				mIsConnect = true;
			}
			break;
		case REQUEST_ENABLE_BT:
			// When the request to enable Bluetooth returns
			if (resultCode == Activity.RESULT_OK) {
				// Bluetooth is now enabled, so set up a chat session
				setupChat();
			} else {
				// User did not enable Bluetooth or an error occurred
				Toast.makeText(this, "蓝牙不能用", Toast.LENGTH_SHORT).show();
				// The screen cannot print without Bluetooth, so it closes.
				finish();
			}
		}
	}

	@Override
	protected boolean callbackScan(String txm) {
		// Scanned codes are ignored here and always reported as handled.
		return true;
	}

}
