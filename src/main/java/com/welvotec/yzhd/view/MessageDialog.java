/*
 * Shows messages either as a Toast with a custom layout or in a "提示" alert dialog with one 确定
 * button. Every constructor inflates layout_message for the toast and builds the dialog up front.
 * The Show methods set text, duration and gravity, then show a new Toast that reuses the same
 * inflated view. The constructor chosen decides what the button does after dismissing: clear a
 * list of EditTexts, or finish the context activity with RESULT_OK. Any callback given to
 * ShowErrDialog then receives the dialog.
 */
package com.welvotec.yzhd.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvotec.yzsgwd.R;

import java.util.List;

/**
 * 显示提示信息 支持以Toast的形式显示一段文字
 */
public class MessageDialog {

	private Context mContext = null;
	private TextView textview_toast_message = null;
	private View DialogView = null;

	private String mMessage = null;
	/**
	 * Kept across calls, so Show(msg, time) also changes the duration used by later plain
	 * Show(msg) calls; gravity works the same way.
	 */
	private int mShowTime = Toast.LENGTH_SHORT;
	private int mShowPos = Gravity.CENTER;
	private boolean isCleanActivity = false;
	/**
	 * Only the activity constructor sets this, and the button then casts mContext to Activity.
	 */
	private boolean isCloseActivity = false;
	private List<EditText> list_et;
	private AlertDialog dialog = null;

	public MessageDialog(Context context) {
		mContext = context;
		InitToastView();
		textview_toast_message.setText("");
		createDialog();
	}

	public MessageDialog(Context context, String Message) {
		mContext = context;
		InitToastView();
		textview_toast_message.setText(Message);
		createDialog();
	}

	/**
	 * ets is read only when the button is pressed, so it must hold the fields to clear whenever
	 * isclear is true.
	 */
	public MessageDialog(Context context, List<EditText> ets, boolean isclear) {
		isCleanActivity = isclear;
		list_et = ets;
		mContext = context;
		InitToastView();
		textview_toast_message.setText("");
		createDialog();
	}

	/**
	 * The activity finished on confirm is mContext, so the activity itself must be passed as the
	 * context.
	 */
	public MessageDialog(Context context, Activity a, boolean isclose) {
		isCloseActivity = isclose;
		list_et = list_et;
		mContext = context;
		InitToastView();
		textview_toast_message.setText("");
		createDialog();
	}

	/**
	 * 生成提示对话框
	 */
	void createDialog() {
		// The dialog starts with an empty message that ShowErrDialog fills in; 确定 sits in the
		// negative-button slot.
		dialog = new AlertDialog.Builder(this.mContext).setTitle("提示").setMessage("").setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				// The dialog is dismissed first, then fields are cleared, the activity is
				// finished, and the callback runs last.
				if (isCleanActivity) {
					for (int i = 0; i < list_et.size(); i++) {
						list_et.get(i).setText("");
					}
				}
				if (isCloseActivity) {
					Activity a = (Activity) mContext;
					a.setResult(Activity.RESULT_OK);
					a.finish();
				}
				// The callback stays from the last ShowErrDialog(msg, callback) call; the
				// one-argument ShowErrDialog does not reset it, so it fires again on later
				// confirms.
				if (showDialogCallback != null)
					showDialogCallback.showDialog(MessageDialog.this.dialog);
			}
		}).create();
		// Stops taps outside the dialog from closing it without running the button's actions.
		dialog.setCanceledOnTouchOutside(false);
	}

	public void SetString(String string) {
		mMessage = string;
		textview_toast_message.setText(mMessage);
	}

	/**
	 * 设置显示时间
	 * 
	 * @param showTime
	 *            Toast.LENGTH_LONG 长类型 Toast.LENGTH_SHORT 短类型
	 */
	public void SetShowTime(int showTime) {
		mShowTime = showTime;
	}

	/**
	 * 设置显示位置
	 * 
	 * @param showPos
	 *            Gravity.CENTER 居中 Gravity.LEFT 居左 Gravity.RIGHT 居右
	 */
	public void SetShowPos(int showPos) {
		mShowPos = showPos;
	}

	/**
	 * 初始提示框显示对象
	 */
	private void InitToastView() {
		DialogView = LayoutInflater.from(this.mContext).inflate(R.layout.layout_message, null);
		textview_toast_message = (TextView) DialogView.findViewById(R.id.message_string);
	}

	/**
	 * 显示Toast提示框，以提示框形式弹出信息。
	 */
	public void ShowToast() {
		Toast toast = new Toast(this.mContext);
		// Every Toast shares this one DialogView, whose text SetString last set.
		toast.setView(DialogView);
		toast.setDuration(mShowTime);
		toast.setGravity(mShowPos, 0, 0);
		toast.show();
	}

	public void Show(String Message) {
		SetString(Message);
		ShowToast();
	}

	public void Show(String Message, int ShowTime) {
		SetString(Message);
		SetShowTime(ShowTime);
		ShowToast();
	}

	public void Show(String Message, int ShowTime, int ShowPos) {
		SetString(Message);
		SetShowTime(ShowTime);
		SetShowPos(ShowPos);
		ShowToast();
	}

	public void ShowErrDialog(String msg) {
		if (dialog != null) {
			dialog.setMessage(msg);
			// If the dialog is already showing, only its message text changes.
			if (!dialog.isShowing())
				dialog.show();
		}
	}

	private ShowDialogCallback showDialogCallback = null;

	public interface ShowDialogCallback {
		void showDialog(Dialog dialog);
	}

	public void ShowErrDialog(String msg, ShowDialogCallback showDialogCallback) {
		if (dialog != null) {
			this.showDialogCallback = showDialogCallback;
			dialog.setMessage(msg);
			if (!dialog.isShowing())
				dialog.show();
		}
	}
}
