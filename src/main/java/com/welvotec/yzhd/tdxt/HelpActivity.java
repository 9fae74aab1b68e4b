/*
 * Shows a scrollable help text under a fixed title. The back key closes the screen with
 * RESULT_CANCELED, and the D-pad up and down keys scroll the text.
 */
package com.welvotec.yzhd.tdxt;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzsgwd.R;

public class HelpActivity extends BaseActivity {
	@ViewInject (id = R.id.head_title_textview)TextView mTopTitle;
	@ViewInject (id = R.id.help_text)TextView mTextView;
	@ViewInject(id=R.id.help_scroll)ScrollView mScrollView;

	private int move = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_tdxt_help);
		mTopTitle.setText("帮助说明");
		this.addActivity(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, including the ones handled here, is still passed on to the superclass
		// afterwards.
		switch (keyCode){
		case KeyEvent.KEYCODE_BACK: 
			this.setResult(RESULT_CANCELED, this.getIntent());
			this.finish();
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			// Scrolls by 100 pixels per key press, smoothly, upward for up and downward for down.
			mScrollView.smoothScrollBy(0, -100);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			mScrollView.smoothScrollBy(0, 100);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}	
}
