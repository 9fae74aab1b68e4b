package com.welvotec.yzhd;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择已配对的蓝牙打印机，返回RESULT_OK并带EXTRA_DEVICE_ADDRESS（设备MAC地址）
 */
public class DeviceListActivity extends BaseActivity
{
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.device_list)
	ListView mDeviceList;

	private List<String> mAddresses = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_device_list);
		mTopTitle.setText("选择蓝牙打印机");
		setResult(RESULT_CANCELED);

		List<String> names = new ArrayList<String>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null)
		{
			for (BluetoothDevice device : adapter.getBondedDevices())
			{
				names.add(device.getName() + "\n" + device.getAddress());
				mAddresses.add(device.getAddress());
			}
		}
		if (names.isEmpty())
		{
			names.add("没有已配对的蓝牙设备");
		}
		mDeviceList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		mDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (position >= mAddresses.size())
				{
					return;
				}
				Intent intent = new Intent();
				intent.putExtra(EXTRA_DEVICE_ADDRESS, mAddresses.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
