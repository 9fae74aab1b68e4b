/*
 * Edits one outlet's coordinates: it reads a location from the shared BaiduLocal, shows it, and
 * submits it with request "610207". showFlag picks the step. Step 1 gets a location, both on open
 * and from the get button. Step 2 submits, and only once GPSJD and GPSWD are filled. doTimeMethod
 * does the work for the step and doReturnMethod handles its result. After a successful submit, the
 * coordinates go back to the caller with RESULT_OK under "GPSJD" and "GPSWD".
 */
package com.welvotec.yzhd.tdxt;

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

public class ZqwdcjxqActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;// 顶部标题栏
	@ViewInject(id = R.id.edit_zqwdxq_wdmc)
	EditText mEditWdmc;//网点名称
	@ViewInject(id = R.id.edit_zqwdxq_gpsjd)
	EditText mEditGpsjd;//GPS经度
	@ViewInject(id = R.id.edit_zqwdxq_gpswd)
	EditText mEditGpswd;//GPS纬度
	@ViewInject(id = R.id.btn_xcls_getgpsxx,click = "btnGetClick")
	Button mBtnGpsxx;//点我获取
	@ViewInject(id = R.id.btn_xcls_tjxx,click = "btnTjClick")
	Button mBtnTjxx;//提交信息
	private int showFlag = 0;// 界面标记
	/**
	 * Identifies the outlet in the 610207 request and comes from the caller's extras.
	 */
	private String C_ZQWDJGBH = "";// 自取网点机构编号
	private BaiduLocal.LocationInfo info = null;//GPS定位信息
	private String GPSJD = "";// GPS经度
	private String GPSWD = "";// GPS纬度
	private PubData rest = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tdxt_zqwdxq);
		this.addActivity(this);
		mTopTitle.setText("网点详情");
		mEditWdmc.setText(this.getIntent().getExtras().getString("V_ZQDMC"));
		C_ZQWDJGBH = this.getIntent().getExtras().getString("C_ZQWDJGBH");
		showFlag = 1;
		showDialog("", "正在获得GPS信息");
	}
	public void btnGetClick(View v){
		showFlag = 1;
		showDialog("", "正在获得GPS信息");
	}
	public void btnTjClick(View v){
		// Submitting needs a fix that has already been read into GPSJD and GPSWD.
		if(GPSJD.length() > 0 && GPSWD.length() > 0){
			showFlag = 2;
			showDialog("", "正在更新数据");
			
		}else{
			Constant.mMsgDialog.ShowErrDialog("GPS未定位，请重新获得定位信息...");
		}
		
	}

	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
		case 1:
			BaiduLocal baiduLocalPosition = GtApplication.mBaiduLocal;
			baiduLocalPosition.getLocation();
			// The location is only checked in doReturnMethod, where a null info or a zero latitude
			// counts as no location.
			info = baiduLocalPosition.getLocationInfo();
			break;
		case 2:
			rest = Constant.mUipsysClient.sendData("610207",
					C_ZQWDJGBH + "#|" + GPSJD + "#|" + GPSWD);
			break;
		default:
			break;
		}
	}

	@Override
	protected void doReturnMethod() {
		switch (showFlag) {
		case 1:
			// A failed read leaves GPSJD and GPSWD as they were, so an earlier location can still
			// be submitted.
			if(info!=null && info.latitude!=0){
				// %f gives six decimal places, so 116.404 becomes "116.404000". These strings are
				// what the submit sends and what the caller cuts down for display.
				GPSJD = String.format("%f", info.longitude);//存取经度信息
				GPSWD = String.format("%f", info.latitude);//存取纬度信息
				mEditGpsjd.setText(GPSJD);
				mEditGpswd.setText(GPSWD);
			}else{
				Constant.mMsgDialog.ShowErrDialog("GPS未定位，请重试...");
			}
			break;
		case 2:
			if (rest == null) {
				Constant.mMsgDialog.ShowErrDialog("格式错误");
				MyLog.e("ZqwdcjActivity", "610207 error,rest is null");
			} else if (rest.GetValue("HV_YDM").equals("0000")) {
				//跳转并返回GPS信息
				Bundle bundle = new Bundle();
				bundle.putString("GPSJD", GPSJD);
				bundle.putString("GPSWD", GPSWD);
				// The extras are added to the launching Intent, which goes back as the result that
				// ZqwdcjActivity.onActivityResult reads.
				getIntent().putExtras(bundle);
				ZqwdcjxqActivity.this.setResult(RESULT_OK, getIntent());
				this.finish();
			} else {
				Constant.mMsgDialog.ShowErrDialog("更新GPS信息错误");
				MyLog.e("ZqwdcjActivity", "610207 error,rest error = "
						+ rest.GetValue("HV_ERR"));
			}
			break;
		default:
			break;
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 退出
			ZqwdcjxqActivity.this.setResult(RESULT_CANCELED, this.getIntent());
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
