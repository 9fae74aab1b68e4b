package com.welvotec.yzhd.kbwdbkls;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.kbwdbkls.been.Xdxxmx;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.DigitInputDialog;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.math.BigDecimal;

public class GzclActivity extends BaseActivity{

	@ViewInject(id = R.id.img_bkls_tdqq)
	RightEditView mTdqq;
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.edit_bkls_fs, click = "btnFsClick")
	EditText mEdTdfs;
	@ViewInject(id = R.id.img_bkls_je, click = "textDhxxClick")
	TextView mTextdhxx;
	@ViewInject(id = R.id.btn_bkls_dbrxx_queren, click = "btnQueRenClick")
	Button mBtnQueRen;
	String N_ID = "";
	String N_FS = "";
	String C_CZNF = "";
	String V_BKDH = "";

	/**
	 * 2 means the period query and 3 means the submission; doTimeMethod and doReturnMethod branch
	 * on it.
	 */
	int showFlag = 0;

	MessageDialog msg = null;
	String[] mTdmc = null;
	String[] mTddm = null;
	String mTddmStr = "";
	/**
	 * Unit prices returned by the period query; empty until it succeeds, which btnQueRenClick
	 * checks before allowing a submit.
	 */
	String F_ZDK = "";
	String F_PDK = "";
	
	private String C_QYR;
	private String C_ZYR;
	private String C_QDQ;
	private String C_ZDQ;
	private String C_QBQ;
	private String C_ZBQ;
	String C_QQ = "";
	String C_ZQ = "";
	
	String V_CXH="";
	String N_SXH="";
	Xdxxmx xdxxmx = null;//收件人信息

	/**
	 * Message 1 comes from the start-period field's listener and re-runs the period query with the
	 * current start period.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				showFlag = 2;
				showDialog("", "正在查询改址订期...");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_kbwdbkls_gzcl);
		addActivity(this);

		mTopTitle.setText("改址处理");
		msg = new MessageDialog(this);
		xdxxmx = new Xdxxmx();

		V_CXH=getIntent().getStringExtra("V_CXH");
		N_SXH=getIntent().getStringExtra("N_SXH");
		N_ID = getIntent().getStringExtra("N_ID");
		N_FS = getIntent().getStringExtra("N_FS");
		C_CZNF = getIntent().getStringExtra("C_CZNF");
		V_BKDH = getIntent().getStringExtra("V_BKDH");
		String V_DQ = getIntent().getStringExtra("V_DQ");
		// V_DQ must contain a hyphen; e.g. "2401-2412" gives C_QQ "2401" and C_ZQ "2412", split at
		// the first hyphen.
		int index = V_DQ.indexOf("-");
		C_QQ = V_DQ.substring(0, index);
		C_ZQ = V_DQ.substring(index + 1, V_DQ.length());

		mEdTdfs.setText(N_FS);
		
		mTdqq.setText(C_QQ);
		mTdqq.setOnRightClickListener(new RightEditView.OnRightClickListener() {
			
			@Override
			public void click(String text) {
				// Only a 4-character period is accepted; a value earlier than the original start
				// C_QQ is reset to C_QQ before the query is re-run.
				if(text.length()!=4){
					msg.ShowErrDialog("改址起期输入不正确，请重新输入...");
					return;
				}
				int ret=Integer.valueOf(text);
				if(ret<Integer.valueOf(C_QQ)){
					mTdqq.setText(C_QQ);
				}
				handler.sendEmptyMessage(1);
			}
		});

		// The period query runs once on entry so that prices and periods are loaded without user
		// action.
		showFlag = 2;// 正在查询改址订期
		showDialog("", "正在查询改址订期...");
	}

	public void textDhxxClick(View v) {
		// 选择改址收件人信息
		Bundle bundle = new Bundle();
		bundle.putSerializable("XDMXBL_KEY", xdxxmx);
		bundle.putInt("V_FLAG", Constant.BKLS_XDXXBL);
		bundle.putString("V_BZ", "GZTD");// 改址退订
		// Passes the current recipient, possibly still empty, so the picker can prefill it; the
		// result comes back through onActivityResult under XDXXBL_CODE.
		Intent it = new Intent(GzclActivity.this, DbrxxActivity.class);
		it.putExtras(bundle);
		startActivityForResult(it, XDXXBL_CODE);
	}

	private static final int XDXXBL_CODE = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case XDXXBL_CODE:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				xdxxmx = (Xdxxmx) bundle.getSerializable("XDMXBL_KEY");
				// Builds a multi-line summary of the chosen recipient; the company line appears
				// only when a unit number is set.
				String strTemp = "";
				// 姓名
				strTemp += "姓名:" + xdxxmx.getGrxm() + "\n";
				// 电话
				strTemp += "电话:" + xdxxmx.getDhhm() + "\n";
				// 单位编号不为空时显示单位名称
				if (xdxxmx.getDwbh().length() != 0) {
					strTemp += "单位:" + xdxxmx.getDwmc() + "\n";
				}
				// 地址详情
				strTemp += "地址详情:" + xdxxmx.getDzmp();
				mTextdhxx.setText(strTemp);
			}
			break;
		default:
			break;
		}
	}

	public void btnQueRenClick(View v) {
		// A recipient must have been chosen (non-empty Dzdh) and the period query must have filled
		// both prices.
		if (xdxxmx == null || xdxxmx.getDzdh().length() == 0) {
			msg.ShowErrDialog("请选择改址客户信息");
			return;
		}
		if (F_PDK.length() == 0 || F_ZDK.length() == 0) {
			msg.ShowErrDialog("改址订期未查询成功，请重新查询");
			return;
		}

		showFlag = 3;// 提交改址记录
		showDialog("", "正在提交改址记录...");
	}

	public void btnFsClick(View v) {

		DigitInputDialog dialog = new DigitInputDialog(this);
		dialog.setOnSureDigitListener(new DigitInputDialog.OnSureDigitListener() {

			@Override
			public void srueDigit(DigitInputDialog dialog) {
				// Accepts only 1 to the original copy count N_FS; e.g. with N_FS "5", 0 and 6 are
				// rejected.
				if (dialog.getValue() <= 0 || dialog.getValue() > Integer.valueOf(N_FS)) {
					msg.ShowErrDialog("输入的改址份数不正确，请重新输入");
					return;
				}
				int cur = dialog.getValue();
				mEdTdfs.setText(cur + "");
			}
		});
		// Seeds the dialog with the copy count currently shown.
		dialog.setValue(Integer.valueOf(mEdTdfs.getText().toString()));
		dialog.show();
	}

	PubData rest = null;

	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
		case 2:// 正在查询改址订期
			// Fields are joined with "#|"; the start period is read from the field, so an edited
			// value is used.
			rest = Constant.mUipsysClient.sendData("305001", C_CZNF+ "#|" + V_BKDH + "#|" + mTdqq.getText() + "#|" + C_ZQ);
			break;
		case 3:
			error = "";
			bFlag = false;
			// 提交改址信息
			BigDecimal pBigDecimal2 = BigDecimal.valueOf(Double.valueOf(F_PDK)).multiply(BigDecimal.valueOf(Integer.valueOf(mEdTdfs.getText().toString())));
			BigDecimal zBigDecimal2 = BigDecimal.valueOf(Double.valueOf(F_ZDK)).multiply(BigDecimal.valueOf(Integer.valueOf(mEdTdfs.getText().toString())));
			// On success this returns N_LSH, which the follow-up "305501" request needs; "0000" in
			// HV_YDM marks success for both requests.
			rest = Constant.mUipsysClient.sendData("305301", C_CZNF + "#|" + V_CXH + "#|" + N_SXH + "#|" + Constant.mPubProperty.getBkls("V_JGBH") + "#|" +
					Constant.mPubProperty.getBkls("V_YGBH") + "#|" + Constant.mPubProperty.getBkls("V_YGXM") +"#|"
					+"77#|" + mEdTdfs.getText().toString() + "#|" + C_QYR + "#|" + C_ZYR + "#|" + C_QDQ + "#|" + C_ZDQ + "#|" 
					+C_QBQ + "#|" +  C_ZBQ + "#|" + zBigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"#|"
					+pBigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"#|"
					+xdxxmx.getGrxm()+"#|"+xdxxmx.getDwbh()+"#|"+xdxxmx.getDwmc()+"#|"+xdxxmx.getTdxzqh()+"#|"+xdxxmx.getDhhm()+"#|"+xdxxmx.getDzdh()+"#|"+
					xdxxmx.getDzmp() +"#|#|" +xdxxmx.getFjxx()+"#|"+xdxxmx.getYb()+"#|"+xdxxmx.getTdjh()+"#|"+xdxxmx.getTdd()+"#|"+N_ID);
			if (rest == null) {
				error = "格式错误";
				return;
			}
			
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				error = rest.GetValue("HV_ERR");
				return;
			}
			
			
			String N_LSH = rest.GetValue("N_LSH");
			
			
			rest = Constant.mUipsysClient.sendData("305501", N_LSH);
			if (rest == null) {
				error = "格式错误";
				return;
			}
			
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				error = rest.GetValue("HV_ERR");
				return;
			}
			
			//操作成功
			bFlag = true;
			error = "";
			break;
		default:
			break;
		}
	}

	boolean bFlag = false;
	String error = "";
	@Override
	protected void doReturnMethod() {
		switch (showFlag) {
		
		case 2:// 正在查询改址订期
			if (rest == null) {
				msg.ShowErrDialog("格式错误");
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				msg.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			}
			// The start field shows the start period returned by the server, which may differ from
			// what was typed.
			mTdqq.setText(rest.GetValue("C_QYR"));
			C_QYR = rest.GetValue("C_QYR");
			C_ZYR  = rest.GetValue("C_ZYR");
			C_QDQ  = rest.GetValue("C_QDQ");
			C_ZDQ = rest.GetValue("C_ZDQ");
			C_QBQ = rest.GetValue("C_QBQ");
			C_ZBQ = rest.GetValue("C_ZBQ");
			F_ZDK = rest.GetValue("F_SDJZDK");
			F_PDK = rest.GetValue("F_SDJPDK");
			
			break;
		case 3:// 提交改址记录
			if (!bFlag) {
				msg.ShowErrDialog(error);
				return;
			}
			msg.ShowErrDialog("提交成功", new MessageDialog.ShowDialogCallback() {
				@Override
				public void showDialog(Dialog dlg) {
					// RESULT_OK makes the calling screen clear its lookup.
					setResult(RESULT_OK, getIntent());
					finish();
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * 按下返回键，回到上一层
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always reports RESULT_CANCELED, so the caller keeps its displayed record.
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
