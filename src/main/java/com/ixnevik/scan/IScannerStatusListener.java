/*
 * Callback pair for scan result bytes and integer scanner status changes.
 */
package com.ixnevik.scan;

public interface IScannerStatusListener {
    public void onScannerResultChanage(byte[] scanResultBytes);
    public void onScannerStatusChanage(int status);
}
