/*
 * An edit field that shows a single clear icon in the third image slot of BaseImgEdit, and only
 * while it holds text. Tapping the icon hands the current text to the registered clean listener;
 * with no listener it empties the field itself. Both constructors run the same setup after the
 * base constructor.
 */
package com.welvotec.yzhd.view;

import android.content.Context;
import android.util.AttributeSet;

// 可清空删除点击事件回调接口的EditText
public class ImgDelEdit extends BaseImgEdit {
	/**
	 * Optional; while null, tapping the icon clears the text directly instead of notifying anyone.
	 */
	private OnCleanListener mOnDelListener = null;

	public ImgDelEdit(Context context) {
		super(context);

		initDelCallEdit();
	}

	public ImgDelEdit(Context context, AttributeSet attrs) {
		super(context, attrs);

		initDelCallEdit();
	}

	/**
	 * 初始化删除回调EditText对象
	 */
	private void initDelCallEdit() {
		this.setOnImg3Listener(new OnImgListener() {

			@Override
			public void imgClick(String value) {
				if (mOnDelListener != null) {
					mOnDelListener.clean(getText());
				} else {
					ImgDelEdit.this.setText("");
				}
			}
		});

		this.setShowImageCondition(new ShowImageCondition() {

			@Override
			public boolean showImage3() {
				return getText().length() > 0;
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

		// Only slot three gets a drawable; the zeros for slots one and two match conditions that
		// never show them.
		this.init(0, 0, android.R.drawable.ic_notification_clear_all);
	}

	/**
	 * 设置清空点击事件监听器
	 */
	public void setOnCleanListener(OnCleanListener listener) {
		mOnDelListener = listener;
	}
}
