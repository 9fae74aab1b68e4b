/*
 * Lets the operator choose cash or mobile payment for an order received under "DDFK_KEY", confirm
 * it, and submit it to the server. The pay button writes the paid amount and payment code into the
 * order header, then shows a progress dialog with showFlag set to 1. The BaseActivity hooks
 * doTimeMethod and doReturnMethod then run in that order: the first builds and sends the request
 * and stores the reply in rest, and the second acts on that reply. A cash success shows a receipt
 * dialog, while a mobile success opens SmzfActivity and shows the receipt only when it returns
 * RESULT_OK. Closing the receipt returns RESULT_OK to the caller.
 */
package com.welvotec.yzhd.kbwdbkls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.kbwdbkls.been.KbwdDdxx;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.ydzf.SmzfActivity;
import com.welvotec.yzsgwd.R;

import org.json.JSONObject;

/**
 * @说明：订单付款界面
 */
public class DdfkActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	@ViewInject(id = R.id.spinner1)
	Spinner mSpnFkfs;

	@ViewInject(id = R.id.textview_bkls_ddlu_fukuan_ssje)
	TextView mTextSsje;

	@ViewInject(id = R.id.textview_bkls_ddlu_fukuan_bkk)
	TextView mTextBkk;

	@ViewInject(id = R.id.textview_bkls_ddlu_fukuan_yfzk)
	TextView mTextYfzk;

	@ViewInject(id = R.id.button_bkls_ddlu_fukuan, click = "btnFukuanClick")
	Button mBtnFukuan;

	/**
	 * Display names and payment codes are parallel arrays indexed by spinner position: code "0" is
	 * cash and "1" is mobile.
	 */
	private String[] mStrFkmc = { "1. 现金支付" };

	private String[] mStrFkdm = { "" };

	private String V_FKFS = "";

	/**
	 * When this amount is above zero, the pay button asks for an extra confirmation that quotes it
	 * to two decimals before payment.
	 */
	private double V_YSK = 0;

	/**
	 * Both BaseActivity hooks act only when this is 1, so they do nothing until the submit prompt
	 * has been confirmed.
	 */
	private int showFlag = 0;// 1正常付款

	private KbwdDdxx ddxx = null;

	/**
	 * Reply stored by doTimeMethod; doReturnMethod treats null as a format error and otherwise
	 * reads HV_YDM and HV_ERR from it.
	 */
	PubData rest = null;
	private String error = "";
	JSONObject result = null;
	String V_SHDDH = "";
	// 订单已被服务器接受，待移动支付
	private boolean ddyjs = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_kbwdbkls_ddfk);
		addActivity(this);
		mTopTitle.setText("订单付款");

		// Mobile payment is offered only when the V_SHBH value is non-empty; otherwise cash is the
		// sole choice.
		if (Constant.mPubProperty.getBkls("V_SHBH").length() > 0) {
			mStrFkmc = new String[] { "1. 现金支付", "2. 移动支付" };
			mStrFkdm = new String[] { "0", "1" };
		} else {
			mStrFkmc = new String[] { "1. 现金支付" };
			mStrFkdm = new String[] { "0" };
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mStrFkmc);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnFkfs.setAdapter(adapter);

		mSpnFkfs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Keeps V_FKFS in step with the spinner; zhengchangFukuan copies it into the order
				// as its payment mode.
				V_FKFS = mStrFkdm[position];

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// All three amount views start with the total that DdluActivity stored in fkje; the
		// paid-amount view is later copied into ssje, dsfjyje and dsfssje.
		ddxx = (KbwdDdxx) getIntent().getExtras().getSerializable("DDFK_KEY");
		mTextYfzk.setText(ddxx.getDbrxx().getFkje());
		mTextBkk.setText(ddxx.getDbrxx().getFkje());
		mTextSsje.setText(ddxx.getDbrxx().getFkje());

	}

	public void btnFukuanClick(View view) {
		// After the server has accepted a mobile-payment order, pressing again does not resubmit:
		// doReturnMethod reuses the stored reply and reopens the mobile payment screen.
		if (ddyjs) {
			doReturnMethod();
			return;
		}
		if (V_YSK > 0) {
			// The action sits on the button labelled 确定, which is wired as the negative button; 取消
			// only dismisses.
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("您订报卡金额将产生其他款" + String.format("%.2f", V_YSK) + "元不可退、不可修改，是否继续缴款?")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							zhengchangFukuan();
						}
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();

		} else {
			zhengchangFukuan();
		}

	}

	private void zhengchangFukuan() {
		ddxx.getDbrxx().setSsje(mTextSsje.getText().toString());
		ddxx.getDbrxx().setZffs(V_FKFS);
		ddxx.getDbrxx().setDsfjyje(mTextSsje.getText().toString());
		ddxx.getDbrxx().setDsfssje(mTextSsje.getText().toString());
		new AlertDialog.Builder(this).setTitle("提示").setMessage("是否提交订单?")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// showFlag must be set before showDialog so the hooks recognise a pending
						// submission.
						showFlag = 1;
						showDialog("", "正在提交订单数据...");
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

	}

	private void showReturnDialog() {
		Dialog alertDialog = new AlertDialog.Builder(this).setTitle("支付成功")
				.setMessage("查询号: " + ddxx.getDbrxx().getCxh() + "\n总金额:" + mTextYfzk.getText().toString() + "元\n实收现金:"
						+ mTextSsje.getText() + "元\n")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// RESULT_OK makes DdluActivity finish as well, closing the whole order
						// flow.
						setResult(RESULT_OK, getIntent());
						finish();
					}
				}).create();

		// 屏蔽返回键，只能通过确定按钮关闭
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					Log.d("KKK", "key=" + keyCode);
					return true;
				} else {
					return false; // 默认返回 false
				}
			}
		});

		alertDialog.show();
	}

	@Override
	protected void doTimeMethod() {
		if (showFlag == 1)// 正常付款
		{
			String str_send = "";
			// Builds the request as header, item count, then items: a header H with items A and B
			// gives "H#|#*2#|A#|B#*", sent under code 303902.
			for (int i = 0; i < ddxx.getSbrxxList().size(); i++) {
				str_send = str_send  + "#|" + ddxx.getSbrxxList().get(i).toString();
			}
			str_send = ddxx.getDbrxx().toString() + "#|"  + "#*" + ddxx.getSbrxxList().size() + str_send
					+ "#*";
				rest = Constant.mUipsysClient.sendData("303902", str_send);
		}

	}

	@Override
	protected void doReturnMethod() {
		MessageDialog msg = new MessageDialog(this);
		if (showFlag == 1) {
			if (rest == null) {
				msg.ShowErrDialog("格式错误");
				return;
			}
			// "0000" means the order was accepted; any other value shows the server's HV_ERR text.
			if (rest.GetValue("HV_YDM").equals("0000")) {
				if (V_FKFS.equals("1")) // 移动支付
				{
				// Locks the spinner so V_FKFS stays "1" for any later press that reopens mobile
				// payment.
				ddyjs = true;
				mSpnFkfs.setEnabled(false);
				Intent intent = new Intent(this, SmzfActivity.class);
				// The query number is passed as V_CXLSH, V_YJHM and V_YJID alike, with the order
				// total as F_ZFJE.
				intent.putExtra("V_CXLSH", ddxx.getDbrxx().getCxh());
				intent.putExtra("V_YJHM", ddxx.getDbrxx().getCxh());
				intent.putExtra("V_YJID", ddxx.getDbrxx().getCxh());
				intent.putExtra("F_ZFJE", ddxx.getDbrxx().getFkje());
				intent.putExtra("V_MODE", "BKLS");
				startActivityForResult(intent, 111);

				} else {
					showReturnDialog();
				}

			}
		
		else {
			msg.ShowErrDialog(rest.GetValue("HV_ERR"));
			return;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other outcome leaves ddyjs set, so the pay button reopens SmzfActivity instead of
		// resubmitting.
		if (requestCode == 111 && resultCode == RESULT_OK) {
			showReturnDialog();
		} 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// RESULT_CANCELED leaves DdluActivity open with its item list unchanged.
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
