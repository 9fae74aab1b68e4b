/*
 * Activity that runs only the base class's onCreate and sets no layout of its own.
 */
package com.welvotec.yzhd.tdxt;

import android.os.Bundle;

import com.welvotec.yzhd.BaseActivity;

public class SdyyhyyActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
