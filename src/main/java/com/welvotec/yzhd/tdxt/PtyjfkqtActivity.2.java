/*
 * Offers five other delivery outcomes for one mail item (协议箱投, 转处理, 退处理, 存局, 收寄局) as a list,
 * collects any detail each needs in dialogs, and records the outcome. Each list choice fills the
 * shared v_* fields, then usually passes through IsYpdj, which settles the multi-piece flag, and
 * then YjfkOnNetWork, which sets Mod to 1 and calls showDialog. doTimeMethod and doReturnMethod
 * both branch on Mod. With Mod 1 the feedback is written to local tables or sent as transaction
 * 600178, depending on the PtOff-Line and PtOff-None settings, and the result drives status
 * updates and the activity result. With Mod 2 a transfer office number is first checked by
 * transaction 600110. doReturnMethod reads rest, so it depends on doTimeMethod having run first
 * for the same Mod.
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
 * The v_* fields are shared state: click handlers and dialogs write them and doTimeMethod reads
 * them all when it builds the record. A value left over from an earlier action on this screen is
 * therefore sent again unless the current handler overwrites it.
 */
public class PtyjfkqtActivity extends BaseActivity {
	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;
	private ListView listView;
	private PubData rest;
	private EditText edit_sshk;
	private EditText edit_sszf;
	/**
	 * Arrays filled side by side: index i of a name array shown in a spinner matches index i of
	 * its code array, and the selection listeners read the code by spinner position.
	 */
	private String[] string_wttyy;
	private String[] string_wttdm;
	private String[] string_ztyy;
	private String[] string_wdmc;
	private String[] string_wdbh;
	private String[] string_ztdm;
	private String[] string_zqbh;
	private EditText edit_kjcx;
	private Spinner spinner_ztwd;
	
	/**
	 * Reused by every reason query in the click handler; each case overwrites it before building
	 * its spinner.
	 */
	private List<YjzlxxbDb> yjzl;
	private List<ZtyyDb> yycx;
	private List<DbModel> ztdxx;
	private List<ZtwdxxDb> wdxx;
	/**
	 * Kept so that dialog_ytrq_on_listen can find the date field inside the 存局 dialog after a date
	 * is picked.
	 */
	private AlertDialog yyzt_dlg = null;
	private AlertDialog ztwd_dlg = null;
	private DateTimeDialog dialog_ytrq = null;
	
	private String v_yjhm = "";			//邮件号码
	private String v_dlrxm = "";		//代领人姓名
	private String v_zjhm = "";			//证件号码
	private String v_tdbzdm = "1";		//投递标志代码
	private String v_tdbzmc = "妥投";		//投递标志
	private String v_qsgx = "1.家人关系";	//签收关系
	private String v_ytrq = "";			//预投日期
	private String v_ytbc = "";			//预投班次
	private String v_ztyy = "";			//再投原因
	private String v_bz = "";			//备注
	private String v_wttyy = "";		//未妥投原因
	
	//妥投专用
	private String v_qsbz = "";			//签收标志
	private String v_tddh = "";			//投递单号
	private String v_hzbz = "";			//回执标志
	private String v_dshk = "";			//代收货款
	private String v_dfzf = "";			//代付资费
	private String v_yjzldm = "";		//邮件种类代码
	private String v_sshk = "";			//实收货款
	private String v_sszf = "";			//实收资费
	private String v_tdrq = "";			//投递日期
	private String v_tdbc = "";			//投递班次
	
	//转投专用
	private String v_ztjh = "";			//转退局号
	private String v_ztwdbh = "";		//转自提网点编号
	private String v_ypdj = "";			//一票多件
	private String v_ypjs = "";					//一票件数
	private String v_kjcx = "";
	
	private String v_zqbz = "";			//自提标志
	private String v_zqwdjgbh = "";		//自提网点机构编号
	private String v_zqwdjgmc = "";		//自提网点机构名称
	private String v_zqwdbh = "";		//自提网点编号
	
	/**
	 * Starts as RESULT_CANCELED. Success paths set it to -1, which is the value of
	 * Activity.RESULT_OK, and the failure callback sets it to 0; onKeyDown returns whatever it
	 * holds.
	 */
	private Integer rescode = RESULT_CANCELED;
	/**
	 * Chosen 预投 date as yyyyMMdd digits, parsed with Integer.parseInt for comparisons. It is reset
	 * to today when the 存局 dialog opens and replaced when a date is picked.
	 */
	private String check_date = "";
	/**
	 * True only while the amount fields are visible in the current 协议箱投 dialog; the confirm button
	 * reads it to decide whether to compare amounts.
	 */
	private boolean dshk_show = false;
	
	private boolean exitable = false;
	/**
	 * When true, 协议箱投 is refused before any dialog opens.
	 */
	private boolean isgajgyj = false;	//是否公安交管邮件
	
	/**
	 * Set just before each showDialog call. doTimeMethod and doReturnMethod both switch on it, so
	 * it must stay unchanged between those two calls.
	 */
	private int Mod = 0;	//操作模块标识 1=邮件反馈 2=查询转退局号 3=查询自提网点
	
	Handler mViewHandler = new Handler() {
		public void handleMessage (Message msg) {
			if(msg.what == 0) {
				edit_kjcx.setText(msg.obj.toString());
			}
		}
	};
	
	/**
	 * The extras are read after findAllViews. That is still in time, because the list listener
	 * reads these fields only when a row is clicked.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ptyjfk_qt);
		mTopTitle.setText("投递信息反馈-其它处理");
		this.addActivity(this);
		findAllViews();
		
		Bundle bundle = this.getIntent().getExtras();
		v_yjhm = bundle.getString("V_YJHM");					//邮件号码
		v_tddh = bundle.getString("V_TDDH");					//投递单号
		v_hzbz = bundle.getString("C_HZBZ");					//回执标志
		v_dshk = bundle.getString("F_DSHK");					//代收货款
		v_dfzf = bundle.getString("F_DFZF");					//代付资费
		v_yjzldm = bundle.getString("V_YJZLDM");				//邮件种类代码
		v_tdrq = bundle.getString("D_TDRQ");					//投递日期
		v_tdbc = bundle.getString("C_TDBC");					//投递班次
		v_zqbz = bundle.getString("C_ZQBZ");					//自提标志
		v_zqwdjgbh = bundle.getString("V_ZQWDJGBH");			//自提网点机构编号
		v_zqwdjgmc = bundle.getString("V_ZQWDJGMC");			//自提网点机构名称
		v_ypdj = bundle.getString("C_YPDJ");					//一票多件
		v_ypjs = bundle.getString("V_YPJS");					//一票件数
		// getBoolean yields false when the extra is absent, so only an explicit true blocks 协议箱投.
		isgajgyj = bundle.getBoolean("B_ISGAJG");
	}
	
	/**
	 * Builds the five-row menu and one click listener. The listener uses the row position from
	 * getData as its switch key, so rows and cases must stay in the same order.
	 */
	private void findAllViews()
	{
		listView = (ListView) findViewById(android.R.id.list);
		SimpleAdapter adapter = new SimpleAdapter(this,
				getData(), R.layout.layout_yjfkqt_listitem,
				new String[] { "img", "info", "txt" }, new int[] { R.id.listitem_image, R.id.listitem_text,
						R.id.listitem_right });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0,
                    View arg1, int arg2, long arg3) {
            	// Clears the chosen self-pickup station and transfer reason on every click so an
            	// earlier choice is not sent with another action.
            	v_zqwdbh = "";
            	v_ztyy = "";
                switch (arg2) {
            	case 0:	//协议箱投
            		// Guards run in a fixed order: empty number, then cash-on-delivery item of
            		// type 318, then the 公安交管 flag, and only then the self-pickup check.
            		if(v_yjhm.equals(""))
            		{
            			MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
        				Msg.ShowErrDialog("邮件号码不能为空。");
        				break;
            		}
            		
            		// An empty v_dshk skips the parse through the length check. For example,
            		// "12.50" blocks the action, while "0" or "" lets it through.
            		if(v_yjzldm.equals("318") && v_dshk.length() > 0)
        			{
        				if(Double.valueOf(v_dshk) > 0)
        				{
                			MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
            				Msg.ShowErrDialog("该邮件为代收货款邮件，不允许手工置妥投。");
            				break;
        				}
        			}
            		
            		if(isgajgyj)
            		{
            			MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
            			Msg.ShowErrDialog("公安交管邮件妥投时必须是本人签收，不允许他人代签。");
            			speak("公安交管邮件妥投时必须是本人签收，不允许他人代签。");
            			break;
            		}
            		
            		// An item already booked for self-pickup goes to IsZqyj, which records qsbz 7,
            		// instead of the box dialog, which records qsbz 4.
            		if(v_zqbz.equals("1"))
            		{
            			IsZqyj();
            		}
            		else
            		{
            			LayoutInflater trdqfactory = LayoutInflater.from(PtyjfkqtActivity.this);
    					View DialogView = trdqfactory.inflate(R.layout.layout_trdq_dialog, null);
    					TableRow text1 = (TableRow)DialogView.findViewById(R.id.trdq_tab1);
    					TableRow text2 = (TableRow)DialogView.findViewById(R.id.trdq_tab2);
    					TableRow text3 = (TableRow)DialogView.findViewById(R.id.trdq_tab3);
    					// The dialog layout is shared with other screens; these three rows are not
    					// used here.
    					text1.setVisibility(View.GONE);
    					text2.setVisibility(View.GONE);
    					text3.setVisibility(View.GONE);
    					LinearLayout dshklayout = (LinearLayout)DialogView.findViewById(R.id.layout_dshk);
    					
    					// Reset on every open so that amount fields shown for an earlier item do
    					// not make this confirm compare amounts.
    					dshk_show = false;
    					// The first row's Zlsx decides; a null or empty result leaves the amount
    					// section hidden.
    					yjzl = YjzlxxbDb.SelectZlsxByZldm(v_yjzldm);
    					if(yjzl != null && !yjzl.isEmpty())
    					{
    						if(yjzl.get(0).getZlsx().equals("2") || StaticFuncs.IsDshkYj(v_yjhm))
    						{
    				    		// An empty v_dshk or v_dfzf counts as no amount.
    				    		if((v_dshk.length() > 0 && Double.valueOf(v_dshk) > 0) || (v_dfzf.length() > 0 && Double.valueOf(v_dfzf) > 0))
    				    		{
    				    			dshklayout.setVisibility(View.VISIBLE);
    				    			EditText edit_dshk = (EditText)DialogView.findViewById(R.id.dshk_dshk);
    				    			EditText edit_dfzf = (EditText)DialogView.findViewById(R.id.dshk_dfzf);
    				    			// Held in fields because the confirm listener reads them after
    				    			// this handler returns. They are prefilled with the expected
    				    			// amounts so that an unchanged confirm matches.
    				    			edit_sshk = (EditText)DialogView.findViewById(R.id.dshk_sshk);
    				    			edit_sszf = (EditText)DialogView.findViewById(R.id.dshk_sszf);
    				    			edit_dshk.setText(v_dshk);
    				    			edit_dfzf.setText(v_dfzf);
    				    			edit_sshk.setText(v_dshk);
    				    			edit_sszf.setText(v_dfzf);
    				    			dshk_show = true;
    				    		}
    						}
    					}
    					
    					new AlertDialog.Builder(PtyjfkqtActivity.this).setTitle("协议箱投信息确认").setView(DialogView)
    						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
    							public void onClick(DialogInterface dialog, int which) {
    								//判断金额是否符合
    								if(dshk_show)
    								{
    									// Amounts are compared as text, not as numbers. For
    									// example, expected "12.50" against entered "12.5" counts
    									// as a mismatch and leads to the extra confirmation.
    									if(edit_sshk.getText().toString().equals(v_dshk) && edit_sszf.getText().toString().equals(v_dfzf))
    									{
    										// qsbz 4 marks box delivery. The signer relation,
    										// proxy name and ID are cleared because none apply.
    										v_tdbzdm = "1";
    										v_qsbz = "4";
    										v_qsgx = "";
    										v_dlrxm = "";
    										v_zjhm = "";
    										v_sshk = edit_sshk.getText().toString();
    										v_sszf = edit_sszf.getText().toString();
    										IsYpdj("协议箱投");
    									}
    									else
    									{
    										// On a mismatch the entered amounts are still
    										// recorded, but only after this second confirmation.
    										AlertDialog msgdlg = new AlertDialog.Builder(PtyjfkqtActivity.this).setTitle("注意").setMessage("输入金额不一致，确定要反馈信息吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
    											public void onClick(DialogInterface dialog, int which) {
    												v_tdbzdm = "1";
    												v_qsbz = "4";
    												v_qsgx = "";
    												v_dlrxm = "";
    												v_zjhm = "";
    												v_sshk = edit_sshk.getText().toString();
    												v_sszf = edit_sszf.getText().toString();
    												IsYpdj("协议箱投");
    												
        											dialog.dismiss();
        										}
        									}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
        										public void onClick(DialogInterface dialog, int which) {
        										}
        									}).create();
    										
    										msgdlg.show();
    									}
    								}
    								else
    								{
										// Without an amount section the collected amounts are
										// cleared, so values from an earlier dialog are not sent.
										v_tdbzdm = "1";
										v_qsbz = "4";
										v_qsgx = "";
										v_dlrxm = "";
										v_zjhm = "";
										v_sshk = "";
										v_sszf = "";
										IsYpdj("协议箱投");
										
										dialog.dismiss();
    								}
    							}
    					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Dialog.dismiss does nothing while Dialog's private mShowing flag
								// is false, and AlertDialog's superclass is Dialog. Forcing the
								// flag to true first makes sure this button closes the dialog; the
								// 存局 dialog sets the same flag to false to stay open.
								try {
									Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
									field.setAccessible(true);
									field.set(dialog, true);
									dialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).create().show();
            		}
            		break;
            	// Transfer: needs a reason from the type "1" list and optionally a transfer office
            	// number.
            	case 1:	//转投局
                	LayoutInflater qtzfactory = LayoutInflater.from
                	             (PtyjfkqtActivity.this);
                	View DialogView = qtzfactory.inflate(R.layout.layout_qtz_dialog, null);
                	LyAutoTextView edit_ztjh = (LyAutoTextView)DialogView.findViewById(R.id.qtz_ztjh);
                	LyAutoTextView edit_bz = (LyAutoTextView)DialogView.findViewById(R.id.qtz_bz);
                	Spinner spinner_ztyy = (Spinner)DialogView.findViewById(R.id.qtz_ztyy);
                	
                	// A v_yjhm shorter than two characters is used whole. Prefixes
                	// 95 to 99 select the third argument of SelectByYylx; multi-item tickets
                	// select the second.
                	String v_head = v_yjhm.length() >= 2 ? v_yjhm.substring(0, 2) : v_yjhm;
                	if(v_ypdj.equals("1"))	//1票多件
                	{
                		if(v_head.equals("95") || v_head.equals("96") || v_head.equals("97") ||
                				v_head.equals("98") || v_head.equals("99"))
                		{
                			yycx = ZtyyDb.SelectByYylx("1",true,true);
                		}
                		else
                		{
                			yycx = ZtyyDb.SelectByYylx("1",true,false);
                		}
                	}
                	else
                	{
                		if(v_head.equals("95") || v_head.equals("96") || v_head.equals("97") ||
                				v_head.equals("98") || v_head.equals("99"))
                		{
                			yycx = ZtyyDb.SelectByYylx("1",false,true);
                		}
                		else
                		{
                			yycx = ZtyyDb.SelectByYylx("1",false,false);
                		}
                	}
                	
                	// An empty or null reason list shows an error and opens no dialog.
                	if(yycx != null && yycx.size() > 0)
                	{
                		int count = yycx.size();
						string_ztyy = new String[count];
						string_ztdm = new String[count];
						for(int i=0;i<count;i++)
						{
							string_ztyy[i] = yycx.get(i).getYymc();
							string_ztdm[i] = yycx.get(i).getYydm();
						}
						ArrayAdapter<String> adapter_ztyy = new ArrayAdapter<String>(PtyjfkqtActivity.this, android.R.layout.simple_spinner_item, string_ztyy);
						adapter_ztyy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinner_ztyy.setAdapter(adapter_ztyy);
						// The listener stores the chosen reason's code in v_ztyy, which the click
						// handler cleared at its start.
						spinner_ztyy.setOnItemSelectedListener(ztyy_on_listen);
						
    					new AlertDialog.Builder(PtyjfkqtActivity.this).setTitle("转退原因选择").setView(DialogView)
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								v_ztjh = edit_ztjh.getText().toString();
								
								// The number must be empty or exactly 8 characters. For example,
								// "1234567" is rejected and the dialog has already closed, while
								// "" records the transfer without any lookup.
								if(v_ztjh.length() != 0 && v_ztjh.length() != 8)
								{
				    				MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
									Msg.ShowErrDialog("转退局号不正确。");
								}
								else
								{
		    						v_bz = edit_bz.getText().toString();
		    						// Code 2 is mapped to the name 转 in doTimeMethod.
		    						v_tdbzdm = "2";
		    						v_qsgx = "";
		    						v_dlrxm = "";
		    						v_zjhm = "";
		    						// With a number entered, the flow goes to the 600110 lookup
		    						// (Mod 2). On success doReturnMethod calls YjfkOnNetWork
		    						// directly, so no IsYpdj prompt appears and v_ypdj keeps the
		    						// value from the extras.
		    						if(v_ztjh.length() == 0)
		    						{
		    							IsYpdj("转处理");
		    						}
		    						else
		    						{
		    							Mod = 2;
										showDialog(Constant.mResources.getString(R.string.sys_process_title),
												Constant.mResources.getString(R.string.sys_loginning));
		    						}
								}
							}
					    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
                	}
                	else
                	{
        				MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
    					Msg.ShowErrDialog("获取再投原因失败。");
                	}
            		break;
            	// Same dialog, reason query and number rule as 转处理; only the code (3) and the
            	// IsYpdj label differ.
            	case 2:	//退局
                	LayoutInflater tzfactory = LayoutInflater.from
                	             (PtyjfkqtActivity.this);
                	View tzDialogView = tzfactory.inflate(R.layout.layout_qtz_dialog, null);
                	LyAutoTextView tz_ztjh = (LyAutoTextView)tzDialogView.findViewById(R.id.qtz_ztjh);
                	LyAutoTextView tz_bz = (LyAutoTextView)tzDialogView.findViewById(R.id.qtz_bz);
                	Spinner tz_ztyy = (Spinner)tzDialogView.findViewById(R.id.qtz_ztyy);
                	
                	// Same prefix rule as the 转处理 branch: prefixes 95 to 99 select the third
                	// argument.
                	String tz_head = v_yjhm.length() >= 2 ? v_yjhm.substring(0, 2) : v_yjhm;
                	if(v_ypdj.equals("1"))	//1票多件
                	{
                		if(tz_head.equals("95") || tz_head.equals("96") || tz_head.equals("97") ||
                				tz_head.equals("98") || tz_head.equals("99"))
                		{
                			yycx = ZtyyDb.SelectByYylx("1",true,true);
                		}
                		else
                		{
                			yycx = ZtyyDb.SelectByYylx("1",true,false);
                		}
                	}
                	else
                	{
                		if(tz_head.equals("95") || tz_head.equals("96") || tz_head.equals("97") ||
                				tz_head.equals("98") || tz_head.equals("99"))
                		{
                			yycx = ZtyyDb.SelectByYylx("1",false,true);
                		}
                		else
                		{
                			yycx = ZtyyDb.SelectByYylx("1",false,false);
                		}
                	}
                	
                	if(yycx != null && yycx.size() > 0)
                	{
                		int count = yycx.size();
						string_ztyy = new String[count];
						string_ztdm = new String[count];
						for(int i=0;i<count;i++)
						{
							string_ztyy[i] = yycx.get(i).getYymc();
							string_ztdm[i] = yycx.get(i).getYydm();
						}
						ArrayAdapter<String> adapter_ztyy = new ArrayAdapter<String>(PtyjfkqtActivity.this, android.R.layout.simple_spinner_item, string_ztyy);
						adapter_ztyy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						tz_ztyy.setAdapter(adapter_ztyy);
						tz_ztyy.setOnItemSelectedListener(ztyy_on_listen);
						
						new AlertDialog.Builder(PtyjfkqtActivity.this).setTitle("转退原因选择").setView(tzDialogView)
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								v_ztjh = tz_ztjh.getText().toString();
								if(v_ztjh.length() != 0 && v_ztjh.length() != 8)
								{
				    				MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
									Msg.ShowErrDialog("转退局号不正确。");
								}
								else
								{
									v_bz = tz_bz.getText().toString();
									// Code 3 is mapped to the name 退 in doTimeMethod.
									v_tdbzdm = "3";
									v_qsgx = "";
									v_dlrxm = "";
									v_zjhm = "";
									if(v_ztjh.length() == 0)
									{
										IsYpdj("退处理");
									}
									else
									{
										Mod = 2;
										showDialog(Constant.mResources.getString(R.string.sys_process_title),
												Constant.mResources.getString(R.string.sys_loginning));
									}
								}
							}
					    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
                	}
                	else
                	{
        				MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
    					Msg.ShowErrDialog("获取再投原因失败。");
                	}
            		break;
            	// Hold at office: needs a 未妥投 reason and optionally a planned delivery date and
            	// shift, which must be given together.
            	case 3:	//存局
            		if(v_yjhm.equals(""))
	        		{
	        			MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
	    				Msg.ShowErrDialog("邮件号码不能为空。");
	    				break;
	        		}
            		
                	LayoutInflater qtxbztfactory = LayoutInflater.from
                	             (PtyjfkqtActivity.this);
                	View qtxbztDialogView = qtxbztfactory.inflate(R.layout.layout_qtxbzt_dialog, null);
                	TextView text1 = (TextView)qtxbztDialogView.findViewById(R.id.qtxbzt_text1);
                	Spinner spinner_ztxz = (Spinner)qtxbztDialogView.findViewById(R.id.qtxbzt_ztxz);
                	Spinner spinner_wttyy = (Spinner)qtxbztDialogView.findViewById(R.id.qtxbzt_wttyy);
                	ImgDateEdit edit_yyrq = (ImgDateEdit)qtxbztDialogView.findViewById(R.id.qtxbzt_yyrq);
    				EditText edit_yybc = (EditText)qtxbztDialogView.findViewById(R.id.qtxbzt_yybc);
            
    				// The shared layout's first label and spinner_ztxz are hidden; only the
    				// reason, date and shift are shown.
    				text1.setVisibility(View.GONE);
    				spinner_ztxz.setVisibility(View.GONE);
    				
					// Starts at today, so the date checks pass until another date is picked.
					check_date = StaticFuncs.getDateTime("yyyyMMdd");
					// Not focusable but clickable, so the date can only be set through the picker
					// that ytrq_on_listen opens.
					edit_yyrq.getEditView().setFocusable(false);
					edit_yyrq.setClickAble(true);	        						
					edit_yybc.setEnabled(true);
					edit_yyrq.setOnShowDateListener(ytrq_on_listen);

                	// Reason type "0" fills the 未妥投 list and v_wttyy, unlike the type "1" lists
                	// used for transfer and return.
                	yycx = ZtyyDb.SelectByYylx("0", false, false);
                	if(yycx != null && yycx.size() > 0)
                	{
                		int count = yycx.size();
                		string_wttyy = new String[count];
                		string_wttdm = new String[count];
						for(int i=0;i<count;i++)
						{
							string_wttyy[i] = yycx.get(i).getYymc();
							string_wttdm[i] = yycx.get(i).getYydm();
						}
						ArrayAdapter<String> adapter_wttyy = new ArrayAdapter<String>(PtyjfkqtActivity.this, android.R.layout.simple_spinner_item, string_wttyy);
						adapter_wttyy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinner_wttyy.setAdapter(adapter_wttyy);
						spinner_wttyy.setOnItemSelectedListener(wttyy_on_listen);
						
						yyzt_dlg = new AlertDialog.Builder(PtyjfkqtActivity.this).setTitle("存局选择").setView(qtxbztDialogView)
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
				    			boolean isclick = true;
				    			Field field;
								try {
									// Every failed check sets mShowing to false, so the dismiss
									// that follows the click leaves the dialog open for
									// correction.
									field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
									
									v_ytrq = edit_yyrq.getText();
									v_ytbc = edit_yybc.getText().toString();
									// Date and shift must both be present or both be empty. For
									// example, shift "3" without a date is rejected, and a date
									// without a shift is rejected too.
									if(!v_ytbc.equals("") && v_ytrq.equals(""))
									{
										Msg.ShowErrDialog("预投日期不能为空。");
										isclick = false;
										field.setAccessible(true);
										field.set(dialog, isclick);
									}
									else if(v_ytbc.equals("") && !v_ytrq.equals(""))
									{
										Msg.ShowErrDialog("预投班次不能为空。");
										isclick = false;
										field.setAccessible(true);
										field.set(dialog, isclick);
									}
									else if(!v_ytrq.equals("") && (Integer.parseInt(check_date) < Integer.parseInt(StaticFuncs.getDateTime("yyyyMMdd"))))
									{
										Msg.ShowErrDialog("预投日期不能小于当前日期。");
										isclick = false;
										field.setAccessible(true);
										field.set(dialog, isclick);
									}
									else if(!v_ytbc.equals("") && (Integer.parseInt(check_date) == Integer.parseInt(StaticFuncs.getDateTime("yyyyMMdd"))) && (Integer.parseInt(v_ytbc) <= Integer.parseInt(Constant.mPubProperty.getTdxt("C_TDBC"))))
									{
										Msg.ShowErrDialog("预投班次不能小于或等于当前班次。");
										isclick = false;
										field.setAccessible(true);
										field.set(dialog, isclick);
									}
									else
									{
										// Code 4 is also the code that the offline branch of
										// doReturnMethod leaves out of updatePtxxDone.
										v_tdbzdm = "4";		//存局
			    						v_qsgx = "";
			    						v_dlrxm = "";
			    						v_zjhm = "";
			    	    				IsYpdj("存局");
			    	    				
										// isclick is true here, so mShowing goes back to true and
										// the dismiss below actually closes the dialog.
										field.setAccessible(true);
										field.set(dialog, isclick);
										
    									if(isclick)
    									{
    										dialog.dismiss();
    									}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
					    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Same flag reset as the 协议箱投 cancel button, needed here because a
								// failed check may have left mShowing false.
								try {
									Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
									field.setAccessible(true);
									field.set(dialog, true);
									dialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}							
							}
						}).create();
						yyzt_dlg.show();
                	}
                	else
                	{
        				MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
    					Msg.ShowErrDialog("获取再投原因失败。");
                	}
            		break;
            	// Records delivery code 1 with qsbz 6 and no dialog. Self-pickup items take the
            	// same IsZqyj path as in case 0.
            	case 4:	//收寄局
            		if(v_yjhm.equals(""))
            		{
            			MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
        				Msg.ShowErrDialog("邮件号码不能为空。");
        				break;
            		}
            		
            		if(v_zqbz.equals("1"))
            		{
            			IsZqyj();
            		}
            		else
            		{
    					v_tdbzdm = "1";
    					v_qsbz = "6";
						v_qsgx = "";
						v_dlrxm = "";
						v_zjhm = "";
						IsYpdj("收寄局");
            		}
            		break;
                	}
                }
        });
	}
	
	/**
	 * Each map supplies the three keys bound in findAllViews: icon, label, and the ">" marker. The
	 * list order is the switch order in the click listener.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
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
	 * 网络提交
	 * */
	private void YjfkOnNetWork() {
		// Every feedback path ends here. Mod 1 makes doTimeMethod build the record from the
		// current v_* fields.
		Mod = 1;
		showDialog(Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
	}
	
	/**
	 * Performs the work for the current Mod. For Mod 1 and Mod 2 it leaves the network reply in
	 * rest, which doReturnMethod reads afterwards.
	 */
	@Override
	protected void doTimeMethod() {
		super.doTimeMethod();
		if(Mod == 1)	//邮件反馈
		{
			// Derives the display name from the code; a code outside 1 to 7 keeps the previous
			// name, which is initially 妥投.
			if(v_tdbzdm.equals("1"))
			{
				v_tdbzmc = "妥投";
			}
			else if(v_tdbzdm.equals("2"))
			{
				v_tdbzmc = "转";
			}
			else if(v_tdbzdm.equals("3"))
			{
				v_tdbzmc = "退";
			}
			else if(v_tdbzdm.equals("4"))
			{
				v_tdbzmc = "存局";
			}
			else if(v_tdbzdm.equals("5"))
			{
				v_tdbzmc = "下班再投";
			}
			else if(v_tdbzdm.equals("6"))
			{
				v_tdbzmc = "次日再投";
			}
			else if(v_tdbzdm.equals("7"))
			{
				v_tdbzmc = "预约再投";
			}
			
			if(v_ztyy == null || v_ztyy == "")
			{
				v_ztyy = "";
			}
			if(v_wttyy == null || v_wttyy == "")
			{
				v_wttyy = "";
			}
			
    		// Both formats use the same instant: a compact date plus HHmmss, and a readable date
    		// plus time.
    		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd HHmmss");
    		SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    		Date date = new Date();
    		// The PtOff-Line setting is checked before PtOff-None, and the network path runs only
    		// when neither is "True". The two local branches write the same record with an empty
    		// V_SBXLH and C_SCBZ "0".
    		if(Constant.mPubProperty.getSystem("PtOff-Line").equals("True"))	//离线反馈
        	{
        		//反馈信息表
        		String V_SBXLH = "";
        		String C_SCBZ = "0";
        		PtyjxqDb.UpdataFkxq(V_SBXLH, v_ypdj, v_yjhm, Constant.mPubProperty.getTdxt("V_TDJH"), v_tdbzdm, 
        							v_tdbzmc, dateformat.format(date),"", v_qsbz, v_zjhm, v_dlrxm, 
        							timeformat.format(date), v_ztyy, v_wttyy, v_ytrq, v_ytbc, v_tddh, v_bz, 
        							Constant.mPubProperty.getTdxt("V_YGBH"), v_qsgx, v_sshk, v_sszf, 
        							Constant.V_SBID, Constant.mPubProperty.getSystem("V_SBLX"), v_ztjh, 
        							v_ztwdbh, v_zqwdbh, C_SCBZ);
        		
        		// Only a self-pickup handover (qsbz 7) calls CyzqdDb.updateCycs, for the station
        		// in v_ztwdbh.
        		if(v_qsbz.equals("7"))	//转自提
        		{
        			CyzqdDb.updateCycs(v_ztwdbh);
        		}
        		
    			// Local status "0". The network success path sets "1", and its failures set "2" to
    			// "4".
    			YjdjbDb.updateYjxx(v_yjhm, "0");
        	}
        	else if(Constant.mPubProperty.getSystem("PtOff-None").equals("True"))	//不同步
        	{
        		String V_SBXLH = "";
        		String C_SCBZ = "0";
        		PtyjxqDb.UpdataFkxq(V_SBXLH, v_ypdj, v_yjhm, Constant.mPubProperty.getTdxt("V_TDJH"), v_tdbzdm, 
        							v_tdbzmc, dateformat.format(date), "", v_qsbz, v_zjhm, v_dlrxm, 
        							timeformat.format(date), v_ztyy, v_wttyy, v_ytrq, v_ytbc, v_tddh, v_bz, 
        							Constant.mPubProperty.getTdxt("V_YGBH"), v_qsgx, v_sshk, v_sszf, 
        							Constant.V_SBID, Constant.mPubProperty.getSystem("V_SBLX"), v_ztjh, 
        							v_ztwdbh, v_zqwdbh, C_SCBZ);
        		
        		if(v_qsbz.equals("7"))	//转自提
        		{
        			CyzqdDb.updateCycs(v_ztwdbh);
        		}
        		
        		YjdjbDb.updateYjxx(v_yjhm, "0");
        	}
        	else	//网络反馈
        	{
        		// Every field is preceded by "#|", so the message starts with the separator, and
        		// the empty field after the date shows as "#|#|". For example, v_ypdj "" followed
        		// by number X gives "#|#|X#|...".
        		String fgf = "#|";
        		String dzbz = "0";
        		// dzbz is "1" only when the Dzyjplfk setting is "True".
        		if(Constant.mPubProperty.getSystem("Dzyjplfk").equals("True"))
        		{
        			dzbz = "1";
        		}
        		String sendstr = fgf+v_ypdj+fgf+v_yjhm+fgf+Constant.mPubProperty.getTdxt("V_TDJH")+fgf+v_tdbzdm+fgf+v_tdbzmc+fgf+
        						dateformat.format(date)+fgf+fgf+v_qsbz+fgf+v_zjhm+fgf+v_dlrxm+fgf+
        						timeformat.format(date)+fgf+v_ztyy+fgf+v_wttyy+fgf+v_ytrq+fgf+v_ytbc+fgf+
        						v_tddh+fgf+v_bz+fgf+Constant.mPubProperty.getTdxt("V_YGBH")+fgf+v_qsgx+fgf+
        						v_sshk+fgf+v_sszf+fgf+Constant.V_SBID+fgf+Constant.mPubProperty.getSystem("V_SBLX")+fgf+
        						v_ztjh+fgf+dzbz+fgf+v_ztwdbh+fgf+v_zqwdbh;
        		
        		rest = Constant.mUipsysClient.sendData("600178", sendstr);
        	}
		}
		else if(Mod == 2)	//查询转退局号
		{
    		String fgf = "#|";
    		// The office number and a fixed "1" joined by "#|"; for example, 12345678 is sent as
    		// "12345678#|1".
    		String sendstr = v_ztjh+fgf+"1";
			rest = Constant.mUipsysClient.sendData("600110", sendstr);
		}
		else if(Mod == 3)  //查询自提网点
		{
			v_kjcx = edit_kjcx.getText().toString();
			int i = v_kjcx.indexOf("\r\n");
	   		if(i == -1)
	   		{
	   			i = v_kjcx.indexOf("\n");
	   			if(i == -1)
	   			{
	   				mViewHandler.sendMessage(mViewHandler.obtainMessage(0, v_kjcx));
	   			}
	   			else
	   			{
		   			v_kjcx = v_kjcx.substring(0, i);
		   			mViewHandler.sendMessage(mViewHandler.obtainMessage(0, v_kjcx));
	   			}
	   		}
	   		else
	   		{
	   			v_kjcx = v_kjcx.substring(0, i);
	   			mViewHandler.sendMessage(mViewHandler.obtainMessage(0, v_kjcx));
	   		}
	   		
	   		wdxx = ZtwdxxDb.SelectByJgbhAndCxxx(Constant.mPubProperty.getTdxt("V_TDJH"), v_kjcx);
		}
	}
	
	/**
	 * Acts on the outcome of doTimeMethod for the same Mod. For Mod 1 it ends the activity with a
	 * result, except in the network failure case, where the activity finishes from the error
	 * dialog's callback.
	 */
	@Override
	protected void doReturnMethod() {
		if(Mod == 1)	//邮件反馈
		{
	        if(Constant.mPubProperty.getSystem("PtOff-Line").equals("True")) //离线处理
	        {
				// Offline, delivery codes 4 to 7 do not mark the base record as done. Only codes 1
				// to 3 call updatePtxxDone.
				if(!v_tdbzdm.equals("4")&&
						!v_tdbzdm.equals("5")&&
						!v_tdbzdm.equals("6")&&
						!v_tdbzdm.equals("7"))
				{
	            	//修改底表状态为已处理
	    			DbsyDb.updatePtxxDone(1, v_yjhm, v_tdrq, v_tdbc);
				}
    			//下班再投、次日再投、存局不用更新
				
    			if(v_tdbzdm.equals("1") && v_hzbz.equals("1"))
    			{
    	    		AlertDialog dlg = new AlertDialog.Builder(PtyjfkqtActivity.this).setTitle("回执处理").setMessage("离线反馈成功！是否进行回执处理？")
    	    		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
    	    			public void onClick(DialogInterface dialog, int which) {
    	    				Intent intent = new Intent();
    	    				Bundle bundle = new Bundle();
    	    				bundle.putString("V_YJHM", v_yjhm);
    	    				bundle.putString("C_MOD", "2");
    	    				intent.setClass(PtyjfkqtActivity.this, PthzclActivity.class);
    	    				intent.putExtras(bundle);
    	    				startActivityForResult(intent, 1);
    	    			}
    	    		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
    	    			public void onClick(DialogInterface dialog, int which) {
    	    			}
    	    		}).create();
    	    		dlg.show();
    			}
    			else
    			{
	    			String Err = "离线反馈成功！";
	        		MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
	        		Msg.Show(Err, 3);
    			}
    			
    			// The caller receives the delivery code in the "tdbzdm" extra with result -1.
    			Bundle data = new Bundle();
    			data.putString("tdbzdm", v_tdbzdm);
        		Intent intent = new Intent();
        		intent.putExtras(data);
        		rescode = -1;
            	setResult(rescode, intent);
	            finish();
	        }
	        else if(Constant.mPubProperty.getSystem("PtOff-None").equals("True")) //不同步
	        {
    			String Err = "操作成功！";
        		MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
        		Msg.Show(Err, 3);
        		
    			Bundle data = new Bundle();
    			data.putString("tdbzdm", v_tdbzdm);
        		Intent intent = new Intent();
        		intent.putExtras(data);
        		rescode = -1;
            	setResult(rescode, intent);
	            finish();
	        }
	        else
	        {
	    		// HV_YDM "0000" means success; any other code takes the error branch, which reads
	    		// HV_ERR.
	    		String ydm = rest.GetValue("HV_YDM");
	            String fhm = rest.GetValue("V_FHM"); 
	    		
	            Log.d("PtyjfkqtActivity", "ydm=["+ydm+"]fhm="+fhm);
	    		if(ydm.equals("0000"))	//反馈成功
	    		{
	    			//修改邮件信息表状态为已反馈
	    			YjdjbDb.updateYjxx(v_yjhm, "1");
	    			
	    			//反馈信息表
	    			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
	        		SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
	        		Date date = new Date();
	        		String V_SBXLH = "";
	        		String C_SCBZ = "0";
	        		// After success the local record is written with V_SFDM as the second argument
	        		// and with the date only, as yyyy.MM.dd. The offline branch writes date plus
	        		// HHmmss instead.
	        		PtyjxqDb.UpdataFkxq(V_SBXLH, Constant.mPubProperty.getTdxt("V_SFDM"), v_yjhm, Constant.mPubProperty.getTdxt("V_TDJH"), v_tdbzdm, 
	        							v_tdbzmc, dateformat.format(date), "", v_qsbz, v_zjhm, v_dlrxm, 
	        							timeformat.format(date), v_ztyy, v_wttyy, v_ytrq, v_ytbc, v_tddh, v_bz, 
	        							Constant.mPubProperty.getTdxt("V_YGBH"), v_qsgx, v_sshk, v_sszf, 
	        							Constant.V_SBID, Constant.mPubProperty.getSystem("V_SBLX"), v_ztjh, 
	        							v_ztwdbh, v_zqwdbh, C_SCBZ);
	        		
	    			//修改底表状态为已处理
	    			if(!v_tdbzdm.equals("5")&&
	    					!v_tdbzdm.equals("6")&&
	    					!v_tdbzdm.equals("7"))
	    			{
	    				DbsyDb.updatePtxxDone(1, v_yjhm, v_tdrq, v_tdbc);
	    			}
	    			
        			// Updates the multi-piece record using the V_TDDH setting, not the v_tddh
        			// extra.
        			PtyjxqDb.UpdataYpdj(v_yjhm, Constant.mPubProperty.getTdxt("V_TDDH"));
	        		
	    			if(v_tdbzdm.equals("1") && v_hzbz.equals("1"))
	    			{
	    	    		new AlertDialog.Builder(PtyjfkqtActivity.this).setTitle("回执处理").setMessage("邮件反馈成功！是否进行回执处理？")
	    	    		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
	    	    			public void onClick(DialogInterface dialog, int which) {
	    	    				Intent intent = new Intent();
	    	    				Bundle bundle = new Bundle();
	    	    				bundle.putString("V_YJHM", v_yjhm);
	    	    				bundle.putString("C_MOD", "2");
	    	    				intent.setClass(PtyjfkqtActivity.this, PthzclActivity.class);
	    	    				intent.putExtras(bundle);
	    	    				startActivityForResult(intent, 1);
	    	    			}
	    	    		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
	    	    			public void onClick(DialogInterface dialog, int which) {
	    	    			}
	    	    		}).create().show();
	    			}
	    			else
	    			{
	        			String Err = "邮件反馈成功！";
	            		MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
	            		Msg.Show(Err, 3);
	    			}
	    			
	    			//将投递信息传回去
	    			Bundle data = new Bundle();
	    			data.putString("tdbzdm", v_tdbzdm);
	        		Intent intent = new Intent();
	        		intent.putExtras(data);
	        		rescode = -1;
	            	setResult(rescode, intent);
		            finish();
	    		}
	    		else
	    		{
	    			// The server's error text sets the local status. 已做过投递反馈 marks the item done
	    			// with status 2, 无数据 gives status 3, and any other text gives status 4.
	    			String Err = rest.GetValue("HV_ERR");
	    			if(Err.equals("已做过投递反馈"))
	    			{
		    			//修改底表状态为已处理
		    			DbsyDb.updatePtxxDone(1, v_yjhm, v_tdrq, v_tdbc);
		    			//修改邮件信息表状态
		    			YjdjbDb.updateYjxx(v_yjhm, "2");
	    			}
	    			else if(Err.equals("无数据"))
	    			{
	    				YjdjbDb.updateYjxx(v_yjhm, "3");
	    			}
	    			else
	    			{
	    				YjdjbDb.updateYjxx(v_yjhm, "4");
	    			}
	    			
	        		MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
	    			// The callback ends the screen with result 0 (RESULT_CANCELED) and returns the
	    			// original intent.
	    			Msg.ShowErrDialog(Err, new MessageDialog.ShowDialogCallback()
	    			{
						public void showDialog(Dialog dialog)
						{
		    				Bundle data = new Bundle();
		    				data.putString("tdbzdm", v_tdbzdm);
		            		Intent intent = new Intent();
		            		intent.putExtras(data);
		            		rescode = 0;
		                	setResult(rescode, getIntent());
		                	finish();
						}
	    			});
	    		}				
	        }
		}
		else if(Mod == 2)	//查询转退局号
		{
    		// Reply to the transfer office lookup, read with the same HV_YDM convention as the
    		// feedback reply.
    		String ydm = rest.GetValue("HV_YDM");
            String fhm = rest.GetValue("V_FHM"); 
    		
            Log.d("PtyjfkqtActivity", "ydm=["+ydm+"]fhm="+fhm);
    		// A found office starts the feedback round, because YjfkOnNetWork sets Mod to 1. A
    		// miss only shows an error and sends no feedback.
    		if(ydm.equals("0000"))	//查询成功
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
		else if(Mod == 3) //查询自提网点
		{
			//更新自提网点下拉框
			if(wdxx != null && wdxx.size() > 0)
			{
				int count = wdxx.size();
				string_wdmc = new String[count];
				string_wdbh = new String[count];
				string_zqbh = new String[count];
				for(int i=0;i<count;i++)
				{
					string_wdmc[i] = wdxx.get(i).getJgmc();
					string_wdbh[i] = wdxx.get(i).getYzwdjgbh();
					string_zqbh[i] = wdxx.get(i).getJgbh();
				}
				
				ArrayAdapter<String> adapter_ztwd = new ArrayAdapter<String>(PtyjfkqtActivity.this, android.R.layout.simple_spinner_item, string_wdmc);
				adapter_ztwd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_ztwd.setAdapter(adapter_ztwd);
				spinner_ztwd.setOnItemSelectedListener(ztwd_on_listen);
			}
			else
			{
				MessageDialog Msg = new MessageDialog(PtyjfkqtActivity.this);
				Msg.ShowErrDialog("获取自提网点失败。");
			}

		}
	}
	
	/**
	 * Asks whether to hand the item to the self-pickup point named in the extras. On confirm it
	 * records code 1 with qsbz 7, copies v_zqwdjgbh into v_ztwdbh, and calls YjfkOnNetWork
	 * directly without IsYpdj.
	 */
	private void IsZqyj()
	{
		AlertDialog dlg = new AlertDialog.Builder(PtyjfkqtActivity.this).setTitle("提示").setMessage("该邮件用户已经转自提至自提点【"+v_zqwdjgmc+"】，是否将该邮件转自提？")
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				v_tdbzdm = "1";
				v_qsbz = "7";
				v_qsgx = "";
				v_dlrxm = "";
				v_zjhm = "";
				v_sshk = "";
				v_sszf = "";
				v_ztwdbh = v_zqwdjgbh;
				YjfkOnNetWork();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create();
		dlg.show();
	}
	
	/**
	 * Settles the multi-piece flag before sending. The positive button reads "否" and sets "0"; the
	 * negative button reads "是" and sets "1", so the labels, not the button roles, carry the
	 * meaning.
	 */
	private void IsYpdj(String zt)
	{
		if(v_ypdj.equals("1"))	//一票多件
		{
			AlertDialog dlg = new AlertDialog.Builder(PtyjfkqtActivity.this).setTitle("提示").setMessage("该邮件为一票多件，该票共"+v_ypjs+"件，是否统一做"+zt)
			.setPositiveButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					v_ypdj = "0";
					YjfkOnNetWork();
				}
			}).setNegativeButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					v_ypdj = "1";
					YjfkOnNetWork();
				}
			}).create();
			dlg.show();
		}
		else
		{
			// A single-piece item is sent with an empty flag, not "0".
			v_ypdj = "";
			YjfkOnNetWork();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back ends the screen with rescode, which stays RESULT_CANCELED unless a success path
		// changed it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(rescode, getIntent());
			finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	//预投日期选择
	private BaseImgEdit.OnShowDateListener ytrq_on_listen = new BaseImgEdit.OnShowDateListener()
	{
		// Opens a DateTimeDialog whose confirmation is handled by dialog_ytrq_on_listen.
		public void show(String value)
		{
			dialog_ytrq = new DateTimeDialog(PtyjfkqtActivity.this);
			dialog_ytrq.setSureDateTimeListerner(dialog_ytrq_on_listen);
			dialog_ytrq.show(1);
		}
	};
	
	private DateTimeDialog.OnSureDateTimeListener dialog_ytrq_on_listen = new DateTimeDialog.OnSureDateTimeListener(){
		public void srueDateTime(DateTimeDialog dialog)
		{
			// Month and day are padded to two digits so the text is always eight digits. For
			// example, month 3 becomes "03"; without padding the result would be a seven-digit
			// number that compares wrongly as an integer.
			check_date = dialog_ytrq.getYear()+String.format("%02d", dialog_ytrq.getMonth())+String.format("%02d", dialog_ytrq.getDay());
			// Looks the field up through yyzt_dlg, so this works only after the 存局 dialog has been
			// created.
			ImgDateEdit edit_yyrq = (ImgDateEdit)yyzt_dlg.findViewById(R.id.qtxbzt_yyrq);
			// The display text is unpadded, year.month.day, and this text becomes v_ytrq. The
			// padded form is kept only in check_date.
			edit_yyrq.setText(dialog.getYear()+"."+dialog.getMonth()+"."+dialog.getDay());
		}
	};
	
	private AdapterView.OnItemSelectedListener wttyy_on_listen=new AdapterView.OnItemSelectedListener(){
		public void onItemSelected(AdapterView<?> arg0, View arg1,
	              int arg2, long arg3) {
	        arg0.setVisibility(View.VISIBLE);
	        // The spinner position indexes the code array built alongside the names, giving the
	        // 未妥投 reason code.
	        v_wttyy = string_wttdm[arg2];
		}
	    public void onNothingSelected(AdapterView<?> arg0) {
	    }
	};
	
	private AdapterView.OnItemSelectedListener ztyy_on_listen=new AdapterView.OnItemSelectedListener(){
		public void onItemSelected(AdapterView<?> arg0, View arg1,
	              int arg2, long arg3) {
	        arg0.setVisibility(View.VISIBLE);
	        // Same position-to-code lookup for the transfer and return reason, which fills v_ztyy.
	        v_ztyy = string_ztdm[arg2];
		}
	    public void onNothingSelected(AdapterView<?> arg0) {
	    }
	};
	
	private AdapterView.OnItemSelectedListener ztwd_on_listen=new AdapterView.OnItemSelectedListener(){
		public void onItemSelected(AdapterView<?> arg0, View arg1,
	              int arg2, long arg3) {
	        arg0.setVisibility(View.VISIBLE);
	        v_ztwdbh = string_wdbh[arg2];
	        v_zqwdbh = string_zqbh[arg2];
		}
		public void onNothingSelected(AdapterView<?> arg0) {
	    }
	};
}
