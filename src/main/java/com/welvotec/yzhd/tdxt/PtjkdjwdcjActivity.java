/*
 * Records a geographic position for a scanned code. A scan, or the right button of the code field,
 * reaches callbackScan, which runs a Mod 1 request checking the code. On success, doReturnMethod
 * fills the time, longitude, latitude and address fields from the current location. SaveClick then
 * runs Mod 2, which sends the code with the displayed coordinates. tmbh holds the code between the
 * two steps and is cleared when a step fails or the save succeeds.
 */
package com.welvotec.yzhd.tdxt;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.GtApplication;
import com.welvotec.yzhd.utils.BaiduLocal;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PtjkdjwdcjActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.wzcj_tmbh)
	RightEditView edit_tmbh;
	@ViewInject(id = R.id.wzcj_smsj)
	TextView edit_smsj;
	@ViewInject(id = R.id.wzcj_jd)
	TextView edit_jd;
	@ViewInject(id = R.id.wzcj_wd)
	TextView edit_wd;
	@ViewInject(id = R.id.wzcj_dz)
	TextView edit_dz;
	@ViewInject(id = R.id.wzcj_save, click = "SaveClick")
	Button mSaveButton;
	@ViewInject(id = R.id.wzcj_sm, click = "ScanClick")
	Button mScanButton;

	/**
	 * Set as soon as a non-empty code arrives; SaveClick checks only that it is non-empty.
	 */
	private String tmbh="";
	private PubData rest = null;
	private BaiduLocal.LocationInfo info;
	private int Mod = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jkdjwdcj);
		addActivity(this);
		mTopTitle.setText("监控点经纬度采集");
		
		edit_tmbh.setOnRightClickListener(new RightEditView.OnRightClickListener() {
			public void click(String str){
				// Typed text takes the same path as a scanned code.
				PtjkdjwdcjActivity.this.callbackScan(str);
			}
		});
	}

	public void SaveClick(View view){
		if (tmbh.equals("")){
			String Err = "条码信息不能为空。";
			MessageDialog Msg = new MessageDialog(PtjkdjwdcjActivity.this);
			Msg.ShowErrDialog(Err);
			return;			
		}
		Mod = 2;
		showDialog(
				Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
	}
	
	public void ScanClick(View view){
		getSoftScan();
	}
	
	@Override
	protected boolean callbackScan(String code) {
		Log.d("KKK", new StringBuilder("code=").append("[").append(code)
				.append("]").toString());
		// An empty code skips the request and shows a failure text in the field instead.
		if (code.length()>0){
			tmbh = code;
			Mod = 1;
			showDialog(
					Constant.mResources.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));
		}
		else {
			edit_tmbh.setText(" 扫描失败!");
		}
		return false;
	}

	@Override
	protected void doTimeMethod() {
		super.doTimeMethod();
		if (Mod == 1){
			// The code is sent on its own to service 600071.
			String sendstr = tmbh;
			  rest = Constant.mUipsysClient.sendData("600071",
			  sendstr);					
		}
		else if(Mod == 2){
			String fgf = "#|";
			// Sends the V_XLH value, the code, the longitude text and the latitude text joined by
			// "#|". The coordinates are read back from the displayed fields, so they are whatever
			// Mod 1 wrote there.
			String sendstr = Constant.mPubProperty.getTdxt("V_XLH") + fgf +
					tmbh + fgf + edit_jd.getText().toString() 
					 + fgf +  edit_wd.getText().toString();
			 
			  rest = Constant.mUipsysClient.sendData("600115",
			  sendstr);		
		}
	}

	@Override
	protected void doReturnMethod() {
		if(Mod == 1){
			String ydm = rest.GetValue("HV_YDM");
			if(ydm.equals("0000")){
			 BaiduLocal baiduLocal = GtApplication.mBaiduLocal;
			 baiduLocal.getLocation();
			 info = baiduLocal.getLocationInfo();
			 // A latitude of exactly 0 counts as no position fix, so the code is cleared and the
			 // user must scan again.
			 if (info != null && info.latitude != 0){
				 edit_tmbh.setText(tmbh);
				 SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");				 
				 Date date = new Date();				 
				 edit_smsj.setText(timeformat.format(date));
				 // %f prints six decimals, for example 116.4 becomes "116.400000".
				 edit_jd.setText(String.format("%f", info.longitude));
				 edit_wd.setText(String.format("%f", info.latitude));
				 edit_dz.setText(rest.GetValue("V_DZMC"));	
			 }
			 else {
					tmbh = "";
					MessageDialog Msg = new MessageDialog(PtjkdjwdcjActivity.this);
					Msg.ShowErrDialog("GPS未定位，请重试...");		 
			 }
			}
			else {
				tmbh = "";
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(PtjkdjwdcjActivity.this);
				Msg.ShowErrDialog(Err);	
			}
		}
		else if (Mod == 2){
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("LoginActivity",
					new StringBuilder("ydm=").append("[").append(ydm).append("]")
							.append("fhm=").append(fhm).toString());
			if (ydm.equals("0000")) {
				String Err = "监控点数据保存成功。";
				MessageDialog Msg = new MessageDialog(PtjkdjwdcjActivity.this);
				Msg.Show(Err, 3);				
				// The displayed fields and tmbh are cleared.
				tmbh = "";
				edit_tmbh.setText("");
				edit_smsj.setText("");
				edit_jd.setText("");
				edit_wd.setText("");
				edit_dz.setText("");			
			} 
			else {
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(PtjkdjwdcjActivity.this);
				Msg.ShowErrDialog(Err);			
			}			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_CANCELED, this.getIntent());
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
