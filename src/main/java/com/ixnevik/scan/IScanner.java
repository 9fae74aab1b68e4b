/*
 * Common contract for scanner back ends, covering setup and teardown, enabling, single and
 * continuous scanning, laser time and result listeners. It is package-private, so outside code
 * uses it through ScanUtils, which implements it and forwards each call.
 */
package com.ixnevik.scan;

interface IScanner {

    public abstract void init();

    public abstract void setContinueScanInterval(long millis);
    public abstract boolean isContinueScanExit();
    public abstract void setContinueScanExit(boolean isNeedExit);
    public abstract void setContinueScanning(boolean isContinueScanning);
    public abstract void toggleContinueScanning();
    public abstract boolean isContinueScanning();

    public abstract void setEnable(boolean isEnable);

    public abstract void mockScanKey();

    public abstract void startScan();

    public abstract void stopScan();
    public abstract void setLaserOnTime(int time);

    public abstract void addListener(ScanUtils.ScanListener listener);
    public abstract void removeListener(ScanUtils.ScanListener listener);

    public abstract void clear();
}
