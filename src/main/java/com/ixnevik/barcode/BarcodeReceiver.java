/*
 * Passes a scanned string to the subclass's onScan when any configured Barcode type accepts it;
 * scan reports whether this happened.
 */
package com.ixnevik.barcode;

import com.ixnevik.express.Scanable;

/**
 * 条形码接收类，用于接收终端获得的条形码，并过滤出指定的条形码，在onScan方法中对条形码进行响应的操作
 */
abstract public class BarcodeReceiver implements Scanable {

    private Barcode[] mBarcodes;

    @Override
    public boolean scan(String code) {
        boolean result = false;
        // setBarcodes must run first because the array is read directly here; the break means
        // onScan is called once even when several types match.
        for(Barcode barcode : mBarcodes){
            if(barcode.validate(code)){
                onScan(code);
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 扫描条形码后的实际操作，用于子类实现
     * @param code 条形码内容
     */
    protected abstract void onScan(String code);

    /**
     * 设置条形码类型
     * @param barcodes 条形码数组
     */
    public void setBarcodes(Barcode... barcodes){
        mBarcodes = barcodes;
    }
}
