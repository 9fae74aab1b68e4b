/*
 * Builds one new subscription order on top of the KbwdSbrxx passed in under "DDXX_KEY", then hands
 * it back to the caller. The user picks a publication code through BkdhActivity, picks a period
 * through SelectXzdqDialog and sets the number of copies through DigitInputDialog. Each of these
 * steps, and the confirm button, sets showFlag before calling showDialog. doTimeMethod and
 * doReturnMethod both branch on that flag: 1 queries dates and prices ("300300"), 3 reuses the
 * last query for a new copy count, and 2 fetches a query number and serial number before returning
 * the order with RESULT_OK.
 */
package com.welvotec.yzhd.kbwdbkls;

import android.content.Intent;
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
import com.welvotec.yzhd.kbwdbkls.been.KbwdSbrxx;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.DigitInputDialog;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.math.BigDecimal;

public class XzddActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	@ViewInject(id = R.id.edit_bkls_qqb)
	EditText mEditQqb;

	@ViewInject(id = R.id.edit_bkls_zqb)
	EditText mEditZqb;

	@ViewInject(id = R.id.edit_bkls_zje)
	EditText mEditZje;

	@ViewInject(click = "editBkdhClick", id = R.id.edit_bkls_bkdh)
	EditText mEditBkdh;

	@ViewInject(click = "btnFsClick", id = R.id.edit_bkls_fs)
	EditText mEditZfs;

	@ViewInject(click = "btnXzqbClick", id = R.id.btn_bkls_xzqb)
	Button mBtnXzqb;

	@ViewInject(click = "btnQuerenClick", id = R.id.btn_bkls_dbrxx_fukuan)
	Button mBtnQueren;

	@ViewInject(id = R.id.textview_bkls_xzxx_mx)
	TextView mTextMxxx;

	@ViewInject(id = R.id.btn_xzdd_delete)
	Button mBtnDel;

	/* 标记当前操作 */
	private int showFlag = 0;

	/**
	 * Request code for the publication-code picker; it is a compile-time constant so
	 * onActivityResult can use it as a case label.
	 */
	private final int requestBkdhCode = 0;

	/* 订单信息 */
	private KbwdSbrxx sbrxx = null;

	/* 存放查询的数据 */
	private PubData rest = null;
	/**
	 * Reply from "300500"; on success it supplies the order's query number (V_CXH).
	 */
	private PubData cxhPubData = null;
	/**
	 * Reply from "300600"; on success it supplies the serial number (V_LSH) that completes a save.
	 */
	private PubData lshPubData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_kbwdbkls_xzdd);

		addActivity(this);

		mTopTitle.setText("新增订单");

		Intent intent = getIntent();

		// The order object comes from the caller and is updated in place throughout, then returned
		// on save.
		sbrxx = (KbwdSbrxx) intent.getExtras().getSerializable("DDXX_KEY");
		/* 根据订阅年份选择起期 */
		if (sbrxx.getDynf().equals(StaticFuncs.getDateTime("yyyy")))
			mEditQqb.setText(StaticFuncs.getDateTime("MMdd"));
		else
			mEditQqb.setText("0101");
		// Defaults to the rest of the year: the start is today's MMdd when the subscription year
		// is the current year, otherwise "0101".
		mEditZqb.setText("1231");

		mEditZfs.setText("1");// 默认一份

		mEditZje.setText("0.00");
		
		// The delete button stays hidden because this screen only creates orders.
		mBtnDel.setVisibility(View.GONE);

	}

	public void editBkdhClick(View view) {

		Intent intent = new Intent();
		intent.setClass(this, BkdhActivity.class);
		// Passes the order's region code so the picker can use it.
		intent.putExtra("V_XZQH", sbrxx.getTdxzqh());

		startActivityForResult(intent, requestBkdhCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case requestBkdhCode:
			if (resultCode == RESULT_OK) {

				Bundle bundle = data.getExtras();

				// Stores the picked code and its attributes on the order; the text field shows
				// V_YBKDH plus the name instead of V_BKDH.
				sbrxx.setBkdh(bundle.getString("V_BKDH"));
				sbrxx.setBdcs(bundle.getString("N_BDCS"));
				sbrxx.setBkbz(bundle.getString("C_BKBZ"));
				sbrxx.setBkmc(bundle.getString("V_BKMC"));

				String mDhxx = bundle.getString("V_YBKDH") + " "
						+ bundle.getString("V_BKMC");

				mEditBkdh.setText(mDhxx);

				// Picking a code immediately starts a price and date query with the dates
				// currently in the fields.
				showFlag = 1;
				showDialog("", "正在查询数据");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and the first failure shows its message and stops, so the save only
	 * starts with a successful query ("0000") in rest and with staff and customer fields present.
	 */
	public void btnQuerenClick(View view) {
		MessageDialog msgDialog = new MessageDialog(this);

		String tmpBkdh = mEditBkdh.getText().toString();
		if (!StaticFuncs.isStrNotEmpty(tmpBkdh)) {
			msgDialog.ShowErrDialog("请录入订单信息");
			return;
		}

		// Only the exact text "0" is rejected here.
		if (mEditZfs.getText().toString().equals("0")) {
			msgDialog.ShowErrDialog("请输入份数");
			return;
		}

		if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
			msgDialog.ShowErrDialog("请查询起止日期");
			return;
		}

		if (Constant.mPubProperty.getBkls("V_YGBH").length() == 0) {
			msgDialog.ShowErrDialog("无法获取收订人员号，请退出重新登录!");
			return;
		}
		if (Constant.mPubProperty.getBkls("V_YGXM").length() == 0) {
			msgDialog.ShowErrDialog("无法获取收订人员姓名，请退出重新登录!");
			return;
		}

		if (sbrxx.getDzdh().length() == 0) {
			msgDialog.ShowErrDialog("无法获取地址代号，请退出重新登录!");
			return;
		}
		if (sbrxx.getYb().length() == 0) {
			msgDialog.ShowErrDialog("无法获取邮政编码，请退出重新登录!");
			return;
		}
		if (sbrxx.getGrxm().length() == 0) {
			msgDialog.ShowErrDialog("无法获取订报人姓名，请退出重新登录!");
			return;
		}
		if (sbrxx.getDhhm().length() == 0) {
			msgDialog.ShowErrDialog("无法获取订报人电话，请退出重新登录!");
			return;
		}

		showFlag = 2;
		showDialog("", "正在保存订单");
	}

	public void btnXzqbClick(View view) {
		MessageDialog msgDialog = new MessageDialog(this);

		String tmpBkdh = mEditBkdh.getText().toString();
		if (!StaticFuncs.isStrNotEmpty(tmpBkdh)) {
			msgDialog.ShowErrDialog("请选择报刊代号");
			return;
		}

		SelectXzdqDialog selectXzdqDialog = new SelectXzdqDialog(this,
				new SelectXzdqDialog.SelectXzqbCallback() {

					@Override
					public void selectEndDialog(int position) {
						// Position 0 means the whole year, 1 means start next month and 2 or more
						// means start in July, each ending "1231". For the current year in March,
						// 3 + 1 gives "4", padded to "04", so the start is "0401"; in December it
						// starts today.
						if (position == 0) {
							if (sbrxx.getDynf().equals(
									StaticFuncs.getDateTime("yyyy"))) {
								mEditQqb.setText(StaticFuncs
										.getDateTime("MMdd"));
								mEditZqb.setText("1231");
							} else {
								mEditQqb.setText("0101");
								mEditZqb.setText("1231");
							}
						} else if (position == 1) {
							if (sbrxx.getDynf().equals(
									StaticFuncs.getDateTime("yyyy"))) {

								if (StaticFuncs.getDateTime("MM").equals("12")) {
									mEditQqb.setText(StaticFuncs
											.getDateTime("MMdd"));
									mEditZqb.setText("1231");
								} else {

									String mQqb = String
											.valueOf(Integer
													.valueOf(StaticFuncs
															.getDateTime("MM")) + 1);
									if (mQqb.length() == 1)
										mQqb = "0" + mQqb;

									mEditQqb.setText(mQqb + "01");
									mEditZqb.setText("1231");
								}
							} else {
								mEditQqb.setText("0201");
								mEditZqb.setText("1231");
							}
						} else {
							if (sbrxx.getDynf().equals(
									StaticFuncs.getDateTime("yyyy"))) {
								// In the current year from July onward the start is today; before
								// July it is "0701".
								if (Integer.valueOf(StaticFuncs
										.getDateTime("MM")) >= 7) {
									mEditQqb.setText(StaticFuncs
											.getDateTime("MMdd"));
									mEditZqb.setText("1231");
								} else {
									mEditQqb.setText("0701");
									mEditZqb.setText("1231");
								}
							} else {
								mEditQqb.setText("0701");
								mEditZqb.setText("1231");
							}
						}
						/* 查询订期和金额 */
						showFlag = 1;
						showDialog("", "正在查询数据...");
					}
				});
		selectXzdqDialog.showDialog();
	}

	public void btnFsClick(View view) {
		MessageDialog msgDialog = new MessageDialog(this);

		String tmpBkdh = mEditBkdh.getText().toString();
		if (!StaticFuncs.isStrNotEmpty(tmpBkdh)) {
			msgDialog.ShowErrDialog("请录入订单信息");
			return;
		}

		// Copies can only change after a successful query, because case 3 recomputes amounts from
		// the stored rest.
		if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
			msgDialog.ShowErrDialog("请查询订单明细信息");
			return;
		}

		DigitInputDialog digitInputDialog = new DigitInputDialog(this);
		digitInputDialog
				.setOnSureDigitListener(new DigitInputDialog.OnSureDigitListener() {

					@Override
					public void srueDigit(DigitInputDialog mDialog) {

						mEditZfs.setText(String.valueOf(mDialog.getValue()));

						// Flag 3 sends nothing over the network; doReturnMethod recalculates the
						// amounts with the new count.
						showFlag = 3;
						showDialog("", "正在查询数据");

					}
				});
		// Seeds the dialog with the current count parsed from the field.
		digitInputDialog.setValue(Integer.valueOf(mEditZfs.getText().toString()));
		digitInputDialog.show();
	}

	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
		case 1:
			// Fields are joined with "#|" in the order year, code, bdcs, start, end, then literal
			// 1 and 1, for example "Y#|C#|N#|0101#|1231#|1#|1".
			String senddata = sbrxx.getDynf() + "#|" + sbrxx.getBkdh() + "#|"
					+ sbrxx.getBdcs() + "#|" + mEditQqb.getText().toString()
					+ "#|" + mEditZqb.getText().toString() + "#|1#|1";

			// The reply replaces rest and may be null; doReturnMethod reports that case as a
			// format error.
			rest = Constant.mUipsysClient.sendData("300300", senddata);
			break;
		case 2:
			/* 先生成查询号 */
			if (sbrxx.getCxh().length() == 0) {
				cxhPubData = Constant.mUipsysClient.sendData("300500",
						sbrxx.getDynf() + "#|"
								+ Constant.mPubProperty.getBkls("V_JGBH")
								+ "#|"
								+ Constant.mPubProperty.getBkls("V_YGBH"));

				if (cxhPubData != null
						&& cxhPubData.GetValue("HV_YDM").equals("0000")) {
					sbrxx.setCxh(cxhPubData.GetValue("V_CXH"));
				} else {
					// On failure the order keeps an empty query number, which doReturnMethod
					// reports.
					return;
				}
			}

			/* 再从网络请求获取并返回流水号 */
			lshPubData = Constant.mUipsysClient.sendData("300600",
					Constant.mPubProperty.getBkls("V_JGBH") + "#|"
							+ sbrxx.getDynf());

			break;
		case 3:
			try {
				// Case 3 only pauses briefly; its work is all in doReturnMethod.
				Thread.sleep(10);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			break;
		}

	}

	@Override
	protected void doReturnMethod() {
		MessageDialog msgDialog = new MessageDialog(this);
		switch (showFlag) {
		case 1:
		case 3:
			// Cases 1 and 3 share this branch, so a copy change redoes every date and amount
			// update below.
			if (rest == null) {
				msgDialog.ShowErrDialog("格式错误");
				MyLog.e("kkkk", "BkdhActivity rest is null");
				return;
			}

			if (!rest.GetValue("HV_YDM").equals("0000")) {
				msgDialog.ShowErrDialog("没查到数据");
				MyLog.e("kkkk", "BkdhActivity rest error:"
						+ rest.GetValue("HV_ERR"));
				return;
			}

			/* 整订款金额 */
			double sdjzdkfen = Double.valueOf(rest.GetValue("F_SDJZDK"));

			/* 破订款金额 */
			double sdjpdkfen = Double.valueOf(rest.GetValue("F_SDJPDK"));

			// The unit amounts are multiplied by the copy count: "12.5" times 3 copies gives 37.5.
			BigDecimal zdk = BigDecimal.valueOf(sdjzdkfen).multiply(BigDecimal.valueOf(Integer.valueOf(mEditZfs.getText().toString())));
			BigDecimal pdk = BigDecimal.valueOf(sdjpdkfen).multiply(BigDecimal.valueOf(Integer.valueOf(mEditZfs.getText().toString())));
			// The total is built from the unrounded amounts and rounded once, so it can differ by
			// 0.01 from the sum of the two rounded amounts shown below.
			BigDecimal zje = zdk.add(pdk);

			/* 起始日期 */
			mEditQqb.setText(rest.GetValue("C_QYR"));
			/* 截止日期 */
			String zyr = rest.GetValue("C_ZYR").substring(2);
			// A day part of "99" is replaced with the value from StaticFuncs.getLastDay for the
			// C_DYNF year and that month, padded to two digits. For "0299" with a result of 28 the
			// field shows "0228", while the order keeps the raw "0299".
			if (zyr.equals("99")) {
				String dynf = Constant.mPubProperty.getBkls("C_DYNF");
				int tianshu = StaticFuncs.getLastDay(dynf, rest.GetValue("C_ZYR").substring(0, 2));
				mEditZqb.setText(rest.GetValue("C_ZYR").substring(0, 2) + String.format("%02d",tianshu));
			} else {
				mEditZqb.setText(rest.GetValue("C_ZYR"));
			}
			/* 起始日期 */
			sbrxx.setQyr(rest.GetValue("C_QYR"));
			/* 截止日期 */
			sbrxx.setZyr(rest.GetValue("C_ZYR"));
			sbrxx.setQq(rest.GetValue("C_QBQ"));
			sbrxx.setZq(rest.GetValue("C_QBZ"));
			sbrxx.setQdq(rest.GetValue("C_QDQ"));
			sbrxx.setZdq(rest.GetValue("C_ZDQ"));
			sbrxx.setFs(mEditZfs.getText().toString());
			// Stored amounts are strings rounded half-up to two decimals: 37.505 becomes "37.51".
			sbrxx.setZje(zje.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			sbrxx.setSdjzdk(zdk.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toString());
			sbrxx.setSdjpdk(pdk.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toString());

			mEditZje.setText(sbrxx.getZje());

			String mStrJexx = "破订款:" + sbrxx.getSdjpdk() + "元 " + "整订款:"
					+ sbrxx.getSdjzdk() + "元";

			mStrJexx += "\n" + "订期:" + rest.GetValue("C_QBQ") + "-"
					+ rest.GetValue("C_QBZ");

			// The period gets the suffix 日 for bkbz "1" and 期 for "2"; any other value gets no
			// suffix.
			if (sbrxx.getBkbz().equals("1")) {
				mStrJexx += "日";
			} else if (sbrxx.getBkbz().equals("2")) {
				mStrJexx += "期";
			}

			mTextMxxx.setText(mStrJexx);
			break;
		case 2:

			// A save completes only when both the query number and a successful serial-number
			// reply are present.
			if (sbrxx.getCxh().length() == 0) {
				msgDialog.ShowErrDialog("没查到查询号，请重新保存订单");
				return;
			}

			if (lshPubData == null || !lshPubData.GetValue("HV_YDM").equals("0000")) {
				msgDialog.ShowErrDialog("没查到流水号，请重新保存订单");
				return;
			}

			sbrxx.setLsh(lshPubData.GetValue("V_LSH"));

			sbrxx.setSdrq(StaticFuncs.getDateTime("yyyyMMdd"));
			sbrxx.setTddb(Constant.mPubProperty.getSystem("C_TDD"));
			sbrxx.setTdjh(Constant.mPubProperty.getBkls("C_TDJJGBH"));

			// Scope is "0" when the two region codes match exactly, "1" when only their first two
			// characters match (e.g. "110101" and "110102"), and "2" otherwise.
			if (sbrxx.getSdjxzqh().equals(sbrxx.getTdxzqh())) {
				sbrxx.setDyfw("0");
			} else if (sbrxx.getSdjxzqh().substring(0, 2)
					.equals(sbrxx.getTdxzqh().substring(0, 2))) {
				sbrxx.setDyfw("1");
			} else {
				sbrxx.setDyfw("2");
			}

			Bundle bundle = new Bundle();
			bundle.putSerializable("DDXX_KEY", sbrxx);
			// The updated order is put back into the launching intent, which is then returned as
			// the result.
			getIntent().putExtras(bundle);

			MyLog.e("KKKK", sbrxx.toString());
			setResult(RESULT_OK, getIntent());
			finish();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back cancels without adding the order to the result intent, so the caller receives
		// RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
