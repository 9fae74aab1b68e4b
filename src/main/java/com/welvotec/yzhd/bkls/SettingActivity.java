/*
 * Backs a settings screen that restores its controls from Constant.mPubProperty, writes each
 * change straight back there, and runs two remote terminal operations, activation and check-in.
 * The activate and check-in buttons set showFlag and call showDialog. doTimeMethod performs the
 * matching HttpProxy call into result, and doReturnMethod reads result to store the returned
 * terminal credentials Base64-encoded, report them with sendData, save them through SqbxxDb and
 * update the buttons. Confirm stores the padded C_TDD value and closes with RESULT_OK, while Back
 * closes with RESULT_CANCELED.
 */
package com.welvotec.yzhd.bkls;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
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
import com.welvotec.yzhd.bean.SqbxxDb;
import com.welvotec.yzhd.bean.TdjbDb;
import com.welvotec.yzhd.utils.HttpProxy;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
	
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	@ViewInject(id = R.id.edit_bkls_xztdj)
	EditText mEditXztdj;
	
	@ViewInject(click = "btnSqbjhClick", id = R.id.btn_bkls_set_sqbjh)
	Button mBtnSqbjh;
	
	@ViewInject(click = "btnSqbqdClick", id = R.id.btn_bkls_set_sqbqd)
	Button mBtnSqbqd;
	
	@ViewInject(click = "btnQuerenClick", id = R.id.btn_bkls_set_queren)
	Button mBtnQueren;

	@ViewInject(id = R.id.spinner_dynf)
	Spinner mSpnDynf;

	@ViewInject(id = R.id.radiogroup_bkls_setting_dyxp)
	RadioGroup mGroupDyxp;

	@ViewInject(id = R.id.radiobutton_bkls_setting_dyxp_ok)
	RadioButton mRbtnDyxpOk;

	@ViewInject(id = R.id.radiobutton_bkls_setting_dyxp_no)
	RadioButton mRbtnDyxpNo;

	@ViewInject(id = R.id.radiogroup_bkls_setting_sgfp)
	RadioGroup mGroupSgfp;

	@ViewInject(id = R.id.radiobutton_bkls_setting_sgfp_ok)
	RadioButton mRbtnSgfpOk;

	@ViewInject(id = R.id.radiobutton_bkls_setting_sgfp_no)
	RadioButton mRbtnSgfpNo;

	@ViewInject(id = R.id.img_bkls_tdd)
	RightEditView mImgTdd;

	/**
	 * Response of the last HttpProxy call, written by doTimeMethod and read by doReturnMethod, so
	 * doReturnMethod only sees a fresh value after doTimeMethod has run for the same showFlag.
	 * Null is reported as a failure.
	 */
	private JSONObject result = null;
	
	/**
	 * Selects the operation: 1 is activation, 2 is check-in, and 0 makes both doTimeMethod and
	 * doReturnMethod do nothing.
	 */
	private int showFlag = 0;
	
	private String[] mDynf = null;
	
	/**
	 * Fills the year spinner with the current year Y and Y+1 and preselects the one equal to the
	 * stored C_DYNF. If C_DYNF matches neither, index 0, the current year, is chosen. Each
	 * selection writes the chosen year back to C_DYNF.
	 */
	private void initDynf() {
		mDynf = new String[2];
		mDynf[0] = StaticFuncs.getDateTime("yyyy");
		mDynf[1] = String.valueOf(Integer.valueOf(StaticFuncs.getDateTime("yyyy")) + 1);
		int flag = 0;
		for(int i=0;i<mDynf.length;i++) {
			if(Constant.mPubProperty.getBkls("C_DYNF").equals(mDynf[i])) {
				flag = i;
				break;
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,mDynf);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnDynf.setAdapter(adapter);
		mSpnDynf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				arg0.setVisibility(View.VISIBLE);
				Constant.mPubProperty.setBkls("C_DYNF",mDynf[arg2]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		mSpnDynf.setSelection(flag);
	}
	
	public void btnTdjClick(View v) {
	}
	
	/**
	 * Refuses to start activation when no V_JHM value is stored, because doTimeMethod passes it to
	 * activate.
	 */
	public void btnSqbjhClick(View v) {		
		if(Constant.mPubProperty.getSolid("V_JHM").length() == 0) {
			new MessageDialog(this).ShowErrDialog("没有获取到激活码信息");
			return;
		}
		showFlag = 1;		
		this.showDialog("", "正在激活设备，请稍等...");		
	}
	
	public void btnSqbqdClick(View v) {
		showFlag = 2;		
		this.showDialog("", "正在签到设备，请稍等...");	
	}
	
	/**
	 * Requires a non-empty value, then stores it left-aligned and space-padded to at least six
	 * characters: "12" becomes "12" followed by four spaces, and longer text is kept whole.
	 * onCreate and ShowTddDialog trim it for display.
	 */
	public void btnQuerenClick(View v) {
		if(mImgTdd.getText().toString().equals("")) {
			Constant.mMsgDialog.Show("请输入投递段");
			return;
		}	
		Constant.mPubProperty.setSystem("C_TDD",String.format("%-6s", mImgTdd.getText().toString()));
		this.setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * Runs the remote call chosen by showFlag. Activation sends V_JHM and V_YGXM. Check-in first
	 * decodes the Base64 TERMINAL_SN and TERMINAL_KEY stored by doReturnMethod, so it has its
	 * input only after a successful activation.
	 */
	@Override
	protected void doTimeMethod() {
		switch(showFlag) {
		case 1:
			String j = Constant.mPubProperty.getSolid("V_JHM");
			String g = Constant.mPubProperty.getBkls("V_YGXM");
			HttpProxy proxy = new HttpProxy("https://api.shouqianba.com");
			result = proxy.activate(j,g);
			break;
		case 2:			
			HttpProxy proxy1 = new HttpProxy("https://api.shouqianba.com");
			String terminal_sn = new String(Base64.decode(Constant.mPubProperty.getSolid("TERMINAL_SN"),Base64.DEFAULT));
			String terminal_key = new String(Base64.decode(Constant.mPubProperty.getSolid("TERMINAL_KEY"),Base64.DEFAULT));
			Log.d("kkkk", "terminal_sn="+terminal_sn);
			result = proxy1.checkin(terminal_sn,terminal_key);		
			break;
		}
	}
	
	@Override
	protected boolean callbackScan(String msg) {
		return true;
	}
	
	/**
	 * Applies the response in result for the operation in showFlag. A null result, or a
	 * JSONException from a missing terminal_sn or terminal_key field, shows a failure message.
	 */
	@Override
	protected void doReturnMethod() {
		String data;		
		
		switch(showFlag) {
		case 1:
			if(result != null) {
				try {
					// Credentials are stored as Base64 of their UTF-8 bytes, and doTimeMethod
					// decodes them again before check-in.
					Constant.mPubProperty.setSolid("TERMINAL_SN",Base64.encodeToString(result.getString("terminal_sn").getBytes("UTF-8"),Base64.DEFAULT));
					Constant.mPubProperty.setSolid("TERMINAL_KEY",Base64.encodeToString(result.getString("terminal_key").getBytes("UTF-8"),Base64.DEFAULT));
					// A non-empty SQBJH marks activation as done, and onCreate reads it to set the
					// button states.
					Constant.mPubProperty.setSolid("SQBJH", "1");
					mBtnSqbjh.setText("收钱吧\n已激活");
					mBtnSqbjh.setEnabled(false);
					
					Log.d("KKKK", "terminal_sn="+result.getString("terminal_sn"));
					Log.d("KKKK", "TERMINAL_SN="+Constant.mPubProperty.getSolid("TERMINAL_SN"));
					
					// Check-in stays disabled only if SQBQDRQ already holds today's yyyyMMdd date.
					if(!Constant.mPubProperty.getSolid("SQBQDRQ").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
						mBtnSqbqd.setText("收钱吧\n签到");
						mBtnSqbqd.setEnabled(true);
					} else {
						mBtnSqbqd.setText("收钱吧\n已签到");
						mBtnSqbqd.setEnabled(false);
					}
					// Joins V_YGBH, the two encoded credentials and SFDM with "#|" separators and
					// sends them under code 610146, then saves the same four values through
					// SqbxxDb.
					data = Constant.mPubProperty.getBkls("V_YGBH") 
						+ "#|" + Constant.mPubProperty.getSolid("TERMINAL_SN") 
						+ "#|" + Constant.mPubProperty.getSolid("TERMINAL_KEY")
						+ "#|" + Constant.mPubProperty.getSystem("SFDM");
					Constant.mUipsysClient.sendData("610146",data);
					SqbxxDb.save(Constant.mPubProperty.getBkls("V_YGBH"),Constant.mPubProperty.getSolid("TERMINAL_SN")
							,Constant.mPubProperty.getSolid("TERMINAL_KEY"),Constant.mPubProperty.getSystem("SFDM"));
				} catch (JSONException e) {
					e.printStackTrace();
					new MessageDialog(this).ShowErrDialog("激活失败");
				} catch (UnsupportedEncodingException e) {					
					e.printStackTrace();
				}
			} else {
				new MessageDialog(this).ShowErrDialog("激活失败");
			}
			break;
		case 2:
			if(result != null) {
				try {
					// Check-in returns a credential pair that is kept under the NEW_ keys and also
					// replaces TERMINAL_SN and TERMINAL_KEY, so the report below and later
					// check-ins use the returned values.
					Constant.mPubProperty.setSolid("NEW_TERMINAL_SN",Base64.encodeToString(result.getString("terminal_sn").getBytes("UTF-8"),Base64.DEFAULT));
					Constant.mPubProperty.setSolid("NEW_TERMINAL_KEY",Base64.encodeToString(result.getString("terminal_key").getBytes("UTF-8"),Base64.DEFAULT));
					Constant.mPubProperty.setSolid("TERMINAL_SN",Base64.encodeToString(result.getString("terminal_sn").getBytes("UTF-8"),Base64.DEFAULT));
					Constant.mPubProperty.setSolid("TERMINAL_KEY",Base64.encodeToString(result.getString("terminal_key").getBytes("UTF-8"),Base64.DEFAULT));	
								
					data = Constant.mPubProperty.getBkls("V_YGBH") 
							+ "#|" + Constant.mPubProperty.getSolid("TERMINAL_SN") 
							+ "#|" + Constant.mPubProperty.getSolid("TERMINAL_KEY")
							+ "#|" + Constant.mPubProperty.getSystem("SFDM");
					Constant.mUipsysClient.sendData("610146",data);
					SqbxxDb.save(Constant.mPubProperty.getBkls("V_YGBH"),Constant.mPubProperty.getSolid("TERMINAL_SN")
							,Constant.mPubProperty.getSolid("TERMINAL_KEY"),Constant.mPubProperty.getSystem("SFDM"));
				
					// Today's date is recorded only after the credentials were stored and
					// reported, and it disables check-in for the rest of the day.
					Constant.mPubProperty.setSolid("SQBQDRQ", StaticFuncs.getDateTime("yyyyMMdd"));
					mBtnSqbqd.setText("收钱吧\n已签到");
					mBtnSqbqd.setEnabled(false);
				} catch (JSONException e) {
					e.printStackTrace();
					new MessageDialog(this).ShowErrDialog("签到失败");
				} catch (UnsupportedEncodingException e) {					
					e.printStackTrace();
				}
			} else {
				new MessageDialog(this).ShowErrDialog("签到失败");
			}			
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_bkls_setting);
		this.addActivity(this);

		mTopTitle.setText("报刊设置");
		// Button states follow SQBJH. Empty leaves activation enabled and check-in disabled.
		// Non-empty disables activation and enables check-in, unless SQBQDRQ equals today, in
		// which case check-in is shown as done and disabled.
		if(Constant.mPubProperty.getSolid("SQBJH").length() == 0) {
			mBtnSqbjh.setText("收钱吧\n激活");
			mBtnSqbjh.setEnabled(true);
			mBtnSqbqd.setEnabled(false);
		}		
		if(Constant.mPubProperty.getSolid("SQBJH").length() != 0) {
			mBtnSqbjh.setText("收钱吧\n已激活");
			mBtnSqbjh.setEnabled(false);
			mBtnSqbqd.setEnabled(true);
		}
		if(Constant.mPubProperty.getSolid("SQBJH").length() != 0) {
			if(Constant.mPubProperty.getSolid("SQBQDRQ").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
				mBtnSqbqd.setText("收钱吧\n已签到");
				mBtnSqbqd.setEnabled(false);
			}			
		}
		mEditXztdj.setText(Constant.mPubProperty.getBkls("V_TDJJGMC"));
		// Tapping the field opens SelectTdjDialog listing the TdjbDb entries for C_DXJJGDH. A
		// choice stores jgbh, jgmc and xzqh under C_TDJJGBH, V_TDJJGMC and V_TDJXZQH and shows
		// jgmc in the field.
		mEditXztdj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("KKKK", "111");
				SelectTdjDialog std = new SelectTdjDialog(SettingActivity.this,new SelectTdjDialog.SelectTdjCallback() {	
					@Override
					public void selectEndDialog(String jgbh,String jgmc, String xzqh) {
						Constant.mPubProperty.setBkls("C_TDJJGBH", jgbh);
						Constant.mPubProperty.setBkls("V_TDJJGMC", jgmc);
						Constant.mPubProperty.setBkls("V_TDJXZQH", xzqh);
						mEditXztdj.setText(jgmc);
					}
				});
				std.setList(TdjbDb.selectTdjByJgbh(Constant.mPubProperty.getBkls("C_DXJJGDH")));
				std.showDialog();			
			}
		});
		
		// A null, empty or "1" value checks the first button and stores "1". A "0" checks the second. Any
		// other value checks neither and is left as is.
		if (Constant.mPubProperty.getSystem("C_DYXP") == null
				|| Constant.mPubProperty.getSystem("C_DYXP").equals("")
				|| Constant.mPubProperty.getSystem("C_DYXP").equals("1")) {
			Log.d("test", "11111111111111111111111111");
			mRbtnDyxpOk.setChecked(true);
			Constant.mPubProperty.setSystem("C_DYXP", "1");
		} else if (Constant.mPubProperty.getSystem("C_DYXP").equals("0")) {
			mRbtnDyxpNo.setChecked(true);
			Constant.mPubProperty.setSystem("C_DYXP", "0");
		}

		// C_SGFP follows the same rule as C_DYXP above.
		if (Constant.mPubProperty.getSystem("C_SGFP") == null
				|| Constant.mPubProperty.getSystem("C_SGFP").equals("")
				|| Constant.mPubProperty.getSystem("C_SGFP").equals("1")) {
			mRbtnSgfpOk.setChecked(true);
			Constant.mPubProperty.setSystem("C_SGFP", "1");
		} else if (Constant.mPubProperty.getSystem("C_SGFP").equals("0")) {
			mRbtnSgfpNo.setChecked(true);
			Constant.mPubProperty.setSystem("C_SGFP", "0");
		}

		// Trimming removes the padding that btnQuerenClick adds.
		mImgTdd.setText(Constant.mPubProperty.getSystem("C_TDD").trim());

		// Checking a radio button writes "1" or "0" at once, so the choice stays stored even if
		// the screen is left with Back.
		mGroupDyxp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup arg0, int arg1) {
						if (arg1 == mRbtnDyxpOk.getId()) {
							Constant.mPubProperty.setSystem("C_DYXP", "1");
						} else if (arg1 == mRbtnDyxpNo.getId()) {
							Constant.mPubProperty.setSystem("C_DYXP", "0");
						}
					}
				});

		mGroupSgfp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup arg0, int arg1) {
						if (arg1 == mRbtnSgfpOk.getId()) {
							Constant.mPubProperty.setSystem("C_SGFP", "1");
						} else if (arg1 == mRbtnSgfpNo.getId()) {
							Constant.mPubProperty.setSystem("C_SGFP", "0");
						}
					}
				});

		initDynf();
	}	

	/**
	 * Back closes with RESULT_CANCELED and the starting intent. Settings already written by the
	 * listeners stay stored.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
