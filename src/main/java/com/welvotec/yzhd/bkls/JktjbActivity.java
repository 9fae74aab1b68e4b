/*
 * Shows a payment summary for one date and year. Picking a date or a year in the spinner queries
 * the server with code 304201, and the amounts in the reply are formatted into a single list
 * entry. Each query starts through showDialog. doTimeMethod stores the reply in rest, and
 * doReturnMethod reads it, clears and refills the list, or shows an error dialog. The flags flag
 * and cxFlag, which doReturnMethod resets, stop a new date or year pick from starting a second
 * query while one is running.
 */
package com.welvotec.yzhd.bkls;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

public class JktjbActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.img_ddcx_rq)
	RightEditView mImgDate;
	@ViewInject(id = R.id.spinner_cxnf)
	Spinner mSpnCxnf;
	@ViewInject(id = R.id.enlargeList1)
	EnlargeList mListView;

	/**
	 * Query date in yyyy.MM.dd form, sent as the first request field and rebuilt from the date
	 * picker.
	 */
	String v_jksj = StaticFuncs.getDateTime("yyyy.MM.dd");

	private String yearString = "";
	private String monthString = "";
	private String dayString = "";
	/**
	 * When flag is false, a query started by a date pick is running. When cxFlag is true, a
	 * spinner pick must not query. Both start true, so the spinner's first selection during setup
	 * adds no query to the one onCreate starts.
	 */
	boolean flag = true;
	boolean cxFlag = true;
	String V_CXNF = "";
	String[] mCxnf = null;

	/**
	 * Sets cxFlag before querying, so spinner picks stay quiet until doReturnMethod clears it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {			
			cxFlag = true;
            showDialog("", "正在查询数据，请稍等...");						
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_bkls_jktjb);
		addActivity(this);
		mTopTitle.setText("缴款统计表");
		mListView.setShowExtend(false);
		mListView.setFont(1, false, 18);
		yearString = StaticFuncs.getDateTime("yyyy");
		monthString = StaticFuncs.getDateTime("MM");
		dayString = StaticFuncs.getDateTime("dd");
		mImgDate.setText(v_jksj);
		mImgDate.setFocusable(false);
		mImgDate.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			@Override
			public void date(String year, String month, String day) {
				if (!flag) {
					return;
				}
				flag = false;
				v_jksj = year + "." + month + "." + day;
				mImgDate.setText(v_jksj);								
				handler.sendEmptyMessage(1);
			}
		});		
		initCxnf();
		showDialog("", "正在查询数据，请稍等...");
	}
/**
 * Offers the current year Y and Y+1 and preselects the one equal to the shared C_DYNF value. With
 * no match, index 0, the current year, is chosen.
 */
private void initCxnf() {
		
		String[] cxnf1 = { StaticFuncs.getDateTime("yyyy"),
				String.valueOf(Integer.valueOf(StaticFuncs.getDateTime("yyyy"))+1) };
		mCxnf = cxnf1;
		int k = 0;
		for (int j = 0; j < mCxnf.length; ++j) {
			if (Constant.mPubProperty.getBkls("C_DYNF").equals(cxnf1[j])) {
				k = j;
				break;
			}
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, cxnf1);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnCxnf.setAdapter(adapter);
		mSpnCxnf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				arg0.setVisibility(View.VISIBLE);
				// V_CXNF is updated even when no query follows, so the next query of either kind
				// sends it.
				V_CXNF = mCxnf[arg2];
				if (!cxFlag) {
					cxFlag = true;
					showDialog("", "正在查询数据，请稍等...");
				}				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		mSpnCxnf.setSelection(k);
	}
     PubData rest = null;
	@Override
	protected void doTimeMethod() {	    				
		// Fields are joined with "#|": date, the shared V_YGBH value, and the chosen year.
		rest = Constant.mUipsysClient.sendData("304201", v_jksj + "#|" + Constant.mPubProperty
				.getBkls("V_YGBH") + "#|" + V_CXNF);
	}

	@Override
	protected void doReturnMethod() {
		// Re-enables both pickers before the reply is checked, so after an error the user can
		// still query again.
		flag = true;
		cxFlag = false;
        mListView.clear();
        if (rest == null) {
			new MessageDialog(this).ShowErrDialog("格式错误");
			return;
		}
		if (!rest.GetValue("HV_YDM").equals("0000")) {
			new MessageDialog(this).ShowErrDialog(rest.GetValue("HV_ERR"));
			return;
		} else {
			//应缴款总额
			double total = Double.valueOf(rest.GetValue("F_XJ")) + Double.valueOf(rest.GetValue("F_ZYDJE1")) +
			Double.valueOf(rest.GetValue("F_DBKJE1")) + Double.valueOf(rest.GetValue("F_ZFB")) + 
			Double.valueOf(rest.GetValue("F_WX"));
			// The total adds F_XJ, F_ZYDJE1, F_DBKJE1, F_ZFB and F_WX. For example, 10 + 0 + 5.5 +
			// 0 + 2 gives "17.50". The cheque, POS and several other lines are literal 0.00 text.
			BaseListItem mBaseListItem = new BaseListItem();
			mBaseListItem.addStringToList("报纸: 整订款 "+replace(rest.GetValue("BK_SDJZDK"))+"\n          破订款 "+replace(rest.GetValue("BK_SDJPDK"))+
					"\n杂志: 整订款 "+replace(rest.GetValue("ZZ_SDJZDK"))+"\n          破订款 "+replace(rest.GetValue("ZZ_SDJPDK"))+
					"\n其中: 专用单 "+replace(rest.GetValue("F_ZYDJE"))+"\n          订阅卡 "+replace(rest.GetValue("F_DBKJE"))+
					"\n其中通订: 报纸 0.00\n                  杂志 0.00\n优惠: 报纸 0.00\n          杂志 0.00\n应缴款额"+
					"\n        现金款: "+replace(rest.GetValue("F_XJ"))+"\n        支票: 0.00\n        POS: 0.00\n        专用单面值: "+replace(rest.GetValue("F_ZYDJE1"))+
					"\n        订阅卡面值: "+replace(rest.GetValue("F_DBKJE1"))+"\n        支付宝: "+replace(rest.GetValue("F_ZFB"))+"\n        微信: "+replace(rest.GetValue("F_WX"))
					+"\n        合计应缴款: "+String.format("%.2f", total));
			mListView.append(mBaseListItem);
			mListView.refresh();
			mListView.setSelectRow(-1);
		}		
	}    
	
	/**
	 * Formats to two decimals, so "12.3" becomes "12.30". "0" returns "0.00" directly, and any
	 * other value must parse as a number.
	 */
	private String replace(String str) {
		if (str.equals("0")) {
			return "0.00";
		}
		return String.format("%.2f", Double.valueOf(str));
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
}
