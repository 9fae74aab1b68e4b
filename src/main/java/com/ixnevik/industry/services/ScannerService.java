/*
 * Drives a scanner through native calls and sends scan results out to registered remote listeners.
 * systemReady must run first: it hooks the screen on/off broadcasts, reads the scanner_on system
 * setting into mScannerEnable and calls native_init. Only the two scan starts are gated by that
 * flag; stop, command and cleanup calls go straight to native code. Results passed to onScan are
 * delivered to every listener held in mStatusListeners.
 */
package com.ixnevik.industry.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.provider.Settings;

public class ScannerService extends ScannerServiceNative {
	/**
	 * Holds listeners by their Binder, so registering the same binder twice keeps one entry, and a
	 * listener whose process dies is dropped from the list.
	 */
	private final RemoteCallbackList<IStatusListener> mStatusListeners = new RemoteCallbackList<IStatusListener>();
	private Context mContext = null;

	/**
	 * False until systemReady reads the setting, so scan requests made before that do nothing;
	 * scannerEnable changes it only in memory, not in the setting.
	 */
	private boolean mScannerEnable;

	public ScannerService(Context context) {
		mContext = context;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixnevik.industry.services.IScannerService#singleScan()
	 */
	@Override
	public void singleScan() throws RemoteException {

		// A disabled scanner ignores the request silently, and no error reaches the caller.
		if (mScannerEnable) {
			ZltdLog.LOGD("singleScan");
			native_singleScan();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixnevik.industry.services.IScannerService#continuousScan()
	 */
	@Override
	public void continuousScan() throws RemoteException {

		if (mScannerEnable) {
			ZltdLog.LOGD("continuousScan");
			native_continuousScan();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixnevik.industry.services.IScannerService#getScannerIsReady()
	 */
	@Override
	public void getScannerIsReady() throws RemoteException {

	}

	public void systemReady() {
		ZltdLog.LOGD("systemReady");
		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		mContext.registerReceiver(mScannerReceiver, intentFilter);
		
		// A missing setting defaults to 1, so the scanner starts enabled; only a stored 0 disables
		// it.
		int isOn = Settings.System.getInt(mContext.getContentResolver(), "scanner_on", 1);
		mScannerEnable = isOn == 0 ? false : true;
		native_init();


	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixnevik.industry.services.IScannerService#stopScan()
	 */
	@Override
	public void stopScan() throws RemoteException {
		ZltdLog.LOGD("stopScan");
		native_stopScan();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixnevik.industry.services.IScannerService#sendCommand(byte[])
	 */
	@Override
	public void sendCommand(byte[] command) throws RemoteException {
		ZltdLog.LOGD("sendCommand");
		native_writeData(command);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixnevik.industry.services.IScannerService#cleanUp()
	 */
	@Override
	public void cleanUp() throws RemoteException {
		ZltdLog.LOGD("cleanUp");

		native_cleanUp();
	}

	@Override
	public void scannerEnable(boolean enable) throws RemoteException {
		ZltdLog.LOGD("scannerEnable: "+ enable);

		// Takes effect on the next singleScan or continuousScan call; a continuous scan already
		// running is not stopped here.
		mScannerEnable = enable;
	}

	private BroadcastReceiver mScannerReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			ZltdLog.LOGD("mScannerReceiver onReceive action" + action);

			// Screen off releases the native scanner and screen on restarts it, whatever the value
			// of mScannerEnable.
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				native_cleanUp();
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				native_restart();
			}
		}
	};

	public void onScan(byte[] result) {
		ZltdLog.LOGE("onScan:" + result);

		// beginBroadcast must be paired with the finishBroadcast below, and n counts the listeners
		// registered at this moment.
		final int n = mStatusListeners.beginBroadcast();
		for (int i = 0; i < n; i++) {
			IStatusListener listener = mStatusListeners.getBroadcastItem(i);
			try {
				listener.onResultChanage(result);
			} catch (RemoteException e) {
				// listener process is gone; keep notifying the others
			}
		}
		mStatusListeners.finishBroadcast();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixnevik.industry.services.IScannerService#addStatusListener(com.ixnevik.
	 * com.ixnevik.industry.services.IStatusListener)
	 */
	@Override
	public void addStatusListener(IStatusListener listener) throws RemoteException {
		mStatusListeners.register(listener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixnevik.industry.services.IScannerService#removeStatusListener(com.ixnevik
	 * .industry.services.IStatusListener)
	 */
	@Override
	public void removeStatusListener(IStatusListener listener) throws RemoteException {
		mStatusListeners.unregister(listener);
	}

	private native int native_init();

	private native int native_singleScan();

	private native int native_continuousScan();

	private native int native_stopScan();

	private native int native_writeData(byte[] command);

	private native int native_cleanUp();

	private native int native_restart();
}
