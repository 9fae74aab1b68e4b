/*
 * Shows the details of one periodical. onCreate keeps the intent extras and opens a progress
 * dialog through showDialog. doTimeMethod sends request "303201" with a "#|"-joined parameter
 * string built from the stored year C_DYNF, the extras V_BKDH and N_BDCS, and the region V_XZQH,
 * and keeps the reply in rest. doReturnMethod reads rest, which only doTimeMethod assigns, and
 * fills the text views on success or shows the server's error text otherwise.
 */
package com.welvotec.yzhd.kbwdbkls;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

public class BkmxActivity extends BaseActivity {

	@ViewInject(id = R.id.img_bkls_dyj)
	TextView mTextDyj;

	@ViewInject(id = R.id.img_bkls_lsj)
	TextView mTextLsj;

	@ViewInject(id = R.id.img_bkls_yj)
	TextView mTextYj;

	@ViewInject(id = R.id.img_bkls_nj)
	TextView mTextDj;

	@ViewInject(id = R.id.img_bkls_dynf)
	TextView mTextDynf;

	@ViewInject(id = R.id.img_bkls_bkdh)
	TextView mTextBkdh;

	@ViewInject(id = R.id.img_bkls_bkmc)
	TextView mTextBkmc;

	@ViewInject(id = R.id.img_bkls_kqxx)
	TextView mTextKqxx;

	@ViewInject(id = R.id.img_bkls_bkjj)
	TextView mTextBkjj;

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	Bundle bundle = null;

	PubData rest = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_kbwdbkls_bkmx);
		addActivity(this);
		mTopTitle.setText("报刊明细");

		bundle = getIntent().getExtras();
		showDialog("", "正在查询报刊明细,请稍等...");
	}

	@Override
	protected void doTimeMethod() {
		// The four parameters are joined with "#|" in a fixed order: year, periodical code,
		// N_BDCS, region code.
		rest =
				Constant.mUipsysClient.sendData("303201",
						Constant.mPubProperty.getBkls("C_DYNF") + "" + "#|"
								+ bundle.getString("V_BKDH") + "#|"
								+ bundle.getString("N_BDCS") + "#|"
								+ Constant.mPubProperty.getBkls("V_XZQH") + "");

	}

	@Override
	protected void doReturnMethod() {
		// A null reply means no parsed result came back, so only a format error is shown and no
		// field is touched.
		if (rest == null) {
			new MessageDialog(BkmxActivity.this).ShowErrDialog("格式错误");
			return;
		}
		// Only HV_YDM equal to "0000" counts as success; any other code shows the HV_ERR text and
		// leaves the views empty.
		if (!rest.GetValue("HV_YDM").equals("0000")) {
			new MessageDialog(BkmxActivity.this).ShowErrDialog(rest.GetValue("HV_ERR"));
		} else {
			mTextDynf.setText(Constant.mPubProperty.getBkls("C_DYNF"));
			// 显示时去掉报刊代号的最后两位
			mTextBkdh.setText(bundle.getString("V_BKDH").substring(0, bundle.getString("V_BKDH").length() - 2));
			mTextBkmc.setText(bundle.getString("V_BKMC"));
			mTextDj.setText(stringIsNull(rest.GetValue("F_NF")));
			mTextYj.setText(stringIsNull(rest.GetValue("F_YJ")));
			mTextDyj.setText(stringIsNull(rest.GetValue("F_DYJ")));
			mTextLsj.setText(stringIsNull(rest.GetValue("F_LSJ")));
			mTextKqxx.setText(rest.GetValue("V_KQXX"));
			mTextBkjj.setText(rest.GetValue("V_BKJJ"));
		}
	}

	/**
	 * Null or empty becomes "0.00"; anything else is parsed as a double and printed with two
	 * decimals, so "12.5" shows as "12.50". A non-numeric value makes Double.valueOf throw, and
	 * that is not caught here.
	 */
	private String stringIsNull(String s) {
		if (s == null || s.length() == 0) {
			return "0.00";
		} else {
			return String.format("%.2f", Double.valueOf(s));
		}
	}

	/**
	 * Back returns RESULT_CANCELED with the original intent and consumes the key; every other key
	 * goes to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				setResult(RESULT_CANCELED, getIntent());
				finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
