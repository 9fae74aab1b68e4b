/*
 * Lets a user pick a supplementary-entry report item for their branch, enter a piece count and/or
 * an amount, choose a payment method and submit the entry to the server. Submission is a chain of
 * steps. btnTjClick validates the input, picks a payment method and sets showFlag to 2 so that
 * doTimeMethod sends the serial-number query. doReturnMethod stores the reply and signals the
 * handler, which submits at once for cash (showFlag 1) or opens SmzfActivity and submits from
 * onActivityResult after payment succeeds. showFlag, the V_ fields and the two edit boxes are the
 * state these steps share.
 */
package com.welvotec.yzhd.yjls;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.bean.YwblJbxxDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.ydzf.SmzfActivity;
import com.welvotec.yzsgwd.R;

import java.math.BigDecimal;
import java.util.List;

public class YwblActivity extends BaseActivity {
	/**
	 * Request code that onActivityResult matches to recognise the result of SmzfActivity.
	 */
	public static final int SMZF_REQUEST_CODE = 111;
	
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.spinner_bldyxx)
	Spinner mSpnTjbb;
	@ViewInject(id = R.id.edit_bljs)
	EditText mEditBljs;
	@ViewInject(id = R.id.edit_blje)
	EditText mEditBlje;
	
	@ViewInject(id = R.id.head_left_btn, click = "btnExitClick")
	Button mExit;
	@ViewInject(id = R.id.btn_yzbmcx_select, click = "btnTjClick")
	Button mBtnTj;

	/**
	 * Item id of the selected spinner entry; it stays empty until an item is selected, and
	 * btnTjClick refuses to submit while it is empty.
	 */
	private String V_TJDYID = "";
	String V_TJBBID = "";
	String V_TJBBMC = "";
	// 补录标志： 0-正常补录，1-其他暂收暂付补录，2-贴票和取筒补录
	String V_BZ = "";

	List<YwblJbxxDb> list = null;
	/**
	 * Payment code and name sent with the submission; they start as cash and are overwritten by
	 * the payment dialog or by the SmzfActivity result.
	 */
	private String V_FFDM = "XJ";
	private String V_FFMC = "现金";
	/**
	 * Selects the current step: 2 sends the serial-number query (610474) and 1 sends the
	 * submission (610077). doTimeMethod and doReturnMethod both switch on it, and every showDialog
	 * call here is preceded by setting it.
	 */
	private int showFlag = 0;
	PubData rest = null;
	private String[] mTjdyid;
	private String[] mTjdymc;
	
	public void btnExitClick(View v) {
		setResult(RESULT_CANCELED, getIntent());
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjls_ywbl);
		this.addActivity(this);
		
		mTopTitle.setText("业务补录");
		mExit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.arrow_left));
		
		list = YwblJbxxDb
				.selectByJgbh(Constant.mPubProperty.getYyxt("V_JGBH"));
		
		// With no report items for the branch the screen cannot be used, so an error dialog closes
		// the activity instead of the spinner being built.
		if(list.size() > 0){
			mTjdyid = new String[list.size()];
			mTjdymc = new String[list.size()];
			// mTjdyid and mTjdymc are filled in list order, so one spinner position indexes all
			// three. For example, a report named 包裹业务补录 prefixes 包裹 to the item name, 特快业务补录
			// prefixes 特快, and any other report name adds no prefix.
			for (int i = 0; i < list.size(); i++) {
				String tjbbmc = "";
				mTjdyid[i] = list.get(i).getTjdyid();
				if(list.get(i).getTjbbmc().equals("包裹业务补录")){
					tjbbmc = "包裹";
				}else if(list.get(i).getTjbbmc().equals("特快业务补录")){
					tjbbmc = "特快";
				}
				mTjdymc[i] = tjbbmc + list.get(i).getTjdymc();
			}
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, mTjdymc);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpnTjbb.setAdapter(adapter);
			
			mSpnTjbb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> teView,
						View view, int position, long id) {
					teView.setVisibility(View.VISIBLE);
					V_TJDYID = mTjdyid[position];
					V_TJBBID = list.get(position).getTjbbid();
					String tjbbmc = list.get(position).getTjbbmc();
					// V_BZ is derived by substring match on the report name; the first match wins,
					// so a name containing both phrases yields 1.
					if(tjbbmc.indexOf("其他暂收暂付款补录") != -1){
						// 不填写补录件数，可以填写补录金额
						V_BZ = "1";
					}else if(tjbbmc.indexOf("贴票和取筒业务量补录") != -1){
						// 不填写补录金额，可以填写补录件数
						V_BZ = "2";
					}else{
						// 都可以填写
						V_BZ = "0";
					}
					// Enabling follows V_BZ: 1 allows only the amount, 2 only the piece count, and
					// 0 both, so a disabled box's old text never reaches the submitted data.
					if(V_BZ.equals("1")){
						// 不填写补录件数，可以填写补录金额
						mEditBljs.setEnabled(false);
						mEditBlje.setEnabled(true);
						// A field is cleared when it is disabled.
						mEditBljs.setText("");
					}else if(V_BZ.equals("2")){
						// 不填写补录金额，可以填写补录件数
						mEditBlje.setEnabled(false);
						mEditBljs.setEnabled(true);
						mEditBlje.setText("");
					}else{
						// 都可以填写
						mEditBlje.setEnabled(true);
						mEditBljs.setEnabled(true);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			
		}else{
			new MessageDialog(this).ShowErrDialog("获取补录报表项失败，请重新登陆",new MessageDialog.ShowDialogCallback(){
				@Override
				public void showDialog(Dialog dialog) {
					YwblActivity.this.finish();
				}
				
			});
		}
	}

	// 提交数据
	public void btnTjClick(View v) {
		MessageDialog msgDig = new MessageDialog(this);
		if(V_TJDYID.length() == 0){
			msgDig.ShowErrDialog("请选择补录类型");
			return ;
		}
		
		// The piece count is required, and must parse to at least 1, for every kind except 1.
		if(!V_BZ.equals("1")){
			String edit_bljs = mEditBljs.getEditableText().toString();
			if(edit_bljs.length() == 0 || Integer.valueOf(edit_bljs) < 1){
				msgDig.ShowErrDialog("请输入补录件数");
				return ;
			}
		}
		
		// 如果不是补录贴票和取筒数量
		if(!V_BZ.equals("2")){
			String edit_blje = mEditBlje.getEditableText().toString();
			if(edit_blje.length() == 0){
				msgDig.ShowErrDialog("请输入补录金额");
				return ;
			}
			// The amount must parse as a number not above 3000. It is rounded to two places with
			// half-up rounding (mode 4) and written back so the submitted text matches; for
			// example 12.345 becomes 12.35, while 3000.001 is rejected.
			try {
				double je = Double.valueOf(edit_blje);
				if(je > 3000){
					msgDig.ShowErrDialog("补录金额不能大于3000");
					return;
				}
				BigDecimal bg = BigDecimal.valueOf(je);
				edit_blje = bg.setScale(2, 4).toString();
				mEditBlje.setText(edit_blje);
			} catch (Exception e) {
				msgDig.ShowErrDialog("补录金额输入不正确");
				return;
			}
			
			// 选择支付方式
			SelectFfdmDialog dlg = new SelectFfdmDialog(this,
					new SelectFfdmDialog.SelectFfdmCallback() {
						@Override
						public void selectEndDialog(String V_FFDM,
								String V_FFMC) {
							YwblActivity.this.V_FFDM = V_FFDM;
							YwblActivity.this.V_FFMC = V_FFMC;
							showFlag = 2;
							showDialog("", "正在获取查询流水号...");
						}
					}, "400");
			dlg.showDialog();
		}else{
			// Piece-count-only entries skip the payment dialog and always go as cash, which leads
			// the handler straight to submission.
			V_FFDM = "XJ";
			V_FFMC = "现金";
			showFlag = 2;
			showDialog("", "正在获取查询流水号...");
		}
	}

	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
		case 1:
			// 提交数据
			String curDate = StaticFuncs.getDateTime("yyyyMMdd HHmmss");
			// Key part: service, branch and staff property values and the report id, joined with
			// #| in this fixed order.
			String lb_L_KEY = Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
					+ DefconfDb.getValue("YYXT_TX") + "#|"
					+ V_TJBBID + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGMC") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGGH") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGXM") + "#|"
					+ Constant.mPubProperty.getYyxt("V_DSJID");

			// Data part: item id, piece count, amount, timestamp, payment code and name, and
			// V_YJID from the serial-number reply. A disabled box contributes an empty field.
			String lb_L_DATA = V_TJDYID + "#|"
					+ mEditBljs.getText().toString()  + "#|"
					+ mEditBlje.getText().toString() + "#|"
					+ curDate + "#|"
					+ V_FFDM + "#|"
					+ V_FFMC + "#|"
					+ V_YJID;
			// Request layout: the key, then the #*1#| marker, then the data, closed with #*#|.
			String lb_L_REST = lb_L_KEY + "#|" + "#*1#|" + lb_L_DATA + "#*#|";
			rest = Constant.mUipsysClient.sendData("610077", lb_L_REST);
			break;
		case 2:
			//查询流水号
			rest = Constant.mUipsysClient.sendData("610474", Constant.mPubProperty.getYyxt("V_SFDM"));
			break;
		}
	}

	@Override
	protected void doReturnMethod() {
		MessageDialog msgDig = new MessageDialog(this);
		switch (showFlag) {
			case 1:
				// A null reply is reported as a format error; otherwise HV_YDM 0000 means success
				// and any other code shows HV_ERR.
				if (rest == null) {
					msgDig.Show("格式错误");
				}else if(rest.GetValue("HV_YDM").equals("0000")){
					msgDig.Show("提交成功");
					// After success the amount is cleared and the boxes are re-enabled per V_BZ so
					// that another entry can follow; the piece count is cleared only for kind 1.
					mEditBlje.setText("");
					if(V_BZ.equals("1")){
						// 不填写补录件数，可以填写补录金额
						mEditBljs.setEnabled(false);
						mEditBlje.setEnabled(true);
						mEditBljs.setText("");
					}else if(V_BZ.equals("2")){
						// 不填写补录金额，可以填写补录件数
						mEditBlje.setEnabled(false);
						mEditBljs.setEnabled(true);
					}else{
						// 都可以填写
						mEditBlje.setEnabled(true);
						mEditBljs.setEnabled(true);
					}
				}else{
					msgDig.Show(rest.GetValue("HV_ERR"));
				}
				break;
			case 2:
				if (rest == null) {
					msgDig.Show("格式错误");
				}else if(rest.GetValue("HV_YDM").equals("0000")){
					// Stores the serial number and V_YJID used by the submission and the payment
					// screen, then posts message 1 so the handler picks the next step.
					V_CXLSH = rest.GetValue("V_CXLSH");
					V_YJID = rest.GetValue("V_YJID");
					handler.sendEmptyMessage(1);
				}else{
					msgDig.Show(rest.GetValue("HV_ERR"));
				}
				break;
		}
	}
	
	/**
	 * Handles message 1: cash goes straight to submission, and any other payment code opens
	 * SmzfActivity with the amount and the values from the serial-number reply.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				if(V_FFDM.equals("XJ")){
					showFlag = 1;
					showDialog("", "正在提交数据...");
				}else{
					Intent intent = new Intent(YwblActivity.this,SmzfActivity.class);
					intent.putExtra("V_CXLSH", V_CXLSH);
					intent.putExtra("V_YJHM", "");
					intent.putExtra("V_YJID", V_YJID);
					intent.putExtra("F_ZFJE", mEditBlje.getText().toString());
					intent.putExtra("V_MODE", "YWBL");
					startActivityForResult(intent, SMZF_REQUEST_CODE);
				}
			}
		}
	};
	private String V_CXLSH = "";
	private String V_YJID = "";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from the payment screen triggers submission; a cancelled payment sends
		// nothing.
		if (requestCode == SMZF_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				String V_ZFMS = data.getStringExtra("V_ZFMS");
				// Maps the returned mode to a payment code: XJZF is cash; otherwise V_ZFFS 1 is
				// Alipay, 3 is digital RMB, and any other value is treated as WeChat.
				if(V_ZFMS.equals("XJZF")){
					V_FFDM = "XJ";
					V_FFMC = "现金";
				}else{
					String V_ZFFS = data.getStringExtra("V_ZFFS");
					if(V_ZFFS.equals("1")){//支付宝
						V_FFDM = "ZFB";
						V_FFMC = "支付宝";
					}else if(V_ZFFS.equals("3")){//数字人民币
						V_FFDM = "SZHB";
						V_FFMC = "数字人民币支付";
					}else{//微信
						V_FFDM = "WX";
						V_FFMC = "微信";
					}
				}
				showFlag = 1;
				showDialog("", "正在提交数据...");
			} 
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back behaves like the exit button: it sets RESULT_CANCELED and then finishes.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			this.setResult(RESULT_CANCELED, getIntent());
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}
}
