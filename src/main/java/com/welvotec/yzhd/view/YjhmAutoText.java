package com.welvotec.yzhd.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 邮件号码输入框：带历史记录的LyAutoTextView
 */
public class YjhmAutoText extends LyAutoTextView {

	public YjhmAutoText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
