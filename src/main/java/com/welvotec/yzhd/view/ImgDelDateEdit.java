/*
 * Works like ImgDateEdit's date-picking field and adds a second image that is shown only while the
 * field has text and clears the text when clicked. Image 2 hands the current text to an
 * OnCleanListener before clearing it. Image 3 either defers to an OnShowDateListener or opens a
 * DateTimeDialog seeded from the text with mDateTimeShowType. Unlike ImgDateEdit, this field has
 * no switch that disables the picker click.
 */
package com.welvotec.yzhd.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 文件描述：带有删除图标的输入框，如果有内容则显示图标，点击以后清空
 *          日期选择框
 */
public class ImgDelDateEdit extends BaseImgEdit {
    private OnCleanListener mOnDelListener=null;
    private OnShowDateListener mOnShowDateListener=null;
    private int mDateTimeShowType=DateTimeDialog.YEAR_MONTH_DAY;
    private DateTimeDialog.OnSureDateTimeListener mOnSureDateTimeListener=null;
    public ImgDelDateEdit(Context context) {
        super(context);
        initDelDateEdit();
    }

    public ImgDelDateEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelDateEdit();
    }

    private void initDelDateEdit(){
        setOnImg2Listener(new OnImgListener(){
            @Override
            public void imgClick(String text) {
                if (mOnDelListener!=null){
                    // The listener receives the text before it is cleared.
                    mOnDelListener.clean(getText());
                }
                setText("");
            }
        });
        setOnImg3Listener(new OnImgListener(){
            @Override
            public void imgClick(String text) {
                if (mOnShowDateListener!=null){
                    mOnShowDateListener.show(text);
                }else{
                    DateTimeDialog dialog=new DateTimeDialog(mContext);
                    // Text that does not match the type is rejected without error, and the dialog
                    // then opens at the current date and time.
                    dialog.setDateTime(text, mDateTimeShowType);
                    dialog.show(mDateTimeShowType);
                    if (mOnSureDateTimeListener!=null){
                        dialog.setSureDateTimeListerner(mOnSureDateTimeListener);
                    }
                }
            }
        });

        setShowImageCondition(new ShowImageCondition() {
            @Override
            public boolean showImage3() {
                // The calendar icon is always available.
                return true;
            }

            @Override
            public boolean showImage2() {
                // Shows the clear icon only when there is text to clear.
                return getText().length()>0;
            }

            @Override
            public boolean showImage1() {
                return false;
            }
        });

        init(0, android.R.drawable.ic_notification_clear_all,android.R.drawable.ic_menu_month);
    }

    public void setOnSureDateTimeListener(
            DateTimeDialog.OnSureDateTimeListener onSureDateTimeListener) {
        mOnSureDateTimeListener = onSureDateTimeListener;
    }

    public void setOnCleanListener(OnCleanListener onCleanListener) {
        mOnDelListener = onCleanListener;
    }
    public void setOnShowDateListener(OnShowDateListener onShowDateListener) {
        mOnShowDateListener = onShowDateListener;
    }
    public void setDateTimeShowType(int dateTimeShowType) {
        mDateTimeShowType = dateTimeShowType;
    }
}
