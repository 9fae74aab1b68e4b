/*
 * Collects an inner-item name and a quantity in an AlertDialog. A text listener on the quantity
 * field stops a leading zero from being followed by more characters. The confirm button checks
 * both fields; on success it calls the callback and closes. On failure it shows an error while the
 * dialog stays open, using setDialogDismiss to flip the dialog's mShowing flag by reflection.
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;

/**
 * 内件信息输入
 */
public class SelectNjxxDialog {

	private Context mContext = null;
	private SelectNjxxCallback callback = null;
	/**
	 * Both fields are re-bound to freshly inflated views on every showDialog call.
	 */
	private RightEditView mEditNjmc = null;
	private RightEditView mEditSl = null;
	private Dialog mSettingdialog;

	public SelectNjxxDialog(Context mContext, SelectNjxxCallback callback) {
		this.mContext = mContext;
		this.callback = callback;
	}

	public void showDialog() {
		View view = View.inflate(mContext, R.layout.layout_dialog_njxx, null);
		mEditNjmc = (RightEditView) view.findViewById(R.id.edit_njmc);
		mEditSl = (RightEditView) view.findViewById(R.id.edit_sl);
		mEditSl.setOnTextChangListener(new RightEditView.OnTextChangListener() {
			
			@Override
			public void textChange(EditText edit, String text) {
					// "0" followed by anything is cut back to "0" with the cursor after it, e.g.
					// typing "05" leaves "0"; a lone "0" passes here but is rejected on confirm.
					if(text.startsWith("0") && text.trim().length()>1){ 
						edit.setText(text.subSequence(0, 1));
						edit.setSelection(1);
					} 
			}
		});
		mSettingdialog = new AlertDialog.Builder(mContext).setTitle("请输入内件信息").setView(view).setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Cleared before validation so that a failed check leaves the dialog open; it is
				// set back to true only on the paths that really close it.
				setDialogDismiss(false);
				// Requires a non-empty name and a non-empty quantity that is not exactly "0".
				if (mEditNjmc.getText().length() != 0 && mEditSl.getText().length() != 0 && !mEditSl.getText().equals("0")) {
					if (callback != null) {
						callback.selectNjxxDialog(mEditNjmc.getText(), mEditSl.getText());
					}
					setDialogDismiss(true);
					dialog.dismiss();
				} else {
					(new MessageDialog(mContext)).ShowErrDialog("请输入内件名称或数量");
				}
			}
		}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Cancel restores the flag first so the dismiss that follows takes effect.
				setDialogDismiss(true);
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * 通过反射设置对话框的 mShowing 标志，控制点击按钮后对话框是否关闭
	 * 
	 * @param func
	 */
	private void setDialogDismiss(boolean func) {
		try {
			// The field is looked up on the direct superclass of the dialog's runtime class; any
			// reflection failure is only printed and leaves the flag unchanged.
			Field field = mSettingdialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(mSettingdialog, func);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public interface SelectNjxxCallback {
		public void selectNjxxDialog(String njmc, String sl);
	}

}
