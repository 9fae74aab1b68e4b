package com.welvotec.yzhd.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框
 */
public class DialogHelper {

	public static void Confirm(Context context, String title, String message, CharSequence okText,
			DialogInterface.OnClickListener okListener, CharSequence cancelText,
			DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(okText, okListener).setNegativeButton(cancelText, cancelListener).show();
	}

	public static void Confirm(Context context, int titleId, int messageId, int okTextId,
			DialogInterface.OnClickListener okListener, int cancelTextId,
			DialogInterface.OnClickListener cancelListener) {
		Confirm(context, context.getString(titleId), context.getString(messageId), context.getText(okTextId),
				okListener, context.getText(cancelTextId), cancelListener);
	}
}
