/*
 * Holds one barcode input: its TextView, an upper-case flag, message resource ids, and two
 * validators. The barcode is read fresh from the view, trimmed, and upper-cased when the flag is
 * set. If the view is an EditText, pressing Enter or the D-pad centre sends the current text and
 * this entity to the activity's onScan. onScan runs the rule validator, then runs the logic
 * validator only if the rule passed. It writes the barcode into the view and returns the rule
 * result; the logic result does not affect the return value.
 */
package com.ixnevik.express.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

/**
 * 将一些扫描相关的属性实体化，也方便以后扩展维护
 *
 * 1、条码必须非空 ；2、视图必传输入 ;如果是编辑框
 *
 */
public class BarcodeInputEntity {

    /**
     * Cached value, returned unchanged when no view is set; a set view overwrites it on every
     * read.
     */
    private String barcode;

    private TextView view;
    private boolean toUpperCase = true;

    /**
     * These ids stay 0 until set; this class only stores them for callers.
     */
    private int emptyTextId;
    // 扫描规则
    private ValidateListener onRuleValidateListener;
    private int ruleFailedTextId;
    private int ruleSuccessTextId;
    // 扫描逻辑
    private ValidateListener onLogicValidateListener;
    private ScanBaseActivity activity;

    public BarcodeInputEntity(ScanBaseActivity activity) {
        this.activity = activity;
    }

    public String getBarcode() {
        if (view != null) {
            barcode = view.getText().toString().trim();
        }
        if (barcode != null && toUpperCase) {
            // Locale.US makes the upper-casing independent of the device locale, for example
            // Turkish dotless i.
            barcode = barcode.toUpperCase(Locale.US);
        }
        return barcode;
    }

    public TextView getTextView() {
        return view;
    }

    public void setView(TextView view) {
        this.view = view;
        // Only an EditText gets the key listener; a plain TextView changes only through onScan.
        if (null != view && view instanceof EditText) {
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Both down and up events of these keys are consumed. Only the down event
                    // scans, so one press submits once.
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                            activity.onScan(getBarcode(), BarcodeInputEntity.this);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public boolean onScan(String barcode) {
        boolean ruleResult = true;
        // 规则处理
        if (onRuleValidateListener != null) {
            ruleResult = onRuleValidateListener.validate(barcode);
        }
        // 规则校验成功，进行逻辑处理
        if (ruleResult) {
            // 逻辑处理
            if (onLogicValidateListener != null) {
                // The logic validator's return value is ignored.
                onLogicValidateListener.validate(barcode);
            }
        }
        // A view must be set before this call. The barcode is written even when the rule fails, so
        // a rejected code stays visible.
        view.setText(barcode);
        return ruleResult;
    }

    public boolean isToUpperCase() {
        return toUpperCase;
    }

    public void setToUpperCase(boolean toUpperCase) {
        this.toUpperCase = toUpperCase;
    }

    public void setEmptyTextId(int emptyTextId) {
        this.emptyTextId = emptyTextId;
    }

    public int getEmptyTextId() {
        return emptyTextId;
    }

    public interface ValidateListener {
        boolean validate(String barcode);
    }

    public int getRuleFailedTextId() {
        return ruleFailedTextId;
    }

    public void setRuleFailedTextId(int ruleFailedTextId) {
        this.ruleFailedTextId = ruleFailedTextId;
    }

    public int getRuleSuccessTextId() {
        return ruleSuccessTextId;
    }

    public void setRuleSuccessTextId(int ruleSucessTextId) {
        this.ruleSuccessTextId = ruleSucessTextId;
    }

    public void setOnRuleValidateListener(ValidateListener validateListener) {
        this.onRuleValidateListener = validateListener;
    }

    public void setOnLogicValidateListener(ValidateListener validateListener) {
        this.onLogicValidateListener = validateListener;
    }
}
