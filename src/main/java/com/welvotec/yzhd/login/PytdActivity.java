/*
 * Main delivery menu screen: it builds a grid of function tiles filtered by FuncDb permissions,
 * and it opens delivery screens or external apps from a tile tap or a digit key. Most tiles first
 * need the C_TDBC and V_TDDH settings. When either is empty, pbcheck runs the Mod 1 flow and
 * mod_id remembers the tile; the resulting dialog lets the user pick both values from local
 * TdpblsbDb rows and then opens that tile. When ONLY_POST is TRUE, onCreate starts a thread that
 * pages data from Constant.mUipsysClient into local tables and calls MailInfoUpdata, and the
 * PTSJ_START and PTSJ_SING flags keep tiles locked until that run succeeds. The Back key logs out,
 * and it first uploads pending items one by one when there are any, with mHandler showing
 * progress.
 */
package com.welvotec.yzhd.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.Tdgbthread;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.bean.FuncDb;
import com.welvotec.yzhd.bean.JkdxxbDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.bean.TdpblsbDb;
import com.welvotec.yzhd.bean.YjdjbDb;
import com.welvotec.yzhd.bean.YjzlxxbDb;
import com.welvotec.yzhd.bean.ZtwdxxDb;
import com.welvotec.yzhd.bean.ZtyyDb;
import com.welvotec.yzhd.login.MenuGridAdapter.GridViewItem;
import com.welvotec.yzhd.tdxt.DzyjszActivity;
import com.welvotec.yzhd.tdxt.PtdhyyActivity;
import com.welvotec.yzhd.tdxt.PthzclActivity;
import com.welvotec.yzhd.tdxt.PtjkjsActivity;
import com.welvotec.yzhd.tdxt.PtqdxzActivity;
import com.welvotec.yzhd.tdxt.PttcjjActivity;
import com.welvotec.yzhd.tdxt.PtyjfkActivity;
import com.welvotec.yzhd.tdxt.PtyjghActivity;
import com.welvotec.yzhd.utils.AppManagement;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.PubProperty;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * State is shared between the UI thread, the onCreate refresh thread and the threads started from
 * mHandler and onKeyDown. PAGE, LINE, rest, restlist and ErrMsg are written off the UI thread, and
 * ErrMsg is read by mHandler case 10003 after the writing thread posts that message.
 */
public class PytdActivity extends BaseActivity {
	@ViewInject(id=R.id.head_title_textview) TextView mTopTitle;
	@ViewInject(id=R.id.head_left_btn,click="doTopLeft") Button mTopLeft;
	@ViewInject(id=R.id.head_right_btn,click="doTopRight") Button mTopRight;
	
	@ViewInject(id=R.id.gridview) GridView gridview;
	private Spinner spinner_tdbc;
	private Spinner spinner_tddh;
	private TableRow table_ygxm;
	private TableRow table_jgmc;
	private TextView text_ygxm;
	private TextView text_jgmc;
	
	private MenuGridAdapter mMenuGridAdapter = null;
	ArrayList<GridViewItem> alist = null;
	/**
	 * Number of tile slots tried in onCreate; it matches the switch cases 0 to 11, and a slot with
	 * no case would yield no tile.
	 */
	private int  mItemCount = 12; 
	private String tdbc = "";
	private String tddh = "";
	/**
	 * True only while the selection dialog was opened from the top-right button. In that mode
	 * doReturnMethod shows the jgmc and ygxm rows and preselects the stored values, and confirm
	 * stores the pick without opening any screen. Every tile tap and key press resets it.
	 */
	private boolean qhbc = false;  //切换班次
	/**
	 * Chooses what doTimeMethod fetches and how doReturnMethod handles it. 1 reads local tdbc rows
	 * and builds the selection dialog; 2 and 3 send request 600090. It is set just before each
	 * showDialog call.
	 */
	private int Mod = 0;
	/**
	 * Grid id of the tile that asked for a selection, and the confirm button of the selection
	 * dialog opens that tile's screen. It is set right after pbcheck, which is early enough
	 * because it is read only when the user presses confirm.
	 */
	private int mod_id = -1;
	private List <TdpblsbDb> mPbxxDb;
	private List <TdpblsbDb> mDhxxDb;
	private String[] string_tdbc;
	private String[] string_tddh;
	private int tdbccount = 0;
	private int tddhcount = 0;
	/**
	 * Batching state for MailInfoUpdata: PT_MAX rows go in each request, PT_PAGE counts accepted
	 * batches and PT_LINE is the next row index. They are fields rather than locals, so a later
	 * call keeps the stored page.
	 */
	private int PT_LINE = 0;
	private int PT_MAX = 30;
	private int PT_PAGE = 0;
	private PubData rest;
	private ArrayList<String> restlist;
	/**
	 * Page size and page number for the paged requests. The onCreate thread and the mHandler 10001
	 * thread share them: that thread sets LINE to 100 for 600139 and to 60 for 600138, and 10001
	 * reuses whatever LINE holds.
	 */
	private int LINE = 100;
	private int PAGE = 1;
	/**
	 * Pending-upload count, progress counter and per-outcome counters for the Back-key upload; the
	 * upload thread resets the yc_ counters and message 10005 reports them.
	 */
	private int tdgbcount = 0;
	private int exitcount = 0;
	private int yc_yfk_count = 0;
	private int yc_wsj_count = 0;
	private int yc_sb_count = 0;
	private int yc_cg_count = 0;
	private String ErrMsg = "";
	private TextView tdgbtext;
	/**
	 * Dialog shown during the Back-key upload. mHandler cases 10004 and 10005 touch it only while
	 * it is non-null, and the force-exit button clears it before finishing.
	 */
	private AlertDialog exitdlg;
	
	// ------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		
		//当前activity添加到容器中
		addActivity(this);
		//初始化top栏
		mTopTitle.setText(getResources().getString(R.string.pytd_yjtd));
		mTopLeft.setBackgroundResource(R.drawable.icon_back);
		mTopRight.setBackgroundResource(R.drawable.icon_more);
		
		// Tiles are built in slot order. A slot whose function code FuncDb.isExistsFunc rejects
		// adds nothing, so later tiles move to lower grid positions. Slots 8, 10 and 11 are added
		// without any check.
		alist = new ArrayList<GridViewItem>();
		for (int i = 0; i < mItemCount; i++) {
			GridViewItem gvi = null;
			switch(i)
			{
				case 0:  
					if(FuncDb.isExistsFunc(601) == true)
					{
						gvi = new GridViewItem();
						// Label digits match the keys in onKeyDown: "1." here is KEYCODE_1 and
						// "0." on slot 9 is KEYCODE_0; the "10." and "11." tiles have no key.
						gvi.text = "1." + getResources().getString(R.string.pytd_tcjj);
						gvi.imgid = R.drawable.icon_tcjj;
						gvi.nums = 0;
					}
					break;
				case 1:  
					if(FuncDb.isExistsFunc(602) == true)
					{
						gvi = new GridViewItem();
						gvi.text = "2." + getResources().getString(R.string.pytd_yjjs);
						gvi.imgid = R.drawable.icon_jkjs;
						gvi.nums = 0;
						}
					break;
				case 2:  
					if(FuncDb.isExistsFunc(201) == true)
					{
						gvi = new GridViewItem();
						gvi.text = "3." + getResources().getString(R.string.pytd_yjxd);
						gvi.imgid = R.drawable.icon_smxd;
						gvi.nums = 0;
						}
					break;
				case 3:  
					if(FuncDb.isExistsFunc(211) == true)
					{
						gvi = new GridViewItem();
						gvi.text = "4." + getResources().getString(R.string.pytd_dzyjsz);
						gvi.imgid = R.drawable.icon_dzyjsz;
						gvi.nums = 0;
						}
					break;
				case 4:  
					if(FuncDb.isExistsFunc(202) == true)
					{
						gvi = new GridViewItem();
						gvi.text = "5." + getResources().getString(R.string.pytd_tdqdxz);
						gvi.imgid = R.drawable.icon_tdqdxz;
						gvi.nums = 0;
						}
					break;
				case 5:
					if(FuncDb.isExistsFunc(203) == true)
					{
						gvi = new GridViewItem();
						gvi.text = "6." + getResources().getString(R.string.pytd_tdyy);
						gvi.imgid = R.drawable.icon_tdyy;
						gvi.nums = 0;
						}
					break;
				case 6: 
					if(FuncDb.isExistsFunc(204) == true)
					{
						gvi = new GridViewItem();
						gvi.text = "7." + getResources().getString(R.string.pytd_yjgbdj);
						gvi.imgid = R.drawable.icon_tdxxfk;
						gvi.nums = 0;
						}
					break;
				case 7: 
					if(FuncDb.isExistsFunc(205) == true)
					{
						gvi = new GridViewItem();
						gvi.text = "8." + getResources().getString(R.string.pytd_hzdj);
						gvi.imgid = R.drawable.icon_hzdj;
						gvi.nums = 0;					
						}
		    		break;
				case 8: 
					gvi = new GridViewItem();
					gvi.text = "9." + getResources().getString(R.string.pytd_fzgn);
					gvi.imgid = R.drawable.icon_fzgn;
					gvi.nums = 0;					
	    			break;		    		
				case 9: 
					if(FuncDb.isExistsFunc(999) == true){
						gvi = new GridViewItem();
						gvi.text = "0." + getResources().getString(R.string.pytd_tctd);
						gvi.imgid = R.drawable.icon_tctd;
						gvi.nums = 0;
						}
					break;		
				case 10: 
					gvi = new GridViewItem();
					gvi.text = "10.中邮速递易";
					gvi.imgid = R.drawable.sdy;
					gvi.nums = 0;
					break;	
				case 11: 
					gvi = new GridViewItem();
					gvi.text = "11.包裹柜信息采集";
					gvi.imgid = R.drawable.sdybggxxcj;
					gvi.nums = 0;
					break;	
			}
			// id keeps the slot number, so the click handler can switch on gvi.id after tiles have
			// shifted; for example, with code 602 absent the tile at position 1 has id 2.
			if(gvi != null){
				gvi.id = i;
				alist.add(gvi);
			}
		}
		mMenuGridAdapter = new MenuGridAdapter(this, alist);
		gridview.setAdapter(mMenuGridAdapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// In ONLY_POST mode tiles stay locked while the refresh thread runs (PTSJ_START
				// TRUE) and after a failed run (PTSJ_SING not TRUE). The thread started in
				// onCreate sets both flags.
				if(Constant.mPubProperty.getSystem("ONLY_POST").equals("TRUE"))
				{
					if(Constant.mPubProperty.getSystem("PTSJ_START").equals("TRUE"))
					{
						String Err = "正在下载基础数据，请稍后。";
						MessageDialog Msg = new MessageDialog(PytdActivity.this);
						Msg.ShowErrDialog(Err);
						return;
					}
					else if(!Constant.mPubProperty.getSystem("PTSJ_SING").equals("TRUE"))
					{
						String Err = "基础数据未成功下载，请重新登陆或到系统设置-普邮设置内重新下载。";
						MessageDialog Msg = new MessageDialog(PytdActivity.this);
						Msg.ShowErrDialog(Err);
						return;
					}
				}
				Intent intent;
				Bundle bundle;
				// arg2 is the grid position, and it indexes alist directly because the adapter was
				// built from this same list.
				GridViewItem gvi = alist.get(arg2);
				PubProperty props = Constant.mPubProperty;  //初始化投递设定配置
				// A tap never continues a top-right switch, so the dialog must not keep that
				// mode's store-only behaviour.
				qhbc = false;		
				switch (gvi.id){
					case 0:
						// Tiles 0 to 5, 7 and 8 need both C_TDBC and V_TDDH. When either is empty,
						// the selection dialog opens first and records the tile in mod_id, and the
						// screen then opens from the dialog's confirm button.
						if(props.getTdxt("C_TDBC").equals("") || props.getTdxt("V_TDDH").equals("")){
							pbcheck();
							mod_id = 0;
						}
						else{// 停车进局
							intent = new Intent();
							intent.setClass(PytdActivity.this, PttcjjActivity.class);
						    startActivity(intent);
						}		
						break;
					case 1:
						if(props.getTdxt("C_TDBC").equals("") || props.getTdxt("V_TDDH").equals("")){
							pbcheck();
							mod_id = 1;
						}
						else{// 邮件开始投递
							intent = new Intent();
							intent.setClass(PytdActivity.this, PtjkjsActivity.class);
						    startActivity(intent);
						}
						break;
					case 2:
						if(props.getTdxt("C_TDBC").equals("") || props.getTdxt("V_TDDH").equals("")){
							pbcheck();
							mod_id = 2;
						}
						else{// 邮件管发射信息
							intent = new Intent();
							bundle = new Bundle();
							bundle.putInt("MODE", 2);
							intent.setClass(PytdActivity.this, PtyjghActivity.class);
							intent.putExtras(bundle);
						    startActivity(intent);
						}
						break;
					case 3:
						if(props.getTdxt("C_TDBC").equals("") || props.getTdxt("V_TDDH").equals("")){
							pbcheck();
							mod_id = 3;
						}
						else{// 电子揽收设置
							intent = new Intent();
							intent.setClass(PytdActivity.this, DzyjszActivity.class);
						    startActivity(intent);
						}
						break;
					case 4:
						if(props.getTdxt("C_TDBC").equals("") || props.getTdxt("V_TDDH").equals("")){
							pbcheck();
							mod_id = 4;
						}
						else{// 正常投递-签到操作
							intent = new Intent();
							bundle = new Bundle();
							bundle.putInt("MODE", 2);
							intent.setClass(PytdActivity.this, PtqdxzActivity.class);
							intent.putExtras(bundle);
						    startActivity(intent);
						}
						break;
					case 5:
						if(props.getTdxt("C_TDBC").equals("") || props.getTdxt("V_TDDH").equals("")){
							pbcheck();
							mod_id = 5;
						}
						else{// 邮件登交邮局
							intent = new Intent();
							bundle = new Bundle();
							bundle.putString("V_YJHM", "");
							intent.setClass(PytdActivity.this, PtdhyyActivity.class);
							intent.putExtras(bundle);
							startActivityForResult(intent, 1);
						}
						break;
					case 6:
						// The feedback tile needs only C_TDBC, and fills it with "1" when it is
						// empty instead of asking; V_TDDH is not checked here.
						if(props.getTdxt("C_TDBC").equals("")){
							props.setTdxt("C_TDBC", "1");
						}
							// 邮件反馈
							intent = new Intent();
							bundle = new Bundle();
							bundle.putString("V_YJHM", "");
							intent.setClass(PytdActivity.this, PtyjfkActivity.class);
							intent.putExtras(bundle);
							startActivityForResult(intent, 1);
						
						break;
					case 7:
						if(props.getTdxt("C_TDBC").equals("") || props.getTdxt("V_TDDH").equals("")){
							pbcheck();
							mod_id = 7;
						}
						else{// 挂号单据处理
							intent = new Intent();
							bundle = new Bundle();
							bundle.putString("V_YJHM", "");
							bundle.putString("C_MOD", "2");
							intent.setClass(PytdActivity.this, PthzclActivity.class);
							intent.putExtras(bundle);
							startActivityForResult(intent, 1);
						}
						break;
					case 8:
						if(props.getTdxt("C_TDBC").equals("") || props.getTdxt("V_TDDH").equals("")){
							pbcheck();
							mod_id = 8;
						}
						else{// 其他功能
							intent = new Intent();
							intent.setClass(PytdActivity.this, PytdqtActivity.class);
						    startActivity(intent);
						}
						break;
					case 9: //调用同城投递
						// appManagement is created on first use, because startTctdApk and
						// startSdyApk read its app list and need it to be non-null.
						if(appManagement == null){
							appManagement = new AppManagement(PytdActivity.this);
						}
						// The app is launched only when its package appears in AppManagement's
						// list; otherwise an error dialog shows and the handler returns.
						if(startTctdApk() == 1)
						{
							openApp("com.welvotec.njswtd");
						}
						else{
							String Err = "尚未安装同城投递APP。";
							MessageDialog Msg = new MessageDialog(PytdActivity.this);
							Msg.ShowErrDialog(Err);
							return ;
						}
						break;
					case 10: //中邮速递易
						MessageDialog msg = new MessageDialog(PytdActivity.this);
						// The courier app receives V_SJHM as its phone extra, so this tile refuses
						// to launch while V_SJHM is empty.
						if(Constant.mPubProperty.getTdxt("V_SJHM").equals(""))
						{
							msg.ShowErrDialog("投递工号未绑定手机号码，请到投递系统中进行维护之后重新登陆进行操作");
							return ;
						}
						if(appManagement == null){
							appManagement = new AppManagement(PytdActivity.this);
						}
						if(startSdyApk("cn.sudiyi.app.courier") == 1)
						{
							openSdyApk("cn.sudiyi.app.courier");
						}
						else
						{
							// For a missing package, a dialog offers the download page. The
							// negative-slot button opens the address with ACTION_VIEW, which lets
							// the system choose a handler, and the positive-slot button only
							// dismisses.
							new AlertDialog.Builder(PytdActivity.this)  
					        .setTitle("提示")
					        .setMessage("尚未安装速递易APK，是否跳转到下载页面")
					        .setNegativeButton("确定",  
					                new DialogInterface.OnClickListener() {  
					                    public void onClick(DialogInterface dialog, int which) {
					                        dialog.dismiss();  
					                        String url = "http://cdnapp.sudiyi.cn/cnpost/sudiyi_couriers-stable.apk";
											Intent intent = new Intent(Intent.ACTION_VIEW);
											intent.setData(Uri.parse(url));
											startActivity(intent);
					                    }  
					                })
					        .setPositiveButton("取消",
					                new DialogInterface.OnClickListener() {  
					                    public void onClick(DialogInterface dialog, int which) {
					                        dialog.dismiss();  
					                    }  
					                })
					        .show(); 
						}
						break;
					case 11: //包裹柜信息采集
						if(appManagement == null){
							appManagement = new AppManagement(PytdActivity.this);
						}
						if(startSdyApk("com.example.emprun") == 1)
						{
							openSdycjApk("com.example.emprun");
						}
						else
						{
							new AlertDialog.Builder(PytdActivity.this)  
					        .setTitle("提示")
					        .setMessage("尚未安装包裹柜信息采集APK，是否跳转到下载页面")
					        .setNegativeButton("确定",  
					                new DialogInterface.OnClickListener() {  
					                    public void onClick(DialogInterface dialog, int which) {
					                        dialog.dismiss();  
					                        // The download address for this app is read from the
					                        // DefconfDb key SDYXXCJ when the button is pressed.
					                        String url = DefconfDb.getValue("SDYXXCJ");
											Intent intent = new Intent(Intent.ACTION_VIEW);
											intent.setData(Uri.parse(url));
											startActivity(intent);
					                    }  
					                })
					        .setPositiveButton("取消",
					                new DialogInterface.OnClickListener() {  
					                    public void onClick(DialogInterface dialog, int which) {
					                        dialog.dismiss();  
					                    }  
					                })
					        .show(); 
						}
						break;	
					}			
		        } 
		    });
		
		// The refresh runs on a plain thread, and it reports failure only by posting 10003 to
		// mHandler, because dialogs must be created on the UI thread.
		if(Constant.mPubProperty.getSystem("ONLY_POST").equals("TRUE"))
		{
			new Thread(){
				@Override
				public void run() {
					// These flags are set first, so tile taps are refused during the run. A failed
					// step clears PTSJ_START but leaves PTSJ_SING FALSE, which keeps tiles refused
					// afterwards.
					Constant.mPubProperty.setSystem("PTSJ_START", "TRUE");
					Constant.mPubProperty.setSystem("PTSJ_SING", "FALSE");
					// confts is the refresh interval in days from TDGXTS, and it is 1 when TDGXTS
					// is unset. With TDGXTS "3", a day gap of 2 from the stored TDJCXXGXRQ skips
					// this step and a gap of 3 runs it. An empty TDJCXXGXRQ always runs it.
					int confts = 1;
					if(!DefconfDb.getValue("TDGXTS").equals(""))
					{
						confts = Integer.parseInt(DefconfDb.getValue("TDGXTS"));
					}
					if(Constant.mPubProperty.getSystem("TDJCXXGXRQ").equals("") ||
					   StaticFuncs.getDayGapCount("yyyy.MM.dd",Constant.mPubProperty.getSystem("TDJCXXGXRQ"),
							   StaticFuncs.getDateTime("yyyy.MM.dd")) >= confts)
					{
						int i;
						String fgf,sendstr;
						SimpleDateFormat timeformat=new SimpleDateFormat(Constant.DATE_TIME_FORMAT);
				        Date date = new Date();
				        Log.d("KKKK",timeformat.format(date)+":开始下载投递基础数据。");
				        // Both tables are cleared before the first request. TDJCXXGXRQ is written
				        // only after the last page, so a failure part way makes the next start
				        // repeat this step from scratch.
				        YjzlxxbDb.DeleteBzxx();
				        ZtyyDb.deleteztyy();
				        PAGE = 1;
				        LINE = 100;
				        fgf = "#|";
				        // Request fields are joined with "#|": V_TDJH, today, tdbc, tddh, an empty
				        // field, V_YGBH, "0", today, PAGE, LINE and three empty trailing fields.
				        // tdbc and tddh start as empty strings, and they hold whatever the
				        // selection listeners have set by then.
				        sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf+StaticFuncs.getDateTime("yyyy.MM.dd")
				   		          		+fgf+tdbc+fgf+tddh+fgf+fgf+Constant.mPubProperty.getTdxt("V_YGBH")
				   		   						+fgf+"0"+fgf+StaticFuncs.getDateTime("yyyy.MM.dd")+fgf+PAGE+fgf+LINE+fgf+fgf+fgf;
				   		PubData rest = Constant.mUipsysClient.sendData("600139", sendstr);
				   		String ydm = rest.GetValue("HV_YDM");  
				   		// Any reply code other than 0000 ends the thread. ErrMsg is filled before
				   		// 10003 is posted because the handler reads it, and PTSJ_START is cleared
				   		// while PTSJ_SING stays FALSE.
				   		if(!ydm.equals("0000")){  
				   			ErrMsg = "基础数据下载失败，请重新登录。";
				   			mHandler.sendEmptyMessage(10003);
				   			Constant.mPubProperty.setSystem("PTSJ_START", "FALSE");
				   			return ;
				   		}	  		
				   		// A first cell equal to the no-data marker means the page is empty. The
				   		// paging loop below makes the same test on each new page, so it stops at
				   		// the first empty page.
				   		if(!rest.GetValue("COLL",0,0).equals("无数据"))
				   		{
				   			//保存
				   			for(i=0;i<rest.GetCollectRow("COLL");i++)
				   			{
				   				// Column 0 picks the target. "2" and "3" go to ZtyyDb with flag
				   				// "0" and "1", "4" goes to YjzlxxbDb with three columns, and other
				   				// types are ignored.
				   				if(rest.GetValue("COLL",i,0).equals("2"))
				   				{
				   					ZtyyDb.UpdataZtyy(rest.GetValue("COLL",i,1), rest.GetValue("COLL",i,2), "0");
				   				}
				   				else if(rest.GetValue("COLL",i,0).equals("3"))
				   				{
				   					ZtyyDb.UpdataZtyy(rest.GetValue("COLL",i,1), rest.GetValue("COLL",i,2), "1");
				   				}
				   				else if(rest.GetValue("COLL",i,0).equals("4"))
				   				{
				   					YjzlxxbDb.SaveBzxx(rest.GetValue("COLL",i,1), rest.GetValue("COLL",i,2), rest.GetValue("COLL",i,3));
				   				}
				   			}
				   			
				   			// PAGE advances after each stored page, so the loop asks for page 2,
				   			// then 3, and so on until the no-data marker comes back.
				   			PAGE++;
				
				   			while(!rest.GetValue("COLL",0,0).equals("无数据"))
				   			{
				   				sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf+StaticFuncs.getDateTime("yyyy.MM.dd")
				   		          		+fgf+tdbc+fgf+tddh+fgf+fgf+Constant.mPubProperty.getTdxt("V_YGBH")
				   		   						+fgf+"0"+fgf+StaticFuncs.getDateTime("yyyy.MM.dd")+fgf+PAGE+fgf+LINE+fgf+fgf+fgf;
				   				rest = Constant.mUipsysClient.sendData("600139", sendstr);
				   	    		
				   				ydm = rest.GetValue("HV_YDM");  
				   	    		if(!ydm.equals("0000")){  
				   	    			ErrMsg = "基础数据下载失败，请重新登录。";
				   	    			mHandler.sendEmptyMessage(10003);
				   	    			Constant.mPubProperty.setSystem("PTSJ_START", "FALSE");
				   	    			return ;
				   	    		}	  		
				   	    		for(i=0;i<rest.GetCollectRow("COLL");i++)
					   			{
					   				if(rest.GetValue("COLL",i,0).equals("2"))
					   				{
					   					ZtyyDb.UpdataZtyy(rest.GetValue("COLL",i,1), rest.GetValue("COLL",i,2), "0");
					   				}
					   				else if(rest.GetValue("COLL",i,0).equals("3"))
					   				{
					   					ZtyyDb.UpdataZtyy(rest.GetValue("COLL",i,1), rest.GetValue("COLL",i,2), "1");
					   				}
					   				else if(rest.GetValue("COLL",i,0).equals("4"))
					   				{
					   					YjzlxxbDb.SaveBzxx(rest.GetValue("COLL",i,1), rest.GetValue("COLL",i,2), rest.GetValue("COLL",i,3));
					   				}
					   			}
				   	    		
				   	    		PAGE++;
				   			}
				   		}	
				   		date = new Date();
						Log.d("KKKK",timeformat.format(date)+":结束下载投递基础数据。");
						// Only a completed run marks success and writes today into TDJCXXGXRQ,
						// which the interval test above compares against at the next start.
						Constant.mPubProperty.setSystem("PTSJ_SING", "TRUE");
						Constant.mPubProperty.setSystem("TDJCXXGXRQ", StaticFuncs.getDateTime("yyyy.MM.dd"));
					}
					SimpleDateFormat timeformat=new SimpleDateFormat(Constant.DATE_TIME_FORMAT);
			        Date date = new Date();
			        Log.d("KKKK",timeformat.format(date)+":开始下载排班信息数据。");
			        
			        // When TDJCXXGXSJ is empty, gxbz is "0" and gxsj is the current time;
			        // otherwise gxbz is "1" and gxsj is the stored time.
			        String gxbz = "1";  //更新标志
			        if(Constant.mPubProperty.getSystem("TDJCXXGXSJ").equals(""))
			        	gxbz = "0";
			        String gxsj = StaticFuncs.getDateTime("yyyy.MM.dd HH:mm:ss");
					if(!Constant.mPubProperty.getSystem("TDJCXXGXSJ").equals(""))
						gxsj = Constant.mPubProperty.getSystem("TDJCXXGXSJ");
			        // This step runs when TDJCXXGXSJ is empty, when at least 2*60*60 = 7200
			        // seconds have passed since it, or when PTLSGH differs from V_YGBH. For
			        // example, a start 90 minutes after the last run by the same employee skips
			        // it.
			        if(Constant.mPubProperty.getSystem("TDJCXXGXSJ").equals("") ||StaticFuncs.getDayGapCountBySecond("yyyy.MM.dd HH:mm:ss",Constant.mPubProperty.getSystem("TDJCXXGXSJ"),
							   StaticFuncs.getDateTime("yyyy.MM.dd HH:mm:ss")) >= 2*60*60 || !Constant.mPubProperty.getSystem("PTLSGH").equals(Constant.mPubProperty.getTdxt("V_YGBH")))
					{
				   	    PAGE = 1;
				        LINE = 60;
				        String fgf = "#|";
				        // alltddh is read before DeletePbxx below clears TdpblsbDb, so it still
				        // carries the previous tddh values.
				        String alltddh = TdpblsbDb.SelectAllTddh();
				        String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf+StaticFuncs.getDateTime("yyyy.MM.dd")
				       		   					+fgf+tdbc+fgf+tddh+fgf+alltddh+fgf+Constant.mPubProperty.getTdxt("V_YGBH")
				       		   						+fgf+gxbz+fgf+gxsj
				       		   							   +fgf+PAGE+fgf+LINE+fgf+fgf+fgf;      
				        // sendData0 returns a flat list of strings instead of PubData. A null list
				        // means failure, and the old TdpblsbDb rows survive that because
				        // DeletePbxx runs only after this check.
				        restlist = Constant.mUipsysClient.sendData0("600138",sendstr);     
				   		if(restlist == null)
				   		{
				   			ErrMsg = "排班及监控点数据下载失败，请重新登录。";
				   			mHandler.sendEmptyMessage(10003);
				   			Constant.mPubProperty.setSystem("PTSJ_START", "FALSE");
				   			return ;
				   		}	  
				   		TdpblsbDb.DeletePbxx();
				   		if(!restlist.get(0).equals("无数据"))
				   		{
				   			int count = restlist.size();
				   			// Records are 11 list entries wide: entry i is the type and i+1 onward
				   			// are its columns, so with 22 entries the records start at 0 and 11.
				   			// Type "1" fills TdpblsbDb, "5" fills ZtwdxxDb with three columns and
				   			// "6" fills JkdxxbDb with eight.
				   			for(int i = 0; i < count; i += 11)
				   			{
				   				if(restlist.get(i).equals("1"))//排班信息
					   			{
					   				TdpblsbDb.SavePbxx(restlist.get(i+1),restlist.get(i+2));
					   			}
					   			else if(restlist.get(i).equals("5"))
					   			{
					   				ZtwdxxDb.SaveZtwdxx(restlist.get(i+1),restlist.get(i+2),restlist.get(i+3),Constant.mPubProperty.getTdxt("V_TDJH"));
					   			}
					   			else if(restlist.get(i).equals("6"))
					   			{
					   				JkdxxbDb.SaveJkdxx(Constant.mPubProperty.getTdxt("V_TDJH"),Constant.mPubProperty.getTdxt("V_YGBH")
					   									,restlist.get(i+1),restlist.get(i+2),restlist.get(i+3),restlist.get(i+4),restlist.get(i+5),
					   											restlist.get(i+6),restlist.get(i+7),restlist.get(i+8));
					   			}
				   			}
				   			PAGE++;  //页码加1
					   		// Ends at the first page whose first entry is the no-data marker; each
					   		// later page is saved with the same 11-entry stride.
					   		while(!restlist.get(0).equals("无数据"))
					   		{

					   			sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf+StaticFuncs.getDateTime("yyyy.MM.dd")
				   		   					+fgf+tdbc+fgf+tddh+fgf+alltddh+fgf+Constant.mPubProperty.getTdxt("V_YGBH")
				   		   						+fgf+gxbz+fgf+gxsj
				   		   								  +fgf+PAGE+fgf+LINE+fgf+fgf+fgf;      
				    			restlist = Constant.mUipsysClient.sendData0("600138",sendstr);
				       
				    	   		if(restlist == null)
				    	   		{
				    	   			ErrMsg = "排班及监控点数据下载失败，请重新登录。";
				    	   			mHandler.sendEmptyMessage(10003);
				    	   			Constant.mPubProperty.setSystem("PTSJ_START", "FALSE");
				    	   			return ;
				    	   		}	  
				   				//保存数据
				    	   		count = restlist.size();
				       			for(int i = 0; i < count; i += 11)
				       			{
				       				if(restlist.get(i).equals("1"))//排班信息
					       			{
					       				TdpblsbDb.SavePbxx(restlist.get(i+1),restlist.get(i+2));
					       			}
					       			else if(restlist.get(i).equals("5"))
					       			{
					       				ZtwdxxDb.SaveZtwdxx(restlist.get(i+1),restlist.get(i+2),restlist.get(i+3),Constant.mPubProperty.getTdxt("V_TDJH"));
					       			}
					       			else if(restlist.get(i).equals("6"))
					       			{
					       				JkdxxbDb.SaveJkdxx(Constant.mPubProperty.getTdxt("V_TDJH"),Constant.mPubProperty.getTdxt("V_YGBH")
					       						,restlist.get(i+1),restlist.get(i+2),restlist.get(i+3),restlist.get(i+4),restlist.get(i+5)
					       							,restlist.get(i+6),restlist.get(i+7),restlist.get(i+8));
					       			}
				       			}
				       			PAGE++;  //页码加1
					   		}	
				   		}
				   		date = new Date();
						Log.d("KKKK",timeformat.format(date)+":结束下载排班信息数据。");
						// Pending items are uploaded here on this thread, only when this step ran,
						// and before the new time is stored.
						MailInfoUpdata();
						// The time is stored with seconds, and the 7200-second test above compares
						// against it at the next start.
						Constant.mPubProperty.setSystem("TDJCXXGXSJ", StaticFuncs.getDateTime("yyyy.MM.dd HH:mm:ss"));
					}
			   		// Always reached on the success path, even when neither step ran. The stored
			   		// employee, and the date and time stored by each step that ran, set the next
			   		// refresh decision.
			   		Constant.mPubProperty.setSystem("PTSJ_START", "FALSE");
			   		Constant.mPubProperty.setSystem("PTSJ_SING", "TRUE");
			   		Constant.mPubProperty.setSystem("PTLSGH", Constant.mPubProperty.getTdxt("V_YGBH"));
				}
				
			}.start();
		}
	}
	
	/**
	 * 启动速递易应用程序
	 * @param strPackageName 目标应用程序的包名
	 */
	private void openSdyApk(String strPackageName) {
	    // Callers run this only after startSdyApk found the package. The launch intent starts the
	    // app with NEW_TASK and CLEAR_TASK, and it carries V_SJHM as phone, a fixed flag, and
	    // empno made by joining V_TDJH and V_YGBH, so "11" and "22" give "1122".
	    PackageManager packageManager = getPackageManager();
	    //此处通过获取到目标应用的intent，让后用Intent的方法和数据进行赋值

	    Intent intent = packageManager.getLaunchIntentForPackage(strPackageName);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    intent.putExtra("phone",Constant.mPubProperty.getTdxt("V_SJHM"));
	    intent.putExtra("flag","china_post");
	    intent.putExtra("empno",Constant.mPubProperty.getTdxt("V_TDJH") + Constant.mPubProperty.getTdxt("V_YGBH"));
	    startActivity(intent);
	}
	
	/**
	 * Launches the app with one string extra, "extra", holding a JSON object built from the map:
	 * deliveryOfficeNo is V_TDJH, courierNo is V_TDJH followed by V_YGBH, courierPhone is V_SJHM
	 * and actionType is action_login. The JSON text is also logged.
	 */
	private void openSdycjApk(String strPackageName) {
	    PackageManager packageManager = getPackageManager();
	    Intent intent = packageManager.getLaunchIntentForPackage(strPackageName);
	    HashMap<String, String> map = new HashMap<String,String>();  
        map.put("deliveryOfficeNo", Constant.mPubProperty.getTdxt("V_TDJH"));  
        map.put("courierNo", Constant.mPubProperty.getTdxt("V_TDJH") + Constant.mPubProperty.getTdxt("V_YGBH"));  
        map.put("courierPhone", Constant.mPubProperty.getTdxt("V_SJHM"));  
        map.put("actionType", "action_login");  
        JSONObject  jsonObject   =   new  JSONObject(map);  
        Log.d("KKKK","jsonObject="+jsonObject.toString());
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    intent.putExtra("extra",jsonObject.toString());
	    startActivity(intent);
	}

	/**
	 * Scans AppManagement's app list in order for an exact package match, logging each entry. It
	 * returns 1 when found and 0 when not found or when the list is empty. appManagement must
	 * exist first, as each caller ensures.
	 */
	private int startSdyApk(String Pack){
		ArrayList<AppManagement.AppInfo> appMap = appManagement.getAppInfo();
		int i;
		for(i=0;i<appMap.size();i++)
		{
			AppManagement.AppInfo p = appMap.get(i);
			Log.d("KKKK","p.packageName="+p.packageName);
			Log.d("KKKK","p.appName="+p.appName);
			if(p.packageName.equals(Pack))
				return 1;
		}
		return 0;
	}
	
	/**
	 * Closes only this screen; logout goes through the Back key in onKeyDown.
	 */
	public void doTopLeft(View view){
		finish();
	 }
	/**
	 * Opens the Mod 1 selection dialog even when C_TDBC and V_TDDH are set. qhbc is true, so the
	 * dialog preselects the stored pair and confirm only stores the new pair.
	 */
	public void doTopRight(View view){
	     // 切换班次
		qhbc = true;
    	Mod = 1;
 		showDialog(Constant.mResources.getString(R.string.sys_process_title),
                Constant.mResources.getString(R.string.sys_loginning));
    }
	
	/**
	 * Repeats its callers' test, so a call with both values set does nothing.
	 */
	public void pbcheck(){
		PubProperty props = Constant.mPubProperty;
		if(props.getTdxt("C_TDBC").equals("") || props.getTdxt("V_TDDH").equals("")){
			Mod = 1;
			showDialog(Constant.mResources.getString(R.string.sys_process_title),
	                Constant.mResources.getString(R.string.sys_loginning));
		}
	}
	
	/**
	 * Choosing a tdbc reloads the tddh spinner from TdpblsbDb.SelectTddhByTdbc, so the tddh
	 * choices follow the chosen tdbc. In switch mode the stored V_TDDH is preselected when it is
	 * in the list.
	 */
	private OnItemSelectedListener tdbc_on_listen = new OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			arg0.setVisibility(View.VISIBLE);
			tdbc = string_tdbc[arg2];
			mDhxxDb = TdpblsbDb.SelectTddhByTdbc(tdbc);
			ArrayAdapter<String> adapter_tddh;
			if(mDhxxDb != null){
				tddhcount = mDhxxDb.size();				
				string_tddh = new String[tddhcount];
				for(int i=0;i<tddhcount;i++){
					string_tddh[i] = mDhxxDb.get(i).getTddh();
				}
			}
			adapter_tddh = new ArrayAdapter<String>(PytdActivity.this,
					android.R.layout.simple_spinner_item, string_tddh);
			adapter_tddh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_tddh.setAdapter(adapter_tddh);
			if(qhbc){
				for(int i =0;i<tddhcount;i++){
					if(mDhxxDb.get(i).getTddh().equals(Constant.mPubProperty.getTdxt("V_TDDH"))){
						spinner_tddh.setSelection(i);
					}
				}
			}
			// tddh changes only through this listener, and the confirm button rejects an empty
			// tddh.
			spinner_tddh.setOnItemSelectedListener(tddh_on_listen);
			}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}};
	/**
	 * Copies the tddh entry at the selected position into tddh, which the confirm button stores as
	 * V_TDDH.
	 */
	private OnItemSelectedListener tddh_on_listen = new OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			arg0.setVisibility(View.VISIBLE);
			tddh = string_tddh[arg2];
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}};
	private List<DbModel> ptdb;
		
	/**
	 * Paired with doReturnMethod under the same Mod value, and it leaves its results in mPbxxDb or
	 * rest for that method to read.
	 */
	@Override
	protected void doTimeMethod() {
		if(Mod ==1) //登陆中获取班次段号
		{
			mPbxxDb = TdpblsbDb.SelectTdbc();
		}
		else if(Mod == 2) //获取排班信息
		{
			String fgf = "#|";
			// Mod 2 clears TdpblsbDb before its request, whereas Mod 3 keeps the old rows until
			// doReturnMethod has a 0000 reply.
			TdpblsbDb.DeletePbxx();
			// Request 600090 takes five "#|"-joined fields: V_TDJH, today, tdbc, tddh and V_YGBH.
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf+StaticFuncs.getDateTime("yyyy.MM.dd")
	   								+fgf+tdbc+fgf+tddh+fgf+Constant.mPubProperty.getTdxt("V_YGBH");
			rest = Constant.mUipsysClient.sendData("600090", sendstr);
		}
		else if(Mod == 3) //获取排班信息 更新
		{
			String fgf = "#|";
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf+StaticFuncs.getDateTime("yyyy.MM.dd")
	   								+fgf+tdbc+fgf+tddh+fgf+Constant.mPubProperty.getTdxt("V_YGBH");
			rest = Constant.mUipsysClient.sendData("600090", sendstr);			
		}
	}
	/**
	 * Handles the result of doTimeMethod for the current Mod. Mod 1 builds the selection dialog,
	 * Mod 2 saves the schedule and starts the local updates, and Mod 3 replaces the schedule rows.
	 */
	@Override
	protected void doReturnMethod() {
		if(Mod == 1) //登陆中获取班次段号
		{
		  // A null list and an empty list each end with an error dialog, so the selection dialog
		  // appears only when there is at least one tdbc.
		  if(mPbxxDb != null){	// 获取排班信息成功
		    	LayoutInflater factory = LayoutInflater.from(PytdActivity.this);    
		        final View DialogView = factory.inflate(R.layout.layout_dialog_pbxz, null);
		        spinner_tdbc=(Spinner)DialogView.findViewById(R.id.pbxz_dialog_xzbc);
		        spinner_tddh=(Spinner)DialogView.findViewById(R.id.pbxz_dialog_xzdh);
		        table_jgmc=(TableRow)DialogView.findViewById(R.id.pbxz_tab_jgmc);
		        table_ygxm=(TableRow)DialogView.findViewById(R.id.pbxz_tab_ygxm);
		        text_jgmc=(TextView)DialogView.findViewById(R.id.pbxz_dialog_jgmc);
		        text_ygxm=(TextView)DialogView.findViewById(R.id.pbxz_dialog_ygxm);
		           
		        tdbccount = mPbxxDb.size();
		        if(tdbccount == 0){ //没有维护班次段号，无法使用邮件投递
		        	String Err = "没有维护排班信息，请到投递生产系统进行维护。";
		        	MessageDialog Msg = new MessageDialog(PytdActivity.this);
					Msg.ShowErrDialog(Err);
					return ;
		        }
		        else if(qhbc){		        	
		        	// Only in switch mode are the jgmc and ygxm rows shown, filled from V_JGMC and
		        	// V_YGXM.
		        	table_jgmc.setVisibility(View.VISIBLE);
		        	table_ygxm.setVisibility(View.VISIBLE);
		        	text_jgmc.setText(Constant.mPubProperty.getTdxt("V_JGMC"));
		        	text_ygxm.setText(Constant.mPubProperty.getTdxt("V_YGXM"));
		        }
		        else {
		        	table_jgmc.setVisibility(View.GONE);
		        	table_ygxm.setVisibility(View.GONE);
		        }
		        //----------班次下拉列表---------
		        ArrayAdapter<String> adapter_tdbc;
		        // string_tdbc is rebuilt every time in TdpblsbDb order. Its index is the spinner
		        // position that tdbc_on_listen reads.
		        string_tdbc = new String[tdbccount];
		        for(int i=0;i<tdbccount;i++){
		        	string_tdbc[i] = mPbxxDb.get(i).getTdbc();
		        }
		        adapter_tdbc = new ArrayAdapter<String>(PytdActivity.this,
						android.R.layout.simple_spinner_item, string_tdbc);
		        adapter_tdbc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        spinner_tdbc.setAdapter(adapter_tdbc);
		        
		        // Preselects the stored C_TDBC in switch mode; that selection then drives
		        // tdbc_on_listen, which loads the matching tddh list.
		        if(qhbc){
		        	for(int i =0;i<tdbccount;i++){
		        		if( mPbxxDb.get(i).getTdbc().equals(Constant.mPubProperty.getTdxt("C_TDBC"))){
		        			spinner_tdbc.setSelection(i);
		        		}
		        	}
		        }
		        spinner_tdbc.setOnItemSelectedListener(tdbc_on_listen);
		        
		        //---------对话框-------
		        AlertDialog dlg;
				dlg = new AlertDialog.Builder(
						PytdActivity.this)
						.setTitle(getResources().getString(R.string.pytd_pbxz_title))
						.setView(DialogView)
						.setPositiveButton(getResources().getString(R.string.pytd_pbxz_sz),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Confirm stores the pair in C_TDBC and V_TDDH, which
									// satisfies the tile checks afterwards. In switch mode it
									// stops there; otherwise mod_id picks the screen, with the
									// same extras the tile taps use.
									if(tddh.equals(""))
									{
										MessageDialog Msg = new MessageDialog(PytdActivity.this);
										Msg.ShowErrDialog("投递段号不能为空。");
										return ;
									}
									PubProperty props	= Constant.mPubProperty;
									props.setTdxt("C_TDBC", tdbc);
									props.setTdxt("V_TDDH", tddh);
									if(qhbc){
										return ;
									}
									switch(mod_id){
										case 0:
											Intent intent = new Intent();
											intent.setClass(PytdActivity.this, PttcjjActivity.class);
										    startActivity(intent);
											break;
										case 1:
											Intent intent1 = new Intent();
											intent1.setClass(PytdActivity.this, PtjkjsActivity.class);
										    startActivity(intent1);
											break;
										case 2:{
											Intent intent2 = new Intent();
											Bundle bundle = new Bundle();
											bundle.putInt("MODE", 2);
											intent2.setClass(PytdActivity.this, PtyjghActivity.class);
											intent2.putExtras(bundle);
										    startActivity(intent2);
											break;
										}
										case 3:{
											Intent intent3 = new Intent();
											intent3.setClass(PytdActivity.this, DzyjszActivity.class);
										    startActivity(intent3);
											break;
										}
										case 4:{
											Intent intent4 = new Intent();
											Bundle bundle = new Bundle();
											bundle.putInt("MODE", 2);
											intent4.setClass(PytdActivity.this, PtqdxzActivity.class);
											intent4.putExtras(bundle);
										    startActivity(intent4);
											break;
										}
										case 5:{
											Intent intent3 = new Intent();
											Bundle bundle = new Bundle();
											bundle.putString("V_YJHM", "");
											intent3.setClass(PytdActivity.this, PtdhyyActivity.class);
											intent3.putExtras(bundle);
										    startActivityForResult(intent3, 1);
											break;
										}
										case 7:
										{
											Intent intent3 = new Intent();
											Bundle bundle = new Bundle();
											bundle.putString("V_YJHM", "");
											bundle.putString("C_MOD", "2");
											intent3.setClass(PytdActivity.this, PthzclActivity.class);
											intent3.putExtras(bundle);
										    startActivityForResult(intent3, 1);
										    break;
										}
										case 8:
											Intent intent5 = new Intent();
											intent5.setClass(PytdActivity.this, PytdqtActivity.class);
										    startActivity(intent5);
											break;
										case 9: //调用同城投递
											if(appManagement == null){
												appManagement = new AppManagement(PytdActivity.this);
											}
											if(startTctdApk() == 1)
											{
												openApp("com.welvotec.njswtd");
											}
											else{
												String Err = "尚未安装同城投递APP。";
												MessageDialog Msg = new MessageDialog(PytdActivity.this);
												Msg.ShowErrDialog(Err);
												return ;
											}
											break;
									}
									}
							}).setNegativeButton("更新排班", new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
                                    // Switches to Mod 3 and reruns the progress flow. The
                                    // selection dialog closes on the button press, so it must be
                                    // opened again to see the refreshed rows.
                                    Mod = 3;
							  		showDialog(Constant.mResources.getString(R.string.sys_process_title),
							                Constant.mResources.getString(R.string.sys_loginning));
								}
							})
							.create();
				dlg.show();

		  }
		  else {
			String Err = "没有维护排班信息。";
			MessageDialog Msg = new MessageDialog(PytdActivity.this);
			Msg.ShowErrDialog(Err);
			return ;
		  }
		}
		else if(Mod == 2) //处理排班信息
		{
			// On success each COLL row saves columns 0 and 1; on failure HV_ERR picks the message.
			// Either way, PTSJ_START becomes TRUE and 10002 starts the local updates and
			// MailInfoUpdata.
			String ydm = rest.GetValue("HV_YDM");
			if(ydm.equals("0000"))
			{
				for(int i =0; i<rest.GetCollectRow("COLL");i++){
					TdpblsbDb.SavePbxx(rest.GetValue("COLL",i,0),rest.GetValue("COLL",i,1));	
				}
			}
			else {
				String Err = rest.GetValue("HV_ERR");
				// The comparison includes the trailing full stop, so only that exact reply gets
				// the no-schedule message.
				if(Err.equals("无数据."))
				{
					Err = "登录工号尚未维护排班记录，请至投递系统进行排班。";
					MessageDialog Msg = new MessageDialog(PytdActivity.this);
					Msg.ShowErrDialog(Err);
				}
				else {
					Err = "网络异常，未获取到排班信息，请退至登录界面重新登录。";
					MessageDialog Msg = new MessageDialog(PytdActivity.this);
					Msg.ShowErrDialog(Err);
				}
			}
		    Constant.mPubProperty.setSystem("PTSJ_START", "TRUE");
		    mHandler.sendEmptyMessage(10002);
		}
		else if(Mod == 3) //处理排班信息更新
		{
			String ydm = rest.GetValue("HV_YDM");
			if(ydm.equals("0000"))
			{
				// Old rows are cleared only here, after a 0000 reply, so a failed refresh keeps
				// the previous TdpblsbDb contents.
				TdpblsbDb.DeletePbxx();
				for(int i =0; i<rest.GetCollectRow("COLL");i++){
					TdpblsbDb.SavePbxx(rest.GetValue("COLL",i,0),rest.GetValue("COLL",i,1));	
				}
				// A successful refresh shows only a message and does not reopen the selection
				// dialog.
				MessageDialog Msg = new MessageDialog(PytdActivity.this);
				Msg.ShowErrDialog("排班信息更新成功！");
				return ;
			}
			else {
				String Err = rest.GetValue("HV_ERR");
				if(Err.equals("无数据."))
				{
					Err = "登录工号尚未维护排班记录，请至投递系统进行排班。";
					MessageDialog Msg = new MessageDialog(PytdActivity.this);
					Msg.ShowErrDialog(Err);
					return ;
				}
				else {
					Err = "网络异常，未获取到排班信息，请检查网络后重试。";
					MessageDialog Msg = new MessageDialog(PytdActivity.this);
					Msg.ShowErrDialog(Err);
					return ;
				}
			}
		}
		
		
	
	}
	
	/**
	 * Prunes PtyjxqDb and DbsyDb rows for V_TDJH, using StaticFuncs.getNoToday with an offset of
	 * -3. It then sends the rows from DbsyDb.getPtdb through request 600100 in batches of PT_MAX,
	 * and marks the rows each reply accepts. It is called from the onCreate thread and from the
	 * 10002 thread, never from the UI thread.
	 */
	private void MailInfoUpdata(){
		PtyjxqDb.deleteByTdrq(Constant.mPubProperty.getTdxt("V_TDJH"),StaticFuncs.getNoToday("yyyy.MM.dd", -3L));
		DbsyDb.deletePtxxByTdrq(Constant.mPubProperty.getTdxt("V_TDJH"),StaticFuncs.getNoToday("yyyy.MM.dd", -3L));
		ptdb = DbsyDb.getPtdb();//网点待办事宜信息上传
		if(ptdb!=null && !ptdb.isEmpty())
		{
			Log.d("KKKK","普投待办事宜信息同步开始。");
			while (PT_LINE < ptdb.size()){
				String fgf = "#|";
				String sendstr = "";
				// The start offset is taken from the page, so a batch that failed is rebuilt and
				// sent again in a later call. The loop stops at the first batch that is rejected.
				PT_LINE = PT_MAX * PT_PAGE;
				// The header "#*n" gives the batch size. With 70 rows, the batches at offsets 0
				// and 30 send "#*30" and the one at 60 sends "#*10" (70 - 60). Each row then adds
				// V_TDJH, V_CONT, V_UTIME and C_TDBC.
				if(ptdb.size() - PT_LINE < PT_MAX){
					if(PT_LINE == 0)//列表中总共的信息数
						sendstr = "#*" +String.valueOf(ptdb.size());
					else 
						sendstr = "#*" +String.valueOf(ptdb.size()-PT_LINE);
				}
				else {
					sendstr = "#*" +String.valueOf(PT_MAX);
				}
				// Stops at the end of the list or at the end of this page, PT_MAX * (PT_PAGE + 1);
				// for page 1 that is row 60.
				while(PT_LINE < ptdb.size() && PT_LINE < PT_MAX * (PT_PAGE + 1)){
					sendstr = sendstr +fgf+ ptdb.get(PT_LINE).getString("V_TDJH")
								  +fgf+ ptdb.get(PT_LINE).getString("V_CONT")
								  +fgf+ ptdb.get(PT_LINE).getString("V_UTIME")
								  +fgf+ ptdb.get(PT_LINE).getString("C_TDBC");
					PT_LINE++;
				}
                
				Log.d("后台日志","1:LINE=["+PT_LINE+"]PAGE="+PT_PAGE);	
				sendstr = sendstr+"#*";    //id列表以#*开头 以#*结束
				PubData rest = Constant.mUipsysClient.sendData("600100", sendstr);   
				String ydm = rest.GetValue("HV_YDM");  
				if(ydm.equals("0000")){  
					// Column 0 keys each reply row, and columns 3 and 4 go to updatePtxxDone. A
					// column 1 of "-1" only marks the DbsyDb row done. Any other value except ""
					// and "0" also updates PtyjxqDb with columns 1 and 2, and "" or "0" change
					// nothing.
					for(int i =0; i<rest.GetCollectRow("COLL");i++){
						String code = rest.GetValue("COLL",i,1);
						if(code.equals("-1")){//-1鉴定字段无效，状态不再上传。										
							DbsyDb.updatePtxxDone(1,rest.GetValue("COLL",i,0),rest.GetValue("COLL",i,3),rest.GetValue("COLL",i,4));
						}
						else if(!code.equals("") && !code.equals("0")){//空或0时不做标志
							DbsyDb.updatePtxxDone(1,rest.GetValue("COLL",i,0),rest.GetValue("COLL",i,3),rest.GetValue("COLL",i,4));
							PtyjxqDb.UpdataTdbz(rest.GetValue("COLL",i,0),Constant.mPubProperty.getTdxt("V_TDJH"),rest.GetValue("COLL",i,1),rest.GetValue("COLL",i,2),"1");
						}
					}
					PT_PAGE++;  //页码加1
					Log.d("后台日志","2:LINE=["+PT_LINE+"]PAGE="+PT_PAGE);
				}
				else {					
					Log.d("后台日志","普投待办事宜信息同步失败。");
					break;
				}
			}
			Log.d("KKKK","普投待办事宜信息同步结束。");
		}
	}
       
       /**
        * Built during activity construction, so it runs on the UI thread's looper. Background
        * threads post 10003 to 10005 here so that dialogs and text changes happen on that thread;
        * 10001 and 10002 start new threads instead.
        */
       Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 10001:// 投递数据下载
					new Thread(new Runnable() {
						
						@Override
						public void run() {
						   // When ZtyyDb.IsUpdata() is false, ZtyyDb is cleared and 600089 is read
						   // twice, first for type "0" and then for type "1". Each pass is paged
						   // from 1 until a page has no COLL rows, and columns 0 and 1 are saved
						   // with the matching flag.
						   if(!ZtyyDb.IsUpdata())   //保存网点状态字典
				           {
				        	    ZtyyDb.deleteztyy();  //清掉原有的数据
				        	    
					        	PAGE = 1;
								int i;
								String fgf = "#|";
								// The request is type, PAGE and LINE joined with "#|"; LINE is
								// whatever the shared field holds at this moment.
								String sendstr = "0"+fgf+PAGE+fgf+LINE;
								rest = Constant.mUipsysClient.sendData("600089", sendstr);   //取问题件原因字典
								  String  ydm = rest.GetValue("HV_YDM");  //状态代码  
								  if(ydm.equals("0000"))
								  {
									   if(rest.GetCollectRow("COLL")>0)  //问题件字典
									   {
										   for(i=0;i<rest.GetCollectRow("COLL");i++)
										   {
											   ZtyyDb.UpdataZtyy(rest.GetValue("COLL",i,0), rest.GetValue("COLL",i,1), "0");
										   }
										   
										   PAGE++;
				
										   while(rest.GetCollectRow("COLL")>0)   //一直读到无数据
										   {
											   sendstr = "0"+fgf+PAGE+fgf+LINE;
											   rest = Constant.mUipsysClient.sendData("600089", sendstr);
											   ydm = rest.GetValue("HV_YDM");  
									    		if(ydm.equals("0000")){  
									    	    	for(i=0;i<rest.GetCollectRow("COLL");i++)
						   							{
											   		ZtyyDb.UpdataZtyy(rest.GetValue("COLL",i,0), rest.GetValue("COLL",i,1), "0");
										   			}
									    		}
									    		PAGE++;  //页码加一
										   }
										   // The second pass restarts at page 1 for type "1" rows,
										   // which are saved with flag "1".
										   PAGE = 1;
										   sendstr = "1"+fgf+PAGE+fgf+LINE;
										   rest = Constant.mUipsysClient.sendData("600089", sendstr);
										   ydm = rest.GetValue("HV_YDM");  
								    		if(ydm.equals("0000")){  								    	    
							    	    		if(rest.GetCollectRow("COLL")>0)
							    	    		{
												    for(i=0;i<rest.GetCollectRow("COLL");i++)
												    {
												    	ZtyyDb.UpdataZtyy(rest.GetValue("COLL",i,0), rest.GetValue("COLL",i,1), "1");
												    }
												    
												    PAGE++;
						
												    while(rest.GetCollectRow("COLL")>0)
												    {
													   sendstr = "1"+fgf+PAGE+fgf+LINE;
													   rest = Constant.mUipsysClient.sendData("600089", sendstr);
										    		   ydm = rest.GetValue("HV_YDM"); 
										    		   if(ydm.equals("0000")){  
										    			   for(i=0;i<rest.GetCollectRow("COLL");i++)
										    			   {
										    				   ZtyyDb.UpdataZtyy(rest.GetValue("COLL",i,0), rest.GetValue("COLL",i,1), "1");
										    			   }
										    		   }
										    		   PAGE++;  //页码加一
												   }	
							    	    		}
										    Constant.mPubProperty.setSystem("PTSJ_START", "FALSE");
										    Log.d("KKKK","投递基础数据下载完毕");
										}
									    else{
									    	String Err = rest.GetValue("HV_ERR");
									    	Log.d("KKKK",Err);
									        Constant.mPubProperty.setSystem("PTSJ_START", "FALSE");
									     }
								    }
								}
								else
								{
									String Err = rest.GetValue("HV_ERR");
									Log.d("KKKK",Err);
									Constant.mPubProperty.setSystem("PTSJ_START", "FALSE");
								}
							}
							else
							{
								 // IsUpdata true means there is nothing to fetch, so the flag is
								 // cleared at once.
								 Constant.mPubProperty.setSystem("PTSJ_START", "FALSE");
								 Log.d("KKKK","投递基础数据下载完毕");
							}
						}
					}).start();
					break;
				case 10002:// 更新投递基础数据
					new Thread(new Runnable() {
						@Override
						public void run() {
							Log.d("KKKK","开始下载投递基础数据。");
							// Runs the local table updates and then MailInfoUpdata on a new
							// thread, so that none of them blocks the UI thread.
							YjzlxxbDb.updateYjzlxx();
							ZtwdxxDb.UpdataZtwdxx();						  
						    JkdxxbDb.UpdataJkdxx(Constant.mPubProperty.getTdxt("V_TDJH"),Constant.mPubProperty.getTdxt("V_YGBH"));
							MailInfoUpdata();
						}
					}).start();
					break;
				case 10003:// 基础数据下载异常错误提示
					MessageDialog Msg = new MessageDialog(PytdActivity.this);
					// The refresh thread fills ErrMsg before it posts 10003, so the dialog shows
					// that thread's message.
					Msg.ShowErrDialog(ErrMsg);
					break;
				case 10004:// 归班数据上传进度
					if(exitdlg != null)
					{
						// tdgbtext belongs to exitdlg's layout, and it is only touched while that
						// dialog exists.
						tdgbtext.setText("投递归班数据尚有"+ tdgbcount + "条记录未上传，强制退出后将保存到离线数据，请在回局归班时至9.辅助功能-离线数据上传模块手工上传。\r\n正在上传第" + exitcount + "条记录...");
					}
					break;
				case 10005:// 归班数据上传完毕
					if(exitdlg != null)
					{
						// Shows the four outcome counters, which the upload thread has filled
						// before posting 10005.
						tdgbtext.setText("未上传的数据强制退出后将保存到离线数据，请在回局归班时至9.辅助功能-离线数据上传模块手工上传。");
						MessageDialog Msg1 = new MessageDialog(PytdActivity.this);
						Msg1.ShowErrDialog(tdgbcount + "条邮件归班记录同步完毕。\r\n成功"+yc_cg_count+"条。\r\n已反馈"+yc_yfk_count+"条。\r\n无数据"+yc_wsj_count+"条。\r\n网络异常"+yc_sb_count+"条。");
					}
					break;
			}		
		}		
	};
	
			
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * Back logs out, and it first uploads pending items when there are any. KEYCODE_0 to KEYCODE_9
	 * (codes 7 to 16) mirror the tiles labelled with those digits. Each key checks the tile's
	 * function code again where the tile has one, because the key still works when that tile is
	 * hidden.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{     
	    qhbc = false;
	    switch(keyCode){ 
		case KeyEvent.KEYCODE_BACK: {
			// The upload path is taken only when PtOff-None is "True" and PtyjxqDb reports pending
			// items for V_TDJH; otherwise the plain logout dialog below is shown.
			if(Constant.mPubProperty.getSystem("PtOff-None").equals("True")==true
					&& PtyjxqDb.GetTdscCount(Constant.mPubProperty.getTdxt("V_TDJH")) > 0)
			{
				tdgbcount = PtyjxqDb.GetTdscCount(Constant.mPubProperty.getTdxt("V_TDJH"));
				exitcount = 0;
				if(tdgbcount > 0)
				{
					// The background thread is stopped, and isStop holds one that "继续等待" starts
					// until this upload ends, so that it does not send the same items this thread
					// is about to send.
					if(Constant.tdgbthread != null){
						Constant.tdgbthread.interrupt();
						Constant.tdgbthread = null;
					}
					Constant.isStop = true;
					LayoutInflater factory = LayoutInflater.from(PytdActivity.this);    
			        final View DialogView = factory.inflate(R.layout.layout_dialog_exit, null);
			        tdgbtext = (TextView)DialogView.findViewById(R.id.exit_tdgbtext);
			        tdgbtext.setText("投递归班数据尚有"+ tdgbcount + "条记录未上传，强制退出后将保存到"
			        				+"离线数据，请在回局归班时至9.辅助功能-离线数据上传模块手工上传。");
			        // The dialog cannot be cancelled. The wait button just closes it, and the
			        // force-exit button logs out at once while the upload thread may still be
			        // running.
			        exitdlg = new AlertDialog.Builder(PytdActivity.this)
					.setTitle("确认要注销吗？")
					.setView(DialogView)
					.setPositiveButton("继续等待",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									// "继续等待" restarts the background thread only when none is
									// running; it sends nothing before this upload ends.
									if(Constant.tdgbthread == null){
										Constant.tdgbthread = new Tdgbthread();
										Constant.tdgbthread.start();
									}
								}
							})
					.setNegativeButton("强制退出",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									// Logout stops both timers, sets V_DLBZ to FALSE, blanks three
									// login keys, clears the PubProperty config and finishes; the
									// plain logout dialog below repeats these steps.
									if(Constant.mYzhdTimer !=null){
										Constant.mYzhdTimer.stopTimer();									
										Constant.mYzhdTimer.stopTimerXt();
									}
									DefconfDb.setValues("V_DLBZ", "FALSE");        
									Constant.mPubProperty.setSystem("SWKHXXDL", "");
									Constant.mPubProperty.setSystem("LSDZYHXXDL", "");
									Constant.mPubProperty.setSystem("FFGXDL", "");
									Constant.mPubProperty.clearConfig();
									if(Constant.mYzhdTimer !=null){
										Constant.mYzhdTimer.stopTimer();									
									}
									exitdlg = null;
									PytdActivity.this.finish();
								}
							}).create();		
			        exitdlg.setCancelable(false);
			        exitdlg.show();	
			        // Sends each pending item through request 600178 and counts its outcome in one
			        // of the four yc_ counters. It posts 10004 after each item and 10005 at the
			        // end.
			        new Thread(new Runnable() {
						
						@Override
						public void run() {
							yc_yfk_count = 0;
							yc_wsj_count = 0;
							yc_sb_count = 0;
							yc_cg_count = 0;
					        List<DbModel> infolist = PtyjxqDb.GetTdscInfo(Constant.mPubProperty.getTdxt("V_TDJH"));
					        String dzbz = "0";
					        // Field 25 of the request is "1" only when Dzyjplfk is "True".
					        if(Constant.mPubProperty.getSystem("Dzyjplfk").equals("True")){
					        	dzbz = "1";
					        }
					        String fgf = "#|",sendstr;
		                	for(int i =0; i<infolist.size(); i++)
		                	{
		    					// Each request has 27 fields, each prefixed with "#|", so it
		    					// starts with the separator. DecodeNull turns null-like values of
		    					// the optional fields into empty ones.
		    					sendstr = fgf+infolist.get(i).getString("V_SFDM")
					                         +fgf+infolist.get(i).getString("V_YJHM")
					                         +fgf+infolist.get(i).getString("V_TDJH")
					                         +fgf+infolist.get(i).getString("V_TDBZDM")
					                         +fgf+infolist.get(i).getString("V_TDBZMC")
					                         +fgf+infolist.get(i).getString("D_XHRQ")
					                         +fgf+infolist.get(i).getString("C_XHBC")
					                         +fgf+infolist.get(i).getString("C_QSBZ")
					                         +fgf+infolist.get(i).getString("V_ZJHM")
					                         +fgf+infolist.get(i).getString("V_QSRXM")
					                         +fgf+infolist.get(i).getString("D_QSSJ")
					                         +fgf+infolist.get(i).getString("C_ZTYYDM")
					                         +fgf+infolist.get(i).getString("C_WTTYYDM")
					                         +fgf+infolist.get(i).getString("D_YTRQ")
					                         +fgf+infolist.get(i).getString("C_YTBC")
					                         +fgf+infolist.get(i).getString("V_TDDH")
					                         +fgf+infolist.get(i).getString("V_SM")
					                         +fgf+infolist.get(i).getString("V_YGBH")
					                         +fgf+infolist.get(i).getString("V_QSGX")
					                         +fgf+DecodeNull(infolist.get(i).getString("F_SSHK"))
			                   		              +fgf+DecodeNull(infolist.get(i).getString("SSZF"))
			                   		              	+fgf+DecodeNull(Constant.V_SBID)    //设备ID
						                          +fgf+DecodeNull(Constant.mPubProperty.getSystem("V_SBLX"))    //设备型号
						               		      +fgf+DecodeNull(infolist.get(i).getString("V_ZTJH"))
						               		      +fgf+dzbz
		                   		              	+fgf+DecodeNull(infolist.get(i).getString("V_ZTWDBH"))+fgf+DecodeNull(infolist.get(i).getString("V_ZQWDBH"));
		                   		        PubData rest = Constant.mUipsysClient.sendData("600178", sendstr);
		                   		       
		                   		        String ydm = rest.GetValue("HV_YDM");
		                   		        // On 0000, the item is marked uploaded with C_SCBZ "1" and
		                   		        // YjdjbDb state "1". DbsyDb is marked done unless V_TDBZDM
		                   		        // is "5", "6" or "7".
		                   		        if(ydm.equals("0000")){//修改状态 
		                   		        	Log.d("KKKK","反馈成功，更新标志。");
		                   		        	yc_cg_count++;
		                   		        	if(infolist.get(i).getString("V_TDBZDM").equals("5")||infolist.get(i).getString("V_TDBZDM").equals("6")||infolist.get(i).getString("V_TDBZDM").equals("7"))
		               		               {
		                   		        		
		               		               }
		               		               else
		               		               {
		               		            	   DbsyDb.updatePtxxDone(1, infolist.get(i).getString("V_YJHM"), infolist.get(i).getString("D_XHRQ"), infolist.get(i).getString("C_XHBC"));
		               		               }
		                   		        	
		                   		        	String C_SCBZ = "1";
		                   		        	PtyjxqDb.UpdataFkxq("",infolist.get(i).getString("V_SFDM"), infolist.get(i).getString("V_YJHM")
		                   		        						  ,infolist.get(i).getString("V_TDJH"), infolist.get(i).getString("V_TDBZDM")
		                   		        						  , infolist.get(i).getString("V_TDBZMC"),infolist.get(i).getString("D_XHRQ")
		               		                 		 ,infolist.get(i).getString("C_XHBC"),infolist.get(i).getString("C_QSBZ"),infolist.get(i).getString("V_ZJHM")
		               		              		     ,infolist.get(i).getString("V_QSRXM"),infolist.get(i).getString("D_QSSJ"),infolist.get(i).getString("C_ZTYYDM")
		               		              		     ,infolist.get(i).getString("C_WTTYYDM"),infolist.get(i).getString("D_YTRQ"),infolist.get(i).getString("C_YTBC")
		               		              		     ,infolist.get(i).getString("V_TDDH"),infolist.get(i).getString("V_SM"),infolist.get(i).getString("V_YGBH")
		               		              		     ,infolist.get(i).getString("V_QSGX"),DecodeNull(infolist.get(i).getString("F_SSHK")),DecodeNull(infolist.get(i).getString("SSZF"))
		               		              		     ,DecodeNull(Constant.V_SBID),DecodeNull(Constant.mPubProperty.getSystem("V_SBLX")),DecodeNull(infolist.get(i).getString("V_ZTJH"))
		               		              		     ,DecodeNull(infolist.get(i).getString("V_ZTWDBH")),DecodeNull(infolist.get(i).getString("V_ZQWDBH"))
		               		              		     ,C_SCBZ);
		                   		        	
		                   		        	YjdjbDb.updateYjxx(infolist.get(i).getString("V_YJHM"), "1");
		
		                   		        }
		                   		        else
		                   		        {
		                   		        	String Err = rest.GetValue("HV_ERR");
		                   		        	// An already-fed-back reply updates DbsyDb and
		                   		        	// PtyjxqDb like a success, but records YjdjbDb state
		                   		        	// "2". A no-data reply only sets state "3", and any
		                   		        	// other failure only sets "4".
		                   		        	if(Err.equals("已做过投递反馈")){
		                   		        		Log.d("KKKK","已反馈，更新标志，停止上传。");
		                   		        		yc_yfk_count++;
		                   		        		DbsyDb.updatePtxxDone(1, infolist.get(i).getString("V_YJHM"), infolist.get(i).getString("D_XHRQ"), infolist.get(i).getString("C_XHBC"));
		                   		        		String C_SCBZ = "1";
		                   		        		PtyjxqDb.UpdataFkxq("",infolist.get(i).getString("V_SFDM"), infolist.get(i).getString("V_YJHM")
		    		                   		        						  ,infolist.get(i).getString("V_TDJH"), infolist.get(i).getString("V_TDBZDM")
		    		                   		        						  , infolist.get(i).getString("V_TDBZMC"),infolist.get(i).getString("D_XHRQ")
		    		               		                 		 ,infolist.get(i).getString("C_XHBC"),infolist.get(i).getString("C_QSBZ"),infolist.get(i).getString("V_ZJHM")
		    		               		              		     ,infolist.get(i).getString("V_QSRXM"),infolist.get(i).getString("D_QSSJ"),infolist.get(i).getString("C_ZTYYDM")
		    		               		              		     ,infolist.get(i).getString("C_WTTYYDM"),infolist.get(i).getString("D_YTRQ"),infolist.get(i).getString("C_YTBC")
		    		               		              		     ,infolist.get(i).getString("V_TDDH"),infolist.get(i).getString("V_SM"),infolist.get(i).getString("V_YGBH")
		    		               		              		     ,infolist.get(i).getString("V_QSGX"),DecodeNull(infolist.get(i).getString("F_SSHK")),DecodeNull(infolist.get(i).getString("SSZF"))
		    		               		              		     ,DecodeNull(Constant.V_SBID),DecodeNull(Constant.mPubProperty.getSystem("V_SBLX")),DecodeNull(infolist.get(i).getString("V_ZTJH"))
		    		               		              		     ,DecodeNull(infolist.get(i).getString("V_ZTWDBH")),DecodeNull(infolist.get(i).getString("V_ZQWDBH"))
		    		               		              		     ,C_SCBZ);
		                   		        		YjdjbDb.updateYjxx(infolist.get(i).getString("V_YJHM"), "2");
		                   		        	}
		                   		        	else if(Err.equals("无数据")){
		                   		        		Log.d("KKKK","无数据，继续上传。");
		                   		        		yc_wsj_count++;
		                   		        		YjdjbDb.updateYjxx(infolist.get(i).getString("V_YJHM"), "3");
		                   		        	}
		                   		        	else
		                   		        	{
		                   		        		Log.d("KKKK","反馈失败，更新等待次数。");
		                   		        		yc_sb_count++;
		                   		        		YjdjbDb.updateYjxx(infolist.get(i).getString("V_YJHM"), "4");
		                   		        	}
		                   		        }
		                   		     // exitcount counts items tried rather than items sent, so the
		                   		     // progress text also advances on failures.
		                   		     exitcount++;
		                   		     mHandler.sendEmptyMessage(10004);
		                	}
		                	Constant.isStop = false;
		                	mHandler.sendEmptyMessage(10005);
				        }
						}).start();
				}
			}
			else
			{
				// This path interrupts and drops the background thread before the logout steps,
				// since no upload is waiting on it.
				Dialog mQuitdialog = null;
				String ExitMsg = "确认要注销吗？";
				mQuitdialog = new AlertDialog.Builder(this)
				.setTitle("注意")
				.setMessage(ExitMsg)
				.setNegativeButton("注销",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
								if(Constant.tdgbthread != null){
									Constant.tdgbthread.interrupt();
									Constant.tdgbthread = null;
								}
								if(Constant.mYzhdTimer !=null){
									Constant.mYzhdTimer.stopTimer();									
									Constant.mYzhdTimer.stopTimerXt();
								}
								DefconfDb.setValues("V_DLBZ", "FALSE");        
								Constant.mPubProperty.setSystem("SWKHXXDL", "");
								Constant.mPubProperty.setSystem("LSDZYHXXDL", "");
								Constant.mPubProperty.setSystem("FFGXDL", "");
								Constant.mPubProperty.clearConfig();
								if(Constant.mYzhdTimer !=null){
									Constant.mYzhdTimer.stopTimer();									
								}
								PytdActivity.this.finish();
							}
						}).setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
				mQuitdialog.setCanceledOnTouchOutside(false);
				mQuitdialog.show();
			}
		}
			// Back is always consumed here and never reaches the default handling. Leaving happens
			// only through the dialog buttons.
			return true;
		// Digit 0 opens the external app when function 999 is allowed; when the app is missing,
		// the key is consumed and an error is shown.
		case 7:  //同城投递
			if(FuncDb.isExistsFunc(999) == false) break;
			if(appManagement == null){
				appManagement = new AppManagement(PytdActivity.this);
			}
			if(startTctdApk() == 1)
			{
				openApp("com.welvotec.njswtd");
			}
			else{
				String Err = "尚未安装同城投递APP。";
				MessageDialog Msg = new MessageDialog(PytdActivity.this);
				Msg.ShowErrDialog(Err);
				return true;
			}
			break; 
		case 8:
			if(FuncDb.isExistsFunc(601) == true)
			{
				PubProperty props	= Constant.mPubProperty;;  //初始化投递设定配置
				if(props.getTdxt("C_TDBC").equals("") || props.getTdxt("V_TDDH").equals("")){
					pbcheck();
					mod_id = 0;
				}
				else{// 停车进局
					Intent intent = new Intent();
					intent.setClass(PytdActivity.this, PttcjjActivity.class);
				    startActivity(intent);
				}
			}
			break;
		case 9:
			// Digit 2 opens PtjkjsActivity, as the matching tile does.
			if(FuncDb.isExistsFunc(602) == true)
			{
			   PubProperty props	= Constant.mPubProperty;;  //初始化投递设定配置
			   if(props.getTdxt("C_TDBC").equals("") || props.getTdxt("V_TDDH").equals("")){
					pbcheck();
					mod_id = 1;
				}
				else{// 邮件开始投递
					Intent intent = new Intent();
					intent.setClass(PytdActivity.this, PtjkjsActivity.class);
				    startActivity(intent);
				}
			}
			break;
		case 10:
			if(FuncDb.isExistsFunc(201) == true)
			{
				PubProperty props	= Constant.mPubProperty;;  //初始化投递设定配置
				if(props.getTdxt("C_TDBC").equals("") || props.getTdxt("V_TDDH").equals("")){
					pbcheck();
					mod_id = 2;
				}
				else{// 邮件管发射信息
					Intent intent = new Intent();
					Bundle bundle;
					bundle = new Bundle();
					bundle.putInt("MODE", 2);
					intent.setClass(PytdActivity.this, PtyjghActivity.class);
					intent.putExtras(bundle);
				    startActivity(intent);
				}
			}
			break;
		case 11:
			if(FuncDb.isExistsFunc(211) == true)
			{
				PubProperty props	= Constant.mPubProperty;;  //初始化投递设定配置
				if(props.getTdxt("C_TDBC").equals("") || props.getTdxt("V_TDDH").equals("")){
					pbcheck();
					mod_id = 3;
				}
				else{// 电子揽收设置
					Intent intent = new Intent();
					intent.setClass(PytdActivity.this, DzyjszActivity.class);
				    startActivity(intent);
				}
			}
			break;
		case 12:
			if(FuncDb.isExistsFunc(202) == true)
			{
				PubProperty props	= Constant.mPubProperty;;  //初始化投递设定配置
				if(props.getTdxt("C_TDBC").equals("") || props.getTdxt("V_TDDH").equals("")){
					pbcheck();
					mod_id = 4;
				}
				else{// 正常投递-签到操作
					Intent intent = new Intent();
					Bundle bundle;
					bundle = new Bundle();
					bundle.putInt("MODE", 2);
					intent.setClass(PytdActivity.this, PtqdxzActivity.class);
					intent.putExtras(bundle);
				    startActivity(intent);
				}
			}
			break;
		case 13:
			if(FuncDb.isExistsFunc(203) == true)
			{
				PubProperty props	= Constant.mPubProperty;;  //初始化投递设定配置
				if(props.getTdxt("C_TDBC").equals("") || props.getTdxt("V_TDDH").equals("")){
					pbcheck();
					mod_id = 5;
				}
				else{// 邮件登交邮局
					Intent intent = new Intent();
					Bundle bundle;
					bundle = new Bundle();
					bundle.putString("V_YJHM", "");
					intent.setClass(PytdActivity.this, PtdhyyActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent,1);
				}
			}
			break;
		case 14:
			if(FuncDb.isExistsFunc(204) == true)
			{
				// Digit 7 mirrors the feedback tile, but it neither defaults C_TDBC nor requires
				// it. It blocks only while PTSJ_START is TRUE, not after a failed refresh.
				if(Constant.mPubProperty.getSystem("ONLY_POST").equals("TRUE")){
					if(Constant.mPubProperty.getSystem("PTSJ_START").equals("TRUE")){
						String Err = "正在下载基础数据，请稍后。";
						MessageDialog Msg = new MessageDialog(PytdActivity.this);
						Msg.ShowErrDialog(Err);
						return true;						
					}
				}
				Intent intent = new Intent();
				Bundle bundle;
				bundle = new Bundle();
				bundle.putString("V_YJHM", "");
				intent.setClass(PytdActivity.this, PtyjfkActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent,1);
			}
			break;
		case 15:
			if(FuncDb.isExistsFunc(205) == true)
			{
				PubProperty props	= Constant.mPubProperty;;  //初始化投递设定配置
				if(props.getTdxt("C_TDBC").equals("") || props.getTdxt("V_TDDH").equals("")){
					pbcheck();
					mod_id = 7;
				}
				else{// 挂号单据处理
					Intent intent = new Intent();
					Bundle bundle;
					bundle = new Bundle();
					bundle.putString("V_YJHM", "");
					bundle.putString("C_MOD", "2");
					intent.setClass(PytdActivity.this, PthzclActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent,1);
				}
			}
			break;		
		// Digit 9 has no function check, matching tile 8 (labelled "9."), which is always shown.
		case 16:{
				PubProperty props	= Constant.mPubProperty;;  //初始化投递设定配置
				if(props.getTdxt("C_TDBC").equals("") || props.getTdxt("V_TDDH").equals("")){
					pbcheck();
					mod_id = 8;
				}
				else{// 其他功能
					Intent intent = new Intent();
					intent.setClass(PytdActivity.this, PytdqtActivity.class);
				    startActivity(intent);
				}
			}
	    	   break;		
	    }
	    // Digit keys reach the default handling after their action, and any other key reaches it
	    // directly.
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Maps null and the literal strings "null" and "NULL" to ""; any other value, including
	 * "Null", comes back unchanged.
	 */
	private String DecodeNull(String code){
		if(code == null || code.equals("null") || code.equals("NULL"))
		{code = "";}
		return code;  
	}
	
	/**
	 * Created on first use by a tile or key that checks installed apps, and shared by startTctdApk
	 * and startSdyApk.
	 */
	private AppManagement appManagement = null;
	
	/**
	 * Same ordered scan as startSdyApk, with one fixed package name; it returns 1 when that
	 * package is listed and 0 otherwise.
	 */
	private int startTctdApk(){
		ArrayList<AppManagement.AppInfo> appMap = appManagement.getAppInfo();
		int i;
		for(i=0;i<appMap.size();i++)
		{
			AppManagement.AppInfo p = appMap.get(i);
			Log.d("KKKK","p.packageName="+p.packageName);
			if(p.packageName.equals("com.welvotec.njswtd"))
				return 1;
		}
		return 0;
	}
	
	/**
	 * Finds the package's launcher activities with queryIntentActivities, takes the first one and
	 * starts it through an explicit ComponentName in a new task. It passes USERNAME from getYtls
	 * V_YTLSRY, an empty USERPASSWORD and MODE "0". Callers run it only after startTctdApk
	 * returned 1.
	 */
	private void openApp(String packageName) {  
		Log.d("KKKK","packageName="+packageName);
        //获得PackageManager对象  
        PackageManager pm = getPackageManager();  
        PackageInfo pi = null;  
        try {  
            //获得指定包名的packageInfo,即PackageItemInfo  
            pi = pm.getPackageInfo(packageName, 0);  
        } catch (NameNotFoundException e) {  
            e.printStackTrace();  
        }  
  
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);  
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
        //通过设置setPackage，限定了包名  
        resolveIntent.setPackage(pi.packageName);  
        //queryIntentActivities通过intent,获得全部的Activity  
        List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);  
        //返回第一个  
        ResolveInfo ri = apps.iterator().next();  
  
        if (ri != null) {  
            //获得Activity的名称  
            String className = ri.activityInfo.name;  
            Log.d("KKKK","className="+className);  
            Intent intent = new Intent(Intent.ACTION_MAIN);  
            intent.addCategory(Intent.CATEGORY_LAUNCHER);  
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
            ComponentName cn = new ComponentName(packageName, className);  
            Bundle bundle = new Bundle(); 
            bundle.putString("USERNAME", Constant.mPubProperty.getYtls("V_YTLSRY")); 
            bundle.putString("USERPASSWORD", ""); 
            bundle.putString("MODE", "0");
            intent.putExtras(bundle);
            intent.setComponent(cn);  
            startActivityForResult(intent,10);  
        }   
    }   
}
