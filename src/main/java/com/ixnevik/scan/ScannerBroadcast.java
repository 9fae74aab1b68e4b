/*
 * Scanner back end that works entirely through broadcast intents. Enabling, starting a scan,
 * setting laser time and mocking the scan key are sent as intents, and results come in through a
 * receiver registered while the scanner is enabled. Continuous scanning takes one of two paths by
 * API level: from 16 up it sends a config intent, below 16 this object runs as a worker thread
 * that calls startScan() repeatedly. The mutex guards the two flags and is the monitor the worker
 * waits on, while mLastScanTime is shared with the receiver.
 */
package com.ixnevik.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.ixnevik.utils.StringUtils;

import java.util.HashSet;

public class ScannerBroadcast extends ScannerAdapter implements Runnable {

    private static final String ENABLE_SCANNER_ACTION = "android.intent.action.SCANKEY_SWITCH";
    private static final String ENABLE_SCANNER_EXTRA = "android.intent.extra.SCANKEY_SWITCH_DATA";
    private static final int ENABLE_SCANNER_EXTRA_ON = 1;
    private static final int ENABLE_SCANNER_EXTRA_OFF = 0;
    private static final String RECEIVE_SCANDATA_ACTION = "android.intent.action.GET_SCANDATA";
    private static final String RECEIVE_SCANDATA_EXTRA = "android.intent.extra.SCAN_DATA";
    private static final String START_SCAN_ACTION = "android.intent.action.START_SCAN";

    /**
     * Action and extra for the laser-time intent sent by setLaserOnTime().
     */
    private static String SET_DELAY_TIME = "android.intent.action.SCAN_SET_DELAY_TIME";
    private static String EXTRA_DELAY_TIME = "delay_time";

    /**
     * Pause in milliseconds between automatic triggers on the pre-16 path;
     * setContinueScanInterval() accepts only values of 200 or more, so 150 is ignored and 800
     * stays.
     */
    private static final int DEFAULT_CONTINUE_SCAN_INTERVAL = 800;
    private final Object mutex = new Object();
    /**
     * Used instead of the inherited listeners set: this class's addListener(), removeListener()
     * and receiver all work on this field.
     */
    private HashSet<ScanUtils.ScanListener> mListeners = new HashSet<ScanUtils.ScanListener>();
    private Context mContext;
    private ScanUtils mScanUtils;
    private volatile boolean isNeedExit;
    private volatile boolean isContinueScanning;
    private volatile long mLastScanTime;

    private Thread mScanThread;
    private long mContinueScanInterval = DEFAULT_CONTINUE_SCAN_INTERVAL;

    /**
     * Stays 8 when the SDK string is empty or fails to parse, which selects the worker-thread
     * path.
     */
    private int mVersion = 8;

    ScannerBroadcast(ScanUtils utils, Context c) {
        mScanUtils = utils;
        mContext = c;

        String strVersion = Build.VERSION.SDK;
        if (!StringUtils.isEmpty(strVersion)) {
            try {
                mVersion = Integer.parseInt(strVersion);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void setContinueScanInterval(long millis) {
        if (millis >= 200) {
            mContinueScanInterval = millis;
        }
    }

    @Override
    public void run() {
        // Runs only on the pre-16 path, started lazily by setContinueScanning() or
        // toggleContinueScanning().
        while (!isContinueScanExit()) {
            synchronized (mutex) {
                // The loop re-checks both flags after every wake, so spurious wakeups are
                // harmless; turning scanning on and requesting exit each notify this monitor.
                while (!isContinueScanning && !isNeedExit) {
                    try {
                        mutex.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (isNeedExit) {
                    break;
                }
            }
            
            // Triggers outside the lock, so setters are not blocked during the pause that follows.
            startScan();
            mLastScanTime = System.currentTimeMillis();
            // Polls in 100 ms steps; the receiver also moves mLastScanTime when a result arrives,
            // so with an interval of 800 and a result at 300 ms, the next trigger comes no earlier
            // than 1100 ms.
            while (System.currentTimeMillis() - mLastScanTime < mContinueScanInterval) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Clearing the reference lets a later call start a new worker, but isNeedExit is not reset
        // here, so it must be set false before that worker will scan.
        mScanThread = null;
    }

    @Override
    public boolean isContinueScanExit() {
        synchronized (mutex) {
            return isNeedExit;
        }
    }

    @Override
    public void setContinueScanExit(boolean isNeedExit) {
        synchronized (mutex) {
            this.isNeedExit = isNeedExit;
            if (this.isNeedExit) {
                // Only a request to exit wakes the worker; setting false just lets a future worker
                // run.
                mutex.notify();
            }
        }
    }

    @Override
    public void setContinueScanning(boolean isContinueScanning) {
        synchronized (mutex) {
            this.isContinueScanning = isContinueScanning;
            // From API 16 the scanner's own mode is switched by one of two fixed config strings,
            // sent as bytes in the platform default charset, and no thread is used.
            if (mVersion >= 16) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SCANNER_CONFIG");

                String str;
                if (isContinueScanning) {
                    str = "07 c6 04 08 ff 8a 04 fd 9a";
                } else {
                    str = "07 c6 04 08 ff 8a 02 fd 9c";
                }

                intent.putExtra("config", str.getBytes());
                mContext.sendBroadcast(intent);
            } else {
                // The worker is created even when turning scanning off, but it is woken only when
                // turning it on.
                if (mScanThread == null) {
                    mScanThread = new Thread(this);
                    mScanThread.start();
                }
                if (this.isContinueScanning) {
                    mutex.notify();
                }
            }
        }
    }

    @Override
    public void toggleContinueScanning() {
        synchronized (mutex) {
            if (mVersion >= 16) {
                isContinueScanning = !isContinueScanning;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SCANNER_CONFIG");

                String str;
                if (isContinueScanning) {
                    str = "07 c6 04 08 ff 8a 04 fd 9a";
                } else {
                    str = "07 c6 04 08 ff 8a 02 fd 9c";
                }

                intent.putExtra("config", str.getBytes());
                mContext.sendBroadcast(intent);
            } else {
                // Turning on starts the worker if needed and wakes it; turning off only clears the
                // flag, so the worker finishes its current pause and then waits.
                if (!isContinueScanning) {
                    isContinueScanning = true;
                    if (mScanThread == null) {
                        mScanThread = new Thread(this);
                        mScanThread.start();
                    }
                    mutex.notify();
                } else {
                    isContinueScanning = false;
                }
            }
        }
    }

    @Override
    public boolean isContinueScanning() {
        synchronized (mutex) {
            return isContinueScanning;
        }
    }

    @Override
    public void setEnable(boolean enableScanner) {
        // Registering before the enable intent lets results arriving right after it be caught;
        // disabling unregisters first, so later results are not delivered.
        if (enableScanner) {
            register();
        } else {
            unregister();
        }

        int enable = (enableScanner ? ENABLE_SCANNER_EXTRA_ON : ENABLE_SCANNER_EXTRA_OFF);
        Intent intent = new Intent();
        intent.setAction(ENABLE_SCANNER_ACTION);
        intent.putExtra(ENABLE_SCANNER_EXTRA, enable);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void mockScanKey() {
        Intent intent = new Intent();
        intent.setAction("com.ixnevik.MOCK_KEY_ENVENT_ACTION");
        intent.putExtra("keycode", 96);
        mContext.sendBroadcast(intent);
    }

    /**
     * Registered without a handler, so it runs on the main thread; setting mLastScanTime on each
     * result pushes back the worker's next automatic trigger.
     */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (intent.getAction().equals(RECEIVE_SCANDATA_ACTION)) {
                byte[] scanDataBytes = bundle.getByteArray(RECEIVE_SCANDATA_EXTRA);
                if (mListeners.size() > 0) {
                    for (ScanUtils.ScanListener l : mListeners) {
                        l.onScan(mScanUtils, scanDataBytes);
                    }
                }
                mLastScanTime = System.currentTimeMillis();
            }
        }
    };

    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVE_SCANDATA_ACTION);
        mContext.registerReceiver(mIntentReceiver, filter);
    }

    private void unregister() {
        // Exceptions are swallowed, for example when the receiver was never registered, so
        // disabling twice does no harm.
        try {
            if (mIntentReceiver != null)
                mContext.unregisterReceiver(mIntentReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void startScan() {
        final Intent intent = new Intent();
        intent.setAction(START_SCAN_ACTION);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void setLaserOnTime(int time) {
        final Intent intent = new Intent();
        intent.setAction(SET_DELAY_TIME);
        intent.putExtra(EXTRA_DELAY_TIME, time);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void addListener(ScanUtils.ScanListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    };

    @Override
    public void removeListener(ScanUtils.ScanListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }
}
