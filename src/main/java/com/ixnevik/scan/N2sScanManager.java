/*
 * Scanner back end that drives the ScannerManager singleton directly. Its constructor forwards the
 * manager's result callbacks to the listeners set inherited from ScannerAdapter, passing the
 * owning ScanUtils. The mIsContinue flag, set by setContinueScanning, decides whether startScan()
 * begins continuous or single scanning. Methods not overridden here keep the adapter's empty
 * behaviour.
 */
package com.ixnevik.scan;

import com.ixnevik.industry.ScannerManager;

public class N2sScanManager extends ScannerAdapter {

    private ScannerManager mScanner;

    private boolean mIsContinue;

    private ScanUtils mUtils;

    public N2sScanManager(ScanUtils utils) {
        mUtils = utils;
        mScanner = ScannerManager.getInstance();
        mScanner.addScannerStatusListener(new ScannerManager.IScannerStatusListener() {
            
            // Status changes are dropped; only results reach the listeners.
            @Override
            public void onScannerStatusChanage(int status) {
            }
            
            @Override
            public void onScannerResultChanage(byte[] scanResultBytes) {
                if (listeners.size() > 0) {
                    for (ScanUtils.ScanListener l : listeners) {
                        l.onScan(mUtils, scanResultBytes);
                    }
                }
            }
        });
    }

    @Override
    public void setContinueScanning(boolean isContinueScanning) {
        mIsContinue = isContinueScanning;
        if (mIsContinue) {
            mScanner.continuousScan();
        } else {
            mScanner.stopScan();
        }
    }
    
    @Override
    public void setEnable(boolean isEnable) {
        mScanner.scannerEnable(isEnable);
    }

    @Override
    public void startScan() {
        if (mIsContinue) {
            mScanner.continuousScan();
        } else {
            mScanner.singleScan();
        }
    }

    @Override
    public void stopScan() {
        mScanner.stopScan();
    }
}
