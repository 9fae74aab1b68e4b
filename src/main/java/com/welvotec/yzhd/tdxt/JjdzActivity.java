/*
 * Collects sender details on a form and returns them to the caller in the result intent. The
 * address is not typed in; tapping its field opens DzxqActivity, and the address picked there is
 * filled in when that screen returns RESULT_OK.
 */
package com.welvotec.yzhd.tdxt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.yjls.DzxqActivity;
import com.welvotec.yzsgwd.R;

public class JjdzActivity extends BaseActivity {
	@ViewInject (id = R.id.head_title_textview)TextView mTopTitle;
	@ViewInject (id = R.id.edit_xm)EditText mEditXm;
	@ViewInject (id = R.id.edit_dh)EditText mEditDh;
	@ViewInject (id = R.id.edit_dz,click = "JjdzClick")EditText mEditDz;
	@ViewInject (id = R.id.edit_zjhm)EditText mEditZjhm;
	@ViewInject (id = R.id.btn_queren,click = "QuerenClick")Button mBtnOk;
	
	/**
	 * Set only from the picker's result, and it is what QuerenClick returns as "DZ".
	 */
	private String V_SJRDZ = "";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_tdxt_jjdz);
		mTopTitle.setText("寄件人信息");
	}
	public void JjdzClick(View view){
		Intent intent = new Intent(this,DzxqActivity.class);
		this.startActivityForResult(intent, 2000);
	}
	
	public void QuerenClick(View v){
		Bundle bundle = new Bundle();
		bundle.putString("XM", mEditXm.getEditableText().toString());
		bundle.putString("DH",mEditDh.getEditableText().toString());
		// DZ comes from V_SJRDZ rather than from mEditDz's text, so it stays "" until an address
		// has been picked.
		bundle.putString("DZ", V_SJRDZ);
		bundle.putString("ZJHM", mEditZjhm.getEditableText().toString());
		this.getIntent().putExtras(bundle);
		this.setResult(RESULT_OK, this.getIntent());
		this.finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2000 is the request code used in JjdzClick; a cancelled or different result leaves the
		// previous address unchanged.
		if(requestCode == 2000 && resultCode == RESULT_OK){
			// The two parts are joined with no separator between them.
			V_SJRDZ = data.getExtras().getString("V_LXDZ") + data.getExtras().getString("V_FJDZ");
			mEditDz.setText(V_SJRDZ);
		}
	}	
}
