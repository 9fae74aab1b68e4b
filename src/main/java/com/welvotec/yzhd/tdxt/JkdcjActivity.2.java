/*
 * Records a visit to a monitoring point: the user scans a barcode, the point is looked up, and a
 * save dialog collects a frequency (plus a count for "XT" barcodes) before the visit is stored
 * with the GPS position. Mod carries the step between calls: callbackScan sets it to 1 and the
 * save dialogs set it to 2 before showDialog, and doTimeMethod and doReturnMethod branch on it. In
 * each step the PtOff-Line system flag chooses between local storage through JkdxxbDb/JkdxxDb and
 * server calls through mUipsysClient. A scan must come first, because saving is refused while dztm
 * is empty, and the point type jkdmc found at lookup decides which timers and GPS flag a save
 * changes.
 */
package com.welvotec.yzhd.tdxt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.GtApplication;
import com.welvotec.yzhd.bean.JkdxxDb;
import com.welvotec.yzhd.bean.JkdxxbDb;
import com.welvotec.yzhd.utils.BaiduLocal;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Views are bound by ViewInject, and the two buttons reach SaveClick and ScanClick by their method
 * names.
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class JkdcjActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.tdlx_ygbh)
	TextView edit_ygbh;
	@ViewInject(id = R.id.tdlx_ddsj)
	TextView edit_ddsj;
	@ViewInject(id = R.id.tdlx_dztm)
	RightEditView edit_dztm;
	@ViewInject(id = R.id.tdlx_cjbc)
	TextView edit_cjbc;
	@ViewInject(id = R.id.tdlx_tmjc)
	TextView edit_tmjc;
	@ViewInject(id = R.id.tdlx_tmlx)
	TextView edit_tmlx;
	@ViewInject(id = R.id.tdlx_clear, click = "SaveClick")
	Button button_save;
	@ViewInject(id = R.id.tdlx_sm, click = "ScanClick")
	Button button_scan;

	// Current cleaned barcode; empty means nothing scanned yet or the last lookup failed, and
	// SaveClick refuses to save while it is empty.
	private String dztm = "";
	// Point type from the last successful lookup; the save paths compare it with the "出班", "下班"
	// and "归班" names to start or stop timers.
	private String jkdmc = "";
	// Count typed in the XT dialog; the other dialog resets it to "", so non-XT uploads send an
	// empty last field.
	private String xtjs = "";
	// Frequency chosen in the save dialog: "1" or "2" for XT barcodes, "1" to "3" otherwise.
	private String pc = "";
	private List<JkdxxbDb> list;
	// Message shared between the offline worker threads and mHandler, which displays this field.
	private String Err = "";
	// Last server reply; doReturnMethod reads HV_YDM from it to pick success or failure.
	private PubData rest = null;
	// 0 until the first scan; 1 means lookup, 2 means upload.
	private int Mod = 0;
	private Bundle bundle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jkdcj);
		addActivity(this);

		mTopTitle.setText("监控点采集");
		// Any extras at all switch the employee data to the Yyxt source in callbackScan and
		// doTimeMethod.
		bundle = getIntent().getExtras();
		// Text confirmed through the edit view's right-hand action takes the same path as a
		// hardware scan.
		edit_dztm.setOnRightClickListener(new RightEditView.OnRightClickListener()
		{
			public void click(String code)
			{
				callbackScan(code);
			}
		});
		// The keyboard is hidden whenever the barcode field gains focus, so the field is filled by
		// scans.
		edit_dztm.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					StaticFuncs.hideSoftInput(JkdcjActivity.this);
				}
			}
		});
	}

	public void SaveClick(View view) {
		MessageDialog Msg = null;
		if (dztm.equals(""))
		{
			String Err = "条码信息不存在。";
			Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);
		} else if (dztm.startsWith("XT")) {
			LayoutInflater li = LayoutInflater.from(this);
			View DialogView = li.inflate(R.layout.layout_dialog_xtjs, null);
			final EditText edit_js = (EditText) DialogView.findViewById(R.id.xtjs_js);
			final RadioButton radio_pc1 = (RadioButton) DialogView.findViewById(R.id.xtjs_radiobutton_1);
			
			AlertDialog dlg = new AlertDialog.Builder(this)
				.setTitle("请输入频次和件数。")
				.setView(DialogView)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// The count is taken as typed, with no check, so it may be empty.
						xtjs = edit_js.getText().toString();
						if (radio_pc1.isChecked()) {
							pc = "1";
						}else{
							pc = "2";
						}
						// 判断是否为离线监控点
						if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True")) {
							//离线
							new Thread(new Runnable() {

								// Runs off the UI thread and reports back only through mHandler,
								// since views cannot be touched here.
								public void run() {

									BaiduLocal mBaiduLoc = GtApplication.mBaiduLocal;
									mBaiduLoc.getLocation();
									BaiduLocal.LocationInfo result = mBaiduLoc.getLocationInfo();

									// A latitude of exactly 0 counts as no fix, as does a missing
									// result.
									if(result == null || result.latitude == 0){
										Err = "GPS未定位，请重试。";
										Message msg = new Message();
										msg.what = 10001;
										msg.obj = Err;
										mHandler.sendMessage(msg);
									}else{

										SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
										SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
										Date date = new Date();
										String xzlxxx = "";
										// 开始或结束计时
										if(jkdmc.equals("出班监控点")){
											// Offline there is no server reply to wait for, so the
											// XZLX timer is started or stopped here, as soon as
											// the position is known.
											Constant.mXzlxTime.startXzlxTimer();
										}else if(jkdmc.equals("归班监控点")){
											// 结束XZLX计时
											Constant.mXzlxTime.stopXzlxTimer();
											xzlxxx = Constant.mPubProperty.getSystem("V_STARTTIME") + "@@" + Constant.mPubProperty.getSystem("V_STOPTIME") + "@@" + Constant.mPubProperty.getSystem("V_XZLX");
										}
										// The stored barcode is a copy of dztm. For 归班 it appends
										// start@@stop@@XZLX; for any other point it adds only
										// "@@", so "XT01" becomes "XT01@@".
										String saveTm = dztm + "@@" + xzlxxx;
										// Coordinates are formatted with %f in the default locale,
										// six decimals, so 116.4 is stored as "116.400000".
										JkdxxDb.saveJkdxx(Constant.mPubProperty.getTdxt("V_XLH"), saveTm, timeformat.format(date),
												Constant.mPubProperty.getTdxt("V_TDJH"), dateformat.format(date),
												Constant.mPubProperty.getTdxt("V_SFDM"), Constant.mPubProperty.getTdxt("V_YGBH"),
												pc, String.format("%f", result.longitude),String.format("%f", result.latitude), xtjs);

										Err = "离线监控点数据保存成功。";
										Message msg = new Message();
										msg.what = 10001;
										msg.obj = Err;
										mHandler.sendMessage(msg);
									}
								}
							}).start();
						}else {
							// Online, the upload is left to doTimeMethod with Mod 2, and timers
							// change only after the server accepts it.
							Mod = 2;
							showDialog(Constant.mResources.getString(
									R.string.sys_process_title), Constant.mResources
									.getString(R.string.sys_loginning));
						}
					}
				})
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
			dlg.show();
		} else {

			// Barcodes other than XT get three frequency choices and no count.
			LayoutInflater li = LayoutInflater.from(this);
			View DialogView = li.inflate(R.layout.layout_dialog_jkjs, null);
			final RadioButton radio_pc1 = (RadioButton) DialogView.findViewById(R.id.xtjs_radiobutton_1);
			final RadioButton radio_pc2 = (RadioButton) DialogView.findViewById(R.id.xtjs_radiobutton_2);
			RadioButton button = (RadioButton) DialogView.findViewById(R.id.xtjs_radiobutton_3);
			AlertDialog dlg = new AlertDialog.Builder(this)
				.setTitle("请选择频次")
				.setView(DialogView)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						xtjs = "";
						// If neither of the first two buttons is checked, the frequency falls to
						// "3".
						if (radio_pc1.isChecked()) {
							pc = "1";
						} else if (radio_pc2.isChecked()) {
							pc = "2";
						} else {
							pc = "3";
						}
						// 判断是否为离线监控点
						if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True")) {
							
							//离线
							new Thread(new Runnable() {

								public void run() {

									BaiduLocal mBaiduLoc = GtApplication.mBaiduLocal;
									mBaiduLoc.getLocation();
									BaiduLocal.LocationInfo result = mBaiduLoc.getLocationInfo();

									if(result == null || result.latitude == 0){
										Err = "GPS未定位，请重试。";
										Message msg = new Message();
										msg.what = 10001;
										msg.obj = Err;
										mHandler.sendMessage(msg);
									}else{

										SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
										SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
										Date date = new Date();

										// Unlike the XT path, the barcode is stored unchanged and
										// no timer is touched.
										JkdxxDb.saveJkdxx(Constant.mPubProperty.getTdxt("V_XLH"), dztm, timeformat.format(date),
												Constant.mPubProperty.getTdxt("V_TDJH"), dateformat.format(date),
												Constant.mPubProperty.getTdxt("V_SFDM"), Constant.mPubProperty.getTdxt("V_YGBH"),
												pc, String.format("%f", result.longitude),String.format("%f", result.latitude), xtjs);

										Err = "离线监控点数据保存成功。";
										Message msg = new Message();
										msg.what = 10001;
										msg.obj = Err;
										mHandler.sendMessage(msg);
									}
	
								}
							}).start();
						}else {
							// Same online hand-off as the XT dialog; the upload reads the pc and
							// xtjs just set.
							Mod = 2;
							showDialog(Constant.mResources.getString(
									R.string.sys_process_title), Constant.mResources
									.getString(R.string.sys_loginning));
						}
					}
				})
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
			dlg.show();
		}
	}

	// 扫描
	public void ScanClick(View view) {
		getSoftScan();
	}

	// Cleans the scanned text, fills the view fields and starts the lookup; returns false on every
	// path.
	@Override
	protected boolean callbackScan(String code) {
		Log.d("KKK", "code=[" + code + "]");
		if (code.length() > 0) {
			// Trace: " JK 01\r\n" loses its spaces to "JK01\r\n", then is cut at index 4 to
			// "JK01".
			String s = code;
			// 去掉多余的空格
			s = s.replaceAll(" ", "");
			
			// 省份登录的话，只能扫描信筒箱监控点条码
			if (Constant.mPubProperty.getSystem("C_DLLX").equals("SFDL")) {
				// Under province login, "JK"
				// barcodes are refused before dztm is changed.
				if (s.startsWith("JK")) {
					Constant.mMsgDialog.Show("省份登录只能扫描信筒箱监控点", 3);
					return false;
				}
			}

			// The line-break checks run in order \r\n, then \r, then \n, and the text is cut at
			// the first of these that is found.
			dztm = s;
			// 截取到第一个换行符之前
			int i = dztm.indexOf("\r\n");
			if (i == -1) {
				i = dztm.indexOf("\r");
				if (i == -1) {
					i = dztm.indexOf("\n");
					if (i != -1) {
						dztm = dztm.substring(0, i);
					}
				} else {
					dztm = dztm.substring(0, i);
				}
			} else {
				dztm = dztm.substring(0, i);
			}
			edit_dztm.setText(dztm);

			// 进行时间的赋值
			SimpleDateFormat timeformat = new SimpleDateFormat(
					"yyyy.MM.dd HH:mm:ss");
			Date date = new Date();
			edit_ddsj.setText(timeformat.format(date));

			// 根据启动参数选择员工信息来源
			if(bundle != null){
				// With extras the shift field is fixed at "1" instead of the Tdxt value.
				edit_cjbc.setText("1");
				edit_ygbh.setText(Constant.mPubProperty.getYyxt("V_YGBH"));
			}else{
				
				edit_cjbc.setText(Constant.mPubProperty.getTdxt("C_TDBC"));
				edit_ygbh.setText(Constant.mPubProperty.getTdxt("V_YGBH"));
			}

			// The lookup runs under the progress dialog; the previous jkdmc stays until
			// doReturnMethod replaces it.
			Mod = 1;
			showDialog(
					Constant.mResources.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));
		} else {
			// An empty scan leaves dztm unchanged, so a barcode scanned earlier can still be
			// saved.
			edit_dztm.setText(" 扫描失败!");
		}
		return false;
	}

	// Does the slow part of each step: a local query or server request for Mod 1, the GPS read and
	// upload for Mod 2.
	@Override
	protected void doTimeMethod() {

		super.doTimeMethod();

		if (Mod == 1) {
			// 判断是在线采集还是离线采集
			if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True")) {
				// 离线
				list = JkdxxbDb.SelectByDztm(dztm);
			} else {// 在线
				String sendstr = dztm;
				// 取监控
				rest = Constant.mUipsysClient.sendData("600071", sendstr);
			}
		} else if (Mod == 2) {
			String sendstr = "";
			// The position is read again here, so it is the position at the moment of upload.
			BaiduLocal mBaiduLoc = GtApplication.mBaiduLocal;
			mBaiduLoc.getLocation();
			BaiduLocal.LocationInfo result = mBaiduLoc.getLocationInfo();

			// 判断是否定位成功
			if(result == null || result.latitude == 0){
				// "1234" is a local marker that doReturnMethod turns into the GPS error message.
				rest.SetValue("HV_YDM", "1234");
			}else{
				SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
				SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
				Date date = new Date();

				// The device id goes in the first field of the record.
				String LXDM = Constant.V_SBID;//设备编号
				String TDJH = "";
				String SFBS = "";
				String YGBH = "";

				// 根据启动参数选择数据来源
				if(bundle != null){
					// With extras, the fixed TDJH value and the Yyxt province code and employee
					// are sent.
					TDJH = "88888888";
					SFBS = Constant.mPubProperty.getYyxt("V_SFDM");
					YGBH = Constant.mPubProperty.getYyxt("V_YGBH");

				}else{

					TDJH = Constant.mPubProperty.getTdxt("V_TDJH");
					SFBS = Constant.mPubProperty.getTdxt("V_SFDM");
					YGBH = Constant.mPubProperty.getTdxt("V_YGBH");
				}

				// Eleven fields, each after "#|", framed by "#*1" and "#*"; with empty xtjs the
				// string ends in "#|#*".
				sendstr = "#*1" + "#|" + LXDM + "#|" + dztm + "#|" + timeformat.format(date) + "#|" + TDJH 
						+ "#|" + dateformat.format(date) + "#|" + SFBS + "#|" + YGBH + "#|" + pc + "#|"
						+ String.format("%f", result.longitude) +"#|"  + String.format("%f", result.latitude)
						+ "#|" + xtjs + "#*";

				// 采集监控点信息
				rest = Constant.mUipsysClient.sendData("600114", sendstr);

			}

		}
	}

	// Applies the result of doTimeMethod to the views, by Mod.
	@Override
	protected void doReturnMethod() {
		if (Mod == 1) {
			// 在线/离线查询条码
			if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True")) {

				// 判断扫描的条码是否存在
				if (list != null) {
					// The first matching record supplies both the abbreviation and the point type.
					edit_tmjc.setText(list.get(0).getTmjm());
					edit_tmlx.setText(list.get(0).getJkdmc());
					jkdmc = list.get(0).getJkdmc();
				} else {
					edit_tmjc.setText("未知");
					edit_tmlx.setText("未知");
					// Clearing the barcode makes a later save show the missing-barcode error.
					dztm = "";
				}
			} else {
				// The response code "0000" means the point was found.
				String ydm = rest.GetValue("HV_YDM");// 得到动作码
				String fhm = rest.GetValue("V_FHM");// 得到返回码
				Log.d("JkdcjActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
				if (ydm.equals("0000")) {
					edit_tmjc.setText(rest.GetValue("V_TMJM"));// 条码简称
					edit_tmlx.setText(rest.GetValue("C_JKDLX"));// 监控点类型
					jkdmc = rest.GetValue("C_JKDLX");// 监控点名称
				} else {
					edit_tmjc.setText("未知");
					edit_tmlx.setText("未知");
					dztm = "";
				}
			}

		} else if (Mod == 2) {
			// On success the GPS flag and timers follow the point type; timer changes are skipped
			// under SFDL login.
			String ydm = rest.GetValue("HV_YDM");// 得到动作码
			MessageDialog Msg = null;
			if (ydm.equals("0000")) {

				// 保存GPS状态
				if(jkdmc.equals("出班监控点")){
					// A "出班" point turns the GPS flag on.
					Constant.mPubProperty.setSystem("V_GPS", "TRUE");// 开GPS
					if (Constant.mPubProperty.getSystem("C_DLLX").equals(
							"SFDL") == false) {
						// 没有省份登录的时候，才能开启按照时间计时的定位
						Constant.mYzhdTimer.startTimer();
						Constant.mXzlxTime.startXzlxTimer();
					}
				}else if(jkdmc.equals("下班监控点") || jkdmc.equals("归班监控点")){

					Constant.mPubProperty.setSystem("V_GPS", "0");// 关GPS
					if (Constant.mPubProperty.getSystem("C_DLLX").equals(
							"SFDL") == false) {
						// 没有省份登录的时候，才停止按照时间计时的定位
						Constant.mYzhdTimer.stopTimer();
						// 归班监控点结束XZLX计时器
						if(jkdmc.equals("归班监控点")){
							
							Constant.mXzlxTime.stopXzlxTimer();
							// 发送XZLX时间到服务器
							String xzlx = "";
							// An empty XZLX value is sent as "0" so the last field is never blank.
							if(Constant.mPubProperty.getSystem("V_XZLX").length() == 0){
								xzlx = "0";
							}else{
								xzlx = Constant.mPubProperty.getSystem("V_XZLX");
							}
							// Start time, stop time and XZLX are sent separated by "#|", and the
							// reply is not read.
							Constant.mUipsysClient.sendData("600132",
									Constant.mPubProperty.getTdxt("V_TDJH") + "#|"
									+ Constant.mPubProperty.getTdxt("V_YGBH") + "#|"
									+ Constant.mPubProperty.getSystem("V_STARTTIME") + "#|"
									+ Constant.mPubProperty.getSystem("V_STOPTIME") + "#|"
									+ xzlx);
						}
					}
				}

				// All fields are cleared so the same point needs a new scan before another save.
				edit_dztm.setText("");
				edit_tmlx.setText("");
				edit_tmjc.setText("");
				edit_ddsj.setText("");
				edit_cjbc.setText("");
				edit_ygbh.setText("");
				dztm = "";

				String Err = "监控点数据上传成功。";
				Msg = new MessageDialog(this);
				Msg.Show(Err, 5);
			} else if (ydm.equals("1234")) {
				String Err = "GPS未定位，请重试。";
				Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);

			} else {
				// Any other code shows the server's own error text.
				String Err = rest.GetValue("HV_ERR");
				Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
			}
		}
	}

	// Runs on the main thread, where the offline save threads' results can be shown.
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {

			switch (msg.what) {
			// 提示框
			case 10001:
				MessageDialog Msg = new MessageDialog(JkdcjActivity.this);
				// The dialog text is the Err field set by the posting thread, not msg.obj.
				Msg.ShowErrDialog(Err);
				break;

			}
		}
	};

	// Back cancels with the launch intent as data, finishes, and still passes the key to the base
	// class.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			setResult(Activity.RESULT_CANCELED, getIntent());
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
