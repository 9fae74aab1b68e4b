/*
 * Callback run after a scan, with the barcode and its outcome.
 */
package com.ixnevik.express;

public interface ScanAboutListener {
	void postScan(String barcode, boolean succ);
}
