/*
 * Collects subscriber contact details in one of three modes chosen by the V_FLAG extra: BKLS_XDXX
 * edits a passed KbwdDdxx, BKLS_XDXXBL edits a passed Xdxxmx and hides the year row, and any other
 * value starts a new KbwdDdxx. A phone lookup on the phone field's right button sets showFlag and
 * opens the progress dialog. doTimeMethod then runs two requests, and doReturnMethod copies the
 * reply into the form and into the mode's object. An address picked in DwxxActivity comes back
 * through onActivityResult. Confirm validates the form and either returns the object to the caller
 * or moves on to DdluActivity.
 */
package com.welvotec.yzhd.kbwdbkls;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.kbwdbkls.been.KbwdDbrxx;
import com.welvotec.yzhd.kbwdbkls.been.KbwdDdxx;
import com.welvotec.yzhd.kbwdbkls.been.Xdxxmx;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

public class DbrxxActivity extends BaseActivity {

	@ViewInject(id = R.id.img_bkls_dhhm)
	RightEditView mImgLxdh;

	@ViewInject(id = R.id.img_bkls_xm)
	EditText mImgXm;

	@ViewInject(id = R.id.img_bkls_fjdz)
	RightEditView mImgFjdz;

	@ViewInject(id = R.id.tableRow_nf)
	LinearLayout mLnDynf;

	@ViewInject(click = "btnQuerenClick", id = R.id.btn_bkls_dbrxx_queren)
	Button mBtnQueren;

	@ViewInject(click = "lxdzClick", id = R.id.tv_lxdz)
	TextView mLxdz;

	@ViewInject(id = R.id.spn_bkls_dynf)
	Spinner mSpnDynf;

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	/**
	 * Set to 1 by the phone lookup; doTimeMethod and doReturnMethod only act when it is 1, and
	 * nothing here resets it.
	 */
	private int showFlag = 0;

	private KbwdDdxx ddxx = null;

	private Xdxxmx xdxxmx = null;

	/**
	 * Mode taken from V_FLAG; it decides whether xdxxmx or ddxx is read and written everywhere
	 * below.
	 */
	private int DDLX = -1;

	private String[] mDynf = null;

	/**
	 * bFlag and err carry the lookup outcome from doTimeMethod to doReturnMethod.
	 */
	private boolean bFlag = false;

	private String err = "";

	private PubData rest = null;

	/**
	 * Customer number from the first lookup; it feeds the second request and is stored into the
	 * order's subscriber.
	 */
	private String V_KHBH = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_kbwdbkls_dbrxx);
		addActivity(this);
		mTopTitle.setText("订报人信息");
		Bundle bundle = getIntent().getExtras();
		DDLX = bundle.getInt("V_FLAG");
		if (DDLX == Constant.BKLS_XDXX) {
			ddxx = (KbwdDdxx) bundle.getSerializable("XDBL_KEY");
		} else if (DDLX == Constant.BKLS_XDXXBL) {
			String bz = bundle.getString("V_BZ");
			if (bz != null && bz.equals("GZTD")) {
				mTopTitle.setText("订户信息");
			} else {
				mTopTitle.setText("收报人信息");
			}
			mLnDynf.setVisibility(View.GONE);

			xdxxmx = (Xdxxmx) bundle.getSerializable("XDMXBL_KEY");

		} else {
			ddxx = new KbwdDdxx();
		}
		initDynf();
		mImgLxdh.setOnRightClickListener(new RightEditView.OnRightClickListener() {

			@Override
			public void click(String value) {
				// An empty phone number stops here, before showFlag is set, so no request is sent.
				if (value.length() == 0) {
					new MessageDialog(DbrxxActivity.this).ShowErrDialog("请输入电话号码");
					return;
				}
				showFlag = 1;
				showDialog("", "正在查询信息...");
			}

		});

	}

	/**
	 * 年份下拉
	 */
	private void initDynf() {
		// The spinner offers exactly two years: the current year and the one after it.
		mDynf = new String[2];
		mDynf[0] = StaticFuncs.getDateTime("yyyy");
		mDynf[1] = Integer.valueOf(StaticFuncs.getDateTime("yyyy")) + 1 + "";
		ArrayAdapter<String> adapter =
				new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mDynf);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnDynf.setAdapter(adapter);
		mSpnDynf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.setVisibility(View.VISIBLE);
				// The chosen year goes to the object of the current mode.
				if (DDLX == Constant.BKLS_XDXXBL) {
					xdxxmx.setDynf(mDynf[position]);
				} else {
					ddxx.getDbrxx().setDynf(mDynf[position]);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		// 月份大于9时默认选择次年
		if (Integer.valueOf(StaticFuncs.getDateTime("MM")) >= 10) {
			// In months 10 to 12, index 1 (next year) is preselected; otherwise the adapter's
			// first item, the current year, stays selected.
			mSpnDynf.setSelection(1);
		}
	}

	/**
	 * Sends the current mode's object under DWXX_KEY together with the mode; request code 0 is the
	 * one onActivityResult checks.
	 */
	public void lxdzClick(View v) {
		Intent intent = new Intent(this, DwxxActivity.class);
		Bundle b = new Bundle();
		if (DDLX == Constant.BKLS_XDXXBL) {
			b.putSerializable("DWXX_KEY", xdxxmx);
		} else {
			b.putSerializable("DWXX_KEY", ddxx.getDbrxx());
		}
		b.putInt("V_FLAG", DDLX);
		intent.putExtras(b);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Bundle b = data.getExtras();
			// The returned object replaces the held one, so address changes made on the address
			// screen take effect.
			if (DDLX == Constant.BKLS_XDXXBL) {
				xdxxmx = (Xdxxmx) b.getSerializable("DWXX_KEY");
			} else {
				ddxx.setDbrxx((KbwdDbrxx) b.getSerializable("DWXX_KEY"));
			}
			// Builds the address text: a unit line only when V_DWMC is non-empty, then street and
			// door lines; an empty unit gives just "街道:X\n门牌:Y".
			String rq = "";
			if (!b.getString("V_DWMC").equals(""))
				rq = rq + "单位:" + b.getString("V_DWMC");
			if (rq.length() > 0)
				rq = rq + "\n";
			rq = rq + "街道:" + b.getString("V_JDMC");
			rq = rq + "\n" + "门牌:" + b.getString("V_DZMP");
			mLxdz.setText(rq);
			mImgFjdz.setText(b.getString("V_FJDZ"));
		}
	}

	@Override
	protected void doTimeMethod() {
		if (showFlag == 1) {
			bFlag = false;
			err = "";
			// Single quotes in the phone number are doubled before it goes into the V_LXDH
			// condition, so O'Neil is sent as O''Neil.
			rest =
					Constant.mUipsysClient.sendData("300100", "V_LXDH = '" +
							String.valueOf(mImgLxdh.getText()).replace("'", "''") + "'");
			// Either failing step leaves bFlag false and err set, and doReturnMethod shows that
			// error.
			if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
				bFlag = false;
				err = "无数据";
				return;
			}
			V_KHBH = rest.GetValue("COOL", 0, 0);

			// rest is overwritten here, so doReturnMethod reads the customer details from this
			// second reply.
			rest = Constant.mUipsysClient.sendData("300401", V_KHBH); // 根据联系电话查询客户成功时,客户编号带出查明细
			if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
				bFlag = false;
				err = "无数据";
				return;
			}
			bFlag = true;
			err = "";

		}
	}

	@Override
	protected void doReturnMethod() {
		if (showFlag == 1) {
			MessageDialog dlg = new MessageDialog(this);
			if (!bFlag) {
				dlg.ShowErrDialog(err);
				return;
			}
			mImgXm.setText(rest.GetValue("V_GRXM"));
			mImgFjdz.setText(rest.GetValue("V_FJXX"));
			String rq = "", rq1 = "", rq2 = "";
			if (rest.GetValue("V_DWMC").length() != 0)
				rq = rq + "单位:" + rest.GetValue("V_DWMC");
			if (rq.length() > 0)
				rq = rq + "\n";
			// 地址详情以空格分隔街道和门牌
			rq1 = rest.GetValue("V_DZXQ");
			// V_DZXQ is split at the first space: "A B C" gives street "A" and door "B C"; without
			// a space the whole text is the street and the door is empty.
			int i = rq1.indexOf(" ");
			if (i != -1) {
				rq2 = rq1.substring(0, i);
				rq1 = rq1.substring(i + 1, rq1.length());
			} else {
				rq2 = rq1;
				rq1 = "";
			}

			rq = rq + "街道:" + rq2;
			rq = rq + "\n" + "门牌:" + rq1;
			mLxdz.setText(rq);

			if (DDLX == Constant.BKLS_XDXXBL) {
				// The order-detail object keeps street and door as one space-joined string.
				xdxxmx.setDzmp(rq2 + " " + rq1);
				xdxxmx.setDzdh(rest.GetValue("N_DZDH"));
				xdxxmx.setDwbh(rest.GetValue("N_DWBH"));
				xdxxmx.setDwmc(rest.GetValue("V_DWMC"));

				xdxxmx.setTdxzqh(rest.GetValue("C_TDXZQH"));
				xdxxmx.setDzxzqh(rest.GetValue("C_DZXZQH"));
				xdxxmx.setYb(rest.GetValue("V_YB"));
				xdxxmx.setFjxx(rest.GetValue("V_FJXX"));
				xdxxmx.setTdd(rest.GetValue("N_TDDB"));
				xdxxmx.setTdjh(rest.GetValue("C_TDJH"));

			} else {
				// For order modes the street number is cleared and the street and door names are
				// stored separately; the delivery values go into the shared Constant.mPubProperty,
				// not into the object.
				ddxx.getDbrxx().setJdbh(""); // 订单信息的地址信息
				ddxx.getDbrxx().setJdmc(rq2);

				ddxx.getDbrxx().setDzdh(rest.GetValue("N_DZDH"));
				ddxx.getDbrxx().setMpmc(rq1);
				ddxx.getDbrxx().setDwbh(rest.GetValue("N_DWBH"));
				ddxx.getDbrxx().setDwmc(rest.GetValue("V_DWMC"));

				ddxx.getDbrxx().setTdxzqh(rest.GetValue("C_TDXZQH"));
				ddxx.getDbrxx().setDzxzqh(rest.GetValue("C_DZXZQH"));
				ddxx.getDbrxx().setYb(rest.GetValue("V_YB"));

				ddxx.getDbrxx().setDyh(rest.GetValue("V_FJXX"));
				ddxx.getDbrxx().setKhbh(V_KHBH);

				Constant.mPubProperty.setSystem("C_TDD", rest.GetValue("N_TDDB"));// 存入->C_TDD
				Constant.mPubProperty.setBkls("C_TDJJGBH", rest.GetValue("C_TDJH"));// 存入->C_TDJJGBH
				Constant.mPubProperty.setBkls("V_TDJJGMC", rest.GetValue("V_TDJMC"));// 存入->V_TDJJGMC

			}

		}
	}

	public void btnQuerenClick(View v) {
		MessageDialog dlg = new MessageDialog(this);
		// Checks run in order (phone, name, address), and the first failure shows its message and
		// stops; the address counts as chosen once dzdh is non-empty, whether it came from the
		// lookup or the address screen.
		if (mImgLxdh.getText().length() == 0) {
			dlg.ShowErrDialog("请输入电话号码");
			return;
		}
		if (mImgXm.getText().toString().length() == 0) {
			dlg.ShowErrDialog("请输入姓名");
			return;
		}
		if (DDLX == Constant.BKLS_XDXXBL) {
			if (xdxxmx.getDzdh().length() == 0) {
				dlg.ShowErrDialog("请选择地址信息");
				return;
			}
		} else {
			if (ddxx.getDbrxx().getDzdh().length() == 0) {
				dlg.ShowErrDialog("请选择地址信息");
				return;
			}

		}

		if (DDLX == Constant.BKLS_XDXXBL) {
			// The updated Xdxxmx goes back to the caller under XDMXBL_KEY in the original intent.
			xdxxmx.setGrxm(mImgXm.getText().toString());

			xdxxmx.setDhhm(mImgLxdh.getText());
			Bundle rebaseb = new Bundle();
			rebaseb.putSerializable("XDMXBL_KEY", xdxxmx);
			getIntent().putExtras(rebaseb);

			setResult(RESULT_OK, getIntent());
			finish();
		} else {
			ddxx.getDbrxx().setGrxm(mImgXm.getText().toString());

			ddxx.getDbrxx().setDhhm(mImgLxdh.getText());
			// Fills the sending office, region and staff fields from the stored bkls properties.
			ddxx.getDbrxx().setSdjjgbh(Constant.mPubProperty.getBkls("V_JGBH"));
			ddxx.getDbrxx().setSdjjgmc(Constant.mPubProperty.getBkls("V_JGMC"));
			ddxx.getDbrxx().setSdjxzqh(Constant.mPubProperty.getBkls("V_XZQH"));
			ddxx.getDbrxx().setSdygh(Constant.mPubProperty.getBkls("V_YGBH"));
			ddxx.getDbrxx().setSdyxm(Constant.mPubProperty.getBkls("V_YGXM"));
			MyLog.e("KKKK", ddxx.getDbrxx().toString());

			// An existing order goes back to the caller; a new order goes on to DdluActivity, and
			// this screen finishes in both cases.
			if (DDLX == Constant.BKLS_XDXX) {
				Bundle b = new Bundle();
				b.putSerializable("XDBL_KEY", ddxx);
				getIntent().putExtras(b);
				setResult(RESULT_OK, getIntent());
				finish();
			} else {
				Intent intent = new Intent(this, DdluActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("DDLU_KEY", ddxx);
				intent.putExtras(b);
				startActivity(intent);
				finish();
			}
		}

	}

	/**
	 * Back returns RESULT_CANCELED with the original intent; the caller gets no updated object.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				setResult(RESULT_CANCELED, getIntent());
				finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
