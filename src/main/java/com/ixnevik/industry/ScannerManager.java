/*
 * Client-side wrapper over the scanner service reached through ScannerServiceNative.getDefault().
 * Scan commands are forwarded directly, and a RemoteException is printed rather than thrown. Each
 * app listener is wrapped in one ScannerStatusTransport registered with the service, and the
 * listener-to-transport map lets removal unregister the same transport object that was added.
 * getInstance lazily creates one shared instance, while the public constructor also allows
 * separate instances, each with its own map.
 */
package com.ixnevik.industry;

import android.os.RemoteException;

import com.ixnevik.industry.services.ScannerServiceNative;
import com.ixnevik.industry.services.StatusListener;

import java.util.HashMap;

public class ScannerManager {
	
	public interface IScannerStatusListener {
		public void onScannerStatusChanage(int status);
		public void onScannerResultChanage(byte[] results);
	}
    public static final int SCANNER_STATE_INIT = 0;
    public static final int SCANNER_STATE_START = 1;
    public static final int SCANNER_STATE_SINGLE = 2;
    public static final int SCANNER_STATE_CONTINUOUS = 3;
    public static final int SCANNER_STATE_STOP = 4;
	
	private static ScannerManager mInstance = null;
	/**
	 * Keyed by the caller's listener, so adding the same listener again registers no second
	 * transport.
	 */
	private HashMap<IScannerStatusListener, ScannerStatusTransport> mScannerStatusListeners;
	
	public ScannerManager() {
		this.mScannerStatusListeners = new HashMap<IScannerStatusListener, ScannerStatusTransport>();
	}
	
	public static ScannerManager getInstance(){
		if (null == mInstance) {
		    mInstance = new ScannerManager();
		}
		return mInstance;
	}
	
	/* 单次扫描 */
	public void singleScan() {
	    try {
	        ScannerServiceNative.getDefault().singleScan();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}
	
	/* 持续扫描 */
	public void continuousScan() {
        try {
            ScannerServiceNative.getDefault().continuousScan();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}
	
	public void getScannerIsReady() {
	    
	}
	public void stopScan() {
	    try {
	        ScannerServiceNative.getDefault().stopScan();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * The command bytes go to the service as given; a RemoteException is only printed.
	 */
	public void sendCommand(byte[] command) {
		try {
		    ScannerServiceNative.getDefault().sendCommand(command);
		} catch (RemoteException e) {
		    e.printStackTrace();
		}
	}
	
	public void cleanUp() {
	    try {
	        ScannerServiceNative.getDefault().cleanUp();
	    } catch (RemoteException e) {
            e.printStackTrace();
        }
	}
	
	public void scannerEnable(boolean enable) {
	    try {
            ScannerServiceNative.getDefault().scannerEnable(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * The map entry is written only after the service accepts the transport; if registration
	 * throws, nothing is stored, the exception is discarded, and a later call can try again.
	 */
	public void addScannerStatusListener(IScannerStatusListener listener) {
		if (mScannerStatusListeners.get(listener) == null) {
			try {
				ScannerStatusTransport scannerStatusTransport = new ScannerStatusTransport(listener);
				ScannerServiceNative.getDefault().addStatusListener(scannerStatusTransport);
				mScannerStatusListeners.put(listener, scannerStatusTransport);
			} catch (Exception e) {
			}
		}
	}
	
	public void removeScannerStatusListener(IScannerStatusListener listener) {
		try {
			// The entry leaves the map before the remote call, so the listener is dropped locally
			// even if removeStatusListener throws.
			ScannerStatusTransport scannerStatusTransport = mScannerStatusListeners.remove(listener);
			if (scannerStatusTransport != null) {
				ScannerServiceNative.getDefault().removeStatusListener(scannerStatusTransport);
			}
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Forwards each service callback unchanged to the wrapped app listener, on whatever thread the
	 * service delivers it.
	 */
	private class ScannerStatusTransport extends StatusListener {

		private IScannerStatusListener mListener;
		
		public ScannerStatusTransport(IScannerStatusListener listener){
			mListener = listener;
		}

		@Override
		public void onStatusChanage(int chStatus) throws RemoteException {
			mListener.onScannerStatusChanage(chStatus);
		}

		@Override
		public void onResultChanage(byte[] results) throws RemoteException {
			mListener.onScannerResultChanage(results);
		}
	}
}
