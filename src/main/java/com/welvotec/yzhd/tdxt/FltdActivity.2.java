/*
 * Screen for looking up a mail item and reporting its delivery outcome to a remote service. A
 * number is typed or scanned into edit_yjhm and queried, and the reply fills the detail fields.
 * The six grid actions then collect the outcome fields (tdbz, qsfs, reason, appointment date and
 * shift, proxy signer) before a feedback request is sent. For each request, a handler sets Mod and
 * calls showDialog; doTimeMethod and doReturnMethod both branch on Mod, so that value decides
 * which request is built into rest and how its reply updates the screen and local tables. A
 * separate ScanMod flag decides whether a scan fills the number box or ticks rows in the detail
 * dialog.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.bean.ZtyyDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.PubProperty;
import com.welvotec.yzhd.view.BaseImgEdit;
import com.welvotec.yzhd.view.DateTimeDialog;
import com.welvotec.yzhd.view.ImgDateEdit;
import com.welvotec.yzhd.view.LyAutoTextView;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FltdActivity extends BaseActivity
{
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	@ViewInject(id = R.id.yjfk_yjhm)
	EditText edit_yjhm;		//邮件号码

	@ViewInject(id = R.id.yjfk_listyjhm)
	TextView text_yjhm;		//邮件号码

	@ViewInject(id = R.id.yjfk_khxm)
	TextView edit_khxm;				//客户姓名
	@ViewInject(id = R.id.yjfk_lxdz)
	TextView edit_lxdz;				//联系地址
	@ViewInject(id = R.id.yjfk_yjzl)
	TextView edit_yjzl;				//邮件种类
	@ViewInject(id = R.id.yjfk_yjsl)
	TextView edit_yjsl;				//数量
	@ViewInject(id = R.id.yjfk_smsj)
	TextView edit_smsj;				//扫描时间

	@ViewInject(id = R.id.yjfk_dzcx)
	TableLayout layout_dzcx;		//邮件明细
	
	/**
	 * Reply of the most recent request. doTimeMethod writes it and doReturnMethod reads it. The
	 * fuzzy-list clicks read its MHCX rows and detail scans read its DZCX rows, so a newer request
	 * replaces the data those later readers see.
	 */
	private PubData rest;

	private AlertDialog yyzt_dlg = null;
	private DateTimeDialog dialog_ytrq = null;	//预投日期控件
	private DzcxDialog dialog = null;

	/**
	 * Cleared while a number query (Mod 1 or 3) is being built and set again in doReturnMethod.
	 * The keyboard Done handler ignores input while it is false, so a second query is not started
	 * from the keyboard before the first reply is handled.
	 */
	private boolean editable = true;
	/**
	 * 1: a scan fills the number box and looks it up; 2: a scan ticks matching rows in the detail
	 * dialog. mHandler switches it to 2, and the scan grid item or the back key switches it back
	 * to 1.
	 */
	private int ScanMod = 1;
	/**
	 * Selects the request in doTimeMethod and the reply handling in doReturnMethod: 1 lookup by
	 * full number (600092), 2 delivery feedback (600093), 3 lookup by a four-character fragment
	 * (600030), 4 detail list (600033). It must be set before showDialog is called.
	 */
	private int Mod = 0;
	/**
	 * Source of the rows in the fuzzy-query list: 1 the MHCX rows in rest, 2 the local rows in
	 * mhcx. The list click reads from the same source so that positions line up.
	 */
	private int MhcxMod = 0;
	/**
	 * Number of detail rows ticked by scanning, shown as ticked/total in the detail dialog. It is
	 * reset before each detail query.
	 */
	private int scannum = 0;
	private String yjhm = "";
	private String dlrxm = "";
	private String zjhm = "";
	private String tdbzmc = "妥投";
	private String qsgx = "1.家人关系";	
	private String ytrq = "";
	private String ytbc = "";
	private String bz = "";
	private String scanstr = "";
	/**
	 * Outcome code sent with the feedback. The grid actions set 1 for delivered and 5, 6 or 7 for
	 * retry later today, next day or by appointment. doTimeMethod also maps 2 and 3 to names.
	 */
	private String tdbz = "";			//投递标志
	/**
	 * Signing method: 3 from the mailroom action, 1 signed by the addressee, 2 signed by another
	 * person.
	 */
	private String qsfs = "";
	private String wttyy = "";
	private String ztyy = "";			//暂投原因

	private String ztjh = "";
	private String dshk = "";
	private String dfzf = "";
	private String yjzldm = "";			//邮件种类代码
	/**
	 * Device type field of the feedback. At send time it is taken from the V_SBLX system setting,
	 * else from Constant.V_SBLX, else "0".
	 */
	private String sbyl = "0";

	/**
	 * Appointment date as yyyyMMdd digits, so it can be compared as an integer with today's date.
	 */
	private String check_date = "";		//预投日期

	/**
	 * Page size and page number sent with the detail query (600033).
	 */
	private int LINE = 30;
	private int PAGE = 1;
	private String tddh = "";			//投递单号

	private SimpleAdapter adapter;
	private AlertDialog dlg;

	private List<ZtyyDb> yycx;	

	private List<DbModel> mhcx;

	/**
	 * Parallel arrays built from yycx: the names shown in the reason spinner and the codes stored
	 * into wttyy, matched by index.
	 */
	private String[] string_wttyy;
	private String[] string_wttdm;
	
	/**
	 * Puts the message object's text into the number box. The Handler is created with the
	 * activity, so it runs on that thread's looper; doTimeMethod passes the trimmed number through
	 * it instead of setting the view itself.
	 */
	Handler mViewHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			edit_yjhm.setText(msg.obj.toString());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_flyjfk);
		addActivity(this);
		mTopTitle.setText("邮件归班登记");
		initViews();
	}
	private void initViews(){
		
		// A tap on the detail table opens the detail list for the current item, but only when the
		// quantity field shows more than one item.
		layout_dzcx.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An empty quantity means no item has been looked up yet, so the tap does nothing.
				if(edit_yjsl.getText().toString().equals("") || edit_yjsl.getText().toString()==null)
				{
					return;
				}
				// Quantity "1" is set for a successful plain lookup and "未知" after a failed one;
				// neither has detail rows.
				if (edit_yjsl.getText().toString().equals("1") || edit_yjsl.getText().toString().equals("未知"))
				{
					String Err = "该邮件类型没有明细。";
					MessageDialog Msg = new MessageDialog(FltdActivity.this);
					Msg.ShowErrDialog(Err);
					return;
				}
				// The ticked count restarts because the detail dialog is rebuilt from the new
				// reply.
				scannum = 0;
				Mod = 4;
				showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
			}
		});
		
		
		// 6 is EditorInfo.IME_ACTION_DONE, the action the listener below reacts to.
		edit_yjhm.setImeOptions(6);
	    // Upper-cases every inserted chunk, so typed or pasted numbers reach the queries in
	    // capitals.
	    edit_yjhm.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end,
                    Spanned dst, int dstart, int dend) {
                return src.subSequence(start, end).toString().toUpperCase();
            }
            
        } });
		edit_yjhm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		        @Override
		        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
		            // Reacts to the keyboard Done action or a hardware Enter key; event is null
		            // for plain IME actions, hence the check.
		            if (actionId == EditorInfo.IME_ACTION_DONE 
		            		|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))  
		            { 
		            	Log.d("KKKK", "调用软键盘回车事件");
		            	if (editable && !edit_yjhm.getText().toString().equals(""))
		            	{
		            		// Exactly four characters is treated as a number fragment and runs the
		            		// fuzzy query (Mod 3). Any other length is looked up as a full number
		            		// (Mod 1).
		            		if (edit_yjhm.getText().toString().length() == 4)
		            		{
		            			Mod = 3;
		            			showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
		            		}
		            		else
		            		{
			            		Mod = 1;
			            		showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));		            			
		            		}
	            	  	}
		            }
		            
		            // Returning false leaves the event unconsumed, so default editor handling
		            // still runs.
		            return false;
		        }
		    });
		    
		    GridView gridview = (GridView) findViewById(R.id.yjfk_grid);
		    ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		    // ItemClickListener matches the six cells by position: 0 mailroom, 1 addressee, 2
		    // proxy, 3 retry, 4 other, 5 scan. Reordering the cases here changes which action a
		    // cell triggers.
		    for ( int i=0; i<6; i++)  
		    {  
		            HashMap<String, Object> map = new HashMap<String, Object>();  
		            switch(i)
		            {
		            case 0:
		            	map.put("ItemImage", android.R.drawable.ic_menu_edit);  
				        map.put("ItemText", "收发室签收");
		            	break;
		            case 1:
		            	map.put("ItemImage", android.R.drawable.ic_menu_edit);  
				        map.put("ItemText", "本人签收");
		            	break;
		            case 2:
		            	map.put("ItemImage", android.R.drawable.ic_menu_edit);  
				        map.put("ItemText", "他人代签");
		            	break;
		            case 3:
		            	map.put("ItemImage", android.R.drawable.ic_menu_edit);  
				        map.put("ItemText", "预约再投");
		            	break;
		            case 4:
		            	map.put("ItemImage", android.R.drawable.ic_menu_edit);  
				        map.put("ItemText", "其他");
		            	break;
		            case 5:
		            	map.put("ItemImage", android.R.drawable.ic_menu_search);  
				        map.put("ItemText", "扫描");
		            	break;		            	
		            }
		            lstImageItem.add(map);
		    }
		    SimpleAdapter saImageItems = new SimpleAdapter(this,
		    		lstImageItem,
		            R.layout.layout_yjfkitem,
		            new String[] {"ItemImage","ItemText"}, 
		            new int[] {R.id.yjfk_ItemImage,R.id.yjfk_ItemText});
		    
		   //添加并且显示  
		   gridview.setAdapter(saImageItems);  
		   //添加消息处理  
		   gridview.setOnItemClickListener(new ItemClickListener()); 
	}

	/**
	 * Builds the request for the current Mod with fields joined by "#|" and stores the service
	 * reply in rest. Any other Mod value sends nothing and leaves rest unchanged.
	 */
	protected void doTimeMethod()
	{
		super.doTimeMethod();
		SimpleDateFormat dateformat;
		SimpleDateFormat timeformat;
		Date date;
		String sendstr;
		String fgf = "#|";

		if(Mod == 1)
		{
			editable = false;

			// Only the text before the first line break is used, so "AB1\r\nX" or "AB1\nX" becomes
			// "AB1". The trimmed value is also written back to the box through mViewHandler.
			String temp = edit_yjhm.getText().toString();
			int i = temp.indexOf("\r\n");
			if (i == -1)
			{
				i = temp.indexOf("\n");
				if (i == -1)
				{
					mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
				}
				else
				{
					temp = temp.substring(0,i);
					mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
				}
			}
			else
			{
				temp = temp.substring(0,i);
				mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
			}

			//600092     查询邮件信息
			// 请求参数大项：  V_TDJH#|V_YJHM
			sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + temp;
			rest = Constant.mUipsysClient.sendData("600092", sendstr);
		}
		else if(Mod == 2)
		{
			// Names the outcome for the request; a tdbz outside these values keeps the previous
			// tdbzmc.
			if(tdbz.equals("1"))
			{
				tdbzmc = "妥投";
			}
			else if(tdbz.equals("2"))
			{
				tdbzmc = "转";
			}
			else if(tdbz.equals("3"))
			{
				tdbzmc = "退";
			}
			else if(tdbz.equals("5"))
			{
				tdbzmc = "下班再投";
			}
			else if(tdbz.equals("6"))
			{
				tdbzmc = "次日再投";
			}
			else if(tdbz.equals("7"))
			{
				tdbzmc = "预约再投";
			}

			if(wttyy==null || wttyy=="")
			{
				wttyy = "";
			}

			// One Date feeds both the day field and the full timestamp, so they always agree.
			dateformat = new SimpleDateFormat("yyyy.MM.dd");
			timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
			date = new Date();	

			if(Constant.mPubProperty.getSystem("V_SBLX").equals(""))
			{
				sbyl = Constant.V_SBLX;
				if(sbyl.equals(""))
				{
					sbyl = "0";
				}
			}
			else
			{
				sbyl = Constant.mPubProperty.getSystem("V_SBLX");
			}
			
			//600093     邮件投递反馈 
			sendstr =   fgf + Constant.mPubProperty.getTdxt("V_SFDM") + fgf + edit_yjhm.getText().toString() + fgf + Constant.mPubProperty.getTdxt("V_TDJH") + fgf
						+ tdbz + fgf + tdbzmc + fgf + dateformat.format(date) + fgf + Constant.mPubProperty.getTdxt("C_TDBC") + fgf + qsfs + fgf + zjhm + fgf + dlrxm + fgf + timeformat.format(date) + fgf + ztyy + fgf + wttyy	+ fgf + ytrq + fgf + ytbc + fgf + tddh + fgf + bz + fgf + Constant.mPubProperty.getTdxt("V_YGBH") + fgf + qsgx + fgf + fgf + sbyl + fgf;
			// The string above starts with a separator and has an empty field before sbyl. Fields
			// carry no names, only their order, so adding or removing one shifts every field after
			// it.
			rest = Constant.mUipsysClient.sendData("600093", sendstr);
		}
		else if(Mod == 3)
		{
			editable = false;

			// Same line-break trimming as Mod 1.
			String temp = edit_yjhm.getText().toString();
			int i = temp.indexOf("\r\n");
			if (i == -1)
			{
				i = temp.indexOf("\n");
				if (i == -1)
				{
					mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
				}
				else
				{
					temp = temp.substring(0,i);
					mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
				}
			}
			else
			{
				temp = temp.substring(0,i);
				mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
			}

			// The fuzzy query carries today's date, the current tddh, the fragment and a fixed
			// flag "1".
			dateformat = new SimpleDateFormat("yyyy.MM.dd");
			date = new Date();
			//  600030     邮件无单查询
			// 请求参数大项：   V_TDJH#|V_TDDH#|V_SRQ#|V_YJHMHZ#|V_CXBZ
			sendstr =   Constant.mPubProperty.getTdxt("V_TDJH") + fgf + tddh + fgf + dateformat.format(date) + fgf + temp + fgf + "1";
			rest = Constant.mUipsysClient.sendData("600030", sendstr);	
		}
		else if(Mod == 4)
		{
			//600033	    投递计划供应兼单个邮件查询

			sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + fgf + fgf + edit_yjhm.getText().toString() + fgf + bz + fgf + LINE + fgf + PAGE;
			// Request 600033 sends two empty fields after V_TDJH, then the number, bz, LINE and
			// PAGE.
			rest = Constant.mUipsysClient.sendData("600033", sendstr);	
		}
		return;
	}

	/**
	 * Applies the reply in rest for the same Mod. "0000" in HV_YDM is the success code in every
	 * branch; otherwise HV_ERR gives the message, except that the fuzzy query falls back to the
	 * local table.
	 */
	protected void doReturnMethod()
	{
		SimpleDateFormat dateformat;
		SimpleDateFormat timeformat;
		Date date;
		String TimeFormat;
		String ydm, fhm, err;

		if(Mod == 1)
		{
			timeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = new Date();
			TimeFormat = timeformat.format(date);
			ydm = rest.GetValue("HV_YDM");
			fhm = rest.GetValue("V_FHM");
			Log.d("PtyjfkActivity", "ydm=["+ydm+"]fhm="+fhm);

			if (ydm.equals("0000"))
			{
				text_yjhm.setText(edit_yjhm.getText());				//邮件号码
				edit_khxm.setText(rest.GetValue("V_SJRXM"));		//客户姓名
				edit_lxdz.setText(rest.GetValue("V_SJRDZ"));		//联系地址
				edit_yjzl.setText("普通邮件");						//邮件名称			
				edit_yjsl.setText("1");								//数量
				edit_smsj.setText(TimeFormat);						//扫描时间
				yjzldm = rest.GetValue("V_YJZLDM");					//邮件种类代码		
				dshk = rest.GetValue("F_DSHK");						//代收货款
				// Amounts default to "0" when they are empty or "NULL", so the cash-on-delivery
				// check in the grid actions can parse dshk with Double.valueOf.
				if(dshk.equals("") || dshk.equals("NULL"))
				{
					dshk = "0";
				}
				dfzf = rest.GetValue("F_DFZF");						//到付资费
				if(dfzf.equals("") || dfzf.equals("NULL"))
				{
					dfzf = "0";
				}
			}
			else
			{
				// The number stays and the detail fields show "未知". yjzldm and dshk are reset, so
				// the kind-318 check no longer blocks the delivered actions.
				err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(FltdActivity.this);
				Msg.ShowErrDialog(err);

				text_yjhm.setText(edit_yjhm.getText());
				edit_khxm.setText("未知");
				edit_lxdz.setText("未知");
				edit_yjzl.setText("未知");
				edit_yjsl.setText("未知");
				edit_smsj.setText(TimeFormat);
				yjzldm = "";
				dshk = "0";
			}

			// Re-enables the Done handler that doTimeMethod blocked.
			editable = true;
			StaticFuncs.hideSoftInput(FltdActivity.this);
		}
		else if(Mod == 2)
		{
			yjhm = edit_yjhm.getText().toString();
			ydm = rest.GetValue("HV_YDM");
			fhm = rest.GetValue("V_FHM");
			Log.d("LoginActivity", "ydm=["+ydm+"]fhm="+fhm);

			if (ydm.equals("0000"))
			{
				dateformat = new SimpleDateFormat("yyyy.MM.dd");
				timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
				date = new Date();

				String V_SBXLH = "";
				String C_SCBZ = "0";
				
				// Records the submitted feedback locally with the same values as the request, with
				// an empty V_SBXLH and C_SCBZ "0".
				PtyjxqDb.UpdataFkxq (V_SBXLH, Constant.mPubProperty.getTdxt("V_SFDM"), edit_yjhm.getText().toString(), 
						Constant.mPubProperty.getTdxt("V_TDJH"), tdbz, tdbzmc, dateformat.format(date), Constant.mPubProperty.getTdxt("C_TDBC"), 
						qsfs, zjhm, dlrxm, timeformat.format(date), ztyy,
						wttyy, ytrq, ytbc, tddh, bz,
						Constant.mPubProperty.getTdxt("V_YGBH"), qsgx,"","", 
						Constant.V_SBID, Constant.V_SBXH,ztjh,"","",C_SCBZ);

				// Retry outcomes (5, 6, 7) leave the item pending in DbsyDb; every other outcome
				// marks it done.
				if(!tdbz.equals("5") 
						&& !tdbz.equals("6") 
						&& !tdbz.equals("7")
					) 
				{
					DbsyDb.updatePtxxDone(1,yjhm,"","");
				}

				String Err = "邮件反馈成功！";
				MessageDialog Msg = new MessageDialog(FltdActivity.this);
				Msg.Show(Err, 3);

				// Clearing the number and details after success means the next action needs a new
				// lookup.
				edit_yjhm.setText("");
				text_yjhm.setText("");
				edit_khxm.setText("");
				edit_lxdz.setText("");
				edit_yjzl.setText("");
				edit_yjsl.setText("");
				edit_smsj.setText("");
			}
			else
			{
				err = rest.GetValue("HV_ERR");
				// A reply saying feedback was already given still marks the local item done, so it
				// is not left pending.
				if (err.equals("已做过投递反馈!."))
				{
					DbsyDb.updatePtxxDone(1,yjhm,"","");
				}

				MessageDialog Msg = new MessageDialog(FltdActivity.this);
				Msg.ShowErrDialog(err);
			}
		}
		else if(Mod == 3)
		{
			LayoutInflater factory = LayoutInflater.from(FltdActivity.this);									//提示框
			final View DialogView = factory.inflate(R.layout.layout_dialog_yjmhcx, null);						
			ListView listview = (ListView)DialogView.findViewById(R.id.yjmhcx_listView);											

			List<HashMap<String, String>> cxdata = new ArrayList<HashMap<String, String>>();									//单号查询数据对象

			ydm = rest.GetValue("HV_YDM");
			fhm = rest.GetValue("V_FHM");
			Log.d("YjfkActivity", "ydm=["+ydm+"]fhm="+fhm);

			if (ydm.equals("0000"))
			{
				// Rows come from column 0 of the MHCX collection and are numbered from 1, e.g. "1.
				// AB123".
				MhcxMod = 1;
				for(int i=0; i<rest.GetCollectRow("MHCX"); i++)
				{
					HashMap<String, String> cxitem = new HashMap<String, String>(); 
					cxitem.put("yjhm", (i+1) + ". " + rest.GetValue("MHCX",i,0));
					cxdata.add(cxitem);
				}
			}
			else 
			{
				// When the server has no match, numbers are looked up in the local table for the
				// current V_TDJH instead. A null result ends with an error and no dialog.
				mhcx = PtyjxqDb.GetYjhmbyNumber(edit_yjhm.getText().toString(), Constant.mPubProperty.getTdxt("V_TDJH"));
				if(mhcx == null)
				{
					err = "查询不到邮件号码。";
					MessageDialog Msg = new MessageDialog(FltdActivity.this);
					Msg.ShowErrDialog(err);
					return;
				}
				MhcxMod = 2;
				for(int i=0; i<mhcx.size(); i++)
				{
					HashMap<String, String> cxitem = new HashMap<String, String>(); 
					cxitem.put("yjhm", (i+1) + ". " + mhcx.get(i).getString("V_YJHM"));
					cxdata.add(cxitem);
				}
			}

			adapter = new SimpleAdapter(this, 
					cxdata, 
					R.layout.layout_yjmhcxlistitem, 
					new String[]{"yjhm"}, 
					new int[]{R.id.yjmhcx_listitem_yjhm});
			listview.setAdapter(adapter);

			ListAdapter listAdapter = listview.getAdapter();
			if (listAdapter == null) 
			{
				return;
			}
			// Sizes the list to show every row at once: item heights plus one divider between each
			// pair. For example, three 40px rows with a 2px divider give 124px.
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) 
			{// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listview);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += (listItem.getMeasuredHeight()); // 统计所有子项的总高度
			}
			android.view.ViewGroup.LayoutParams params = listview.getLayoutParams();
			params.height = totalHeight + listview.getDividerHeight() * (listAdapter.getCount() - 1);
			// The cast needs the list's layout params to support margins, which depends on its
			// parent in the dialog layout.
			ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) params;
			mParams.setMargins(10,10,10,10);
			listview.setLayoutParams(params);

			dlg = new AlertDialog.Builder(FltdActivity.this).setTitle("邮件号码查询").setView(DialogView).create();
			dlg.show();	

			// Picking a row only puts its number in the box and closes the dialog; it does not
			// start a lookup.
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					if(MhcxMod == 1)
					{
						edit_yjhm.setText(rest.GetValue("MHCX",position,0));
					}
					else if(MhcxMod ==2)
					{
						edit_yjhm.setText(mhcx.get(position).getString("V_YJHM"));
					}					
					dlg.dismiss();
				}
			});	

			editable = true;
			StaticFuncs.hideSoftInput(FltdActivity.this);
		}
		else if(Mod == 4)
		{
			//600033	    投递计划供应兼单个邮件查询	
			List<Map<String, Object>> cxdata = new ArrayList<Map<String, Object>>();						//单号查询数据对象

			ydm = rest.GetValue("HV_YDM");
			fhm = rest.GetValue("V_FHM");
			Log.d("PtyjfkActivity", "ydm=["+ydm+"]fhm="+fhm);

			if (ydm.equals("0000"))
			{
				// Each DZCX row (column 0) becomes a numbered entry. callbackScan later matches
				// scans against the same rows in rest by index, so rest must still hold this reply
				// while the dialog is open.
				for(int i=0; i<rest.GetCollectRow("DZCX"); i++)
				{
					HashMap<String, Object> cxitem = new HashMap<String, Object>(); 
					cxitem.put("yjhm", (i+1) + ". " + rest.GetValue("DZCX",i,0));				//邮件号码	
					cxdata.add(cxitem);
				}

				// mHandler is passed so that the dialog can switch scanning into tick mode.
				dialog = new DzcxDialog(FltdActivity.this,
						mHandler,
						cxdata,
						1);
				dialog.show("邮件明细查询");
			}
			else
			{
				err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(FltdActivity.this);
				Msg.ShowErrDialog(err);
			}
		}
	}


	/**
	 * The message content is ignored: any message switches scanning to detail-tick mode and starts
	 * the scanner.
	 */
	Handler mHandler =new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			ScanMod = 2;
			getSoftScan();
		}
	};
	
	/**
	 * Sends the delivery feedback (Mod 2) using whatever tdbz, qsfs, reason, appointment and
	 * signer fields the caller set just before.
	 */
	private void YjfkOnNetWork()
	{
		Mod = 2;
		showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
		return;
	}
	
	/**
	 * Stores the chosen relationship text, e.g. "2.同事关系", which is sent as-is in the feedback.
	 */
	private AdapterView.OnItemSelectedListener qsgx_on_listen = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) 
		{
			parent.setVisibility(View.VISIBLE);
			qsgx = (String) parent.getSelectedItem();
		}
		public void onNothingSelected(AdapterView<?> parent)
		{
			qsgx = (String) parent.getSelectedItem();
		}
	};

	/**
	 * Opens the date picker only while the retry type is appointment (tdbz "7"); for the other
	 * types the spinner fixes the date.
	 */
	private BaseImgEdit.OnShowDateListener ytrq_on_listen = new BaseImgEdit.OnShowDateListener()
	{
		@Override
		public void show(String value)
		{
			if(tdbz == "7")
			{
				dialog_ytrq = new DateTimeDialog(FltdActivity.this);
				dialog_ytrq.setSureDateTimeListerner(dialog_ytrq_on_listen);
				dialog_ytrq.show(1);	
			}
		}
	};

	/**
	 * check_date gets zero-padded yyyyMMdd, while the field shows unpadded parts: month 5 and day
	 * 3 give "0503" in check_date and "5.3" in the text. The confirm button recomputes check_date
	 * from the field text.
	 */
	private DateTimeDialog.OnSureDateTimeListener dialog_ytrq_on_listen = new DateTimeDialog.OnSureDateTimeListener()
	{
		@Override
		public void srueDateTime(DateTimeDialog dialog) 
		{
			check_date = dialog_ytrq.getYear() + String.format("%02d", dialog_ytrq.getMonth()) + String.format("%02d", dialog_ytrq.getDay());

			ImgDateEdit edit_yyrq = (ImgDateEdit)yyzt_dlg.findViewById(R.id.qtxbzt_yyrq);
			edit_yyrq.setText(dialog.getYear() + "." + (dialog.getMonth()) + "." + dialog.getDay());
		}
	};

	/**
	 * Maps the spinner position to the code at the same index of string_wttdm, so both arrays must
	 * keep the adapter's order.
	 */
	private AdapterView.OnItemSelectedListener wttyy_on_listen = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
		{
			parent.setVisibility(View.VISIBLE);
			wttyy = string_wttdm[position];
		}
		public void onNothingSelected(AdapterView<?> parent)
		{
			;
		}
	};
	
	/**
	 * Runs the grid action chosen by position. Actions 0, 1 and 2 refuse an item of kind "318"
	 * whose dshk is above zero, e.g. dshk "12.5".
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener
	{     
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
		{
			@SuppressWarnings("unchecked")
			HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);  
			setTitle((String) item.get("ItemText"));		

			switch(position)
			{
			case 0:
				if(edit_yjhm.getText().toString().equals(""))
				{
					MessageDialog Msg = new MessageDialog(FltdActivity.this);
					Msg.ShowErrDialog("邮件号码不能为空。");
				}
				else if(yjzldm.equals("318") && dshk.length()>0 && Double.valueOf(dshk)>0)
				{
					MessageDialog Msg = new MessageDialog(FltdActivity.this);
					Msg.ShowErrDialog("该邮件为代收货款邮件，不允许手工置妥投。");
				}							
				else
				{
					// Delivered, signed at the mailroom. Reason, appointment and signer fields are
					// cleared so that values from an earlier action are not sent.
					tdbz = "1";
					qsfs = "3";
					wttyy = ""; ytrq = ""; ytbc = "";
					qsgx = "";
					dlrxm = "";
					zjhm = "";
					YjfkOnNetWork();
				}
				break;
				
			case 1:
				if(edit_yjhm.getText().toString().equals(""))
				{
					MessageDialog Msg = new MessageDialog(FltdActivity.this);
					Msg.ShowErrDialog("邮件号码不能为空。");
				}
				else if(yjzldm.equals("318") && dshk.length()>0 && Double.valueOf(dshk)>0)
				{
					MessageDialog Msg = new MessageDialog(FltdActivity.this);
					Msg.ShowErrDialog("该邮件为代收货款邮件，不允许手工置妥投。");
				}							
				else
				{
					tdbz = "1";
					qsfs = "1";
					wttyy = ""; ytrq = ""; ytbc = "";
					qsgx = "";
					dlrxm = "";
					zjhm = "";
					YjfkOnNetWork();
				}
				break;
				
			case 2:
				// Unlike cases 0 and 1, an empty number is only rejected when the dialog is
				// confirmed.
				if(yjzldm.equals("318") && dshk.length()>0 && Double.valueOf(dshk)>0)
				{
					MessageDialog Msg = new MessageDialog(FltdActivity.this);
					Msg.ShowErrDialog("该邮件为代收货款邮件，不允许手工置妥投。");
				}							
				else
				{
					LayoutInflater factory = LayoutInflater.from(FltdActivity.this);									//提示框
					final View DialogView = factory.inflate(R.layout.layout_trdq_dialog, null);						//套用模板样式
					
					final LyAutoTextView edit_qsrxm = (LyAutoTextView)DialogView.findViewById(R.id.trdq_dlrxm);			//代领人姓名
					final LyAutoTextView edit_zjhm = (LyAutoTextView)DialogView.findViewById(R.id.trdq_zjhm);		//证件号码
					Spinner spinner_qsgx = (Spinner) DialogView.findViewById(R.id.trdq_qsgx);						//签收关系
					

					String[] string_qsgx = new String[]{"1.家人关系","2.同事关系","3.邻居关系","4.其他关系"};
					ArrayAdapter<String> adapter_qsgx = new ArrayAdapter<String>(FltdActivity.this,android.R.layout.simple_spinner_item, string_qsgx);
					adapter_qsgx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_qsgx.setAdapter(adapter_qsgx);
					spinner_qsgx.setOnItemSelectedListener(qsgx_on_listen);

					new AlertDialog.Builder(FltdActivity.this).setTitle("他人代签信息录入").setView(DialogView).setPositiveButton("确认",new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							MessageDialog Msg = new MessageDialog(FltdActivity.this);
							try 
							{
								// mShowing is Dialog's private flag. Setting it to false makes the
								// automatic dismiss after the button click do nothing, so the
								// dialog stays open for correction; it is set back to true before
								// an intended dismiss.
								Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								dlrxm = edit_qsrxm.getText().toString();		//代领人姓名
								zjhm = edit_zjhm.getText().toString();			//代领人证件号码	

								if(edit_yjhm.getText().toString().equals(""))
								{
									Msg.ShowErrDialog("邮件号码不能为空。");
									field.setAccessible(true);
									field.set(dialog, false);									
								}	
								else
								{
									// Items of kind "318" also need the proxy's name and ID
									// number.
									String V_YJZLDM = yjzldm;
									if(V_YJZLDM.equals("318"))
									{
										if(dlrxm.equals(""))
										{
											Msg.ShowErrDialog("代领人姓名不能为空。");
											field.setAccessible(true);
											field.set(dialog, false);
											return;												
										}
										else if(zjhm.equals(""))
										{
											Msg.ShowErrDialog("证件号码不能为空。");
											return;
										}
									}

									// qsgx keeps the spinner choice here, whereas the other
									// actions clear it.
									tdbz = "1";
									qsfs = "2";
									wttyy = ""; ytrq = ""; ytbc = "";
									YjfkOnNetWork();	

									field.setAccessible(true);
									field.set(dialog, true);									
									dialog.dismiss();
								}	
							}
							catch(Exception e)
							{                                       
								e.printStackTrace();                    
							}                                                           
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener()									//取消按钮
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							try 
							{
								// Restores mShowing in case a rejected confirm left it false, so
								// that the dialog can close.
								Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialog, true);
								dialog.dismiss();
							}
							catch(Exception e)
							{                                       
								e.printStackTrace();                    
							}							
						}

					}).create().show();
				}
				break;
				
			case 3:
				LayoutInflater qtxbztfactory = LayoutInflater.from(FltdActivity.this);									//提示框
				final View DialogView = qtxbztfactory.inflate(R.layout.layout_qtxbzt_dialog, null);						//套用模板样式

				//获取控件句柄
				Spinner spinner_ztxz = (Spinner) DialogView.findViewById(R.id.qtxbzt_ztxz);								//暂投性质
				Spinner spinner_wttyy = (Spinner) DialogView.findViewById(R.id.qtxbzt_wttyy);							//未投原因
				final ImgDateEdit edit_yyrq = (ImgDateEdit)DialogView.findViewById(R.id.qtxbzt_yyrq);					//预约日期	
				final EditText edit_yybc = (EditText)DialogView.findViewById(R.id.qtxbzt_yybc);							//预约班次

				String[] string_ztxz = new String[]{"1.下班再投","2.次日再投","3.预约再投"};
				ArrayAdapter<String> adapter_ztxz = new ArrayAdapter<String>(FltdActivity.this,android.R.layout.simple_spinner_item, string_ztxz);
				adapter_ztxz.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_ztxz.setAdapter(adapter_ztxz);

				spinner_ztxz.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
					{
						parent.setVisibility(View.VISIBLE);
						SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
						Date date = new Date();
						// Retry later today uses today's date and the next shift, e.g. C_TDBC "2"
						// gives "3"; both fields are locked.
						if (position == 0)			//下班再投
						{
							edit_yyrq.setText(dateformat.format(date));
							PubProperty props = PubProperty.getPubProperty(FltdActivity.this);
							edit_yybc.setText(String.valueOf(Integer.parseInt(props.getTdxt("C_TDBC")) + 1));
							edit_yyrq.getEditView().setFocusable(false);
							edit_yyrq.setClickAble(false);
							edit_yybc.setEnabled(false);

							tdbz = "5";
						}
						else if (position == 1)		//次日再投
						{
							// Next day with shift 1. Calendar.add rolls over month and year ends.
							Calendar calendar = new GregorianCalendar(); 	
							calendar.setTime(date); 
							calendar.add(Calendar.DATE,1); 	
							date = calendar.getTime();
							edit_yyrq.setText(dateformat.format(date));
							edit_yybc.setText("1");
							edit_yyrq.getEditView().setFocusable(false);
							edit_yyrq.setClickAble(false);
							edit_yybc.setEnabled(false);

							tdbz = "6";
						}
						else if (position == 2)		//预约再投
						{
							// Appointment: date and shift become editable, and the date field
							// opens the picker through ytrq_on_listen.
							edit_yyrq.getEditView().setFocusable(true);
							edit_yyrq.setClickAble(true);
							edit_yybc.setEnabled(true);
							edit_yyrq.setOnShowDateListener(ytrq_on_listen);

							tdbz = "7";
						}
					}
					public void onNothingSelected(AdapterView<?> parent)
					{
						;
					}
				});

				//获取未投/暂投原因
				yycx = ZtyyDb.SelectByYylx("0",false,false);
				if(yycx == null || yycx.size() <=0)
				{
					MessageDialog Msg = new MessageDialog(FltdActivity.this);
					Msg.ShowErrDialog("获取再投原因失败。");
					return;
				}

				int count = yycx.size();

				string_wttyy = new String[count];
				string_wttdm = new String[count];
				for(int i=0; i<count; i++)
				{
					string_wttyy[i] = yycx.get(i).getYymc();
					string_wttdm[i] = yycx.get(i).getYydm();	
				}
				ArrayAdapter<String> adapter_wttyy = new ArrayAdapter<String>(FltdActivity.this,android.R.layout.simple_spinner_item, string_wttyy);	
				adapter_wttyy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_wttyy.setAdapter(adapter_wttyy);
				spinner_wttyy.setOnItemSelectedListener(wttyy_on_listen);

				yyzt_dlg = new AlertDialog.Builder(FltdActivity.this).setTitle("预约再投选择").setView(DialogView).setPositiveButton("确认",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						MessageDialog Msg = new MessageDialog(FltdActivity.this);
						try 
						{
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");

							// The date and shift are read when the button is pressed, so they
							// reflect the spinner's last preset or the user's edits.
							ytrq = edit_yyrq.getText();
							ytbc = edit_yybc.getText().toString();

							if(edit_yjhm.getText().toString().equals(""))
							{
								Msg.ShowErrDialog("邮件号码不能为空。");
								field.setAccessible(true);
								field.set(dialog, false);									
							}		
							else if(ytrq.equals(""))
							{
								Msg.ShowErrDialog("预投日期不能为空。");
								field.setAccessible(true);
								field.set(dialog, false);
							}		
							else if(ytbc.equals(""))
							{
								Msg.ShowErrDialog("预投班次不能为空。");
								field.setAccessible(true);
								field.set(dialog, false);
							}		
							else
							{
								// Only appointments are checked against the present. Dates are
								// compared as yyyyMMdd integers, so an earlier day is rejected. On
								// the same day the shift must exceed C_TDBC, so C_TDBC 2 rejects
								// shifts 1 and 2 and accepts 3.
								if(tdbz.equals("7"))
								{
									check_date = new SimpleDateFormat("yyyyMMdd").format(new SimpleDateFormat("yyyy.MM.dd").parse(ytrq));
									if(Integer.parseInt(check_date)<Integer.parseInt(StaticFuncs.getDateTime("yyyyMMdd")))
									{
										Msg.ShowErrDialog("预投日期不能小于当前日期。");
										field.setAccessible(true);
										field.set(dialog, false);
										return;
									}
									else if(Integer.parseInt(check_date)==Integer.parseInt(StaticFuncs.getDateTime("yyyyMMdd")))
									{
										if(Integer.parseInt(ytbc) <= Integer.parseInt(Constant.mPubProperty.getTdxt("C_TDBC")))
										{
											Msg.ShowErrDialog("预投班次不能小于或等于当前班次。");
											field.setAccessible(true);
											field.set(dialog, false);
											return;
										}
									}

								}

								// Retry feedback has no signer, so the relationship and proxy
								// fields are cleared before sending.
								qsgx = "";
								dlrxm = "";
								zjhm = "";
								YjfkOnNetWork();

								field.setAccessible(true);
								field.set(dialog, true);									
								dialog.dismiss();
							}	
						}
						catch(Exception e)
						{                                       
							e.printStackTrace();                    
						}                                                           
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						try 
						{
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, true);
							dialog.dismiss();
						}
						catch(Exception e)
						{                                       
							e.printStackTrace();                    
						}							
					}

				}).create();
				yyzt_dlg.show();
				break;
			
			case 4:
	    		// Other outcomes are entered in FltdqtActivity. Request code 1 lets
	    		// onActivityResult clear the screen when that activity returns RESULT_OK.
	    		Intent intent = new Intent();
	    		Bundle bundle = new Bundle();
	    		bundle.putString("V_YJHM",edit_yjhm.getText().toString());
	    		bundle.putString("V_TDDH",tddh);
	    		bundle.putString("V_YJZLDM",yjzldm);
	    		intent.setClass(FltdActivity.this, FltdqtActivity.class);
	    		intent.putExtras(bundle);
	    		startActivityForResult(intent, 1);
	    		break;
	    		
			case 5:
				// Back to number-fill mode before scanning, in case a detail dialog left ScanMod
				// at 2.
				ScanMod = 1;
				getSoftScan();
				break;
			}
		}
	}
	
	/**
	 * Handles a scanned code according to ScanMod. It returns true only when a number lookup was
	 * started.
	 */
	@Override
	protected boolean callbackScan(String code) 
	{
		super.callbackScan(code);
		boolean ret = false;
		// Codes starting with JK or XT and longer than six characters are skipped, e.g. "JK12345";
		// "JK123" is still handled.
		if((code.startsWith("JK") || code.startsWith("XT")) && code.length()>6)
		{
			return false;
		}

		Log.d("KKK", "code=["+code+"]");
		String contents = code;
		if (ScanMod == 1)
		{
			if (contents.length()>0)
			{
				edit_yjhm.setText(contents);
				Mod = 1;
				showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
				ret = true;
			}
			else
			{
				// An empty scan leaves a failure message in the number box instead of querying.
				edit_yjhm.setText(" 扫描失败!");
			}

		}
		else if (ScanMod == 2)
		{
			if (contents.length()>0)
			{
				scanstr = contents;
				// Every DZCX row equal to the code that the dialog does not report as checked is
				// ticked and counted. For example, a second tick out of five rows shows "已勾核：2/5".
				for(int i=0; i<rest.GetCollectRow("DZCX"); i++)
				{
					if(scanstr.equals(rest.GetValue("DZCX",i,0)) && !dialog.IsChecked(i))
					{
						dialog.SetListCheckItem(i);
						scannum++;
						dialog.SetText("已勾核："+scannum+"/"+rest.GetCollectRow("DZCX"));
					}
				}
			}
		}

		return ret;
	}
	
	/**
	 * Only request code 1 (the other-outcome screen) is handled. RESULT_OK clears the number and
	 * detail fields, just as a successful feedback does.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		switch(requestCode)
		{
		case 1:
			if(resultCode == RESULT_OK)
			{
				edit_yjhm.setText("");
				text_yjhm.setText("");
				edit_khxm.setText("");
				edit_lxdz.setText("");
				edit_yjzl.setText("");
				edit_yjsl.setText("");
				edit_smsj.setText("");
			}
			break;
		}
	}	
	
	/**
	 * A back press sets RESULT_OK and finishes the screen. The first block covers the initial
	 * press and the second covers every back event, also returning ScanMod to 1.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (event.getRepeatCount() == 0)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				setResult(RESULT_OK, getIntent());
				finish();
			}
		}
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (ScanMod == 2)
			{
				ScanMod = 1;
			}
			setResult(RESULT_OK, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
