/*
 * Collects buyer details on a form and hands them back to the calling activity as intent extras
 * with RESULT_OK. Leaving through the header back button or the Back key returns RESULT_CANCELED
 * instead. The spinner listener keeps the gfxz code in step with the chosen buyer type. btnQrClick
 * validates the form, writes every field onto the activity's own launch intent and finishes.
 */
package com.welvotec.yzhd.yjls;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

/*****************************************************************************
 * 功    能：    购方信息录入
 ******************************************************************************/
public class GfxxActivity extends BaseActivity {

	@ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
	Button mExit;

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	@ViewInject(id = R.id.spn_gfxz)
	Spinner mSpnGfxz;

	@ViewInject(id = R.id.edit_gfmc)
	EditText mEditGfmc;
	@ViewInject(id = R.id.edit_gfdh)
	EditText mEditGfdh;
	@ViewInject(id = R.id.edit_gfsj)
	EditText mEditGfsj;
	@ViewInject(id = R.id.edit_gfyx)
	EditText mEditGfyx;
	@ViewInject(id = R.id.tv_sbh)
	EditText mEditSbh;
	@ViewInject(id = R.id.edit_gfdz)
	EditText mEditGfdz;
	@ViewInject(id = R.id.edit_khh)
	EditText mEditGfkhh;
	@ViewInject(id = R.id.edit_yhzh)
	EditText mEdityhzh;

	@ViewInject(id = R.id.btn_qr)
	Button mBtnQr;

	/**
	 * Code sent as the "gfxz" extra; it stays empty until the spinner reports a selection.
	 */
	private String gfxz = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jjrxx);
		addActivity(this); // 添加此Activity到Activity管理器

		// 头部
		mTopTitle.setText("购方信息");
		mExit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.arrow_left));

		// 买方性质选择
		String[] gfxzs = { "个人", "单位" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, gfxzs);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		mSpnGfxz.setAdapter(adapter);
		mSpnGfxz.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);
				// Codes run opposite to list order: position 0 ("个人") gives "2", and position 1
				// ("单位") gives "1".
				if (position == 0) {
					gfxz = "2";
				} else
					gfxz = "1";
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mBtnQr.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				btnQrClick();
			}
		});
	}

	/**
	 * 功能描述： 确认按钮单击事件
	 */
	private void btnQrClick() {
		MessageDialog md = new MessageDialog(GfxxActivity.this);
		// 购方名称
		if (mEditGfmc.getText().toString().length() == 0) {
			md.ShowErrDialog("请输入购方名称");
			return;
		}
		// 购方手机或购方邮箱
		if (mEditGfsj.getText().toString().length() == 0
				&& mEditGfyx.getText().toString().length() == 0) {
			md.ShowErrDialog("请输入购方手机或购方邮箱");
			return;
		}
		// 检查购方手机号
		if (mEditGfsj.getText().toString().length() > 0
				&& !StaticFuncs.isPhoneNumberValid1(mEditGfsj.getText()
						.toString())) {
			md.ShowErrDialog("购方手机输入不正确，请重新输入");
			return;
		}

		// Results go back on the intent that started this activity, so the caller reads them under
		// these keys. The taxpayer id from mEditSbh travels as "nsrsbh" and the bank account as
		// "gfyhzh". Empty optional fields are still sent as empty strings.
		Intent intent = this.getIntent();
		intent.putExtra("gfmc", mEditGfmc.getText().toString());
		intent.putExtra("gfxz", gfxz);
		intent.putExtra("gfsj", mEditGfsj.getText().toString());
		intent.putExtra("gfyx", mEditGfyx.getText().toString());
		intent.putExtra("nsrsbh", mEditSbh.getText().toString());
		intent.putExtra("gfdh", mEditGfdh.getText().toString());
		intent.putExtra("gfdz", mEditGfdz.getText().toString());
		intent.putExtra("gfkhh", mEditGfkhh.getText().toString());
		intent.putExtra("gfyhzh", mEdityhzh.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 功能描述： 返回按钮单击事件
	 * @param view
	 */
	public void btnExitClick(View view) {
		// Cancelling returns the launch intent without any form values added.
		this.setResult(RESULT_CANCELED, getIntent());
		finish();// 结束此activity
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key is consumed here so it cancels the same way as the header button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_CANCELED, getIntent());
			finish();// 结束此activity
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
