/*
 * Lets a user bind staff credentials for two back-end systems, the Yyls/Yyxt one and the Bkxt/Bkls
 * one, to the current app user. Each button handler checks input lengths, stores the chosen system
 * in showFlag and calls showDialog. doTimeMethod switches on showFlag to send the login request,
 * copy the returned fields into the shared Constant.mPubProperty store and report the binding
 * through sendBdxx. It leaves bFlag and error for doReturnMethod to turn into a message. When the
 * Yyxt login returns several organisation rows, row 0 is bound first, and a SelectJgxxDialog then
 * lets the user pick the row that gets bound in its place.
 */
package com.welvotec.yzhd.login;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.LyAutoTextView;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.Date;

/**
 * 用户映射界面
 */
public class YhysActivity extends BaseActivity {

	/**
	 * Empty click names mean these views get no click handler; only the two buttons name methods,
	 * which must exist with a View parameter.
	 */
	@ViewInject(id = R.id.yhys_yyls_username, click = "")
	LyAutoTextView mYylsUser;
	@ViewInject(id = R.id.yhys_yyls_userpass, click = "")
	EditText mYylsPass;
	@ViewInject(id = R.id.yhys_bkxt_username, click = "")
	LyAutoTextView mBkxtUser;
	@ViewInject(id = R.id.yhys_bkxt_userpass, click = "")
	EditText mBkxtPass;
	@ViewInject(id = R.id.btn_yhys_yyls, click = "btnYylsClick")
	Button mYylsBtn;
	@ViewInject(id = R.id.btn_yhys_bkls, click = "btnBklsClick")
	Button mBklsBtn;
	@ViewInject(id = R.id.head_title_textview, click = "")
	TextView mTopTitle;
	/**
	 * Keeps the Yyxt login response for the organisation picker, because rest is overwritten by
	 * the sendBdxx reply before doReturnMethod runs.
	 */
	private PubData yyxtRestPd;
	/**
	 * Taken from the "MODE" extra; only the value 2 changes behaviour, by pre-filling both user
	 * fields.
	 */
	private int Mode = 0;
	/**
	 * 0 means nothing pending, 1 the Yyxt binding, 2 the Bkxt binding; doTimeMethod and
	 * doReturnMethod both branch on it.
	 */
	private int showFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yhys);

		//将Activity加入回收集合
		addActivity(this);
		mTopTitle.setText("用户映射");
		Mode = this.getIntent().getExtras().getInt("MODE");
		if (Mode == 2) {	// 用户切换进人、自动填入

			// An empty stored V_YGBH leaves the field blank rather than writing an empty string
			// into it.
			if (!Constant.mPubProperty.getBkls("V_YGBH").equals(""))
				mBkxtUser.setText(Constant.mPubProperty.getBkls("V_YGBH"));
			if (!Constant.mPubProperty.getYyxt("V_YGBH").equals(""))
				mYylsUser.setText(Constant.mPubProperty.getYyxt("V_YGBH"));
		}
	}

	public void btnYylsClick(View v) {
		// Length checks run only when a user number was typed; with an empty number both checks
		// are skipped and the binding request is still sent.
		if (mYylsUser.getText().length() > 0) {
			if (!StaticFuncs.checkStringLength(mYylsUser.getText().toString(), 20)) {

				Constant.mMsgDialog.Show("营业人员编号长度不对！");
				return;
			}
			if (!StaticFuncs.checkStringLength(mYylsPass.getText().toString(), 20)) {
				Constant.mMsgDialog.Show("营业人员密码长度不对！");
				return;
			}
		}

		// Must be set before showDialog so the follow-up methods take the Yyxt branch.
		showFlag = 1;
		showDialog("", "正在绑定工号,请稍等...");
	}

	public void btnBklsClick(View v) {
		if (mBkxtUser.getText().length() > 0) {
			if (!StaticFuncs.checkStringLength(mBkxtUser.getText().toString(), 20)) {

				Constant.mMsgDialog.Show("报刊人员编号长度不对！");
				return;
			}
			if (!StaticFuncs.checkStringLength(mBkxtPass.getText().toString(), 20)) {
				Constant.mMsgDialog.Show("报刊人员密码长度不对！");
				return;
			}
		}

		showFlag = 2;
		showDialog("", "正在绑定工号,请稍等...");
	}

	/**
	 * Shared by the login branches and sendBdxx, so after a successful login it holds the binding
	 * reply, not the login reply.
	 */
	PubData rest = null;
	/**
	 * True when the Yyxt login returned more than one organisation row, which makes doReturnMethod
	 * open the picker.
	 */
	private boolean mulYyjg = false;
	/**
	 * Filled with HV_ERR or a fixed message on failure and shown by doReturnMethod only when bFlag
	 * is false.
	 */
	private String error = "";
	private boolean bFlag = false;

	/**
	 * Request bodies join fields with "#|"; user "A01" and password "p" become "A01#|p".
	 */
	protected void doTimeMethod() {
		switch (showFlag) {
		case 1: // 绑定营业系统
			bFlag = false;
			error = "";
			//营业用户登陆
			rest = Constant.mUipsysClient.sendData(
					"610033",
					mYylsUser.getText().toString() + "#|"
							+ mYylsPass.getText().toString());
			// Only HV_YDM equal to "0000" counts as success; on any other code or no reply the
			// method returns before any property is written.
			if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
				bFlag = false;
				if (rest == null) {
					error = "营业系统验证失败。";
				} else {
					error = rest.GetValue("HV_ERR");
				}
				return;
			} else
				bFlag = true;
			error = "";
			// For example, three COLL rows give true; one row gives false and the success message
			// is shown directly.
			mulYyjg = rest.GetCollectRow("COLL") > 1;
			yyxtRestPd = rest;
			//绑定营业机构
			Constant.mPubProperty.setYyxt("V_JGID", rest.GetValue("COLL", 0, 0));
			Constant.mPubProperty.setYyxt("V_JGBH", rest.GetValue("COLL", 0, 1));
			Constant.mPubProperty.setYyxt("V_JGMC", rest.GetValue("COLL", 0, 2));
			Constant.mPubProperty.setYyxt("V_JGJM", rest.GetValue("COLL", 0, 3));
			Constant.mPubProperty.setYyxt("N_JGJB", rest.GetValue("COLL", 0, 4));
			
			//绑定营业人员
			Constant.mPubProperty.setYyxt("V_YGID", rest.GetValue("COLL", 0, 5));
			Constant.mPubProperty.setYyxt("V_YGGH", rest.GetValue("COLL", 0, 6));
			Constant.mPubProperty.setYyxt("V_YGXM", rest.GetValue("COLL", 0, 7));
			Constant.mPubProperty.setYyxt("N_TBBZ", rest.GetValue("COLL", 0, 8));
			Constant.mPubProperty.setYyxt("C_DLBZ", rest.GetValue("COLL", 0, 9));
			Constant.mPubProperty.setYyxt("V_SFDM", rest.GetValue("COLL", 0, 10));
			
			//查询渠道信息，绑定如下信息
			PubData rest610034 = Constant.mUipsysClient.sendData(
					"610034",
					Constant.mPubProperty.getYyxt("V_JGID") + "#|" + DefconfDb.getValue("YYXT_TX")
							+ "#|" + Constant.mPubProperty.getYyxt("V_YGID") +"#|#|#|0");
			// A failed channel query is not reported; the channel properties keep whatever values
			// they already had and the login still counts as bound.
			if (rest610034 == null || !rest610034.GetValue("HV_YDM").equals("0000")) {
			} else {
				Constant.mPubProperty.setYyxt("V_BDDMDM", rest610034.GetValue("GV_BDDMDM"));
				Constant.mPubProperty.setYyxt("V_BDSM", rest610034.GetValue("GV_BDSM"));
				Constant.mPubProperty.setYyxt("V_BDXSM", rest610034.GetValue("GV_BDXSM"));
				Constant.mPubProperty.setYyxt("V_GJJID", rest610034.GetValue("GV_GJJID"));
				Constant.mPubProperty.setYyxt("V_SJID", rest610034.GetValue("GV_SJID"));
				Constant.mPubProperty.setYyxt("V_DSJID", rest610034.GetValue("GV_DSJID"));
				Constant.mPubProperty.setYyxt("V_XSJID", rest610034.GetValue("GV_XSJID"));
				Constant.mPubProperty.setYyxt("V_FJID", rest610034.GetValue("GV_FJID"));
				Constant.mPubProperty.setYyxt("V_BDZXJDM", rest610034.GetValue("GV_BDZXJDM"));
				Constant.mPubProperty.setYyxt("V_BDZXJM", rest610034.GetValue("GV_BDZXJM"));
				Constant.mPubProperty.setYyxt("V_SPKCGLBZ", rest610034.GetValue("GV_SPKCGLBZ"));
				Constant.mPubProperty.setYyxt("V_ZGJGID", rest610034.GetValue("GV_ZGJGID"));
				Constant.mPubProperty.setYyxt("V_ZGJGBH", rest610034.GetValue("GV_ZGJGBH"));
				Constant.mPubProperty.setYyxt("V_ZGJGMC", rest610034.GetValue("GV_ZGJGMC"));
				Constant.mPubProperty.setYyxt("V_DSJID", rest610034.GetValue("GV_DSJID"));
				Constant.mPubProperty.setYyxt("V_JSXZ", rest610034.GetValue("GV_JSXZ"));
				Constant.mPubProperty.setYyxt("V_FLXBZ", rest610034.GetValue("GV_FLXBZ"));
				Constant.mPubProperty.setYyxt("V_ZFPT", rest610034.GetValue("V_ZFPT"));
				Constant.mPubProperty.setYyxt("V_SHBM", rest610034.GetValue("V_SHBM"));
				Constant.mPubProperty.setYyxt("V_DBSH", rest610034.GetValue("V_DBSH"));
				Constant.mPubProperty.setYyxt("V_SDSHH", rest610034.GetValue("V_SDSHH"));
				Constant.mPubProperty.setYyxt("V_KBFS", rest610034.GetValue("V_KBFS"));
				Constant.mPubProperty.setYyxt("V_DSFZFMS", rest610034.GetValue("V_DSFZFMS"));
			}

			// V_YGBH takes the typed user number, which onCreate in mode 2 uses to pre-fill the
			// field next time.
			Constant.mPubProperty.setYyxt("YYLOGIN_OK", "TRUE");
			Constant.mPubProperty.setYyxt("V_YGBH", mYylsUser.getText().toString());
			
			Constant.mPubProperty.setSystem("V_DATAUPDATE", "");
			sendBdxx();

			break;
		case 2: // 绑定报刊系统
			bFlag = false;
			error = "";
			rest = Constant.mUipsysClient.sendData(
					"301500",
					mBkxtUser.getText().toString() +"#|"+
					mBkxtPass.getText().toString());
			// Same success rule as the Yyxt branch: no reply or a code other than "0000" sets
			// error and writes nothing.
			if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
				bFlag = false;
				if (rest == null) {
					error = "报刊系统验证失败。";
				} else {
					error = rest.GetValue("HV_ERR");
				}
				return;
			} else {
				bFlag = true;
				error = "";
			}

			// These fields come from the top level of the reply, not from a COLL row as in the
			// Yyxt branch.
			Constant.mPubProperty.setBkls("V_YGXM", rest.GetValue("V_YGXM"));
			Constant.mPubProperty.setBkls("V_JGBH", rest.GetValue("V_JGBH"));
			Constant.mPubProperty.setBkls("V_JGMC", rest.GetValue("V_JGMC"));
			Constant.mPubProperty.setBkls("C_DXJJGDH", rest.GetValue("C_DXJJGDH"));
			Constant.mPubProperty.setBkls("C_TDJJGBH", rest.GetValue("C_TDJJGBH"));
			Constant.mPubProperty.setBkls("V_TDJJGMC", rest.GetValue("V_TDJJGMC"));
			Constant.mPubProperty.setBkls("V_TDJXZQH", rest.GetValue("V_TDJXZQH"));
			Constant.mPubProperty.setBkls("V_XZQH", rest.GetValue("V_XZQH"));
			
			// Must be stored before sendBdxx, which reads Bkls V_JGBH set just above and includes
			// it only when the Bkxt user field is non-empty.
			Constant.mPubProperty.setBkls("V_YGBH", mBkxtUser.getText().toString());
			String strbkls = Constant.mPubProperty.getBkls("C_DYNF");
			// Defaults are written only when a value is missing, so existing settings survive a
			// re-binding; getYear counts from 1900, so adding 1900 yields the calendar year.
			if (strbkls == null || strbkls.length() == 0) {
				Date date=new Date();  
				int nowYear = date.getYear()+1900;
				Constant.mPubProperty.setBkls("C_DYNF", String.valueOf(nowYear));
			}
			strbkls = Constant.mPubProperty.getSystem("C_TDD");
			if (strbkls == null || strbkls.length() == 0) {
				// Left-justified in a width of six, 1 becomes "1" followed by five spaces.
				Constant.mPubProperty.setSystem("C_TDD",
						String.format("%-6d", 1));
			}
			strbkls = Constant.mPubProperty.getSystem("C_DYXP");
			if (strbkls == null || strbkls.length() == 0) {
				Constant.mPubProperty.setSystem("C_DYXP", "0");
			}
			strbkls = Constant.mPubProperty.getSystem("C_SGFP");
			if (strbkls == null || strbkls.length() == 0) {
				Constant.mPubProperty.setSystem("C_SGFP", "0");
			}
			sendBdxx();
			Constant.mPubProperty.setBkls("BKLOGIN_OK", "TRUE");
			break;
		default:
			break;
		}

	}
	
	/**
	 * Reports both bound user numbers to the server and sets Constant.bYmsx whatever the reply,
	 * storing that reply in rest.
	 */
	private void sendBdxx(){
		String strxml="";
		
		// Fields are USERID, Yyxt user, Bkxt user and Bkxt organisation number; USERID "U", Yyxt
		// user "Y1" and an empty Bkxt user give "U#|Y1#|#|".
		strxml=Constant.mPubProperty.getSystem("USERID")+"#|";
		if(mYylsUser.getText().toString().length()>0){
			strxml+=mYylsUser.getText().toString();
		}else{
			strxml+="";
		}
		strxml+="#|";
		if(mBkxtUser.getText().toString().length()>0){
			strxml+=mBkxtUser.getText().toString();
		}else{
			strxml+="";
		}
		strxml+="#|";
		if(mBkxtUser.getText().toString().length()>0){
			strxml+=Constant.mPubProperty.getBkls("V_JGBH");
		}else{
			strxml+="";
		}
		
		rest=Constant.mUipsysClient.sendData("610220", strxml);
		Constant.bYmsx=true;
	}

	protected void doReturnMethod() {
		// 在返回主线程更新UI

		switch (showFlag) {
		case 1:
			if (!bFlag) {
				MessageDialog md = new MessageDialog(this);
				md.ShowErrDialog(error);
			} else {
				// With several organisations, no success message is shown here; binding finishes
				// inside the picker callback.
				if (mulYyjg){ // 多营业机构
					// 弹出选择需要登入的营业机构
					SelectJgxxDialog dialog = new SelectJgxxDialog(YhysActivity.this);
					dialog.setPubdata(yyxtRestPd);
					dialog.setSelectCallback(new SelectJgxxDialog.SelectCallback() {
						@Override
						public void selectEndDialog(PubData rest, int record) {
							
							// record is the row index chosen in the picker; every organisation and
							// staff field is rebound from that row, overwriting the row-0 values.
							Log.d("KKKK","555");
							
							//绑定营业机构
							Constant.mPubProperty.setYyxt("V_JGID", rest.GetValue("COLL", record, 0));
							Constant.mPubProperty.setYyxt("V_JGBH", rest.GetValue("COLL", record, 1));
							Constant.mPubProperty.setYyxt("V_JGMC", rest.GetValue("COLL", record, 2));
							Constant.mPubProperty.setYyxt("V_JGJM", rest.GetValue("COLL", record, 3));
							Constant.mPubProperty.setYyxt("N_JGJB", rest.GetValue("COLL", record, 4));
							
							//绑定营业人员
							Constant.mPubProperty.setYyxt("V_YGID", rest.GetValue("COLL", record, 5));
							Constant.mPubProperty.setYyxt("V_YGGH", rest.GetValue("COLL", record, 6));
							Constant.mPubProperty.setYyxt("V_YGXM", rest.GetValue("COLL", record, 7));
							Constant.mPubProperty.setYyxt("N_TBBZ", rest.GetValue("COLL", record, 8));
							Constant.mPubProperty.setYyxt("C_DLBZ", rest.GetValue("COLL", record, 9));
							Constant.mPubProperty.setYyxt("V_SFDM", rest.GetValue("COLL", record, 10));
							
							//查询渠道信息，绑定如下信息
							PubData rest610034 = Constant.mUipsysClient.sendData(
									"610034",
									Constant.mPubProperty.getYyxt("V_JGID") + "#|" + 
											DefconfDb.getValue("YYXT_TX")+ "#|" + 
											Constant.mPubProperty.getYyxt("V_YGID") +"#|#|#|0");
							// As in doTimeMethod, a failed channel query leaves the previous
							// channel properties in place.
							if (rest610034 == null || !rest610034.GetValue("HV_YDM").equals("0000")) {
							} else {
								Constant.mPubProperty.setYyxt("V_BDDMDM", rest610034.GetValue("GV_BDDMDM"));
								Constant.mPubProperty.setYyxt("V_BDSM", rest610034.GetValue("GV_BDSM"));
								Constant.mPubProperty.setYyxt("V_BDXSM", rest610034.GetValue("GV_BDXSM"));
								Constant.mPubProperty.setYyxt("V_GJJID", rest610034.GetValue("GV_GJJID"));
								Constant.mPubProperty.setYyxt("V_SJID", rest610034.GetValue("GV_SJID"));
								Constant.mPubProperty.setYyxt("V_DSJID", rest610034.GetValue("GV_DSJID"));
								Constant.mPubProperty.setYyxt("V_XSJID", rest610034.GetValue("GV_XSJID"));
								Constant.mPubProperty.setYyxt("V_FJID", rest610034.GetValue("GV_FJID"));
								Constant.mPubProperty.setYyxt("V_BDZXJDM", rest610034.GetValue("GV_BDZXJDM"));
								Constant.mPubProperty.setYyxt("V_BDZXJM", rest610034.GetValue("GV_BDZXJM"));
								Constant.mPubProperty.setYyxt("V_SPKCGLBZ", rest610034.GetValue("GV_SPKCGLBZ"));
								Constant.mPubProperty.setYyxt("V_ZGJGID", rest610034.GetValue("GV_ZGJGID"));
								Constant.mPubProperty.setYyxt("V_ZGJGBH", rest610034.GetValue("GV_ZGJGBH"));
								Constant.mPubProperty.setYyxt("V_ZGJGMC", rest610034.GetValue("GV_ZGJGMC"));
								Constant.mPubProperty.setYyxt("V_DSJID", rest610034.GetValue("GV_DSJID"));
								Constant.mPubProperty.setYyxt("V_JSXZ", rest610034.GetValue("GV_JSXZ"));
								Constant.mPubProperty.setYyxt("V_FLXBZ", rest610034.GetValue("GV_FLXBZ"));
								Constant.mPubProperty.setYyxt("V_ZFPT", rest610034.GetValue("V_ZFPT"));
								Constant.mPubProperty.setYyxt("V_SHBM", rest610034.GetValue("V_SHBM"));
								Constant.mPubProperty.setYyxt("V_DBSH", rest610034.GetValue("V_DBSH"));
								Constant.mPubProperty.setYyxt("V_SDSHH", rest610034.GetValue("V_SDSHH"));
								Constant.mPubProperty.setYyxt("V_KBFS", rest610034.GetValue("V_KBFS"));
								Constant.mPubProperty.setYyxt("V_DSFZFMS", rest610034.GetValue("V_DSFZFMS"));
							}
							
							// BLSZ is defaulted to "0" only on this picker path and only when no
							// value is stored yet.
							String strbkls = Constant.mPubProperty.getSystem("BLSZ");
							if (strbkls == null || strbkls.length() == 0) {
								Constant.mPubProperty.setSystem("BLSZ", "0");
							}
							
							Constant.mPubProperty.setYyxt("YYLOGIN_OK", "TRUE");
							Constant.mPubProperty.setYyxt("V_YGBH", mYylsUser.getText().toString());
							sendBdxx();
						}
					});
					// The dialog receives yyxtRestPd, the saved login reply, since rest no longer
					// holds it.
					dialog.showDialog();
				}else
				{
					MessageDialog md = new MessageDialog(YhysActivity.this);
					md.ShowErrDialog("绑定成功");
				}
			}
			break;
		// The Bkxt branch has a single outcome message; no organisation choice is offered.
		case 2:
			if (!bFlag) {
				MessageDialog md = new MessageDialog(this);
				md.ShowErrDialog(error);
			} else {
				MessageDialog md = new MessageDialog(YhysActivity.this);
				md.ShowErrDialog("绑定成功");
			}
			break;
		default:
			
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_CANCELED with the launching intent and consumes the key, so the
		// default back handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, this.getIntent());
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
