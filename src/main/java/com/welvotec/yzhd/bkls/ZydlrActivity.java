/*
 * Looks up a 专用单 by number and password through Constant.mUipsysClient, shows its details, then
 * records it locally and submits its payment. The number comes either from the right-side click of
 * mImgZydhm or from a scan in callbackScan, and both open showZydMm. That dialog's confirm sets
 * showFlag to 1 before calling showDialog, and btnFukuanClick sets it to 2 the same way.
 * doTimeMethod and doReturnMethod branch on that flag: the first sends the requests and writes the
 * tables, the second updates the screen from rest or error. The lookup reply in rest feeds every
 * later step.
 */
package com.welvotec.yzhd.bkls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.DhzlbDb;
import com.welvotec.yzhd.bean.SdzlbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

public class ZydlrActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.bkls_zydhm)
	RightEditView mImgZydhm;
	@ViewInject(id = R.id.text_zydmc)
	TextView mTextZydmc;
	@ViewInject(id = R.id.text_zydnf)
	TextView mTextZydnf;
	@ViewInject(id = R.id.text_bkdh)
	TextView mTextBkdh;
	@ViewInject(id = R.id.text_bkmc)
	TextView mTextBkmc;
	@ViewInject(id = R.id.text_qzyr)
	TextView mTextQzyr;
	@ViewInject(id = R.id.text_je)
	TextView mTextJe;
	@ViewInject(click = "btnSiaomiaoClick", id = R.id.btn_bkls_dbrxx_saomiao)
	Button mBtnSaomiao;
	@ViewInject(click = "btnFukuanClick", id = R.id.btn_bkls_dbrxx_fukuan)
	Button mBtnFukuan;

	/**
	 * Selects the branch in doTimeMethod and doReturnMethod: 1 is the lookup, 2 is the payment
	 * submission, and 0 matches neither.
	 */
	private int showFlag = 0;
	private String V_ZYDHM = "";
	private String V_ZYDMM = "";
	/**
	 * True while a password dialog opened by a scan is pending, so callbackScan ignores further
	 * scans; both dialog buttons and the manual entry path set it back to false.
	 */
	private boolean iFlag = false;
	private EditText mTextZydmm = null;
	/**
	 * Reply to the 303301 lookup, read again by btnFukuanClick, the submission branch and
	 * showReturnDialog, so those steps depend on a lookup having succeeded first.
	 */
	private PubData rest = null;

	/**
	 * Fetched only while empty, so after a failed submission a retry in the same activity reuses
	 * the same 查询号 and 流水号.
	 */
	private String V_CXH = "";// 查询号
	private String V_LSH = "";// 流水号
	/**
	 * Empty means the last submission got through every step; otherwise doReturnMethod shows this
	 * text instead of the success dialog.
	 */
	private String error = "";
	/**
	 * Part of F_ZYDJE not covered by F_SDJZDK plus F_SDJPDK, or 0 when nothing is left over.
	 */
	private double V_YSK = 0; // 其他款金额



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_bkls_zydlr);
		this.addActivity(this);
		mTopTitle.setText("专用单信息录入");
		mImgZydhm.setOnRightClickListener(new RightEditView.OnRightClickListener() {

			@Override
			public void click(String str) {

				// The password dialog is opened only for a non-empty number.
				if (mImgZydhm.getText().length() == 0) {
					new MessageDialog(ZydlrActivity.this).ShowErrDialog("请输入专用单号码");
					return;
				}
				V_ZYDHM = mImgZydhm.getText();
				iFlag = false;
				showZydMm();
			}
		});
	}

	// 扫描专用单号码
	public void btnSiaomiaoClick(View view) {
		this.getSoftScan();
	}

	private void showZydMm() {

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.layout_bkls_zydmm, null);
		// Kept in a field because the confirm listener reads the password after the dialog view is
		// built.
		mTextZydmm = (EditText) view.findViewById(R.id.edit_zydmm);

		// The confirm text sits on the negative button and the cancel text on the positive one;
		// each listener matches its label, not its button role.
		new AlertDialog.Builder(this).setTitle("请输入专用单密码").setView(view)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						iFlag = false;
						V_ZYDMM = mTextZydmm.getEditableText().toString();
						dialog.dismiss();
						showFlag = 1;
						showDialog("", "正在查询专用单数据，请稍等...");
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						iFlag = false;
						// Cancelling empties the detail fields, which makes btnFukuanClick refuse
						// payment until a new lookup succeeds.
						clearTextView();
					}
				}).create().show();
	}

	public void btnFukuanClick(View view) {
		// doReturnMethod clears the name field first and fills it only after a reply with HV_YDM
		// "0000", so a non-empty name means rest holds a successful lookup.
		if (mTextZydmc.getText().toString().length() == 0) {
			new MessageDialog(this).ShowErrDialog("请输入专用单信息");
			return;
		}
		// 当专用单总额大于在上的待缴资金说明有其他资金
		if ((Double.valueOf(rest.GetValue("F_SDJZDK")) + Double.valueOf(rest.GetValue("F_SDJPDK"))) < Double
				.valueOf(rest.GetValue("F_ZYDJE"))) {

			// Example: F_ZYDJE 120, F_SDJZDK 80 and F_SDJPDK 20 give V_YSK 20, shown as "20.00" in
			// the confirmation text.
			V_YSK = Double.valueOf(rest.GetValue("F_ZYDJE"))
					- (Double.valueOf(rest.GetValue("F_SDJZDK")) + Double.valueOf(rest.GetValue("F_SDJPDK")));

			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("您专用单将产生其他款" + String.format("%.2f", V_YSK) + "元不可退、不可修改，是否继续缴款?")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							// The year from the lookup becomes C_DYNF, which the 300500 and 300600
							// requests, the saved rows and the 303401 request all read.
							Constant.mPubProperty.setBkls("C_DYNF", rest.GetValue("C_NF"));
							showFlag = 2;
							showDialog("", "正在提交专用单数据，请稍等...");

						}
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
		} else {
			V_YSK = 0;
			Constant.mPubProperty.setBkls("C_DYNF", rest.GetValue("C_NF"));
			showFlag = 2;
			showDialog("", "正在提交专用单数据，请稍等...");
		}

	}

	@Override
	protected void doTimeMethod() {
		String strRec = "";
		String V_Data = "";
		switch (showFlag) {
		case 1:

			// Fields are joined with "#|": number, password, 机构编号, 行政区划, then a trailing "1".
			strRec = V_ZYDHM + "#|";// 专用单号码
			strRec = strRec + V_ZYDMM + "#|";// 专用单密码
			strRec = strRec + Constant.mPubProperty.getBkls("V_JGBH") + "#|";// 机构编号
			strRec = strRec + Constant.mPubProperty.getBkls("V_XZQH") + "#|";// 行政区划
			strRec = strRec + "1";

			// A null reply is not handled here; doReturnMethod reports it as a format error.
			rest = Constant.mUipsysClient.sendData("303301", strRec);

			break;

		case 2:

			// Cleared on each run so a failure from an earlier attempt is not reported again.
			error = "";
			// 查询号
			if (V_CXH.length() == 0) {
				V_Data = Constant.mPubProperty.getBkls("C_DYNF") + "#|";
				V_Data += Constant.mPubProperty.getBkls("V_JGBH") + "#|";
				V_Data += Constant.mPubProperty.getBkls("V_YGBH");
				PubData mPubData = Constant.mUipsysClient.sendData("300500", V_Data);
				// Any reply other than "0000", or no reply, stops the submission before any local
				// row is written.
				if (mPubData == null || !mPubData.GetValue("HV_YDM").equals("0000")) {
					error = "获取查询号出错";
					return;
				}
				V_CXH = mPubData.GetValue("V_CXH");
			}
			// 流水号
			if (V_LSH.length() == 0) {
				V_Data = Constant.mPubProperty.getBkls("V_JGBH") + "#|";
				V_Data += Constant.mPubProperty.getBkls("C_DYNF");
				PubData mPubData = Constant.mUipsysClient.sendData("300600", V_Data);
				if (mPubData == null || !mPubData.GetValue("HV_YDM").equals("0000")) {
					error = "获取流水号出错";
					return;
				}
				V_LSH = mPubData.GetValue("V_LSH");
			}
			
			String sTime = StaticFuncs.getDateTime("yyyyMMdd");

			//保存单汇总数据
			if (!DhzlbDb.isCxhExist(V_CXH)) {
				DhzlbDb.saveDhzlb(Constant.mPubProperty.getBkls("C_DYNF"), Constant.mPubProperty.getBkls("V_JGBH"),
						Constant.mPubProperty.getBkls("V_XZQH"), Constant.mPubProperty.getBkls("V_JGMC"),
						Constant.mPubProperty.getBkls("V_YGBH"), Constant.mPubProperty.getBkls("V_YGXM"), V_CXH,
						Constant.mPubProperty.getBkls("V_XM"), Constant.mPubProperty.getBkls("V_DH"),
						Constant.mPubProperty.getBkls("V_DWMC"), Constant.mPubProperty.getBkls("V_DWDH"),
						Constant.mPubProperty.getBkls("V_DZMP"), Constant.mPubProperty.getBkls("V_DZDH"),
						Constant.mPubProperty.getBkls("V_JDMC"), Constant.mPubProperty.getBkls("V_JDBH"),
						Constant.mPubProperty.getBkls("V_TDJXZQH"), Constant.mPubProperty.getBkls("V_FJDZ"), sTime,
						Constant.mPubProperty.getBkls("C_DYXP"), Constant.mPubProperty.getBkls("C_SGFP"),
						Constant.mPubProperty.getBkls("V_YZBM"),Constant.mPubProperty.getBkls("C_DZXZQH"));
			}
			
			//保存订阅明细数据
			if (!SdzlbDb.isLshExist(V_LSH)){
				// The amount column is the sum of F_SDJZDK and F_SDJPDK formatted to two decimals,
				// e.g. 80 and 20 give "100.00".
				SdzlbDb.saveZcddSdzlb(V_LSH, Constant.mPubProperty.getBkls("C_TDJJGBH"),Constant.mPubProperty.getSystem("C_TDD"),
						              rest.GetValue("V_BKDH"),rest.GetValue("V_BKMC"),rest.GetValue("C_BKBZ"),"1",
						              rest.GetValue("C_QDQ"), rest.GetValue("C_ZDQ"), rest.GetValue("C_QBQ"), rest.GetValue("C_QBZ"),
						              rest.GetValue("C_QYR"), rest.GetValue("C_ZYR"),V_CXH, "1",
								      rest.GetValue("F_SDJPDK"), rest.GetValue("F_SDJZDK"),	rest.GetValue("N_NDCS"),
								      String.format("%.2f",(Double.valueOf(rest.GetValue("F_SDJZDK"))+Double.valueOf(rest.GetValue("F_SDJPDK")))) ,
								      rest.GetValue("V_YBKDH"));
			}
			
			//更新单汇总支付信息
			DhzlbDb.updateDsfzfDb(V_CXH, "", "", "", "", "", "0", "1", "", StaticFuncs.getDeviceId(this));
			
			//保存单汇总付款信息
			DhzlbDb.updateFukuanDb(V_CXH, "0.00", StaticFuncs.getDateTime("yyyyMMdd"),
					String.format("%.2f", Double.valueOf(Double.valueOf(rest.GetValue("F_SDJZDK")) + Double.valueOf(rest.GetValue("F_SDJPDK")))),
					"", "0.00", "", String.format("%.2f",V_YSK),V_ZYDHM,V_ZYDMM,rest.GetValue("F_ZYDJE"));

			// 专用单核销
			strRec = V_ZYDHM + "#|";// 专用单号码
			strRec += V_ZYDMM + "#|";// 专用单密码
			strRec += V_LSH + "#|";// 流水号
			strRec += Constant.mPubProperty.getBkls("V_JGBH") + "#|";// 机构编号
			strRec += Constant.mPubProperty.getBkls("V_XZQH") + "#|";// 行政区划
			strRec += V_CXH + "#|";// 查询号
			strRec += "1#|";
			// The amount settled is the two outstanding parts only; the V_YSK surplus goes into
			// the payment row above, not into this request.
			strRec += String.format("%.2f", (Double.valueOf(rest.GetValue("F_SDJZDK")) + Double.valueOf(rest.GetValue("F_SDJPDK")))) + "#|";// 金额
			strRec += Constant.mPubProperty.getBkls("C_DYNF");// 订阅年份
			PubData mPubData = Constant.mUipsysClient.sendData("303401", strRec);
			// The local rows are already saved by this point, so a failure here leaves them in
			// place for a retry that reuses V_CXH and V_LSH.
			if (mPubData == null || !mPubData.GetValue("HV_YDM").equals("0000")) {
				error = "专用单核销错误";
				return;
			}
			
			//订单上传
			strRec=StaticFuncs.getBkcxxString(V_CXH);
			mPubData = Constant.mUipsysClient.sendData("303901", strRec);
			if (mPubData == null || !mPubData.GetValue("HV_YDM").equals("0000")) {
				error = "订单上传错误";
				return;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void doReturnMethod() {
		switch (showFlag) {
		case 1:
			// Clearing before the checks leaves the fields empty after any failed lookup.
			clearTextView();
			MessageDialog dialog = new MessageDialog(this);
			if (rest == null) {
				dialog.ShowErrDialog("格式错误");
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				dialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			}
			mTextZydmc.setText(rest.GetValue("V_ZYDMC"));
			mTextZydnf.setText(rest.GetValue("C_NF"));
			mTextBkdh.setText(rest.GetValue("V_YBKDH"));
			mTextBkmc.setText(rest.GetValue("V_BKMC"));
			String strZyr = "";
			// A day part of "99" stands for the month's last day: C_NF "2024" and C_ZYR "0299"
			// give month "02", getLastDay returns the day count, and the result reads e.g. "0229".
			if (rest.GetValue("C_ZYR").substring(2).equals("99")) {
				// 获取该月最后一天
				int iDay = StaticFuncs.getLastDay(rest.GetValue("C_NF"), rest.GetValue("C_ZYR").substring(0, 2));
				strZyr = rest.GetValue("C_ZYR").substring(0, 2) + String.format("%02d", iDay);
			} else {
				strZyr = rest.GetValue("C_ZYR");
			}
			mTextQzyr.setText(rest.GetValue("C_QYR") + " - " + strZyr);
			mTextJe.setText(String.format("%.2f",
					(Double.valueOf(rest.GetValue("F_SDJZDK")) + Double.valueOf(rest.GetValue("F_SDJPDK")))));

			break;
		case 2:
			dialog = new MessageDialog(this);
			// Any non-empty error from the submission branch is shown, and the activity stays open
			// for another attempt.
			if (error.length() > 0) {
				dialog.ShowErrDialog(error);
				return;
			}
			showReturnDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Marks the summary row by V_CXH, then shows a success dialog that can only be closed with its
	 * button, which removes the pending item titled "查询号:" plus V_CXH and returns RESULT_OK.
	 */
	private void showReturnDialog() {
		//更新保存数据
		DhzlbDb.updateScbzByCxh(V_CXH);
		
		AlertDialog mAlertDialog = new AlertDialog.Builder(this).setTitle("支付成功")
				.setMessage("查询号:" + V_CXH + "\n专用单金额:"
						+ String.format("%.2f", (Double.valueOf(rest.GetValue("F_SDJZDK"))+ Double.valueOf(rest.GetValue("F_SDJPDK")))) + "元\n"
				)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DbsyDb.deleteDbsyByTitle("查询号:"+V_CXH,"该订单已录入未付款");						
						setResult(RESULT_OK, getIntent());
						finish();
					}
				}).create();
		mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consuming the back key means the success dialog closes only through its button,
				// so the pending item is always removed before finish.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					Log.d("KKK", "key=" + keyCode);
					return true;
				}
				return false;
			}
		});

		mAlertDialog.show();
	}

	private void clearTextView() {
		mTextZydmc.setText("");
		mTextZydnf.setText("");
		mTextBkdh.setText("");
		mTextBkmc.setText("");
		mTextQzyr.setText("");
		mTextJe.setText("");
	}

	@Override
	protected boolean callbackScan(String sResult) {
		// Returning false in both cases; the only effect of iFlag is to drop scans while a
		// scan-opened password dialog is pending.
		if (iFlag)
			return false;

		String s = sResult;
		V_ZYDHM = s;
		// 回写页面扫描结果
		mImgZydhm.setText(V_ZYDHM);

		iFlag = true;
		showZydMm();
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Leaving with back reports RESULT_CANCELED, unlike the success path, which reports
		// RESULT_OK.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
