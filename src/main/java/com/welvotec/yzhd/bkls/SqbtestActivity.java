/*
 * A test screen that drives a remote payment API through three steps: activation, check-in and a
 * scan-to-pay collection. Each action sets Mod and calls showDialog. doTimeMethod then makes the
 * HttpProxy call for that Mod and stores the JSON reply in result, and doReturnMethod reads result
 * for the same Mod and writes the outcome to text_msg. The steps feed each other: activation
 * yields terminal_sn and terminal_key, which check-in sends. Check-in in turn yields
 * new_terminal_sn and new_terminal_key, which the payment uses, so running the steps out of order
 * sends empty strings.
 */
package com.welvotec.yzhd.bkls;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.HttpProxy;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SqbtestActivity extends BaseActivity {
	private Button button_activate = null; //收钱吧-激活
	private Button button_sign = null; //收钱吧-签到
	private Spinner spinner_payway = null; //收钱吧-支付方式
	private Button button_pay = null; //收钱吧-收款
	private TextView text_msg = null; //消息
	
	private ArrayAdapter<String> typeAdapter; //收钱吧-支付方式 适配器
	/**
	 * Mod 1 is activation, 2 is check-in and 3 is payment; it keeps its last value between
	 * actions.
	 */
	private int Mod = 0;
	private String terminal_sn = "", terminal_key = ""; //终端号，终端密钥
	private String new_terminal_sn = "", new_terminal_key = ""; //终端号，终端密钥
	/**
	 * Holds the code sent as the payway argument; it stays empty until the spinner reports a
	 * selection.
	 */
	private String payway = ""; //支付方式
	private String paycode = "";
	/**
	 * Holds the reply of the most recent call and is shared by doTimeMethod and doReturnMethod;
	 * null means no reply arrived.
	 */
	private JSONObject result;
	private List<String> lstType = new ArrayList<String>(); //收钱吧-支付方式
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.layout_bkls_sqb);
		
		button_activate = (Button) findViewById(R.id.button1);
		button_sign = (Button) findViewById(R.id.button2);
		spinner_payway = (Spinner) findViewById(R.id.spinner1);
		button_pay = (Button) findViewById(R.id.button3);
		text_msg = (TextView) findViewById(R.id.text1);
		
		//收钱吧-绑定支付方式
		lstType.add("支付宝");
		lstType.add("微信");
		lstType.add("百度钱包");
		lstType.add("京东钱包");
		typeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,lstType);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		spinner_payway.setAdapter(typeAdapter);
		spinner_payway.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> spinner, View v, int position,long id) {
				// Matches on the label text: the four labels map to "1", "3", "4" and "5", and any
				// other label sets payway to null.
				if(typeAdapter.getItem(position).equals("支付宝")){
					payway = "1";
				}else if(typeAdapter.getItem(position).equals("微信")){
					payway = "3";
				}else if(typeAdapter.getItem(position).equals("百度钱包")){
					payway = "4";
				}else if(typeAdapter.getItem(position).equals("京东钱包")){
					payway = "5";
				}else{
					payway = null;
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		//收钱吧-激活
		button_activate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Mod = 1;
				showDialog("提示", "激活中...");
			}
		});
		
		//收钱吧-签到
		button_sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Mod = 2;
				showDialog("提示", "签到中...");
			}
		});
		
		//收钱吧-收款
		button_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A payment starts from the scanner: callbackScan receives the code and sets Mod
				// to 3.
				getSoftScan();
			}
		});
	}
	
	@Override
	protected void doTimeMethod() {
		if(Mod == 1){
			// The vendor serial sent with activation is the stored V_YGXM value.
			String vendor_sn = Constant.mPubProperty.getBkls("V_YGXM");
			HttpProxy hp = new HttpProxy("https://api.shouqianba.com");
			result = hp.activate("YOUR_ACTIVATION_CODE", vendor_sn);
		}else if(Mod == 2){
			HttpProxy hp = new HttpProxy("https://api.shouqianba.com");
			result = hp.checkin(terminal_sn, terminal_key);
		}else if(Mod == 3){
			HttpProxy hp = new HttpProxy("https://api.shouqianba.com");
			// The client order number is "bkls" plus a random integer from 0 to 9999999, e.g.
			// Math.random() of 0.1234567 gives "bkls1234567". The amount argument is the fixed
			// string "1".
			result = hp.pay(new_terminal_sn, new_terminal_key, "bkls"+(int)(Math.random()*10000000), "1", payway, paycode, "报刊揽收收款测试", "收款测试员");
		}
	}

	@Override
	protected void doReturnMethod() {
		if(Mod == 1){
			if(result != null){
				try {
					// A reply missing either key throws JSONException, and the failure text then
					// shows its message.
					terminal_sn = result.getString("terminal_sn");
					terminal_key = result.getString("terminal_key");
					text_msg.setText("激活成功"+"\nterminal_sn:"+terminal_sn+"\nterminal_key:"+terminal_key);
				} catch (JSONException e) {
					e.printStackTrace();
					text_msg.setText("激活失败:"+e.getMessage());
				}
			}else{
				text_msg.setText("通讯失败");
			}
		}else if(Mod == 2){
			if(result != null){
				try {
					// The check-in keys are kept apart from the activation keys, so a later
					// activation does not replace the keys the payment uses.
					new_terminal_sn = result.getString("terminal_sn");
					new_terminal_key = result.getString("terminal_key");
					text_msg.setText("签到成功"+"\nnew_terminal_sn:"+new_terminal_sn+"\nnew_terminal_key:"+new_terminal_key);
				} catch (JSONException e) {
					e.printStackTrace();
					text_msg.setText("签到失败:"+e.getMessage());
				}
			}else{
				text_msg.setText("通讯失败");
			}
		}else if(Mod == 3){
			if(result == null){
				text_msg.setText("通讯失败");
				return;
			}
			try{
				// Only result_code "200" is treated as accepted. biz_response and then its data
				// are read back as strings and parsed again as nested objects.
				if(result.get("result_code").toString().equals("200")){
					String biz = result.get("biz_response").toString();
					JSONObject bizObj = new JSONObject(biz);
					String data = bizObj.get("data").toString();
					JSONObject dataObj = new JSONObject(data);
					text_msg.setText("订单号:"+dataObj.getString("sn")+"\n商户订单号:"+dataObj.getString("client_sn")+"\n支付服务商订单号:"+dataObj.getString("trade_no")+"\n流水状态:"+dataObj.getString("status")+"\n订单状态:"+dataObj.getString("order_status")+
									"\n支付方式:"+dataObj.getString("payway")+"\n付款人ID:"+dataObj.getString("payer_uid")+"\n付款人账号:"+dataObj.getString("payer_login")+"\n交易总额:"+dataObj.getString("total_amount")+
									"\n实收金额:"+dataObj.getString("net_amount")+"\n交易概述:"+dataObj.getString("subject")+"\n操作员:"+dataObj.getString("operator")+
									"\n付款动作在收钱吧的完成时间:"+dataObj.getString("finish_time")+"\n付款动作在支付服务商的完成时间:"+dataObj.getString("channel_finish_time"));
				}else{
					// Any other code shows error_message from the top level of the reply.
					text_msg.setText(result.get("error_message").toString());
				}
			} catch (JSONException e) {
				// Any missing field ends up here, so text_msg shows the parse error.
				e.printStackTrace();
				text_msg.setText("收款结果解析失败:"+e.getMessage());
			}
		}
	}
	
	//扫描二维码回调函数   true：继续扫描  false：不再扫描
	@Override
	protected boolean callbackScan(String result) {
		paycode = result;
		// An empty scan result starts nothing, and returning true keeps the scanner running in
		// either case.
		if(paycode.length()>0){
			Mod = 3;
			showDialog("提示", "收款处理中...");
		}
		return true;
	}
}
