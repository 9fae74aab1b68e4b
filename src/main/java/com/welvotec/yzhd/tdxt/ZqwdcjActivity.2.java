/*
 * Lists the self-pickup outlets returned by request "610206" for the value under "V_TDJH", each
 * with its stored coordinates. Tapping an outlet opens ZqwdcjxqActivity for it. onCreate sets
 * showFlag to 1 and calls showDialog; doTimeMethod puts the reply in rest, and doReturnMethod
 * builds one row per record of the "COOL" collection. rest is kept afterwards because the click
 * handler and onActivityResult read outlet names and numbers from it by row. When the detail
 * screen returns RESULT_OK, the tapped row is rebuilt with the coordinates it sends back.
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
	TextView mTopTitle;// 顶部标题栏
	@ViewInject(id = R.id.wdcj_listview)
	EnlargeList mListview;
	/**
	 * 1 is the only mode this screen sets: it queries the outlets. Other values make doTimeMethod
	 * and doReturnMethod do nothing.
	 */
	private int showFlag = 0;// 界面标记
	private String GPSJD = "";// GPS经度
	private String GPSWD = "";// GPS纬度
	private PubData rest = null;
	private PubData restReturn=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tdxt_zqwdcj);
		this.addActivity(this);
		mTopTitle.setText("邮政自取网点信息采集");
		mListview.setDesc();
		mListview.setFont(1, true, 20);
		mListview.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
			public void onItemClick(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {
				Intent intent = new Intent(ZqwdcjActivity.this,ZqwdcjxqActivity.class);
				Bundle bundle = new Bundle();
				// Column 1 holds the outlet name and column 0 its organisation number. Position
				// arg2 maps to record arg2 - 1.
				bundle.putString("V_ZQDMC",
						rest.GetValue("COOL", arg2 - 1, 1));
				bundle.putString("C_ZQWDJGBH",
						rest.GetValue("COOL", arg2 - 1, 0));
				
				intent.putExtras(bundle);
				// Request code 1000 is the only one onActivityResult acts on.
				startActivityForResult(intent, 1000);
			};
		});
		showFlag = 1;
		showDialog("", "正在查询自取网点信息");
	}

	/*
	 * 详情页提交成功后，用返回的经纬度更新选中的列表项
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1000:
			switch (resultCode) {
			case RESULT_OK:
				BaseListItem al = new BaseListItem();
				// getSelectRow() is read as a list position, so the name comes from record
				// getSelectRow() - 1 and the row at that same position is updated below.
				al.addStringToList(rest.GetValue("COOL", mListview
						.getSelectRow() - 1, 1));
				// Each coordinate is cut to four digits after its '.', so "116.404000" shows as
				// "116.4040".
				al.addStringToList("经纬度信息:"
						+ data.getExtras().getString("GPSJD").substring(
								0,
								data.getExtras().getString("GPSJD").indexOf(
										".") + 5)
						+ ","
						+ data.getExtras().getString("GPSWD").substring(
								0,
								data.getExtras().getString("GPSWD").indexOf(
										".") + 5));
				mListview.updateItem(mListview.getSelectRow(), al);
				mListview.refresh();
				break;

			}
		}
	}
	/**
	 * Keeps four digits after the first '.', so "39.915123" gives "39.9151". A value with no '.'
	 * or with fewer than four digits after it, such as "39.9", comes back unchanged.
	 */
	private String cutFourDecimals(String value) {
		int dot = value.indexOf(".");
		if (dot < 0 || dot + 5 > value.length()) {
			return value;
		}
		return value.substring(0, dot + 5);
	}

	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
		case 1:
			rest = Constant.mUipsysClient.sendData("610206",
					Constant.mPubProperty.getTdxt("V_TDJH"));
			break;
		default:
			break;
		}
	}

	@Override
	protected void doReturnMethod() {
		switch (showFlag) {
		case 1:
			if (rest == null) {
				Constant.mMsgDialog.ShowErrDialog("格式错误");
				MyLog.e("ZqwdcjActivity", "610206 error,rest is null");
			} else if (rest.GetValue("HV_YDM").equals("0000")) {
				//判断是否有记录
				if(rest.GetValue("COOL", 0, 0).equals("00")){
					Constant.mMsgDialog.ShowErrDialog("没找到记录");
					MyLog.e("ZqwdcjActivity", "610206 error,row = 0");
				}else{
				//判断有几条记录		
					int row = rest.GetCollectRow("COOL");
					if(row == 0){
						Constant.mMsgDialog.ShowErrDialog("没找到记录");
						MyLog.e("ZqwdcjActivity", "610206 error,row = 0");
					}else{
						for (int i = 0; i < row; i++) {//循环遍历已采集自取网点信息
							BaseListItem al = new BaseListItem();
							al.addStringToList(rest.GetValue("COOL", i, 1));
							// Columns 2 and 3 are shown as the coordinate pair only when both are
							// non-empty. They are cut to four decimals, and a value without a '.'
							// or with fewer digits after it is shown whole.
							if(StaticFuncs.isStrNotEmpty(rest.GetValue("COOL", i, 2))&&StaticFuncs.isStrNotEmpty(rest.GetValue("COOL", i, 3))){
								al.addStringToList("经纬度信息:"
										+ cutFourDecimals(rest.GetValue("COOL", i, 2))
										+ ","
										+ cutFourDecimals(rest.GetValue("COOL", i, 3)));
							}else{
								al.addStringToList("无经纬度信息");
							}
							
							mListview.append(al);
						}
						mListview.refresh();
					}
					
				}
				
			} else {
				Constant.mMsgDialog.ShowErrDialog("自取网点信息获取错误");
				MyLog.e("ZqwdcjActivity", "610206 error,rest error = "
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
			ZqwdcjActivity.this.setResult(RESULT_CANCELED, this.getIntent());
			this.finish();
			// Returning true marks the back key as handled here, after the cancel result is set
			// and the screen finishes.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
