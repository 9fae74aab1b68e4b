/*
 * Edits one locally stored order. It loads the record by the V_LSH passed in the intent and asks
 * the server (code 300300) for unit prices over the order's period. The user can then change the
 * code, the period or the copies, save back to the local table, or delete the record. Each step
 * sets showFlag and calls showDialog. doTimeMethod then does that mode's request or database work,
 * and doReturnMethod updates the screen from ddmxPubData and the fields. Modes 2, 3 and 4
 * recompute amounts as unit price times copies, rounded half-up to two places, and a non-empty
 * V_TCID blocks the code, period and copies editors.
 */
package com.welvotec.yzhd.bkls;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DhzlbDb;
import com.welvotec.yzhd.bean.SdzlbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.DigitInputDialog;
import com.welvotec.yzsgwd.R;

import java.math.BigDecimal;

public class MxddActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click = "editBkdhClick", id = R.id.edit_bkls_bkdh)
	EditText mEditBkdh;
	@ViewInject(id = R.id.edit_bkls_qqb)
	EditText mEditQqb;
	@ViewInject(id = R.id.edit_bkls_zqb)
	EditText mEditZqb;
	@ViewInject(click = "btnFsClick", id = R.id.edit_bkls_fs)
	EditText mEditZfs;
	@ViewInject(id = R.id.edit_bkls_zje)
	EditText mEditZje;
	@ViewInject(id = R.id.textview_bkls_xzxx_mx)
	TextView mTextMxxx;// 选择订单输入订单数据明细
	@ViewInject(click = "btnQuerenClick", id = R.id.btn_bkls_dbrxx_fukuan)
	Button mBtnQueren;// 选择修改订单
	@ViewInject(click = "btnDelClick", id = R.id.btn_xzdd_delete)
	Button mBtnDel;
	@ViewInject(click = "btnXzqbClick", id = R.id.btn_bkls_xzqb)
	Button mBtnXzqb;
	private String V_LSH = "";// 订单流水号
	// 报刊代号
	private String V_YBKDH = null;
	// 报刊名称
	private String V_BKMC = null;
	private String C_CZNF = null;
	// 报刊内码代号
	private String V_BKDH = null;
	/**
	 * Third request field, also saved with the order.
	 */
	private String N_BDCS = null;
	// 报刊标志
	private String C_BKBZ = null;
	/**
	 * Year taken from the DhzlbDb record found through V_CXH. It is used in every price request
	 * and for month lengths.
	 */
	private String C_DYNF;
	/*
	 * ========================= 页面操作标志 1:加载订单 2:查询订期 3:保存订单 4:修改份数 =========================
	 */
	private int showFlag = 0;
	// 返回码请求代码
	private final int requestBkdhCode = 0;
	// 数据返回接口
	private PubData ddmxPubData = null;
	/**
	 * ========================临时变量 ========================
	 */
	private String F_ZJE;//总金额
	private String F_SDJPDK;//破订款
	private String F_SDJZDK;//整订款
	/**
	 * C_QQ and C_ZQ hold the stored period shown in the detail text. C_QYR and C_ZYR are the
	 * stored start and end as four-character MMdd values, sent in the mode 1 request and shown in
	 * the date fields.
	 */
	private String C_QQ;
	private String C_ZQ;
	private String V_FS;//份数
	private String C_QYR;
	private String C_ZYR;
	/**
	 * A non-empty V_TCID marks an order that cannot be edited here and is deleted by this value.
	 * V_CXH links to the record that supplies C_DYNF.
	 */
	private String V_TCID;
	private String V_CXH;
	/**
	 * Appended to the detail text in mode 1 when not empty.
	 */
	private String F_YHJE;

	/*
	 * 
	 * ================================= 重写基类方法 =================================
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_bkls_xzdd);
		addActivity(this);
		mTopTitle.setText("订单明细");
		mBtnQueren.setText("修改订单");
		// 起期月
		if (Constant.mPubProperty.getBkls("C_DYNF").equals(StaticFuncs.getDateTime("yyyy"))) {
			mEditQqb.setText(StaticFuncs.getDateTime("MMdd"));
		} else {
			mEditQqb.setText("0101");	
		}
		
		// 止期月
		mEditZqb.setText("1231");
		// 份数
		mEditZfs.setText("1");
		// 总金额
		mEditZje.setText("0.00");

		// The launching intent must carry extras containing V_LSH, the key of the record to load.
		Bundle bundle = this.getIntent().getExtras();
		V_LSH = bundle.getString("V_LSH");
		showFlag = 1;
		showDialog("", "正在查询数据");
	}
	public void btnDelClick(View view) { 
		new CustomDialog.Builder(this).setTitle("删除订单").setMessage("是否确认删除订单?")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {					
								// Records with a V_TCID are removed by that value, all others by
								// V_LSH alone.
								if (StaticFuncs.isStrNotEmpty(V_TCID))
								{
									SdzlbDb.deleteSdxxByTcid(V_TCID);
								}
								else
								{
									SdzlbDb.deleteSdxxByLsh(V_LSH);
								}															
								dialog.dismiss();
								// Result code 10 is returned after deletion, with V_TCID added to
								// the returned intent when set.
								if (StaticFuncs.isStrNotEmpty(V_TCID)){
									Bundle bundle = new Bundle();
									bundle.putString("V_TCID", V_TCID);
									getIntent().putExtras(bundle);
								}
								setResult(10 , getIntent());
								finish();															
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/*
	 * ============================ 重写返回方法,
	 * 返回码设置,requestCode:请求代码,resultCode:返回码
	 * ============================
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick (requestCode 0, RESULT_OK) is handled. The picked values replace
		// the loaded ones, and mode 2 then prices them for the current period.
		if (requestCode == requestBkdhCode && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String bkdh = bundle.getString("V_YBKDH") + " "
					+ bundle.getString("V_BKMC");
			mEditBkdh.setText(bkdh);
			V_YBKDH = bundle.getString("V_YBKDH");
			V_BKMC = bundle.getString("V_BKMC");
			C_CZNF = bundle.getString("C_CZNF");
			V_BKDH = bundle.getString("V_BKDH");
			N_BDCS = bundle.getString("N_BDCS");
			C_BKBZ = bundle.getString("C_BKBZ");
			// 查询订阅月
			showFlag = 2;
			showDialog("", "正在连接服务器");
		}
	}

	/*
	 * ============================ 按钮事件 ============================
	 */

	// 选择报刊代号
	public void editBkdhClick(View view) {
		// Orders with a V_TCID cannot pick a new code.
		if (StaticFuncs.isStrNotEmpty(V_TCID)){
			Constant.mMsgDialog.Show("优惠订单无法修改");
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("V_LX", "MX");
		intent.putExtras(bundle);
		intent.setClass(MxddActivity.this, BkdhActivity.class);
		startActivityForResult(intent, requestBkdhCode);
	}

	public void btnXzqbClick(View view) {
		if (StaticFuncs.isStrNotEmpty(V_TCID)){
			Constant.mMsgDialog.Show("优惠订单无法修改");
			return;
		}
		// Needs a code first. The period dialog opens on the current start and end, and a
		// confirmed choice reruns mode 2 with the new dates.
		if (StaticFuncs.isStrNotEmpty(mEditBkdh.getText().toString())) {
			SelectXzdqDialog mXzdqDialog = new SelectXzdqDialog(this,
					new SelectXzdqDialog.SelectXzqbCallback() {
						@Override
						public void selectEndDialog(String qqb, String zqb) {
							mEditQqb.setText(qqb);
							mEditZqb.setText(zqb);
							showFlag = 2;
							showDialog("", "正在连接服务器");
						}
					});
			mXzdqDialog.setQrq(mEditQqb.getText().toString());
			mXzdqDialog.setZrq(mEditZqb.getText().toString());
			mXzdqDialog.showDialog();
		} else {
			Constant.mMsgDialog.Show("请选择报刊代号");
		}
	}

	public void btnQuerenClick(View view) {
		// Mode 3 saves using the last price reply and the current copies.
		showFlag = 3;
		showDialog("", "正在保存数据...");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 设置份数
	public void btnFsClick(View view) {
		if (!V_TCID.equals("")) {
			Constant.mMsgDialog.Show("优惠订单无法修改...");
			return;
		}
		// Starts at the current copies, which must be numeric text. A confirmed value is written
		// to the field, and mode 4 recomputes the amounts from it.
		DigitInputDialog digitInputDialog = new DigitInputDialog(this);
		digitInputDialog
				.setOnSureDigitListener(new DigitInputDialog.OnSureDigitListener() {
					@Override
					public void srueDigit(DigitInputDialog dialog) {
						mEditZfs.setText(String.valueOf(dialog.getValue()));							
						showFlag = 4;
						showDialog("", "正在查询数据");
					}
				});
		digitInputDialog.setValue(Integer.valueOf(mEditZfs.getText()
				.toString()));
		digitInputDialog.show();
	}

	/**
	 * ================================== 服务器数据交互,showFlag区分数据请求
	 * ==================================
	 */

	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
		case 1: {
			// Mode 1 copies the stored record into the fields and resolves C_DYNF through V_CXH.
			// It then requests prices for the stored start and end, joining year, V_BKDH, N_BDCS,
			// start, end and two literal 1 values with "#|".
			SdzlbDb sdzlb = SdzlbDb.selectSdxxByLsh(V_LSH);
			V_YBKDH = sdzlb.getYbkdh();
			V_BKMC = sdzlb.getBkmc();
			V_BKDH = sdzlb.getBkdh();
			N_BDCS = sdzlb.getBdcs();
			C_BKBZ = sdzlb.getBkbz();
			F_ZJE = sdzlb.getZje();
			F_SDJPDK = sdzlb.getSdjpdk();
			F_SDJZDK = sdzlb.getSdjzdk();
			C_QQ = sdzlb.getQq();
			C_ZQ = sdzlb.getZq();
			V_FS = sdzlb.getFs();
			C_QYR = sdzlb.getQyr();
			C_ZYR = sdzlb.getZyr();
			V_TCID = sdzlb.getTcid();
			V_CXH = sdzlb.getCxh();
			F_YHJE = sdzlb.getYhje();
			
			C_DYNF = DhzlbDb.selectDhxxByCxh(V_CXH).getDynf();
			// Shares C_DYNF through the property that onCreate and JktjbActivity's year spinner
			// compare against.
			Constant.mPubProperty.setBkls("C_DYNF", C_DYNF);
			ddmxPubData = Constant.mUipsysClient.sendData("300300", C_DYNF
					+ "#|" + V_BKDH + "#|" + N_BDCS + "#|"
					+ C_QYR + "#|" + C_ZYR + "#|1#|1");
			break;
		}
		case 2: {
			// Mode 2 reads the dates from the edit fields, so a changed code or period is priced
			// before any save.
			ddmxPubData = Constant.mUipsysClient.sendData("300300", C_DYNF
					+ "#|" + V_BKDH + "#|" + N_BDCS + "#|"
					+ mEditQqb.getText().toString() + "#|"
					+ mEditZqb.getText().toString() + "#|1#|1");
			break;
		}
		case 3: {
			// Unit prices from the last reply times the current copies. Nothing is saved when that
			// reply is missing or failed.
			if(ddmxPubData == null||!ddmxPubData.GetValue("HV_YDM").equals("0000")){
				break;
			}
			// Each unit price is multiplied by the copies. For example, F_SDJZDK 12.5, F_SDJPDK
			// 3.25 and 2 copies give 25.00 and 6.50, for a total of 31.50.
			BigDecimal d1 = BigDecimal.valueOf(Double.valueOf(ddmxPubData.GetValue("F_SDJZDK"))).multiply(BigDecimal.valueOf(Integer.valueOf(mEditZfs.getText().toString())));
			BigDecimal d2 = BigDecimal.valueOf(Double.valueOf(ddmxPubData.GetValue("F_SDJPDK"))).multiply(BigDecimal.valueOf(Integer.valueOf(mEditZfs.getText().toString())));
			BigDecimal d3 = d1.add(d2);
			F_ZJE = d3.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			F_SDJZDK = d1.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			F_SDJPDK = d2.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			// Saves the copies and the reply's C_QDQ, C_ZDQ, C_QBQ, C_QBZ, C_QYR and C_ZYR
			// together with the recomputed amounts.
			SdzlbDb.updateSdxxByLsh(V_LSH, V_BKDH, C_BKBZ, mEditZfs
					.getText().toString(), ddmxPubData.GetValue("C_QDQ"),
					ddmxPubData.GetValue("C_ZDQ"), ddmxPubData.GetValue("C_QBQ"),
					ddmxPubData.GetValue("C_QBZ"),
					ddmxPubData.GetValue("C_QYR"), ddmxPubData.GetValue("C_ZYR"),
					F_SDJPDK, F_SDJZDK, N_BDCS, mEditZje.getText().toString(), V_YBKDH, V_BKMC);
			break;
		}
		}
	}

	@Override
	protected void doReturnMethod() {
		switch (showFlag) {
		case 1: {			
			// Orders with a V_TCID lose the save button, leaving only delete and back.
			if (!V_TCID.equals("")) {
				mBtnQueren.setVisibility(View.GONE);
			}
			mEditBkdh.setText(V_YBKDH + " " + V_BKMC);
			mEditQqb.setText(C_QYR);
			// Day 99 stands for month end. For example, "0299" takes month "02", asks
			// StaticFuncs.getLastDay for that month in C_DYNF, and may show "0228". %02d pads
			// single-digit days.
			if (C_ZYR.substring(2).equals("99")) {
				int n =StaticFuncs.getLastDay(C_DYNF, C_ZYR.substring(0, 2));
				mEditZqb.setText(C_ZYR.substring(0, 2)+String.format("%02d", n));
			} else {
				mEditZqb.setText(C_ZYR);
			}
			mEditZfs.setText(V_FS);
			mEditZje.setText(F_ZJE);
			// Mode 1 shows the stored amounts unchanged. C_BKBZ "1" adds 日 and "2" adds 期 after
			// the period, and any other value adds nothing.
			String resultString = "破订款:" + F_SDJPDK + "元 整订款:" + F_SDJZDK + "元";
			String resultString2 = resultString+"\n"+"订期:" + C_QQ + "-" + C_ZQ;
			if (C_BKBZ.equals("1")) {
				resultString2 += "日";
			} else if (C_BKBZ.equals("2")) {
				resultString2 += "期";
			}
			mTextMxxx.setText(StaticFuncs.isStrNotEmpty(F_YHJE)?resultString2+" 优惠金额:"+F_YHJE+"元":resultString2);
			break;
		}
		case 2: {
			// A missing or failed reply leaves the previous amounts and dates on screen.
			if(ddmxPubData == null||!ddmxPubData.GetValue("HV_YDM").equals("0000")){
				Constant.mMsgDialog.Show("查询订期失败");
				break;
			}
			// Same arithmetic as the save in mode 3, but only displayed. The period text comes
			// from the reply's C_QBQ and C_QBZ.
			BigDecimal d1 = BigDecimal.valueOf(Double.valueOf(ddmxPubData.GetValue("F_SDJZDK"))).multiply(BigDecimal.valueOf(Integer.valueOf(mEditZfs.getText().toString())));
			BigDecimal d2 = BigDecimal.valueOf(Double.valueOf(ddmxPubData.GetValue("F_SDJPDK"))).multiply(BigDecimal.valueOf(Integer.valueOf(mEditZfs.getText().toString())));
			BigDecimal d3 = d1.add(d2);
			mEditQqb.setText(ddmxPubData.GetValue("C_QYR"));
			if (ddmxPubData.GetValue("C_ZYR").substring(2).equals("99")) {
				int n =StaticFuncs.getLastDay(C_DYNF, ddmxPubData.GetValue("C_ZYR").substring(0, 2));
				mEditZqb.setText(ddmxPubData.GetValue("C_ZYR").substring(0, 2)+String.format("%02d", n));
			} else {
				mEditZqb.setText(ddmxPubData.GetValue("C_ZYR"));
			}
			F_ZJE = d3.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			F_SDJZDK = d1.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			F_SDJPDK = d2.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			mEditZje.setText(F_ZJE);
			String resultString = "破订款:" + F_SDJPDK + " 整订款:" + F_SDJZDK;
			String resultString2 = resultString+"\n"+"订期:" + ddmxPubData.GetValue("C_QBQ") + "-"
			+ ddmxPubData.GetValue("C_QBZ");
			mTextMxxx.setText(resultString2);
			break;
		}
		case 3: {
			// Returns RESULT_OK once the save has run; the result of the update itself is not checked.
			if(ddmxPubData == null||!ddmxPubData.GetValue("HV_YDM").equals("0000")){
				Constant.mMsgDialog.Show("查询订期失败");
				break;
			}
			this.setResult(RESULT_OK, getIntent());
			finish();
			break;
		}
		// doTimeMethod has no mode 4 case, so this reuses the last price reply with the copies now
		// in mEditZfs.
		case 4: {
			if(ddmxPubData == null||!ddmxPubData.GetValue("HV_YDM").equals("0000")){
				Constant.mMsgDialog.Show("查询订期失败");
				break;
			}
			BigDecimal d1 = BigDecimal.valueOf(Double.valueOf(ddmxPubData.GetValue("F_SDJZDK"))).multiply(BigDecimal.valueOf(Integer.valueOf(mEditZfs.getText().toString())));
			BigDecimal d2 = BigDecimal.valueOf(Double.valueOf(ddmxPubData.GetValue("F_SDJPDK"))).multiply(BigDecimal.valueOf(Integer.valueOf(mEditZfs.getText().toString())));
			BigDecimal d3 = d1.add(d2);
			mEditQqb.setText(ddmxPubData.GetValue("C_QYR"));
			if (ddmxPubData.GetValue("C_ZYR").substring(2).equals("99")) {
				int n =StaticFuncs.getLastDay(C_DYNF, ddmxPubData.GetValue("C_ZYR").substring(0, 2));
				mEditZqb.setText(ddmxPubData.GetValue("C_ZYR").substring(0, 2)+String.format("%02d", n));
			} else {
				mEditZqb.setText(ddmxPubData.GetValue("C_ZYR"));
			}
			F_ZJE = d3.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			F_SDJZDK = d1.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			F_SDJPDK = d2.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			mEditZje.setText(F_ZJE);
			String resultString = "破订款:" + F_SDJPDK + " 整订款:" + F_SDJZDK;
			String resultString2 = resultString+"\n"+"订期:" + ddmxPubData.GetValue("C_QBQ") + "-"
			+ ddmxPubData.GetValue("C_QBZ");
			mTextMxxx.setText(resultString2);
			break;
		}
		}
	}

	@Override
	protected boolean callbackScan(String result) {

		return true;
	}
}
