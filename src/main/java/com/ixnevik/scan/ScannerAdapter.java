/*
 * Base IScanner whose operations do nothing and whose queries return false, so back ends override
 * only what their hardware supports. The one working part is listener bookkeeping, a set that
 * skips null, which subclasses read when a result arrives.
 */
package com.ixnevik.scan;

import java.util.HashSet;
import java.util.Set;

public class ScannerAdapter implements IScanner {

    /**
     * Protected so subclasses can iterate it directly; a HashSet ignores duplicate listeners and
     * keeps no delivery order.
     */
    protected Set<ScanUtils.ScanListener> listeners = new HashSet<ScanUtils.ScanListener>();

    @Override
    public void init() {
    }

    @Override
    public void stopScan() {
    }

    @Override
    public void clear() {

    }

    @Override
    public void setContinueScanInterval(long millis) {

    }

    @Override
    public boolean isContinueScanExit() {
        return false;
    }

    @Override
    public void setContinueScanExit(boolean isNeedExit) {

    }

    @Override
    public void setContinueScanning(boolean isContinueScanning) {

    }

    @Override
    public void toggleContinueScanning() {

    }

    @Override
    public boolean isContinueScanning() {
        return false;
    }

    @Override
    public void setEnable(boolean isEnable) {

    }

    @Override
    public void mockScanKey() {

    }

    @Override
    public void startScan() {

    }

    @Override
    public void setLaserOnTime(int time) {

    }

    @Override
    public void addListener(ScanUtils.ScanListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ScanUtils.ScanListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

}
