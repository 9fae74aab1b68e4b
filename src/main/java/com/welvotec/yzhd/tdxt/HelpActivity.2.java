/*
 * Help screen that shows usage text in a scroll view, with the title set in onCreate. onKeyDown
 * closes the screen with RESULT_CANCELED on back and scrolls the text with the D-pad.
 */
package com.welvotec.yzhd.tdxt;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzsgwd.R;

/**
* @Description: 帮助Activity，用于放置软件的使用说明
*/
public class HelpActivity extends BaseActivity
{
	@ViewInject(id=R.id.help_scroll)
	ScrollView mScrollView;
	@ViewInject(id=R.id.help_text)
	TextView mTextView;
	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;
	
	private int move = 0;
	
	/*
	 * @Description: 初始化页面资源
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_tdxt_help);
		mTopTitle.setText("帮助说明");
		addActivity(this);
	}

	/*
	 * @Description: 重写按键，上下键用于控制mScrollView的滚动条位置
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Up and down scroll smoothly by 100 pixels per press. Every key, back included, still
		// reaches super.onKeyDown after the switch.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:{
				setResult(RESULT_CANCELED, this.getIntent());
				finish();
				break;
			}
			case KeyEvent.KEYCODE_DPAD_UP: // 移动向上键
				
				mScrollView.smoothScrollBy(0, -100);
				
				break;
				
			case KeyEvent.KEYCODE_DPAD_DOWN: // 移动向下键
				
				mScrollView.smoothScrollBy(0, 100);
				
				break;
		}

        return super.onKeyDown(keyCode, event);
	}

}
