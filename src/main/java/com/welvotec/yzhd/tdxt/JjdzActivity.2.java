/*
 * Collects the sender's name, phone, address and ID number and returns them to the caller. The
 * address field opens DzxqActivity for a result instead of taking typed text. onActivityResult
 * stores the picked address in V_SJRDZ. QuerenClick then puts the four values on the launching
 * intent and finishes with RESULT_OK.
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

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	@ViewInject(id = R.id.edit_xm)
	EditText mEditXm;

	@ViewInject(id = R.id.edit_dh)
	EditText mEditDh;

	@ViewInject(id = R.id.edit_dz, click = "JjdzClick")
	EditText mEditDz;

	@ViewInject(id = R.id.edit_zjhm)
	EditText mEditZjhm;

	@ViewInject(id = R.id.btn_queren, click = "QuerenClick")
	Button mBtnOk;

	/**
	 * Address returned to the caller, filled only from the picker result; it stays "" if no
	 * address was picked.
	 */
	private String V_SJRDZ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tdxt_jjdz);
		mTopTitle.setText("寄件人信息");

	}

	public void JjdzClick(View view) {
		Intent intent = new Intent(JjdzActivity.this, DzxqActivity.class);
		// Request code 2000 must match the check in onActivityResult.
		JjdzActivity.this.startActivityForResult(intent, 2000);

	}

	public void QuerenClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("XM", mEditXm.getEditableText().toString());
		bundle.putString("DH", mEditDh.getEditableText().toString());
		bundle.putString("DZ", V_SJRDZ);
		bundle.putString("ZJHM", mEditZjhm.getEditableText().toString());
		// The values go onto the launching intent itself, which is then handed back as the result.
		getIntent().putExtras(bundle);

		setResult(RESULT_OK, getIntent());
		finish();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2000) {
			if (resultCode == RESULT_OK) {
				// Joins V_LXDZ and V_FJDZ with no separator; a missing extra becomes the text
				// "null".
				V_SJRDZ=data.getExtras().getString("V_LXDZ")+data.getExtras().getString("V_FJDZ");
				mEditDz.setText(V_SJRDZ);

			}
		}
	}
}
