/*
 * Records a non-standard delivery outcome for one mail item: agreed-box delivery, transfer,
 * return, hold at the office, or delivery to the accepting office. A five-row list drives it. Each
 * row's tap handler checks the item, shows a dialog and, on confirmation, fills the shared
 * feedback fields (tdbzdm, qsbz, ztyy, wttyy, ytrq, ytbc, ztjh, sshk, sszf and others). IsYpdj or
 * IsZqyj then settles the multi-piece or pickup-point question, and YjfkOnNetWork sets Mod to 1
 * and calls showDialog. doTimeMethod and doReturnMethod both branch on Mod: the first writes the
 * record locally or sends it to the service, and the second handles the reply, updates local
 * tables and finishes with a result carrying tdbzdm. Mod 2 is an extra step that checks a transfer
 * office number before the Mod 1 submission.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.CyzqdDb;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.bean.YjdjbDb;
import com.welvotec.yzhd.bean.YjzlxxbDb;
import com.welvotec.yzhd.bean.ZtwdxxDb;
import com.welvotec.yzhd.bean.ZtyyDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.BaseImgEdit;
import com.welvotec.yzhd.view.DateTimeDialog;
import com.welvotec.yzhd.view.ImgDateEdit;
import com.welvotec.yzhd.view.LyAutoTextView;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One screen whose state lives in fields shared by the list handler, the dialog callbacks and the
 * Mod branches, so a value set in a dialog is the value that doTimeMethod later sends.
 */
public class PtyjfkqtActivity extends BaseActivity {
	
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	/**
	 * Shows the five action rows from getData; the row position picks the case in the click
	 * handler, so the order in getData and the case numbers must stay aligned.
	 */
	private ListView listView;
	
	/**
	 * Kept in a field, unlike the other dialogs, because dialog_ytrq_on_listen looks up the date
	 * field inside it; it is only assigned once the hold-at-office row has been tapped.
	 */
	private AlertDialog yyzt_dlg = null;
	private AlertDialog ztwd_dlg = null;
	private DateTimeDialog dialog_ytrq = null; 
	/**
	 * Assigned only when the agreed-box dialog shows the cash-on-delivery inputs; the confirm
	 * handler reads them only when dshk_show is true.
	 */
	private EditText edit_sshk;
	private EditText edit_sszf;
	private Spinner spinner_ztwd;
	/**
	 * Read by the Mod 3 branch of doTimeMethod and written back by mViewHandler.
	 */
	private EditText edit_kjcx;
	
	private String yjhm="";						//邮件号码
	private String dlrxm="";					//代领人姓名
	private String zjhm="";										//证件号码
	/**
	 * Starts as "1" (delivered); the row dialogs set 1, 2, 3 or 4, and doTimeMethod turns the code
	 * into tdbzmc before sending.
	 */
	private String tdbzdm="1";									//投递标志代码
	private String tdbzmc="妥投";							//投递标志名称
	private String qsgx="1.家人关系";						//签收关系
	private String ytrq="";										//预投日期
	private String ytbc="";										//预投班次
	private String ztyy="";										//转退原因
	private String bz="";										//备注
	private String wttyy="";									//未投递原因
	/**
	 * Set to "4" for agreed-box delivery, "6" for the accepting office and "7" for a pickup point;
	 * "7" also triggers CyzqdDb.updateCycs in the offline modes.
	 */
	private String qsbz="";										//签收标志
	private String tddh="";										//投递单号
	private String hzbz="";										//回执标志
	private String dshk = "";									//TD的代收货款
	private String dfzf = "";									//TD的到付资费
	private String yjzldm = "";									//TD的邮件种类代码
	private String sshk = "";									//输入的代收货款
	private String sszf = "";									//输入的代付资费
	private String tdrq = "";									//投递日期
	private String tdbc = "";									//投递班次
	private String ztjh = "";									//转退局号
	private String ztwdbh = "";									//自提网点编号
	/**
	 * Arrives from the intent as the multi-piece flag; IsYpdj rewrites it to "1", "0" or "" before
	 * submission, while IsZqyj leaves it as received.
	 */
	private String ypdj = "";									//一票多件
	private String ypjs = "";									//一票多件件数
	private String kjcx = "";									//快件查询内容
	private String zqbz = "";									//自取标志
	private String zqwdjgbh = "";								//自取网点机构编号
	private String zqwdjgmc = "";								//自取网点机构名称
	private String zqwdbh = "";									//自取网点编号
	
	/**
	 * Returned by the back key; it stays RESULT_CANCELED until a successful Mod 1 return sets
	 * RESULT_OK.
	 */
	private Integer rescode = RESULT_CANCELED;
	/**
	 * The chosen hold date as yyyyMMdd digits, so it can be compared with today as an integer; it
	 * is reset to today each time the hold dialog opens, so an untouched date passes the
	 * not-before-today test.
	 */
	private String check_date = "";
	/**
	 * Set for each agreed-box dialog and read by its confirm button to decide whether the entered
	 * amounts must be compared with dshk and dfzf.
	 */
	private boolean dshk_show = false;								//代收货款是否显示
	
	private boolean exitable = false;		//是否能退出界面
	private boolean isgajgyj = false; //是否为公安机关邮件，如果是则必须本人签收
	
	private PubData rest;
	/**
	 * Picks the branch in doTimeMethod and doReturnMethod: 1 submits the feedback, 2 checks a
	 * transfer office number and 3 searches pickup points.
	 */
	private int Mod=0;
	/**
	 * Parallel pairs: the names feed a spinner, and the selection listener stores the code at the
	 * same index, so each pair must be filled from the same list in the same order.
	 */
	private String[]  string_wttyy;
	private String[]  string_wttdm;
	private String[]  string_ztyy;
	private String[]  string_ztdm;
	/**
	 * These three arrays are filled together from wdxx in the Mod 3 return; ztwd_on_listen reads
	 * the number arrays at the spinner position.
	 */
	private String[]  string_wdmc;									//自提网点名称
	private String[]  string_wdbh;									//自提网点编号
	private String[]  string_zqbh;									//自取网点编号
	
	/**
	 * Shared by the transfer, return and hold dialogs; each fill replaces it, and the matching
	 * string arrays are rebuilt from it at the same moment.
	 */
	private List<ZtyyDb> yycx;
	private List<ZtwdxxDb> wdxx;
	private List<YjzlxxbDb> yjzl; 
	private List<DbModel> ztdxx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ptyjfk_qt);
		mTopTitle.setText("投递信息反馈-其它处理");
		addActivity(this);
		findAllViews();
		Bundle bundle = this.getIntent().getExtras();
		yjhm=bundle.getString("V_YJHM");
		tddh=bundle.getString("V_TDDH");
		hzbz=bundle.getString("C_HZBZ");
		dshk=bundle.getString("F_DSHK");
		dfzf=bundle.getString("F_DFZF");
		yjzldm=bundle.getString("V_YJZLDM");
		tdrq = bundle.getString("D_TDRQ");
		tdbc = bundle.getString("C_TDBC");
		zqbz = bundle.getString("C_ZQBZ");
		zqwdjgbh = bundle.getString("V_ZQWDJGBH");
		zqwdjgmc = bundle.getString("V_ZQWDJGMC");
		ypdj = bundle.getString("C_YPDJ");
		ypjs = bundle.getString("V_YPJS");
		isgajgyj = bundle.getBoolean("B_ISGAJG");
	}
	
	/**
	 * Binds the getData rows to the list item layout through the keys img, info and txt, and
	 * installs the one click handler that holds all five actions.
	 */
	private void findAllViews(){
		listView = (ListView) findViewById(android.R.id.list);
        SimpleAdapter adapter = new SimpleAdapter(this, getData(),
        		R.layout.layout_yjfkqt_listitem,
        		new String[]{"img","info","txt"},
        		new int[]{R.id.listitem_image,R.id.listitem_text,R.id.listitem_right});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        	{
				// Cleared on every row tap so a pick-up point or transfer reason chosen earlier is
				// not sent with a different action.
				zqwdbh = "";
				ztyy = "";
        		switch (position)
        		{
        		case 0:
					// Agreed-box delivery needs a mail number.
					if (yjhm.equals("")) {
            			MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
            			Msg.ShowErrDialog("邮件号码不能为空。");
            			return;
            		}
            		// Type 318 with a positive collection amount is refused. For example, dshk
            		// "25.00" stops here, while an empty dshk skips the parse because of the
            		// length check.
            		if (yjzldm.equals("318") && dshk.length() > 0 && Double.valueOf(dshk) > 0) {
            			MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
            			Msg.ShowErrDialog("该邮件为代收货款邮件，不允许手工置妥投。");
            			return;
            		}
				 //公安签收邮件本人签收判断
						if (isgajgyj) {
							MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
							Msg.ShowErrDialog("公安交管邮件妥投时必须是本人签收，不允许他人代签。");
							speak("公安交管邮件妥投时必须是本人签收，不允许他人代签。");
            			return;
        		}
            		//网点推荐自取
        		if (zqbz.equals("1"))
        			IsZqyj();
        		else
        		{
            			LayoutInflater trdqfactory = LayoutInflater.from(PtyjfkqtActivity.this);  
            			View DialogView = trdqfactory.inflate(R.layout.layout_trdq_dialog, null);
                		TableRow text1 = (TableRow) DialogView.findViewById(R.id.trdq_tab1);
                		TableRow text2 = (TableRow) DialogView.findViewById(R.id.trdq_tab2);
                		TableRow text3 = (TableRow) DialogView.findViewById(R.id.trdq_tab3);
                		// The dialog layout is shared with other forms; these three rows are not
                		// used for agreed-box delivery.
                		text1.setVisibility(View.GONE);
                		text2.setVisibility(View.GONE);
                		text3.setVisibility(View.GONE);
                		LinearLayout dshklayout = (LinearLayout) DialogView.findViewById(R.id.layout_dshk);
                		dshk_show = false;
                		// The type attribute decides whether the amount section appears. It is
                		// shown when Zlsx is "2" or IsDshkYj accepts the mail number, and dshk or
                		// dfzf is above zero. For example, Zlsx "2" with dshk "0" and dfzf "8"
                		// shows it, while Zlsx "2" with both amounts empty hides it.
                		yjzl = YjzlxxbDb.SelectZlsxByZldm(yjzldm);
                		//判断是否是代收货款邮件，是则显示金额输入
                		if(yjzl != null && !yjzl.isEmpty() && 
                		  (yjzl.get(0).getZlsx().equals("2") || StaticFuncs.IsDshkYj(yjhm)) && ((dshk.length() > 0 && Double.valueOf(dshk) > 0) || (dfzf.length() > 0 && Double.valueOf(dfzf) > 0))) {
                			dshklayout.setVisibility(View.VISIBLE);                				
                			EditText edit_dshk = (EditText) DialogView.findViewById(R.id.dshk_dshk);
                			EditText edit_dfzf = (EditText) DialogView.findViewById(R.id.dshk_dfzf);
                			edit_sshk = (EditText) DialogView.findViewById(R.id.dshk_sshk);
                			edit_sszf = (EditText) DialogView.findViewById(R.id.dshk_sszf);
                			edit_dshk.setText(dshk);
                			edit_dfzf.setText(dfzf);
                			// The entry fields start out holding the expected amounts, so
                			// confirming without edits matches exactly.
                			edit_sshk.setText(dshk);
                			edit_sszf.setText(dfzf);
                			dshk_show = true;
                		} 
            			AlertDialog dlg = new AlertDialog.Builder(PtyjfkqtActivity.this).
                		setTitle("协议箱投信息确认").
                		setView(DialogView).
                		setPositiveButton("确认", new DialogInterface.OnClickListener(){
                			public void onClick(DialogInterface dialog, int which)
                			{
                				if (dshk_show) {
                					// Amounts are compared as text, so "10" against an expected
                					// "10.00" counts as different and asks for confirmation before
                					// sending.
                					if (edit_sshk.getText().toString().equals(dshk) &&
                						edit_sszf.getText().toString().equals(dfzf)) {
                						//输入金额一致
                						tdbzdm = "1";
                						qsbz = "4";//协议箱投
                						qsgx = "";
                						dlrxm = "";
                						zjhm = "";
                						sshk = edit_sshk.getText().toString();
                						sszf = edit_sszf.getText().toString();
                						IsYpdj("协议箱投");
                					} else {
                						//输入金额不一致，提示
                						AlertDialog msgdlg = new AlertDialog.Builder(PtyjfkqtActivity.this).
                								setTitle("注意").
                								setMessage("输入金额不一致，确定要反馈信息吗？").
                								setPositiveButton("确定", new DialogInterface.OnClickListener() {
                									public void onClick(DialogInterface dialog,
                											int which) {
                										// 确定
                										tdbzdm = "1";
                										qsbz = "4";//协议箱投
                										qsgx = "";
                										dlrxm = "";
                										zjhm = "";
                										sshk = edit_sshk.getText().toString();
                										sszf = edit_sszf.getText().toString();
                										IsYpdj("协议箱投");
                										dialog.dismiss();
                									}
                								}).
                								setNegativeButton("取消", new DialogInterface.OnClickListener() {
                									public void onClick(DialogInterface dialog,
                											int which) {
                										// 取消
                									}
                								}).
                								create();
                						msgdlg.show();
                					}
                				} else {
                					tdbzdm = "1";
            						qsbz = "4";//协议箱投
            						qsgx = "";
            						dlrxm = "";
            						zjhm = "";
            						sshk = "";
            						sszf = "";
            						IsYpdj("协议箱投");
            						dialog.dismiss();
                				}
                			}
                		}).
                		setNegativeButton("取消", new DialogInterface.OnClickListener(){
                			public void onClick(DialogInterface dialog, int which)
                			{
                			   	try {
                            		// mShowing is the framework Dialog field, reached through the
                            		// AlertDialog's superclass; setting it to true before dismiss
                            		// lets the dismiss close the dialog.
                            		Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                            		field.setAccessible(true);
                            		field.set(dialog, true);
                            		dialog.dismiss();
                           		} catch (Exception e) {
                            		e.printStackTrace();
                            	}
                			}
                		}).
                		create();
            			dlg.show();
        		}
        		break;
        		case 1:
        			// Transfer: offers a transfer reason spinner, an optional transfer office
        			// number and a remark.
        			LayoutInflater qtzfactory = LayoutInflater.from(PtyjfkqtActivity.this);  
        			View DialogView = qtzfactory.inflate(R.layout.layout_qtz_dialog, null);
        			final LyAutoTextView edit_ztjh = (LyAutoTextView) DialogView.findViewById(R.id.qtz_ztjh);
        			final LyAutoTextView edit_bz = (LyAutoTextView) DialogView.findViewById(R.id.qtz_bz);
        			Spinner spinner_ztyy = (Spinner) DialogView.findViewById(R.id.qtz_ztyy);
        			// A yjhm shorter than two characters is used whole. Prefixes 95–99 set the third
        			// lookup argument to true, and ypdj "1" sets the second.
        			String v_head = yjhm.length() >= 2 ? yjhm.substring(0,2) : yjhm;
        			// For example, a number starting "98" with ypdj "1" calls SelectByYylx("1",
        			// true, true).
        			if (ypdj.equals("1")) {
        				if (v_head.equals("95") || v_head.equals("96") || v_head.equals("97") || v_head.equals("98") || v_head.equals("99"))
        					yycx = ZtyyDb.SelectByYylx("1", true, true);
        				else
        					yycx = ZtyyDb.SelectByYylx("1", true, false);
        					
        			} else {
        				if (v_head.equals("95") || v_head.equals("96") || v_head.equals("97") || v_head.equals("98") || v_head.equals("99"))
        					yycx = ZtyyDb.SelectByYylx("1", false, true);
        				else
        					yycx = ZtyyDb.SelectByYylx("1", false, false);
        					
        			}
        			// A null or empty reason list ends the action with an error, so the dialog
        			// never opens without reasons.
        			if (yycx != null && yycx.size() > 0)
        				{
        			 		int count = yycx.size();
        		    		string_ztyy = new String[count];
        		    		string_ztdm = new String[count];
        		    		for (int i=0;i<count;i++)
        		    		{
        		    			string_ztyy[i] = yycx.get(i).getYymc();
        		    			string_ztdm[i] = yycx.get(i).getYydm();
        		    		}
        			 		//适配器
        			 		ArrayAdapter<String> adapter_ztyy = new ArrayAdapter<String>(PtyjfkqtActivity.this,android.R.layout.simple_spinner_item, string_ztyy);
        			 		//设置样式
        			 		adapter_ztyy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        			 		//加载适配器
        			 		spinner_ztyy.setAdapter(adapter_ztyy);
        			 		spinner_ztyy.setOnItemSelectedListener(ztyy_on_listen);
        			 		
        	    			AlertDialog dlg = new AlertDialog.Builder(PtyjfkqtActivity.this).
        	        		setTitle("转退原因选择").
        	        		setView(DialogView).
        	        		setPositiveButton("确认", new DialogInterface.OnClickListener(){
        	        			public void onClick(DialogInterface dialog, int which)
        	        			{
        	        				ztjh = edit_ztjh.getText().toString();
        	        				// The office number is optional, but if given it must be
        	        				// exactly 8 characters; a 7-character entry is rejected with
        	        				// an error and nothing is sent.
        	        				if (ztjh.length() != 0 && ztjh.length() != 8)
        	        				{
        	        					MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
        	        		       		Msg.ShowErrDialog("转退局号不正确。");
        	        					return;
        	        				}
        	        				bz = edit_bz.getText().toString();                				
        	        				tdbzdm = "2";
        	        				qsgx="";
        	        				dlrxm="";
        	        				zjhm="";
        	        				// Without an office number the flow goes to IsYpdj. With one,
        	        				// Mod 2 first checks the number with the service, and on
        	        				// success doReturnMethod calls YjfkOnNetWork directly, which
        	        				// skips the multi-piece question.
        	        				if (ztjh.length() == 0)
        	        					IsYpdj("转处理");
        	        				else
        	        				{
        	        					Mod=2;
	        			            	showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
        	        				}
        	        			}
        	        		}).
        	        		setNegativeButton("取消", new DialogInterface.OnClickListener(){
        	        			public void onClick(DialogInterface dialog, int which)
        	        			{
        	        			}
        	        		}).
        	        		create();
        	    			dlg.show();
        				} else  {
        	    		  MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
        	          		 Msg.ShowErrDialog("获取再投原因失败。");
        	          		 return;
        	    		}
	        		break;
	        	// Return uses the same dialog layout and reason list as transfer; it differs only
	        	// in setting tdbzdm to "3" instead of "2".
	        	case 2:
	        			LayoutInflater qtzfactoryz = LayoutInflater.from(PtyjfkqtActivity.this);  
	        			View DialogViewz = qtzfactoryz.inflate(R.layout.layout_qtz_dialog, null);
	        			final LyAutoTextView edit_ztjhz = (LyAutoTextView) DialogViewz.findViewById(R.id.qtz_ztjh);
	        			final LyAutoTextView edit_bzz = (LyAutoTextView) DialogViewz.findViewById(R.id.qtz_bz);
	        			Spinner spinner_ztyyz = (Spinner) DialogViewz.findViewById(R.id.qtz_ztyy);
	        			v_head = yjhm.length() >= 2 ? yjhm.substring(0,2) : yjhm;
	        			if (ypdj.equals("1")) {
	        				if (v_head.equals("95") || v_head.equals("96") || v_head.equals("97") || v_head.equals("98") || v_head.equals("99"))
	        					yycx = ZtyyDb.SelectByYylx("1", true, true);
	        				else
	        					yycx = ZtyyDb.SelectByYylx("1", true, false);
	        					
	        			} else {
	        				if (v_head.equals("95") || v_head.equals("96") || v_head.equals("97") || v_head.equals("98") || v_head.equals("99"))
	        					yycx = ZtyyDb.SelectByYylx("1", false, true);
	        				else
	        					yycx = ZtyyDb.SelectByYylx("1", false, false);
	        					
	        			}
	        			if (yycx != null && yycx.size() > 0)
        				{
        			 		int count = yycx.size();
        		    		string_ztyy = new String[count];
        		    		string_ztdm = new String[count];
        		    		for (int i=0;i<count;i++)
        		    		{
        		    			string_ztyy[i] = yycx.get(i).getYymc();
        		    			string_ztdm[i] = yycx.get(i).getYydm();
        		    		}
        			 		//适配器
        			 		ArrayAdapter<String> adapter_ztyyz = new ArrayAdapter<String>(PtyjfkqtActivity.this,android.R.layout.simple_spinner_item, string_ztyy);
        			 		//设置样式
        			 		adapter_ztyyz.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        			 		//加载适配器
        			 		spinner_ztyyz.setAdapter(adapter_ztyyz);
        			 		spinner_ztyyz.setOnItemSelectedListener(ztyy_on_listen);
        	        		final AlertDialog dlgz = new AlertDialog.Builder(PtyjfkqtActivity.this).
        	        		setTitle("转退原因选择").
        	        		setView(DialogViewz).
        	        		setPositiveButton("确认", new DialogInterface.OnClickListener(){
        	        			public void onClick(DialogInterface dialog, int which)
        	        			{
        	        				ztjh = edit_ztjhz.getText().toString();
        	        				if (ztjh.length() != 0 && ztjh.length() != 8)
        	        				{
        	        					MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
        	        		       		Msg.ShowErrDialog("转退局号不正确。");
        	        					return;
        	        				}
        	        				bz = edit_bzz.getText().toString();                				
        	        				tdbzdm = "3";
        	        				qsgx="";
        	        				dlrxm="";
        	        				zjhm="";
        	        				if (ztjh.length() == 0)
        	        					IsYpdj("退处理");
        	        				else
        	        				{
        	        					Mod=2;
	        			            	showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
        	        				}
        	        			}
        	        		}).
        	        		setNegativeButton("取消", new DialogInterface.OnClickListener(){
        	        			public void onClick(DialogInterface dialog, int which)
        	        			{
        	        			}
        	        		}).
        	        		create();
        	        		dlgz.show();
	        			} else  {
	        	    		 MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
	        	          		 Msg.ShowErrDialog("获取再投原因失败。");
	        	          		 return;
	        	    		 }
	        		break;
	        	// Hold at the office: collects an optional planned date and shift plus a
	        	// non-delivery reason.
	        	case 3:
	        		if (yjhm.equals("")) {
            			MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
            			Msg.ShowErrDialog("邮件号码不能为空。");
            			return;
            		}
	    			LayoutInflater qtxbztfactory = LayoutInflater.from(PtyjfkqtActivity.this);  
	    			View DialogViewxbzt = qtxbztfactory.inflate(R.layout.layout_qtxbzt_dialog, null);
	    			TextView text1 = (TextView) DialogViewxbzt.findViewById(R.id.qtxbzt_text1);
	    			Spinner spinner_ztxz = (Spinner) DialogViewxbzt.findViewById(R.id.qtxbzt_ztxz);
	    			Spinner spinner_wttyy = (Spinner) DialogViewxbzt.findViewById(R.id.qtxbzt_wttyy);
	    			final ImgDateEdit edit_yyrq = (ImgDateEdit) DialogViewxbzt.findViewById(R.id.qtxbzt_yyrq);
	    			final EditText edit_yybc = (EditText) DialogViewxbzt.findViewById(R.id.qtxbzt_yybc);
	    			// The state selector in the shared layout is hidden because the hold outcome
	    			// is fixed.
	    			text1.setVisibility(View.GONE);
	    			spinner_ztxz.setVisibility(View.GONE);
	    			check_date = StaticFuncs.getDateTime("yyyyMMdd");
	    			// The date text cannot be typed; tapping it opens DateTimeDialog through
	    			// ytrq_on_listen.
	    			edit_yyrq.getEditView().setFocusable(false);
	    			edit_yyrq.setClickAble(true);
	    			edit_yybc.setEnabled(true);
	    			edit_yyrq.setOnShowDateListener(ytrq_on_listen);
	    			// The "0" list fills the non-delivery reason spinner, and wttyy_on_listen
	    			// stores the chosen code in wttyy.
	    			yycx = ZtyyDb.SelectByYylx("0", false, false);
	    			if (yycx != null && yycx.size() > 0)
	    			{
	    		 		int count = yycx.size();
	    	    		string_wttyy = new String[count];
	    	    		string_wttdm = new String[count];
	    	    		for (int i=0;i<count;i++)
	    	    		{
	    	    			string_wttyy[i] = yycx.get(i).getYymc();
	    	    			string_wttdm[i] = yycx.get(i).getYydm();
	    	    		}
	    		 		//适配器
	    		 		ArrayAdapter<String> adapter_wttyy = new ArrayAdapter<String>(PtyjfkqtActivity.this,android.R.layout.simple_spinner_item, string_wttyy);
	    		 		//设置样式
	    		 		adapter_wttyy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    		 		//加载适配器
	    		 		spinner_wttyy.setAdapter(adapter_wttyy);
	    		 		spinner_wttyy.setOnItemSelectedListener(wttyy_on_listen);
	    		 		
	    				yyzt_dlg = new AlertDialog.Builder(PtyjfkqtActivity.this).
	    	    		setTitle("存局选择").
	    	    		setView(DialogViewxbzt).
	    	    		setPositiveButton("确认", new DialogInterface.OnClickListener(){
	    	    			public void onClick(DialogInterface dialog, int which)
	    	    			{
	    	    				MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
	    	    				try {
									// mShowing is switched on the framework Dialog: false keeps
									// the dialog on screen after an error, and true lets the final
									// dismiss close it.
									Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
									ytrq = edit_yyrq.getText();
				    				ytbc = edit_yybc.getText().toString();
				    				// Date and shift must be given together or both left empty.
				    				if (!ytbc.equals("") && ytrq.equals(""))
				    				{
				    					Msg.ShowErrDialog("预投日期不能为空。");
				    					field.setAccessible(true);
										field.set(dialog, false);
				    					return;
				    				} else if (ytbc.equals("") && !ytrq.equals(""))
				    				{
				    					Msg.ShowErrDialog("预投班次不能为空。");
				    					field.setAccessible(true);
										field.set(dialog, false);
				    					return;
				    				}
			    				else if (!ytrq.equals("") && Integer.parseInt(check_date) < Integer.parseInt(StaticFuncs.getDateTime("yyyyMMdd")))
			    				{
			    					Msg.ShowErrDialog("预投日期不能小于当前日期。");
			    					field.setAccessible(true);
									field.set(dialog, false);
			    					return;
			    				}
			    				else if (!ytbc.equals("") && Integer.parseInt(check_date) == Integer.parseInt(StaticFuncs.getDateTime("yyyyMMdd")) && Integer.parseInt(ytbc) <= Integer.parseInt(Constant.mPubProperty.getTdxt("C_TDBC")))
			    				{
			    					Msg.ShowErrDialog("预投班次不能小于或等于当前班次。");
			    					field.setAccessible(true);
									field.set(dialog, false);
			    					return;
			    				}
			    				else
			    				{
				    				// Hold outcome code "4", with the signer fields cleared.
				    				tdbzdm = "4";
		        					qsgx="";
		        					dlrxm="";
		        					zjhm="";
									IsYpdj("存局");
									field.setAccessible(true);
									field.set(dialog, true);
									dialog.dismiss();
			    				}
		    				} catch (Exception e) {
								e.printStackTrace();
							}
	    	    			}
	    	    		}).
	    	    		setNegativeButton("取消", new DialogInterface.OnClickListener(){
	    	    			public void onClick(DialogInterface dialog, int which)
	    	    			{
	    	    			// Cancel sets mShowing back to true before dismissing, in case an
	    	    			// earlier failed confirm left it false.
	    	    			try {
								Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialog, true);
								dialog.dismiss();
	    	    			} catch (Exception e) {
								e.printStackTrace();}
	    	    			}
	    	    		}).
	    	    		create();
	    	    		yyzt_dlg.show();
	    			} else  {
	    	    		 MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
	    	          		 Msg.ShowErrDialog("获取再投原因失败。");
	    	          		 return;
	    	    		 }
	    			
        			break;
        		// Delivery to the accepting office (qsbz "6"), unless a pickup point was already
        		// chosen.
        		case 4:
        			if (yjhm.equals("")) {
            			MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
            			Msg.ShowErrDialog("邮件号码不能为空。");
            			return;
            		}
        			//网点推荐自取
            		if (zqbz.equals("1"))
            			IsZqyj();
            		else
            		{
						tdbzdm="1";
            			qsbz="6";//投递至收寄局
            			qsgx="";
            			dlrxm="";
            			zjhm="";
            			IsYpdj("收寄局");
                	}
        			break;
        		}
			}
        });
	}
	
    /**
     * The row order here gives positions 0 to 4 used by the switch. img is a platform drawable id
     * and txt is the right-hand arrow.
     */
    private List<Map<String,Object>> getData(){
        List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
        Map<String,Object> map = null;
        
        map = new HashMap<String, Object>();
        map.put("img", android.R.drawable.ic_menu_edit); 
        map.put("info", "协议箱投");
        map.put("txt", ">");
        list.add(map);
        map = new HashMap<String, Object>();
        map.put("img", android.R.drawable.ic_menu_rotate); 
        map.put("info", "转处理");
        map.put("txt", ">");
        list.add(map);
        map = new HashMap<String, Object>();
        map.put("img", android.R.drawable.ic_menu_revert); 
        map.put("info", "退处理");
        map.put("txt", ">");
        list.add(map);
        map = new HashMap<String, Object>();
        map.put("img", android.R.drawable.ic_menu_recent_history); 
        map.put("info", "存局");
        map.put("txt", ">");
        list.add(map);
        map = new HashMap<String, Object>();
        map.put("img", android.R.drawable.ic_menu_directions); 
        map.put("info", "收寄局");
        map.put("txt", ">");
        list.add(map);
        return list;
    }
    
	/**
	 * Every submission path ends here; Mod 1 tells doTimeMethod to build the feedback record and
	 * doReturnMethod to process it.
	 */
	private void YjfkOnNetWork(){
		Mod=1;
        showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
	}
	
	/**
	 * Does the work for the current Mod: writing or sending the record for 1, the office number
	 * check for 2 and the pickup-point search for 3. Results are left in rest or wdxx for
	 * doReturnMethod.
	 */
	protected void doTimeMethod() {
		super.doTimeMethod();
		if (Mod==1)
		{
			// Turns the outcome code into the outcome name that is stored and sent with it.
			if (tdbzdm.equals("1"))
				tdbzmc = "妥投";
			else if (tdbzdm.equals("2"))
				tdbzmc = "转";
			else if(tdbzdm.equals("3"))
				tdbzmc = "退";
			else if(tdbzdm.equals("4"))
				tdbzmc = "存局";
			else if(tdbzdm.equals("5"))
				tdbzmc = "下班再投";
			else if(tdbzdm.equals("6"))
				tdbzmc = "次日再投";
			else if(tdbzdm.equals("7"))
				tdbzmc = "预约再投";
			// A null reason would print as "null" in the joined string, so it is replaced with an
			// empty string.
			if (ztyy==null || ztyy=="")
				ztyy = "";
			if (wttyy==null || wttyy=="")
				wttyy = "";
		    // Two stamps from the same Date: a compact one and one with colons, used as two
		    // separate time fields.
		    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd HHmmss");    
		    SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		    Date date = new Date();  
	        // PtOff-Line and PtOff-None both store the feedback locally with upload flag C_SCBZ
	        // "0" and set the item status to "0" instead of contacting the service.
	        if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True")) {
	        	String V_SBXLH = "";
	        	String C_SCBZ = "0";
		        PtyjxqDb.UpdataFkxq(V_SBXLH, ypdj, yjhm, Constant.mPubProperty.getTdxt("V_TDJH"), tdbzdm, tdbzmc, dateformat.format(date), "",qsbz,zjhm,dlrxm,timeformat.format(date),ztyy,wttyy,ytrq,ytbc,tddh,bz, 
	     			    Constant.mPubProperty.getTdxt("V_YGBH"), qsgx, sshk, sszf, Constant.V_SBID, Constant.mPubProperty.getSystem("V_SBLX"), ztjh, ztwdbh, zqwdbh, C_SCBZ);
		        // Pickup-point deliveries (qsbz "7") also update the counters for the chosen point
		        // ztwdbh.
		        if (qsbz.equals("7"))
		        	CyzqdDb.updateCycs(ztwdbh);
		        YjdjbDb.updateYjxx(yjhm, "0");
			} else if(Constant.mPubProperty.getSystem("PtOff-None").equals("True")) {
				String V_SBXLH = "";
	        	String C_SCBZ = "0";
				PtyjxqDb.UpdataFkxq(V_SBXLH, ypdj, yjhm, Constant.mPubProperty.getTdxt("V_TDJH"), tdbzdm, tdbzmc, dateformat.format(date), "",qsbz,zjhm,dlrxm,timeformat.format(date),ztyy,wttyy,ytrq,ytbc,tddh,bz, 
		     			 Constant.mPubProperty.getTdxt("V_YGBH"), qsgx, sshk, sszf, Constant.V_SBID, Constant.mPubProperty.getSystem("V_SBLX"), ztjh, ztwdbh, zqwdbh, C_SCBZ);
		        if (qsbz.equals("7"))
		        	CyzqdDb.updateCycs(ztwdbh);
		        YjdjbDb.updateYjxx(yjhm, "0");
            } else {
		    // Online: each field is preceded by #|, so the string starts with the separator, and
		    // the empty field after the first time stamp shows as two separators in a row. The
		    // field order is the order the 600178 request carries.
		    String fgf = "#|";
			String dzbz = "0";
			// dzbz becomes "1" only when Dzyjplfk is "True".
			if (Constant.mPubProperty.getSystem("Dzyjplfk").equals("True"))
				dzbz = "1";
			String sendstr = fgf+ypdj+fgf+yjhm+fgf+Constant.mPubProperty.getTdxt("V_TDJH")+fgf+tdbzdm+fgf+tdbzmc+fgf+dateformat.format(date)+fgf+fgf+qsbz+fgf+zjhm+fgf+dlrxm+fgf+timeformat.format(date)+fgf+ztyy+fgf+wttyy+fgf+ytrq+fgf+ytbc+fgf+tddh+fgf+bz+fgf+
					Constant.mPubProperty.getTdxt("V_YGBH")+fgf+qsgx+fgf+sshk+fgf+sszf+fgf+Constant.V_SBID+fgf+Constant.mPubProperty.getSystem("V_SBLX")+fgf+ztjh+fgf+dzbz+fgf+ztwdbh+fgf+zqwdbh;   
		    rest = Constant.mUipsysClient.sendData("600178",sendstr);
            } 
        }	
		else if(Mod==2)
		{
		    // Looks up the transfer office number ztjh through service 600110, with a fixed second
		    // field of "1".
		    String fgf = "#|";  
			String sendstr = ztjh+fgf+"1";		       
  		    rest = Constant.mUipsysClient.sendData("600110",sendstr);
		}
		else if(Mod==3)
		{
			// Only the first line of the query is used: "\r\n" is searched first, then "\n", so
			// "abc\r\ndef" becomes "abc". The trimmed text goes back to the field through
			// mViewHandler.
			kjcx = edit_kjcx.getText().toString();
			
			int i = kjcx.indexOf("\r\n");
			if (i == -1)
			{
				i = kjcx.indexOf("\n");
				if (i == -1)
				{
					mViewHandler.sendMessage(mViewHandler.obtainMessage(0, kjcx));
				}
				else 
				{
					kjcx = kjcx.substring(0,i);					//分割第一行字符串
					mViewHandler.sendMessage(mViewHandler.obtainMessage(0, kjcx));
				}
			}
			else 
			{
				kjcx = kjcx.substring(0,i);						//分割第一行字符串
				mViewHandler.sendMessage(mViewHandler.obtainMessage(0, kjcx));
			}
        	// Pickup points are searched within the carrier's own office V_TDJH.
        	wdxx = ZtwdxxDb.SelectByJgbhAndCxxx(Constant.mPubProperty.getTdxt("V_TDJH") ,kjcx);	
		}
	}

	/**
	 * Handles the result of doTimeMethod for the same Mod, finishing the screen in the Mod 1
	 * paths.
	 */
	protected void doReturnMethod() {
		if (Mod==1)
		{
            if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True")) {
            	// Offline-line mode marks the task done except for hold and later-attempt codes 4
            	// to 7.
            	if (!tdbzdm.equals("4") && !tdbzdm.equals("5") && !tdbzdm.equals("6") && !tdbzdm.equals("7"))
            		DbsyDb.updatePtxxDone(1, yjhm, tdrq, tdbc);
            	// Delivered items that need a receipt (hzbz "1") offer the receipt screen
            	// PthzclActivity, opened with C_MOD "2" for this mail number.
            	if (tdbzdm.equals("1") && hzbz.equals("1"))
            	{
	            	AlertDialog dlg = new AlertDialog.Builder(PtyjfkqtActivity.this).
	        		setTitle("回执处理").
	        		setMessage("离线反馈成功！是否进行回执处理？").
	        		setPositiveButton("确认", new DialogInterface.OnClickListener(){
	        			public void onClick(DialogInterface dialog, int which)
	        			{
	        				Intent intent = new Intent();
	        				Bundle bundle = new Bundle();
	        				bundle.putString("V_YJHM", yjhm);
	        				bundle.putString("C_MOD", "2");
	           				intent.setClass(PtyjfkqtActivity.this, 
	           				com.welvotec.yzhd.tdxt.PthzclActivity.class);
	        				intent.putExtras(bundle);	
	        				startActivityForResult(intent, 1);
	        			}
	        		}).
	        		setNegativeButton("取消", new DialogInterface.OnClickListener(){
	        			public void onClick(DialogInterface dialog, int which)
	        			{}
	        		}).
	        		create();
	            	dlg.show();
            	} else {
            		String Err = "离线反馈成功！";
		    		MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
		    		Msg.Show(Err,3);
            	}
		 		// The result intent carries tdbzdm so the caller can tell which outcome was
		 		// recorded.
		 		Bundle data = new Bundle();  
		 		data.putString("tdbzdm", tdbzdm);
		 		Intent intent = new Intent();
		 		intent.putExtras(data);
		 		rescode = RESULT_OK;
		 		setResult(rescode, intent);
		 		PtyjfkqtActivity.this.finish();
			} else if (Constant.mPubProperty.getSystem("PtOff-None").equals("True")) {
				String Err = "操作成功！";
	    		MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
	    		Msg.Show(Err,3);
		 		Bundle data = new Bundle();  
		 		data.putString("tdbzdm", tdbzdm);
		 		Intent intent = new Intent();
		 		intent.putExtras(data);
		 		rescode = RESULT_OK;
		 		setResult(rescode, intent);
		 		PtyjfkqtActivity.this.finish();
            } else {
		        // HV_YDM "0000" means success; any other code takes the error branch, which uses
		        // HV_ERR.
		        String ydm = rest.GetValue("HV_YDM");
		        String fhm = rest.GetValue("V_FHM");
		        Log.d("PtyjfkqtActivity", "ydm=["+ydm+"]fhm="+fhm);	
		        if ( ydm.equals("0000") )
		        {
		            // On success the item status becomes "1" and the record is written locally.
		            // This write passes V_SFDM as its second field and uses a date without time,
		            // unlike the offline writes.
		            YjdjbDb.updateYjxx(yjhm, "1");
	               	SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
			    	SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
			    	Date date = new Date();  
		        	String V_SBXLH = "";
		        	String C_SCBZ = "0";
		        	PtyjxqDb.UpdataFkxq(V_SBXLH, Constant.mPubProperty.getTdxt("V_SFDM"), yjhm, Constant.mPubProperty.getTdxt("V_TDJH"), tdbzdm, tdbzmc, dateformat.format(date), "",qsbz,zjhm,dlrxm,timeformat.format(date),ztyy,wttyy,ytrq,ytbc,tddh,bz,
				     			Constant.mPubProperty.getTdxt("V_YGBH"), qsgx, sshk, sszf, Constant.V_SBID, Constant.mPubProperty.getSystem("V_SBLX"), ztjh, ztwdbh, zqwdbh, C_SCBZ);
		        	// Unlike the offline-line branch, a hold (code 4) is marked done here; only
		        	// codes 5 to 7 stay pending.
		        	if (!tdbzdm.equals("5") && !tdbzdm.equals("6") && !tdbzdm.equals("7"))
		        		DbsyDb.updatePtxxDone(1, yjhm, tdrq, tdbc);
		        	// UpdataYpdj is called with this mail number and the configured V_TDDH.
		        	PtyjxqDb.UpdataYpdj(yjhm, Constant.mPubProperty.getTdxt("V_TDDH"));
		        if (tdbzdm.equals("1") && hzbz.equals("1"))
		        {
    	            	AlertDialog dlg = new AlertDialog.Builder(PtyjfkqtActivity.this).
			        		setTitle("回执处理").
			        		setMessage("邮件反馈成功！是否进行回执处理？").
			        		setPositiveButton("确认", new DialogInterface.OnClickListener(){
			        			public void onClick(DialogInterface dialog, int which)
			        			{
			        				Intent intent = new Intent();
			        				Bundle bundle = new Bundle();
			        				bundle.putString("V_YJHM", yjhm);
			        				bundle.putString("C_MOD", "2");
			           				intent.setClass(PtyjfkqtActivity.this, 
			           				com.welvotec.yzhd.tdxt.PthzclActivity.class);
			        				intent.putExtras(bundle);	
			        				startActivityForResult(intent, 1);
			        			}
			        		}).
			        		setNegativeButton("取消", new DialogInterface.OnClickListener(){
			        			public void onClick(DialogInterface dialog, int which)
			        			{}
			        		}).
			        		create();
			            	dlg.show();
	            	} else {
	            		String Err = "邮件反馈成功！";
			    		MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
			    		Msg.Show(Err,3);
	            	}
		 		Bundle data = new Bundle();
		 		data.putString("tdbzdm", tdbzdm); 
		 		Intent intent = new Intent();
		 		intent.putExtras(data);
		 		rescode = RESULT_OK;
		 		setResult(rescode, intent);
		 		PtyjfkqtActivity.this.finish();
		        }
		        else
		        {
		        	String Err = rest.GetValue("HV_ERR");
		        	// The server text decides the local status: the already-done message marks the
		        	// task done and sets status "2", "无数据" gives "3", and anything else gives "4".
		        	if (Err.equals("已做过投递反馈")) {
		        		//已做过投递反馈，则将待反馈状态改为已做投递反馈
		        		DbsyDb.updatePtxxDone(1, yjhm, tdrq, tdbc);
		        		YjdjbDb.updateYjxx(yjhm, "2"); } 
		        		else if (Err.equals("无数据"))
		        		YjdjbDb.updateYjxx(yjhm, "3");
		        	else
		        		YjdjbDb.updateYjxx(yjhm, "4");
		        	MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
		        	// The screen finishes with RESULT_CANCELED only after the error dialog reports
		        	// back through its callback.
		        	Msg.ShowErrDialog(Err, new MessageDialog.ShowDialogCallback(){
		 				public void showDialog(Dialog dialog) {
		 			 		Bundle data = new Bundle(); 
		 			 		data.putString("tdbzdm", tdbzdm);
		 			 		Intent intent = new Intent();
		 			 		intent.putExtras(data);
		 			 		rescode = RESULT_CANCELED;
		 			 		setResult(rescode, getIntent());
		 			 		PtyjfkqtActivity.this.finish();
		 		    	}
		 		   });
		        }
            } 
		}
		else if(Mod==2)
		{
		    String ydm = rest.GetValue("HV_YDM");
		    String fhm = rest.GetValue("V_FHM");
	        Log.d("PtyjfkqtActivity", "ydm=["+ydm+"]fhm="+fhm);
		    // A found office continues straight to the Mod 1 submission, using the ztjh and tdbzdm
		    // already set in the transfer or return dialog.
		    if( ydm.equals("0000") )
		    {
		        YjfkOnNetWork();
		    }
		    else
		    {
		    	String Err = "查询不到该转退局号";
				 MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
		       		Msg.ShowErrDialog(Err);
		    }
		}
		else if(Mod==3)
		{
			// Fills the three parallel arrays from wdxx and loads the names into spinner_ztwd; an
			// empty result shows an error and leaves the spinner unchanged.
			if (wdxx != null && wdxx.size() > 0)
			{
		 		int count = wdxx.size();
	    		string_wdmc = new String[count];
	    		string_wdbh = new String[count];
	    		string_zqbh = new String[count];
	    		for (int i=0;i<count;i++)
	    		{
	    			string_wdmc[i] = wdxx.get(i).getJgmc();		//网点名称
	    			string_wdbh[i] = wdxx.get(i).getYzwdjgbh();	//网点编号
	    			string_zqbh[i] = wdxx.get(i).getJgbh();	//机构编号
	    		}
		 		//适配器
		 		ArrayAdapter<String> adapter_ztwd = new ArrayAdapter<String>(PtyjfkqtActivity.this,android.R.layout.simple_spinner_item, string_wdmc);
		 		//设置样式
		 		adapter_ztwd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 		//加载适配器
		 		spinner_ztwd.setAdapter(adapter_ztwd);
		 		spinner_ztwd.setOnItemSelectedListener(ztwd_on_listen);
			} else {
	    		 MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
              		 Msg.ShowErrDialog("获取自提网点失败。");
	    	}
		}	
	}
	
	/**
	 * Message 0 carries the trimmed query text into edit_kjcx; doTimeMethod posts to this handler
	 * rather than setting the field itself.
	 */
	Handler mViewHandler = new Handler() {
	    public void handleMessage(Message msg) {
	        if (msg.what == 0) {
	    		edit_kjcx.setText(msg.obj.toString());
	        }
	    }
	};
	//询问是否将邮件转自提
	private void IsZqyj()
	{
		// Confirming records outcome "1" with qsbz "7" and ztwdbh from zqwdjgbh, then submits
		// directly without the multi-piece question.
		AlertDialog dlg = new AlertDialog.Builder(PtyjfkqtActivity.this).
		setTitle("提示").
		setMessage("该邮件用户已经转自提至自提点【"+zqwdjgmc+"】，是否将该邮件转自提？").
		setPositiveButton("确认", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which)
			{
				tdbzdm = "1";									//投递标志代码
				qsbz = "7";										//网点自取
				qsgx = "";
				dlrxm = "";
				zjhm = "";
				sshk = "";
				sszf = "";
				ztwdbh = zqwdjgbh;
				YjfkOnNetWork();
			}
		}).
		setNegativeButton("取消", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which)
			{}
		}).
		create();
		dlg.show();
	}
	//判断邮件是否为一票多件
	private void IsYpdj(String zt)
	{
		// For a multi-piece item (ypdj "1"), asks whether to apply zt to all ypjs pieces. The
		// positive button is labelled "否" and sends ypdj "0"; the negative button is labelled "是"
		// and keeps "1". A single item sends an empty ypdj.
		if (ypdj.equals("1")) {
			AlertDialog dlg = new AlertDialog.Builder(PtyjfkqtActivity.this).
			setTitle("提示").
			setMessage("该邮件为一票多件，该票共"+ypjs+"件，是否统一做"+zt).
			setPositiveButton("否", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which)
				{
					ypdj="0";
	   		        YjfkOnNetWork();
				}
			}).
			setNegativeButton("是", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which)
				{
					ypdj="1";
					YjfkOnNetWork();
				}
			}).
			create();
			dlg.show();
		} else {
			ypdj="";
   		    YjfkOnNetWork();
		}
	}
	
	//返回键
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns rescode with the incoming intent and closes the screen; the event still
        // goes on to the superclass.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
    	   setResult(rescode, getIntent());
	       PtyjfkqtActivity.this.finish();
           break;
        }
        return super.onKeyDown(keyCode, event);
    }
	//日期时间改变监听
	private BaseImgEdit.OnShowDateListener ytrq_on_listen = new BaseImgEdit.OnShowDateListener(){
        // The current text value is ignored; each tap builds a new DateTimeDialog wired to
        // dialog_ytrq_on_listen.
        public void show(String value) {
        	dialog_ytrq = new DateTimeDialog(PtyjfkqtActivity.this);
        	dialog_ytrq.setSureDateTimeListerner(dialog_ytrq_on_listen);
        	dialog_ytrq.show(1);
        };
    };
    
    //日期时间选择对话框确认按钮监听
	private DateTimeDialog.OnSureDateTimeListener dialog_ytrq_on_listen = new DateTimeDialog.OnSureDateTimeListener(){
		public void srueDateTime(DateTimeDialog dialog)
		{
			// check_date pads month and day to two digits, so month 3 and day 7 end in "0307" for
			// the integer comparison, while the visible text stays unpadded as year.3.7.
			check_date = ""+ dialog_ytrq.getYear()+String.format("%02d", dialog_ytrq.getMonth()) + String.format("%02d", dialog_ytrq.getDay());
			// Looked up through yyzt_dlg, so this only works after the hold dialog has been
			// created.
			ImgDateEdit edit_yyrq = (ImgDateEdit) yyzt_dlg.findViewById(R.id.qtxbzt_yyrq);
			edit_yyrq.setText(dialog.getYear() + "." + dialog.getMonth()+ "." + dialog.getDay());
		}
	};
	//未投递原因下拉框选择监听
    private AdapterView.OnItemSelectedListener wttyy_on_listen = new AdapterView.OnItemSelectedListener() {
    public void onItemSelected(AdapterView<?>  parent, View view,int position, long id) {
    	parent.setVisibility(View.VISIBLE);
    	// Stores the code at the same index as the chosen name.
    	wttyy = string_wttdm[position];
    }
    public void onNothingSelected(AdapterView<?> parent) {}
    };
    //转退原因下拉框选择监听
    private AdapterView.OnItemSelectedListener ztyy_on_listen = new AdapterView.OnItemSelectedListener() {
    public void onItemSelected(AdapterView<?>  parent, View view,int position, long id) {
    	parent.setVisibility(View.VISIBLE);
    	// Stores the transfer or return reason code at the same index as the chosen name; it is
    	// cleared on each row tap.
    	ztyy = string_ztdm[position];
    }
    public void onNothingSelected(AdapterView<?> parent) {}
    };
    //自提网点下拉框选择监听
    private AdapterView.OnItemSelectedListener ztwd_on_listen = new AdapterView.OnItemSelectedListener() {
    public void onItemSelected(AdapterView<?>  parent, View view,int position, long id) {
    	parent.setVisibility(View.VISIBLE);
    	// Keeps both the point number and its organisation number; they are sent as ztwdbh and
    	// zqwdbh.
    	ztwdbh = string_wdbh[position];
    	zqwdbh = string_zqbh[position];
    }
    public void onNothingSelected(AdapterView<?> parent) {}
    };
    
}
