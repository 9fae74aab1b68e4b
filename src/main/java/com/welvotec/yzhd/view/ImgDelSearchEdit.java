/*
 * An edit field with a clear icon in slot two and a search icon in slot three of BaseImgEdit. The
 * clear icon appears only while there is text. Tapping it notifies the clean listener, if any, and
 * then always empties the field. The search icon is always shown and passes the current text to
 * the search listener when one is set.
 */
package com.welvotec.yzhd.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可清空搜索点击事件回调接口的EditText
 * 
 */
public class ImgDelSearchEdit extends BaseImgEdit {
	private OnCleanListener mOnDelListener = null;
	private OnSearchListener mOnSearchListener = null;

	public ImgDelSearchEdit(Context context) {
		super(context);

		initDelCallEdit();
	}

	public ImgDelSearchEdit(Context context, AttributeSet attrs) {
		super(context, attrs);

		initDelCallEdit();
	}

	/**
	 * 初始化删除回调EditText对象
	 */
	private void initDelCallEdit() {
		this.setOnImg2Listener(new OnImgListener() {

			@Override
			public void imgClick(String value) {
				// The listener sees the old text before the field is emptied on the next line, so
				// clearing happens whether or not a listener is registered.
				if (mOnDelListener != null) {
					mOnDelListener.clean(getText());
				}
				ImgDelSearchEdit.this.setText("");
			}
		});

		this.setOnImg3Listener(new OnImgListener() {

			@Override
			public void imgClick(String value) {
				if (mOnSearchListener != null) {
					mOnSearchListener.search(getText());
				}
			}
		});

		this.setShowImageCondition(new ShowImageCondition() {

			@Override
			public boolean showImage2() {
				return getText().length() > 0;
			}

			@Override
			public boolean showImage1() {
				return false;
			}

			@Override
			public boolean showImage3() {
				// Search stays visible even on empty text, so the search listener can receive an
				// empty value.
				return true;
			}
		});

		this.init(0, android.R.drawable.ic_notification_clear_all, android.R.drawable.ic_search_category_default);
	}

	/**
	 * 设置清空点击事件监听器
	 */
	public void setOnCleanListener(OnCleanListener listener) {
		mOnDelListener = listener;
	}

	/**
	 * 设置搜索点击事件监听器
	 */
	public void setOnSearchListener(OnSearchListener listener) {
		mOnSearchListener = listener;
	}
}
