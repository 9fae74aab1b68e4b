/*
 * Collects renewal-query filters (renewal status, bulk flag, newspaper/magazine flag, office,
 * renewal type, year, plus free-text address, phone and order number) and passes them to
 * XdxxmxActivity. The radio group and spinner listeners write the chosen codes into string fields,
 * and btnQuerenClick copies those fields and the three text boxes into the Intent extras. The
 * office spinner is filled from JddzxxbDb rows behind a "请选择" placeholder. initDynf also writes
 * the subscription year into the shared Constant.mPubProperty entry C_DYNF, which initCxnf then
 * reads to preselect its year.
 */
package com.welvotec.yzhd.bkls;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.GtApplication;
import com.welvotec.yzhd.bean.JddzxxbDb;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class XdxxlrActivity extends BaseActivity {
	
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click = "btnQuerenClick", id = R.id.button_bkls_ddlu_dbklr)
	Button mQueren;
	@ViewInject(id = R.id.edit_sjhm)
	EditText mEditSjhm;
	@ViewInject(id = R.id.radiogroup_bkls_sfxd)
	RadioGroup mGroupSfxd;
	@ViewInject(id = R.id.radiobutton_bkls_yxd)
	RadioButton mRbYxd;
	@ViewInject(id = R.id.radiobutton_bkls_wxd)
	RadioButton mRdWxd;
	@ViewInject(id = R.id.edit_bkdh)
	EditText mEditBkdh;
	@ViewInject(id = R.id.edit_dzxx)
	EditText mEditDzxx;
	@ViewInject(id = R.id.spinner_bkbz)
	Spinner mSpnBkbz;
	@ViewInject(id = R.id.spinner_dzbz)
	Spinner mSpnDzbz;
	@ViewInject(id = R.id.spinner_jdxx)
	Spinner mSpnJdxx;
	@ViewInject(id = R.id.spinner_xdlx)
	Spinner mSpnXdlx;
	@ViewInject(id = R.id.spinner_cxnf)
	Spinner mSpnCxnf;
	@ViewInject(id = R.id.spinner_dynf)
	Spinner mSpnDynf;

	// 定投报信息
	String[] mStrDzxx = { "1. 零星", "2. 大宗" };
	// 定投报标志
	String[] mStrDzbz = { "0", "1" };

	// 报刊信息
	String[] mStrBkxx = { "1. 全部", "2. 报", "3. 刊" };
	// 报刊标志
	String[] mStrBkbz = { "", "1", "2" };

	// 续订类型
	String[] mStrXdmc = { "普通续订单", "其他续订单" };
	/**
	 * Codes parallel to mStrXdmc: the spinner position picks the code, so both arrays must stay
	 * the same length and order.
	 */
	String[] mStrXdlx = { "0", "1" };
	// 局点信息
	String[] mStrJdmc = null;
	/**
	 * Office codes parallel to mStrJdmc, built in onCreate with index 0 as the empty placeholder
	 * code.
	 */
	String[] mStrJddh = null;

	// 续订标志
	String C_XDBZ = "0";
	// 定投报标识
	String C_DZBZ = "";
	// 局点号码
	String V_JDDH = "";
	// 报刊标识
	String C_BKBZ = "";
	// 续订类型
	String V_XDLX = "";
	/**
	 * Query year, set only by the mSpnCxnf listener to one of the mCxnf values.
	 */
	String V_CXNF = "";
	
	/**
	 * Two query years (this year and next), shown in mSpnCxnf.
	 */
	String[] mCxnf = null;
	
	/**
	 * Two subscription years (this year and next), shown in mSpnDynf; initCxnf reads its length,
	 * so it must be filled first.
	 */
	private String[] mDynf = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bkls_xdxxlr);
		addActivity(XdxxlrActivity.this);

		mTopTitle.setText("续订信息查询");

		GtApplication.openXdxxDb();

		// C_XDBZ starts as "0", the same value the 未续订 button sets, so an untouched group queries
		// unrenewed records.
		mGroupSfxd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == mRdWxd.getId()) {
					C_XDBZ = "0";
				} else if (checkedId == mRbYxd.getId()) {
					C_XDBZ = "1";
				}
			}
		});

		// Slot 0 of both arrays is the placeholder, so each row shifts up by one: with 3 rows both
		// arrays get length 4 and row 0 lands at index 1.
		List<JddzxxbDb> mList = JddzxxbDb.selectJdxx("");
		if (mList.size() > 0) {
			this.mStrJdmc = new String[mList.size() + 1];
			mStrJddh = new String[mList.size() + 1];
			mStrJdmc[0] = "请选择";
			mStrJddh[0] = "";
			for (int i = 1; i <= mList.size(); i++) {
				mStrJdmc[i] = mList.get(i - 1).getJdmc();
				mStrJddh[i] = mList.get(i - 1).getJddh();
			}
		} else {
			mStrJdmc = new String[] { "请选择" };
			mStrJddh = new String[] { "" };
		}
		Log.d("KKKK", "mList =" + mList.toString());

		// 续订类型
		ArrayAdapter<String> adapter;
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mStrXdmc);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnXdlx.setAdapter(adapter);
		// The spinner reports its initial selection, so V_XDLX becomes "0" without user action.
		mSpnXdlx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				V_XDLX = mStrXdlx[arg2];
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// 局点信息
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mStrJdmc);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnJdxx.setAdapter(adapter);
		mSpnJdxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The placeholder maps to an empty office code; mStrJddh[0] is also "", so both
				// branches give the same result there.
				if (arg2 == 0) {
					V_JDDH = "";
				} else {
					V_JDDH = mStrJddh[arg2];
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// 定投报信息
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mStrDzxx);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnDzbz.setAdapter(adapter);
		mSpnDzbz.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// "1. 零星" gives "0" and "2. 大宗" gives "1", by position in mStrDzbz.
				C_DZBZ = mStrDzbz[arg2];
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// 报刊信息
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mStrBkxx);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnBkbz.setAdapter(adapter);
		mSpnBkbz.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// "1. 全部" sends an empty C_BKBZ, while the other two send "1" or "2".
				C_BKBZ = mStrBkbz[arg2];
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		// initDynf must run first: it sets C_DYNF and fills mDynf, and initCxnf reads both.
		initDynf();
		initCxnf();
	}

	/**
	 * Builds the query-year spinner and preselects the entry equal to the current C_DYNF, falling
	 * back to index 0 when none match.
	 */
	private void initCxnf() {
		mCxnf = new String[2];
		mCxnf[0] = StaticFuncs.getDateTime("yyyy");
		// The year string is parsed, incremented and turned back into text, so year Y gives "Y+1".
		mCxnf[1] = String.valueOf(Integer.valueOf(StaticFuncs.getDateTime("yyyy")) + 1);
		
		int dynf = 0;
		for(int i = 0; i < mDynf.length; i++) {
			if(Constant.mPubProperty.getBkls("C_DYNF").equals(mCxnf[i])) {
				dynf = i;
				break;
			}
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mCxnf);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnCxnf.setAdapter(adapter);
		mSpnCxnf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				arg0.setVisibility(View.VISIBLE);
				V_CXNF = mCxnf[arg2];
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Selecting the matching index fires the listener, which fills V_CXNF even if the user
		// never touches this spinner.
		mSpnCxnf.setSelection(dynf);
	}

	private void initDynf() {
		// From month 09 on, the subscription year is next year; in months 01–08 it is this year,
		// so in month 10 of year Y, C_DYNF becomes "Y+1".
		if (Integer.valueOf(StaticFuncs.getDateTime("MM")) > 8) {
			Constant.mPubProperty.setBkls("C_DYNF", String.valueOf(Integer.valueOf(StaticFuncs.getDateTime("yyyy")) + 1));
		} else {
			Constant.mPubProperty.setBkls("C_DYNF", StaticFuncs.getDateTime("yyyy"));
		}

		mDynf = new String[2];
		mDynf[0] = StaticFuncs.getDateTime("yyyy");
		mDynf[1] = String.valueOf(Integer.valueOf(StaticFuncs.getDateTime("yyyy")) + 1);

		// The loop finds C_DYNF's position: "Y+1" gives index 1, "Y" gives index 0.
		int dynf = 0;
		for(int i = 0; i < mDynf.length; i++) {
			if(Constant.mPubProperty.getBkls("C_DYNF").equals(mDynf[i])) {
				dynf = i;
				break;
			}
		}
		
		// 订阅年份
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mDynf);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnDynf.setAdapter(adapter);
		mSpnDynf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				arg0.setVisibility(View.VISIBLE);
				// Each pick overwrites the shared C_DYNF, which other screens read through
				// Constant.mPubProperty.
				Constant.mPubProperty.setBkls("C_DYNF", mDynf[arg2]);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		mSpnDynf.setSelection(dynf);
	}

	/**
	 * Bound to the confirm button through the ViewInject click attribute; the bundle keys must
	 * match what XdxxmxActivity.doTimeMethod reads.
	 */
	public void btnQuerenClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("C_XDBZ", C_XDBZ);
		bundle.putString("C_DZBZ", C_DZBZ);
		bundle.putString("C_BKBZ", C_BKBZ);
		bundle.putString("V_JDDH", V_JDDH);
		bundle.putString("V_CXNF", V_CXNF);
		bundle.putString("V_XDLX", V_XDLX);
		// The text boxes are read at click time, so empty boxes send empty strings.
		bundle.putString("V_DZXX", mEditDzxx.getEditableText().toString());
		bundle.putString("V_SJHM", mEditSjhm.getEditableText().toString());
		bundle.putString("V_YBKDH", mEditBkdh.getEditableText().toString());
		Intent intent = new Intent(this, XdxxmxActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	// Drops the shared Constant.mGtXdxxDb reference when this screen is destroyed.
	if (Constant.mGtXdxxDb != null) {
		Constant.mGtXdxxDb = null;
	}
	}
}
