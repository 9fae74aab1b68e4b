/*
 * Looks up customer records from a scanned 信报箱 barcode. ScanClick clears the list and starts a
 * soft scan; callbackScan takes an "XBG" code into tmbh, sets Mod to 1 and shows the progress
 * dialog. doTimeMethod sends request 600116 with the code, the V_YGBH property and the fixed value
 * "2". doReturnMethod lists each COLL row's number, name, phone and address when HV_YDM is "0000",
 * and shows HV_ERR or a format error otherwise.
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

/**
 * 客户信息查询Activity
 */
public class KhxxcxActivity extends BaseActivity {
	// 显示标题
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	// 扫描按钮
	@ViewInject(id = R.id.khxxcx_sm, click = "ScanClick")
	Button mBbtn;

	// 列表
	@ViewInject(id = R.id.khxxcx_listview)
	EnlargeList mBlist;


	private PubData rest = null;
	/**
	 * Mod is 0 until the first accepted scan, so the two communication methods ignore earlier
	 * calls; it is never reset.
	 */
	private int Mod = 0;
	private String tmbh="";

	/**
	 * 功能描述：界面初始化
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_khxxcx);
		mTopTitle.setText("客户信息查询");
		addActivity(this);

		mBlist.setShowExtend(false);
	}

	/**
	 * 功能描述：扫描
	 *
	 * @param view
	 */
	public void ScanClick(final View view) {
		mBlist.clear();
		getSoftScan();
	}

	@Override
	protected void doTimeMethod() {
		// 通讯线程中耗时操作
		if (Mod == 1) {
			// 送查询条件
			String fgf = "#|";
			// The payload starts with an empty field: code "XBG1" and V_YGBH "E9" give
			// "#|XBG1#|E9#|2".
			String sendstr = fgf +
					tmbh +
					fgf +
					Constant.mPubProperty.getTdxt("V_YGBH") +// 工作证号
					fgf +
					"2";
			rest = Constant.mUipsysClient.sendData("600116", sendstr);


		}
	}

	@Override
	protected void doReturnMethod() {
		// 通讯线程结束后界面显示
		if (Mod == 1) {
			mBlist.clear();
			if (rest == null) {
				String Err = "格式错误";
				MessageDialog Msg = new MessageDialog(KhxxcxActivity.this);
				Msg.ShowErrDialog(Err);
			} else {
				String ydm = rest.GetValue("HV_YDM");
				String fhm = rest.GetValue("V_FHM");
				Log.d("PtyjfkActivity", "ydm=[" + ydm + "]fhm=" + fhm);
				if (ydm.equals("0000")) {
					for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
						BaseListItem al = new BaseListItem();
						al.addStringToList("客户编号：" + rest.GetValue("COLL", i, 0));
						al.addStringToList("客户姓名：" + rest.GetValue("COLL", i, 1));
						// The columns are read out of order: the phone comes from column 5 and the
						// address from column 3.
						al.addStringToList("联系电话：" + rest.GetValue("COLL", i, 5));
						al.addStringToList("收件地址：" + rest.GetValue("COLL", i, 3));
						mBlist.append(al);
					}
					mBlist.refresh();
				} else {
					String Err = rest.GetValue("HV_ERR");
					MessageDialog Msg = new MessageDialog(KhxxcxActivity.this);
					Msg.ShowErrDialog(Err);
				}
			}
		}
	}

	@Override
	protected boolean callbackScan(final String code) {
		super.callbackScan(code);
		boolean result = false;

		// JK、XT开头且长度大于6的条码不做处理
		if (!((code.startsWith("JK") || code.startsWith("XT")) && code.length() > 6)) {
			if (!code.startsWith("XBG")) {
				new MessageDialog(KhxxcxActivity.this)
						.ShowErrDialog("请扫描正确的信报箱条码");
			} else {
				Log.d("KKK", "code=[" + code +"]");
				String contents = code;
				// The code must be longer than 3 characters, so a bare "XBG" is dropped without a
				// message, while "XBG1" starts the query.
				if(contents.length() > 0 && contents.length() > 3){
					if(contents.substring(0, 3).equals("XBG")){
						tmbh = contents;
						result = false;
						Mod = 1;
						showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
					}
				}
			}
		}
		// result is false on every path.
		return result;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Unlike the other two screens, back here reports RESULT_OK with the original intent.
			setResult(RESULT_OK, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
