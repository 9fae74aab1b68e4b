/*
 * Runs one query for a payment slip as soon as the screen opens. onCreate keeps the launching
 * extras and sets showFlag to 1 before calling the base class's showDialog. doTimeMethod then
 * sends request "303201" built from shared properties and the extras V_BKDH and N_BDCS.
 * doReturnMethod shows an error dialog when there is no reply or HV_YDM is not "0000". Back
 * finishes with RESULT_CANCELED.
 */
package com.welvotec.yzhd.yjls;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

/**
 * 功能：缴款单查询
 */
public class JkdcxActivity extends BaseActivity
{
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	@ViewInject(id = R.id.img_jkdcx_ygxm)
	TextView mTextYgxm;
	
	@ViewInject(id = R.id.img_jkdcx_zje)
	TextView mTextZje;
	
	@ViewInject(id = R.id.img_jkdcx_ysjje)
	TextView mTextYsjje;
	
	@ViewInject(id = R.id.img_jkdcx_jkrq)
	TextView mTextJkrq;
	
	@ViewInject(id = R.id.img_jkdcx_qrsj)
	TextView mTextQrsj;
	
	@ViewInject(click = "btnJkcxCilck", 
			id = R.id.btn_jkdcx_jkcx)
	Button mBtnJzgd;
	
	/**
	 * Launching extras; they must hold V_BKDH and N_BDCS, read when the request is built.
	 */
	Bundle bundle = null;
	/**
	 * -1 before onCreate; 1 makes doTimeMethod send the query.
	 */
	int showFlag = -1;

	PubData rest = null;

	// ========================================================
	// 重写 Activity 基类方法
	// ========================================================
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjls_jkdcx);
		addActivity(this);
		mTopTitle.setText("缴款撤销");
		bundle = this.getIntent().getExtras();
		showFlag = 1;
		showDialog("", "正在查询数据,请稍等...");
	}

	@Override
	protected void doTimeMethod()
	{
		if(showFlag == 1){
			// Fields are joined with "#|": C_DYNF, V_BKDH, N_BDCS, V_XZQH, in that order.
			rest = Constant.mUipsysClient.sendData("303201",
					Constant.mPubProperty.getBkls("C_DYNF") + "#|"
							+ bundle.getString("V_BKDH") + "#|"
							+ bundle.getString("N_BDCS") + "#|"
							+ Constant.mPubProperty.getBkls("V_XZQH"));
		}
	}

	@Override
	protected void doReturnMethod()
	{
		if (rest == null){
			new MessageDialog(JkdcxActivity.this).ShowErrDialog("格式错误");
			return;
		}
		// "0000" in HV_YDM is the success code; any other value shows the text in HV_ERR.
		if (!rest.GetValue("HV_YDM").equals("0000")){
			new MessageDialog(JkdcxActivity.this).ShowErrDialog(rest.GetValue("HV_ERR"));
			return;
		}
	}
	
	/**
	 * 功能描述：将金额字符串格式化为两位小数，为空时返回 0.00
	 */
	private String stringIsNull(String string){
		
		// Empty or null input gives "0.00"; otherwise the text is parsed as a double and rounded
		// to two places, e.g. "12.5" gives "12.50". Non-numeric text throws NumberFormatException.
		if(string == null || string.length() == 0){
			return "0.00";
		}
		return String.format("%.2f", Double.valueOf(string));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// 返回键：取消并返回上一级
			setResult(RESULT_CANCELED, this.getIntent());
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
