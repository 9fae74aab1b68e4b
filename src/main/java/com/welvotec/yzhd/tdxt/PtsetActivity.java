/*
 * Lets the user pick one of three feedback modes and two on/off switches, each stored as a
 * "True"/"False" system property, and refresh or clear local data tables from the server. The
 * three refresh buttons refuse to start while the PTSJ_START property reads "TRUE"; otherwise
 * their confirmation dialog sets Mod and calls showDialog. The overrides doTimeMethod and
 * doReturnMethod both branch on Mod. doTimeMethod downloads data and leaves its outcome in ErrMsg
 * (modes 1 and 2) or in rest (mode 3), and doReturnMethod reads those fields to show a message or
 * save rows.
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
import java.util.Date;

/**
 * 功能描述：系统设置
 */
public class PtsetActivity extends BaseActivity {
	/**
	 * Holds the latest confirmation dialog; each update or clear click replaces it with a new one.
	 */
	private Dialog mTipdialog = null;
	/**
	 * ViewInject binds the field to its layout id and routes check changes to the method named in
	 * checked; the three radio buttons are the mutually exclusive feedback modes.
	 */
	@ViewInject(id=R.id.ptset_3g,checked="TGChecked")
	RadioButton m3GCheckBox;	//R.id.ptset_3g
	@ViewInject(id=R.id.ptset_none,checked="NoneChecked")
	RadioButton mNoneCheckBox;	//R.id.ptset_none
	@ViewInject(id=R.id.ptset_offline,checked="OfflineChecked")
	RadioButton mOfflineCheckBox;//R.id.ptset_offline
	@ViewInject(id=R.id.ptset_dzyjplfk,checked="DzyjplfkChecked")
	CheckBox mDzyjplfkCheckBox;//R.id.ptset_dzyjplfk
	@ViewInject(id=R.id.ptset_ksbl,checked="KsblChecked")
	CheckBox mKsblCheckBox;//R.id.ptset_ksbl
	/**
	 * For buttons, click names the handler, such as GxpbxxClick for this one.
	 */
	@ViewInject(id=R.id.ptset_gxpbxx,click="GxpbxxClick")
	Button mGxpbxxButton;//R.id.ptset_gxpbxx
	@ViewInject(id=R.id.ptset_gxjcsj,click="GxjcsjClick")
	Button mGxjcsjButton;//R.id.ptset_gxjcsj
	@ViewInject(id=R.id.ptset_gxjkdsj,click="GxjkdsjClick")
	Button mGxjkdButton;//R.id.ptset_gxjkdsj
	@ViewInject(id=R.id.ptset_qkywsj,click="QkywsjClick")
	Button mQkywsjButton;//R.id.ptset_qkywsj
	/**
	 * Set only by the confirm listeners of the three update dialogs. doTimeMethod and
	 * doReturnMethod read it to pick a branch, and with 0 neither does anything.
	 */
	private int Mod = 0; //0-不操作，1-更新投递基础数据，2-更新监控点及自提点数据，3-更新排班信息
	/**
	 * Mode 3's reply is kept here so that doReturnMethod can save its rows later. Mode 1 only uses
	 * it inside doTimeMethod.
	 */
	private PubData rest; //更新投递基础数据，更新排班信息
	/**
	 * Mode 2's reply as one flat list of strings, read in fixed-width records of 11; a null list
	 * counts as a failed request.
	 */
	private ArrayList<String> restlist; //更新监控点及自提点数据
	/**
	 * Rows asked for per page; mode 1 resets it to 100 and mode 2 to 60 before sending.
	 */
	private int LINE = 100;//每次请求的条数
	/**
	 * Reset to 1 at the start of each paged download and incremented after each page, including
	 * the final empty one.
	 */
	private int PAGE = 1;//当前页码数
	/**
	 * Modes 1 and 2 set it to a failure or success text that doReturnMethod displays; mode 3 does
	 * not use it.
	 */
	private String ErrMsg = "";
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ptset);
        // 将该acitity添加到运行acitity集合中
 		addActivity(this);
 		//读取保存的信息用于操作设置
 		if(Constant.mPubProperty.getSystem("PtOff-Line").equals("True")){
 			mOfflineCheckBox.setChecked(true);
 		}else if(Constant.mPubProperty.getSystem("PtOff-3G").equals("True")){
 			m3GCheckBox.setChecked(true);
 		}else if (Constant.mPubProperty.getSystem("PtOff-None").equals("True")){
 			mNoneCheckBox.setChecked(true);
 		}else{
 			Constant.mPubProperty.setSystem("PtOff-3G", "True");
 			m3GCheckBox.setChecked(true);
 		}
 		// A switch is checked only when its key holds exactly "True"; any other value leaves it
 		// unchecked.
 		if(Constant.mPubProperty.getSystem("Dzyjplfk").equals("True")){
 			mDzyjplfkCheckBox.setChecked(true);
 		}
 		if(Constant.mPubProperty.getSystem("Yjjsksbl").equals("True")){
 			mKsblCheckBox.setChecked(true);
 		}
    }
    /**
     * Runs on both checking and unchecking, so the work sits under isChecked. Only the newly
     * selected mode writes all three keys, which leaves exactly one of them "True".
     */
    public void TGChecked(CompoundButton buttonView, boolean isChecked){
    	if(isChecked){
    		Constant.mPubProperty.setSystem("PtOff-3G", "True");
    		Constant.mPubProperty.setSystem("PtOff-Line", "False");
    		Constant.mPubProperty.setSystem("PtOff-None", "False");
    		String Err = "开启纯实时模式。";
    		MessageDialog Msg = new MessageDialog(this);
    		Msg.Show(Err,3);
    	}
    }
    /**
     * Same pattern as TGChecked, with PtOff-None as the key set to "True".
     */
    public void NoneChecked(CompoundButton buttonView, boolean isChecked){
    	if(isChecked){
    		Constant.mPubProperty.setSystem("PtOff-3G", "False");
    		Constant.mPubProperty.setSystem("PtOff-Line", "False");
    		Constant.mPubProperty.setSystem("PtOff-None", "True");
    		String Err = "开启自动同步模式。";
    		MessageDialog Msg = new MessageDialog(this);
    		Msg.Show(Err,3);
    	}
    }
    public void OfflineChecked(CompoundButton buttonView, boolean isChecked){
    	if(isChecked){
    		Constant.mPubProperty.setSystem("PtOff-Line", "True");
    		Constant.mPubProperty.setSystem("PtOff-3G", "False");
    		Constant.mPubProperty.setSystem("PtOff-None", "False");
    		String Err = "开启离线反馈模式。";
    		MessageDialog Msg = new MessageDialog(this);
    		Msg.Show(Err,3);
    	}
    }
    /**
     * Unlike the radio handlers, both states are saved: unchecking writes "False" and shows the
     * matching closing message.
     */
    public void DzyjplfkChecked(CompoundButton buttonView, boolean isChecked){
    	if(isChecked){
    		Constant.mPubProperty.setSystem("Dzyjplfk", "True");
    		String Err = "开启大宗邮件批量反馈。";
    		MessageDialog Msg = new MessageDialog(this);
    		Msg.Show(Err,3);
    	}else{
    		Constant.mPubProperty.setSystem("Dzyjplfk", "False");
    		String Err = "关闭大宗邮件批量反馈。";
    		MessageDialog Msg = new MessageDialog(this);
    		Msg.Show(Err,3);
    	}
    }
    /**
     * Same as DzyjplfkChecked, but for the Yjjsksbl key.
     */
    public void KsblChecked(CompoundButton buttonView, boolean isChecked){
    	if(isChecked){
    		Constant.mPubProperty.setSystem("Yjjsksbl", "True");
    		String Err = "开启邮件快速接收。";
    		MessageDialog Msg = new MessageDialog(this);
    		Msg.Show(Err,3);
    	}else{
    		Constant.mPubProperty.setSystem("Yjjsksbl", "False");
    		String Err = "关闭邮件快速接收。";
    		MessageDialog Msg = new MessageDialog(this);
    		Msg.Show(Err,3);
    	}
    }
    public void GxpbxxClick(View view){
    	// While this property reads "TRUE", all three update buttons stop here with an error
    	// message, so no second download starts.
    	if(Constant.mPubProperty.getSystem("PTSJ_START").equals("TRUE")){
    		String Err = "正在下载基础数据，请稍后。";
    		MessageDialog Msg = new MessageDialog(this);
    		Msg.ShowErrDialog(Err);
    		return;
    	}
    	// 确定 is on the negative button and 取消 on the positive one, so the listener that sets Mod
    	// is the negative one. Swapping the labels without swapping the listeners would invert the
    	// dialog.
    	mTipdialog = new AlertDialog.Builder(this).setTitle("注意") .setMessage("是否更新最新的排班信息？")    
      .setNegativeButton("确定",new DialogInterface.OnClickListener(){
          @Override
          public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          // Mod must be set before showDialog so that the timed and return methods take the
          // schedule branch.
          Mod = 3;
          showDialog("请稍候", "正在更新排班信息...");
          }
      })  
      .setPositiveButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          }
      }).create();
    	mTipdialog.show();        
    	return;
    }
    public void GxjcsjClick(View view){
    	if(Constant.mPubProperty.getSystem("PTSJ_START").equals("TRUE")){
    		String Err = "正在下载基础数据，请稍后。";
    		MessageDialog Msg = new MessageDialog(this);
    		Msg.ShowErrDialog(Err);
    		return;
    	}
    	mTipdialog = new AlertDialog.Builder(this).setTitle("注意") .setMessage("是否更新最新的投递基础数据？")    
      .setNegativeButton("确定",new DialogInterface.OnClickListener(){
          @Override
          public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          Mod = 1;
          showDialog("请稍候", "正在更新投递基础数据...");
          }
      })  
      .setPositiveButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          }
      }).create();
    	mTipdialog.show();        	
    	return ;
    }
    public void GxjkdsjClick(View view){
    	if(Constant.mPubProperty.getSystem("PTSJ_START").equals("TRUE")){
    		String Err = "正在下载基础数据，请稍后。";
    		MessageDialog Msg = new MessageDialog(this);
    		Msg.ShowErrDialog(Err);
    		return;
    	}
    	mTipdialog = new AlertDialog.Builder(this).setTitle("注意") .setMessage("是否更新最新的监控点及自提点数据？")    
      .setNegativeButton("确定",new DialogInterface.OnClickListener(){
          @Override
          public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          Mod = 2;
          showDialog("请稍候", "正在更新监控点及自提点数据...");
          }
      })  
      .setPositiveButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          }
      }).create();
    	mTipdialog.show();        	
    	return ;
    }
    public void QkywsjClick(View view){
    	// Not guarded by PTSJ_START. Confirming deletes the PtyjxqDb and DbsyDb data at once
    	// inside the click listener, with no result message.
    	mTipdialog = new AlertDialog.Builder(this).setTitle("注意") .setMessage("是否清空所有业务数据？请在确认所有离线数据已上传完成后执行此操作！")    
      .setNegativeButton("确定",new DialogInterface.OnClickListener(){
          @Override
          public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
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
	@Override
	protected void doTimeMethod() {
		// Mode 1 empties both target tables first and then refills them page by page, so a failure
		// midway leaves only the pages saved so far.
		if(Mod == 1){
			SimpleDateFormat timeformat = new SimpleDateFormat(Constant.DATE_TIME_FORMAT);
			Date date = new Date();
			Log.d("KKKK",timeformat.format(date)+":开始下载投递基础数据。");
			YjzlxxbDb.DeleteBzxx();
			ZtyyDb.deleteztyy();
			PAGE=1;
			LINE=100;
			String fgf = "#|";
			String ydm = "";
			// Fields are joined with "#|": plan code, today, three empty fields, employee number,
			// "0", today, PAGE, LINE, two empty fields and a trailing separator. Page 1 therefore
			// ends in "#|1#|100#|#|#|".
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf+StaticFuncs.getDateTime("yyyy.MM.dd")
					+fgf+fgf+fgf+fgf+Constant.mPubProperty.getTdxt("V_YGBH")+fgf+"0"+
					fgf+StaticFuncs.getDateTime("yyyy.MM.dd")+fgf+PAGE+fgf+LINE+fgf+fgf+fgf;
			rest = Constant.mUipsysClient.sendData("600139", sendstr);
			ydm = rest.GetValue("HV_YDM");
			// Any answer code other than "0000" stops with the failure text and skips the
			// PTSJ_SING flag set at the end.
			if(!ydm.equals("0000")){
				ErrMsg = "基础数据下载失败，请重试。";
				return;
			}else{
				// An empty first page keeps PAGE at 1 and also skips the loop below, because the
				// loop condition reads the same cell.
				if(rest.GetValue("COLL", 0, 0).equals("无数据")){
					
				}else{
					// Column 0 of each row is a record type. Types 2 and 3 go to the same ZtyyDb
					// table, told apart by flag "0" or "1". Type 4 stores three columns in
					// YjzlxxbDb, and any other type is dropped.
					for(int i=0;i<rest.GetCollectRow("COLL");i++){
						if(rest.GetValue("COLL",i,0).equals("2")){//投递原因
							ZtyyDb.UpdataZtyy(rest.GetValue("COLL",i,1), rest.GetValue("COLL",i,2),"0");
						}else if(rest.GetValue("COLL",i,0).equals("3")){//签收原因
							ZtyyDb.UpdataZtyy(rest.GetValue("COLL",i,1), rest.GetValue("COLL",i,2),"1");
						}else if(rest.GetValue("COLL",i,0).equals("4")){//邮件种类信息表
							YjzlxxbDb.SaveBzxx(rest.GetValue("COLL",i,1),rest.GetValue("COLL",i,2),rest.GetValue("COLL",i,3));
						}
					}
					PAGE++;
				}
			}
			// Keeps fetching while the last reply had data. Example: if pages 1 and 2 hold rows
			// and page 3 returns "无数据", three requests are sent, page 3's first row matches no
			// type code, and PAGE ends at 4.
			while(!(rest.GetValue("COLL",0,0).equals("无数据"))){
				sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf+StaticFuncs.getDateTime("yyyy.MM.dd")
						+fgf+fgf+fgf+fgf+Constant.mPubProperty.getTdxt("V_YGBH")+fgf+"0"+
						fgf+StaticFuncs.getDateTime("yyyy.MM.dd")+fgf+PAGE+fgf+LINE+fgf+fgf+fgf;
				rest = Constant.mUipsysClient.sendData("600139", sendstr);
				ydm = rest.GetValue("HV_YDM");
				if(!ydm.equals("0000")){
					ErrMsg = "基础数据下载失败，请重试。";
					return;
				}else{
					for(int i=0;i<rest.GetCollectRow("COLL");i++){
						if(rest.GetValue("COLL",i,0).equals("2")){//投递原因
							ZtyyDb.UpdataZtyy(rest.GetValue("COLL",i,1), rest.GetValue("COLL",i,2),"0");
						}else if(rest.GetValue("COLL",i,0).equals("3")){//签收原因
							ZtyyDb.UpdataZtyy(rest.GetValue("COLL",i,1), rest.GetValue("COLL",i,2),"1");
						}else if(rest.GetValue("COLL",i,0).equals("4")){//邮件种类信息表
							YjzlxxbDb.SaveBzxx(rest.GetValue("COLL",i,1),rest.GetValue("COLL",i,2),rest.GetValue("COLL",i,3));
						}
					}
				}
				PAGE++;
			}
			date = new Date();
			Log.d("KKKK",timeformat.format(date)+":结束下载投递基础数据。");
			ErrMsg = "基础数据更新成功。";
			// Written only when every page came back with "0000".
			Constant.mPubProperty.setSystem("PTSJ_SING", "TRUE");
		}else if(Mod == 2){
			SimpleDateFormat timeformat = new SimpleDateFormat(Constant.DATE_TIME_FORMAT);
			Date date = new Date();
			Log.d("KKKK",timeformat.format(date)+":开始下载监控点信息数据。");
			// Mode 2 clears all three tables it refills, the schedule table included, before the
			// first request.
			TdpblsbDb.DeletePbxx();
			ZtwdxxDb.deleteztwdxx();
			JkdxxbDb.deletejkdxx();
			// gxsj is taken once, so every page of this download sends the same timestamp.
			String gxsj = StaticFuncs.getDateTime("yyyy.MM.dd HH:mm:ss");
			String gxbz = "0";
			PAGE=1;
			LINE=60;
			String fgf = "#|";
			// Same layout as mode 1, except that the fifth field carries
			// TdpblsbDb.SelectAllTddh(), the seventh is gxbz and the eighth is the fixed gxsj
			// instead of today's date.
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf+StaticFuncs.getDateTime("yyyy.MM.dd")
					+fgf+fgf+fgf+TdpblsbDb.SelectAllTddh()+fgf+Constant.mPubProperty.getTdxt("V_YGBH")+fgf+gxbz
					+fgf+gxsj+fgf+PAGE+fgf+LINE+fgf+fgf+fgf;
			restlist = Constant.mUipsysClient.sendData0("600138", sendstr);
			// A null list ends the download with the error text, leaving the cleared tables empty.
			if(restlist == null){
				ErrMsg = "监控点及自提点数据、排班信息下载失败，请重试。";
				return;
			}else{
				if(restlist.get(0).equals("无数据")){
				}else{
					int count = restlist.size();
					// Records are 11 strings wide, and record k starts at index 11k with its type
					// code. Example: a 22-string reply yields records at 0 and 11. A type "6"
					// record passes the strings at offsets 1 to 8, plus the plan code and employee
					// number, to JkdxxbDb.
					for(int i=0;i<count;i=i+11){
						if(restlist.get(i).equals("1")){//投递排班信息
							TdpblsbDb.SavePbxx(restlist.get(i+1),restlist.get(i+2));
						}else if(restlist.get(i).equals("5")){//自提点信息
							ZtwdxxDb.SaveZtwdxx(restlist.get(i+1),restlist.get(i+2),restlist.get(i+3),Constant.mPubProperty.getTdxt("V_TDJH"));
						}else if(restlist.get(i).equals("6")){//监控点信息
							JkdxxbDb.SaveJkdxx(Constant.mPubProperty.getTdxt("V_TDJH"),Constant.mPubProperty.getTdxt("V_YGBH"),
									restlist.get(i+1),restlist.get(i+2),restlist.get(i+3),restlist.get(i+4),restlist.get(i+5),restlist.get(i+6),restlist.get(i+7),restlist.get(i+8));
						}
					}
					PAGE++;
				}
			}
			// Same paging rule as mode 1, but the stop check reads index 0 of the flat list.
			while(!(restlist.get(0).equals("无数据"))){
				sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf+StaticFuncs.getDateTime("yyyy.MM.dd")
						+fgf+fgf+fgf+TdpblsbDb.SelectAllTddh()+fgf+Constant.mPubProperty.getTdxt("V_YGBH")+fgf+gxbz
						+fgf+gxsj+fgf+PAGE+fgf+LINE+fgf+fgf+fgf;
				restlist = Constant.mUipsysClient.sendData0("600138", sendstr);
					if(restlist == null){
					ErrMsg = "监控点及自提点数据、排班信息下载失败，请重试。";
					return;
				}else{
					int count = restlist.size();
					for(int i=0;i<count;i=i+11){
						if(restlist.get(i).equals("1")){//投递排班信息
							TdpblsbDb.SavePbxx(restlist.get(i+1),restlist.get(i+2));
						}else if(restlist.get(i).equals("5")){//自提点信息
							ZtwdxxDb.SaveZtwdxx(restlist.get(i+1),restlist.get(i+2),restlist.get(i+3),Constant.mPubProperty.getTdxt("V_TDJH"));
						}else if(restlist.get(i).equals("6")){//监控点信息
							JkdxxbDb.SaveJkdxx(Constant.mPubProperty.getTdxt("V_TDJH"),Constant.mPubProperty.getTdxt("V_YGBH"),
									restlist.get(i+1),restlist.get(i+2),restlist.get(i+3),restlist.get(i+4),restlist.get(i+5),restlist.get(i+6),restlist.get(i+7),restlist.get(i+8));
						}
					}
				}
				PAGE++;
			}
			date = new Date();
			Log.d("KKKK",timeformat.format(date)+":结束下载排班信息数据。");
			ErrMsg = "监控点及自提点数据、排班信息更新成功。";
			// Both update-time keys are written only after the last page succeeded.
			Constant.mPubProperty.setSystem("TDJCXXGXSJ", StaticFuncs.getDateTime("yyyy.MM.dd HH:mm:ss"));
			Constant.mPubProperty.setSystem("TDJCXXGXRQ", StaticFuncs.getDateTime("yyyy.MM.dd"));
		}else if(Mod == 3){//更新排班信息
			String fgf = "#|";
			// The schedule table is cleared in doReturnMethod when the reply succeeds, and the rows
			// are then saved from rest.
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf+StaticFuncs.getDateTime("yyyy.MM.dd")
					+fgf+fgf+fgf+Constant.mPubProperty.getTdxt("V_YGBH");
			// Mode 3 sends one unpaged request with no page or row-count fields.
			rest = Constant.mUipsysClient.sendData("600090", sendstr);
		}
	}
	@Override
	protected void doReturnMethod() {
		// Modes 1 and 2 only show the ErrMsg that doTimeMethod left, whether it reports success or
		// failure.
		if(Mod == 1){
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(ErrMsg);
		}else if(Mod == 2){
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(ErrMsg);
		}else if(Mod == 3){
			// rest here is the mode 3 reply stored by doTimeMethod.
			String ydm = rest.GetValue("HV_YDM");
			if(ydm.equals("0000")){
				TdpblsbDb.DeletePbxx();
	    		// Columns 0 and 1 of each COLL row become one schedule row. On a failing code this
	    		// branch is skipped and the old schedule rows stay.
	    		for(int i=0;i<rest.GetCollectRow("COLL");i++){
	    			TdpblsbDb.SavePbxx(rest.GetValue("COLL",i,0),rest.GetValue("COLL",i,1));
	    		}
	    		MessageDialog Msg = new MessageDialog(this);
	    		Msg.ShowErrDialog("排班信息更新成功！");
	    		return;
			}else{
				String Err = rest.GetValue("HV_ERR");
				// Only the exact text "无数据." (with its trailing full stop) counts as no schedule
				// for this login; any other error text gets the network message.
				if(Err.equals("无数据.")){
					Err = "登录工号尚未维护排班记录，请至投递系统进行排班。";
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog(Err);
					return;
				}else{
					Err = "网络异常，未获取到排班信息，请检查网络后重试。";
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog(Err);					
				}
			}
		}
	}
   @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back returns RESULT_CANCELED and the launching intent to the caller and finishes. It
		// returns true so that the default back handling does not also run; other keys go to the
		// superclass.
		case KeyEvent.KEYCODE_BACK:
			this.setResult(RESULT_CANCELED, this.getIntent());
			finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
