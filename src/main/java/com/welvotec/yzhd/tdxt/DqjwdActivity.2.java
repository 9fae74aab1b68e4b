/*
 * Shows the layout_tdxt_dqjwd screen and has no logic of its own; Back closes it with
 * RESULT_CANCELED.
 */
package com.welvotec.yzhd.tdxt;

import android.os.Bundle;
import android.view.KeyEvent;

import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzsgwd.R;

public class DqjwdActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tdxt_dqjwd);
		
		addActivity(this);
	}

	@Override
	public boolean onKeyDown(int KeyCode,KeyEvent event){
		if(KeyCode==KeyEvent.KEYCODE_BACK){
			setResult(RESULT_CANCELED,getIntent());
			finish();
			// Returning true consumes the Back key, so the base class does not handle it as well.
			return true;
		}
			return super.onKeyDown(KeyCode, event);
	}
}
