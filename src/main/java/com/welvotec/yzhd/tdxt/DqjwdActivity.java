/*
 * Shows the layout_tdxt_dqjwd screen, whose only behaviour of its own is leaving on Back.
 */
package com.welvotec.yzhd.tdxt;

import android.os.Bundle;
import android.view.KeyEvent;

import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzsgwd.R;

public class DqjwdActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tdxt_dqjwd);
		addActivity(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the screen with RESULT_CANCELED and returns true, so super never sees the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED,this.getIntent());
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
