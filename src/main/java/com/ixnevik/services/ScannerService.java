/*
 * Wraps a native scanner library behind the ScannerAdapter interface as a single shared instance.
 * init registers a screen on/off receiver and starts the native side. Start, continuous and stop
 * requests reach native code only while the enable flag is set. Results arriving in onScan go to
 * every registered IScannerStatusListener. ScanListener callers are wrapped into such listeners
 * through a map, so they can be removed later. clear undoes init by unregistering the receiver and
 * releasing the native scanner.
 */
package com.ixnevik.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.ixnevik.scan.IScannerStatusListener;
import com.ixnevik.scan.ScanUtils;
import com.ixnevik.scan.ScannerAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ScannerService extends ScannerAdapter {
	private static final String TAG = "ScannerService";

	/**
	 * Gates only startScan and setContinueScanning; singleScan and continuousScan call native code
	 * whatever its value. init sets it back to true.
	 */
	private boolean mScanEnable = true;
	private ScanUtils mUtils;
	private static ScannerService sInstance;
	private final Set<IScannerStatusListener> mListeners;
	private Context mContext = null;
	/**
	 * Maps each ScanListener to the wrapper added to mListeners, so removeListener can find that
	 * same wrapper object again.
	 */
	private Map<ScanUtils.ScanListener, IScannerStatusListener> mListenerMap;
	/**
	 * Keeps init from registering the receiver twice, and keeps clear from unregistering a
	 * receiver that is not registered, which throws IllegalArgumentException.
	 */
	private boolean mReceiverRegistered = false;

	// Releases the scanner when the screen goes off and restarts it when it comes back on
	private BroadcastReceiver mScannerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				native_cleanUp();
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				native_restart();
			}
		}
	};

	private ScannerService(ScanUtils utils, Context context) {
		Log.d(TAG, "alexdoe ScannerService init");
		mListeners = new HashSet<>();
		mContext = context;
		mUtils = utils;
		mListenerMap = new HashMap<>();
	}

	/**
	 * The arguments are used only on the first call; later calls return the existing instance,
	 * even when given a different ScanUtils or Context.
	 */
	public static synchronized ScannerService getInstance(ScanUtils utils,
			Context context) {
		if (sInstance == null) {
			sInstance = new ScannerService(utils, context);
		}
		return sInstance;
	}

	@Override
	public void init() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// The filter is built on every call but registered only once, so calling init again only
		// re-enables scanning and re-runs native_init.
		if (!mReceiverRegistered) {
			mContext.registerReceiver(mScannerReceiver, filter);
			mReceiverRegistered = true;
		}
		mScanEnable = true;
		native_init();
	}

	/**
	 * Logs the raw bytes and hands the same array to every non-null listener; a null entry can be
	 * in the set because addScannerListener does not check for it.
	 */
	public void onScan(byte[] data) {
		Log.d(TAG, "onScan");
		Log.d(TAG, Arrays.toString(data));
		Log.d(TAG, "listener size:" + mListeners.size());
		for (IScannerStatusListener l : mListeners) {
			if (l != null) {
				l.onScannerResultChanage(data);
			}
		}
	}

	public void singleScan() {
		Log.d(TAG, "alexdoe ScannerService singleScan");
		native_singleScan();
	}

	public void continuousScan() {
		native_continuousScan();
	}

	@Override
	public void stopScan() {
		native_stopScan();
	}

	@Override
	public void setContinueScanning(boolean isContinueScanning) {
		// While disabled, requests both to start and to stop continuous mode are ignored.
		if (mScanEnable) {
			if (isContinueScanning) {
				continuousScan();
			} else {
				stopScan();
			}
		}
	}

	@Override
	public void setEnable(boolean enable) {
		mScanEnable = enable;
	}

	@Override
	public void startScan() {
		if (mScanEnable) {
			singleScan();
		}
	}

	@Override
	public void clear() {
		// Unregisters before releasing the native scanner, so a later screen-on broadcast cannot
		// restart it after clear.
		if (mReceiverRegistered) {
			mContext.unregisterReceiver(mScannerReceiver);
			mReceiverRegistered = false;
		}
		cleanUp();
	}

	public void sendCommand(byte[] data) {
		native_writeData(data);
	}

	public void cleanUp() {
		native_cleanUp();
	}

	public void addScannerListener(IScannerStatusListener lis) {
		mListeners.add(lis);
	}

	public void removeScannerListener(IScannerStatusListener lis) {
		mListeners.remove(lis);
	}

	@Override
	public void addListener(final ScanUtils.ScanListener listener) {
		if (listener != null) {
			// Status changes are dropped; only results are forwarded, with mUtils passed as the
			// ScanUtils argument.
			IScannerStatusListener listenerWrap = new IScannerStatusListener() {
				@Override
				public void onScannerStatusChanage(int status) {
				}

				@Override
				public void onScannerResultChanage(byte[] data) {
					listener.onScan(mUtils, data);
				}
			};
			mListenerMap.put(listener, listenerWrap);
			addScannerListener(listenerWrap);
		}
	}

	@Override
	public void removeListener(final ScanUtils.ScanListener listener) {
		// Removing a listener that was never added, or null, finds no wrapper and does nothing.
		IScannerStatusListener l = mListenerMap.remove(listener);
		if (l != null) {
			removeScannerListener(l);
		}
	}

	private native int native_init();

	private native int native_singleScan();

	private native int native_stopScan();

	private native int native_continuousScan();

	private native int native_cleanUp();

	private native int native_writeData(byte cmd[]);

	private native int native_restart();

	static {
		// Runs when the class is first loaded, before any native_ method can be called.
		System.loadLibrary("se955_jni");
	}
}
