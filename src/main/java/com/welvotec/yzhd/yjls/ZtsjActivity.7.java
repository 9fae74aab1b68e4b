package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.LsYwcpbDb;
import com.welvotec.yzhd.bean.YjlsbDb;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;
import java.util.List;

public class ZtsjActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_xcls_title)
	TextView mTopTitle;
	@ViewInject(id = R.id.lin_dzyhxx)
	LinearLayout mLinDzyhxx;
	@ViewInject(id = R.id.lin_jjrxx)
	LinearLayout mLinJjrxx;

	@ViewInject(id = R.id.spinner_lxls_ywcp)
	Spinner mSpnYwcp;
	@ViewInject(id = R.id.spinner_lxls_bzxx)
	Spinner mSpnBzxx;
	@ViewInject(id = R.id.spinner_lxls_zjlx)
	Spinner mSpnZjlx;
	@ViewInject(id = R.id.edit_xcls_zjhm)
	RightEditView mEditZjhm;
	@ViewInject(id = R.id.edit_xcls_jjrdw)
	EditText mEditJjrdw;
	@ViewInject(id = R.id.img_xcls_jjrdh)
	RightEditView mImgJjrdh;
	@ViewInject(id = R.id.edit_xcls_jjrdz)
	EditText mEditJjrdz;
	@ViewInject(id = R.id.img_xcls_jjrxm)
	RightEditView mImgJjrxm;
	@ViewInject(id = R.id.img_xcls_sjrdh)
	RightEditView mImgSjrdh;
	@ViewInject(id = R.id.img_xcls_sjrxm)
	RightEditView mImgSjrxm;
	@ViewInject(id = R.id.edit_xcls_sjrdz)
	EditText mEditSjrdz;
	@ViewInject(id = R.id.edit_xcls_dzyhmc)
	EditText mEditDzyhmc;

	@ViewInject(id = R.id.spinner_lxls_xb)
	Spinner mSpnXb;
	@ViewInject(id = R.id.edit_xcls_sjrdw)
	EditText mEditSjrdw;
	@ViewInject(id = R.id.edit_xcls_yjzl)
	RightEditView mEditYjzl;
	@ViewInject(id = R.id.edit_xcls_yjc)
	RightEditView mEditYjc;
	@ViewInject(id = R.id.edit_xcls_yjk)
	RightEditView mEditYjk;
	@ViewInject(id = R.id.edit_xcls_yjg)
	RightEditView mEditYjg;
	@ViewInject(id = R.id.edit_xcls_clf)
	EditText mEditClf;
	@ViewInject(id = R.id.edit_xcls_njsl)
	EditText mEditNjsl;
	@ViewInject(id = R.id.edit_xcls_njxx)
	EditText mEditNjxx;

	@ViewInject(id = R.id.edit_xcls_zfxx)
	EditText mEditZfxx;
	@ViewInject(id = R.id.edit_bjje)
	EditText mEditBjje;

	@ViewInject(id = R.id.edit_yjhm)
	RightEditView mImgYjhm;
	@ViewInject(click = "btnLslxqhClick", id = R.id.btn_right)
	Button mRightLxls;

	private int showFlag;

	private String mBzxxName[];
	private String V_DZYHID;
	private String V_DZYHMC;
	private String F_CLF;
	private List<LsYwcpbDb> mYwcpList;
	private String V_MRFFDM;
	private String V_SJRDZ;
	private String N_YJC;
	private String N_YJK;
	private String N_YJG;
	private String V_NJXX;
	private String xbName[];
	private PubData yjxxPub;

	private boolean isSetDate;

	private String V_ROWID;
	private String V_DDH;
	private String F_YYBXJE;
	private String F_YYZF;
	private String F_YYGHF;
	private String F_YYBXF;
	private String F_YYBJF;
	private String F_YYBJJE;

	private String V_DZYHBH;
	private String V_JJRDZ;
	private String V_JJRYB;
	private String mLsYwcpdm;

	private PubData mZfxxPubData;
	private String mStrFfdm;

	private String ffdm;
	private String V_YWCPDM;
	private PubData rest;
	private String V_YJHM;
	private String[] mZjlx_1;
	private String V_DDBH;
	private Handler handler;
	private String V_CXLSH;
	
	String strCount[];

	@Override
	protected boolean callbackScan(String scanString) {
		Log.d("KKKK", "`11");
		Log.d("KKKK", "code = " + scanString);
		if (StaticFuncs.isStrNotEmpty(scanString)) {
			isSetDate = true;
			// Only a '|'-separated code is treated as a face-to-face order code. split takes a
			// regex, so the bar must be escaped.
			if (scanString.indexOf("|") != -1) {
				Log.d("KKKK", "555555555");
				strCount = scanString.split("\\|");
				Log.d("KKKK", "strCount" + strCount.length);
				// Such a code must split into exactly 12 fields; field 1 holds the mail number. A
				// wrong count stops here, but isSetDate is already true.
				if (strCount.length != 12) {
					new MessageDialog(this).ShowErrDialog("面对面下单二维码不正确，请重新扫描");
					return false;
				}
				mImgYjhm.setText(strCount[1]);
				isXsyj();
			} else {
				mImgYjhm.setText(scanString);
				isXsyj();
			}
		}
		// Every path returns false, including a valid scan.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through exitDialog; returning true stops the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 选择付费方式后提交数据
	 */
	private void bcj() {
		// ffdm keeps the chosen code, while mStrFfdm is what gets submitted; YDZF is submitted as
		// XJ.
		new SelectFfdmDialog(ZtsjActivity.this,
				new SelectFfdmDialog.SelectFfdmCallback() {

					@Override
					public void selectEndDialog(String mFfdmCode,
							String mFfdmText) {

						ffdm = mFfdmCode;
						mStrFfdm = mFfdmCode;
						if (ffdm.equals("YDZF")) {
							mStrFfdm = "XJ";
						}
						// showFlag is set before showDialog starts the submit.
						showFlag = 3;
						showDialog("", "正在提交数据");
					}
				}, this.mLsYwcpdm).showDialog();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// Picking a bulk user clears mStrFfdm, so the payment method has to be chosen
				// again.
				V_DZYHID = data.getExtras().getString("V_DZYHID");
				V_DZYHMC = data.getExtras().getString("V_DZYHMC");
				V_DZYHBH = data.getExtras().getString("V_DZYHBH");
				V_MRFFDM = data.getExtras().getString("V_FFDM");
				mStrFfdm = "";
				mEditDzyhmc.setText(V_DZYHMC);

				/*--------- 缴费信息重置 (缴费信息取决于下单与地址) ------------*/
				mZfxxPubData = null;
				mEditZfxx.setText("");
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				// The stored address joins both parts with no separator; only the displayed text
				// has a space.
				V_SJRDZ = data.getExtras().getString("V_LXDZ") + data.getExtras().getString("V_FJDZ");
				mEditSjrdz.setText(data.getExtras().getString("V_LXDZ") + " " + data.getExtras().getString("V_FJDZ"));

				/*--------- 缴费信息重置(缴费信息取决于下单与地址) -------------*/
				mEditZfxx.setText("");
				mZfxxPubData = null;
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				V_JJRDZ = data.getExtras().getString("V_LXDZ") + data.getExtras().getString("V_FJDZ");

				V_JJRYB = data.getExtras().getString("V_YZBM");
				handler.sendEmptyMessage(2);
			}
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				V_NJXX = data.getStringExtra("V_NJXX");
				mEditNjxx.setText(data.getStringExtra("V_XS"));
			}
			break;
		// Products 300, 310 and 308 go to handler message 5 instead of clearing the form, so
		// mLsYwcpdm must be non-null here.
		case 111:
			if (resultCode == RESULT_OK) {
				if (mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310")|| mLsYwcpdm.equals("308")) {
					handler.sendEmptyMessage(5);
				} else {
					clearAllView();
				}
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * 大客户、零散
	 */
	private void selectLslxqh(boolean bl) {
		// true selects bulk-customer mode. Both branches blank the bulk user fields, so a switch
		// never carries an earlier customer over.
		if (bl) {// 大客户
			mRightLxls.setText("零星\n揽收");
			mLinDzyhxx.setVisibility(View.VISIBLE);
			mLinJjrxx.setVisibility(View.GONE);
			this.mTopTitle.setText("大宗用户揽收");
			mImgJjrxm.setText("");
			mImgJjrdh.setText("");
			mEditZfxx.setText("");
			V_DZYHID = "";
			V_DZYHMC = "";
			V_MRFFDM = "";
			V_DZYHBH = "";
			mEditDzyhmc.setText("");

		} else {// 散户
			mRightLxls.setText("大宗\n揽收");
			mLinDzyhxx.setVisibility(View.GONE);
			mLinJjrxx.setVisibility(View.VISIBLE);
			this.mTopTitle.setText("自提邮件收寄");
			/*--------- 大宗用户重置 ------------*/
			V_DZYHID = "";
			V_DZYHMC = "";
			V_MRFFDM = "";
			V_DZYHBH = "";
			mImgSjrdh.setText("");
			mImgSjrxm.setText("");
			mEditDzyhmc.setText("");
		}
	}

	private void setDate() {
	
		V_ROWID = yjxxPub.GetValue("V_ROWID");
		V_DDH = yjxxPub.GetValue("V_DDH");

		F_YYBJJE = yjxxPub.GetValue("F_BJJE");
		mEditBjje.setText(F_YYBJJE);
		F_YYBXJE = yjxxPub.GetValue("F_BXF");
		F_YYZF = yjxxPub.GetValue("F_ZF");
		// A missing F_GHF falls back to "0.0" instead of null.
		F_YYGHF = yjxxPub.GetValue("F_GHF") == null ? "0.0" : yjxxPub
				.GetValue("F_GHF");
		F_YYBXF = yjxxPub.GetValue("F_BXF");
		F_YYBJF = yjxxPub.GetValue("F_BJF");
		mEditNjxx.setText(yjxxPub.GetValue("V_NJLXMC"));
		for (int i = 0; i < mYwcpList.size(); i++) {
			// Products match on the first 3 characters of V_YWCPDM, so it must be at least 3 long.
			// With no break in the loop, the last match wins.
			if (mYwcpList.get(i).getYwcpdm().toString()
					.equals(yjxxPub.GetValue("V_YWCPDM").toString().substring(0, 3))) {
				mSpnYwcp.setSelection(i);
			}
		}
		/* 标志信息 */
		for (int i = 0; i < mBzxxName.length; i++) {
			if (mBzxxName[i].toString().equals(
					yjxxPub.GetValue("V_YJBZ").toString())) {
				mSpnBzxx.setSelection(i);
			}
		}
		/* 证件类型 */
		for (int i = 0; i < mZjlx_1.length; i++) {
			if (yjxxPub.GetValue("V_JJRZJMC").equals(mZjlx_1[i])) {
				mSpnZjlx.setSelection(i);
			}
		}
		/* 寄件客户性别 */
		for (int i = 0; i < xbName.length; i++) {
			if (yjxxPub.GetValue("V_JJKHXB").equals(xbName[i])) {
				mSpnXb.setSelection(i);
			}
		}

		mImgJjrdh.setText(yjxxPub.GetValue("V_JJRDH"));
		mImgJjrxm.setText(yjxxPub.GetValue("V_JJRXM"));
		mEditJjrdz.setText(yjxxPub.GetValue("V_JJRDZ"));
		V_JJRDZ = yjxxPub.GetValue("V_JJRDZ");
		// The sender and recipient unit fields are blanked, not loaded from the record.
		mEditJjrdw.setText("");
		mEditZjhm.setText(yjxxPub.GetValue("V_JJRZJHM"));

		mImgSjrdh.setText(yjxxPub.GetValue("V_SJRDH"));
		mImgSjrxm.setText(yjxxPub.GetValue("V_SJRXM"));
		mEditSjrdz.setText(yjxxPub.GetValue("V_SJRDZ"));
		mEditSjrdw.setText("");

		/* 邮寄品信息 */
		mEditYjzl.setText(yjxxPub.GetValue("N_YJZL"));
		mEditYjc.setText(yjxxPub.GetValue("N_YJC"));
		mEditYjk.setText(yjxxPub.GetValue("N_YJK"));
		mEditYjg.setText(yjxxPub.GetValue("N_YJG"));

		mEditBjje.setText(yjxxPub.GetValue("F_BJJE"));

		mEditZfxx.setText(yjxxPub.GetValue("F_ZZF"));
		handler.sendEmptyMessage(2);
	}

	private void clearAllView() {
		new MessageDialog(this);
		this.clearView();
		YjlsbDb.updateYjlsByYjhm(V_YJHM);
		mImgYjhm.setFocus();
		// V_DDBH must be non-null; a non-empty value returns RESULT_OK to the caller.
		if (V_DDBH.length() > 0) {
			setResult(RESULT_OK);
			finish();
		}
		new AlertDialog.Builder(ZtsjActivity.this)
				.setTitle("提示")
				.setMessage("提交成功，是否开具电子发票?")
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,
									int arg1) {
								Intent intent = new Intent();
								intent.setClass(ZtsjActivity.this,
										DzfpActivity.class);
								intent.putExtra("V_YWID", V_CXLSH);
								startActivity(intent);
							}
						})
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * 清空邮件信息
	 */
	private void clearYjxx() {
		mImgSjrxm.setText("");
		mImgSjrdh.setText("");
		mEditSjrdz.setText("");
		mImgYjhm.setText("");

		/* 清空支付信息 */
		if (mZfxxPubData != null) {
			mZfxxPubData = null;
		}
		mEditZfxx.setText("");
	}

	private int submitPlxx() {
		// C_RWLX "1" sends 610121 with N_RWID and "#|5"; any other value sends 610123 with N_CBID
		// and "#|1".
		if (this.getIntent().getExtras().getString("C_RWLX").equals("1")) {
			rest = Constant.mUipsysClient.sendData(
					"610121",
					this.getIntent().getExtras().getString("N_RWID") + "#|5");
		} else {
			rest = Constant.mUipsysClient.sendData(
					"610123",
					this.getIntent().getExtras().getString("N_CBID") + "#|1");
		}
		// Returns -1 when there is no reply or HV_YDM is not "0000", and 1 on success.
		if (rest == null) {
			Constant.mMsgDialog.Show("提交派揽信息格式错误");
			MyLog.e("DzyhlsActivity", "派揽任务提交错误，rest is null,C_RWLX = "
					+ this.getIntent().getExtras().getString("C_RWLX"));
			return -1;
		} else {
			if (rest.GetValue("HV_YDM").equals("0000")) {
				Bundle bundle = new Bundle();
				this.getIntent().putExtras(bundle);
			} else {
				Constant.mMsgDialog.Show("提交信息出错");
				MyLog.e("DzyhlsActivity", "派揽任务提交错误， rest err="
						+ rest.GetValue("HV_ERR") + " ,C_RWLX = "
						+ this.getIntent().getExtras().getString("C_RWLX"));
				return -1;
			}
		}
		return 1;
	}

	/**
	 * Clears the mail fields and their cached values. Sender fields and the product selection are
	 * left as they are.
	 */
	private void clearView() {
		mImgYjhm.setText("");
		mImgSjrxm.setText("");
		mImgSjrdh.setText("");
		mEditSjrdz.setText("");
		mEditZfxx.setText("");
		mEditYjc.setText("");
		mEditYjk.setText("");
		mEditYjg.setText("");
		mEditClf.setText("");
		mEditNjsl.setText("");
		mEditNjxx.setText("");

		N_YJC = "";
		N_YJK = "";
		N_YJG = "";
		F_CLF = "";
		V_YJHM = "";
		V_YWCPDM = "";
		V_SJRDZ = "";
	}

	/**
	 * 返回业务产品是否为新产品
	 */
	private boolean isNewYwcp(String ywcpdm) {
		if (ywcpdm.equals("I")
				|| ywcpdm.equals("J")
				|| ywcpdm.equals("K")
				|| ywcpdm.equals("L")
				|| ywcpdm.equals("M")
				|| ywcpdm.equals("N")
				|| ywcpdm.equals("O")
				|| ywcpdm.equals("P")
				|| ywcpdm.equals("Q")
				|| ywcpdm.equals("R")
				|| ywcpdm.equals("S")
				|| ywcpdm.equals("T")
				|| ywcpdm.equals("U")
				|| ywcpdm.equals("V")
				|| ywcpdm.equals("W")
				|| ywcpdm.equals("X")
				|| ywcpdm.equals("Y")
				|| ywcpdm.equals("Z")) {
			return true;
		}
		return false;
	}
}
