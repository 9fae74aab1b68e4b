/*
 * Runs the mail delivery menu and the setup steps that lead to the delivery screens. Grid clicks
 * and number keys set Mode (delivery kind) and Mod (step), then call showDialog. doTimeMethod and
 * doReturnMethod branch on those two fields and hand server replies to each other through the
 * shared rest field. The refresh step pages rows into ZtyyDb, pushes pending local to-do rows to
 * the server in batches, and loads shift schedules into TdpblsbDb. When the shift or segment
 * number is unknown, dialogs collect it; each dialog changes Mod and calls showDialog again, until
 * the values are saved in Constant.mPubProperty and PytdActivity or FlwdActivity opens.
 */
package com.welvotec.yzhd.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.FuncDb;
import com.welvotec.yzhd.bean.JkdxxbDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.bean.StyjxqDb;
import com.welvotec.yzhd.bean.TdpblsbDb;
import com.welvotec.yzhd.bean.YjlskhxxDb;
import com.welvotec.yzhd.bean.YjzlxxbDb;
import com.welvotec.yzhd.bean.ZtwdxxDb;
import com.welvotec.yzhd.bean.ZtyyDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class YjtdMidActivity extends BaseActivity{
	@ViewInject(id = R.id.gridview)
	GridView gridview;
	//左上角
	@ViewInject(id = R.id.head_left_btn,click="doTopLeft")
	TextView mTopLeft;	
	//标题
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	/**
	 * Last reply from Constant.mUipsysClient.sendData. doTimeMethod fills it; doReturnMethod,
	 * xzdh_set and the paging loops read it. Each new request overwrites the previous reply.
	 */
	private PubData rest;
	/**
	 * Delivery kind: 1 comes from grid item 0 or key 1, 2 from key 2, and 3 from grid item 2 or
	 * key 3. It stays -1 until one is chosen, which matches no branch.
	 */
	private int Mode=-1;
	/**
	 * Page size sent as the third field of every 600089/600103 query, e.g. "0#|1#|20" for type 0,
	 * page 1.
	 */
	private int LINE=20;
	/**
	 * 1-based page number of the current 600089/600103 query. It is reset to 1 before each type's
	 * first request and increased after every page.
	 */
	private int PAGE=1;
	/**
	 * Number of menu slots tried in onCreate; only ids 0 and 2 can produce items.
	 */
	private int mItemCount = 4;
	/**
	 * Step selector shared by doTimeMethod and doReturnMethod: 1 fetches ZtyyDb rows, 2 fetches
	 * the shift schedule (600090), 3 submits a segment schedule (600096) and 5 refreshes local
	 * data. 0 matches no branch.
	 */
	private int Mod=0;
	private String tdbc="";//当前投递班次
	private String tddh="";//选择段号
	/**
	 * Batch cursor for MailInfoUpdata. Each call starts it again from the first pending row.
	 */
	private int PT_LINE=0;
	/**
	 * Rows per 600100 batch in MailInfoUpdata.
	 */
	private int PT_MAX=30;
	/**
	 * Index of the next batch to send; it covers rows PT_MAX*PT_PAGE up to one short of
	 * PT_MAX*(PT_PAGE+1).
	 */
	private int PT_PAGE=0;//普投
	/**
	 * Pending rows from DbsyDb.getPtdb, reloaded on each MailInfoUpdata call.
	 */
	private List<DbModel> ptdb;
	/**
	 * Same batching state as the PT_ fields, used by StdbInfoUpdata for service 600102 with rows
	 * from DbsyDb.getStdb.
	 */
	private int ST_LINE=0;
	private int ST_MAX=30;
	private int ST_PAGE=0;//商投
	private List<DbModel> stdb;

	private MenuGridAdapter mMenuGridAdapter = null;
	/**
	 * Menu items in grid order. The click handler indexes it by position and then switches on each
	 * item's id.
	 */
	ArrayList<MenuGridAdapter.GridViewItem> alist = null;

	//投递段号
	private TableRow tab_tddh=null;
	/**
	 * Segment number input in the tddh_set dialog.
	 */
	private ImgDelEdit edit_ptdh=null;
	//投递班次
	private ImgDelEdit edit_stbc=null;
	private ImgDelEdit edit_stdh=null;
	/**
	 * Shift input in the tdbc_set dialog.
	 */
	private ImgDelEdit edit_nqbc=null;
	//选择段号
	private TableRow tab_xzdh=null;
	private TableRow tab_tdbc=null;
	/**
	 * Segment choices in the xzdh_set dialog.
	 */
	private Spinner spinner_xzdh=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		addActivity(this);

		mTopTitle.setText("邮件投递");

		alist = new ArrayList<MenuGridAdapter.GridViewItem>() ;
		// Only slots 0 and 2 are ever built. Slot 0 needs function 2 and no function 20; slot 2
		// needs function 20, so the two are never shown together. Slots 1 and 3 always fall to
		// default and are skipped.
		for(int i=0;i<mItemCount;i++) {
			MenuGridAdapter.GridViewItem gvi = null;
			switch(i) {
			case 0://普投
				if(FuncDb.isExistsFunc(20)) break;
				if (!FuncDb.isExistsFunc(2)) break;
				gvi = new MenuGridAdapter.GridViewItem();
				gvi.text = "1."+"邮件投递";
				gvi.imgid = R.drawable.pytd;
				gvi.nums = 0;
				break;
			case 2://非联网点
				if(!FuncDb.isExistsFunc(20)) break;
				gvi = new MenuGridAdapter.GridViewItem();
				gvi.text = "3."+"非联网点";
				gvi.imgid = R.drawable.flwd;
				break;				
			default: break;
			}
			if(gvi==null) continue;
			// The slot index becomes the id, so it survives the removal of skipped slots. For
			// example, with function 20 present the only item sits at position 0 but carries id 2.
			gvi.id = i;
			alist.add(gvi);
		}
		mMenuGridAdapter = new MenuGridAdapter(this,alist);
		gridview.setAdapter(mMenuGridAdapter);
		gridview.setOnItemClickListener(new GridView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {
				MenuGridAdapter.GridViewItem gvi = alist.get(arg2);
				// Switches on the stored id rather than the position, for the reason above. Both
				// items start the refresh step (Mod 5); grid item 2 goes straight there, while key
				// 3 first fetches through Mod 1.
				switch(gvi.id) {
				case 0://普投
					Mode=1;
					Mod=5;
					showDialog(Constant.mResources.getString(R.string.sys_process_title),
							Constant.mResources.getString(R.string.sys_loginning));
					break;
				case 2://非联网点
					Mode=3;
					Mod=5;
					showDialog(Constant.mResources.getString(R.string.sys_process_title),
							Constant.mResources.getString(R.string.sys_loginning));
					break;
				default: break;
				}	
			}
		});    
	}

	@Override
	protected void doTimeMethod() {
		if(Mod==1){//检查是否已投递
			PAGE=1;
			String fgf="#|";
			// Asks for type 0, page 1, e.g. "0#|1#|20"; doReturnMethod requests the later pages.
			String sendstr=""+0+fgf+PAGE+fgf+LINE;
			rest = Constant.mUipsysClient.sendData("600089",sendstr);
		}else if (Mod==2) {//设置班次
			String fgf="#|";
			// Fields, joined by #|, are V_TDJH, today as yyyy.MM.dd, shift, segment number and
			// V_YGBH. tddh is still empty here unless an earlier dialog set it.
			String sendstr=Constant.mPubProperty.getTdxt("V_TDJH")+fgf+
					StaticFuncs.getDateTime("yyyy.MM.dd")+fgf+tdbc+fgf+tddh+fgf
					+Constant.mPubProperty.getTdxt("V_YGBH");
			rest = Constant.mUipsysClient.sendData("600090",sendstr);
		}else if (Mod==3) {//设置段号排班
			String fgf="#|";
			String sendstr=Constant.mPubProperty.getTdxt("V_TDJH")+fgf+
					StaticFuncs.getDateTime("yyyy.MM.dd")+fgf+tdbc+fgf+tddh+fgf
					+Constant.mPubProperty.getTdxt("V_YGBH");
			// Same fields as Mod 2, but sent to 600096 once tddh_set has filled tddh.
			rest = Constant.mUipsysClient.sendData("600096",sendstr);
		}else if (Mod==5) {//更新信息
			// Only Mode 1 and Mode 2 do local work here. Mode 3 does nothing in this method; all
			// its work is in doReturnMethod.
			if(Mode==1){
				//更新邮件信息
				YjzlxxbDb.updateYjzlxx();
				ZtwdxxDb.UpdataZtwdxx();
				JkdxxbDb.UpdataJkdxx(Constant.mPubProperty.getTdxt("V_TDJH"),
						Constant.mPubProperty.getTdxt("V_YGBH"));
				//更新邮件详情
				MailInfoUpdata();
			}else if (Mode==2) {
				YjlskhxxDb.updateKhxx();
				//更新商投信息
				StdbInfoUpdata();
			}
		}
	}

	@Override
	protected void doReturnMethod() {
		if(Mod==1){
			String ydm=rest.GetValue("HV_YDM");
			String fhm=rest.GetValue("V_FHM");
			Log.d("YjtdMidActivity","ydm=["+ydm+"]fhm="+fhm);
			if(ydm.equals("0000")){
				// If the first type-0 page has no rows, nothing else happens: there is no type-1
				// fetch, no dialog and no message.
				if(rest.GetCollectRow("COLL")>0){
					//写入数据
					for(int i=0;i<rest.GetCollectRow("COLL");i++){
						ZtyyDb.UpdataZtyy(rest.GetValue("COLL",i,0), 
								rest.GetValue("COLL",i,1),"0");
					}
					//分页
					PAGE++;
					// Keeps asking for the next page while the latest reply has rows, so a page
					// with zero rows ends the loop. For example, if pages 1 to 3 have rows and
					// page 4 has none, four requests are sent and PAGE ends at 5.
					while (rest.GetCollectRow("COLL")>0) {
						String fgf="#|";
						String sendstr=""+0+fgf+PAGE+fgf+LINE;
						rest = Constant.mUipsysClient.sendData("600089",sendstr);
						String ydm1=rest.GetValue("HV_YDM");
						String fhm1=rest.GetValue("V_FHM");
						Log.d("YjtdMidActivity","ydm=["+ydm1+"]fhm="+fhm1);
						if(ydm1.equals("0000")){
							if(rest.GetCollectRow("COLL")>0){
								//写入数据
								for(int i=0;i<rest.GetCollectRow("COLL");i++){
									ZtyyDb.UpdataZtyy(rest.GetValue("COLL",i,0), 
											rest.GetValue("COLL",i,1),"0");
								}								
							}
						}
						PAGE++;
					}
					//再取类型为1的数据
					PAGE=1;
					String fgf="#|";
					String sendstr=""+1+fgf+PAGE+fgf+LINE;
					rest = Constant.mUipsysClient.sendData("600089",sendstr);
					String ydm2=rest.GetValue("HV_YDM");
					String fhm2=rest.GetValue("V_FHM");
					Log.d("YjtdMidActivity","ydm=["+ydm2+"]fhm="+fhm2);
					if(ydm2.equals("0000")){
						if(rest.GetCollectRow("COLL")>0){
							//写入数据
							for(int i=0;i<rest.GetCollectRow("COLL");i++){
								ZtyyDb.UpdataZtyy(rest.GetValue("COLL",i,0), 
										rest.GetValue("COLL",i,1),"1");
							}	
							//分页
							PAGE++;
							while (rest.GetCollectRow("COLL")>0) {
								String fgf1="#|";
								String sendstr1=""+1+fgf1+PAGE+fgf1+LINE;
								rest = Constant.mUipsysClient.sendData("600089",sendstr1);
								String ydm3=rest.GetValue("HV_YDM");
								String fhm3=rest.GetValue("V_FHM");
								Log.d("YjtdMidActivity","ydm=["+ydm3+"]fhm="+fhm3);
								if(ydm3.equals("0000")){
									if(rest.GetCollectRow("COLL")>0){
										//写入数据
										for(int i=0;i<rest.GetCollectRow("COLL");i++){
											ZtyyDb.UpdataZtyy(rest.GetValue("COLL",i,0), 
													rest.GetValue("COLL",i,1),"1");
										}								
									}
								}
								PAGE++;
							}
							// Reached only when the first type-1 page had rows. Mode 1 asks for
							// the shift; Mode 3 stores fixed values and opens FlwdActivity.
							if(Mode==1){//普投
								tdbc_set();
							}else if (Mode==3) {//非联网点
								flwd_set();
							}
						}
					}else{
						String Err=rest.GetValue("HV_ERR");
						MessageDialog Msg = new MessageDialog(this);
						Msg.ShowErrDialog(Err);
					}
				}
			}else{
				String Err=rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
			}
		}else if (Mod==2) {
			String ydm=rest.GetValue("HV_YDM");
			String fhm=rest.GetValue("V_FHM");
			Log.d("YjtdMidActivity","ydm=["+ydm+"]fhm="+fhm);
			// Success: column 0 of the reply's COLL rows holds the segment numbers that xzdh_set
			// offers, reading rest directly.
			if(ydm.equals("0000")){//设置班次
				xzdh_set();
			}else{
				String Err=rest.GetValue("HV_ERR");
				// "无数据." is replaced by a message saying this login has no schedule for the shift.
				// The user is then asked to type a segment number, which leads to Mod 3.
				if(Err.equals("无数据.")){
					Err="登录工号尚未维护该班次排班记录，请输入段号排班。";
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog(Err);
					tddh_set();
				}else{
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog(Err);
				}

			}
		}else if (Mod==3) {
			String ydm=rest.GetValue("HV_YDM");
			String fhm=rest.GetValue("V_FHM");
			Log.d("YjtdMidActivity","ydm=["+ydm+"]fhm="+fhm);
			if(ydm.equals("0000")){//排班成功
				MessageDialog Msg = new MessageDialog(this);
				Msg.Show("排班成功。", 3);
				// Saves the shift and segment to C_TDBC and V_TDDH, then opens PytdActivity.
				Constant.mPubProperty.setTdxt("C_TDBC", tdbc);
				Constant.mPubProperty.setTdxt("V_TDDH", tddh);
				startActivity(new Intent(this,PytdActivity.class));
			}else{
				String Err=rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
			}
		}else if (Mod==5) {//更新信息
			// ZtyyDb is reloaded only when IsUpdata returns false. The old rows are deleted first,
			// then pages follow the same type-0 then type-1 order as Mod 1: Mode 2 uses 600103,
			// the other modes use 600089.
			if(!ZtyyDb.IsUpdata()){
				ZtyyDb.deleteztyy();
				PAGE=1;
				String fgf="#|";
				String sendstr=""+0+fgf+PAGE+fgf+LINE;
				if(Mode==2){
					rest = Constant.mUipsysClient.sendData("600103",sendstr);
				}else {
					rest = Constant.mUipsysClient.sendData("600089",sendstr);	
				}

				String ydm=rest.GetValue("HV_YDM");
				String fhm=rest.GetValue("V_FHM");
				Log.d("YjtdMidActivity","ydm=["+ydm+"]fhm="+fhm);
				if(ydm.equals("0000")){
					if(rest.GetCollectRow("COLL")>0){
						//写入数据
						for(int i=0;i<rest.GetCollectRow("COLL");i++){
							ZtyyDb.UpdataZtyy(rest.GetValue("COLL",i,0), 
									rest.GetValue("COLL",i,1),"0");
						}
						//分页
						PAGE++;
						while (rest.GetCollectRow("COLL")>0) {
							String fgf1="#|";
							String sendstr1=""+0+fgf1+PAGE+fgf1+LINE;
							if(Mode==2){
								rest = Constant.mUipsysClient.sendData("600103",sendstr1);
							}else {
								rest = Constant.mUipsysClient.sendData("600089",sendstr1);	
							}
							String ydm1=rest.GetValue("HV_YDM");
							String fhm1=rest.GetValue("V_FHM");
							Log.d("YjtdMidActivity","ydm=["+ydm1+"]fhm="+fhm1);
							if(ydm1.equals("0000")){
								if(rest.GetCollectRow("COLL")>0){
									//写入数据
									for(int i=0;i<rest.GetCollectRow("COLL");i++){
										ZtyyDb.UpdataZtyy(rest.GetValue("COLL",i,0), 
												rest.GetValue("COLL",i,1),"0");
									}									
								}
							}
							PAGE++;
						}
						//再取类型为1的数据
						PAGE=1;
						String fgf1="#|";
						String sendstr1=""+1+fgf1+PAGE+fgf1+LINE;
						if(Mode==2){
							rest = Constant.mUipsysClient.sendData("600103",sendstr1);
						}else {
							rest = Constant.mUipsysClient.sendData("600089",sendstr1);	
						}
						String ydm2=rest.GetValue("HV_YDM");
						String fhm2=rest.GetValue("V_FHM");
						Log.d("YjtdMidActivity","ydm=["+ydm2+"]fhm="+fhm2);
						if(ydm2.equals("0000")){
							if(rest.GetCollectRow("COLL")>0){
								//写入数据
								for(int i=0;i<rest.GetCollectRow("COLL");i++){
									ZtyyDb.UpdataZtyy(rest.GetValue("COLL",i,0), 
											rest.GetValue("COLL",i,1),"1");
								}	
								//分页
								PAGE++;
								while (rest.GetCollectRow("COLL")>0) {
									String fgf2="#|";
									String sendstr2=""+1+fgf2+PAGE+fgf2+LINE;
									if(Mode==2){
										rest = Constant.mUipsysClient.sendData("600103",sendstr2);
									}else {
										rest = Constant.mUipsysClient.sendData("600089",sendstr2);	
									}
									String ydm3=rest.GetValue("HV_YDM");
									String fhm3=rest.GetValue("V_FHM");
									Log.d("YjtdMidActivity","ydm=["+ydm3+"]fhm="+fhm3);
									if(ydm3.equals("0000")){
										if(rest.GetCollectRow("COLL")>0){
											//写入数据
											for(int i=0;i<rest.GetCollectRow("COLL");i++){
												ZtyyDb.UpdataZtyy(rest.GetValue("COLL",i,0), 
														rest.GetValue("COLL",i,1),"1");
											}								
										}
									}
									PAGE++;
								}
								// After the sync, Mode 1 rebuilds TdpblsbDb from 600090 and Mode 3
								// opens FlwdActivity; Mode 2 does nothing more.
								if(Mode==1){//普投更新信息
									// Runs before the request, unlike the IsUpdata branch below,
									// which clears the table only after a successful reply.
									TdpblsbDb.DeletePbxx();
									//local排班	投递班次
									String fgf2="#|";
									String sendstr2=Constant.mPubProperty.getTdxt("V_TDJH")+fgf2+
											StaticFuncs.getDateTime("yyyy.MM.dd")+fgf2+tdbc+fgf2+tddh+fgf2
											+Constant.mPubProperty.getTdxt("V_YGBH");
									rest = Constant.mUipsysClient.sendData("600090",sendstr2);
									ydm2=rest.GetValue("HV_YDM");
									fhm2=rest.GetValue("V_FHM");
									Log.d("PytdActivity","ydm=["+ydm2+"]fhm="+fhm2);
									int line=rest.GetCollectRow("COLL");//获得后台行数
									if(ydm2.equals("0000")){
										for(int i=0;i<line;i++){
											// Each COLL row supplies two values to SavePbxx.
											TdpblsbDb.SavePbxx(rest.GetValue("COLL",i,0), 
													rest.GetValue("COLL",i,1));
										}
									}else{
										// Any error other than "无数据." is shown and stops here
										// without opening PytdActivity. "无数据." shows a message
										// asking the user to schedule in the delivery system, then
										// still falls through and opens it.
										String Err=rest.GetValue("HV_ERR");
										if(!Err.equals("无数据.")){
											MessageDialog Msg = new MessageDialog(this);
											Msg.ShowErrDialog(Err);
											return;
										}
										Err="登录工号尚未维护排班记录，请至投递系统进行排班。";
										MessageDialog Msg = new MessageDialog(this);
										Msg.ShowErrDialog(Err);
									}
									startActivity(new Intent(this,PytdActivity.class));	
								}else if (Mode==3) {//非联网点更新信息
									flwd_set();
								}	
							}
						}else{
							String Err=rest.GetValue("HV_ERR");
							MessageDialog Msg = new MessageDialog(this);
							Msg.ShowErrDialog(Err);
						}
					}else{
						// An empty first type-0 page ends the step silently.
						return;
					}
				}else{
					String Err=rest.GetValue("HV_ERR");
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog(Err);
				}
			}else{
				// ZtyyDb is already filled: Mode 1 only refreshes the schedule, Mode 3 opens
				// FlwdActivity directly, and Mode 2 does nothing.
				if(Mode==1){//已更新过，重新获取排班信息
					//local排班	投递班次
					String fgf2="#|";
					String sendstr2=Constant.mPubProperty.getTdxt("V_TDJH")+fgf2+
							StaticFuncs.getDateTime("yyyy.MM.dd")+fgf2+tdbc+fgf2+tddh+fgf2
							+Constant.mPubProperty.getTdxt("V_YGBH");
					rest = Constant.mUipsysClient.sendData("600090",sendstr2);
					String ydm2=rest.GetValue("HV_YDM");
					String fhm2=rest.GetValue("V_FHM");
					Log.d("PytdActivity","ydm=["+ydm2+"]fhm="+fhm2);
					int line=rest.GetCollectRow("COLL");//获得后台行数
					// The table is cleared only after a successful reply, and PytdActivity opens
					// whether or not the request succeeded.
					if(ydm2.equals("0000")){
						TdpblsbDb.DeletePbxx();
						for(int i=0;i<line;i++){
							TdpblsbDb.SavePbxx(rest.GetValue("COLL",i,0), 
									rest.GetValue("COLL",i,1));
						}
					}
					startActivity(new Intent(this,PytdActivity.class));
				}else if (Mode==3) {
					flwd_set();
				}
			}
		}
	}
	/**
	 * 投递段号
	 */
	private void tddh_set(){
		// Reuses the shift dialog layout, hiding the shift and selection rows so only the segment
		// input shows.
		View DialogView = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_tdbc, null);
		tab_tdbc=((TableRow) DialogView.findViewById(R.id.tdset_tab_tdbc));
		tab_xzdh=((TableRow) DialogView.findViewById(R.id.tdset_tab_xzdh));
		edit_ptdh=((ImgDelEdit)DialogView.findViewById(R.id.tdset_dialog_tddh));
		tab_tdbc.setVisibility(View.GONE);
		tab_xzdh.setVisibility(View.GONE);
		AlertDialog dlg=new AlertDialog.Builder(YjtdMidActivity.this)
		.setTitle("投递段号设置")
		.setView(DialogView)
		.setPositiveButton("设置",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				MessageDialog Msg = new MessageDialog(YjtdMidActivity.this);
				try {
					// Reflects on the private mShowing flag of the dialog's superclass: false
					// keeps the dialog on screen after the button press, and true lets the
					// dismiss() below close it. If the field lookup throws, the exception is only
					// printed and no request is started.
					Field field = dialog.getClass().getSuperclass()  
							.getDeclaredField("mShowing");
					if(edit_ptdh.getText().toString().equals("")){
						Msg.ShowErrDialog("投递段号不能为空。");
						field.setAccessible(true);  
						field.set(dialog, false);
					}else if (edit_ptdh.getText().toString().equals("0")
							||edit_ptdh.getText().toString().equals("00")) {
						Msg.ShowErrDialog("投递段号不能为0。");
						field.setAccessible(true);  
						field.set(dialog, false);
					}else{
						// Normalising through int drops leading zeros, so "07" becomes "7".
						// Non-numeric input shows a message and keeps the dialog open.
						try {
							tddh=String.valueOf(Integer.parseInt(edit_ptdh.getText().toString()));
						} catch (NumberFormatException e) {
							Msg.ShowErrDialog("投递段号格式不正确。");
							field.setAccessible(true);
							field.set(dialog, false);
							return;
						}
						field.setAccessible(true);  
						field.set(dialog, true);
						dialog.dismiss();
						// Mod 3 makes the next round send 600096 with the current tdbc and this
						// tddh.
						Mod=3;
						showDialog(Constant.mResources.getString(R.string.sys_process_title),
								Constant.mResources.getString(R.string.sys_loginning));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		}).create();
		dlg.show();
	}
	/**
	 * 投递班次
	 */
	private void tdbc_set(){
		// Same layout with the segment and selection rows hidden, so only the shift input shows.
		View DialogView = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_tdbc, null);
		tab_tddh=((TableRow) DialogView.findViewById(R.id.tdset_tab_tddh));
		tab_xzdh=((TableRow) DialogView.findViewById(R.id.tdset_tab_xzdh));
		edit_nqbc=((ImgDelEdit)DialogView.findViewById(R.id.tdset_dialog_tdbc));
		tab_tddh.setVisibility(View.GONE);
		tab_xzdh.setVisibility(View.GONE);
		AlertDialog dlg=new AlertDialog.Builder(YjtdMidActivity.this)
		.setTitle("投递班次设置")
		.setView(DialogView)
		.setPositiveButton("设置",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				MessageDialog Msg = new MessageDialog(YjtdMidActivity.this);
				try {
					Field field = dialog.getClass().getSuperclass()  
							.getDeclaredField("mShowing");
					if(edit_nqbc.getText().toString().equals("")){
						Msg.ShowErrDialog("投递班次不能为空。");
						field.setAccessible(true);  
						field.set(dialog, false);
					}else{
						// Stored exactly as typed. Mod 2 then requests the schedule for this
						// shift.
						tdbc=edit_nqbc.getText().toString();
						field.setAccessible(true);  
						field.set(dialog, true);
						dialog.dismiss();
						Mod=2;
						showDialog(Constant.mResources.getString(R.string.sys_process_title),
								Constant.mResources.getString(R.string.sys_loginning));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		}).create();
		dlg.show();
	}
	/**
	 * 选择段号
	 */
	private void xzdh_set(){
		// Offers the segment numbers from column 0 of the successful 600090 reply still held in
		// rest; with zero rows the spinner is empty.
		View DialogView = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_tdbc, null);
		tab_tddh=((TableRow) DialogView.findViewById(R.id.tdset_tab_tddh));
		tab_tdbc=((TableRow) DialogView.findViewById(R.id.tdset_tab_tdbc));
		spinner_xzdh=((Spinner) DialogView.findViewById(R.id.tdset_dialog_xzdh));
		tab_tddh.setVisibility(View.GONE);
		tab_tdbc.setVisibility(View.GONE);
		int count=rest.GetCollectRow("COLL");
		String[] string_xzdh=new String[count];
		for(int i=0;i<count;i++){
			string_xzdh[i]=rest.GetValue("COLL",i,0);
		}
		ArrayAdapter<String> adapter_xzdh = new ArrayAdapter<String>(this,  
				android.R.layout.simple_spinner_item,string_xzdh); 
		adapter_xzdh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_xzdh.setAdapter(adapter_xzdh);  
		// The listener writes the choice into tddh, which the positive button then checks.
		spinner_xzdh.setOnItemSelectedListener(xzdh_on_listen);
		AlertDialog dlg=new AlertDialog.Builder(YjtdMidActivity.this)
		.setTitle("投递段号选择")
		.setView(DialogView)
		.setPositiveButton("设置",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				MessageDialog Msg = new MessageDialog(YjtdMidActivity.this);
				try {
					Field field = dialog.getClass().getSuperclass()  
							.getDeclaredField("mShowing");
					// tddh can be null after onNothingSelected, which is why null is tested as
					// well as empty.
					if(tddh == null || tddh.equals("")){
						Msg.ShowErrDialog("投递段号不能为空。");
						field.setAccessible(true);  
						field.set(dialog, false);
					}else{
						// Saves the shift and segment, then opens PytdActivity directly with no
						// server call.
						Constant.mPubProperty.setTdxt("C_TDBC", tdbc);
						Constant.mPubProperty.setTdxt("V_TDDH", tddh);
						field.setAccessible(true);  
						field.set(dialog, true);
						dialog.dismiss();
						startActivity(new Intent(YjtdMidActivity.this,PytdActivity.class));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		}).create();
		dlg.show();
	}
	/**
	 * Keeps tddh equal to the spinner's current item; onNothingSelected stores getSelectedItem(),
	 * which can be null.
	 */
	private AdapterView.OnItemSelectedListener xzdh_on_listen=new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			adapterView.setVisibility(View.VISIBLE);
			tddh=(String) adapterView.getSelectedItem();
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			tddh=(String) arg0.getSelectedItem();                      
		}                        
	};
	private void flwd_set(){
		// Stores a fixed shift "1" and segment "1" before FlwdActivity opens.
		Constant.mPubProperty.setTdxt("C_TDBC", "1");
		Constant.mPubProperty.setTdxt("V_TDDH", "1");
		startActivity(new Intent(this,FlwdActivity.class));
	}
	/**
	 * 更新邮件详情信息
	 */
	private void MailInfoUpdata(){
		// Before reading pending rows, prunes PtyjxqDb and DbsyDb by the V_TDJH value and the date
		// string that getNoToday returns for offset -3.
		PtyjxqDb.deleteByTdrq(Constant.mPubProperty.getTdxt("V_TDJH"), StaticFuncs.getNoToday("yyyy.MM.dd",-3));
		DbsyDb.deletePtxxByTdrq(Constant.mPubProperty.getTdxt("V_TDJH"), StaticFuncs.getNoToday("yyyy.MM.dd",-3));
		String fgf="#|";
		ptdb=DbsyDb.getPtdb();
		if((ptdb==null) || ptdb.isEmpty() ) return;
		PT_LINE=0;
		PT_PAGE=0;
		// The loop ends when the batch cursor reaches the list size or a reply fails.
		for( ;PT_LINE<ptdb.size(); ){

			String sendstr="#*";
			// Each batch is "#*N", then N groups of #|V_TDJH#|V_CONT#|V_UTIME#|C_TDBC, then "#*",
			// where N is min(remaining, 30). For example, 70 rows are sent as N=30 (rows 0-29),
			// N=30 (30-59) and N=10 (60-69); PT_LINE then reaches 70 and the loop stops. Both
			// PT_LINE==0 branches give the same N.
			PT_LINE=PT_MAX*PT_PAGE;
			if((ptdb.size()-PT_LINE)<PT_MAX){
				if(PT_LINE==0){
					sendstr="#*"+String.valueOf(ptdb.size());
				}else {
					sendstr="#*"+String.valueOf(ptdb.size()-PT_LINE);
				}
			}else {
				sendstr="#*"+String.valueOf(PT_MAX);
			}
			PT_LINE=PT_MAX*PT_PAGE;
			// Stops at the list end or the batch end, leaving PT_LINE at the next unsent index.
			for(;PT_LINE<ptdb.size()&&PT_LINE<(PT_MAX*(PT_PAGE+1));PT_LINE++){
				sendstr+=fgf+ptdb.get(PT_LINE).getString("V_TDJH")+fgf+
				ptdb.get(PT_LINE).getString("V_CONT")+fgf+
				ptdb.get(PT_LINE).getString("V_UTIME")+fgf+
				ptdb.get(PT_LINE).getString("C_TDBC");
			}
			Log.d("后台日志","1:LINE=["+PT_LINE+"]PAGE="+PT_PAGE);
			sendstr+="#*";
			rest = Constant.mUipsysClient.sendData("600100",sendstr);
			String ydm=rest.GetValue("HV_YDM");
			// PT_PAGE advances only on success. A failed reply ends the loop; its rows stay pending
			// for a later call.
			if(ydm.equals("0000")){
				// Column 1 of each reply row picks the action. "-1" only calls updatePtxxDone with
				// columns 0, 3 and 4; "" or "0" changes nothing. Any other value calls
				// updatePtxxDone and also PtyjxqDb.UpdataTdbz with columns 0, 1 and 2 and flag
				// "1".
				for(int i=0;i<rest.GetCollectRow("COLL");i++){
					if(rest.GetValue("COLL",i,1).equals("-1")){
						DbsyDb.updatePtxxDone(1, 
								rest.GetValue("COLL",i,0), 
								rest.GetValue("COLL",i,3), 
								rest.GetValue("COLL",i,4));
					}else if(rest.GetValue("COLL",i,1).equals("")||
							rest.GetValue("COLL",i,1).equals("0")){
					}else{
						DbsyDb.updatePtxxDone(1, 
								rest.GetValue("COLL",i,0), 
								rest.GetValue("COLL",i,3), 
								rest.GetValue("COLL",i,4));
						PtyjxqDb.UpdataTdbz(rest.GetValue("COLL",i,0),
								Constant.mPubProperty.getTdxt("V_TDJH"), 
								rest.GetValue("COLL",i,1), 
								rest.GetValue("COLL",i,2),"1");
					}

				}
				PT_PAGE++;
				Log.d("后台日志","2:LINE=["+PT_LINE+"]PAGE="+PT_PAGE);
			}else{
				Log.d("后台日志","普投待办事宜信息同步失败。");
				break;
			}
		}
	}
	/**
	 * 更新商投待办信息
	 */
	private void StdbInfoUpdata(){
		// Uses the same batching as MailInfoUpdata against 600102, but prunes with offset -15 and
		// also passes V_TDDH to StyjxqDb.
		StyjxqDb.deleteByTdrq(Constant.mPubProperty.getTdxt("V_TDJH"), StaticFuncs.getNoToday("yyyy.MM.dd",-15),
				Constant.mPubProperty.getTdxt("V_TDDH"));
		DbsyDb.deletePtxxByTdrq(Constant.mPubProperty.getTdxt("V_TDJH"), StaticFuncs.getNoToday("yyyy.MM.dd",-15));
		String fgf="#|";
		stdb=DbsyDb.getStdb();
		if((stdb==null) || stdb.isEmpty() ) return;
		ST_LINE=0;
		ST_PAGE=0;
		for( ;ST_LINE<stdb.size(); ){

			String sendstr="#*";
			// ST_LINE equals ST_MAX*ST_PAGE here too: it is 0 on the first pass, and the inner
			// loop leaves it at the batch end. So N is min(remaining, 30), as in the ordinary
			// path.
			if((stdb.size()-ST_LINE)<ST_MAX){
				if(ST_LINE==0){
					sendstr="#*"+String.valueOf(stdb.size());
				}else {
					sendstr="#*"+String.valueOf(stdb.size()-ST_LINE);
				}
			}else {
				sendstr="#*"+String.valueOf(ST_MAX);
			}
			ST_LINE=ST_MAX*ST_PAGE;
			for(;ST_LINE<stdb.size()&&ST_LINE<(ST_MAX*(ST_PAGE+1));ST_LINE++){
				sendstr+=fgf+stdb.get(ST_LINE).getString("V_TDJH")+fgf+
				stdb.get(ST_LINE).getString("V_CONT")+fgf+
				stdb.get(ST_LINE).getString("V_UTIME")+fgf+
				stdb.get(ST_LINE).getString("C_TDBC");
			}
			Log.d("后台日志","1:LINE=["+ST_LINE+"]PAGE="+ST_PAGE);
			sendstr+="#*";
			rest = Constant.mUipsysClient.sendData("600102",sendstr);
			String ydm=rest.GetValue("HV_YDM");
			if(ydm.equals("0000")){
				// StyjxqDb.UpdataTdbz runs for every row whose column 1 is not "-1", including ""
				// and "0", and takes getSwtd("V_TDJH") rather than getTdxt. updateStxxDone runs
				// for "-1" and for any value other than "" and "0".
				for(int i=0;i<rest.GetCollectRow("COLL");i++){
					if(rest.GetValue("COLL",i,1).equals("-1")){
						DbsyDb.updateStxxDone(1, 
								rest.GetValue("COLL",i,0), 
								rest.GetValue("COLL",i,3), 
								rest.GetValue("COLL",i,4));
					}else{
						StyjxqDb.UpdataTdbz(rest.GetValue("COLL",i,0),
								Constant.mPubProperty.getSwtd("V_TDJH"), 
								rest.GetValue("COLL",i,1));
						if(rest.GetValue("COLL",i,1).equals("")||
								rest.GetValue("COLL",i,1).equals("0")){
						}else {
							DbsyDb.updateStxxDone(1, 
									rest.GetValue("COLL",i,0), 
									rest.GetValue("COLL",i,3), 
									rest.GetValue("COLL",i,4));
						}
					}
				}
				ST_PAGE++;
				Log.d("后台日志","2:LINE=["+ST_LINE+"]PAGE="+ST_PAGE);
			}else{
				Log.d("后台日志","商投待办事宜信息同步失败。");
				break;
			}
		}

	}
	/**
	 * Number keys mirror the grid and add key 2 (Mode 2), which has no grid item. Every key
	 * returns false and super is never called.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_1://普通投递
			// Same function checks as grid item 0.
			if(FuncDb.isExistsFunc(20)) break;
			if (!FuncDb.isExistsFunc(2)) break;
			Mode=1;
			Mod=5;
			showDialog(Constant.mResources.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));
			break;
		case KeyEvent.KEYCODE_2://商投
			if (!FuncDb.isExistsFunc(1)) break;
			Mode=2;
			Mod=5;
			showDialog(Constant.mResources.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));
			break;
		case KeyEvent.KEYCODE_3://非联网点
			if(!FuncDb.isExistsFunc(20)) break;
			// Key 3 skips the server when ZtyyDb.IsUpdata is true. Otherwise it clears ZtyyDb and
			// starts Mod 1, which fetches type-0 and type-1 pages and may end in flwd_set.
			if(ZtyyDb.IsUpdata()){
				flwd_set();
				break;
			}else {
				ZtyyDb.deleteztyy();
			}
			Mode=3;
			Mod=1;
			showDialog(Constant.mResources.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));
			break;
		default: break;
		}	
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

}
