/*
 * Settings screen for choosing the feedback mode, toggling two feature switches, refreshing three
 * sets of reference data from the server and clearing business data. Every switch state is kept as
 * a string in Constant.mPubProperty system keys. onCreate reads those keys back, and the checked
 * handlers write them. Each refresh button is refused while PTSJ_START is "TRUE"; otherwise it
 * asks for confirmation, sets Mod and calls showDialog. The BaseActivity overrides doTimeMethod
 * and doReturnMethod both branch on Mod: the first downloads and stores the data, and the second
 * reports the result through ErrMsg or, for Mod 3, through the saved response rest.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.JkdxxbDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.bean.TdpblsbDb;
import com.welvotec.yzhd.bean.YjzlxxbDb;
import com.welvotec.yzhd.bean.ZtwdxxDb;
import com.welvotec.yzhd.bean.ZtyyDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/*
 * Mod调用功能块说明
 * 1――投递基础数据下载
 * 2――监控点及自提点数据、排班信息下载
 * 3――排班信息下载
 * 
 * Activity功能说明：
 * （1）反馈模式配置
 * （2）投递基础数据更新
 * （3）监控点及自提点数据更新
 * （4）排班信息更新
 * （5）清空业务数据
 */


public class PtsetActivity extends BaseActivity {
	/**
	 * The click and checked attributes name handler methods of this class, such as GxpbxxClick and
	 * TGChecked, each paired with the view of the given id.
	 */
	@ViewInject(id=R.id.ptset_gxpbxx,click="GxpbxxClick")
	Button mGxpbxxButton;

	@ViewInject(id=R.id.ptset_gxjcsj,click="GxjcsjClick")
	Button mGxjcsjButton;
	
	@ViewInject(id=R.id.ptset_gxjkdsj,click="GxjkdsjClick")
	Button mGxjkdButton;

	/**
	 * The three radio buttons choose one of three feedback modes, stored as PtOff-3G, PtOff-Line
	 * and PtOff-None; the two check boxes below are independent switches.
	 */
	@ViewInject(id=R.id.ptset_3g, checked="TGChecked")
	RadioButton m3GCheckBox;
	
	@ViewInject(id=R.id.ptset_dzyjplfk, checked="DzyjplfkChecked")
	CheckBox mDzyjplfkCheckBox;

	@ViewInject(id=R.id.ptset_ksbl, checked="KsblChecked")
	CheckBox mKsblCheckBox;

	@ViewInject(id=R.id.ptset_none, checked="NoneChecked")
	RadioButton mNoneCheckBox;

	@ViewInject(id=R.id.ptset_offline, checked="OfflineChecked")
	RadioButton mOfflineCheckBox;

	@ViewInject(id=R.id.ptset_qkywsj,click="QkywsjClick")
	Button mQkywsjButton;
	

	/**
	 * Holds the most recent confirmation dialog; each button click replaces it with a new one.
	 */
	private Dialog mTipdialog = null;
	/**
	 * Stays 0 until a confirmation sets it to 1, 2 or 3; doTimeMethod and doReturnMethod have no
	 * branch for 0.
	 */
	private int Mod = 0;//调用功能块标识
	/**
	 * Page size sent to the server; doTimeMethod resets it to 100 for Mod 1 and 60 for Mod 2 at
	 * the start of each run.
	 */
	private int LINE = 100;
	/**
	 * One-based page number, reset to 1 at the start of each paged download and incremented after
	 * each page is processed.
	 */
	private int PAGE = 1;
	/**
	 * Result text written by doTimeMethod for Mod 1 and 2 and shown by doReturnMethod; empty
	 * before the first run.
	 */
	private String ErrMsg = "";
	/**
	 * Last keyed response; for Mod 3 it carries the schedule rows from doTimeMethod to
	 * doReturnMethod.
	 */
	private PubData rest;
	/**
	 * Flat list of response fields from sendData0, used only by Mod 2.
	 */
	private ArrayList<String> restlist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ptset);
		addActivity(this);

		// PtOff-Line takes precedence over PtOff-3G, which takes precedence over PtOff-None. When
		// none is "True", 3G is both stored and checked, so the first visit writes a default.
		// Example: Line "False", 3G "True" and None "True" gives 3G checked.
		if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True")) {
			mOfflineCheckBox.setChecked(true);
		} else {
			if (Constant.mPubProperty.getSystem("PtOff-3G").equals("True")) {
				m3GCheckBox.setChecked(true);
			} else {
				if (Constant.mPubProperty.getSystem("PtOff-None").equals("True")) {
					mNoneCheckBox.setChecked(true);
				}else {
					Constant.mPubProperty.setSystem("PtOff-3G", "True");
					m3GCheckBox.setChecked(true);
				}
			}
		}
		
		// Each box starts unchecked and is ticked only when its key is exactly "True".
		if(Constant.mPubProperty.getSystem("Dzyjplfk").equals("True")){
			mDzyjplfkCheckBox.setChecked(true);
		}
		if(Constant.mPubProperty.getSystem("Yjjsksbl").equals("True")){
			mKsblCheckBox.setChecked(true);
		}
	}

	/**
	 * 3G模式开关
	 */
	public void TGChecked(CompoundButton buttonView, boolean isChecked){
		if(isChecked){
			// All three mode keys are written, leaving PtOff-3G as the only "True" one, which
			// matches the precedence onCreate reads; a call with isChecked false writes nothing.
			Constant.mPubProperty.setSystem("PtOff-3G", "True");
			Constant.mPubProperty.setSystem("PtOff-Line", "False");
			Constant.mPubProperty.setSystem("PtOff-None", "False");
			String Err = "开启纯实时模式。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.Show(Err, 3);
		}
	}
	
	/**
	 * 自动模式开关
	 */
	public void NoneChecked(CompoundButton buttonView, boolean isChecked){
		if(isChecked){
			// Same three-key write as TGChecked, leaving PtOff-None as the only "True" key.
			Constant.mPubProperty.setSystem("PtOff-3G", "False");
			Constant.mPubProperty.setSystem("PtOff-Line", "False");
			Constant.mPubProperty.setSystem("PtOff-None", "True");
			String Err = "开启自动同步模式。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.Show(Err, 3);
		}
	}
	
	/**
	 * 离线反馈开关
	 */
	public void OfflineChecked(CompoundButton buttonView, boolean isChecked){
		if(isChecked){
			// Same three-key write, leaving PtOff-Line as the only "True" key; onCreate checks
			// this key first.
			Constant.mPubProperty.setSystem("PtOff-Line", "True");
			Constant.mPubProperty.setSystem("PtOff-3G", "False");
			Constant.mPubProperty.setSystem("PtOff-None", "False");
			String Err = "开启离线反馈模式。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.Show(Err, 3);
		}
	}
	
	/**
	 * 大宗邮件批量反馈开关
	 */
	public void DzyjplfkChecked(CompoundButton buttonView, boolean isChecked){
		if(isChecked){
			// Both states are stored as "True" or "False" and both are announced, so after every
			// toggle the key matches the box.
			Constant.mPubProperty.setSystem("Dzyjplfk", "True");
			String Err = "开启大宗邮件批量反馈。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.Show(Err, 3);
		}else{
			Constant.mPubProperty.setSystem("Dzyjplfk", "False");
			String Err = "关闭大宗邮件批量反馈。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.Show(Err, 3);
		}
	}
	
	/**
	 * 邮件快速接收开关
	 */
	public void KsblChecked(CompoundButton buttonView, boolean isChecked){
		// Same pattern as DzyjplfkChecked, for the Yjjsksbl key.
		if(isChecked){
			Constant.mPubProperty.setSystem("Yjjsksbl", "True");
			String Err = "开启邮件快速接收。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.Show(Err, 3);
		}else{
			Constant.mPubProperty.setSystem("Yjjsksbl", "False");
			String Err = "关闭邮件快速接收。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.Show(Err, 3);
		}
	}

	/**
	 * 更新排班信息
	 */
	public void GxpbxxClick(View view) {
		// Refused while PTSJ_START is "TRUE", the same guard the other two refresh buttons use;
		// the guard is not checked again when confirm is pressed.
		if (Constant.mPubProperty.getSystem("PTSJ_START").equals("TRUE")) {
			String Err = "正在下载基础数据，请稍后。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);
		} else {
			mTipdialog = new AlertDialog.Builder(this).setTitle("注意")
					.setMessage("是否更新最新的排班信息？")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The confirm text sits on the negative button and the cancel text on
							// the positive one. Mod is assigned before showDialog so that
							// doTimeMethod and doReturnMethod, which read it, take branch 3.
							Mod = 3;//排班信息更新
							showDialog("请稍候","正在更新排班信息...");		
						}
					})
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			mTipdialog.show();
		}
	}
	
	/**
	 * 更新投递基础数据
	 */
	public void GxjcsjClick(View view) {
		if (Constant.mPubProperty.getSystem("PTSJ_START").equals("TRUE")) {
			String Err = "正在下载基础数据，请稍后。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);
		} else {
			mTipdialog = new AlertDialog.Builder(this).setTitle("注意")
					.setMessage("是否更新最新的投递基础数据？")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Mod is set before showDialog, as in GxpbxxClick, selecting the paged
							// download in branch 1.
							Mod = 1;//投递基础数据更新
							showDialog("请稍候","正在更新投递基础数据...");		
						}
					})
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			mTipdialog.show();
		}
	}

	/**
	 * 更新监控点数据
	 */
	public void GxjkdsjClick(View view) {
		if (Constant.mPubProperty.getSystem("PTSJ_START").equals("TRUE")) {
			String Err = "正在下载基础数据，请稍后。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);
		} else {
			mTipdialog = new AlertDialog.Builder(this).setTitle("注意")
					.setMessage("是否更新最新的监控点及自提点数据？")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Mod is set before showDialog, selecting branch 2, which also
							// refreshes the schedule table.
							Mod = 2;//监控点及自提点数据更新
							showDialog("请稍候","正在更新监控点及自提点数据...");		
						}
					})
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			mTipdialog.show();
		}
	}
	
	/**
	 * 清空业务数据
	 */
	public void QkywsjClick(View view) {
		// Unlike the refresh buttons, this action has no PTSJ_START guard.
		mTipdialog = new AlertDialog.Builder(this).setTitle("注意")
				.setMessage("是否清空所有业务数据？请在确认所有离线数据已上传完成后执行此操作！")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Deletes PtyjxqDb data and then DbsyDb data right in the click handler,
						// with no progress dialog and no message afterwards.
						PtyjxqDb.deletedata();
						DbsyDb.deletedata();
					}
				})
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		mTipdialog.show();
	}

	/**
	 * 按Mod分页下载对应的数据并写入本地库
	 */
		@Override
		protected void doTimeMethod() {
			//投递基础数据更新
			if (Mod == 1) {
				// Mod 1 pages through service 600139 and fills ZtyyDb and YjzlxxbDb from the typed
				// rows.
				SimpleDateFormat timeformat = new SimpleDateFormat(Constant.DATE_TIME_FORMAT);
				java.util.Date date = new java.util.Date();
				Log.d("KKKK", timeformat.format(date) + ":开始下载投递基础数据。");
				
				// Both tables are cleared before the first request, so a failure partway through
				// leaves only the rows saved from earlier pages.
				YjzlxxbDb.DeleteBzxx();
				ZtyyDb.deleteztyy();
				PAGE = 1;
				LINE = 100;
				String Err = "";
				// The request is positional fields joined by "#|", and empty fields hold their
				// places. Page and size sit near the end, so page 1 ends with "#|1#|100#|#|#|".
				String fgf = "#|";
				String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
						   + StaticFuncs.getDateTime("yyyy.MM.dd") + fgf + fgf 
						   + fgf + fgf
						   + Constant.mPubProperty.getTdxt("V_YGBH") + fgf
						   + "0" + fgf
						   + StaticFuncs.getDateTime("yyyy.MM.dd") + fgf 
						   + PAGE + fgf 
						   + LINE + fgf 
						   + fgf + fgf;

				// A HV_YDM of "0000" counts as success; any other code on page 1 ends the run with
				// the failure message.
				rest = Constant.mUipsysClient.sendData("600139", sendstr);
				String ydm = rest.GetValue("HV_YDM");
				if (ydm.equals("0000")) {
					// When page 1's first cell is "无数据", nothing is saved, but the run still
					// reports success and sets PTSJ_SING.
					if(rest.GetValue("COLL", 0, 0).equals("无数据")){
					 }else{
						 // Column 0 of each COLL row selects the target. "2" and "3" go to ZtyyDb
						 // with flag "0" or "1", using columns 1 and 2. "4" goes to YjzlxxbDb with
						 // columns 1 to 3. Other codes are skipped.
						 for(int i = 0;i<rest.GetCollectRow("COLL");i++){
							 if(rest.GetValue("COLL", i, 0).equals("2")){
								 ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 1), rest.GetValue("COLL", i, 2), "0");
							 }else if(rest.GetValue("COLL", i, 0).equals("3")){
								 ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 1), rest.GetValue("COLL", i, 2), "1");
							 }else if(rest.GetValue("COLL", i, 0).equals("4")){
								 YjzlxxbDb.SaveBzxx(rest.GetValue("COLL", i, 1),rest.GetValue("COLL", i, 2), rest.GetValue("COLL", i, 3));
							 }
						 }
						 PAGE++;
						 // Paging stops once a page's first cell is "无数据". Trace: pages 1 and 2
						 // hold rows and page 3 answers "无数据", so three requests are sent and PAGE
						 // ends at 4. The "无数据" row is still looped over but matches no type code.
						 while(!rest.GetValue("COLL", 0, 0).equals("无数据")){
							 sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
									    + StaticFuncs.getDateTime("yyyy.MM.dd") + fgf + fgf 
									    + fgf + fgf
									    + Constant.mPubProperty.getTdxt("V_YGBH") + fgf
									    + "0" + fgf
									    + StaticFuncs.getDateTime("yyyy.MM.dd") + fgf 
									    + PAGE + fgf
									    + LINE + fgf
									    + fgf + fgf;
							 rest = Constant.mUipsysClient.sendData("600139", sendstr);
							 ydm = rest.GetValue("HV_YDM");
							 if (ydm.equals("0000")) {
									 for(int i = 0;i<rest.GetCollectRow("COLL");i++){
										 if(rest.GetValue("COLL", i, 0).equals("2")){
											 ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 1), rest.GetValue("COLL", i, 2), "0");
										 }else if(rest.GetValue("COLL", i, 0).equals("3")){
											 ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 1), rest.GetValue("COLL", i, 2), "1");
										 }else if(rest.GetValue("COLL", i, 0).equals("4")){
											 YjzlxxbDb.SaveBzxx(rest.GetValue("COLL", i, 1),rest.GetValue("COLL", i, 2), rest.GetValue("COLL", i, 3));
										 }
									 }
									 PAGE++;
							 } else {
									// A failed later page returns at once, skipping PTSJ_SING,
									// while rows from earlier pages stay stored.
									Err = "基础数据下载失败，请重试。";
									ErrMsg = Err;
								 return;
							 }
						 }
					 }
					 java.util.Date date1 = new java.util.Date();
						Log.d("KKKK", timeformat.format(date1) + ":结束下载投递基础数据。");
						Err = "基础数据更新成功。";
						ErrMsg = Err;
					 // PTSJ_SING becomes "TRUE" only on this success path.
					 Constant.mPubProperty.setSystem("PTSJ_SING", "TRUE");
				} else {
					Err = "基础数据下载失败，请重试。";
					ErrMsg = Err;
				}
				//监控点及自提点数据、排班信息更新
			} else if (Mod == 2) {
				// Mod 2 pages through service 600138 and refills the schedule, pick-up point and
				// monitoring point tables.
				SimpleDateFormat timeformat = new SimpleDateFormat(Constant.DATE_TIME_FORMAT);
				java.util.Date date = new java.util.Date();
				Log.d("KKKK", timeformat.format(date) + ":开始下载监控点信息数据。");
				
				String Err = "";
				// All three tables are cleared before the first request, so a failed later page
				// leaves only the rows received so far.
				TdpblsbDb.DeletePbxx();//删除所有班次信息
				ZtwdxxDb.deleteztwdxx();//删除自提点信息
				JkdxxbDb.deletejkdxx();//删除监控点信息
				// Computed once, so every page sends the same update time.
				String gxsj = StaticFuncs.getDateTime("yyyy.MM.dd HH:mm:ss");
				String gxbz = "0";
				PAGE = 1;
				LINE = 60;
				String fgf = "#|";
				// The fifth field is TdpblsbDb.SelectAllTddh(), evaluated again for each page
				// after the earlier pages' schedule rows were saved into that table.
				String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
						   + StaticFuncs.getDateTime("yyyy.MM.dd") + fgf + fgf 
						   + fgf + TdpblsbDb.SelectAllTddh() + fgf
						   + Constant.mPubProperty.getTdxt("V_YGBH") + fgf
						   + gxbz + fgf
						   + gxsj + fgf
						   + PAGE + fgf + LINE + fgf
						   + fgf + fgf;
				// sendData0 returns a flat list of strings; null is treated as a failed download.
				restlist = Constant.mUipsysClient.sendData0("600138", sendstr);
				if (restlist != null) {
					if (restlist.get(0).equals("无数据")) {
					} else {
						// Each record spans 11 consecutive entries, starting with a type code; 33
						// entries give records at 0, 11 and 22. "1" saves a schedule from entries
						// 1 and 2. "5" saves a pick-up point from entries 1 to 3 plus V_TDJH. "6"
						// saves a monitoring point from entries 1 to 8 plus V_TDJH and V_YGBH.
						int count = restlist.size();
						// 每条记录固定占11个字段
						for (int i = 0; i < count; i += 11) {
							if (restlist.get(i).equals("1")) {
								TdpblsbDb.SavePbxx(restlist.get(i + 1),restlist.get(i + 2));
							} else if (restlist.get(i).equals("5")) {
								ZtwdxxDb.SaveZtwdxx(restlist.get(i + 1),
										restlist.get(i + 2), restlist.get(i + 3),Constant.mPubProperty.getTdxt("V_TDJH"));
							} else if (restlist.get(i).equals("6")) {
								JkdxxbDb.SaveJkdxx(Constant.mPubProperty.getTdxt("V_TDJH"), Constant.mPubProperty.getTdxt("V_YGBH"),
										restlist.get(i + 1),restlist.get(i + 2),restlist.get(i + 3),
										restlist.get(i + 4),restlist.get(i + 5),restlist.get(i + 6),
										restlist.get(i + 7),restlist.get(i + 8));
							}
						}
						PAGE++;
						// Stops when a page's first entry is "无数据"; that page is also looped over,
						// but its first entry matches no type code.
						while (!restlist.get(0).equals("无数据")) {
							sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
									+ StaticFuncs.getDateTime("yyyy.MM.dd") + fgf + fgf 
									+ fgf + TdpblsbDb.SelectAllTddh() + fgf
									+ Constant.mPubProperty.getTdxt("V_YGBH") + fgf
									+ gxbz + fgf
									+ gxsj + fgf
									+ PAGE + fgf
									+ LINE + fgf
									+ fgf + fgf;
							restlist = Constant.mUipsysClient.sendData0("600138", sendstr);
							if (restlist != null) {
								int count1 = restlist.size();
								for (int i = 0; i < count1; i += 11) {
									if (restlist.get(i).equals("1")) {
										TdpblsbDb.SavePbxx(restlist.get(i + 1),restlist.get(i + 2));
									} else if (restlist.get(i).equals("5")) {
										ZtwdxxDb.SaveZtwdxx(restlist.get(i + 1),
												restlist.get(i + 2), restlist.get(i + 3),Constant.mPubProperty.getTdxt("V_TDJH"));
									} else if (restlist.get(i).equals("6")) {
										JkdxxbDb.SaveJkdxx(Constant.mPubProperty.getTdxt("V_TDJH"), Constant.mPubProperty.getTdxt("V_YGBH"),
												restlist.get(i + 1),restlist.get(i + 2),restlist.get(i + 3),
												restlist.get(i + 4),restlist.get(i + 5),restlist.get(i + 6),
												restlist.get(i + 7),restlist.get(i + 8));
									}
								}
								PAGE++;
							} else {
								// A null page returns at once, so the update time and date below
								// are not recorded.
								Err = "监控点及自提点数据、排班信息下载失败，请重试。";
								ErrMsg = Err;
								return;
							}
						}
					}
					java.util.Date date1 = new java.util.Date();
					Log.d("KKKK", timeformat.format(date1) + ":结束下载排班信息数据。");
					Err = "监控点及自提点数据、排班信息更新成功。";
					ErrMsg = Err;
					
					// The update timestamp and date are stored only after every page has arrived.
					Constant.mPubProperty.setSystem("TDJCXXGXSJ", StaticFuncs.getDateTime("yyyy.MM.dd HH:mm:ss"));
					Constant.mPubProperty.setSystem("TDJCXXGXRQ", StaticFuncs.getDateTime("yyyy.MM.dd"));
				} else {
					Err = "监控点及自提点数据、排班信息下载失败，请重试。";
					ErrMsg = Err;
				}
				//排班信息更新
			}else if(Mod == 3){
				// Mod 3 sends one unpaged request to 600090 with five fields: V_TDJH, the date,
				// two empty fields and V_YGBH.
				String fgf = "#|";
				//更新班次信息
				// This request is not paged. Its rows are saved in doReturnMethod, not here.
				String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf 
						+ StaticFuncs.getDateTime("yyyy.MM.dd") + fgf
						+ fgf + fgf + Constant.mPubProperty.getTdxt("V_YGBH");
				// No response code is checked here; doReturnMethod reads rest and decides.
				rest = Constant.mUipsysClient.sendData("600090", sendstr);
			}
		}

		@Override
		protected void doReturnMethod() {
			//投递基础数据更新
			if (Mod == 1) {
				// Shows whatever ErrMsg doTimeMethod left, whether success or failure text.
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(ErrMsg);
			//监控点及自提点数据、排班信息更新
			}else if(Mod == 2){
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(ErrMsg);
			//更新排班信息
			}else if(Mod == 3){
				// Old schedule rows are deleted only once the response is "0000", then columns 0
				// and 1 of each COLL row are saved; on any failure the existing schedules stay as
				// they were.
				if(rest.GetValue("HV_YDM").equals("0000")){
					TdpblsbDb.DeletePbxx();//删除所有班次信息
					for(int i = 0; i < rest.GetCollectRow("COLL"); i++){
						TdpblsbDb.SavePbxx(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1));
					}
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog("排班信息更新成功！");
				}else{
					String Err = "";
					// Only an HV_ERR of exactly "无数据." (with the full stop) is reported as the
					// staff number having no schedule; every other error is reported as a network
					// problem.
					if(rest.GetValue("HV_ERR").equals("无数据.")){
						Err = "登录工号尚未维护排班记录，请至投递系统进行排班。";
						MessageDialog Msg = new MessageDialog(this);
						Msg.ShowErrDialog(Err);
					}else{
						Err = "网络异常，未获取到排班信息，请检查网络后重试。";
						MessageDialog Msg = new MessageDialog(this);
						Msg.ShowErrDialog(Err);
					}
				}
			}
		}
		
	/**
	 * 拦截返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets result code 0 with the launching intent, finishes the screen and
		// returns true to consume the key; other keys go to the superclass.
		boolean keyDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(0, this.getIntent());
			finish();
			keyDown = true;
		} else {
			keyDown = super.onKeyDown(keyCode, event);
		}
		return keyDown;
	}
}
