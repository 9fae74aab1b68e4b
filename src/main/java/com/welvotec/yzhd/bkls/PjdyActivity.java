/*
 * Shows a printable receipt for the query number passed in the "V_CXH" extra and sends it to a
 * Bluetooth printer. onCreate wires the connect button to DeviceListActivity and checks that an
 * adapter exists; doTimeMethod loads the order rows and doReturnMethod lays them out as
 * fixed-width text in the edit box. onStart either asks the system to enable Bluetooth or calls
 * setupChat, which creates the BluetoothService and the print button handler. onActivityResult
 * connects to the chosen device, or finishes if enabling is refused. Printing sends the text twice
 * as GB2312 bytes and returns RESULT_OK to the caller.
 */
package com.welvotec.yzhd.bkls;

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
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.DeviceListActivity;
import com.welvotec.yzsgwd.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class PjdyActivity extends BaseActivity {
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bkls_pjdy);
        addActivity(this);
        // The extras bundle must be present and carry the query number; the value is used only as
        // the filter in doTimeMethod's SQL.
        V_CXH = this.getIntent().getExtras().getString("V_CXH");
        mTopTitle.setText("打印小票");
        mConnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 使用选择一个硬件设备的方法
				Intent serverIntent = new Intent(PjdyActivity.this, DeviceListActivity.class);
				startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
			}
		});
        
		// 获得本地蓝牙适配器
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// 确保蓝牙可用，如果不可用的话退出程序
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		showDialog("","正在查询数据");
    }
    
	// BluetoothService 通过 Handler 发送的消息类型
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	// Handler 消息中数据的键名
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	// startActivityForResult 的请求码
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;

	@ViewInject(id = R.id.button_send)
	Button mConnect;
	@ViewInject(id = R.id.print_text_out)
	EditText mContentEdit;
	@ViewInject(id = R.id.button_print)
	Button mPrint;
	private String mConnectedDeviceName = null;
	// 发送出去的字符缓冲区
	private StringBuffer mOutStringBuffer;
	private BluetoothAdapter mBluetoothAdapter = null;
	private BluetoothService mService = null;
	private boolean mIsConnect = false;
	private String V_CXH = null;
	private List<DbModel> dyPubData = null;

	/**
	 * Loads one row per ordered item for the query number, joined to its customer row; B's three
	 * address columns are joined with spaces into V_DZXQ, and rows come back ordered by A.V_SXH.
	 */
	protected void doTimeMethod() {
		// 单引号转义，避免查询号拼接进 SQL 时被注入
		String cxh = V_CXH == null ? null : V_CXH.replace("'", "''");
		dyPubData = Constant.mGtffaDb.findDbModelListBySQL("SELECT A.V_CXH,B.V_JDMC||' '||B.V_DZMC||' '||B.V_DYH V_DZXQ,b.V_GRXM,b.V_DHHM," +
				"A.V_BKMC,C_DYQQ,C_DYZQ,V_ZJE,N_FS,B.V_FKJE FROM PDA_T_SDZLB A,PDA_T_DHZLB B WHERE A.V_CXH = B.V_CXH AND A.V_CXH='" + cxh + "' ORDER BY A.V_SXH");
	}

	protected boolean callbackScan(String strScanResult) {
		return true;
	}

	/**
	 * Reads dyPubData.get(0) for the header fields, so at least one row must have been loaded by
	 * doTimeMethod before this runs.
	 */
	protected void doReturnMethod() {
		String strContent = "";
        // Ten spaces indent the title line.
        for (int i = 0; i < 10; i++) {
        	strContent += " ";
        }
        
        DbModel dbModel = dyPubData.get(0);
        
        strContent += "中国邮政\n\n";
        strContent += "客户姓名:"+dbModel.getString("V_GRXM")+"\n";
        strContent += "客户地址:"+dbModel.getString("V_DZXQ")+"\n";
        strContent += "查询号:"+ dbModel.getString("V_CXH")+"\n\n";
        strContent += "报刊名称 起期 止期 份数   金额 ";
        for (int i = 0; i < dyPubData.size(); i++) {
        	dbModel = dyPubData.get(i);
        	strContent += "\n"+dbModel.getString("V_BKMC")+"\n";
        	// Nine spaces put the start and end dates on their own line under the item name.
        	for (int j = 0; j < 9; j++) {
        		strContent += " ";
        	}
			strContent += dbModel.getString("C_DYQQ")+" "+dbModel.getString("C_DYZQ")+"  ";
			strContent += dbModel.getString("N_FS")+" ";
			// Right-aligns the amount in a 9-character field: "12.50" gets 4 spaces, and a value
			// of 9 or more characters gets none.
			for (int j = 0; j < 9-dbModel.getString("V_ZJE").length(); j++) {
        		strContent += " ";
        	}
			strContent += dbModel.getString("V_ZJE");
		}
        
        strContent += "\n\n";
        // dbModel still holds the last row from the loop, so the paid total comes from that row's
        // joined B.V_FKJE column.
        String tempStr = "总金额:"+dbModel.getString("V_FKJE");
        // Right-aligns the total in 28 characters, counted as Java chars: "总金额:100" is 7 chars, so
        // 21 spaces come first.
        for (int j = 0; j < 28-tempStr.length(); j++) {
    		strContent += " ";
    	}
        strContent += tempStr;
        
        strContent += "\n\n**友情提示：请认真核对金额，并妥善保管收款凭证和业务小票**";
           
        strContent += "\n\n\n\n";

        mContentEdit.setText(strContent);
	}

	/**
	 * Back reports RESULT_CANCELED, which the caller can tell apart from the RESULT_OK set after
	 * printing.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_CANCELED, this.getIntent());
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 建立链接
	 */
	private void setupChat() {

		// mPrint is normally injected; the lookup covers the case where the field is still null.
		if (mPrint == null) {
			mPrint = (Button) findViewById(R.id.button_print);
		}
		// 用按钮单击打印
		mPrint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String message = mContentEdit.getText().toString();
				if (message.length() >= 0) {
					// Checking the connection first means neither copy is sent while disconnected.
					if (mService.getState() != BluetoothService.STATE_CONNECTED) {
						Toast.makeText(PjdyActivity.this, "请先连接蓝牙", Toast.LENGTH_SHORT).show();
						return;
					}
					sendMessage(message);
					// A second copy follows after two blank lines; the activity then finishes with
					// RESULT_OK without waiting for any write result.
					sendMessage("\n\n" + message);
					PjdyActivity.this.setResult(RESULT_OK, PjdyActivity.this.getIntent());
					PjdyActivity.this.finish();
				}
			}

		});

		// 初始化BluetoothService执行蓝牙连接
		mService = new BluetoothService(this, mHandler);
		// 初始化缓冲区的传出字符串
		mOutStringBuffer = new StringBuffer("");

	}

	@Override
	protected void onStart() {
		// When Bluetooth is off, setup waits for the REQUEST_ENABLE_BT result; the null check
		// below keeps a restart from building a second service.
		super.onStart();
		// 判断蓝牙是否开启
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			// 否则建立蓝牙连接
		} else {
			if (mService == null)
				setupChat();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After an enable request mService is still null here, so the start happens on a later
		// resume once setupChat has run.
		if (mService != null) {
			// 服务状态为 STATE_NONE 时启动服务
			if (mService.getState() == BluetoothService.STATE_NONE) {
				mService.start();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mService stays null if setupChat never ran, e.g. when Bluetooth was never enabled.
		if (mService != null)
			mService.stop();
	}

	/**
	 * 设置打印机字体
	 * 
	 * @param grayScale
	 *            1:浅/淡 4:正常 8：非常深/浓
	 */
	private void fontGrayscaleSet(int grayScale) {
		if (mService.getState() != BluetoothService.STATE_CONNECTED) {
			Toast.makeText(this, "请先连接蓝牙", Toast.LENGTH_SHORT).show();
			return;
		}
		byte[] command = new byte[3];
		command[0] = (byte) (0x1B);
		command[1] = (byte) (0x6D);
		// Clamps the level: below 1 falls back to 4, above 8 is capped at 8; e.g. 0 gives 4, 12
		// gives 8, 5 stays 5.
		command[2] = grayScale < 1 ? 4 : grayScale > 8 ? 8 : (byte) grayScale;
		mService.write(command);
	}

	/**
	 * 发出消息
	 * 
	 * @param message
	 *            字符串发送
	 */
	private void sendMessage(String message) {
		if (mService.getState() != BluetoothService.STATE_CONNECTED) {
			Toast.makeText(this, "请先连接蓝牙", Toast.LENGTH_SHORT).show();
			return;
		}
		// Empty strings are not written.
		if (message.length() > 0) {

			// 得到消息字节并告诉BluetoothService发送
			byte[] send;
			try {
				// Encodes as GB2312 so the Chinese text reaches the printer in that charset; if
				// the charset is unsupported, the platform default encoding is used.
				send = message.getBytes("GB2312");
			} catch (UnsupportedEncodingException e) {
				send = message.getBytes();
			}
			mService.write(send);

		}
	}

	/**
	 * 处理 BluetoothService 返回的消息
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the device-name and toast messages cause any action; state changes, reads and
			// writes are ignored.
			switch (msg.what) {
			case MESSAGE_STATE_CHANGE:
				break;
			case MESSAGE_WRITE:
				break;
			case MESSAGE_READ:
				break;
			case MESSAGE_DEVICE_NAME:
				// 保存已连接设备的名称
				mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
				Toast.makeText(getApplicationContext(), "Connected to " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_TOAST:
				Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * REQUEST_CONNECT_DEVICE relies on mService having been created by setupChat; mIsConnect
	 * records that a connection was requested, not that it succeeded.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			// 当DeviceListActivity返回与设备连接
			if (resultCode == RESULT_OK) {
				// 得到蓝牙设备的mac地址
				String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				// 得到蓝牙设备对象
				BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
				// 尝试连接到设备
				mService.connect(device);
				mIsConnect = true;
			}
			break;
		case REQUEST_ENABLE_BT:
			// 当请求启用蓝牙返回
			if (resultCode == RESULT_OK) {
				// 蓝牙已启用,建立链接
				setupChat();
			} else {
				// 由于没有启用蓝牙或出现错误不能建立连接
				Toast.makeText(this, "蓝牙不能用", Toast.LENGTH_SHORT).show();
				// Without Bluetooth nothing can be printed, so refusing the enable request closes
				// the activity.
				finish();
			}
		}
	}

}
