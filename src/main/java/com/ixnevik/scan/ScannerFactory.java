/*
 * Chooses the scanner back end from the API level alone. Level 17 gets N2sScanManager, level 16
 * gets the ScannerService singleton, and any other level gets ScannerBroadcast. An SDK string that
 * fails to parse counts as 0 and therefore also gets ScannerBroadcast.
 */
package com.ixnevik.scan;

import android.content.Context;
import android.os.Build;

import com.ixnevik.services.ScannerService;

public class ScannerFactory {

    private static final int PLATFORM = 1;

    private static final int N2S = 1;
    private static final int PRE_N2S = 2;

    public static IScanner createScanner(Context context, ScanUtils utils) {
        String model = Build.MODEL;

        int sdk;
        try {
            sdk = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdk = 0;
        }

        if (sdk == 17) {
            return new N2sScanManager(utils);
        } else if (sdk == 16) {
            return ScannerService.getInstance(utils, context);
        } else {
            return new ScannerBroadcast(utils, context);
        }
    }
}
