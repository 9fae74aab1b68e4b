/*
 * Shows a dialog for entering a value and choosing a year, and hands both to a callback.
 * showDialog inflates the layout, fills the text field from the trimmed C_TDD value, and builds
 * the year spinner through initCxnf, whose listener keeps V_CXNF equal to the selected year. The
 * button labelled 确定 closes the dialog and checks that the text is a non-negative integer. Only
 * then does it pass the raw text and V_CXNF to the callback. The other button only closes the
 * dialog.
 */
package com.welvotec.yzhd.bkls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzsgwd.R;

public class ShowTddDialog {
	private Context mContext = null;//上下文变量
	
	private AlertDialog mDialog;
	
	private int mValue = 0;
	
	private ShowTddDialogCallback mCallback = null; //回调接口
	
	/**
	 * Year chosen in the spinner. It stays empty until the spinner reports a selection.
	 */
	String V_CXNF = "";
	
	String[] mCxnf = null;
	
	private EditText mEditYjzl = null;
	
	private Spinner mSpnNf = null;
	
	/**
	 * 构造函数
	 * @param context	上下文环境
	 * @param callback	回调接口，设置为null则没有回调调用
	 */
	public ShowTddDialog(Context context, ShowTddDialogCallback callback) {	
		mContext = context;
		mCallback = callback;
	}
	
	public interface ShowTddDialogCallback {
		void setTddValue(String str, String str1);
    }

	/**
	 * 设置数值
	 * 
	 * @param value	数值
	 */
	public void setValue(int value) {
		mValue = value;
	}
	
	/**
	 * Offers the current year Y and Y+1 and preselects the one equal to C_DYNF, else Y. Unlike
	 * SettingActivity, a selection here only updates V_CXNF and does not write C_DYNF.
	 */
	private void initCxnf() {
		mCxnf = new String[2];
		mCxnf[0] = StaticFuncs.getDateTime("yyyy");
		mCxnf[1] = String.valueOf(Integer.valueOf(StaticFuncs.getDateTime("yyyy")) + 1);
		int flag = 0;
		for(int i=0;i<mCxnf.length;i++) {
			if(Constant.mPubProperty.getBkls("C_DYNF").equals(mCxnf[i])) {
				flag = i;
				break;
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,mCxnf);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnNf.setAdapter(adapter);
		mSpnNf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				arg0.setVisibility(View.VISIBLE);
				V_CXNF = mCxnf[arg2];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		mSpnNf.setSelection(flag);
	}

	public void showDialog() {
		// 加载输入页面的视图
		View view1 = View.inflate(mContext, R.layout.layout_bkls_mzxxxz, null);
		mEditYjzl = (EditText)view1.findViewById(R.id.edit_yjzl);
		mSpnNf = (Spinner)view1.findViewById(R.id.spinner_cxnf);
		mEditYjzl.setText(Constant.mPubProperty.getSystem("C_TDD").trim().trim().trim().trim());
		initCxnf();
		
		mDialog = new AlertDialog.Builder(mContext)
				.setTitle("请输入投递段道")
				.setView(view1)
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
								// The dialog is dismissed before validation, so invalid input
								// closes it and only shows a message.
								dialog.dismiss();
								/* 输入的值不为负数，回调方法 */
								int input;
								// Text that is not an integer, including values beyond int range
								// such as 3000000000, becomes -1 and is rejected along with
								// negative numbers. "007" passes as 7, but the callback still
								// receives the text "007".
								try {
									input = Integer.valueOf(mEditYjzl.getText().toString());
								} catch (NumberFormatException e) {
									input = -1;
								}
								if(input < 0) {
									Constant.mMsgDialog.Show("输入不正确，请重新输入");
									return;
								}		
								if (mCallback != null) {
									mCallback.setTddValue(mEditYjzl.getText().toString(),V_CXNF);
								}
							}
						}).create();
		mDialog.show();
	}
}
