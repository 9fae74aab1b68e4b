/*
 * Asks the user for a mail weight (邮件重量) in a text field that starts with the value from setValue.
 * The "确定" handler closes the dialog and then checks the text. It accepts only text that parses as
 * an integer of at least 1, and only then hands it to the callback.
 */
package com.welvotec.yzhd.yjls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzsgwd.R;

/**
 * 设置邮件重量对话框
 *
 */
public class SetYouJianZlDialog {

	private Context mContext = null;
	private int mValue = 0;
	private Dialog mDialog = null;
	private SetYouJianZlDialogCallback mCallback = null;
	private EditText mEditYjzl = null;
	public interface SetYouJianZlDialogCallback {
		
		void setYjzlValue(String value);
	}
	
	public SetYouJianZlDialog(Context mContext, SetYouJianZlDialogCallback callback) {
		this.mContext = mContext;
		this.mCallback = callback;
	}
	
	public void setValue(int value) {
		
		this.mValue = value;
	}
	
	public void showDialog() {
		View view = View.inflate(mContext, R.layout.layout_yjls_yjzl, null);
		mEditYjzl = (EditText) view.findViewById(R.id.edit_yjzl);
		// The field starts at mValue, so call setValue before showDialog; otherwise it shows "0".
		mEditYjzl.setText(String.valueOf(mValue));
		mDialog = new CustomDialog.Builder(mContext).setTitle("请输入邮件重量")
				.setContentView(view)
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// The dialog closes before validation, so bad input shows the error
						// message and the user must open the dialog again.
						dialog.dismiss();
						int yjzl;
						try {
							yjzl = Integer.valueOf(mEditYjzl.getText().toString());
						} catch (NumberFormatException e) {
							// Unparsable text, including empty input or decimals such as "1.5",
							// becomes 0 and so fails the check below.
							yjzl = 0;
						}
						if (yjzl < 1) {
							Constant.mMsgDialog.Show("输入不正确，请重新输入");
							return;
						}
						if (mCallback != null) {
							// Passes the raw text, not the parsed number: input "007" passes the
							// check as 7, but the callback receives "007".
							mCallback.setYjzlValue(mEditYjzl.getText().toString());
						}
					}
				}).create();
		mDialog.show();
	}
}
