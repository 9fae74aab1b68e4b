/*
 * Sets up a BaseImgEdit whose only shown image is the third one, a calendar icon, and whose click
 * opens a date or time picker. A click either hands the field text to an OnShowDateListener or
 * seeds a new DateTimeDialog from the text using mDateTimeShowType and shows it. mClickAble can
 * block the click entirely.
 */
package com.welvotec.yzhd.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 文件描述：日期选择框
 */
public class ImgDateEdit extends BaseImgEdit {

    /**
     * Passed to both setDateTime and show, so the text must match this type's format to seed the
     * picker; otherwise the dialog starts at the current time.
     */
    private int mDateTimeShowType=DateTimeDialog.YEAR_MONTH_DAY;
    private OnShowDateListener mOnShowDateListener=null;
    private DateTimeDialog.OnSureDateTimeListener mOnSureDateTimeListener=null;
    private boolean mClickAble=true;
    public ImgDateEdit(Context context) {
        super(context);
        initDelCallEdit();
    }

    public ImgDateEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelCallEdit();
    }

    private void initDelCallEdit(){

        setOnImg3Listener(new OnImgListener(){
            @Override
            public void imgClick(String text) {
                // When clicking is disabled the event is dropped before any listener runs.
                if (!mClickAble)
                    return;
                if (mOnShowDateListener!=null){
                    mOnShowDateListener.show(text);
                }else{
                    // A new dialog is built on each click, so no picked value carries over between
                    // clicks.
                    DateTimeDialog dialog=new DateTimeDialog(mContext);
                    dialog.setDateTime(text, mDateTimeShowType);
                    dialog.show(mDateTimeShowType);
                    // Attached after show; it is read only when the user confirms, so it still
                    // takes effect.
                    if (mOnSureDateTimeListener!=null){
                        dialog.setSureDateTimeListerner(mOnSureDateTimeListener);
                    }
                }
            }
        });

        setShowImageCondition(new ShowImageCondition() {
            @Override
            public boolean showImage3() {
                return true;
            }

            @Override
            public boolean showImage2() {
                return false;
            }

            @Override
            public boolean showImage1() {
                return false;
            }
        });
        init(0, 0, android.R.drawable.ic_menu_month);
    }

    /**
     * 设置是否可以点击
     * @param clickAble
     */
    public void setClickAble(boolean clickAble) {
        mClickAble = clickAble;
    }

    public void setOnSureDateTimeListener(
            DateTimeDialog.OnSureDateTimeListener onSureDateTimeListener) {
        mOnSureDateTimeListener = onSureDateTimeListener;
    }

    public void setOnShowDateListener(OnShowDateListener onShowDateListener) {
        mOnShowDateListener = onShowDateListener;
    }
    public void setDateTimeShowType(int dateTimeShowType) {
        mDateTimeShowType = dateTimeShowType;
    }
}
