/*
 * Base activity that ties the hardware scan key and the scanner to the Scanables and Validatables
 * a subclass registers. onResume reads the key code from ApplicationCtx, starts the scanner and
 * adds the listener, and onPause undoes that. Pressing the scan key starts one scan per press;
 * releasing it stops scanning only in continuous mode. Each result is posted to the Handler's
 * thread, decoded to a String, and offered to the Scanables in registration order until one
 * accepts. If none accepts, onScanned gets the barcode. Subclasses can veto or observe through
 * onPreScanInnerHandled and onPostScanInnerHandled. validate() checks every registered
 * Validatable.
 */
package com.ixnevik.express.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixnevik.express.ApplicationCtx;
import com.ixnevik.express.Scanable;
import com.ixnevik.express.Validatable;
import com.ixnevik.scan.ScanUtils;
import com.ixnevik.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 功能：
 * 1.扫描头按键绑定与按键控制
 * 2.扫描结果分发
 *
 */
public class ExBaseActivity extends Activity {
    // 扫描源
    private ScanUtils mScanManager;
    /**
     * Copied from the application in onResume; it is 0 before that.
     */
    private int mScanKey;
    /**
     * Set on the first down event of a press and cleared on key up. Auto-repeat down events go to
     * super instead of restarting the scan.
     */
    private boolean mIsScanKeyDown;
    private InputMethodManager mInputMethodManager;

    // 扫描处理相关控制定义
    protected final int DLG_MASK = 0X01;
    // 对话框出现的时间，键盘不可用，扫描出现的内容，会全部部接收过去；
    protected final int DLG_SCAN_SCANS_ON = 0x01;
    /**
     * Bit 0x10 moves focus on after a successful scan, and bit 0x01 lets scans through while the
     * window lacks focus. For example, setScanStrategy(0x11) enables both.
     */
    protected final int AUTO_FOCUS_CHANGE_MASK = 0X10;
    protected final int AUTO_FOCUS_CHANGE_ON = 0X10;
    /**
     * 0 by default, so scans are ignored while the window is unfocused and focus does not move.
     */
    private int mScanStrategy;
    /**
     * Starts true and follows onWindowFocusChanged.
     */
    private boolean mHasFocus = true;

    // 扫描序列（动态绑定）
    private List<Scanable> mScanables = new LinkedList<Scanable>();
    // 验证序列 （动态绑定）
    private List<Validatable> mValidatables = new LinkedList<Validatable>();

    /**
     * Made with no Looper argument, so it posts to the thread that builds the activity, normally
     * the main thread, where views may be touched.
     */
    private Handler mHandler = new Handler();

    private ScanUtils.ScanListener mScanListener = new ScanUtils.ScanListener() {
        @Override
        public void onScan(ScanUtils scanManager, final byte[] scanResultData) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ExBaseActivity.this.getCurrentFocus();
                    boolean isDlgMask = (mScanStrategy & DLG_MASK) == DLG_SCAN_SCANS_ON;
                    // A result is dropped while the window is unfocused, for example behind a
                    // dialog, unless bit 0x01 is set.
                    if (isDlgMask || mHasFocus) {
                        if (scanResultData != null) {
                            // Decoded with the platform default charset.
                            String barcode = new String(scanResultData);
                            // Empty barcodes are dropped, and onPreScanInnerHandled can veto the
                            // whole handling.
                            if (!StringUtils.isEmpty(barcode) && onPreScanInnerHandled()) {
                                for (int i = 0; i < mScanables.size(); i++) {
                                    // The first Scanable that accepts ends the handling; later
                                    // ones are not offered the barcode and onScanned is not
                                    // called.
                                    if (mScanables.get(i).scan(barcode)) {
                                        boolean isAutoFocusChangeOn = (mScanStrategy & AUTO_FOCUS_CHANGE_MASK) == AUTO_FOCUS_CHANGE_ON;
                                        // 是否根据扫描处理的次序，焦点自动改变
                                        if (isAutoFocusChangeOn) {
                                            changeFocusToNext(i);
                                        }
                                        onPostScanInnerHandled(true);
                                        return;
                                    }
                                }
                                // No Scanable accepted, so the post hook gets false first and then
                                // onScanned receives the raw barcode.
                                onPostScanInnerHandled(false);
                                onScanned(barcode);
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * 设置扫描策略：
     * 1.是否可以扫描到对话框
     * 2.是否认扫描退格，如果不认，扫描后，焦点自动转到下一个.
     */
    protected void setScanStrategy(int strategy) {
        mScanStrategy = strategy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScanManager = ScanUtils.getInstance(this);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 按键识别
        ApplicationCtx app = (ApplicationCtx) getApplication();
        // The cast in the previous line needs the application class to be ApplicationCtx.
        mScanKey = app.KEY_SCAN;
        mScanManager.init();
        mScanManager.setEnable(true);
        // The listener is added after init and enable, and each resume adds it again after pause
        // removed it.
        mScanManager.addListener(mScanListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the onResume registration, so no scan is offered to this activity while it is
        // paused.
        mScanManager.removeListener(mScanListener);
        mScanManager.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandle = true;
        if (keyCode == mScanKey && !mIsScanKeyDown) {
            mIsScanKeyDown = true;
            mScanManager.startScan();
        } else {
            isHandle = super.onKeyDown(keyCode, event);
        }
        return isHandle;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isHandle = true;
        if (keyCode == mScanKey && mIsScanKeyDown) {
            mIsScanKeyDown = false;
            // In single-shot mode releasing the key does not stop the scanner.
            if (mScanManager.isContinueScanning()) {
                mScanManager.stopScan();
            }
        } else {
            isHandle = super.onKeyUp(keyCode, event);
        }
        return isHandle;
    }

    /**
     * 扫描结果回调：
     *
     * @param barcode
     */
    protected void onScanned(String barcode) {
    }

    /**
     * 扫描绑定
     */
    protected void addScanable(Scanable s) {
        // contains uses equals, so duplicates are ignored and the first registration fixes the
        // order in which barcodes are offered.
        if (!mScanables.contains(s)) {
            mScanables.add(s);
        }
    }

    /**
     * The Object overload lets views be passed in; anything that is not a Scanable is ignored.
     */
    protected void addScanable(Object scanable) {
        if (scanable instanceof Scanable) {
            addScanable((Scanable) scanable);
        }
    }

    protected void removeScanable(Scanable s) {
        mScanables.remove(s);
    }

    protected void addValidatable(Validatable v) {
        if (!mValidatables.contains(v)) {
            mValidatables.add(v);
        }
    }

    protected void addValidatable(Object validatable) {
        if (validatable instanceof Validatable) {
            addValidatable((Validatable) validatable);
        }
    }

    /**
     * One object may be registered in both lists; null is ignored.
     */
    protected void addScanAndVali(Object o) {
        if (o != null) {
            addScanable(o);
            addValidatable(o);
        }
    }

    protected void removeScanAndVali(Object o) {
        if (o != null) {
            if (o instanceof Scanable) {
                removeScanable((Scanable) o);
            }
            if (o instanceof Validatable) {
                removeValidatable((Validatable) o);
            }
        }
    }

    protected void removeValidatable(Validatable v) {
        mValidatables.remove(v);
    }

    /**
     * Stops at the first failure; with nothing registered the result is true.
     */
    protected boolean validate() {
        // 验证绑定的Validate
        for (Validatable validatable : mValidatables) {
            if (!validatable.validate()) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true:进行后续扫描处理，否则返回不进入后续处理，
     */
    protected boolean onPreScanInnerHandled() {
        // Default allows every scan; override and return false to skip the Scanables and
        // onScanned.
        return true;
    }

    protected void onPostScanInnerHandled(boolean isHandled) {

    }

    /**
     * 帮助方法 标题文字设置 通过findViewById进行设置
     *
     * @param text
     * @param id
     */
    protected void setTitleText(String text, int id) {
        View view = this.findViewById(id);
        if (null != view && view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(text);
        }
    }

    /**
     * 帮助方法 通过findViewById进行设置
     *
     * @param text
     * @param id
     */
    protected void setTitleText(String text, int id, Window window) {
        if (window != null) {
            View view = window.findViewById(id);
            if (null != view && view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setText(text);
            }
        }
    }

    /**
     * 帮助方法 通过findViewById查找视图，可扫描时绑定到扫描序列
     *
     * @param id
     */
    protected View findScanableViewById(int id) {
        View view = this.findViewById(id);
        // Registration order decides priority, so calling this in layout order offers barcodes top
        // to bottom.
        if (null != view && view instanceof Scanable) {
            addScanable(view);
        }
        return view;
    }

    protected View findValidatableViewById(int id) {
        View view = this.findViewById(id);
        if (null != view && view instanceof Validatable) {
            addValidatable(view);
        }
        return view;
    }

    protected View findScanAndValidViewById(int id) {
        View view = this.findViewById(id);
        if (null != view) {
            if (view instanceof Scanable) {
                addScanable(view);
            }
            if (view instanceof Validatable) {
                addValidatable(view);
            }
        }
        return view;
    }

    protected InputMethodManager getInputMethodManager() {
        return mInputMethodManager;
    }

    protected void showSoftInput(View v) {
        if (null != v) {
            mInputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }

    }

    protected void hideInputMethod() {
        // Hides the keyboard using the decor view's window token, whichever view has focus.
        View v = getWindow().getDecorView();
        if (null != v) {
            mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    protected void setContinueScanning(boolean isContinueScanning) {
        // This flag decides whether onKeyUp stops the scanner.
        mScanManager.setContinueScanning(isContinueScanning);
    }

    private void changeFocusToNext(int curIndex) {
        // Searches forward from the accepting index, skipping non-View entries, with no wrap. With
        // [A,B,C], A accepting moves focus to B, while C accepting leaves focus unchanged.
        for (int i = curIndex + 1; i < mScanables.size(); i++) {
            if (mScanables.get(i) instanceof View) {
                ((View) mScanables.get(i)).requestFocus();
                break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Feeds mHasFocus, which gates scan delivery unless bit 0x01 is set.
        mHasFocus = hasFocus;
        super.onWindowFocusChanged(hasFocus);
    }
}
