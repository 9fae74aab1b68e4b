/*
 * An Android screen for pre-accepting a mail item. It collects the mail number, weight, piece
 * count, declared value and document/parcel type, plus dimensions and inner count for parcels, and
 * validates them. It then asks the server for a postage quote and, once the user confirms, submits
 * the order. The field showFlag picks the request that doTimeMethod sends and the reply that
 * doReturnMethod handles: 1 is the quote, 2 is the submission. Step 2 reuses the quote reply still
 * held in rest. Recipient address and sender details come back from two child screens through
 * onActivityResult.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.yjls.DzxqActivity;
import com.welvotec.yzsgwd.R;

public class PtkslsActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click = "BackClick", id = R.id.head_left_btn)
	TextView mLeftBtn;
	@ViewInject(id = R.id.ksls_yjhm)
	EditText mEditYjhm;//邮件号码
	@ViewInject(id = R.id.ksls_yjzl)
	EditText mEditYjzl;//邮件重量
	@ViewInject(id = R.id.ksls_js)
	EditText mEditJs;//件数
	@ViewInject(click = "ZfjsClick", id = R.id.ksls_tj)
	Button bBtnZfjs;
	@ViewInject(id = R.id.ksls_jjlx_spin)
	Spinner mJjlxSpin;//寄件类型
	@ViewInject(id = R.id.ksls_bjje)
	EditText mEditBjje;//报价金额
	@ViewInject(id = R.id.ksls_wpxx)
	LinearLayout mWpxxLin;//物品信息Lin
	@ViewInject(id = R.id.ksls_clf)
	EditText mEditClf;//处理费kclf
	@ViewInject(id = R.id.ksls_njs)
	EditText mEditNjs;//内件数ksnjs
	@ViewInject(id = R.id.ksls_yjcd)
	EditText mEditYjc;//邮件长度kscd
	@ViewInject(id = R.id.ksls_yjkd)
	EditText mEditYjk;//邮件宽度kskd
	@ViewInject(id = R.id.ksls_yjgd)
	EditText mEditYjg;//邮件高度ksgd
	@ViewInject(click = "SjdzClick", id = R.id.ksls_sjdz)
	TextView mSjdzBtn;
	@ViewInject(click = "JjrxxClick", id = R.id.ksls_jjrxx)
	TextView mJjdz;

	/**
	 * Sender phone, name and address are filled only from the JjdzActivity result (request 5000).
	 * Until then they go into the order as empty segments.
	 */
	private String V_JJRDH = "";
	private String V_JJRXM = "";
	private String V_JJRDZ = "";
	/**
	 * Spinner labels. onItemSelected maps the label text, not the position, to the type code in
	 * V_BZDM.
	 */
	String[] jjlx_array = {"文","物"};
	
	private ArrayAdapter<String> adapter;

	/**
	 * Defaults to document ("W"), matching the first spinner entry and the setWpxx call in
	 * onCreate.
	 */
	String V_BZDM = "W";
	String V_BZMC = "文";
	/**
	 * Built from the DzxqActivity result. checkInput blocks the quote while this is empty.
	 */
	String V_SJRDZ = "";
	
	/**
	 * Assigned only in checkInput for parcels, and used there just for the emptiness check.
	 */
	private String N_YJC = "";
	private String N_YJK = "";
	private String N_YJG = "";
	private String F_CLF = "";
	
	/**
	 * 0 means no request, 1 means fee quote (610068), 2 means order submission (610069).
	 */
	int showFlag = 0;
	/**
	 * Holds the latest server reply. The submission reads F_ZZF and F_YSZZF from it, so it must
	 * still be the successful quote reply when showFlag becomes 2.
	 */
	PubData rest = null ;
	String V_YWCPDM = "" ;
	private String V_JJRZJHM = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tdxt_ksls);
		mTopTitle.setText("邮件预收寄");
		// Hides and clears the parcel-only fields before the spinner is set up, since the default
		// type is document.
		setWpxx(V_BZDM);//承寄文件
		spannerM(mJjlxSpin, jjlx_array);
		mJjlxSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(mJjlxSpin.getSelectedItem().toString().equals("文")){
					V_BZDM = "W";
					V_BZMC = "文";
					setWpxx(V_BZDM);
				}else if(mJjlxSpin.getSelectedItem().toString().equals("物")){
					V_BZDM = "P";
					V_BZMC = "物";
					setWpxx(V_BZDM);
				}else{
					// Reached only if the spinner shows a label other than the two in jjlx_array.
					Toast.makeText(PtkslsActivity.this,"err", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	public void ZfjsClick(View view){
		if(checkInput()){
			// The flag is set before showDialog so the request hooks take the quote branch.
			showFlag = 1;
			showDialog("提示", "正在计算资费");
		}
	}
	
	// 填加适配数据
	public void spannerM(Spinner source, String[] data) {
		/* 将所可选内容与ArrayAdapter连接起来 */
		if (data != null) {
			// Replaces the shared adapter field on every call.
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, data);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			source.setAdapter(adapter);
		}
	}

	@Override
	protected void doTimeMethod() {
		if(showFlag == 1){
			// Positional "#|"-joined payload. Empty segments keep later fields in their slots. For
			// documents, setWpxx has cleared handling fee, dimensions and inner count, so those
			// segments are empty.
			rest = Constant.mUipsysClient.sendData("610068", 
					Constant.mPubProperty.getTdxt("V_SFDM")+"#|400#|"+V_BZDM+"#|"+V_BZMC+"#|"+mEditYjzl.getText().toString()+"#|"
							+mEditJs.getText().toString()+"#|"+mEditBjje.getText().toString()+"#|#|#|"+mEditClf.getText().toString()+"#|"
							+mEditYjhm.getText().toString()+"#|"+mEditYjc.getText().toString()+"#|"+mEditYjk.getText().toString()+"#|"
							+mEditYjg.getText().toString()+"#|"+mEditNjs.getText().toString()+"#|"+V_SJRDZ+"#|"+
							Constant.mPubProperty.getTdxt("V_XZQH")+"#|1");
		}
		if(showFlag == 2){
			// Positional submission payload. Only showFlag 2 reaches here, and doReturnMethod sets
			// that only after a non-null quote reply with code 0000, so rest still carries F_ZZF
			// and F_YSZZF.
			rest = Constant.mUipsysClient.sendData("610069",
					"#|"+Constant.mPubProperty.getTdxt("V_SFDM")+"#|"
							+"#|"//根据F_DJNO判断是否为补提交，如果是补提交需要V_ZDPHM、F_ZFZPJS和V_JCRXM(捷安购打印快递单)
							+"#|"//预支付流水号
							+"#|"//支付宝卡号
							+"#|"//微信账号
							+V_SJRDZ+"#|"
							+"#|"//收件人电话
							+mEditYjzl.getText().toString()+"#|"
							+V_BZDM+"#|"
							+mEditYjhm.getText().toString()+"#|"
							+V_JJRXM+"#|"
							+V_JJRDZ+"#|"
							+V_JJRDH+"#|"
							+"#|"	//寄件人证件号码
							+mEditBjje.getText().toString()+"#|"
							+"#|"	//重量类型
							+"#|"	//保价费
							+"#|"	//保留字段0
							+"#|"	//保留字段1
							+"#|"	//保留字段2
							+"#|"	//保留字段3
							+"#|"	//保留字段4
							+"#|"
							+rest.GetValue("F_ZZF")+"#|"
							+rest.GetValue("F_YSZZF")+"#|"
							+"#|"  //取件费
							+"#|"  //收件人证件号码
							+"#|"  //收件人证件类别
							+"#|"  //收件人电话
							+"#|"  //保留字段0
							+"#|"  //保留字段1
							+"PDA#|"  //受理渠道
							+"#|"  //获取短信通知
							+"#|" //业务类别
							+mEditYjc.getText().toString()+"#|"
							+mEditYjk.getText().toString()+"#|"
							+mEditYjg.getText().toString()+"#|"
							+V_YWCPDM+"#|"
							+"XJ"+"#|"
							+"现金"+"#|"
							+"#|"//返单业务单号
							+"#|"//揽件票号
							+"#|"//原单揽件编号
							+"#|"//原单收寄金额
							+Constant.mPubProperty.getTdxt("V_JGMC")+"#|"//机构名称
							+Constant.mPubProperty.getTdxt("V_YGXM")+"#|"//员工姓名
							+Constant.mPubProperty.getTdxt("V_TDJH")+"#|"//条带局号
							+Constant.mPubProperty.getTdxt("V_YGBH")+"#|"//员工编号
							+"#|"//运单流水号
							+"#|"//原重量单收寄价
							+"居民身份证#|"//收件人证件类别
							+V_JJRZJHM
							);
		}
	}

	@Override
	protected void doReturnMethod() {
		MessageDialog msg = new MessageDialog(PtkslsActivity.this);
		// A quote succeeds when HV_YDM equals "0000". The product code is kept for the submission,
		// and the total fee F_ZZF is shown for confirmation.
		if(showFlag == 1){
			if(rest==null){
//				异常处理
				msg.ShowErrDialog("格式错误");
			}else{
				if (rest.GetValue("HV_YDM").equals("0000")) {
					V_YWCPDM = rest.GetValue("V_YWCPDM");
					String str = "总资费为:"+rest.GetValue("F_ZZF")+"元,是否提交订单数据?";
					Dialog alertDialog = new AlertDialog.Builder(
							this).setTitle("提示")
							.setMessage(str)
							.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
										
										// Set before showDialog so the next request hooks run the
										// submission branch.
										showFlag = 2;
										showDialog("提示","正在提交订单数据，请稍等");
										}
										}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create();
					alertDialog.show();
					
				} else {
					msg.ShowErrDialog(rest.GetValue("HV_ERR"));
				}
			}
		}else if(showFlag ==2){
			// A null reply in either step is reported as a format error.
			if(rest==null){
//				异常处理
				msg.ShowErrDialog("格式错误");
			}else{
				if (rest.GetValue("HV_YDM").equals("0000")) {
					// Success is also shown through ShowErrDialog.
					msg.ShowErrDialog("提交成功");
				} else {
					msg.ShowErrDialog(rest.GetValue("HV_ERR"));
				}
			}
		}
	}

	/**
	 * Checks run in order and only the first failure is reported. Weight, piece count and inner
	 * count must be non-empty, pass StaticFuncs.isDigitOnly and not be all zeros, so "0" or "000"
	 * is rejected. The address must already be chosen.
	 */
	private boolean checkInput(){
		boolean flag = false;
		MessageDialog msg = new MessageDialog(PtkslsActivity.this);
		if(mEditYjhm.getText().toString().length()==0){
			msg.ShowErrDialog("请输入邮件号码");
			mEditYjhm.requestFocus();
		}else if(mEditYjzl.getText().toString().length()==0 || !StaticFuncs.isDigitOnly(mEditYjzl.getText().toString()) || mEditYjzl.getText().toString().matches("0+")){
			msg.ShowErrDialog("请输入邮件重量");
			mEditYjzl.requestFocus();
		}else if(mEditJs.getText().toString().length()==0 || !StaticFuncs.isDigitOnly(mEditJs.getText().toString()) || mEditJs.getText().toString().matches("0+")){
			msg.ShowErrDialog("请输入件数");
			mEditJs.requestFocus();
		}else if(V_SJRDZ.length()==0){
			msg.ShowErrDialog("请选择收件人地址");
		}else{
//			控制长、宽、高输入信息
			if(V_BZDM.equals("P")){
				N_YJC = mEditYjc.getEditableText().toString();
				N_YJK = mEditYjk.getEditableText().toString();
				N_YJG = mEditYjg.getEditableText().toString();
				if(N_YJC.length()==0 || N_YJK.length() == 0 || N_YJG.length() == 0){
					msg.ShowErrDialog("请输入邮件长宽高信息");
				}else if(mEditNjs.getText().toString().length()==0 || !StaticFuncs.isDigitOnly(mEditNjs.getText().toString()) 
						|| mEditNjs.getText().toString().matches("0+")){
					msg.ShowErrDialog("请输入内件数");
					mEditNjs.requestFocus();
				}else{
					flag = true;
				}
			}else{
				flag = true;
			}
		}
		return flag;
	}
	
	public void SjdzClick(View v) {
		Intent intent_two = new Intent(PtkslsActivity.this, DzxqActivity.class);
		startActivityForResult(intent_two, 2000);
	}
	
	public void JjrxxClick(View v) {
		Intent intent_two = new Intent(PtkslsActivity.this, JjdzActivity.class);
		startActivityForResult(intent_two, 5000);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2000:
			if (resultCode == RESULT_OK) {
				// The recipient address is the concatenation of the V_LXDZ and V_FJDZ extras.
				V_SJRDZ = data.getExtras().getString("V_LXDZ")+data.getExtras().getString("V_FJDZ");
				mSjdzBtn.setText(V_SJRDZ);
			}
			break;
		case 5000:
			if (resultCode == RESULT_OK) {
				V_JJRDH = data.getExtras().getString("DH");
				V_JJRXM = data.getExtras().getString("XM");
				V_JJRDZ = data.getExtras().getString("DZ");
				V_JJRZJHM = data.getExtras().getString("ZJHM");
				mJjdz.setText("姓名: "+V_JJRXM+"\n电话: "+V_JJRDH +"\n地址: "+V_JJRDZ+"\n证件号码: "+V_JJRZJHM);
			}
		// Case 5000 falls through to here, which only breaks.
		default:
			break;
		}
	}
	
	/**
	 * The parameter shadows the field. "W" hides the parcel block and clears its fields so stale
	 * values are not sent. "P" only shows the block and keeps any earlier input.
	 */
	private void setWpxx(String V_BZDM){
		if(V_BZDM.equals("W")){
			mWpxxLin.setVisibility(View.GONE);
			mEditClf.setText("");
			mEditYjc.setText("");
			mEditYjk.setText("");
			mEditYjg.setText("");
			mEditNjs.setText("");
		}else if(V_BZDM.equals("P")){
			mWpxxLin.setVisibility(View.VISIBLE);
		}
	}
	
	// 返回BTN事件
	public void BackClick(View view) {
		// Returns RESULT_OK with the launching intent to the caller.
		setResult(RESULT_OK, getIntent());
		finish();
	}

	@Override
	protected boolean callbackScan(String scanResult) {
		// Scans of 10 characters or fewer are ignored. Longer ones replace the mail number.
		if(scanResult.length()>10){
			mEditYjhm.setText(scanResult);
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with RESULT_OK, then the key is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
