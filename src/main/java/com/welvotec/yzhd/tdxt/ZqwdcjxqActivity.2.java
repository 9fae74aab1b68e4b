/*
 * Shows a network point's name from the launching intent, gets a GPS fix and sends the point id
 * with the coordinates to service 610207. The GPS button, the submit button and onCreate each set
 * showFlag and then call showDialog. doTimeMethod and doReturnMethod both branch on that flag:
 * doTimeMethod fills info or rest, and doReturnMethod reads them to update the screen or finish.
 * On a successful submit the coordinates go back to the caller as result extras.
 */
package com.welvotec.yzhd.tdxt;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.GtApplication;
import com.welvotec.yzhd.utils.BaiduLocal;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzsgwd.R;

public class ZqwdcjxqActivity  extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	@ViewInject(id = R.id.edit_zqwdxq_wdmc) 
	EditText mEditWdmc;
	@ViewInject(id = R.id.edit_zqwdxq_gpsjd) 
	EditText mEditGpsjd;
	@ViewInject(id = R.id.edit_zqwdxq_gpswd) 
	EditText mEditGpswd;
	@ViewInject(id =R.id.btn_xcls_getgpsxx, click = "btnGetClick")
	Button mBtnGpsxx;
	@ViewInject(id =R.id.btn_xcls_tjxx, click = "btnTjClick")
	Button mBtnTjxx;
	
	/**
	 * Selects the branch in doTimeMethod and doReturnMethod: 1 gets a GPS fix and 2 submits it. At
	 * its initial 0, neither switch does anything.
	 */
	private int showFlag = 0;
	/**
	 * Point id read from the intent extras; it becomes the first field of the 610207 payload.
	 */
	private String C_ZQWDJGBH="";
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tdxt_zqwdxq);
        
        addActivity(this);	// 保存活动列表中
        
        mTopTitle.setText("网点详情");
        
        // Expects the extras V_ZQDMC, shown as the point name, and C_ZQWDJGBH, the point id.
        Bundle b = getIntent().getExtras();
        mEditWdmc.setText(b.getString("V_ZQDMC"));
        C_ZQWDJGBH = b.getString("C_ZQWDJGBH");
        
		// A fix is requested as soon as the screen opens, the same way as pressing the GPS button.
		showFlag = 1;
		showDialog("", "正在获得GPS信息");
    }
    public void btnGetClick(View v){
		showFlag = 1;
		showDialog("", "正在获得GPS信息");
	}
	public void btnTjClick(View v){
		// Submitting needs a fix that has already been read into GPSJD and GPSWD.
		if(GPSJD.length() == 0 || GPSWD.length() == 0){
			Constant.mMsgDialog.ShowErrDialog("GPS未定位，请重新获得定位信息...");
		}else{
			// Reaching here means doReturnMethod already accepted a fix and filled GPSJD and
			// GPSWD.
			showFlag = 2;
			showDialog("", "正在更新数据");
		}
	}
    /**
     * State shared across the two phases: info comes from the location lookup, GPSJD and GPSWD
     * hold the formatted longitude and latitude, and rest holds the service reply.
     */
    private BaiduLocal.LocationInfo info = null;
    private String GPSJD = "";
	private String GPSWD = "";
	private PubData rest = null;
	protected void doTimeMethod(){
		switch(showFlag){
		case 1:
			// Uses the application-wide BaiduLocal: getLocation runs first, then getLocationInfo
			// reads the result.
			BaiduLocal  baiduLocal = GtApplication.mBaiduLocal;
			baiduLocal.getLocation();
			info = baiduLocal.getLocationInfo();
			//经度info.longitude
			//纬度info.latitude
			break;
		case 2:
			//send service
			rest = Constant.mUipsysClient.sendData("610207", C_ZQWDJGBH+"#|"+GPSJD+"#|"+GPSWD);
			break;
		}
	}
    protected void doReturnMethod(){
    	switch(showFlag){
    	case 1:
    		// A latitude of exactly 0 is treated the same as having no fix.
    		if(info == null || info.latitude == 0){
    			Constant.mMsgDialog.ShowErrDialog("GPS未定位，请重试...");
    		}else{
    			//显示GPS位置
    			GPSJD = String.format("%f",info.longitude);
    			GPSWD = String.format("%f",info.latitude);
    			mEditGpsjd.setText(GPSJD);
    			mEditGpswd.setText(GPSWD);
    		}
    		break;
    	case 2:
    		//更新返回
            if(rest == null){
            	Constant.mMsgDialog.ShowErrDialog("格式错误");
            	MyLog.e("ZqwdcjActivity", "610207 error,rest is null");
            	return;
            }
            else{
            	// HV_YDM "0000" means success; any other code shows an error and logs HV_ERR.
            	if(!rest.GetValue("HV_YDM").equals("0000")){
            		Constant.mMsgDialog.ShowErrDialog("更新GPS信息错误");
             		MyLog.e("ZqwdcjActivity", "610207 error,rest error = "+rest.GetValue("HV_ERR"));
	    			return;
	    		}
            }
			// The launching intent is reused to carry the submitted coordinates back to the caller
			// with RESULT_OK.
			Bundle b = new Bundle();
			b.putString("GPSJD",GPSJD);
			b.putString("GPSWD",GPSWD);
            getIntent().putExtras(b);					// 把值设入
            setResult(Activity.RESULT_OK,getIntent());	// 设值及返回
            finish();									// 完成本活动
			break;
    	}
    }
    
    // 返回按钮
  	@Override
  	public boolean onKeyDown(int keyCode, KeyEvent event) {
  		// Back returns RESULT_CANCELED and consumes the key, so the caller gets no coordinates.
  		if (keyCode == KeyEvent.KEYCODE_BACK) {
  			setResult(Activity.RESULT_CANCELED,getIntent());
  			finish();
  			return true;
  		}
  		return super.onKeyDown(keyCode, event);
  	}

}
