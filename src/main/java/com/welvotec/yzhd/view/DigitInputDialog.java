/*
 * Shows an AlertDialog around an inflated numeric field, calls OnSureDigitListener when the 确定
 * button is pressed, and lets the caller read the number back with getValue.
 */
package com.welvotec.yzhd.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.welvotec.yzsgwd.R;

/**
 * 文件描述：数字输入框
 */
public class DigitInputDialog {
	private EditText mEditSl;
	private Context mContext=null;
	private AlertDialog.Builder mBuilder;
	private View dalogView;
	private OnSureDigitListener mOnSureDigitListener=null;
	private DialogInterface.OnClickListener mSureListener=new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (mOnSureDigitListener!=null){
				// The listener runs before dismiss, so the field still holds the typed text when
				// it calls getValue.
				mOnSureDigitListener.srueDigit(DigitInputDialog.this);
			}
			dialog.dismiss();
		}
	};
	public DigitInputDialog(Context context) {
		mContext=context;
		dalogView= LayoutInflater.from(mContext).inflate(R.layout.layout_digit_input, null);
		mEditSl=(EditText) dalogView.findViewById(R.id.edit_bkls_sl);
		mBuilder=new AlertDialog.Builder(mContext);
	}
	public void show(){
		mBuilder.setTitle("请输入");
		mBuilder.setView(dalogView);
		// The 确定 label is on the negative button, so the sure listener is attached there, while 取消
		// on the positive button just closes the dialog.
		mBuilder.setNegativeButton("确定", mSureListener);
		mBuilder.setPositiveButton("取消",null);
		mBuilder.show();
	}
	public void setValue(int sl) {
		if (sl < 0)
			sl = 0;
		mEditSl.setText(sl + "");
	}

	public int getValue() {
		// Throws NumberFormatException when the field is empty or does not hold a whole number.
		return Integer.valueOf(mEditSl.getText().toString());
	}
	public void setOnSureDigitListener(OnSureDigitListener onSureDigitListener) {
		mOnSureDigitListener = onSureDigitListener;
	}

	/**
	 * 文件描述：确定监听
	 */
	public interface OnSureDigitListener{
		public void srueDigit(DigitInputDialog digitInputDialog);
	}
}
