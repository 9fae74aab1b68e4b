/*
 * Connects to a Bluetooth electronic scale and fans its events out to registered listeners. open
 * checks the adapter, its enabled state and the address, closes any earlier client, and builds a
 * new BlueToothClientUtils with a buffer size of 32. It then registers a state listener that
 * forwards stop, connection and data events. Each data packet is parsed once by the injected
 * EScaleDataParser into a weight string. Every listener then gets the raw bytes first and the
 * parsed weight second. Listeners sit in a CopyOnWriteArrayList, so adding or removing one during
 * a callback does not disturb the loop in progress.
 */
package com.ixnevik.eScale;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.ixnevik.utils.BlueToothClientUtils;
import com.ixnevik.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 电子秤操作接口
 */
public class ElectronicScaleManager {
	
	/**
	 * When true, each data packet logs its size and the parser class once for every listener.
	 */
	private boolean DEBUG = true;
	private final String TAG = "ElectronicScaleManager";
	//电子秤数据解析接口
	private EScaleDataParser mParser;
	//蓝牙接口
	private BlueToothClientUtils mBlueToothClientUtils;
	//电子秤全局监听
	private List<ElectronicScaleListener> mListeners = new CopyOnWriteArrayList<ElectronicScaleListener>();
	
	/**
	 * 电子秤初始化方法
	 * @param dataParser 不同电子秤调用的数据返回解析类
	 */
	public ElectronicScaleManager(EScaleDataParser dataParser){
		// The parser is used for every data packet, so it must be non-null before the first data
		// arrives.
		mParser = dataParser;
	}
	
	/**
	 * 可向蓝牙接口传入命令
	 */
	public void write(byte[] cmds){
		if(mBlueToothClientUtils != null){
			mBlueToothClientUtils.write(cmds);
		}
	}
	
	/**
	 * 打开电子秤
	 * @param eScaleAddress 蓝牙地址
	 */
	public void open(String eScaleAddress){
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// If there is no adapter, Bluetooth is off, or the address is malformed, open returns
		// silently and any previous client is left as it was.
		if(adapter != null && adapter.isEnabled() && BluetoothAdapter.checkBluetoothAddress(eScaleAddress)){
			BluetoothDevice eScaleDevice = adapter.getRemoteDevice(eScaleAddress);
			// The old connection is closed before the field is replaced by the new client.
			close();
			mBlueToothClientUtils = new BlueToothClientUtils();
			mBlueToothClientUtils.setBufferSize(32);
			mBlueToothClientUtils.addListener(new BlueToothClientUtils.BlueToothStateChangListener() {
				
				@Override
				public void onStoped() {
					for(ElectronicScaleListener listener : mListeners){
						listener.onStoped();
					}
				}
				
				@Override
				public void onDataOutput(byte[] data , int size) {
					// Parsed once outside the loop, so all listeners receive the same weight
					// string.
					String eScaleWeightValue = mParser.parseData(data, size);
					for(ElectronicScaleListener listener : mListeners){
						if(DEBUG){
							LogUtils.d(TAG, "RawData size:"+size);
							LogUtils.d(TAG, "parser name is "+ mParser.getClass().getName());
						}
						listener.onRawData(data, size);
						listener.onWeightChanged(eScaleWeightValue);
					}
				}
				
				/**
				 * 连接状态的回调
				 */
				@Override
				public void onConnected(boolean isConnected){
					for(ElectronicScaleListener listener : mListeners){
						listener.onConnected(isConnected);
					}
				};
			});
			if(mBlueToothClientUtils != null){
				mBlueToothClientUtils.connect(eScaleDevice);
			}
		}
	}
	
	/**
	 * The field is not cleared, so write, setBufferSize and isConnected still reach the closed
	 * client.
	 */
	public void close(){
		if(mBlueToothClientUtils != null){
			mBlueToothClientUtils.close();
		}
	}
	
	public void addListener(ElectronicScaleListener listener){
		mListeners.add(listener);
	}
	
	public void removeListener(ElectronicScaleListener listener){
		mListeners.remove(listener);
	}
	
	public void clearListener(){
		mListeners.clear();
	}
	
	/**
	 * 设置电子秤蓝牙数据缓存个数
	 */
	public void setBufferSize(int size){
		// No null check here: this call and isConnected need open to have created a client first.
		mBlueToothClientUtils.setBufferSize(size);
	}

	/**
	 * 判断电子秤蓝牙是否已连接
	 */
	public boolean isConnected() {
		return mBlueToothClientUtils.isConnected();
	}

	/**
	 * 电子秤重量变化监听器
	 */
	public abstract static class ElectronicScaleListener{
		
		/**
		 * 重量变化的回调
		 */
		public abstract void onWeightChanged(String newValue);
		
		/**
		 * 停止操作
		 */
		public abstract void onStoped();
		/**
		 * 数据返回
		 */
		public void onRawData(byte[] rawDatas , int size){};
		/**
		 * 连接状态改变的回调
		 */
		public abstract void onConnected(boolean isSuccess);
	}
}
