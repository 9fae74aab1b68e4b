/*
 * Collects scanned mail numbers into a list and sends one delivery-feedback result for all of
 * them, in pages of up to MAX rows. The feedback-type spinner sets tdbzdm, tdbzmc and qsbz and
 * shows either the reservation rows or the pickup-point row. Mod is set before each showDialog
 * call and read by doTimeMethod and doReturnMethod to pick the task: 1 loads reasons and pickup
 * points, 2 looks up one scanned number through request 600144 and adds it if its checks pass, 3
 * asks through 600186 whether batch feedback is on, and 4 uploads the list through 600185.
 * mHandler message 0 starts task 4, and message 1 refreshes the list after statuses change;
 * listdata is shared by the adapter, the delete button and the upload loop.
 */
package com.welvotec.yzhd.tdxt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.welvotec.yzhd.view.BaseImgEdit;
import com.welvotec.yzhd.view.DateTimeDialog;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PtplfkActivity extends BaseActivity{
	@ViewInject(id=R.id.head_title_textview)TextView mTopTitle;
	/**
	 * The click value names DoScan, the public method below that takes a View, so the two names
	 * have to stay in step.
	 */
	@ViewInject(id=R.id.head_right_btn,click="DoScan")TextView mScan;

	@ViewInject(id=R.id.plfk_listview)ListView mlistview;
	
	@ViewInject(id=R.id.plfk_xj)TextView mText;
	@ViewInject(id=R.id.plfk_zztdline)LinearLayout line_ztwd;
	@ViewInject(id=R.id.plfk_yyztline)LinearLayout line_yyzt;
	
	@ViewInject(id=R.id.plfk_fkfs)Spinner spinner_fkfs;
	@ViewInject(id=R.id.plfk_ztyy)Spinner spinner_wttyy;
	@ViewInject(id=R.id.plfk_ztwd)Spinner spinner_ztwd;
	@ViewInject(id=R.id.plfk_yyrq)RightEditView edit_yyrq;
	@ViewInject(id=R.id.plfk_yybc)EditText edit_yybc;
	/**
	 * The click value names DoUpload below, which validates the form before any upload starts.
	 */
	@ViewInject(click="DoUpload",id=R.id.plfk_tj)Button btn_tj;
	
	/**
	 * Parallel arrays filled in doReturnMethod for Mod 1: the spinner shows string_wttyy, and
	 * wttyy takes the code from string_wttdm at the same position.
	 */
	private String string_wttyy[];
	private String string_wttdm[];

	private List<ZtyyDb> yycx;
	
	//自提网点信息
	private String string_wdmc[];
	/**
	 * string_wdbh and string_zqbh run parallel to the pickup-point names in string_wdmc, holding
	 * V_YZWDJGBH and V_JGBH for each row.
	 */
	private String string_wdbh[];
	private String string_zqbh[];
	private List<DbModel> ztdxx;
	/**
	 * 申明预约时间对话框
	 * */
	private DateTimeDialog dialog_ytrq = null;
	
	//参数
	private String yjhm = "";
	/**
	 * Code sent as the feedback type: "7" for a reservation and "1" for delivered, set by the
	 * feedback-type spinner.
	 */
	private  String tdbzdm = "";
	private String tdbzmc = "";
	/**
	 * Signing type taken from the spinner: "" for a reservation, "1" for the addressee, "2" for
	 * someone else, "7" for a transfer to a pickup point.
	 */
	private String qsbz = "";
	private String ytrq = "";
	private String ytbc = "";
	private String wttyy = "";
	/**
	 * dshk and dfzf come from the lookup reply and become "0" when the reply is empty or "NULL",
	 * so the later Double.valueOf(dshk) gets a number.
	 */
	private String dshk = "";
	private String dfzf = "";
	
	//请求信息
	private String yjzldm = "";
	private String tdrq = "";
	private String yjzt = "";
	private String ypdj = "";
	private String zqbz = "";
	private String zqwdjgmc = "";
	//自提网点
	private String ztwdbh = "";
	private String zqwdbh = "";
	private PubData rest;
	private String plfkErr = "";

	/**
	 * Chosen reservation date as yyyyMMdd; it starts at today so that integer comparisons in
	 * DoUpload have a value before any date is picked.
	 */
	private String check_date = StaticFuncs.getDateTime("yyyyMMdd");

	/**
	 * Task selector shared by doTimeMethod, doReturnMethod and mHandler.
	 */
	private int Mod = 0;
	
	private ArrayList<OrderList> listdata = new ArrayList<OrderList>();
	private ListAdapter mListAdapter = null;
	/**
	 * LINE is the row cursor, MAX the rows per request and PAGE the page number while uploading;
	 * index is the last pickup-point position selected, used as a fallback in Mod 4.
	 */
	private int LINE = 0;
	private int MAX = 20;
	private int PAGE = 0;
	private int index = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_tdxt_plfk);
		
		mTopTitle.setText("投递信息批量反馈");
		mScan.setBackgroundResource(R.drawable.icon_scan);
		edit_yyrq.setDateFormat("yyyy.MM.dd");
		
		//反馈方式
		String string_fkfs[] = {"1.预约再投","2.本人签收","3.他人签收","4.转自提点"};
		ArrayAdapter<String> adapter_fkfs = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,string_fkfs);
		adapter_fkfs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_fkfs.setAdapter(adapter_fkfs);
		spinner_fkfs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Spinner position 0 is a reservation, 1 and 2 are delivered with own or other
				// signature, and 3 is delivered through a pickup point; only 0 and 3 show extra
				// input rows.
				if(position == 0){
					tdbzdm = "7";
					tdbzmc = "预约再投";
					qsbz = "";
					line_yyzt.setVisibility(View.VISIBLE);
					line_ztwd.setVisibility(View.GONE);
					edit_yyrq.setEnabled(false);
				}else{
					if(position == 1){
						tdbzdm = "1";
						tdbzmc = "妥投";
						qsbz = "1";
						line_yyzt.setVisibility(View.GONE);
						line_ztwd.setVisibility(View.GONE);
					}else if(position == 2){
						tdbzdm = "1";
						tdbzmc = "妥投";
						qsbz = "2";
						line_yyzt.setVisibility(View.GONE);
						line_ztwd.setVisibility(View.GONE);
					}else if(position == 3){
						tdbzdm = "1";
						tdbzmc = "妥投";
						qsbz = "7";
						line_yyzt.setVisibility(View.GONE);
						line_ztwd.setVisibility(View.VISIBLE);
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		//预约日期监听事件
		edit_yyrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			@Override
			public void date(String year, String month, String day) {
				// Parts are joined without separators so that DoUpload can parse check_date as an
				// integer and compare it with today's yyyyMMdd.
				check_date = year+month+day;
			}
		});
		
		// Mod 1 loads the reasons and pickup points once the screen opens.
		Mod = 1;
		showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
	}
	
	/*==============================================
	 * 点击事件
	 * =============================================*/
	public void DoScan(View v){
		getSoftScan();
	}
	
	/*==============================================
	 * 点击事件
	 * =============================================*/
	public void DoUpload(View v){
		if(mlistview.getCount() == 0){
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog("邮件信息不能为空。");
		}else{
			// A delivered result first asks the server whether batch feedback is enabled (Mod 3);
			// only a V_BZ of "1" in that reply posts message 0 to start the upload.
			if(tdbzdm.equals("1")){
				
				Mod = 3;
				showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
				
			}else if(tdbzdm.equals("7")){
				
				// The reservation path needs a date and a shift and checks them before posting
				// message 0 itself, without the Mod 3 check.
				ytrq = edit_yyrq.getText();
				ytbc = edit_yybc.getText().toString();
				MessageDialog Msg = new MessageDialog(this);
				if(ytrq.equals("")){
					Msg.ShowErrDialog("预投日期不能为空。");
				}else if(ytbc.equals("")){
					Msg.ShowErrDialog("预投班次不能为空。");
				}else if(Integer.parseInt(check_date) < Integer.parseInt(StaticFuncs.getDateTime("yyyyMMdd"))){
					Msg.ShowErrDialog("预投日期不能小于当前日期。");
				}else if((Integer.parseInt(check_date) == Integer.parseInt(StaticFuncs.getDateTime("yyyyMMdd"))) && (Integer.parseInt(ytbc) <= Integer.parseInt(Constant.mPubProperty.getTdxt("C_TDBC")))){
					Msg.ShowErrDialog("预投班次不能小于或等于当前班次。");
				}else{
					// A reservation more than 3 days ahead needs confirmation: "确认" posts message
					// 0, and "取消" drops the upload.
					int gap = StaticFuncs.getDayGapCount("yyyyMMdd", StaticFuncs.getDateTime("yyyyMMdd"), check_date);
					
					if(gap > 3){
						
						AlertDialog dlg = new AlertDialog.Builder(PtplfkActivity.this)
						.setTitle("预约确认")
						.setMessage("预约日期超出3天，是否确认预约？")
						.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								mHandler.sendEmptyMessage(0);
							}
						})
						.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
						dlg.show();
					}else{
						mHandler.sendEmptyMessage(0);
					}
				}
			}
		}
	}
	
	/*===========================================
	 * 处理函数
	 * ==========================================*/
	@Override
	protected boolean callbackScan(String code) {
		super.callbackScan(code);
		// Codes shorter than 5, and JK/XT codes longer than 6, are rejected by returning false,
		// with no lookup.
		if(code.length() < 5){
			return false;
		}else if((code.startsWith("JK") ||
				code.startsWith("XT")) && code.length() > 6){
			return false;
		}else{
			
			// A number already in the list is only scrolled to and not looked up again; getCount
			// is 0 until the adapter exists, which skips this loop for the first scan.
			for (int i = 0; i < mlistview.getCount(); i++) {
				if(listdata.get(i).getYjhm().equals(code)){
					mlistview.setSelection(i);
					mListAdapter.notifyDataSetChanged();
					return false;
				}
			}
			
			// The number is kept in yjhm for the Mod 2 request and for the row added in
			// doReturnMethod.
			yjhm = code;
			Mod = 2;
			showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
		}
		return true;
	}

	/*==============================================
	 * 选择监听
	 * =============================================*/
	private AdapterView.OnItemSelectedListener wttyy_on_listen = new AdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
			parent.setVisibility(View.VISIBLE);
			// position indexes the code array that was built in the same order as the spinner's
			// names.
			wttyy = string_wttdm[position];
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	/*==============================================
	 * 预约日期监听
	 * =============================================*/
	private BaseImgEdit.OnShowDateListener ytrq_on_listen = new BaseImgEdit.OnShowDateListener(){
		@Override
		public void show(String value) {
			dialog_ytrq = new DateTimeDialog(PtplfkActivity.this);
			dialog_ytrq.setSureDateTimeListerner(dialog_ytrq_on_listen);
			dialog_ytrq.show(1);
		}
	};
	/*==============================================
	 * 时间确认监听
	 * =============================================*/
	private DateTimeDialog.OnSureDateTimeListener dialog_ytrq_on_listen = new DateTimeDialog.OnSureDateTimeListener() {
		@Override
		public void srueDateTime(DateTimeDialog dialog) {
			
			check_date = String.valueOf(dialog.getYear()+dialog.getMonth()+dialog.getDay());
			
			Log.d("KKKK", "check_date="+check_date+".");
			
			edit_yyrq.setText(dialog.getYear()+"."+dialog.getMonth()+"."+dialog.getDay());
		}
	};
	
	/*==============================================
	 * 选择监听
	 * =============================================*/
	private AdapterView.OnItemSelectedListener ztwd_on_listen = new AdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			
			parent.setVisibility(View.VISIBLE);
			
			// Both ids come from the same position, and index keeps that position so that Mod 4
			// can rebuild the ids after they are cleared.
			ztwdbh = string_wdbh[position];
			zqwdbh = string_zqbh[position];
			
			index = position;
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/*========================================================
	 * 子线程回调
	 *========================================================*/
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void doTimeMethod() {
		// Reads reasons of type "0" and the pickup points for V_TDJH; the results are turned into
		// spinners in doReturnMethod.
		if(Mod == 1){
			
			//查询再投原因
			yycx = ZtyyDb.SelectByYylx("0",false,false);
			//自取网点信息
			ztdxx = ZtwdxxDb.SelectByJgbhAndPx(Constant.mPubProperty.getTdxt("V_TDJH"));
			
		}else if(Mod == 2){
			//1.远程请求投递信息
			String fgf = "#|";
			// The request body is V_TDJH and the mail number joined by "#|".
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf+yjhm;
			
			rest = Constant.mUipsysClient.sendData("600144", sendstr);
		}else if(Mod == 3){
			
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH");
			rest = Constant.mUipsysClient.sendData("600186", sendstr);
		}else if(Mod == 4){
			
			// For a pickup-point transfer with no ids currently set, the ids are taken again from
			// the spinner position in index, which starts at 0.
			if(tdbzdm.equals("1") && qsbz.equals("7")){
				if((ztwdbh.equals("") || zqwdbh.equals("")) && string_wdbh != null && string_zqbh != null){
					ztwdbh = string_wdbh[index];
					zqwdbh = string_zqbh[index];
				}
			}
			//1.批量上装反馈
			String fgf = "#|";
			
			// Paging state is reset so that every upload starts from row 0 with no earlier error.
			PAGE = 0;
			LINE = 0;
			plfkErr = "";
			
			// One pass per page. Each body is "#*" plus the row count, then the rows, then "#*".
			// With 45 rows and MAX 20: page 0 sends 20 (rows 0-19), page 1 sends 20 (rows 20-39),
			// page 2 finds 5 left and sends "#*5" (rows 40-44), after which LINE is 45 and the
			// loop ends.
			for(;LINE < mlistview.getCount();){
				
				SimpleDateFormat dateformat=new SimpleDateFormat("yyyy.MM.dd HHmmss");
				SimpleDateFormat timeformat =new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
				// One timestamp per page, so every row in a page carries the same feedback time in
				// both formats.
				Date date=new Date();
				String sendstr = "";
				
				// LINE equals MAX*PAGE here, because the previous pass stopped at exactly
				// MAX*(PAGE+1) or at the end of the list.
				if((listdata.size()-LINE) < MAX){
					if(LINE == 0){
						sendstr = "#*" +String.valueOf(mlistview.getCount());
					}else{
						sendstr = "#*" +String.valueOf(mlistview.getCount() - LINE);
					}
				}else{
					sendstr = "#*" + String.valueOf(MAX);
				}
				LINE = MAX * PAGE;
				for(;LINE < listdata.size();){
					// Stops at the page boundary so that each request holds at most MAX rows.
					if(LINE >= MAX * (PAGE + 1)){
						Log.d("PtplfkActivity", "1:LINE=["+LINE+"]PAGE="+PAGE);
						break;
					}
					// Each row is a "#|"-prefixed field sequence: mail number, V_TDJH, type code
					// and name, date, shift, signing type, time, reason, reservation date and
					// shift, staff number, device id, device type and both pickup ids.
					sendstr += fgf+listdata.get(LINE).getYjhm()+
							fgf+Constant.mPubProperty.getTdxt("V_TDJH")+
							fgf+tdbzdm+
							fgf+tdbzmc+
							fgf+dateformat.format(date)+
							fgf+Constant.mPubProperty.getTdxt("C_TDBC")+
							fgf+qsbz+
							fgf+timeformat.format(date)+
							fgf+wttyy+
							fgf+ytrq+
							fgf+ytbc+
							fgf+Constant.mPubProperty.getTdxt("V_YGBH")+
							fgf+Constant.V_SBID+
							fgf+Constant.mPubProperty.getSystem("V_SBLX")+
							fgf+ztwdbh+
							fgf+zqwdbh;
					LINE++;
				}
				sendstr += "#*";
				rest = Constant.mUipsysClient.sendData("600185", sendstr);
				
				// Only HV_YDM "0000" updates rows. Each COLL row is matched to a list item by mail
				// number (column 0), and column 2 becomes that item's status. A failed page's error
				// is kept for doReturnMethod to show, and the loop still moves on to the next page.
				if(rest.GetValue("HV_YDM").equals("0000")){
					for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
						for (int j = 0; j < listdata.size(); j++) {
							if(rest.GetValue("COLL", i, 0).equals(listdata.get(j).getYjhm())){
								listdata.get(j).setYjzt(rest.GetValue("COLL", i, 2));
								// Rows are changed on the background thread, and the adapter is
								// refreshed through mHandler, whose handleMessage runs on the
								// thread that created it.
								mHandler.sendEmptyMessage(1);
							}
						}
					}
				}else{
					MyLog.e("批量反馈",rest.GetValue("HV_ERR"));
					// Each failed page overwrites plfkErr, so only the last failure's text is
					// shown after the loop.
					plfkErr = rest.GetValue("HV_ERR");
				}
				// PAGE advances even after a failed page, so the next pass continues with the
				// following rows.
				PAGE++;
			}	
		}
	}
	
	/*========================================================
	 * 子线程返回调用
	 *========================================================*/
	@Override
	protected void doReturnMethod() {
		if(Mod == 1){
			//设置预投原因
			if(yycx != null && yycx.size() > 0){
				
				// Names and codes share an index, so the spinner position later selects the
				// matching code.
				int count = yycx.size();
				string_wttyy = new String[count];
				string_wttdm = new String[count];
				for(int i=0;i<count;i++){
					string_wttyy[i] = yycx.get(i).getYymc();
					string_wttdm[i] = yycx.get(i).getYydm();
				}
				ArrayAdapter<String> adapter_wttyy = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,string_wttyy);
				adapter_wttyy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_wttyy.setAdapter(adapter_wttyy);
				spinner_wttyy.setOnItemSelectedListener(wttyy_on_listen);
				
			}else{
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog("获取再投原因失败。");
			}
			
			if(ztdxx != null && ztdxx.size() > 0){
				
				// The three arrays share an index with the pickup-point spinner.
				int count = ztdxx.size();
				string_wdmc = new String[count];
				string_wdbh = new String[count];
				string_zqbh = new String[count];
				for(int i=0;i<count;i++){
					string_wdmc[i] = ztdxx.get(i).getString("V_JGMC");
					string_wdbh[i] = ztdxx.get(i).getString("V_YZWDJGBH");
					string_zqbh[i] = ztdxx.get(i).getString("V_JGBH");
				}
				
				ArrayAdapter<String> adapter_ztwd = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,string_wdmc);
				adapter_ztwd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_ztwd.setAdapter(adapter_ztwd);
				spinner_ztwd.setOnItemSelectedListener(ztwd_on_listen);
			}else{
				
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog("获取自提网点失败。");
			}
		}else if(Mod == 2){
			
			// Checks run in order: a future delivery date, an earlier feedback (status not empty
			// and not "0"), type 318 with a positive collection amount, police traffic mail and
			// its signing type, a transfer to a pickup point, and a multi-piece item; only a
			// number that passes all of them is added.
			if(rest.GetValue("HV_YDM").equals("0000")){
				//赋值
				yjzldm = rest.GetValue("V_YJZLDM");
				dshk = rest.GetValue("F_DSHK");
				if(dshk.equals("") || dshk.equals("NULL")){
					dshk = "0";
				}
				dfzf = rest.GetValue("F_DFZF");
				if(dfzf.equals("") || dfzf.equals("NULL")){
					dfzf = "0";
				}
				tdrq = rest.GetValue("D_TDRQ");
				yjzt = rest.GetValue("V_YJZT");
				zqbz = rest.GetValue("C_ZQBZ");
				zqwdjgmc = rest.GetValue("V_ZQWDJGMC");
				ypdj = rest.GetValue("C_DZBZ");
				
				// The delivery date has its dots removed so that it compares as a yyyyMMdd integer
				// with today.
				if(tdrq.length() >0 && Integer.parseInt(tdrq.replace(".", "")) > Integer.parseInt(StaticFuncs.getDateTime("yyyyMMdd"))){
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog("投递日期大于当前日期，不能进行反馈。");
					speak("投递日期大于当前日期，不能进行反馈。");
					return;
				}else if(!yjzt.equals("") && !yjzt.equals("0")){
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog("该邮件已经反馈。");
					speak("该邮件已经反馈。");
					return;
				}else{
					
					//不能置妥投
					if(yjzldm.equals("318") && dshk.length() > 0 && Double.valueOf(dshk) > 0){
						MessageDialog Msg = new MessageDialog(this);
						Msg.ShowErrDialog("该邮件为代收货款邮件，不允许手工置妥投。");
						return;
					}
					
					//公安邮件
					String Err = "";
					MessageDialog Msg;
					// For police traffic mail, own signature (qsbz "1") shows a notice but
					// continues to the checks below; any other signing type stops here.
					if(StaticFuncs.IsGajgyj(yjhm)){
						if(qsbz.equals("1")){
							Err = "该邮件为公安交管邮件，请及时到营业网点办理交接手续。";
							Msg = new MessageDialog(this);
							Msg.ShowErrDialog(Err);
						}else{
							Err = "公安交管邮件妥投时必须是本人签收，不允许他人代签。";
							Msg = new MessageDialog(this);
							Msg.ShowErrDialog(Err);
							speak(Err);
							return;
						}
					}
					//已转自提邮件
					if(zqbz.equals("1")){
						Err = "该邮件用户已经转自提至自提点【"+zqwdjgmc+"】，不能进行批量反馈操作。";
						Msg = new MessageDialog(this);
						Msg.ShowErrDialog(Err);
					}else if(ypdj.equals("-1")){
						Err = "该邮件为一票多件，该票共"+rest.GetValue("N_YJJS")+"件，请至投递信息反馈功能菜单进行反馈。";
						Msg = new MessageDialog(this);
						Msg.ShowErrDialog(Err);
					}else{
						
						OrderList newDb = new OrderList();
						// The sequence number is the current list length plus one.
						newDb.setXh(String.valueOf(mlistview.getCount()+1));
						newDb.setYjhm(yjhm);
						newDb.setSjrxm(rest.GetValue("V_SJRXM"));
						newDb.setSjrdz(rest.GetValue("V_SJRDZ"));
						newDb.setYjzt("未反馈");
						
						listdata.add(newDb);
						// The adapter is created only for the first row, because an empty list
						// view has no adapter yet; later rows just notify it.
						if(mlistview.getCount() > 0){
							
							mListAdapter.notifyDataSetChanged();
						}else{
							
							mListAdapter = new ListAdapter(this,listdata);
							mlistview.setAdapter(mListAdapter);
						}
						// The scanned count is read back from the list view after the row is
						// added.
						mText.setText("已扫描"+mlistview.getCount()+"封");
					}
				}
			}else{
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
				speak(Err);
			}
		}else if(Mod == 3){
			
			if(rest.GetValue("HV_YDM").equals("0000")){
				if(rest.GetValue("V_BZ").equals("1")){
					mHandler.sendEmptyMessage(0);
				}else{
					String Err = "本局未开启批量反馈功能，请联系业管处理。";
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog(Err);
					speak(Err);
				}
			}else{
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
				speak(Err);
			}
		}else if(Mod == 4){
			// Pickup ids are cleared after each upload, so the next one takes them from the
			// current selection or from index.
			ztwdbh = "";
			zqwdbh = "";
			if(!plfkErr.equals("")){
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(plfkErr);
				speak(plfkErr);
			}
		}
	}
	
	/**
	 * Message 0 starts the Mod 4 upload, and message 1 redraws the list after a status update.
	 */
	@SuppressLint("HandlerLeak")Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				Mod = 4;
				showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
				break;
			case 1:
				mListAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	/**
	 * Shows listdata directly, since the constructor keeps the list it is given, so rows added or
	 * removed in the activity appear after notifyDataSetChanged.
	 */
	public final class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private ArrayList<OrderList> list;
		private int selectItem = -1;

		public ListAdapter(Context c, ArrayList<OrderList> l) { 
			context = c;
			inflater = LayoutInflater.from(context);
			list = l;
		} 
		
		public void setXh(int index,String xh){
			list.get(index).setXh(xh);
		}
		public String getXh(int index){
			return list.get(index).getXh();
		}
		
		public String getYjhm(int index){
			return list.get(index).getYjhm();
		}
		public void setYjhm(int index,String yjhm){
			list.get(index).setYjhm(yjhm);
		}
		
		public String getSjrxm(int index){
			return list.get(index).getSjrxm();
		}
		public void setSjrxm(int index,String sjrxm){
			list.get(index).setSjrxm(sjrxm);
		}
		
		public String getSjrdz(int index){
			return list.get(index).getSjrdz();
		}
		public void setSjrdz(int index,String sjrdz){
			list.get(index).setSjrdz(sjrdz);
		}
		
		public String getYjzt(int index){
			return list.get(index).getYjzt();
		}
		public void setYjzt(int index,String yjzt){
			list.get(index).setYjzt(yjzt);
		}
		
		public int getCount() {
			return list.size();
		}
		public Object getItem(int i) {
			return list.get(i);
		}
		public long getItemId(int id) {
			return id;
		}
		/**
		 * A new row view is inflated on every call, and the recycled view argument is not used.
		 */
		public View getView(int index, View view, ViewGroup viewGroup) {
			
			OrderList db = (OrderList) getItem(index);
			// The row position is captured so that the delete dialog removes that row.
			final int p = index;
			final View restView = inflater.inflate(R.layout.layout_tdxt_plfklistitem, null);
			
			((TextView)restView.findViewById(R.id.plfk_listitem_xh)).setText(db.getXh());
			((TextView)restView.findViewById(R.id.plfk_listitem_yjhm)).setText(db.getYjhm());
			((TextView)restView.findViewById(R.id.plfk_listitem_sjrxm)).setText("收件人姓名："+db.getSjrxm());
			((TextView)restView.findViewById(R.id.plfk_listitem_sjrdz)).setText("收件人地址："+db.getSjrdz());
			((TextView)restView.findViewById(R.id.plfk_listitem_yjzt)).setText("邮件状态："+db.getYjzt());
			
			((Button)restView.findViewById(R.id.plfk_listitem_bt)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					AlertDialog dlg = new AlertDialog.Builder(PtplfkActivity.this)
					.setTitle("提示")
					.setMessage("确认删除该条邮件信息？")
					.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							
							// After removal, each remaining row is replaced by a copy numbered
							// i+1, which keeps the sequence numbers continuous; for example,
							// deleting row 2 of 4 renumbers rows 3 and 4 as 2 and 3.
							listdata.remove(p);
							
							for (int i = 0; i < listdata.size(); i++) {
								OrderList newDb = new OrderList();
								newDb.setXh(String.valueOf(i+1));
								newDb.setYjhm(listdata.get(i).getYjhm());
								newDb.setSjrxm(listdata.get(i).getSjrxm());
								newDb.setSjrdz(listdata.get(i).getSjrdz());
								newDb.setYjzt(listdata.get(i).getYjzt());
								
								listdata.set(i, newDb);
							}
							
							mListAdapter.notifyDataSetChanged();
							mText.setText("已扫描"+mlistview.getCount()+"封");
						}
					})
					.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
						}
					}).create();
					dlg.show();
				}
			});
			
			// The row at selectItem is drawn green and every other row white; selectItem starts at
			// -1, which matches no row.
			if (p == selectItem) {
				restView.setBackgroundColor(0xff00ff00);
			} else {
				restView.setBackgroundColor(0xffffffff);
			}
			return restView;
		}
		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
	}
	
	
	/**
	 * One list row: sequence number, mail number, recipient name and address, and the feedback
	 * status, which starts as "未反馈" and is replaced by the server's status after upload.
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
}
