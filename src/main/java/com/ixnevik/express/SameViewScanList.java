/*
 * A Scanable that groups several TextView-based scanables and decides which of them receives a
 * barcode. While a ScanOrder is set and the list is non-empty, scan finds the focused member and
 * hands the choice to that order. The default order tries the focused member, then the first empty
 * field, then the last member. Without an order, a fixed fallback tries the focused field, then
 * the first empty one, then the first member. After a successful scan, focus usually moves to the
 * next member, wrapping to the first after the last.
 */
package com.ixnevik.express;

import android.view.View;
import android.widget.TextView;

import com.ixnevik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 主要解决ScanBaseActivity中多个视图验证偏好问题
 */
public class SameViewScanList implements Scanable {
    /**
     * 扫描顺序，譬如多个扫描控件放在同一屏幕上，那么扫描应该将数据扫描到哪个控件中
     *
     */
    private ScanOrder mScanOrder = new ScanOrder() {
        // Example of the default order with three fields: focus is on index 2 and it accepts, so
        // focus wraps to index 0. If the focused member rejects the barcode, it falls through to
        // the empty-field search.
        @Override
        public boolean whichScan(String barcode, int curFocusIndex, List<Scanable> list) {
            // 如果当前有焦点，并且该焦点可以扫描，那么就扫描
            if (curFocusIndex >= 0 && list.get(curFocusIndex).scan(barcode)) {
                // 扫描完成，处理下一个焦点
                int nextIndex = 0;
                if (curFocusIndex < list.size() - 1) {
                    nextIndex = curFocusIndex + 1;
                }
                ((View) list.get(nextIndex)).requestFocus();
                return true;
            } else {
                // Only the first element's type is checked, but all are cast. This holds because
                // add admits only TextViews.
                if (list.get(0) instanceof TextView) {
                    for (int i = 0; i < list.size(); i++) {
                        TextView tv = (TextView) list.get(i);
                        if (StringUtils.isEmpty(tv.getText().toString().trim())) {
                            int nextIndex = 0;
                            if (i < list.size() - 1) {
                                nextIndex = i + 1;
                            }
                            // The first empty field decides the result alone; no other field is
                            // tried, even if it rejects.
                            if (list.get(i).scan(barcode)) {
                                ((TextView) list.get(nextIndex)).requestFocus();
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                }
                // 否则就扫描到最后一个
                int last = list.size() - 1;
                // Reached when no field has focus and accepts, and no field is empty. The last
                // member gets the barcode and keeps focus.
                if (list.get(last).scan(barcode)) {
                    ((View) list.get(last)).requestFocus();
                    return true;
                } else {
                    return false;
                }
            }
        }
    };

    private List<Scanable> mList = new ArrayList<Scanable>();

    @Override
    public boolean scan(String barcode) {
        // Since mScanOrder starts non-null, the fallback branch runs only after setScanOrder(null)
        // or when the list is empty. An empty list makes every loop there skip, and the result is
        // false.
        if (mScanOrder != null && mList != null && mList.size() > 0) {
            // 找出当前焦点索引，交由扫描顺序处理
            int curFocusIndex = -1;
            // There is no break, so if several members report focus the highest index wins.
            for (int i = 0; i < mList.size(); i++) {
                View v = (View) mList.get(i);
                if (v.hasFocus()) {
                    curFocusIndex = i;
                }
            }
            return mScanOrder.whichScan(barcode, curFocusIndex, mList);
        } else {
            // 有焦点的视图优先接收扫描
            for (int i = 0; i < mList.size(); i++) {
                TextView tv = (TextView) mList.get(i);
                if (tv.hasFocus()) {
                    int nextIndex = 0;
                    if (i < mList.size() - 1) {
                        nextIndex = i + 1;
                    }
                    if (mList.get(i).scan(barcode)) {
                        ((TextView) mList.get(nextIndex)).requestFocus();
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            // 否则扫描到第一个内容为空的视图中
            for (int i = 0; i < mList.size(); i++) {
                // Second fallback step. If no field is empty, the barcode goes to the first member
                // and focus moves to the second. This needs at least two members, so a single
                // filled field returns false without scanning.
                TextView tv = (TextView) mList.get(i);
                if (StringUtils.isEmpty(tv.getText().toString().trim())) {
                    int nextIndex = 0;
                    if (i < mList.size() - 1) {
                        nextIndex = i + 1;
                    }
                    if (mList.get(i).scan(barcode)) {
                        ((TextView) mList.get(nextIndex)).requestFocus();
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            // 否则扫描到第一个，焦点移到第二个
            if (mList.size() > 1 && mList.get(0).scan(barcode)) {
                ((TextView) mList.get(1)).requestFocus();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Non-TextView scanables are dropped silently, and the casts in scan depend on this.
     */
    public void add(Scanable scanable) {
        if (scanable instanceof TextView) {
            mList.add(scanable);
        }
    }

    /**
     * Passing null switches scan to the built-in fallback order.
     */
    public void setScanOrder(ScanOrder scanOrder) {
        this.mScanOrder = scanOrder;
    }

    /**
     * ScanBaseActivity 扫描顺序，譬如判断当前扫描控件或者按某种优先级扫描到指定控件。
     */
    public interface ScanOrder {
        /**
         * @param barcode
         *            条码
         * @param curFocusIndex
         *            当前焦点索引 ，没有焦点则为-1
         * @param scanables
         *            需要扫描视图索引集：scanables
         * @return 是否扫描成功
         */
        boolean whichScan(String barcode, int curFocusIndex, List<Scanable> scanables);
    }
}
