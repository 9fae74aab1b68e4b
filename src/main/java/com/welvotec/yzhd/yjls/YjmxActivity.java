/*
 * Shows the full detail of one mail item fetched by its id. onCreate reads the launching intent's
 * extras and shows a wait dialog. doTimeMethod sends request "610417" with the extras' V_YJID and
 * keeps the reply in rest, which doReturnMethod then reads to either fill every field or show an
 * error dialog that closes the screen. Money amounts pass through stringIsNull for two-decimal
 * formatting, and the sender's identity number is partly masked when its type is 居民身份证. The back
 * key, the header button and both error dialogs all finish with RESULT_CANCELED.
 */
package com.welvotec.yzhd.yjls;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

/**
 * 邮件查询单个的明细的界面
 * 
 * */
public class YjmxActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
	Button mExit;

	@ViewInject(id = R.id.tv_yjmx_fffs)
	TextView mTextFffs;
	@ViewInject(id = R.id.tv_yjmx_jdj)
	TextView mTextJdj;
	@ViewInject(id = R.id.tv_yjmx_yjhm)
	TextView mTextYjhm;
	@ViewInject(id = R.id.tv_yjmx_ywcp)
	TextView mTextYwcp;
	@ViewInject(id = R.id.tv_yjmx_tjzl)
	TextView mTextTjzl;
	@ViewInject(id = R.id.tv_yjmx_clf)
	TextView mTextClf;
	@ViewInject(id = R.id.tv_yjmx_yjc)
	TextView mTextYjc;
	@ViewInject(id = R.id.tv_yjmx_yjk)
	TextView mTextYjk;
	@ViewInject(id = R.id.tv_yjmx_yjg)
	TextView mTextYjg;
	@ViewInject(id = R.id.tv_yjmx_jjrxm)
	TextView mTextJjrxm;
	@ViewInject(id = R.id.tv_yjmx_jjrdh)
	TextView mTextJjrdh;
	@ViewInject(id = R.id.tv_yjmx_jjrdz)
	TextView mTextJjrdz;
	@ViewInject(id = R.id.tv_yjmx_jjryb)
	TextView mTextJjryb;
	@ViewInject(id = R.id.tv_yjmx_zjlx)
	TextView mTextZjlx;
	@ViewInject(id = R.id.tv_yjmx_zjhm)
	TextView mTextZjhm;
	@ViewInject(id = R.id.tv_yjmx_sjrxm)
	TextView mTextSjrxm;
	@ViewInject(id = R.id.tv_yjmx_sjrdh)
	TextView mTextSjrdh;
	@ViewInject(id = R.id.tv_yjmx_sjrdz)
	TextView mTextSjrdz;
	@ViewInject(id = R.id.tv_yjmx_sjryb)
	TextView mTextSjryb;
	@ViewInject(id = R.id.tv_yjmx_yjbz)
	TextView mTextYjbz;
	@ViewInject(id = R.id.tv_yjmx_yjzl)
	TextView mTextYjzl;
	@ViewInject(id = R.id.tv_yjmx_yjjs)
	TextView mTextYjjs;
	@ViewInject(id = R.id.tv_yjmx_bjje)
	TextView mTextBjje;
	@ViewInject(id = R.id.tv_yjmx_bxje)
	TextView mTextBxje;
	@ViewInject(id = R.id.tv_yjmx_yszf)
	TextView mTextYszf;
	@ViewInject(id = R.id.tv_yjmx_zzf)
	TextView mTextZzf;
	/**
	 * Extras of the launching intent; doTimeMethod reads V_YJID from it, so onCreate must set it
	 * before the request is sent.
	 */
	Bundle bundle = null;
	/**
	 * Reply from the request; it stays null until doTimeMethod assigns it, and doReturnMethod
	 * treats null as a failed reply.
	 */
	PubData rest = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjls_yjmx);
		addActivity(this);
		mTopTitle.setText("邮件明细");
		mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
		bundle = this.getIntent().getExtras();
		showDialog("","正在查询邮件明细,请稍等...");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welvotec.yzhd.BaseActivity#doTimeMethod()
	 */
	@Override
	protected void doTimeMethod() {
		rest = Constant.mUipsysClient.sendData("610417", bundle.getString("V_YJID"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welvotec.yzhd.BaseActivity#doReturnMethod()
	 */
	@Override
	protected void doReturnMethod() {
		// A null reply has no HV_ERR text to show, so a fixed format-error message is used, and
		// closing it finishes with RESULT_CANCELED.
		if (rest == null) {
			new MessageDialog(this).ShowErrDialog("格式错误", new MessageDialog.ShowDialogCallback() {
				@Override
				public void showDialog(Dialog dlg) {
					setResult(RESULT_CANCELED, getIntent());
					finish();
				}
			});
		}else if (rest.GetValue("HV_YDM").equals("0000")) {
			// Result code 0000 means success; each reply value goes into its field, with units
			// appended to weights (克), counts (件), sizes (CM) and money (元).
			mTextYwcp.setText(rest.GetValue("V_YWCPMC"));
			mTextSjrxm.setText(rest.GetValue("V_SJRXM"));
			mTextSjrdh.setText(rest.GetValue("V_SJRDH"));
			mTextSjrdz.setText(rest.GetValue("V_SJRDZ"));
			mTextSjryb.setText(rest.GetValue("V_SJRYB"));
			mTextYjhm.setText(rest.GetValue("V_YJHM"));
			mTextYjbz.setText(rest.GetValue("V_BZMC"));
			mTextYjzl.setText(rest.GetValue("N_YJZL")+"克");
			mTextYjjs.setText(rest.GetValue("N_JS")+"件");
			// Money fields go through stringIsNull, so a missing amount shows as 0.00元 rather than
			// just 元.
			mTextBjje.setText(stringIsNull(rest.GetValue("F_BJJE"))+"元");
			mTextBxje.setText(stringIsNull(rest.GetValue("F_BXJE"))+"元");
			mTextClf.setText(stringIsNull(rest.GetValue("F_CLF"))+"元");
			mTextYjc.setText(rest.GetValue("N_YJC")+"CM");
			mTextYjk.setText(rest.GetValue("N_YJK")+"CM");
			mTextYjg.setText(rest.GetValue("N_YJG")+"CM");
			mTextYszf.setText(stringIsNull(rest.GetValue("F_YSZZF"))+"元");
			mTextZzf.setText(stringIsNull(rest.GetValue("F_ZZF"))+"元");
			mTextFffs.setText(rest.GetValue("V_FFFS"));
			mTextJdj.setText(rest.GetValue("V_JDJXS"));
			mTextTjzl.setText(rest.GetValue("N_YJTJ")+"克");
			mTextJjrxm.setText(rest.GetValue("V_JJKHXM"));
			mTextJjrdh.setText(rest.GetValue("V_JJKHDH"));
			mTextJjrdz.setText(rest.GetValue("V_JJKHDZ"));
			mTextJjryb.setText(rest.GetValue("V_JJKHYB"));
			mTextZjlx.setText(rest.GetValue("V_JJRZJMC"));
			String zjhm = rest.GetValue("V_JJRZJHM");
			// Masking applies only to a non-empty number whose type name is exactly 居民身份证; numbers
			// of other types are shown unchanged.
			if(zjhm!=null &&zjhm.length() > 0 && rest.GetValue("V_JJRZJMC").equals("居民身份证")){
				// Keeps the first 6 and last 4 characters with 8 asterisks between them, so an
				// 18-character number is still 18 characters long.
				zjhm = zjhm.substring(0, 6)+"********"+zjhm.substring(zjhm.length()-4, zjhm.length());
			}
			mTextZjhm.setText(zjhm);
		}else{
			// Any other result code shows the server's HV_ERR text instead; closing the dialog
			// finishes with RESULT_CANCELED.
			new MessageDialog(this).ShowErrDialog(rest.GetValue("HV_ERR"), new MessageDialog.ShowDialogCallback() {
				@Override
				public void showDialog(Dialog dlg) {
					setResult(RESULT_CANCELED, getIntent());
					finish();
				}
			});
		}
	}
	
	/**
	 * Returns "0.00" for null or empty input; otherwise it parses the text as a double and formats
	 * it to two decimals, e.g. "12.5" gives "12.50" and "3" gives "3.00". Text that is not a
	 * number makes Double.parseDouble throw NumberFormatException.
	 */
	private String stringIsNull(String value){
		return value == null || value.length() == 0 ? "0.00":String.format("%.2f", Double.parseDouble(value));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so the screen returns RESULT_CANCELED with the original intent;
		// other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void btnExitClick(View view) {
		setResult(RESULT_CANCELED, getIntent());
		finish();
	}

}
