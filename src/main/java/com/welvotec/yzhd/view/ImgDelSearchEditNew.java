/*
 * Works like the clear-and-search field on BaseImgEdit, but is built on BaseImgEditNew and adds a
 * flag that hides both icons. While the flag is true, each icon shows only when the field has
 * text. Tapping clear only notifies the clean listener and never empties the field itself. Tapping
 * search passes the text to the search listener.
 */
package com.welvotec.yzhd.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可清空搜索点击事件回调接口的EditText
 * 
 */
public class ImgDelSearchEditNew extends BaseImgEditNew {
	private OnCleanListener mOnDelListener = null;
	private OnSearchListener mOnSearchListener = null;
	/**
	 * Read by both show conditions each time they are evaluated; changed only through
	 * setImgBtnsetVisibility.
	 */
	private boolean flag=true;
	public ImgDelSearchEditNew(Context context) {
		super(context);

		initDelCallEdit();
	}

	public ImgDelSearchEditNew(Context context, AttributeSet attrs) {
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
				if (mOnDelListener != null) {
					// Nothing is cleared here; a listener that wants the field emptied must do it
					// itself.
					mOnDelListener.clean(getText());
				}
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
				if(flag){
				return getText().length() > 0;}
				else{
					
					return false;
				}
			}

			@Override
			public boolean showImage1() {
				return false;
			}

			@Override
			public boolean showImage3() {
				if(flag){
				return getText().length() > 0;}
				else{
					
					return false;
				}
			}
		});

		this.init(0, android.R.drawable.ic_notification_clear_all, android.R.drawable.ic_search_category_default);
	}
	
	public void setImgBtnsetVisibility(boolean ischeck){
		
		flag=ischeck;
		// Runs the whole setup again so the base view is handed the conditions and drawables once
		// more after the flag changes; the listener fields are left as they were.
		initDelCallEdit();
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
