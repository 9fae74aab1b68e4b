/*
 * Collects scanned mail numbers into a list and then sends one delivery-feedback result for all of
 * them in pages of up to MAX rows. The feedback mode spinner sets tdbzdm and qsbz, which decide
 * whether DoUpload checks the reservation date and shift or first checks that batch feedback is
 * enabled. Each step sets Mod and calls showDialog; doTimeMethod does the Mod-specific query or
 * send, and doReturnMethod updates the screen from the shared fields (rest, yycx, ztdxx, plfkErr).
 * The list rows live in listdata, which is shared with ListAdapter, and save results are written
 * back into those rows by mail number.
 */
package com.welvotec.yzhd.tdxt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.ZtwdxxDb;
import com.welvotec.yzhd.bean.ZtyyDb;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.BaseImgEdit.OnShowDateListener;
import com.welvotec.yzhd.view.DateTimeDialog;
import com.welvotec.yzhd.view.DateTimeDialog.OnSureDateTimeListener;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 普通批量反馈类
 */
public class PtplfkActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	/**
	 * The click attribute names DoScan, the handler defined below; plfk_tj is bound to DoUpload
	 * the same way.
	 */
	@ViewInject(id = R.id.head_right_btn, click = "DoScan")
	TextView mScan;

	@ViewInject(id = R.id.plfk_fkfs)
	Spinner spinner_fkfs;
	@ViewInject(id = R.id.plfk_ztyy)
	Spinner spinner_wttyy;
	@ViewInject(id = R.id.plfk_ztwd)
	Spinner spinner_ztwd;
	@ViewInject(id = R.id.plfk_yyztline)
	LinearLayout line_yyzt;
	@ViewInject(id = R.id.plfk_zztdline)
	LinearLayout line_ztwd;
	@ViewInject(id = R.id.plfk_yyrq)
	RightEditView edit_yyrq;
	@ViewInject(id = R.id.plfk_yybc)
	EditText edit_yybc;
	@ViewInject(id = R.id.plfk_listview)
	ListView mlistview;
	@ViewInject(id = R.id.plfk_xj)
	TextView mText;
	@ViewInject(id = R.id.plfk_tj, click = "DoUpload")
	Button btn_tj;

	private DateTimeDialog dialog_ytrq = null;// 日期选择
	private String yjhm = "";
	/**
	 * Set by the mode spinner: "7" for reservation redelivery, "1" for the three delivered modes;
	 * DoUpload branches on it and every sent row carries it.
	 */
	private String tdbzdm = "";
	private String tdbzmc = "";
	/**
	 * Signer code from the mode spinner ("" for reservation, "1", "2" or "7"); "7" also makes the
	 * save fill in the pickup point numbers.
	 */
	private String qsbz = "";
	private String ytrq = "";
	private String ytbc = "";
	private String wttyy = "";
	private String dshk = "";
	private String dfzf = "";
	private String yjzldm = "";
	private String tdrq = "";
	private String yjzt = "";
	private String ypdj = "";
	private String zqbz = "";
	private String zqwdjgmc = "";
	private String ztwdbh = "";
	private String zqwdbh = "";
	/**
	 * Chosen reservation date as yyyyMMdd digits, starting at today, so that DoUpload can compare
	 * it with today as integers.
	 */
	private String check_date = StaticFuncs.getDateTime("yyyyMMdd");

	private int Mod = 0; // 1加载数据，2查询邮件，3验证批量反馈，4批量反馈保存

	private List<ZtyyDb> yycx;
	/**
	 * Reason names shown in the spinner and the reason codes at the same positions; the listener
	 * copies string_wttdm[position] into wttyy.
	 */
	private String[] string_wttyy;
	private String[] string_wttdm;

	private List<DbModel> ztdxx;
	/**
	 * Pickup point names, point numbers and organisation numbers, kept parallel so one spinner
	 * position picks all three.
	 */
	private String[] string_wdmc;
	private String[] string_wdbh;
	private String[] string_zqbh;
	private PubData rest;
	/**
	 * Last batch error text from the save loop; it is reset to "" before the first page so that
	 * doReturnMethod shows only this run's error.
	 */
	private String plfkErr = "";

	/**
	 * Backing list for the list view; ListAdapter holds this same instance, so adds, removes and
	 * status updates here appear after notifyDataSetChanged.
	 */
	private ArrayList<OrderList> listdata = new ArrayList<OrderList>();
	private ListAdapter mListAdapter = null;
	
	private int LINE = 0;	//行序
	private int MAX = 20;	//单批次最大行数
	private int PAGE = 0;	//批序
	/**
	 * Last selected pickup point position; the save uses it to refill ztwdbh and zqwdbh after
	 * doReturnMethod has cleared them.
	 */
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tdxt_plfk);

		mTopTitle.setText("投递信息批量反馈");
		mScan.setBackgroundResource(R.drawable.icon_scan);

		edit_yyrq.setDateFormat("yyyy.MM.dd");

		String[] string_fkfs = { "1.预约再投", "2.本人签收", "3.他人签收", "4.转自提点", };
		ArrayAdapter<String> adapter_fkfs = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, string_fkfs);
		adapter_fkfs
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_fkfs.setAdapter(adapter_fkfs);
		spinner_fkfs
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Position 0 is reservation and shows the date and shift row; positions 1
						// to 3 all report code "1" and differ only in qsbz, and position 3 also
						// shows the pickup point row.
						if (arg2 == 0) {
							tdbzdm = "7";
							tdbzmc = "预约再投";
							qsbz = "";
							line_yyzt.setVisibility(View.VISIBLE);
							line_ztwd.setVisibility(View.GONE);
							edit_yyrq.setEnabled(false);
						} else if (arg2 == 1) {
							tdbzdm = "1";
							tdbzmc = "妥投";
							qsbz = "1";
							line_yyzt.setVisibility(View.GONE);
							line_ztwd.setVisibility(View.GONE);
						} else if (arg2 == 2) {
							tdbzdm = "1";
							tdbzmc = "妥投";
							qsbz = "2";
							line_yyzt.setVisibility(View.GONE);
							line_ztwd.setVisibility(View.GONE);
						} else if (arg2 == 3) {
							tdbzdm = "1";
							tdbzmc = "妥投";
							qsbz = "7";
							line_yyzt.setVisibility(View.GONE);
							line_ztwd.setVisibility(View.VISIBLE);
						}
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		edit_yyrq
				.setOnDateChangListener(new RightEditView.OnDateChangListener() {
					public void date(String year, String month, String day) {
						// Keeps check_date in step with the date typed or picked in the view, as
						// year, month and day strings joined.
						check_date = year + month + day;
					}
				});

		// Mod must be set before showDialog, because both Mod handlers branch on it.
		Mod = 1;
		showDialog(Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));

	}

	/****************************************************************************
	 * 事件定义
	 ****************************************************************************/
	// 扫描
	public void DoScan(View view) {
		getSoftScan();
	}

	// 处理数据
	public void DoUpload(View view) {
		
		// The list view count equals listdata.size(), because the adapter returns the list size.
		if(mlistview.getCount()==0){//信件信息为空
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog("邮件信息不能为空。");
			return;
		}

		// Delivered modes check the server switch first (Mod 3), and the save starts only if it
		// reports V_BZ "1"; the reservation mode is checked locally and saves directly.
		if (tdbzdm.equals("1")) {
			Mod = 3;
			showDialog(Constant.mResources.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));
			return;
		} else if (tdbzdm.equals("7")) {
			ytrq = edit_yyrq.getText();
			ytbc = edit_yybc.getText().toString();
			MessageDialog Msg = new MessageDialog(this);
			if (ytrq.equals("")) {
				Msg.ShowErrDialog("预投日期不能为空。");
				return;
			} else if (ytbc.equals("")) {
				Msg.ShowErrDialog("预投班次不能为空。");
				return;
			} else if (Integer.parseInt(check_date) < Integer.parseInt(StaticFuncs.getDateTime("yyyyMMdd"))) {
				Msg.ShowErrDialog("预投日期不能小于当前日期。");
				return;
			} else if (Integer.parseInt(check_date) == Integer.parseInt(StaticFuncs.getDateTime("yyyyMMdd"))
					&& Integer.parseInt(ytbc) <= Integer.parseInt(Constant.mPubProperty.getTdxt("C_TDBC"))) {
				Msg.ShowErrDialog("预投班次不能小于或等于当前班次。");
				return;
			}
			// 预约日期超出3天时需确认
			if (StaticFuncs.getDayGapCount("yyyyMMdd", StaticFuncs.getDateTime("yyyyMMdd"), check_date) > 3) {
				// Only the confirm button starts the save, through message 0; cancel leaves the
				// list unsent.
				AlertDialog dlg = new AlertDialog.Builder(this)
					.setTitle("预约确认")
					.setMessage("预约日期超出3天，是否确认预约？")	
					.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,int arg1) {
								mHandler.sendEmptyMessage(0);
							}
						})
					.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
							}
						}).create();
					dlg.show();
			}else{
				mHandler.sendEmptyMessage(0);
			}
		}
	}

	// 邮件再投原因处理
	private OnItemSelectedListener wttyy_on_listen = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			parent.setVisibility(View.VISIBLE);
			// The reason code is taken at the spinner position, which matches because both arrays
			// are filled from yycx in the same order.
			wttyy = string_wttdm[position];
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	// 邮件预投日期选择
	private OnShowDateListener ytrq_on_listen = new OnShowDateListener() {
		@Override
		public void show(String value) {
			dialog_ytrq = new DateTimeDialog(PtplfkActivity.this);
			dialog_ytrq.setSureDateTimeListerner(dialog_ytrq_on_listen);
			dialog_ytrq.show(1);
		}
	};

	private OnSureDateTimeListener dialog_ytrq_on_listen = new OnSureDateTimeListener() {
		public void srueDateTime(DateTimeDialog dialog) {
			// The date parts are joined into check_date in the same yyyyMMdd order as the
			// text-view listener, and the view shows them with dots.
			check_date = String.valueOf(dialog.getYear() + dialog.getMonth() + dialog.getDay());
			Log.d("KKKK", "check_date="+check_date+".");
			edit_yyrq.setText(dialog.getYear() + "." + dialog.getMonth() + "."
					+ dialog.getDay());
		}
	};

	// 自提网点处理
	private OnItemSelectedListener ztwd_on_listen = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			parent.setVisibility(View.VISIBLE);
			// Both numbers come from the same row of ztdxx, so they always describe one pickup
			// point.
			ztwdbh = string_wdbh[position];
			zqwdbh = string_zqbh[position];
			index = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	};

	/****************************************************************************
	 * 重载父类方法
	 ****************************************************************************/
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void doTimeMethod() {
		// Mod 1 only reads the local tables; the spinners are filled later in doReturnMethod.
		if (Mod == 1) {
			// 查询再投原因数据
			yycx = ZtyyDb.SelectByYylx("0", false, false);
			// 自提网点信息
			ztdxx = ZtwdxxDb.SelectByJgbhAndPx(Constant.mPubProperty
					.getTdxt("V_TDJH"));
		} else if (Mod == 2) {// 获取该邮件信息
			String fgf = "#|";
			// The request is the delivery section V_TDJH and the mail number, joined by "#|".
			String sendstr = (Constant.mPubProperty.getTdxt("V_TDJH") + fgf + yjhm);
			rest = Constant.mUipsysClient.sendData("600144", sendstr);
		} else if (Mod == 3) {// 验证是否开启批量反馈功能
			String sendstr = (Constant.mPubProperty.getTdxt("V_TDJH"));
			rest = Constant.mUipsysClient.sendData("600186", sendstr);
		} else if (Mod == 4) {// 批量反馈保存
			// If the pickup mode is chosen but the numbers were cleared by the last save and the
			// spinner did not fire again, they are refilled from the last selected index.
			if (tdbzdm.equals("1") && qsbz.equals("7")
					&& (ztwdbh.equals("") || zqwdbh.equals("")) && string_wdbh != null && string_zqbh != null) {
					ztwdbh = string_wdbh[index];
					zqwdbh = string_zqbh[index];
			}
			PAGE = 0;
			LINE = 0;
			plfkErr = "";
			// Sends one request per page of MAX rows; for example, 45 rows go as pages of 20, 20
			// and 5, and LINE ends at 45, which stops the loop.
			while(LINE<mlistview.getCount()){
				SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd HHmmss");
				SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
				Date date = new Date();
				String fgf = "#|";
	            String sendstr = "";
	            //描述区分
	            if(listdata.size()-LINE<MAX){
	            	if(LINE==0){
	            		sendstr = "#*"+String.valueOf(mlistview.getCount());
	            	}else{
	            		sendstr = "#*"+String.valueOf(mlistview.getCount()-LINE);
	            	}
	            }else{
	            	sendstr = "#*"+String.valueOf(MAX);
	            }
	            //数据区
	            LINE = MAX*PAGE;
	            while(true){
	                if(LINE<listdata.size()){
	                	if(LINE>=MAX*(PAGE+1)){
	                		Log.d("PtplfkActivity", "1:LINE=["+LINE+"]PAGE="+PAGE);
	                		break;
	                	}
	                }else{
	                	break;
	                }
	                // Each row has 16 fields separated by "#|": mail number, section, result code
	                // and name, compact time, shift, signer code, formatted time, reason,
	                // reservation date and shift, staff, device id and type, and the two pickup
	                // point numbers.
	                sendstr += fgf+listdata.get(LINE).getYjhm()+fgf+Constant.mPubProperty.getTdxt("V_TDJH")
	                	+fgf+tdbzdm+fgf+tdbzmc+fgf+dateformat.format(date)+fgf+Constant.mPubProperty.getTdxt("C_TDBC")
	                	+fgf+qsbz+fgf+timeformat.format(date)+fgf+wttyy
	                	+fgf+ytrq+fgf+ytbc+fgf+Constant.mPubProperty.getTdxt("V_YGBH")
	                	+fgf+Constant.V_SBID+fgf+Constant.mPubProperty.getSystem("V_SBLX")
	                	+fgf+ztwdbh+fgf+zqwdbh;
	                LINE++;
	            }
	            // The trailing "#*" closes the batch after the last row.
	            sendstr += "#*";
				rest = Constant.mUipsysClient.sendData("600185", sendstr);
				//获取回馈处
				String ydm = rest.GetValue("HV_YDM");
				// On success each returned COLL row is matched to listdata by mail number in
				// column 0, and column 2 becomes that row's status; message 1 then redraws the
				// list.
				if (ydm.equals("0000")) {
					for(int i=0;i<rest.GetCollectRow("COLL");i++){
						for(int j=0;j<listdata.size();j++){
							if(rest.GetValue("COLL", i, 0).equals(listdata.get(j).getYjhm())){
								listdata.get(j).setYjzt(rest.GetValue("COLL", i, 2));
								mHandler.sendEmptyMessage(1);
							}
						}
					}
				}else{
					// If a batch fails, it is logged and its error is kept for doReturnMethod to
					// show. The loop still moves on to the next page.
					MyLog.e("批量反馈", rest.GetValue("HV_ERR"));
					plfkErr = rest.GetValue("HV_ERR");
				}
				
				// The page always moves on, so a failed page is not retried; plfkErr then holds
				// the error of the last failed page.
				PAGE++;
			}
		}

	}

	@Override
	protected void doReturnMethod() {
		if (Mod == 1) {
			// 加载再投原因数据
			int count = 0;
			// Fills the reason spinner, or reports an error if no reasons were found; the pickup
			// points are loaded either way.
			if (yycx != null && yycx.size() > 0) {
				count = yycx.size();
				string_wttyy = new String[count];
				string_wttdm = new String[count];
				for (int i = 0; i < count; i++) {
					string_wttyy[i] = yycx.get(i).getYymc();
					string_wttdm[i] = yycx.get(i).getYydm();
				}
				ArrayAdapter<String> adapter_wttyy = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item,
						string_wttyy);
				adapter_wttyy
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_wttyy.setAdapter(adapter_wttyy);
				spinner_wttyy.setOnItemSelectedListener(wttyy_on_listen);
			} else {
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog("获取再投原因失败。");
			}
			// 加载自提网点数据
			if (ztdxx != null && ztdxx.size() > 0) {
				count = ztdxx.size();
				string_wdmc = new String[count];
				string_wdbh = new String[count];
				string_zqbh = new String[count];
				for (int i = 0; i < count; i++) {
					string_wdmc[i] = ztdxx.get(i).getString("V_JGMC");
					string_wdbh[i] = ztdxx.get(i).getString("V_YZWDJGBH");
					string_zqbh[i] = ztdxx.get(i).getString("V_JGBH");
				}
				ArrayAdapter<String> adapter_ztwd = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item, string_wdmc);
				adapter_ztwd
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_ztwd.setAdapter(adapter_ztwd);
				spinner_ztwd.setOnItemSelectedListener(ztwd_on_listen);
			} else {
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog("获取自提网点失败。");
			}
		} else if (Mod == 2) {// 获取该邮件信息
			// A mail is only added when the query succeeds and every check below passes; each
			// failing check shows a message and returns without adding it.
			String ydm = rest.GetValue("HV_YDM");
			if (ydm.equals("0000")) {
				yjzldm = rest.GetValue("V_YJZLDM");
				dshk = rest.GetValue("F_DSHK");
				// Blank or "NULL" amounts become "0", so the Double.valueOf check below gets a
				// number.
				if (dshk.equals("")|| dshk.equals("NULL"))
					dshk = "0";
				dfzf = rest.GetValue("F_DFZF");
				if (dfzf.equals("")|| dfzf.equals("NULL"))
					dfzf = "0";

				tdrq = rest.GetValue("D_TDRQ");
				yjzt = rest.GetValue("V_YJZT"); 			
				zqbz = rest.GetValue("C_ZQBZ"); // 转自提标志
				zqwdjgmc = rest.GetValue("V_ZQWDJGMC"); 	// 转自提的自提点名称
				ypdj = rest.GetValue("C_DZBZ"); 			// 一票多件
				// The delivery date loses its dots to become yyyyMMdd digits and is compared with
				// today as an integer.
				if (tdrq.length() > 0 && Integer.parseInt(tdrq.replace(".", "")) > Integer.parseInt(StaticFuncs.getDateTime("yyyyMMdd"))) {
					MessageDialog Msg = new MessageDialog(PtplfkActivity.this);
					Msg.ShowErrDialog("投递日期大于当前日期，不能进行反馈。");
					speak("投递日期大于当前日期，不能进行反馈。");
					return;
				} else if (!yjzt.equals("") && !yjzt.equals("0")) {
					MessageDialog Msg = new MessageDialog(PtplfkActivity.this);
					Msg.ShowErrDialog("该邮件已经反馈。");
					speak("该邮件已经反馈。");
					return;
				} else if (yjzldm.equals("318") && dshk.length() > 0&& Double.valueOf(dshk) > 0) {
					MessageDialog Msg = new MessageDialog(PtplfkActivity.this);
					Msg.ShowErrDialog("该邮件为代收货款邮件，不允许手工置妥投。");
					return;
				} else if (StaticFuncs.IsGajgyj(yjhm)) {
					if (!qsbz.equals("1")) {
						MessageDialog Msg = new MessageDialog(PtplfkActivity.this);
						Msg.ShowErrDialog("公安交管邮件妥投时必须是本人签收，不允许他人代签。");
						speak("公安交管邮件妥投时必须是本人签收，不允许他人代签。");
						return;
					} else {
						String Err = "该邮件为公安交管邮件，请及时到营业网点办理交接手续。";
						MessageDialog Msg = new MessageDialog(PtplfkActivity.this);
						Msg.ShowErrDialog(Err);
					}
				} if (zqbz.equals("1")){
					MessageDialog Msg = new MessageDialog(PtplfkActivity.this);
					Msg.ShowErrDialog("该邮件用户已经转自提至自提点【" + zqwdjgmc + "】，不能进行批量反馈操作。");
					return;
				} else if (ypdj.equals("-1")) {
					MessageDialog Msg = new MessageDialog(PtplfkActivity.this);
					Msg.ShowErrDialog("该邮件为一票多件，该票共" + rest.GetValue("N_YJJS")+ "件，请至投递信息反馈功能菜单进行反馈。");
					return;
				}

				// The row number is the list count plus one, and each new row starts as not yet
				// reported.
				OrderList newDb = new OrderList();
				newDb.setXh(String.valueOf(mlistview.getCount()+1));
				newDb.setYjhm(yjhm);
				newDb.setSjrxm(rest.GetValue("V_SJRXM"));
				newDb.setSjrdz(rest.GetValue("V_SJRDZ"));
				newDb.setYjzt("未反馈");
				listdata.add(newDb);
				
				// The adapter is created for the first row; later rows only need a refresh because
				// it shares listdata.
				if(mlistview.getCount()>0){
					mListAdapter.notifyDataSetChanged();
				}else{
					mListAdapter = new ListAdapter(PtplfkActivity.this, listdata);
					mlistview.setAdapter(mListAdapter);
				}
				mText.setText("已扫描" + mlistview.getCount() + "封");

			} else {
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(PtplfkActivity.this);
				Msg.ShowErrDialog(Err);
				speak(Err);

			}
		} else if (Mod == 3) {// 验证是否开启批量反馈功能
			String ydm = rest.GetValue("HV_YDM");
			if (ydm.equals("0000")) {
				// V_BZ "1" means batch feedback is enabled, and message 0 then starts the save as
				// Mod 4.
				if (rest.GetValue("V_BZ").equals("1")) {
					mHandler.sendEmptyMessage(0);
				} else {
					String Err = "本局未开启批量反馈功能，请联系业管处理。";
					MessageDialog Msg = new MessageDialog(PtplfkActivity.this);
					Msg.ShowErrDialog(Err);
					speak(Err);
				}
			} else {
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(PtplfkActivity.this);
				Msg.ShowErrDialog(Err);
				speak(Err);
			}
		} else if (Mod == 4) {// 批量反馈保存
			// The pickup point numbers are cleared after each save, so the next save uses the
			// refill from index.
			ztwdbh = "";
			zqwdbh = "";
			if (!plfkErr.equals("")) {
				MessageDialog Msg = new MessageDialog(PtplfkActivity.this);
				Msg.ShowErrDialog(plfkErr);
				speak(plfkErr);
			}
		}

	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Mod = 4;
				showDialog(Constant.mResources.getString(R.string.sys_process_title),
						Constant.mResources.getString(R.string.sys_loginning));
				break;
			case 1:
				mListAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected boolean callbackScan(String code) {
		super.callbackScan(code);

		// Codes shorter than 5 characters are ignored, and so are codes starting with "JK" or "XT"
		// that are longer than 6.
		if (code.length() < 5)
			return false;
		if ((code.startsWith("JK") || code.startsWith("XT")) && code.length() > 6)
			return false;
		// A mail that is already listed is only scrolled to, so each mail number appears once.
		for(int i=0; i<mlistview.getCount();i++){
			if(listdata.get(i).getYjhm().equals(code)){
				mlistview.setSelection(i);
				mListAdapter.notifyDataSetChanged();
				return false;
			}
		}
		yjhm = code;

		Mod = 2;
		showDialog(Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
		
		return true;
	}

    /**
     * One list row: row number, mail number, recipient name and address, and status text.
     */
    public final class OrderList {
        String xh;
        String yjhm;
        String sjrxm;
        String sjrdz;
        String yjzt;
        
		public String getXh() {
			return xh;
		}
		public void setXh(String xh) {
			this.xh = xh;
		}
		public String getYjhm() {
			return yjhm;
		}
		public void setYjhm(String yjhm) {
			this.yjhm = yjhm;
		}
		public String getSjrxm() {
			return sjrxm;
		}
		public void setSjrxm(String sjrxm) {
			this.sjrxm = sjrxm;
		}
		public String getSjrdz() {
			return sjrdz;
		}
		public void setSjrdz(String sjrdz) {
			this.sjrdz = sjrdz;
		}
		public String getYjzt() {
			return yjzt;
		}
		public void setYjzt(String yjzt) {
			this.yjzt = yjzt;
		}
    }
    
	/**
	 * Shows listdata rows, and each row has a delete button that asks for confirmation.
	 */
	public final class ListAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private ArrayList<OrderList> list;
		 /**
		  * Row position drawn green; every other row is drawn white.
		  */
		 private int selectItem = -1;
		public ListAdapter(Context context, ArrayList<OrderList> list) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.list = list;
		}
		public void setXh(int index, String xh) {
			list.get(index).setXh(xh);
		}

		public String getXh(int index) {
			return list.get(index).getXh();
		}
		public String getYjhm(int index) {
			return list.get(index).getYjhm();
		}
		public void setYjhm(int index, String yjhm) {
			list.get(index).setYjhm(yjhm);
		}
		public String getSjrxm(int index) {
			return list.get(index).getSjrxm();
		}
		public void setSjrxm(int index, String sjrxm) {
			list.get(index).setSjrxm(sjrxm);
		}
		public String getSjrdz(int index) {
			return list.get(index).getSjrdz();
		}
		public void setSjrdz(int index, String sjrdz) {
			list.get(index).setSjrdz(sjrdz);
		}
		public String getYjzt(int index) {
			return list.get(index).getYjzt();
		}
		public void setYjzt(int index, String yjzt) {
			list.get(index).setYjzt(yjzt);
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup viewGroup) {
		    final OrderList db = (OrderList) getItem(position);
			// A new row view is inflated on every call, so convertView is not reused.
			convertView = inflater.inflate(R.layout.layout_tdxt_plfklistitem, null);
			((TextView) convertView.findViewById(R.id.plfk_listitem_xh)).setText(db.getXh());
			((TextView) convertView.findViewById(R.id.plfk_listitem_yjhm)).setText(db.getYjhm());
			((TextView) convertView.findViewById(R.id.plfk_listitem_sjrxm)).setText("收件人姓名："+db.getSjrxm());
			((TextView) convertView.findViewById(R.id.plfk_listitem_sjrdz)).setText("收件人地址："+db.getSjrdz());
			((TextView) convertView.findViewById(R.id.plfk_listitem_yjzt)).setText("邮件状态："+db.getYjzt());
			((Button) convertView.findViewById(R.id.plfk_listitem_bt)).setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					AlertDialog dlg = new AlertDialog.Builder(PtplfkActivity.this)
					.setTitle("提示")
					.setMessage("确认删除该条邮件信息？")	
					.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,int arg1) {
								// After the removal each remaining row is replaced by a copy
								// numbered i+1, so the row numbers stay 1 to n without gaps.
								listdata.remove(position);
								for(int i=0; i<listdata.size();i++){
									OrderList newDb = new OrderList();
									newDb.setXh(String.valueOf(i+1));
									newDb.setYjhm(listdata.get(i).getYjhm());
									newDb.setSjrxm(listdata.get(i).getSjrxm());
									newDb.setSjrdz(listdata.get(i).getSjrdz());
									newDb.setYjzt(listdata.get(i).getYjzt());
									listdata.set(i, newDb);
								}
								mListAdapter.notifyDataSetChanged();
								mText.setText("已扫描" + mlistview.getCount() + "封");
							}
						})
					.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
							}
						}).create();
					dlg.show();
					
				}
			});
			// Only the row at selectItem gets green, so with the default -1 every row is white.
			if(position == selectItem){
				convertView.setBackgroundColor(Color.GREEN);
			}else{
				convertView.setBackgroundColor(Color.WHITE);
			}
			
			return convertView;
		}
        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }
	}
}
