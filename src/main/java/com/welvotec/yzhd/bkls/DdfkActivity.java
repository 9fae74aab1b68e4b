/*
 * Runs the payment screen for one order, identified by the V_CXH extra, in numbered steps kept in
 * showFlag: each step sets showFlag and calls showDialog, then doTimeMethod does the step's work
 * and doReturnMethod switches on the same value to act on the result. After the totals load, the
 * user may add cards; the pay button then writes off the cards, gets a merchant order number and a
 * scanned pay code if a non-cash method is chosen, charges it, saves the payment rows and submits
 * the order. The fields result, rest, error, V_SHDDH, paycode and the card list carry data from
 * one step to the next. A background check-in refreshes the terminal credentials in
 * Constant.mPubProperty, which the pay step and the pay-button checks read.
 */
package com.welvotec.yzhd.bkls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbkxxDb;
import com.welvotec.yzhd.bean.DhzlbDb;
import com.welvotec.yzhd.bean.SdzlbDb;
import com.welvotec.yzhd.bean.SqbxxDb;
import com.welvotec.yzhd.utils.HttpProxy;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DdfkActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.textview_bkls_ddlu_fukuan_yfzk)
	TextView mTextYfzk; // 应付总款
	@ViewInject(id = R.id.textview_bkls_ddlu_fukuan_dbk)
	TextView mTextDbk; // 订报卡
	@ViewInject(id = R.id.textview_bkls_ddlu_fukuan_yhje)
	TextView mTextYhje;
	@ViewInject(id = R.id.textview_bkls_ddlu_fukuan_bkk)
	TextView mTextBkk;
	@ViewInject(id = R.id.textview_bkls_ddlu_fukuan_ssje)
	TextView mTextSsje; // 实收金额
	@ViewInject(id = R.id.enlargeList1)
	EnlargeList mListView;

	@ViewInject(click = "btnDbkClick", id = R.id.button_bkls_ddlu_fukuan_dbkadd)
	Button mBtnDbk;
	@ViewInject(click = "btnFukuanClick", id = R.id.button_bkls_ddlu_fukuan)
	Button mBtnFukuan;
	@ViewInject(id = R.id.spinner1)
	Spinner mSpnFkfs;
	@ViewInject(id = R.id.tableRow4)
	TableRow dbkTabRow;
	/**
	 * Labels shown in the spinner; index-aligned with mStrFkdm, so both arrays must keep the same
	 * order and length.
	 */
	private String[] mStrFkmc = { "1. 现金支付", "2. 支付宝", "3. 微信" };
	/**
	 * Payment-method codes copied into V_FKFS on selection; the empty first entry is what
	 * fukuanClick and zhengchangFukuan treat as no gateway payment.
	 */
	private String[] mStrFkdm = { "", "1", "3" };
	private String V_FKFS = "";
	/**
	 * Amount by which the card balances exceed the payable total; set in doReturnMethod and used
	 * for the warning in btnFukuanClick and the value saved by updateFukuanDb.
	 */
	private double V_YSK = 0;
	private int showFlag = 0; // 1=初始化完成
								// 2=收银处理完成
								// 3=订报卡处理完成
								// 4=核销完成
								// 5=最终成功
								// 6=获取商户订单号完成
	private String V_CXH = "";
	private String paycode = "";
	private boolean flag = false;
	/**
	 * Set by onCreate so that the onStart that follows does not start a second check-in thread;
	 * onStart clears it, so later restarts check in again.
	 */
	private boolean skipStartCheckin = false; // onCreate已启动签到
	/**
	 * Card numbers already listed, from the database or added in this session; used to reject
	 * duplicates and to decide whether a write-off step is needed.
	 */
	private ArrayList<String> dbkkhList = new ArrayList<String>(); // 订报卡卡号集合
	private Dialog dialog;
	/**
	 * Selects what callbackScan does with a scanned code: 1 fills the card-number field, 2 takes
	 * it as the pay code; it keeps its value until the other path sets it.
	 */
	private int scanFlag = 0; 
	private EditText imageedit_bkls_ddlu_dbklr_mmdialog_kh = null;
	private EditText edit_bkls_ddlu_dbklr_mmdialog_mm = null;
	private ImageView imageScan = null;
	/**
	 * Written by updateFukuanDb as the payable total minus the card total, floored at zero.
	 */
	private double d_ssje = 0.0;

	/**
	 * With scanFlag 2 the code becomes paycode and, if non-empty, starts the charge step (showFlag
	 * 2); with scanFlag 1 it is written into the card dialog's number field, which exists only
	 * after initDbklr has run.
	 */
	@Override
	protected boolean callbackScan(String code) {
		if (scanFlag == 2) {
			paycode = code;
			if (paycode.length() > 0) {
				showFlag = 2;
				showDialog("提示", "收款处理中...");
			}
			return true;
		}
		if(scanFlag == 1)
		{
			imageedit_bkls_ddlu_dbklr_mmdialog_kh.setText(code);
		}
			
		return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bkls_ddfk);
		addActivity(this);
		mTopTitle.setText("订单付款");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mStrFkmc);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnFkfs.setAdapter(adapter);
		mSpnFkfs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> spinner1, View view,
					int index, long id) {
				// Index 0 gives "" and so turns the gateway checks off; index 2, for example,
				// gives "3".
				V_FKFS = mStrFkdm[index];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		mListView.setShowExtend(false);
		mListView.setDesc();
		Bundle bd = getIntent().getExtras();
		// Every step keys its database reads and writes on this order number, so the starting
		// intent must supply V_CXH.
		V_CXH = bd.getString("V_CXH");

		if (!flag) {
			// 初始化
			skipStartCheckin = true;
			new Thread() {
				@SuppressWarnings("deprecation")
				public void run() {
					if (Constant.mPubProperty.getSolid("SQBJH").length() == 0) {
						return;
					}

					HttpProxy util = new HttpProxy("https://api.shouqianba.com");
					JSONObject result = util.checkin(
							new String(Base64.decode(Constant.mPubProperty
									.getSolid("TERMINAL_SN"), Base64.DEFAULT)),
							new String(Base64
									.decode(Constant.mPubProperty
											.getSolid("TERMINAL_KEY"),
											Base64.DEFAULT)));
					if (result != null) {
						String new_terminal_sn;
						try {
							// The returned terminal number and key are stored Base64-encoded under
							// both the NEW_ keys, which the pay step decodes, and the plain keys,
							// which the next check-in decodes.
							new_terminal_sn = Base64.encodeToString(result
									.getString("terminal_sn").getBytes("UTF-8"),
									Base64.DEFAULT);
							String new_terminal_key = Base64.encodeToString(
									result.getString("terminal_key").getBytes(
											"UTF-8"), Base64.DEFAULT);
							Constant.mPubProperty.setSolid("NEW_TERMINAL_SN",
									new_terminal_sn);
							Constant.mPubProperty.setSolid("NEW_TERMINAL_KEY",
									new_terminal_key);
							Constant.mPubProperty.setSolid("TERMINAL_SN",
									new_terminal_sn);
							Constant.mPubProperty.setSolid("TERMINAL_KEY",
									new_terminal_key);
							// Today's date in yyyyMMdd form; fukuanClick blocks gateway payments
							// when this differs from the current date.
							Constant.mPubProperty.setSolid("SQBQDRQ",
									StaticFuncs.getDateTime("yyyyMMdd"));

							// Builds the "#|"-separated record V_YGBH, terminal number, terminal
							// key and SFDM, sent as code 610146 and also saved locally through
							// SqbxxDb.
							String ssid = Constant.mPubProperty
									.getBkls("V_YGBH")
									+ "#|"
									+ Constant.mPubProperty
											.getSolid("TERMINAL_SN");
							ssid += "#|"
									+ Constant.mPubProperty
											.getSolid("TERMINAL_KEY");
							ssid += "#|" + Constant.mPubProperty.getSystem("SFDM");
							Constant.mUipsysClient.sendData("610146", ssid);

							SqbxxDb.save(
									Constant.mPubProperty.getBkls("V_YGBH"),
									Constant.mPubProperty
											.getSolid("TERMINAL_SN"),
									Constant.mPubProperty
											.getSolid("TERMINAL_KEY"), Constant.mPubProperty.getSystem("SFDM"));
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					// Set only after a check-in attempt has finished; onCreate reads it to decide
					// whether to start this thread.
					flag = true;
				}
			}.start();
		}
		// Step 1 loads the order totals and any stored cards in doReturnMethod.
		showFlag = 1;
		showDialog("", "正在查询数据");
	}

	/**
	 * 重写生命周期
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Skips only the first onStart after onCreate; every later onStart repeats the same
		// check-in as onCreate, without setting flag.
		if (skipStartCheckin) {
			skipStartCheckin = false;
			return;
		}
		// 初始化
		new Thread() {
			@SuppressWarnings("deprecation")
			public void run() {
				if (Constant.mPubProperty.getSolid("SQBJH").length() == 0) {
					return;
				}

				HttpProxy util = new HttpProxy("https://api.shouqianba.com");
				JSONObject result = util.checkin(new String(Base64.decode(
						Constant.mPubProperty.getSolid("TERMINAL_SN"),
						Base64.DEFAULT)), new String(Base64.decode(
						Constant.mPubProperty.getSolid("TERMINAL_KEY"),
						Base64.DEFAULT)));
				if (result != null) {
					String new_terminal_sn;
					try {
						new_terminal_sn = Base64.encodeToString(result
								.getString("terminal_sn").getBytes("UTF-8"),
								Base64.DEFAULT);
						String new_terminal_key = Base64.encodeToString(result
								.getString("terminal_key").getBytes("UTF-8"),
								Base64.DEFAULT);
						Constant.mPubProperty.setSolid("NEW_TERMINAL_SN",
								new_terminal_sn);
						Constant.mPubProperty.setSolid("NEW_TERMINAL_KEY",
								new_terminal_key);
						Constant.mPubProperty.setSolid("TERMINAL_SN",
								new_terminal_sn);
						Constant.mPubProperty.setSolid("TERMINAL_KEY",
								new_terminal_key);
						Constant.mPubProperty.setSolid("SQBQDRQ",
								StaticFuncs.getDateTime("yyyyMMdd"));

						String ssid = Constant.mPubProperty.getBkls("V_YGBH")
								+ "#|"
								+ Constant.mPubProperty
										.getSolid("TERMINAL_SN");
						ssid += "#|"
								+ Constant.mPubProperty.getSolid("TERMINAL_KEY");
						ssid += "#|" + Constant.mPubProperty.getSystem("SFDM");
						Constant.mUipsysClient.sendData("610146", ssid);

						SqbxxDb.save(Constant.mPubProperty.getBkls("V_YGBH"),
								Constant.mPubProperty.getSolid("TERMINAL_SN"),
								Constant.mPubProperty.getSolid("TERMINAL_KEY"), Constant.mPubProperty.getSystem("SFDM"));
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * 订报卡点击事件
	 * 
	 * @param v
	 */
	public void btnDbkClick(View v) {
		double dbkje = Double.valueOf(mTextDbk.getText().toString());
		double yfzk = Double.valueOf(mTextYfzk.getText().toString());
		// Equal amounts still pass, so a card can be added while the card total equals the payable
		// total, but not once it is above it.
		if (dbkje > yfzk) {
			MessageDialog msg = new MessageDialog(DdfkActivity.this);
			msg.ShowErrDialog("订报卡金额大于应付金额，无法添加订报卡信息。");
			return;
		}

		initDbklr();
	}

	String V_DBKKH = "";
	String V_DBKMM = "";

	/**
	 * Builds the card-entry dialog with number and password fields and a scan icon; on confirm it
	 * validates, then starts step 3, which looks up the card and adds it.
	 */
	private void initDbklr() {
		LayoutInflater mInflater = LayoutInflater.from(DdfkActivity.this);
		View v = mInflater.inflate(R.layout.layout_dialog_dbkmm, null);

		imageedit_bkls_ddlu_dbklr_mmdialog_kh = (EditText) v
				.findViewById(R.id.edit_bkls_ddlu_dbklr_mmdialog_kh);
		edit_bkls_ddlu_dbklr_mmdialog_mm = (EditText) v
				.findViewById(R.id.edit_bkls_ddlu_dbklr_mmdialog_mm);
		imageScan = (ImageView) v.findViewById(R.id.scan_image);
		
		imageScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes the next scan result into the card-number field through callbackScan.
				scanFlag = 1;
				getSoftScan();
			}
		});
		
		this.dialog = new AlertDialog.Builder(DdfkActivity.this).setView(v)
				.setTitle("订报卡信息")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					// 添加“确定”按钮监听事件
					@Override
					public void onClick(final DialogInterface dialog1,
							int which) {
						// 不关闭弹出框
						setDialogDismiss(false);

						// setDialogDismiss(false) above keeps the dialog open while the checks
						// below show their messages; only a valid, new card number reaches
						// setDialogDismiss(true) and the dismiss.
						MessageDialog msg = new MessageDialog(DdfkActivity.this);
						V_DBKKH = imageedit_bkls_ddlu_dbklr_mmdialog_kh
								.getEditableText().toString();
						V_DBKMM = edit_bkls_ddlu_dbklr_mmdialog_mm.getText()
								.toString();

						if (!StaticFuncs.isStrNotEmpty(V_DBKKH)) {
							msg.Show("请输入订报卡号");
							return;
						}
						// A card already in dbkkhList, whether loaded in step 1 or added earlier,
						// is refused.
						for (int i = 0; i < dbkkhList.size(); i++) {
							if (V_DBKKH.equals(dbkkhList.get(i))) {
								msg.ShowErrDialog("订报卡卡号已添加，请勿重复添加。");
								return;
							}
						}

						// 关闭弹出框
						setDialogDismiss(true);

						// The number and password are passed to step 3 through V_DBKKH and
						// V_DBKMM.
						showFlag = 3;
						showDialog("", "正在查询订报卡信息...");

						dialog1.dismiss();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 关闭弹出框
						setDialogDismiss(true);
						dialog.dismiss();
					}
				}).create();

		dialog.show();
	}

	/**
	 * 设定AlertDialog关闭
	 * 
	 * @param isClose
	 *            ：true dialog关闭
	 */
	private void setDialogDismiss(boolean isClose) {
		// Sets the private mShowing field, looked up on the dialog's superclass, by reflection;
		// the button handlers use false to keep the dialog open and true to let it close. Any
		// reflection error is only printed, and the dialog then closes as usual.
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将mShowing变量设为false，表示对话框已关闭
			field.set(dialog, isClose);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 收款点击事件
	 * 
	 * @param v
	 */
	public void btnFukuanClick(View v) {
		// When cards cover more than the total, the user must confirm the excess first; the
		// proceeding action is in the negative-button slot and the cancel action in the positive
		// slot.
		if (V_YSK > 0) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage(
							"您订报卡金额将产生其他款"
									+ String.format("%.2f", V_YSK)
									+ "元不可退、不可修改，是否继续缴款?")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							fukuanClick();
						}
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		} else
			fukuanClick();
	}

	private void fukuanClick() {
		MessageDialog msg = new MessageDialog(DdfkActivity.this);

		double ssje = Double.valueOf(mTextSsje.getText().toString());
		// Activation and same-day check-in are only required for a gateway method with a non-zero
		// amount; cash or a zero amount skips both checks.
		if (V_FKFS.length() > 0 && ssje > 0) {
			if (Constant.mPubProperty.getSolid("SQBJH").length() == 0) {
				msg.ShowErrDialog("收钱吧未激活，请前往报刊设置界面中进行激活");
				return;
			}
			if (!Constant.mPubProperty.getSolid("SQBQDRQ").equals(
					StaticFuncs.getDateTime("yyyyMMdd"))) {
				msg.ShowErrDialog("收钱吧未签到，请前往报刊设置界面中进行签到");
				return;
			}
		}

		// With cards listed, step 4 writes them off first and its result handler then calls
		// zhengchangFukuan; without cards payment goes straight on.
		if (dbkkhList.size() > 0) {
			showFlag = 4;
			showDialog("", "正在核销订报卡，请稍等...");
		} else {
			zhengchangFukuan();
		}
	}

	private void zhengchangFukuan() {
		double ssje = Double.valueOf(mTextSsje.getText().toString());
		// A zero amount and the cash method take the same path: an empty third-party payment row
		// is saved and updateFukuanDb submits the order. Only a gateway method with an amount goes
		// on to step 6.
		if (ssje == 0) {
			DhzlbDb.updateDsfzfDb(V_CXH, "", "", "", "", "", "0", "1", "",
					StaticFuncs.getDeviceId(DdfkActivity.this));
			updateFukuanDb();
		} else if (V_FKFS.length() > 0) {
			showFlag = 6;
			showDialog("", "正在获取商户订单号，请稍等...");
		} else {
			DhzlbDb.updateDsfzfDb(V_CXH, "", "", "", "", "", "0", "1", "",
					StaticFuncs.getDeviceId(DdfkActivity.this));
			updateFukuanDb();
		}
	}

	/**
	 * Raw gateway response from step 2, parsed in doReturnMethod.
	 */
	JSONObject result = null;
	/**
	 * Merchant order number from step 6, sent with the charge in step 2.
	 */
	String V_SHDDH = "";

	/**
	 * 后台操作方法
	 */
	@Override
	protected void doTimeMethod() {
		
		switch (showFlag) {
		case 1: // 初始化
		{
			try {
				// Step 1 has no work here; its result handler reads the local database.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
		}
		case 2: // 收款处理
		{
			Log.d("KKKK", "111=");
			HttpProxy util = new HttpProxy("https://api.shouqianba.com");
			// Converts the amount due into whole cents for the gateway: "70.00" gives 7000, and
			// rounding absorbs binary error such as 0.29 * 100 = 28.999….
			String total_amount = String.valueOf(Math.round(Double.valueOf(mTextSsje
					.getText().toString()) * 100));
			Log.d("KKKK", "222=" + total_amount);
			// Pay
			String new_terminal_sn = new String(Base64.decode(
					Constant.mPubProperty.getSolid("NEW_TERMINAL_SN"),
					Base64.DEFAULT));
			String new_terminal_key = new String(Base64.decode(
					Constant.mPubProperty.getSolid("NEW_TERMINAL_KEY"),
					Base64.DEFAULT));

			Log.d("KKKK", "new_terminal_sn=" + new_terminal_sn);
			// Uses the decoded NEW_ terminal credentials, the order number from step 6 and the
			// code scanned into paycode.
			result = util.pay(new_terminal_sn, new_terminal_key, V_SHDDH,
					total_amount, V_FKFS, paycode, "报刊揽收收款",
					Constant.mPubProperty.getBkls("V_YGXM"));
			break;
		}
		case 3: // 订报卡
		{
			// Sends code 303601 with card number, password, V_JGBH and V_XZQH, "#|"-separated; the
			// reply in rest is checked in doReturnMethod.
			rest = Constant.mUipsysClient
					.sendData("303601", V_DBKKH
							+ "#|" + V_DBKMM
							+ "#|" + Constant.mPubProperty.getBkls("V_JGBH")
							+ "#|" + Constant.mPubProperty.getBkls("V_XZQH")
					);
			break;
		}
		case 4: // 核销
		{
			// Cleared first so that an empty card list, which returns early, counts as success in
			// the result handler.
			error = "";

			List<DbkxxDb> list = DbkxxDb
					.selectWhxByCxh(V_CXH);
			if (list == null || list.size() == 0)
				return;
			double zhesuan = 0;
			DbkxxDb dbk = null;

			// The amount left to cover starts at the payable total; each card is written off for
			// the smaller of its balance and what is still left.
			zhesuan = Double.valueOf(mTextYfzk.getText().toString());
			for (int i = 0; i < list.size(); i++) {
				dbk = list.get(i);
				double syje = Double.valueOf(dbk.getDbksyje());

				String hxje;
				// Example: total 100 with cards of 30 and 80 gives write-offs of 30, leaving 70,
				// and then 70, leaving -10.
				if (zhesuan > syje)
					hxje = String.valueOf(syje);
				else
					hxje = String.valueOf(zhesuan);
				zhesuan -= syje;

				String mssid = dbk.getDbkkh() + "#|"
						+ dbk.getDbkmm()
						+ "#|"
						+ Constant.mPubProperty.getBkls("V_JGBH")
						+ "#|"
						+ Constant.mPubProperty.getBkls("V_XZQH")
						+ "#|"
						+ V_CXH
						+ "#|"
						+ String.valueOf(syje)
						+ "#|"
						+ hxje
						+ "#|"
						+ Constant.mPubProperty.getBkls("C_DYNF");

				// This local result hides the JSONObject field of the same name, so the write-off
				// loop does not touch the payment response.
				PubData result = Constant.mUipsysClient
						.sendData("304001", mssid);
				// The first failure stops the loop; cards written off before it keep the flag set
				// by updateBzByDbkkh.
				if (result == null || !result.GetValue("HV_YDM").equals("0000")) {
					error = "订报卡核销失败";
					break;
				}

				DbkxxDb.updateBzByDbkkh(dbk.getDbkkh());
			}

			break;
		}
		case 5: // 最终付款
		{
			// Submits the order details built by StaticFuncs.getBkcxxString for V_CXH with code
			// 303901.
			rest = Constant.mUipsysClient.sendData("303901",
					StaticFuncs.getBkcxxString(V_CXH));
			break;
		}
		case 6: // 获取订单流水号
		{
			// Requests a merchant order number with code 304101 and an empty body.
			rest = Constant.mUipsysClient.sendData("304101",
					"");
			break;
		}
		}
	}

	/**
	 * Reply of the server call in steps 3, 5 and 6.
	 */
	PubData rest = null;
	/**
	 * Write-off failure message from step 4; empty means success.
	 */
	private String error = "";

	/**
	 * 后台操作完成返回方法
	 */
	@Override
	protected void doReturnMethod() {

		// Acts on each step's result and starts the next step where there is one.
		switch (showFlag) {
		case 1:
		{
			DbModel dbModel = SdzlbDb.selectJkjeByCxh(V_CXH);
			// The three amounts come from SdzlbDb as strings and are shown rounded half-up to two
			// places; the amount due starts at the full payable total.
			BigDecimal strYfe = new BigDecimal(dbModel.getString("V_YFE"));
			BigDecimal strYhje = new BigDecimal(dbModel.getString("F_YHJE"));
			BigDecimal strZje = new BigDecimal(dbModel.getString("V_ZJE"));

			mTextYfzk.setText(strYfe.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toString());
			mTextBkk.setText(strZje.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toString());
			mTextYhje.setText(strYhje.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toString());
			mTextSsje.setText(strYfe.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toString());
			List<DbkxxDb> list = DbkxxDb.selectAllByCxh(V_CXH);
			if (list != null && list.size() > 0) {
				BaseListItem item = null;
				DbkxxDb dbk = null;
				double dbksyje = 0;
				for (int i = 0; i < list.size(); i++) {
					dbk = list.get(i);
					item = new BaseListItem();
					item.addStringToList("订报卡卡号: " + dbk.getDbkkh());
					item.addStringToList("金额: " + dbk.getDbksyje());
					// A flag of "0" is shown as not written off; any other value as written off.
					if (dbk.getBz().equals("0"))
						item.addStringToList("标志: 未核销");
					else
						item.addStringToList("标志: 已核销");

					// Adds up the balances of all stored cards, both written off and not.
					dbksyje += Double.valueOf(dbk.getDbksyje());
					dbkkhList.add(dbk.getDbkkh());
					mListView.append(item);
				}

				mListView.refresh();
				mTextDbk.setText(String.format("%.2f", dbksyje));

				double yfzk = Double.valueOf(mTextYfzk.getText().toString());
				// Example: payable 100 with card balances 30 and 80 gives 110, so V_YSK is 10.00
				// and nothing is due; with only the 30 card, V_YSK is 0 and 70.00 is due.
				if (dbksyje > yfzk) {
					V_YSK = dbksyje - yfzk;
					mTextSsje.setText("0.00");
				} else {
					V_YSK = 0;
					mTextDbk.setText(String.format("%.2f", dbksyje));
					mTextSsje.setText(String.format("%.2f", yfzk - dbksyje));
				}
			}

			break;
		}
		case 2:
		{
			// A null response means the call to the gateway failed, so an error is shown and
			// nothing is saved.
			if (result == null) {
				new MessageDialog(DdfkActivity.this).ShowErrDialog("订单支付错误");
				break;
			}
			try {
				String result_code = result.get("result_code").toString();

				MessageDialog msg = new MessageDialog(DdfkActivity.this);
				// Success needs result_code "200", then biz_response.result_code "PAY_SUCCESS",
				// then data.order_status "PAID"; any other outcome shows a message, and a JSON
				// error is only printed.
				if (result_code.equals("200")) {
					String biz = result.get("biz_response").toString();
					JSONObject obj = new JSONObject(biz);
					result_code = obj.getString("result_code").toString();
					if (result_code.equals("PAY_SUCCESS")) {

						String data = obj.get("data").toString();
						JSONObject dataObj = new JSONObject(data);
						String order_status = dataObj.getString("order_status")
								.toString();

						if (order_status.equals("PAID")) {
							// updateDsfzfFukuanDb returns 0 in every case, so the order is saved
							// and submitted once the status is PAID.
							int n = updateDsfzfFukuanDb(dataObj);
							if (n == 0) {
								updateFukuanDb();
							}
						} else {
							msg.Show("订单支付错误");
						}

					} else {
						msg.Show("订单支付错误");
					}
				} else {
					msg.Show(result.get("error_message").toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		case 3:
		{
			MessageDialog msg = new MessageDialog(this);
			// Same check as steps 5 and 6: a null reply or an HV_YDM other than "0000" shows the
			// error and adds nothing.
			if (rest == null) {
				msg.ShowErrDialog("格式错误");
				return;
			} else {
				if (!rest.GetValue("HV_YDM").equals("0000")) {
					msg.ShowErrDialog(rest.GetValue("HV_ERR"));
					return;
				}
			}

			// The card joins the duplicate check and the write-off list, and is stored with its
			// V_PMJE and V_SYJE.
			dbkkhList.add(V_DBKKH);

			BaseListItem item = new BaseListItem();
			item.addStringToList("订报卡卡号: " + V_DBKKH);
			item.addStringToList("金额: " + rest.GetValue("V_SYJE"));
			item.addStringToList("标志: 未核销");
			mListView.append(item);
			mListView.refresh();

			DbkxxDb.saveDbkxx(V_CXH, V_DBKKH, V_DBKMM, rest.GetValue("V_PMJE"),
					rest.GetValue("V_SYJE"));

			// Adds the new card's balance to the shown card total and recomputes the amount due
			// and V_YSK as in step 1.
			double dbkje = Double.valueOf(mTextDbk.getText().toString())
					+ Double.valueOf(rest.GetValue("V_SYJE"));
			double yfzk = Double.valueOf(mTextYfzk.getText().toString());

			mTextDbk.setText(String.format("%.2f", dbkje));
			if (dbkje > yfzk) {
				V_YSK = dbkje - yfzk;
				mTextSsje.setText("0.00");
			} else {
				V_YSK = 0;
				mTextSsje.setText(String.format("%.2f", yfzk - dbkje));
			}

			break;
		}
		case 4:
		{
			// With no write-off error, payment goes on through zhengchangFukuan; otherwise the
			// order is not paid.
			if (error.length() == 0) {
				zhengchangFukuan();
			} else {
				MessageDialog msg = new MessageDialog(DdfkActivity.this);
				msg.ShowErrDialog(error);
			}
			break;
		}
		case 5:
		{
			MessageDialog msg = new MessageDialog(this);
			if (rest == null) {
				msg.ShowErrDialog("格式错误");
				return;
			} else {
				if (!rest.GetValue("HV_YDM").equals("0000")) {
					msg.ShowErrDialog(rest.GetValue("HV_ERR"));
					return;
				}
			}

			showReturnDialog();

			break;
		}
		case 6:
		{
			MessageDialog msg = new MessageDialog(this);
			if (rest == null) {
				msg.ShowErrDialog("格式错误");
				return;
			} else {
				if (!rest.GetValue("HV_YDM").equals("0000")) {
					msg.ShowErrDialog(rest.GetValue("HV_ERR"));
					return;
				}
			}

			// The order number is kept for step 2, and scanFlag 2 makes the next scan the pay
			// code.
			V_SHDDH = rest.GetValue("N_SHDDH");
			scanFlag = 2;
			getSoftScan();
			break;
		}
		}
	}

	/**
	 * Marks the order through DhzlbDb.updateScbzByCxh, then shows a summary whose only way out is
	 * its button, which returns RESULT_OK.
	 */
	private void showReturnDialog() {
		DhzlbDb.updateScbzByCxh(V_CXH);
		Dialog dialog = new AlertDialog.Builder(DdfkActivity.this)
				.setTitle("支付成功")
				.setMessage(
						"查询号: " + V_CXH + "\n总金额:"
								+ mTextYfzk.getText().toString() + "元\n订报卡金额:"
								+ mTextDbk.getText().toString() + "元\n实收现金:"
								+ mTextSsje.getText() + "元\n")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DdfkActivity.this.setResult(RESULT_OK,
								DdfkActivity.this.getIntent());
						finish();
					}
				}).create();
		// Consumes the back key, so the dialog cannot be dismissed without finishing the activity.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					Log.d("KKK", "key=" + keyCode);
					return true;
				}
				return false;
			}
		});
		dialog.show();
	}

	// 修改付款标志(订单付款保存操作)
	private int updateFukuanDb() {
		// Reads the three amounts back from the text views, so the values shown on screen are what
		// gets saved.
		double fkje = Double.valueOf(mTextYfzk.getText().toString());
		double ssje = Double.valueOf(mTextSsje.getText().toString());
		double dbkje = Double.valueOf(mTextDbk.getText().toString());

		// Refuses to save when the amount due plus the card total is less than the payable total,
		// returning -1.
		if (fkje > ssje + dbkje) {
			Constant.mMsgDialog.Show("用户缴款小于应付总款");
			return -1;
		}

		String dbkkh = "";

		// Joins the card numbers with commas: ["A","B"] gives "A,B"; an empty list gives "".
		if (dbkkhList != null && dbkkhList.size() > 0) {
			for (int i = 0; i < dbkkhList.size(); i++) {
				dbkkh += dbkkhList.get(i);

				if (i < dbkkhList.size() - 1)
					dbkkh += ",";
			}
		}

		// Example: payable 100, cards 30 gives 70; cards 110 gives 0.
		if (dbkje >= fkje)
			d_ssje = 0;
		else
			d_ssje = fkje - dbkje;

		BigDecimal v_ssje = new BigDecimal(d_ssje);

		// Saves the payment row with today's date and the shown amounts, the card list and V_YSK
		// formatted to two places.
		DhzlbDb.updateFukuanDb(V_CXH, mTextSsje.getText().toString(),
				StaticFuncs.getDateTime("yyyyMMdd"), mTextYfzk.getText()
						.toString(), "", mTextDbk.getText().toString(), dbkkh,
				String.format("%.2f", V_YSK), "", "", "");
		// The final submission step is started through the handler, when the message is handled
		// rather than inside this call.
		handler.sendEmptyMessage(1);

		return 0;
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 1 starts step 5, the order submission.
			if (msg.what == 1) {
				showFlag = 5;
				showDialog("", "正在提交订单，请稍等...");
			}
		}
	};

	/**
	 * 收钱吧支付returnCode信息获取
	 * 
	 * @param obj
	 * @return
	 */
	private int updateDsfzfFukuanDb(JSONObject obj) {
		try {
			String order_sn = obj.getString("sn");
			String parter_sn = obj.getString("client_sn");

			// Converts cent amounts from the gateway to two-place strings: "7000" gives "70.00".
			String total_amount = String.format("%.2f",
					Double.valueOf(obj.getString("total_amount")) / 100);
			String net_amount = String.format("%.2f",
					Double.valueOf(obj.getString("net_amount")) / 100);
			String return_parter_sn = obj.getString("trade_no");
			String subject = obj.getString("subject");

			DhzlbDb.updateDsfzfDb(V_CXH, total_amount, net_amount, parter_sn,
					order_sn, return_parter_sn, V_FKFS, "1", subject,
					StaticFuncs.getDeviceId(DdfkActivity.this));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Returns 0 even after a caught parse error, so the caller always goes on to save the
		// order.
		return 0;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back leaves the screen with RESULT_CANCELED; other keys take the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, this.getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
