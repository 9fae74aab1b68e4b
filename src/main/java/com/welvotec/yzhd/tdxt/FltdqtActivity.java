/*
 * Lets a carrier record one of six other delivery outcomes for a single mail item and send it to
 * the server. Each list row sets the shared result fields (tdbzdm, qsbz, ztyy, ztwdbh, bz and the
 * cleared receiver fields), either at once or through a confirm dialog, and then calls
 * YjfkOnNetWork. YjfkOnNetWork sets Mod to 1 and shows a progress dialog. doTimeMethod joins the
 * fields into a "#|"-delimited request and stores the reply in rest, and doReturnMethod reads
 * rest. doReturnMethod therefore depends on doTimeMethod having run first. The activity always
 * finishes after a reply, and the result code is RESULT_OK only when the server accepts.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.YjzlxxbDb;
import com.welvotec.yzhd.bean.ZtwdxxDb;
import com.welvotec.yzhd.bean.ZtyyDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.LyAutoTextView;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FltdqtActivity extends BaseActivity {
	private ListView listView;
	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;
	private AlertDialog ztwd_dlg = null;
	
	/**
	 * Mail number, delivery slip number and mail kind code are read from the intent extras in
	 * onCreate; the other fields are filled by the list choices and sent as request fields.
	 */
	private String yjhm="";
	private String dlrxm="";
	private String zjhm="";
	//tdbzdm: 1妥投、2转、3退
	private String tdbzdm="1";
	private String tdbzmc="妥投";
	private String qsgx="1.家人关系";//提货人关系
	private String ytrq="";
	private String ytbc="";
	private String ztyy="";
	private String bz="";
	private String wttyy="";
	private String qsbz="";
	private String tddh="";
	private String yjzldm="";
	private String ztjh="";
	private String ztwdbh="";
	/**
	 * Returned to the caller by doReturnMethod and by the back key; it becomes RESULT_OK only
	 * after a successful reply.
	 */
	private Integer rescode=RESULT_CANCELED;
	private PubData rest;
	/**
	 * Stays 0 until a choice is submitted, so doTimeMethod and doReturnMethod do nothing before
	 * YjfkOnNetWork runs.
	 */
	private int Mod=0;
	/**
	 * Parallel arrays: index i of the name array matches index i of the code array, and a spinner
	 * position is used to look up the code.
	 */
	private String[] string_ztyy;
	private String[] string_ztdm;
	private String[] string_wdmc;
	private String[] string_wdbh;
	private List<ZtwdxxDb> wdxx;
	private List<ZtyyDb>  yycx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ptyjfk_qt);
		addActivity(this);
		mTopTitle.setText("邮件归班登记-其它处理");
		findAllViews();
		// V_YJHM, V_TDDH and V_YJZLDM are expected in the extras; yjhm is checked for emptiness
		// before the direct sign-off choices are sent.
		Bundle bundle = getIntent().getExtras();
		yjhm = bundle.getString("V_YJHM");
		tddh = bundle.getString("V_TDDH");
		yjzldm =bundle.getString("V_YJZLDM");

	}
	private void findAllViews()
	{
		// Uses the platform list id, so the layout must contain a ListView with android.R.id.list.
		listView = (ListView)this.findViewById(android.R.id.list);  
		  
        SimpleAdapter adapter = new SimpleAdapter(this,  
         getData(),R.layout.layout_yjfkqt_listitem,  
         new String[]{"img","info","txt"},   
         new int[]{R.id.listitem_image,R.id.listitem_text,R.id.listitem_right}  
        );  
          
        listView.setAdapter(adapter);  
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Positions follow the row order built in getData: 0 property sign-off, 1 agreed
				// box, 2 village station, 3 transfer, 4 return, 5 switch to self pickup.
				switch(position)
				{
				case 0:
					if(yjhm.equals("")){
						MessageDialog Msg =new MessageDialog(FltdqtActivity.this);
						Msg.ShowErrDialog("邮件号码不能为空。");
					}else{
						// All three sign-off rows send tdbzdm 1 and differ only in qsbz (0, 4 or
						// 5). Receiver, reason and network fields are cleared because they are
						// instance fields and would otherwise carry values left by an earlier
						// choice.
						tdbzdm="1";
						qsbz="0";
						ztyy="";
						ztwdbh="";
						qsgx="";
						dlrxm="";
						zjhm="";						
						YjfkOnNetWork();
					}
				    break;
				case 1:
					if(yjhm.equals("")){
						MessageDialog Msg =new MessageDialog(FltdqtActivity.this);
						Msg.ShowErrDialog("邮件号码不能为空。");
					}else{
						tdbzdm="1";
						qsbz="4";
						ztyy="";
						ztwdbh="";
						qsgx="";
						dlrxm="";
						zjhm="";						
						YjfkOnNetWork();
					}
					break;
				case 2:
					if(yjhm.equals("")){
						MessageDialog Msg =new MessageDialog(FltdqtActivity.this);
						Msg.ShowErrDialog("邮件号码不能为空。");
					}else{
						tdbzdm="1";
						qsbz="5";
						ztyy="";
						ztwdbh="";
						qsgx="";
						dlrxm="";
						zjhm="";						
						YjfkOnNetWork();	
					}
					break;
				case 3:
					LayoutInflater qtzfactory = LayoutInflater.from(FltdqtActivity.this);
					View DialogView = qtzfactory.inflate(R.layout.layout_qtz_dialog, null);
					LyAutoTextView edit_bz = (LyAutoTextView) DialogView.findViewById(R.id.qtz_bz);
					Spinner spinner_ztyy = (Spinner) DialogView.findViewById(R.id.qtz_ztyy);
	
					// Loads reasons of type "1" and rebuilds both arrays on every open. If the
					// list is empty or null, no dialog is shown and an error is reported instead.
					yycx = ZtyyDb.SelectByYylx("1",false,false);
	                if (yycx!= null && yycx.size()>0)
	                {
	                	int count = yycx.size();	
	                	string_ztyy = new String[count];
	                	string_ztdm = new String[count];
	    				for (int i=0;i< count; i++)
	    				{
	    					string_ztyy[i] = yycx.get(i).getYymc();
	    					string_ztdm[i] = yycx.get(i).getYydm();
	    				}
	    				ArrayAdapter<String> adapter_ztyy = new ArrayAdapter<String>(FltdqtActivity.this,android.R.layout.simple_spinner_item,string_ztyy);
		        		adapter_ztyy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	        
		        		spinner_ztyy.setAdapter(adapter_ztyy);	       	
		          		// The listener copies the selected reason code into ztyy, so the confirm
		          		// button sends whichever reason the spinner shows.
		          		spinner_ztyy.setOnItemSelectedListener(ztyy_on_listen);
		          		
		                AlertDialog dlg= new AlertDialog.Builder(FltdqtActivity.this)
		        				.setTitle("转退原因选择")
		        				.setView(DialogView)
		        				.setPositiveButton("确认",new DialogInterface.OnClickListener() {
		        					public void onClick(DialogInterface dialog,int which) {
		        						// Confirm takes the free-text note into bz and sends
		        						// tdbzdm 2 (transfer). Cancel leaves every field unchanged
		        						// and sends nothing.
		        						bz = edit_bz.getText().toString();
		        						tdbzdm="2";
		        						ztwdbh="";
		        						qsgx="";
		        						dlrxm="";
		        						zjhm="";		        						
		        						YjfkOnNetWork();
		        					}
		        				})
		        				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
		        					public void onClick(DialogInterface dialog,int which) {
		        						
		        					}
		        				}).create();
		        				dlg.show();
	                }
	                else{
	                	MessageDialog Msg =new MessageDialog(FltdqtActivity.this);
	                	Msg.ShowErrDialog("获取再投原因失败。");
	                }
					break;
				case 4:
					LayoutInflater qtzfactory1 = LayoutInflater.from(FltdqtActivity.this);
					View DialogView1 = qtzfactory1.inflate(R.layout.layout_qtz_dialog, null);
					LyAutoTextView edit_bz1 = (LyAutoTextView) DialogView1.findViewById(R.id.qtz_bz);
					Spinner spinner_ztyy1 = (Spinner) DialogView1.findViewById(R.id.qtz_ztyy);
					// Same dialog and reason list as the transfer row, but confirm sends tdbzdm 3
					// (return).
					yycx = ZtyyDb.SelectByYylx("1",false,false);
	                if (yycx!= null && yycx.size()>0)
	                {
	                	int count = yycx.size();	
	                	string_ztyy = new String[count];
	                	string_ztdm = new String[count];
	    				for (int i=0;i< count; i++)
	    				{
	    					string_ztyy[i] = yycx.get(i).getYymc();
	    					string_ztdm[i] = yycx.get(i).getYydm();
	    				}
	    				ArrayAdapter<String> adapter_ztyy = new ArrayAdapter<String>(FltdqtActivity.this,android.R.layout.simple_spinner_item,string_ztyy);
		        		adapter_ztyy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        		spinner_ztyy1.setAdapter(adapter_ztyy);
		          		spinner_ztyy1.setOnItemSelectedListener(ztyy_on_listen);
		        		
		                AlertDialog dlg1= new AlertDialog.Builder(FltdqtActivity.this)
		        				.setTitle("转退原因选择")
		        				.setView(DialogView1)
		        				.setPositiveButton("确认",new DialogInterface.OnClickListener() {
		        					public void onClick(DialogInterface dialog,int which) {
		        						bz = edit_bz1.getText().toString();
		        						tdbzdm="3";
		        						ztwdbh="";
		        						qsgx="";
		        						dlrxm="";
		        						zjhm="";		        						
		        						YjfkOnNetWork();
		        					}
		        				})
		        				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
		        					public void onClick(DialogInterface dialog,int which) {
		        						
		        					}
		        				}).create();
		        				dlg1.show();
	                }
	                else{
	                	MessageDialog Msg =new MessageDialog(FltdqtActivity.this);
	                	Msg.ShowErrDialog("获取再投原因失败。");
	                }
					break;
				case 5:
					LayoutInflater ztwdfactory = LayoutInflater.from(FltdqtActivity.this);
					View DialogView2 = ztwdfactory.inflate(R.layout.layout_ztwd_dialog, null);
					Spinner spinner_ztwd = (Spinner) DialogView2.findViewById(R.id.ztwd_wdxz);
	
					// Self-pickup networks are looked up by the delivery unit value V_TDJH; the
					// spinner listener stores the selected network number in ztwdbh, which is the
					// last request field.
					wdxx = ZtwdxxDb.SelectByJgbh(Constant.mPubProperty.getTdxt("V_TDJH"));
	                if (wdxx!= null && wdxx.size()>0)
	                {
	                	int count = wdxx.size();	
	                	string_wdmc = new String[count];
	                	string_wdbh = new String[count];
	    				for (int i=0;i< count; i++)
	    				{
	    					string_wdmc[i] = wdxx.get(i).getJgmc();
	    					string_wdbh[i] = wdxx.get(i).getYzwdjgbh();
	    				}
	    				ArrayAdapter<String> adapter_ztwd = new ArrayAdapter<String>(FltdqtActivity.this,android.R.layout.simple_spinner_item,string_wdmc);
		        		adapter_ztwd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	        
		        		spinner_ztwd.setAdapter(adapter_ztwd);
		        		spinner_ztwd.setOnItemSelectedListener(ztwd_on_listen);
			        	// Kinds 318 and 325 may always switch to self pickup. Any other kind is
			        	// allowed only when the first record returned for its kind code has
			        	// attribute "2".
			        	if(yjzldm.equals("318") || yjzldm.equals("325")){
		             		ztwd_dlg = new AlertDialog.Builder(FltdqtActivity.this)
		    				.setTitle("自提网点选择")
		    				.setView(DialogView2)
		    				.setPositiveButton("确认",new DialogInterface.OnClickListener() {
		    					public void onClick(DialogInterface dialog,int which) {
		    						tdbzdm="1";
		    						qsgx="";
		    						dlrxm="";
		    						zjhm="";
		    						// Self pickup is sent as a successful delivery (tdbzdm 1)
		    						// marked with qsbz 7.
		    						qsbz="7";
		    						YjfkOnNetWork();
		    						dialog.dismiss();
		    					}
		    				})
		    				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
		    					public void onClick(DialogInterface dialog,int which) {
		    						
		    					}
		    				}).create();
		    				ztwd_dlg.show();
		        		}else{
			                //其它邮件种类按种类属性判断能否转自提
			                List<YjzlxxbDb> mYjzlList;                  
			                mYjzlList = YjzlxxbDb.SelectZlsxByZldm(yjzldm);
			                if (mYjzlList != null && mYjzlList.size() > 0 && mYjzlList.get(0).getZlsx().equals("2"))
			                {
			                		ztwd_dlg = new AlertDialog.Builder(FltdqtActivity.this)
					    				.setTitle("自提网点选择")
					    				.setView(DialogView2)
					    				.setPositiveButton("确认",new DialogInterface.OnClickListener() {
					    					public void onClick(DialogInterface dialog,int which) {
					    						tdbzdm="1";
					    						qsgx="";
					    						dlrxm="";
					    						zjhm="";
					    						qsbz="7";
					    						YjfkOnNetWork();
					    						dialog.dismiss();
					    					}
					    				})
					    				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					    					public void onClick(DialogInterface dialog,int which) {
					    						
					    					}
					    				}).create();
					    				ztwd_dlg.show();
			                }else
			                {			                	
					 			MessageDialog Msg =new MessageDialog(FltdqtActivity.this);
					 			Msg.ShowErrDialog("该邮件种类不能做转自提处理。");
					 			// Leaves onItemClick without sending anything; the chosen network
					 			// stays in ztwdbh, but Mod is not set.
					 			return;	
			                }
	                
		        		}	          		  		          		  
	                }
	                else{
	                	MessageDialog Msg =new MessageDialog(FltdqtActivity.this);
	                	Msg.ShowErrDialog("获取自提网点失败。");
	                }					
					break;
				}				
			}
        	
        });

	}

	/**
	 * Builds the six rows shown by the list. The keys img, info and txt map to the icon, label and
	 * right arrow views, and the row order must match the switch positions in the click listener.
	 */
	private List<Map<String, Object>> getData() {  

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();  
		Map<String, Object> map = new HashMap<String, Object>();  
		  
		map.put("img", android.R.drawable.ic_menu_edit);  
		map.put("info", "物业签收");  
		map.put("txt", ">");   
        list.add(map);  

		map = new HashMap<String, Object>();  
		map.put("img", android.R.drawable.ic_menu_edit);  
		map.put("info", "协议箱投");  
		map.put("txt", ">");   
        list.add(map); 
        
		map = new HashMap<String, Object>();  
		map.put("img", android.R.drawable.ic_menu_edit);  
		map.put("info", "村邮站签收");  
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
		map.put("img", android.R.drawable.ic_menu_directions);  
		map.put("info", "转自提");  
		map.put("txt", ">");   
        list.add(map); 

		return list;
	}
		
	/**
	 * Only arms the send. Mod = 1 makes doTimeMethod build and send the request and makes
	 * doReturnMethod handle the reply.
	 */
	private void YjfkOnNetWork()
	{
		Mod=1;	
		showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
	}
	
	protected void doTimeMethod() {
		super.doTimeMethod();
		if(Mod == 1)
		{	
			// Converts the code to the name sent in the next field. This activity only sets 1, 2
			// or 3; any other code keeps the previous name.
			if(tdbzdm.equals("1"))
			{tdbzmc="妥投";}
			else if(tdbzdm.equals("2"))
			{tdbzmc="转";}
			else if(tdbzdm.equals("3"))
			{tdbzmc="退";}
			else if(tdbzdm.equals("5"))
			{tdbzmc="下班再投";}
			else if(tdbzdm.equals("6"))
			{tdbzmc="次日再投";}
			else if(tdbzdm.equals("7"))
			{tdbzmc="预约再投";}
			// A null ztyy would be concatenated as the text "null", so it is replaced with an
			// empty value.
			if(ztyy==null || ztyy =="")
			{ ztyy ="";}
			// A numeric reason 0 to 20 is shifted by 10, for example "5" becomes "15", and any
			// other number becomes "99". Text that is not a number would throw
			// NumberFormatException from Integer.valueOf.
			if(wttyy !=null && wttyy !=""){
				if(Integer.valueOf(wttyy)>=0 && Integer.valueOf(wttyy)<=20){
					wttyy=String.valueOf(Integer.valueOf(wttyy)+10);
				}else{
					wttyy="99";
				}
			}
			else{
				wttyy="";
			}
			
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy.MM.dd");
			SimpleDateFormat timeformat=new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
			// One Date feeds both the day field and the full timestamp, so the two always agree.
			Date date=new Date();
			// The separator is written before every field, so the request starts with "#|". The
			// doubled separator after qsgx leaves one empty field, which keeps the positions of
			// the fields after it.
			String fgf="#|";
			
			// Field order is positional: province code, mail number, delivery unit, result code
			// and name, date, shift, sign mark, ID number, agent name, timestamp, reason,
			// non-delivery reason, appointment date and shift, slip number, note, employee number,
			// relation, an empty field, device type, pickup network.
			String sendstr = fgf + Constant.mPubProperty.getTdxt("V_SFDM")+ fgf + yjhm+ 
				fgf + Constant.mPubProperty.getTdxt("V_TDJH") + fgf + tdbzdm + fgf + tdbzmc + fgf + 
				dateformat.format(date) + fgf + Constant.mPubProperty.getTdxt("C_TDBC") + fgf + qsbz + fgf + zjhm+
				fgf + dlrxm + fgf + timeformat.format(date)+ fgf + ztyy + fgf + wttyy+ fgf + 
				ytrq + fgf + ytbc + fgf + tddh + fgf + 
				bz + fgf + Constant.mPubProperty.getTdxt("V_YGBH") + fgf + qsgx + fgf + fgf +
				Constant.mPubProperty.getSystem("V_SBLX")+ fgf + ztwdbh;
			
			// Sends the request under transaction code "600093"; doReturnMethod reads the reply
			// from rest.
			rest=Constant.mUipsysClient.sendData("600093", sendstr);
		}
	}
	
	protected void doReturnMethod() { 
		if(Mod == 1)
		{
			// HV_YDM "0000" is treated as success; any other value takes the error branch with the
			// text from HV_ERR.
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("PtyjfkqtActivity", "ydm=["+ydm+"]"+"fhm="+fhm);
			if((ydm.equals("0000"))){
				SimpleDateFormat dateformat=new SimpleDateFormat("yyyy.MM.dd");
				SimpleDateFormat timeformat=new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
				Date date=new Date();
				String V_SBXLH="";
				String C_SCBZ="1";
				String Err = "邮件反馈成功！";
				MessageDialog Msg =new MessageDialog(this);
    			Msg.Show(Err, 3);
    			// Marks the mail as done in the local to-do data so it is not offered again, then
    			// returns RESULT_OK to the caller.
    			DbsyDb.updatePtxxDone(1, yjhm,"","");
    			rescode=RESULT_OK;
				setResult(rescode, getIntent());
    			finish();
			}else{
				String Err = rest.GetValue("HV_ERR");
				// This exact server message means feedback already exists, so the local record is
				// also marked done, but the caller still gets RESULT_CANCELED and the error is
				// shown.
				if(Err.equals("已做过投递反馈!.")){
					DbsyDb.updatePtxxDone(1, yjhm,"","");
				}
    			MessageDialog Msg =new MessageDialog(this);
    			Msg.ShowErrDialog(Err);
    			rescode=RESULT_CANCELED;
				setResult(rescode, getIntent());
    			finish();
			}				
		}
	}	
	
    /**
     * Shared by the transfer and return dialogs. The position indexes string_ztdm, which was
     * filled in the same order as the spinner names.
     */
    private AdapterView.OnItemSelectedListener ztyy_on_listen = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
        	parent.setVisibility(View.VISIBLE) ;
    	    ztyy = string_ztdm[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
                
        }
    }; 
    
    /**
     * The position indexes string_wdbh, which was built in step with string_wdmc shown in the
     * spinner.
     */
    private AdapterView.OnItemSelectedListener ztwd_on_listen = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
        	parent.setVisibility(View.VISIBLE) ;
        	ztwdbh = string_wdbh[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
                
        }
    	
    };
    /**
     * Back returns the current rescode (RESULT_CANCELED unless a send succeeded) before finishing;
     * the key event is still passed to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			setResult(rescode, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
    }
}
