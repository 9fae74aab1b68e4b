/*
 * Looks up customer data from a scanned barcode and lists the rows that come back. callbackScan
 * accepts only codes starting with "XBG" and longer than three characters. It stores the code in
 * tmbh, sets Mod to 1, and shows the progress dialog. doTimeMethod and doReturnMethod act only
 * while Mod is 1: the first sends under code "600116", and the second fills the list from the COLL
 * rows of rest.
 */
package com.welvotec.yzhd.tdxt;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

public class KhxxcxActivity extends BaseActivity{
	
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.khxxcx_sm, click ="ScanClick")
	Button mBbtn;
	@ViewInject(id = R.id.khxxcx_listview)
	EnlargeList mBlist;
	
	private PubData rest = null;
	private int Mod = 0;
	private String tmbh = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_khxxcx);
		mTopTitle.setText("客户信息查询");
		
		this.addActivity(this);
		
		mBlist.setShowExtend(false);
	}
	
	public void ScanClick(View view){
		// The list is cleared as the scan starts, so a refused or failed scan leaves no old rows
		// on screen.
		mBlist.clear();
		getSoftScan();
	}
	@Override
	protected void doTimeMethod() {
		if(Mod == 1){
			String fgf = "#|";
			// Unlike the query in JzdjcActivity, this body starts with "#|" and ends with the
			// fixed value "2".
			String sendstr = fgf + tmbh + fgf + Constant.mPubProperty.getTdxt("V_YGBH") + fgf + "2";
			rest = Constant.mUipsysClient.sendData("600116", sendstr);
		}
	}
	@Override
	protected void doReturnMethod() {
		if(Mod == 1){
			mBlist.clear();
			if (rest == null) {
				String Err = "格式错误";
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
				return;
			}
			String ydm = rest.GetValue("HV_YDM");
			// V_FHM is only written to the log and is not shown to the user.
			String fhm = rest.GetValue("V_FHM");
			Log.d("PtyjfkActivity", "ydm=["+ydm+"]"+"fhm="+fhm);
			if (ydm.equals("0000")) {
				for(int i = 0; i< rest.GetCollectRow("COLL"); i ++){
					BaseListItem al = new BaseListItem();
					al.addStringToList("客户编号：" + rest.GetValue("COLL", i, 0));
					al.addStringToList("客户姓名：" + rest.GetValue("COLL", i, 1));
					// The phone number comes from column 5 and the address from column 3. Columns
					// 2 and 4 are not displayed.
					al.addStringToList("联系电话：" + rest.GetValue("COLL", i, 5));
					al.addStringToList("收件地址：" + rest.GetValue("COLL", i, 3));
					mBlist.append(al);
				}
				mBlist.refresh();
				return;
			}else {
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
				return;
			}
		}
	}
	
	@Override
	protected boolean callbackScan(String code) {
		super.callbackScan(code);
		// Codes starting with "JK" or "XT" and longer than six characters are ignored with no
		// message, for example "JK" followed by five more characters. Every branch returns false.
		if ((code.startsWith("JK")||code.startsWith("XT")) && code.length() > 6) {
			return false;
		} else if (code.startsWith("XBG")) {
			Log.d("KKK", "code=["+code+"]");
			String contents = code;
			// A bare "XBG" fails the length check, so nothing is sent and no message appears.
			if ((contents.length() > 0) && (contents.length() > 3)&& contents.substring(0, 3).equals("XBG")) {
				tmbh = contents;
				Mod = 1;
				showDialog(
						Constant.mResources.getString(R.string.sys_process_title),
						Constant.mResources.getString(R.string.sys_loginning));
			}
		} else {
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog("请扫描正确的信报箱条码");
			return false;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		// Back returns RESULT_OK here, whereas the other two screens return RESULT_CANCELED.
    		setResult(RESULT_OK, getIntent());
    		finish();
    	}
    	return super.onKeyDown(keyCode, event);
    }

}
