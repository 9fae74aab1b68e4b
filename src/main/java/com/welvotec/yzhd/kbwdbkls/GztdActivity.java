/*
 * Lookup screen for a subscription record, from which the user branches to address change or
 * cancellation. A query number, typed or scanned, plus a sequence number are sent as request
 * "304901" when the right action of the sequence field is pressed; doTimeMethod sends it and
 * doReturnMethod fills the read-only fields and N_ID. N_ID doubles as the "record loaded" marker
 * that both action buttons check. The child screens get the displayed values plus the query
 * inputs; when either returns RESULT_OK the form and inputs are cleared.
 */
package com.welvotec.yzhd.kbwdbkls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

public class GztdActivity extends BaseActivity {

	@ViewInject(id = R.id.btn_gz, click = "btnGzClick")
	Button btn_gz;
	@ViewInject(id = R.id.btn_td, click = "btnTdClick")
	Button btn_td;
	@ViewInject(id = R.id.btn_bkddcx, click = "btClicknCX")
	Button btn;
	@ViewInject(id = R.id.head_left_btn, click = "btnClickBack")
	Button btn_left;
	@ViewInject(id = R.id.head_right_btn, click = "btnClickScan")
	Button btn_right;

	@ViewInject(id = R.id.et_gztd_cxh)
	RightEditView et_cxh;
	@ViewInject(id = R.id.et_gztd_sxh)
	RightEditView et_sxh;

	@ViewInject(id = R.id.tv_gztd_nf)
	TextView tv_nf;
	@ViewInject(id = R.id.tv_gztd_bkdh)
	TextView tv_bkdh;
	@ViewInject(id = R.id.tv_gztd_bkmc)
	TextView tv_bkmc;
	@ViewInject(id = R.id.tv_gztd_dq)
	TextView tv_dq;
	@ViewInject(id = R.id.tv_gztd_sdrq)
	TextView tv_sdrq;
	@ViewInject(id = R.id.tv_gztd_fs)
	TextView tv_fs;
	@ViewInject(id = R.id.tv_gztd_xm)
	TextView tv_xm;
	@ViewInject(id = R.id.tv_gztd_dh)
	TextView tv_dh;
	@ViewInject(id = R.id.tv_gztd_dwmc)
	TextView tv_dwmc;
	@ViewInject(id = R.id.tv_gztd_dzxq)
	TextView tv_dzxq;
	@ViewInject(id = R.id.tv_gztd_yb)
	TextView tv_yb;

	@ViewInject(id = R.id.head_title_textview)
	TextView tv_title;

	/**
	 * Error and result dialogs; failure callbacks clear the view.
	 */
	MessageDialog msg = null;
	/**
	 * Id of the loaded record; empty means nothing is loaded, which blocks both action buttons.
	 */
	String N_ID = "";
	/**
	 * Last lookup response; the action buttons read the untruncated V_BKDH from it.
	 */
	PubData rest = null;
	String V_CXH = "";
	String N_SXH = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_kbwd_gztd);
		tv_title.setText("报刊改址退订");
		btn_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
		btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_scan));
		msg = new MessageDialog(this);
		
		et_sxh.setOnRightClickListener(new RightEditView.OnRightClickListener() {
			
			@Override
			public void click(String value) {
				// Both inputs are required before the lookup starts.
				if(et_cxh.getText().length()==0||et_sxh.getText().length()==0){
					msg.ShowErrDialog("请输入查询号或顺序号");
					return;
				}
				showDialog("", "正在查询数据...");
			}
		});
	}

	/**
	 * 扫描回调
	 */
	@Override
	protected boolean callbackScan(String scancode) {
		// Scanned code fills only the query-number field; the sequence number must still be typed.
		et_cxh.setText(scancode);
		return false;
	}

	/**
	 * 退订处理
	 * 
	 * @param v
	 */
	public void btnTdClick(View v) {
		if (N_ID.length() == 0) {
			msg.ShowErrDialog("请查询信息之后再操作");
			return;
		}
		Intent it = new Intent(GztdActivity.this, TdclActivity.class);
		it.putExtra("N_ID", N_ID);
		it.putExtra("N_FS", tv_fs.getText().toString());
		it.putExtra("C_CZNF", tv_nf.getText().toString());
		// Reads V_BKDH from the stored response because tv_bkdh shows it with the last two
		// characters removed.
		it.putExtra("V_BKDH", rest.GetValue("V_BKDH"));
		it.putExtra("V_DQ", tv_dq.getText().toString());
		it.putExtra("V_CXH",V_CXH);
		it.putExtra("N_SXH",N_SXH);

		startActivityForResult(it, TDCL_CODE);

	}

	/**
	 * Distinct request codes, though onActivityResult handles both the same way.
	 */
	private static final int TDCL_CODE = 0;// 退订处理
	private static final int GZCL_CODE = 1;// 改址处理

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TDCL_CODE:
		case GZCL_CODE:
			if (resultCode == RESULT_OK) {
				// A successful child operation clears the loaded record and inputs, so a new
				// lookup is needed before further actions.
				clearView();
				et_cxh.setText("");
				et_sxh.setText("");
			}
			break;

		default:
			break;

		}
	}

	/**
	 * 改址处理
	 * 
	 * @param v
	 */
	public void btnGzClick(View v) {
		if (N_ID.length() == 0) {
			msg.ShowErrDialog("请查询信息之后再操作");
			return;
		}
		Intent it = new Intent(GztdActivity.this, GzclActivity.class);
		it.putExtra("N_ID", N_ID);
		it.putExtra("N_FS", tv_fs.getText().toString());
		it.putExtra("C_CZNF", tv_nf.getText().toString());
		it.putExtra("V_BKDH", rest.GetValue("V_BKDH"));
		it.putExtra("V_DQ", tv_dq.getText().toString());
		it.putExtra("V_CXH",V_CXH);
		it.putExtra("N_SXH",N_SXH);
		startActivityForResult(it, GZCL_CODE);
	}

	public void btClicknCX(View v) {

	}

	public void btnClickScan(View v) {
		getSoftScan();
	}

	@Override
	protected void doTimeMethod() {
		// Captures the inputs used for this lookup; they are what later gets passed to the child
		// screens.
		V_CXH = et_cxh.getText();
		N_SXH = et_sxh.getText();
		rest = Constant.mUipsysClient.sendData("304901", V_CXH+ "#|" + N_SXH);
	}

	@Override
	protected void doReturnMethod() {
		if (rest == null) {
			msg.ShowErrDialog("格式错误", new MessageDialog.ShowDialogCallback() {
				@Override
				public void showDialog(Dialog dlg) {
					clearView();
				}
			});
			return;
		}
		if (!rest.GetValue("HV_YDM").equals("0000")) {
			msg.ShowErrDialog(rest.GetValue("HV_ERR"), new MessageDialog.ShowDialogCallback() {
				@Override
				public void showDialog(Dialog dlg) {
					clearView();
				}
			});
			return;
		}

		tv_nf.setText(rest.GetValue("C_CZNF"));
		// Drops the last two characters for display; e.g. "1234501" shows as "12345".
		tv_bkdh.setText(rest.GetValue("V_BKDH").substring(0, rest.GetValue("V_BKDH").length() - 2));
		tv_bkmc.setText(rest.GetValue("V_BKMC"));
		tv_dq.setText(rest.GetValue("V_DQ"));
		tv_fs.setText(rest.GetValue("N_FS"));
		tv_xm.setText(rest.GetValue("V_GRXM"));
		tv_dh.setText(rest.GetValue("V_DHHM"));
		tv_dwmc.setText(rest.GetValue("V_DWMC"));
		tv_dzxq.setText(rest.GetValue("V_DZXQ"));
		tv_yb.setText(rest.GetValue("V_YB"));
		tv_sdrq.setText(rest.GetValue("D_YSJRQ"));
		// Set last, after all fields are filled, so only a successful lookup enables the action
		// buttons.
		N_ID = rest.GetValue("N_ID");

	}

	/**
	 * Resets N_ID as well, which disables both action buttons until the next successful lookup.
	 */
	private void clearView() {
		tv_nf.setText("");
		tv_bkdh.setText("");
		tv_bkmc.setText("");
		tv_dq.setText("");
		tv_fs.setText("");
		tv_xm.setText("");
		tv_dh.setText("");
		tv_dwmc.setText("");
		tv_dzxq.setText("");
		tv_yb.setText("");
		tv_sdrq.setText("");
		N_ID = "";
	}

	/**
	 * 返回按钮点击事件
	 */
	public void btnClickBack(View v) {
		// The button labelled 确定 finishes with RESULT_CANCELED; the one labelled 取消 just
		// dismisses.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("是否退出当前页面?")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						setResult(RESULT_CANCELED);
						finish();
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 按下返回键，弹出退出确认
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes through the same exit confirmation instead of closing at once.
			this.btnClickBack(new View(this));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
