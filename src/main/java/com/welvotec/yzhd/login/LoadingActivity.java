/*
 * Runs the app's startup sequence as numbered messages on one Handler. Message 3 fills in server
 * settings and checks the network, then checkCurrentTime asks the server for its clock on a
 * background thread and posts 1, 4 or 5. Message 1 runs a worker thread that applies one-time
 * versioned data upgrades, downloads base data through DefconfDb, stores device settings and then
 * posts 2. Message 2 copies config flags into Constant, opens LoginByPhoneActivity with the
 * credentials saved in onCreate, and finishes this activity. mWififlag links a trip to the network
 * settings screen with onStart and onResume.
 */
package com.welvotec.yzhd.login;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.bean.FfgxDb;
import com.welvotec.yzhd.bean.JkpzbDb;
import com.welvotec.yzhd.bean.UpdateItemDb;
import com.welvotec.yzhd.bean.XzlbDb;
import com.welvotec.yzhd.bean.YldmbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.SystemWhiteList;
import com.welvotec.yzsgwd.R;

public class LoadingActivity extends BaseActivity
{
	/**
	 * Every background thread posts its result here, so it must exist before message 3 starts the
	 * flow.
	 */
	Handler mHandler = null;
	/**
	 * Holds the login credentials passed on to the login screen; it stays null unless both extras
	 * were present.
	 */
	Bundle bundle = null;
	
	boolean mNetAvailable = true;
	boolean mServerReache=true;
	/**
	 * Set to true when the user opens network settings. While it is true, onStart does not post
	 * message 3; onResume posts it once and clears the flag.
	 */
	boolean mWififlag=false;
	
	Dialog mSettingdialog=null;

	/**
	 * Written by the time-check thread. dbTime keeps the server time that message 5 shows to the
	 * user.
	 */
	PubData rest = null;
	String dbTime="";
	
	/**
	 * Set to true only after the upgrade steps finish, and cleared on every exit path of the
	 * base-data download.
	 */
	volatile Boolean isRunning=false;
	/**
	 * Locks the whole worker body, so two worker threads cannot overlap.
	 */
	private final Object mRunLock = new Object();
	Thread runThread=null;
	/**
	 * Every start restarts the flow at message 3, except a return from the network settings
	 * screen, which onResume handles. The handler is created once and then reused.
	 */
	@Override
	protected void onStart(){
		super.onStart();
	
		if(mHandler==null)
		     mHandler=new LoadingHandler();

		if(!mWififlag)
			mHandler.sendEmptyMessage(3);
	}

	/**
	 * Credentials are kept only when both USERNAME and USERPASSWORD are non-null; one alone is
	 * dropped.
	 */
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_loading);	    

		Constant.mIsDebug = true;
		
		addActivity(this);

		Bundle extras = getIntent().getExtras(); 
		if(extras != null){

			String username = extras.getString("USERNAME");
			String userpassword = extras.getString("USERPASSWORD");
	    	
			if (username != null && userpassword != null) {
				bundle = new Bundle();
				bundle.putString("USERNAME", username);	
				bundle.putString("USERPASSWORD", userpassword);	
			}
			
		}
	}
	
	/**
	 * Without a network, this shows a modal dialog and returns false. The settings button sets
	 * mWififlag so that onResume restarts at message 3, the exit button finishes the activity,
	 * Back ends the process, and a touch outside does nothing. With a network, it sets the
	 * client's valid string and returns true.
	 */
	boolean checkNetwork(){
		Log.d("KKKK", "111111111");
    	if (!StaticFuncs.networkAvailable(this)) {   		
    		mNetAvailable = false;
    		Dialog dialog= new CustomDialog.Builder(LoadingActivity.this).
    				setTitle("注意").
    				setMessage("当前网络不可用，请先设置网络。").
    				setNegativeButton("设置网络",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									StaticFuncs.toSet(LoadingActivity.this);
									mWififlag=true;
								}
							}).
    				setPositiveButton("退出程序",
							new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									LoadingActivity.this.finish();
								}
							}).create();
							dialog.setCanceledOnTouchOutside(false);
							dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
								@Override
								public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
									if (keyCode == KeyEvent.KEYCODE_BACK) {
										System.exit(0);
										return true;
									}
									return false;
								}
							});
							dialog.show(); 
    		return false;
    	} 
    	String str = StaticFuncs.getAndroidId(this) + "#|" + StaticFuncs.getDeviceId(this) + "#|" + StaticFuncs.getModel() + "#|" + StaticFuncs.getBoard() + "#|" + StaticFuncs.getCpuabi() + "#|" + StaticFuncs.getMacAddress(this)
				+ "#|" + StaticFuncs.getPhoneNo(this) + "#|" + StaticFuncs.getAndroidVersionNo() + "#|-1";
    	Constant.mUipsysClient.setValidString("111");
		return true;
    }

	/**
	 * The retry button posts message 3 again. The cancel button finishes the activity, restarts
	 * the package and ends the process.
	 */
	void showSettingDialog(){
		mSettingdialog=new CustomDialog.Builder(LoadingActivity.this)
			    .setTitle("提示")
			    .setMessage("网络连接异常，请重试")
			    .setNegativeButton("重试",
					new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which){
							mHandler.sendEmptyMessage(3);
						}
					}
				)
				.setPositiveButton("取消",
				    new DialogInterface.OnClickListener(){
				    	@Override
						public void onClick(DialogInterface dialog, int which){
				    		dialog.dismiss();
				    		LoadingActivity.this.finish();
							ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE); 
							am.restartPackage(getPackageName()); 
						    System.exit(0);
						}
				    }
				).create();
				mSettingdialog.show();
	}

	/**
	 * Every message is handled on the thread that created the handler in onStart, so the dialogs,
	 * activity starts and finish calls here run there too.
	 */
	public class LoadingHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1){
				// A new thread object is built when none exists or the last one has ended. It is
				// started only while isRunning is false and it is not alive.
				if(runThread==null||!runThread.isAlive()){
					runThread =new Thread(){
						@Override
						public void run() {
							// Each upgrade step is keyed by a version string. When getUpdateValue
							// returns 0, the step runs and saves "1", so it runs once per install.
							// A fresh install runs every step in the listed order, including
							// repeats such as insert_118, insert_125 and insert_130.
							synchronized (mRunLock) {
								// 检查升级
								if (UpdateItemDb.getUpdateValue("1.0.0") == 0) {
									JkpzbDb.insertAll();
									UpdateItemDb.saveUpdateValue("1.0.0", "1");
								}
								
								
								if (UpdateItemDb.getUpdateValue("1.0.2") == 0) {
									JkpzbDb.insert_102();
									UpdateItemDb.saveUpdateValue("1.0.2", "1");
								}
	
								if (UpdateItemDb.getUpdateValue("1.0.8") == 0) {
									FfgxDb.addCol();
									YldmbDb.addCol();
	
									UpdateItemDb.saveUpdateValue("1.0.8", "1");
								}
								
								if (UpdateItemDb.getUpdateValue("1.0.10") == 0) {
									JkpzbDb.insert_1010();
	
									UpdateItemDb.saveUpdateValue("1.0.10", "1");
								}
								
									// 检查升级
								if (UpdateItemDb.getUpdateValue("1.1.2") == 0) {
									JkpzbDb.insert_111();
									UpdateItemDb.saveUpdateValue("1.1.2", "1");
								}
								
								// 检查升级
								if (UpdateItemDb.getUpdateValue("1.1.4") == 0) {
									JkpzbDb.insert_114();
									UpdateItemDb.saveUpdateValue("1.1.4", "1");
								}
									// 检查升级
								if (UpdateItemDb.getUpdateValue("1.1.8") == 0) {
									JkpzbDb.insert_117();
									JkpzbDb.insert_113();
									UpdateItemDb.saveUpdateValue("1.1.8", "1");
								}
								
								if (UpdateItemDb.getUpdateValue("1.1.9") == 0) {
									JkpzbDb.insert_118();
									UpdateItemDb.saveUpdateValue("1.1.9", "1");
								}
								
								// 检查升级
								if (UpdateItemDb.getUpdateValue("1.2.1") == 0) {
									JkpzbDb.insert_121();
									UpdateItemDb.saveUpdateValue("1.2.1", "1");
								}
								
								if (UpdateItemDb.getUpdateValue("1.2.3") == 0) {
									JkpzbDb.insert_123();
									JkpzbDb.insert_118();
									UpdateItemDb.saveUpdateValue("1.2.3", "1");
								}
								
								if (UpdateItemDb.getUpdateValue("1.2.4") == 0) {
									JkpzbDb.insert_124();
									UpdateItemDb.saveUpdateValue("1.2.4", "1");
								}
								
								if (UpdateItemDb.getUpdateValue("1.2.5") == 0) {
									JkpzbDb.insert_125();
									UpdateItemDb.saveUpdateValue("1.2.5", "1");
								}
								
								if (UpdateItemDb.getUpdateValue("1.2.7") == 0) {
									JkpzbDb.insert_127();
									UpdateItemDb.saveUpdateValue("1.2.7", "1");
								}
								if (UpdateItemDb.getUpdateValue("1.2.9") == 0) {
									JkpzbDb.insert_129();
									UpdateItemDb.saveUpdateValue("1.2.9", "1");
								}
	
								// 检查升级
								if (UpdateItemDb.getUpdateValue("1.3.0") == 0) {
									JkpzbDb.insert_130();
									UpdateItemDb.saveUpdateValue("1.3.0", "1");
								}
								// 检查升级
								if (UpdateItemDb.getUpdateValue("1.3.6") == 0) {
									JkpzbDb.insert_130();
									JkpzbDb.insert_125();
									UpdateItemDb.saveUpdateValue("1.3.6", "1");
								}
								if (UpdateItemDb.getUpdateValue("1.3.7") == 0) {
									Log.i("insert_137","insert_137");
									JkpzbDb.insert_125();
									JkpzbDb.insert_137();
									UpdateItemDb.saveUpdateValue("1.3.7", "1");
								}
								if (UpdateItemDb.getUpdateValue("1.3.8") == 0) {
									JkpzbDb.insert_138();
									UpdateItemDb.saveUpdateValue("1.3.8", "1");
								}
								if (UpdateItemDb.getUpdateValue("1.3.9") == 0) {
									JkpzbDb.insert_139();
									UpdateItemDb.saveUpdateValue("1.3.9", "1");
								}
								Constant.mPubProperty.setSystem("SCAN_BLUETSCAN", "FALSE");
								Constant.B_LANYASTART = false;
								// isRunning turns true only here, after the upgrades. A second
								// message 1 during the upgrades is stopped by the isAlive check
								// instead.
								isRunning=true;
								
								Log.d("KKKK","基础数据下载开始");
								XzlbDb.updateXzlb();
	
								int Ret = DefconfDb.SaveDefInfo(); //基础数据下载
								// A negative result leaves the flow before message 2. Message 4
								// then shows the retry dialog.
								if (Ret < 0) {
									isRunning=false;
									mHandler.sendEmptyMessage(4);
									return;
								}
	
	
								
								// The device type is looked up by model, for example the model
								// name plus "_SBLX". With no entry it defaults to "0", which skips
								// the whitelist fetch below.
								String type =DefconfDb.getValue(Build.MODEL+"_SBLX");
								if(type.length() == 0){
									Constant.V_SBLX = "0";
									Constant.mPubProperty.setSystem("V_SBLX", "0");
								}else{
									Constant.V_SBLX = type;
									Constant.mPubProperty.setSystem("V_SBLX", type);
								}
								
								// An empty value for the model's "_SBYL" key falls back to "P".
								String li =DefconfDb.getValue(Build.MODEL+"_SBYL");
								if(li.length() == 0){
									Constant.V_SBYL = "P";
									Constant.mPubProperty.setSystem("V_SBYL", "P");
								}else{
									Constant.V_SBYL = li;
									Constant.mPubProperty.setSystem("V_SBYL", li);
								}
								
								Log.d("KKKK","KKKK = "+Build.MODEL);
								Log.d("KKKK","V_SBYL = "+Constant.V_SBYL);
								Log.d("KKKK","V_SBLX = "+Constant.V_SBLX);
							
								// Only types "1" and "2" fetch the list. Column 0 of each COLL row
								// is joined with newlines; rows a and b give "a\nb\n". A null
								// reply or a code other than "0000" skips the write, and startup
								// continues.
								if(Constant.V_SBLX.equals("1")||Constant.V_SBLX.equals("2")) {
									Log.d("KKKK","test");
									PubData rest=Constant.mUipsysClient.sendData("610128", "");
									
									if (rest != null && rest.GetValue("HV_YDM").equals("0000")) {
										String str="";
										
										
										for(int i=0;i<rest.GetCollectRow("COLL");i++){
											str=str+rest.GetValue("COLL", i, 0)+"\n";
										}
										Log.d("KKKK","str="+ str);
										SystemWhiteList.doWrite(str);
									}
									
								}
	
								Log.d("KKKK","基础数据下载结束");
								// Message 2 is posted before isRunning is cleared.
								mHandler.sendEmptyMessage(2);
								isRunning=false;
							}
						}
					};
				}
				if(!isRunning&&!runThread.isAlive()){
					runThread.start();
				}
			}
			else if (msg.what == 2){
				// An empty CERTVALID counts as valid; otherwise only "1" is valid. ISDEBUG is read
				// the same way, but the next assignment sets mIsDebug to true whatever was read.
				String validCert=DefconfDb.getValue("CERTVALID");
				if (validCert.length() == 0)
					Constant.mIsCertValid=true;
				else
					Constant.mIsCertValid=validCert.equals("1");

				String debug=DefconfDb.getValue("ISDEBUG");
				if (debug.length() == 0)
					Constant.mIsDebug = true;
				else
					Constant.mIsDebug = debug.equals("1");
				Constant.mIsDebug=true;

				// An empty LOGONLYFILE means false.
				String onlyfile=DefconfDb.getValue("LOGONLYFILE");
				if (onlyfile.length() == 0)
					Constant.mIsOnlyLogFile = false;
				else
					Constant.mIsOnlyLogFile = onlyfile.equals("1");

				Constant.ISSETTIME= DefconfDb.getValue("ISSETTIME");
				// Both URLs are replaced only when the stored value is non-empty; otherwise
				// Constant keeps its current value.
				if (DefconfDb.getValue("FAST_URL").length() > 0)
					Constant.FAST_URL = DefconfDb.getValue("FAST_URL");
				if (DefconfDb.getValue("MAIL_URL").length() > 0)
					Constant.MAIL_URL = DefconfDb.getValue("MAIL_URL");
				String ishqsj = DefconfDb.getValue("ISHQSJ");
				Log.d("KKKK","跳转登录界面");
				String issjyz = DefconfDb.getValue("ISSJYZ");
				// Credentials are attached only when onCreate built the bundle.
				Intent intent = new Intent(LoadingActivity.this, LoginByPhoneActivity.class);
				if (bundle != null) {
					intent.putExtras(bundle);
				}
				startActivity(intent);

				LoadingActivity.this.finish();
			}
			else if (msg.what == 3){
				// If either the address or the port is empty, both are reset to built-in defaults.
				// A stored address with no port therefore loses the address as well.
				Constant.mIsDebug = true;
				if (Constant.mPubProperty.getSolid("SERVIER_ADDRIP").length() == 0 ||
				    Constant.mPubProperty.getSolid("SERVIER_PORT").length() == 0){
					Constant.mPubProperty.setSolid("SERVIER_ADDRIP", "203.0.113.10");
					Constant.mPubProperty.setSolid("SERVIER_PORT","8994");
				}
                Log.d("KKKK","id ="+StaticFuncs.getPhoneNo(LoadingActivity.this));
				if(checkNetwork()){
					checkCurrentTime();
				}
			}
			else if(msg.what == 4){
				showSettingDialog();
			}
			else if(msg.what == 5){
				// Nothing is posted after this. The flow starts again at message 3 through onStart
				// when the user returns from the date settings.
				Constant.mMsgDialog.Show("PDA时间与服务端时间["+dbTime+"]有差别,请设置时间！",10000);
				StaticFuncs.toDateTimeSet(LoadingActivity.this);
			}

		}
	}
	/**
	 * Asks the server for its current time and sends message 1, 4 or 5 depending on the reply.
	 */
	void checkCurrentTime(){
		new Thread() {
			@Override
			public void run() {
				// Runs off the UI thread; every outcome goes back through mHandler. A null
				// response or any code other than "0000" leads to message 4. The reply head is
				// given here: on a first start insertAll has not stored it yet.
				rest=Constant.mUipsysClient.sendData("610205", "V_CURTIME", "yyyyMMddHH24miss");
				if (rest!=null&&rest.GetValue("HV_YDM").equals("0000")){
					dbTime=rest.GetValue("V_CURTIME");

					// Accepts a gap of up to 3600 seconds either way, with both limits included.
					// For example, a server time of 100000 and a device time of 105900 differ by
					// 3540 seconds and give message 1. A device time of 110100 differs by 3660
					// seconds and gives message 5.
					if(StaticFuncs.getDayGapCountBySecond("yyyyMMddHHmmss",dbTime,
							StaticFuncs.getDateTime("yyyyMMddHHmmss"))<=3600 &&
							StaticFuncs.getDayGapCountBySecond("yyyyMMddHHmmss",dbTime,
									StaticFuncs.getDateTime("yyyyMMddHHmmss"))>=-3600){
						mHandler.sendEmptyMessage(1);
					}else
						mHandler.sendEmptyMessage(5);
				}
    			else{
    				mHandler.sendEmptyMessage(4);
    			}
			}
		}.start();
	}


	/**
	 * Only a return from network settings restarts the flow here. The flag is cleared so that a
	 * later resume does not repeat it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(mWififlag) {
			mHandler.sendEmptyMessage(3);
			mWififlag=false;
		}
	}

	/**
	 * Returns true without adding any items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    return true;
	}
}
