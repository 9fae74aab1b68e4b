/*
 * Process-wide facade over one scanner back end. getInstance() builds it once and asks
 * ScannerFactory for the implementation, then every IScanner call is forwarded unchanged.
 * Listeners registered here are kept by the back end, which hands this instance back to them in
 * onScan().
 */
package com.ixnevik.scan;

import android.content.Context;

public class ScanUtils implements IScanner {

    private static ScanUtils sInstance;

    private IScanner mScannerImp;

    private ScanUtils(Context context) {
        // Passing this lets the back end give the facade to listeners; sInstance is still null
        // while the factory runs.
        mScannerImp = ScannerFactory.createScanner(context, this);
    }

    /**
     * Synchronized lazy singleton: a null context before first creation returns null and builds
     * nothing, and once built, later contexts are ignored.
     */
    public static synchronized ScanUtils getInstance(Context cxt) {
        if (sInstance == null && cxt != null) {
            sInstance = new ScanUtils(cxt);
        }
        return sInstance;
    }

    public void init() {
        mScannerImp.init();
    }

    public void setContinueScanInterval(long millis) {
        mScannerImp.setContinueScanInterval(millis);
    }

    public boolean isContinueScanExit() {
        return mScannerImp.isContinueScanExit();
    }

    public void setContinueScanExit(boolean isNeedExit) {
        mScannerImp.setContinueScanExit(isNeedExit);
    }

    @Override
    public void setContinueScanning(boolean isContinueScanning) {
        mScannerImp.setContinueScanning(isContinueScanning);
    }

    public void toggleContinueScanning() {
        mScannerImp.toggleContinueScanning();
    }

    @Override
    public boolean isContinueScanning() {
        return mScannerImp.isContinueScanning();
    }

    @Override
    public void setEnable(boolean isEnable) {
        mScannerImp.setEnable(isEnable);
    }

    @Override
    public void mockScanKey() {
        mScannerImp.mockScanKey();
    }

    @Override
    public void startScan() {
        mScannerImp.startScan();
    }

    @Override
    public void stopScan() {
        mScannerImp.stopScan();
    }

    @Override
    public void setLaserOnTime(int time) {
        mScannerImp.setLaserOnTime(time);
    }

    public void addListener(ScanListener listener) {
        mScannerImp.addListener(listener);
    };

    public void removeListener(ScanListener listener) {
        mScannerImp.removeListener(listener);
    }

    public void clear() {
        mScannerImp.clear();
    }

    /**
     * Receives the raw result bytes together with the facade that produced them.
     */
    public interface ScanListener {
        public void onScan(ScanUtils scanUtils, byte[] scanResultBytes);
    }


}
