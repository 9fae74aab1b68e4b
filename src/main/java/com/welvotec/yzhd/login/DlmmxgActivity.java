/*
 * Lets the user change their login password: btnMmQueren checks the three fields, doTimeMethod
 * sends the encoded new and old passwords, and doReturnMethod checks the reply through the shared
 * rest field and stores the new password. Both encoding steps choose the same scheme from the
 * MIMAJIAMI setting, so the value sent and the value kept in Constant.V_USERMM match.
 */
package com.welvotec.yzhd.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.utils.DESUtil;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

/**
 * 登錄密碼修改
 */
public class DlmmxgActivity extends BaseActivity
{
	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;

	@ViewInject(id=R.id.edit_mmxg_jmm)
	EditText	mEditJmm;

	@ViewInject(id=R.id.edit_mmxg_xmm)
	EditText	mEditXmm;

	@ViewInject(id=R.id.edit_mmxg_qrxmm)
	EditText	mEditQrxmm;

	@ViewInject(id = R.id.btn_mmxg_queren, click = "btnMmQueren")
	Button mBtnQueren;

	/**
	 * Reply to the password-change request; doReturnMethod treats null as a format error.
	 */
	private PubData rest = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login_mmxg);
		addActivity(this);
		mTopTitle.setText("用户密码修改");
	}

	public void btnMmQueren(View v)
	{
		MessageDialog alert = new MessageDialog(this);
		// Checks run in order and stop at the first failure: empty old, new or confirm field, new
		// differing from confirm, new equal to old, then the strength test.
		if (mEditJmm.getText().toString().length()==0) {
			alert.Show("请输入密码");
			return ;
		}
		if (mEditXmm.getText().toString().length()==0) {
			alert.Show("请输入新密码");
			return ;
		}
		if (mEditQrxmm.getText().toString().length()==0) {
			alert.Show("请输入确认密码");
			return ;
		}

		if (!mEditXmm.getText().toString().equals(mEditQrxmm.getText().toString())) {
			alert.Show("新密码与确认密码不一致，请重新输入");
			return ;
		}

		if (mEditJmm.getText().toString().equals(mEditXmm.getText().toString())) {
			alert.Show("新密码不能和旧密码一样");
			return ;
		}
		String mm = mEditXmm.getText().toString();
		if(!StaticFuncs.isStrongPassword(mm)){
			alert.Show("密码中必须包含大写字母、小写字母、数字、特殊符号(~!@#$^&_+=|/?-)，长度必须为12位以上。");
			return ;
		}

		// Reached only after every check has passed.
		showDialog("", "正在修改密码...");
	}

	@Override
	protected void doTimeMethod()
	{
		String nPwd = "";
		String oPwd = "";
		// Any MIMAJIAMI value other than "SGWD" uses encodePassword; "SGWD" uses DES.
		if ( ! DefconfDb.getValue( "MIMAJIAMI" ).equals("SGWD") )
		{
			nPwd = StaticFuncs.encodePassword(mEditXmm.getText().toString().trim()).trim();
			oPwd = StaticFuncs.encodePassword(mEditJmm.getText().toString().trim()).trim();
		}
		else
		{
			try
			{
				nPwd = DESUtil.desEncode(mEditXmm.getText().toString().trim());
				oPwd = DESUtil.desEncode(mEditJmm.getText().toString().trim());
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// The payload is V_YGH, then the new password, then the old one, joined with "#|".
		rest = Constant.mUipsysClient.sendData("610132", Constant.mPubProperty.getSystem("V_YGH")+"#|"+
												nPwd+"#|"+oPwd);
	}

	@Override
	protected void doReturnMethod()
	{
		MessageDialog alert = new MessageDialog(this);
		if (rest == null) {
			alert.Show("格式错误");
			return ;
		}
		if (!rest.GetValue("HV_YDM").equals("0000")) {
			alert.Show(rest.GetValue("HV_ERR"));
			return ;
		}

		String nPwd = "";
		// The new password is encoded again with the same rule, so V_USERMM holds the form that
		// was sent to the server.
		if ( ! DefconfDb.getValue( "MIMAJIAMI" ).equals("SGWD") )
		{
			nPwd = StaticFuncs.encodePassword(mEditXmm.getText().toString().trim()).trim();
		}
		else
		{
			try
			{
				nPwd = DESUtil.desEncode(mEditXmm.getText().toString().trim());
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		Constant.V_USERMM = nPwd;
		// LOGIN_USER_PASS gets the typed text untrimmed, while the encoded form was built from the
		// trimmed text.
		Constant.mPubProperty.setSystem("LOGIN_USER_PASS", mEditXmm.getText().toString());
		// N_XGBZ is set to "1" only after a reply code of "0000".
		Constant.mPubProperty.setSolid("N_XGBZ", "1");
		alert.Show("密码修改成功");

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Back returns RESULT_CANCELED with the launching intent and consumes the key; other
			// keys fall through to BaseActivity.
			setResult(Activity.RESULT_CANCELED, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
