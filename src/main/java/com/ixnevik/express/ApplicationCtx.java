/*
 * Application subclass that works out the device platform and its scan key code once at startup,
 * from the model name and SDK level. Activities then read KEY_SCAN from it.
 */
package com.ixnevik.express;

import android.app.Application;
import android.os.Build;

/**
 * 扫描键码: 1:N1 (188) 2:N1L (188) 3:N2S (220)
 */
public class ApplicationCtx extends Application {
    public static final int SCAN_KEY_N1 = 188;
    /**
     * N1 and N1L share key code 188, so only PLATFORM tells the two apart.
     */
    public static final int SCAN_KEY_N1L = 188;
    public static final int SCAN_KEY_N2S = 220;

    public static final int PLATFORM_N1 = 1;
    public static final int PLATFORM_N1L = 2;
    public static final int PLATFORM_N2S = 3;

    /**
     * These defaults hold until onCreate runs.
     */
    public int KEY_SCAN = SCAN_KEY_N2S;
    public int PLATFORM = PLATFORM_N2S;
    @Override
    public void onCreate() {
        super.onCreate();
        String model = android.os.Build.MODEL;
        int target = 0;
        try {
            // If the SDK string is not numeric, target stays 0 and the device falls through to N1.
            target = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        // The model prefix is checked first, so an "n2s" model wins at any SDK level. A non-n2s
        // device at SDK 16 gets N1L, and one at SDK 10 gets N1.
        if (model != null && model.startsWith("n2s")) {
            PLATFORM = PLATFORM_N2S;
            KEY_SCAN = SCAN_KEY_N2S;
        } else if (target >= 16) {
            PLATFORM = PLATFORM_N1L;
            KEY_SCAN = SCAN_KEY_N1L;
        } else {
            PLATFORM = PLATFORM_N1;
            KEY_SCAN = SCAN_KEY_N1;
        }
    }
}
