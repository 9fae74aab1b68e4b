/*
 * Lists self-pickup postal outlets for the current office and lets the user fill in each outlet's
 * coordinates. doTimeMethod sends request "610206" with the V_TDJH value, and doReturnMethod
 * checks the reply before building one row per record in the COOL collection. Tapping a row opens
 * ZqwdcjxqActivity with that outlet's name and ID under request code 1000. On RESULT_OK,
 * onActivityResult rewrites the selected row with the returned GPSJD/GPSWD values. The rest field
 * is shared by the list build, the click handler and the result handler.
 */
package com.welvotec.yzhd.tdxt;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzsgwd.R;

public class ZqwdcjActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.wdcj_listview)
	EnlargeList mListview; 
	private int showFlag = 0;
	private String GPSJD="";
	private String GPSWD="";
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tdxt_zqwdcj);
		addActivity(this); 
		mTopTitle.setText("邮政自取网点信息采集");
		mListview.setDesc();
		mListview.setFont(1, true, 20); 
		mListview.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ZqwdcjActivity.this,ZqwdcjxqActivity.class);
				Bundle bundle = new Bundle();
				// The list position is one greater than the COOL row index, so position 1 reads
				// record 0.
				bundle.putString("V_ZQDMC", rest.GetValue("COOL", arg2-1, 1));//!@networkname
				bundle.putString("C_ZQWDJGBH", rest.GetValue("COOL", arg2-1, 0));//!@networkID  
				intent.putExtras(bundle);
				startActivityForResult(intent,1000);
			}
		});
		showFlag = 1;
		showDialog("","正在查询自取网点信息");
	}
     
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1000:
			switch (resultCode) {
			// Only RESULT_OK changes the row; any other result leaves it as it was.
			case RESULT_OK:
				BaseListItem al = new BaseListItem();
				// The same minus-one offset maps the selected list row back to its COOL record;
				// updateItem then replaces that list row in place.
				al.addStringToList(rest.GetValue("COOL", mListview.getSelectRow()-1, 1));//!@networkname
				// Each coordinate keeps four digits after the decimal point: "116.4073963" has its
				// dot at 3, so it is cut at 8, giving "116.4073".
				al.addStringToList("经纬度信息:"+data.getExtras().getString("GPSJD").substring(0, data.getExtras().getString("GPSJD").indexOf(".")+5)
						+","+data.getExtras().getString("GPSWD").substring(0, data.getExtras().getString("GPSWD").indexOf(".")+5));
				mListview.updateItem(mListview.getSelectRow(), al);
				mListview.refresh();
				break;
			}
			break;

		default:
			break;
		}
	}

	private PubData rest = null;
	private PubData restReturn = null;
	@Override
	protected void doTimeMethod() {
		switch(showFlag){
		case 1:
			// The reply is stored in rest, which the click and result handlers read later.
			rest = Constant.mUipsysClient.sendData("610206", Constant.mPubProperty.getTdxt("V_TDJH"));
			break; 	
		}
	}

	@Override
	protected void doReturnMethod() {
		switch(showFlag){
		case 1:
			// The checks run in order: no reply, a failure code, a first cell of "00", and then a
			// zero row count. Each one reports an error and returns before any row is added.
			if(rest==null){
				Constant.mMsgDialog.ShowErrDialog("格式错误");
				MyLog.e("ZqwdcjActivity", "610206 error,rest is null");
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				Constant.mMsgDialog.ShowErrDialog("自取网点信息获取错误");
				MyLog.e("ZqwdcjActivity", "610206 error,rest error = "+rest.GetValue("HV_ERR"));
				return;
			} 
			if(rest.GetValue("COOL", 0, 0).equals("00")){
				Constant.mMsgDialog.ShowErrDialog("没找到记录");
				MyLog.e("ZqwdcjActivity", "610206 error,row = 0");
				return;
			}
			int row = rest.GetCollectRow("COOL");
			if(row ==0){
				Constant.mMsgDialog.ShowErrDialog("没找到记录");
				MyLog.e("ZqwdcjActivity", "610206 error,row = 0");
				return;
			}
			
			for (int i = 0; i < row; i++) {
				BaseListItem al = new BaseListItem();
				al.addStringToList(rest.GetValue("COOL", i, 1));//!@networkname
				if (StaticFuncs.isStrNotEmpty(rest.GetValue("COOL", i, 2)) && StaticFuncs.isStrNotEmpty(rest.GetValue("COOL", i, 3))) {
					// Math.min caps the cut at the string's length, so "116.40" (dot at 3, end
					// min(6, 8) = 6) is kept whole and "116.4073963" becomes "116.4073".
					al.addStringToList("经纬度信息:"+ rest.GetValue("COOL", i, 2).substring(0, Math.min(rest.GetValue("COOL", i, 2).length(), rest.GetValue("COOL", i, 2).indexOf(".")+5))
							+ ","
							+rest.GetValue("COOL", i, 3).substring(0, Math.min(rest.GetValue("COOL", i, 3).length(), rest.GetValue("COOL", i, 3).indexOf(".")+5)));
				} else {
					// This text is used when either the longitude column or the latitude column is
					// empty.
					al.addStringToList("无经纬度信息");
				}
				mListview.append(al);
			}
			mListview.refresh();
			break;
		 
		}
	}
	 
	/** 
	 *  按键功能
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
			// Returns true, so the back key is consumed here after finishing and is not passed to
			// super.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	} 
}
