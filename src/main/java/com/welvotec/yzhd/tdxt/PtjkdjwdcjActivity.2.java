/*
 * Captures the longitude and latitude of a monitoring point identified by a scanned or typed code.
 * A code starts Mod 1, which sends it as service "600071"; on success the current location and the
 * returned address fill the display. SaveClick starts Mod 2, which sends the code with the
 * displayed longitude and latitude as service "600115" and clears everything on success.
 * doTimeMethod and doReturnMethod share Mod, tmbh and rest, so each send must come before the
 * return handling for the same Mod.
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
	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;

	@ViewInject(id=R.id.wzcj_tmbh)
	RightEditView edit_tmbh;
	@ViewInject(id=R.id.wzcj_smsj)
	TextView edit_smsj;
	@ViewInject(id=R.id.wzcj_dz)
	TextView edit_dz;
	@ViewInject(id=R.id.wzcj_wd)
	TextView edit_wd;
	@ViewInject(id=R.id.wzcj_jd)
	TextView edit_jd;
	
	@ViewInject(click="SaveClick",id=R.id.wzcj_save)
	Button mSaveButton;
	@ViewInject(click="ScanClick",id=R.id.wzcj_sm)
	Button mScanButton;
	
	private BaiduLocal.LocationInfo info;
	private String tmbh = "";
	/**
	 * 1 means look up the code, 2 means save the coordinates. The value is set before each
	 * showDialog call.
	 */
	private int Mod = 0;
    private PubData rest = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jkdjwdcj);
		addActivity(this);
		// 设置标题
		mTopTitle.setText("监控点经纬度采集");
		edit_tmbh.setOnRightClickListener(new RightEditView.OnRightClickListener() {
            @Override
            public void click(String str) {
                // Typed text goes through the same path as a scanned code.
                callbackScan(str);
            }

        });
		
	}
	
	public void SaveClick(View view){
		// Saving needs tmbh, which is set by a scan or typed code and cleared when a lookup fails
		// or a save succeeds.
		if ( tmbh.equals(""))
    	{		    			
			String Err = "条码信息不能为空。";
			MessageDialog Msg = new MessageDialog(PtjkdjwdcjActivity.this);
			Msg.ShowErrDialog(Err);
    	}else
    	{
    		Mod = 2;
    		showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources
    				.getString(R.string.sys_loginning));
    		
    	}
		
	}
	
	public void ScanClick(View view){
		
		getSoftScan();
		
	}
	

    /**
     * 扫码回调
     */
    @Override
    protected boolean callbackScan(String code) {
        Log.d("KKK","code=["+code+"]");
    	if (code.length() > 0) {
	       	// tmbh is stored before the lookup runs, so SaveClick can pass its check even while
	       	// the lookup result is still pending.
	       	tmbh = code;
	       	Mod = 1;
       	    showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources
       		.getString(R.string.sys_loginning));
    	} else {
            // An empty code only shows the failure text; tmbh keeps its previous value.
            edit_tmbh.setText(" 扫描失败!");
		}
        return false;
    }
    
	@Override
	protected void doTimeMethod() {
		super.doTimeMethod();
		if (Mod == 1)
		{
			String sendstr = tmbh;
			rest = Constant.mUipsysClient.sendData("600071", sendstr);
		}else if (Mod == 2 ){
			
			String fgf = "#|";
			// Four fields joined by "#|": V_XLH, code, then longitude and latitude taken from the
			// displayed text. Saving therefore sends whatever Mod 1 last showed.
			String sendstr = 
							Constant.mPubProperty.getTdxt("V_XLH") + fgf
							+ tmbh + fgf
							+ edit_jd.getText().toString() + fgf
							+ edit_wd.getText().toString()   ;
			rest = Constant.mUipsysClient.sendData("600115", sendstr);
			
		}
		
	}

	@Override
	protected void doReturnMethod() {
		if (Mod == 1){
			String ydm = rest.GetValue("HV_YDM");
			if (ydm.equals("0000"))
			{
				final BaiduLocal baiduLocal = GtApplication.mBaiduLocal;
				baiduLocal.getLocation();
	            info = baiduLocal.getLocationInfo();
				// A latitude of exactly 0.0 counts as no fix. The method clears tmbh and returns
				// with the fields left as they were.
				if (info == null || info.latitude == 0.0) {
					tmbh = "";
	                
	        		new MessageDialog(PtjkdjwdcjActivity.this).ShowErrDialog("GPS未定位，请重试...");
	                return;
	            }
				
				edit_tmbh.setText(tmbh);
				SimpleDateFormat timeformat= new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		        Date date = new Date();
		        edit_smsj.setText(timeformat.format(date));
		        // "%f" formats with six decimal places in the default locale. For example 116.4
		        // becomes "116.400000".
		        edit_jd.setText(String.format("%f", info.longitude));
		        edit_wd.setText(String.format("%f", info.latitude));
		        edit_dz.setText(rest.GetValue("V_DZMC"));
			}else{
				tmbh = "";
				String  Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(PtjkdjwdcjActivity.this);
				Msg.ShowErrDialog(Err);
			}
			
		}else if (Mod == 2){
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("LoginActivity","ydm=["+ydm+"]fhm="+fhm);
			if (ydm.equals("0000"))
			{
				String  Err = "监控点数据保存成功。";
				new MessageDialog(PtjkdjwdcjActivity.this).Show(Err, 3);
				// After a successful save the displayed fields and tmbh are cleared.
				tmbh = "";
				edit_tmbh.setText("");
				edit_smsj.setText("");
		        edit_jd.setText("");
		        edit_wd.setText("");
		        edit_dz.setText("");
			}else{
				String  Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(PtjkdjwdcjActivity.this);
				Msg.ShowErrDialog(Err);
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(0, this.getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
