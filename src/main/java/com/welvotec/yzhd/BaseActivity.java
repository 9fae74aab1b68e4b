/*
 * Provides a base screen that applies the saved language, collects barcode scans from several
 * sources and hands each one to the overridable callbackScan. Scans arrive from scanner
 * broadcasts, a high-priority ordered broadcast, hardware key presses, Bluetooth reader lines
 * relayed through mBlueHandler, and capture results in onActivityResult. The shared mIsScanDone
 * flag gates all of these paths: it is cleared when a scan is accepted, and set again once
 * callbackScan returns false or once the showDialog flow finishes. Worker threads report back
 * through mHandler by message code, covering APK download progress and outcome, background work
 * completion and relayed scans. Receivers are registered in onCreate or onResume and unregistered
 * in onPause or onDestroy, with b_register keeping those calls paired.
 */
package com.welvotec.yzhd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welvotec.gtffa.GtffaActivity;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.utils.AppManagement;
import com.welvotec.yzhd.utils.FileHelper;
import com.welvotec.yzhd.utils.PreferenceUtil;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.zxing.CaptureActivity;
import com.welvotec.yzsgwd.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses override callbackScan to consume scans, and doTimeMethod and doReturnMethod to run
 * work behind the progress dialog opened by showDialog.
 */
@SuppressLint("NewApi")
public class BaseActivity extends GtffaActivity
{
	/**
	 * Invoked from onActivityResult when the Bluetooth device picker returns without RESULT_OK, so
	 * the caller can react to a cancelled pick.
	 */
	public static interface ReturnCallback
	{
		void returnCallback();
	}
	
	/**
	 * Request code for the camera intent started from the options menu; the returned thumbnail is
	 * saved as a JPEG in onActivityResult.
	 */
	public static final int REQUEST_CAPTURE_BT = 101;
	
	/**
	 * What codes used by BluetoothService messages to mBlueHandler; only MESSAGE_READ carries data
	 * that is acted on here.
	 */
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	/**
	 * Bundle keys for device-name and toast payloads in Bluetooth messages.
	 */
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	/**
	 * Request code for DeviceListActivity; its result supplies the address stored in lastdevice.
	 */
	private static final int REQUEST_CONNECT_DEVICE = 201;
    /**
     * Passed with the system Bluetooth enable request in startBluetoothSaomiao.
     */
    private static final int REQUEST_ENABLE_BT = 2;
	
	/**
	 * True means the next scan may be accepted. Each scan path sets it to false before calling
	 * callbackScan and back to true when the scan is finished with.
	 */
	private Boolean mIsScanDone = true;
	/**
	 * Holds the last callbackScan result. When it is true, the flag stays false until mHandler
	 * receives message 10000 at the end of the showDialog flow.
	 */
	private Boolean mIsShowDialog = false;
	protected MediaPlayer mediaPlayer = null;
	
	private ScanBroadcastReceiver scanBroadcast = new ScanBroadcastReceiver();
	private SpeckBroadcastReceiver speckBroadcast = new SpeckBroadcastReceiver();
	/**
	 * Records whether the scan and speck receivers are currently registered, so onResume, onPause
	 * and onDestroy register or unregister them at most once.
	 */
	boolean b_register = false;
	private IntentFilter intentFilter = null;
	private IntentFilter intentFilterFly = null;
	private IntentFilter speckFilter = null;
	 
	private MediaPlayer mmediaplayer;
	/**
	 * Gates the scan_ok sound played by mediaPlayer().
	 */
	private boolean g_sound=true; 
	private boolean mIsScanPlay = false;
	
	private IntentFilter mFilter;
	private BroadcastReceiver mReceiver;
	
	private SimpleAdapter adapter;
	private AlertDialog dlg;
	private PubData rest;
	
	/**
	 * Static registry shared by every activity that calls addActivity; entries are removed in
	 * onDestroy.
	 */
	private static List<Activity> activityList = new LinkedList<Activity>();
    public static void addActivity(Activity activity){
        activityList.add(activity);            
    }
    
    /**
     * Calls finish on each registered activity; the list itself is trimmed as each BaseActivity
     * later runs onDestroy.
     */
    public static void exitallActivity(){   
        for (Activity activity:activityList) {   
            activity.finish();
        }         
    }
	
	/**
	 * Plays the beep prepared by initBeepSound, and does nothing when that player is null.
	 */
	private void playBeepSound(){
		Log.d("KKKK", "dddd");
		if(mediaPlayer != null){
			mediaPlayer.start();
			Log.d("KKKK", "fffff");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static dialog helper is rebuilt here and again in onResume so that later error
		// dialogs attach to the activity now in front.
		Constant.mMsgDialog = new MessageDialog(this);
		// Must run before PreferenceUtil.getString reads the saved language, which defaults to
		// "zh".
		PreferenceUtil.init(this);
		switchLanguage(PreferenceUtil.getString("language", "zh"));
		
		speckFilter=new IntentFilter();
		speckFilter.addAction("ACTION_SPECK");
		registerReceiver(speckBroadcast,speckFilter);
		
		// On a new instance b_register is false, so this block always runs; the first onResume
		// then sees true and skips registering again.
		if(!b_register){	
		intentFilter=new IntentFilter();
		intentFilter.addAction("ACTION_BAR_SCAN");
		registerReceiver(scanBroadcast,intentFilter);
		
		intentFilterFly = new IntentFilter();
		intentFilterFly.addAction("com.barcode.sendBroadcast");
		registerReceiver(scanBroadcast,intentFilterFly);
		
		// Priority 1001 lets this receiver see the ordered broadcast early, and abortBroadcast
		// then stops it from reaching lower-priority receivers.
		mFilter = new IntentFilter("com.sim.action.SIMSCAN");
		mFilter.setPriority(1001);
        mReceiver = new BroadcastReceiver()
        {
        	public void onReceive(Context mContext, Intent intent)
        	{
        		Log.d("新大陆扫描", "收到扫描广播。");
        		abortBroadcast();
        		String lValue = intent.getStringExtra("value");
        		Log.d("新大陆扫描", "lValue=" + lValue);
				// An empty value skips callbackScan, so mIsShowDialog keeps its previous value for
				// the check below.
				if(lValue.length()>0){
					StaticFuncs.playScanSound();
					mIsShowDialog = callbackScan(lValue);
					Log.d("KKKK", "55555555555555555");
				}
				// Releases the gate unless the callback opened a dialog that will release it
				// later.
				if(!mIsShowDialog){
					synchronized (mIsScanDone) {
						Log.d("KKKK", "onPostExecute mIsScanDone=" + String.valueOf(mIsScanDone));
						mIsScanDone = true;
					}
				}
        	}
        };
        registerReceiver(mReceiver,mFilter);
        
		b_register = true;
		}
		
		// Creates the scan_ok player that mediaPlayer() starts and that onDestroy releases.
		mediaPlayerInit();
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mService = null;
		// Without an adapter, only a toast is shown; mService stays null and the Bluetooth paths
		// are never set up.
		if (mBluetoothAdapter == null) {
        	Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
        	return;
        }
	}
	
	/**
	 * Only "ww" selects Locale("ww"); any other value, for example "zh" or "en", selects
	 * simplified Chinese. The value is saved, so the next onCreate applies it again.
	 */
	protected void switchLanguage(String lang)
	{
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics mertrics = resources.getDisplayMetrics();
		if (lang.equals("ww"))
		{
			config.locale = new Locale("ww");
		} else
		{
			config.locale = Locale.SIMPLIFIED_CHINESE;
		}
		resources.updateConfiguration(config, mertrics);
		PreferenceUtil.commitString("language", lang);
	}
	
	private BluetoothAdapter mBluetoothAdapter = null;
	private BluetoothService mService = null;
	/**
	 * Set when a connection is started in setupChat or onActivityResult.
	 */
	private boolean mIsConnect = false;
	/**
	 * Cleared when the device picker returns without a device.
	 */
	private boolean mIsReturnOk = true;
	
	/**
	 * Stops any current BluetoothService and creates a new one that reports to mBlueHandler. If
	 * lastdevice is empty, it opens the device picker and the connection is made in
	 * onActivityResult; otherwise it connects straight to the remembered address.
	 */
	private void setupChat() {              
        if (mService != null)
        	mService.stop();
        mService = new BluetoothService(this, mBlueHandler);
        mOutStringBuffer = new StringBuffer("");
        Log.d("KKKK", "lastdevice=" + lastdevice);
        if(lastdevice.length() <= 0){
        	startActivityForResult(new Intent(BaseActivity.this, DeviceListActivity.class),
        			REQUEST_CONNECT_DEVICE);
        }else{
        	mService.connect(mBluetoothAdapter.getRemoteDevice(lastdevice));
        	mIsConnect = true;
        }
	}
	/**
	 * Static, so an address picked in one activity is reused by every later setupChat in the
	 * process until the process ends.
	 */
	private static String lastdevice = "";
	
	/**
	 * Loads the raw beep once. On IOException the player is set to null, which makes playBeepSound
	 * a no-op; the descriptor is closed after setDataSource, before prepare.
	 */
	private void initBeepSound() {  
		if(mediaPlayer == null){
			mediaPlayer = new MediaPlayer();
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);  
			try {
				if(mediaPlayer != null){
					mediaPlayer.setDataSource(file.getFileDescriptor(),file.getStartOffset(), file.getLength());
					file.close();
					mediaPlayer.prepare();
				}
			} catch (IOException e)  
			{  
				mediaPlayer = null;  
			}  
		} 
	}
	
	/**
	 * Creates the non-looping scan_ok player once per activity; it is released in onDestroy unless
	 * Constant.B_ISGBSM is set.
	 */
	private void mediaPlayerInit()
	{	
		mmediaplayer=MediaPlayer.create(this, R.raw.scan_ok);
		mmediaplayer.setLooping(false); 
	}
	
	private void mediaPlayer()
	{		
		if(g_sound)
		{
			mmediaplayer.start();
		}
	}
	
	/**
	 * Stops and releases the player, so mediaPlayer() must not be called afterwards.
	 */
	private void mediaPlayerfinish()
	{		
		mmediaplayer.stop();
		mmediaplayer.release();		
	}
	
	/**
	 * Relies on mBluetoothAdapter from onCreate. A disabled adapter triggers the system enable
	 * request; otherwise setupChat runs in either branch and replaces any existing service.
	 */
	public void startBluetoothSaomiao(){
		if (!mBluetoothAdapter.isEnabled()) {
    		Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
    		startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }else{
        	if(mService != null && mService.getState() == BluetoothService.STATE_NONE){
        		Log.d("KKKK", "not null");
        		setupChat();
        	}else{
        		Log.d("KKKK", "setupChat");
        		setupChat();
        	}
        }
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		Log.d("KKKK", "onStart");
		if(mBluetoothAdapter == null){
			return;
		}
	}
	
	/**
	 * Key codes 211 and 212 start a ScanThread when the gate is open and return false. For the
	 * listed device models, codes 139–141 reopen the gate and consume the event, unless
	 * Constant.B_ISGBSM is set, and 138 launches or offers a companion app chosen by the SFDM
	 * system value.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.d("KKK", event.getScanCode() + ">onKeyUp>>>>>>>>>>>>>>>>" + keyCode);
		Log.d("KKK", Build.MODEL);
		if(keyCode==211 || keyCode==212){
			synchronized (mIsScanDone) {
				Log.d("KKKK", "onKeyUp mIsScanDone=" + String.valueOf(mIsScanDone));
				if(mIsScanDone){
					// ScanThread is created with an empty barcode, so its onPostExecute takes the
					// empty branch and sets mIsScanDone back to true.
					new ScanThread().execute();
					mIsScanDone = false;
					return false;
				}
			}
		}
		if(Build.MODEL.equals("my_android") || Build.MODEL.equals("Android") || Build.MODEL.equals("A4_PLUS") || Build.MODEL.equals("Android TD")){
			Log.d("KKK", event.getScanCode() + ">onKeyUp>>>>>>>>>>>>>>>>" + keyCode);
			Log.d("KKK", "SFDM=" + Constant.mPubProperty.getSystem("SFDM"));
			if(keyCode == 139 || keyCode == 140 || keyCode == 141){
				if(Constant.B_ISGBSM){
					return false;
				}
				synchronized (mIsScanDone) {
					Log.d("KKKK", "onKeyUp mIsScanDone=" + String.valueOf(mIsScanDone));
				}
				mIsScanDone = true;
				return true;
			}
			if(keyCode == 138){
				// appManagement is created lazily because startApk reads its installed-app list.
				if(Constant.mPubProperty.getSystem("SFDM").equals("45")){
					if(appManagement == null){
	    				appManagement = new AppManagement(this);
	    			}
					// When the package is missing, the button registered through setNegativeButton
					// starts downloadYtAPK, and the other button only closes the dialog.
					if(startApk() == 1){
						openApp("com.welvotec.gxst");
					}else{
						(new CustomDialog.Builder(this)).setTitle("提示").setMessage
				      	   ("是否下载广西大同城智能手持APK？").setNegativeButton("确定",new DialogInterface.OnClickListener(){
			       		     public void onClick(DialogInterface dialog, int which){
			       		    	dialog.dismiss();
			   	       	    	downloadYtAPK();
			       		    }
			       		}).setPositiveButton("取消", new DialogInterface.OnClickListener(){
			       			public void onClick(DialogInterface dialog, int which){
			       				dialog.dismiss();
			                }
			       		}).create().show();
					}
				}else if(Constant.mPubProperty.getSystem("SFDM").equals("32")){
					if(appManagement == null){
	    				appManagement = new AppManagement(this);
	    			}
					if(startNjstApk() == 1){
						openApp("com.welvotec.njswtd");
					}else{
						(new CustomDialog.Builder(this)).setTitle("提示").setMessage
				      	   ("请安装南京商务投递APK").setNegativeButton("确定",new DialogInterface.OnClickListener(){
			       		     public void onClick(DialogInterface dialog, int which){
			       		    	dialog.dismiss();
			       		    }
			       		}).create().show();
					}
				}
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Walks the installed-app list and returns 1 as soon as one entry's packageName matches, or 0
	 * after checking every entry.
	 */
	private int startApk(){
		ArrayList<AppManagement.AppInfo> apps = appManagement.getAppInfo();
		for(int i=0;i<apps.size();i++){
			AppManagement.AppInfo p=apps.get(i);
			Log.d("KKKK","p.packageName="+p.packageName);
			if(p.packageName.equals("com.welvotec.gxst")){
				return 1;
			}
		}
		return 0;
	}
	
	/**
	 * Same linear search as startApk, for a different package name.
	 */
	private int startNjstApk(){
		ArrayList<AppManagement.AppInfo> apps = appManagement.getAppInfo();
		for(int i=0;i<apps.size();i++){
			AppManagement.AppInfo p=apps.get(i);
			Log.d("KKKK","p.packageName="+p.packageName);
			if(p.packageName.equals("com.welvotec.njswtd")){
				return 1;
			}
		}
		return 0;
	}
	
	/**
	 * Resolves the package's launcher activities, takes the first match and starts it with
	 * USERNAME from the Ytls V_YTLSRY value, an empty USERPASSWORD and MODE "0".
	 */
	private void openApp(String packageName){
		String className = "";
		Log.d("KKKK","packageName="+packageName);
		PackageManager localPackageManager = getPackageManager();
		PackageInfo localPackageInfo = null;
		try {
			localPackageInfo = localPackageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Intent localIntent = new Intent("android.intent.action.MAIN", null);
		localIntent.addCategory("android.intent.category.LAUNCHER");
		localIntent.setPackage(localPackageInfo.packageName);
		ResolveInfo localResolveInfo = localPackageManager.queryIntentActivities(localIntent, 0).iterator().next();
		if (localResolveInfo != null) {
			className = localResolveInfo.activityInfo.name;
			Log.d("KKKK","className="+className);
			Intent mIntent = new Intent(Intent.ACTION_MAIN);
			mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName cn = new ComponentName(packageName, className);
			Bundle mBundle= new Bundle();
			mBundle.putString("USERNAME", Constant.mPubProperty.getYtls("V_YTLSRY"));
			mBundle.putString("USERPASSWORD", "");
			mBundle.putString("MODE", "0");
			mIntent.putExtras(mBundle);
			mIntent.setComponent(cn);
			// Request code 10 is also used by getSoftScan, so an OK result carrying a SCANSTRING
			// extra is handled as a scan in onActivityResult.
			startActivityForResult(mIntent, 10);
		}
	}
	
	private AppManagement appManagement = null;
	/**
	 * Shows a 0–100 horizontal progress dialog, which cannot be cancelled once fv is at least 4,
	 * and schedules message 1 for 500 ms later to show the dialog again if it has been hidden. It
	 * then starts the worker thread that performs the download.
	 */
	private void downloadYtAPK(){
 	   	//下载APK
 	   	mUpdateProgressDialog = new ProgressDialog(this);
 	   	mUpdateProgressDialog.setMessage("正在下载安装包。。。");
 	   	mUpdateProgressDialog.setIndeterminate(false);
 	   	if(fv >= 4){
 	   		mUpdateProgressDialog.setCanceledOnTouchOutside(false);
			mUpdateProgressDialog.setCancelable(false);
 	   	}
 	   	mUpdateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
 	   	mUpdateProgressDialog.setMax(100);
 	   	mUpdateProgressDialog.setProgress(0);
 	   	mUpdateProgressDialog.show();  
 	   	mHandler.sendEmptyMessageDelayed(1, 500);
 	   	startDownFile();
 	}
	
	/**
	 * Removing pending message 1 first keeps a delayed reshow from reopening the dialog after it
	 * is dismissed.
	 */
	private void dismissDownloadDialog()
    {
		mHandler.removeMessages(1);
    	if(mUpdateProgressDialog.isShowing())
    	{
    		mUpdateProgressDialog.dismiss();
    	}
    }
	
	/**
	 * Runs on a worker thread and reports only through mHandler: 2 means no network, 3 no storage,
	 * 4 not enough space, 5 progress, 0 success and 10 failure. The file is written to a .temp
	 * name and renamed only after it is verified.
	 */
	private void startDownFile()
    {
    	new Thread()  
    	{  
    		public void run()
    		{
    			if(!StaticFuncs.networkAvailable(BaseActivity.this))
    			{
    				mHandler.sendEmptyMessage(2);
    				return;
    			}
    			
    			if(!FileHelper.existSDCard() && !FileHelper.existInCard()){
    				mHandler.sendEmptyMessage(3);
    				return; 
    			}
    			File fpath = new File(FileHelper.getSystemPath(BaseActivity.this));
    			StatFs stat = new StatFs(fpath.getPath());
                long blockSize = stat.getBlockSize();
                // Free space is block size times available blocks; for example, 4096-byte blocks ×
                // 1000 free blocks gives 4,096,000 bytes.
                long availableSpare = blockSize * stat.getAvailableBlocks(); //剩余空间  
                File updateFile = new File(FileHelper.getSystemPath(BaseActivity.this) + "GXST.apk.temp");
                long fileSize = 0;  
        		int downFileLength = 0;
        		HttpURLConnection httpConnection = null;
                InputStream is = null;
                FileOutputStream fos = null;
    			boolean downError = false;
    			String url = (DefconfDb.getValue("DOWNURL").length() > 0 ? DefconfDb.getValue("DOWNURL") : "http://download.example/jsp/yzznzd/bbxf/downfile.jsp?type=") + "GXST.apk";
			    try
			    {
					if(updateFile.exists())  
						updateFile.delete();  
					updateFile.createNewFile();
					URL httpUrl = new URL(url);
					httpConnection = (HttpURLConnection)httpUrl.openConnection();
					// Requesting identity encoding keeps the body uncompressed, so the content
					// length can be compared with the bytes written to disk.
					httpConnection.setRequestProperty("Accept-Encoding", "identity");
					httpConnection.setReadTimeout(10000);
					// getContentLength returns -1 when the length is unknown; -1 is below any free
					// space, so the download goes ahead.
					fileSize = httpConnection.getContentLength();
					if(fileSize >= availableSpare){
						if (httpConnection != null)
						{
							httpConnection.disconnect();
							httpConnection = null;
						}
						mHandler.sendEmptyMessage(4);
						updateFile.delete();
						return;
					}else{
						is = httpConnection.getInputStream();
        				fos = new FileOutputStream(updateFile,false);  
        				byte[] buffer = new byte[1024];
        				int byteRead = 0;
        				while((byteRead = is.read(buffer)) != -1){
        					fos.write(buffer,0,byteRead);
        					downFileLength += byteRead;
        					Message message = new Message();
                            message.what = 5;
                            // Percentage of the known length, for example 512 of 2048 bytes gives
                            // 25. The fileSize > 0 guard avoids dividing by an unknown (-1) or
                            // zero length.
                            message.obj = fileSize > 0 ? (int)(((float)downFileLength / fileSize) * 100) : 0;
                            mHandler.sendMessage(message);
        				}
					}
			    }catch (IOException e)
			    {
					e.printStackTrace();
					downError = true;
				}finally
				{						
					if (fos != null)
    				{
						try
	    				{
	        				fos.flush();
	    					fos.close();
	    					fos = null;
	    				}catch (IOException e)
	    				{
	    					
	    				}
    				}
					try
					{
						if (is != null)
						{
							is.close();
							is = null;
						}
					
						if (httpConnection != null)
						{
							httpConnection.disconnect();
							httpConnection = null;
						}
					}catch(IOException e){
						
					}
				}
				// Success needs no IOException, plus either a file length equal to a known content
				// length or, when the length is unknown, at least one byte read.
				if (!downError && (fileSize > 0 ? fileSize == updateFile.length() : downFileLength > 0)){
					File file = new File(FileHelper.getSystemPath(BaseActivity.this) + "GXST.apk");
					if(file.exists()){
						file.delete();
					}
					// Any old GXST.apk was deleted first so the rename has a free target; a
					// leftover .temp file is then removed.
					updateFile.renameTo(file);
					if(updateFile.exists())
					{
						updateFile.delete();
					}
					mHandler.sendEmptyMessage(0);
				}else{
					if(updateFile.exists())  
						updateFile.delete();
					mHandler.sendEmptyMessage(10);
				}
    		}  
    	}.start();
    }
	
	/**
	 * The listed models return false at once and leave scan keys to onKeyUp. On CN-V6, the mute,
	 * left-ctrl and volume keys are consumed and only set mIsScanPlay. On other models, the first
	 * press (repeat count 0) of page up, page down or left shift starts a ScanThread when the gate
	 * is open.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(Build.MODEL.equals("my_android") || Build.MODEL.equals("Android") || Build.MODEL.equals("A4_PLUS") || Build.MODEL.equals("Android TD")){
			return false;
		}
		if(Build.MODEL.equals("CN-V6"))
		{
			if((keyCode == KeyEvent.KEYCODE_MUTE) || (keyCode == KeyEvent.KEYCODE_CTRL_LEFT))
			{
				mIsScanPlay = true;
				return true;
			}
			
			switch(keyCode)
			{
				case	KeyEvent.KEYCODE_VOLUME_UP:
					mIsScanPlay = true;
					return true;
							
				case	KeyEvent.KEYCODE_VOLUME_DOWN:	
					mIsScanPlay = true;
					return true;
					
				default:
					break;
			}
		}else if(event.getRepeatCount() == 0
				&& (keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_PAGE_DOWN || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT))
		{
			synchronized (mIsScanDone) {
				Log.d("KKKK", "onKeyDown mIsScanDone=" + String.valueOf(mIsScanDone));
				if(!mIsScanDone){
					// While a scan is still in progress, the press goes to the default handling
					// and no new ScanThread starts.
					return super.onKeyDown(keyCode, event);
				}
				new ScanThread().execute();
				mIsScanDone = false;
			}
		}
		//按下Home键时发送退出广播
        if(keyCode == KeyEvent.KEYCODE_HOME){
        	Log.d("KKKK", "KEYCODE_HOME");
        	Intent intent = new Intent();
        	intent.setAction("com.welvotec.yzhd.exit");
			sendBroadcast(intent);
        }
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Rebinds the static dialog helper to this activity every time it resumes.
		Constant.mMsgDialog = new MessageDialog(this);
		Log.d("KKKK", "onResume");
		// On the first resume after onCreate the receivers are already registered; later resumes
		// re-register them after onPause removed them. mReceiver and mFilter are reused from
		// onCreate.
		if(b_register){
			return;
		}
		intentFilter=new IntentFilter();
		intentFilter.addAction("ACTION_BAR_SCAN");
		registerReceiver(scanBroadcast,intentFilter);
		
		intentFilterFly = new IntentFilter();
		intentFilterFly.addAction("com.barcode.sendBroadcast");
		registerReceiver(scanBroadcast,intentFilterFly);
		
		Log.d("QQQQ", "11111");
		speckFilter=new IntentFilter();
		speckFilter.addAction("ACTION_SPECK");
		registerReceiver(speckBroadcast,speckFilter);
		registerReceiver(mReceiver,mFilter);
		
		b_register = true;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		Log.d("KKKK", "onPause");		
		if(!b_register){
			return;
		}
		// One unregister call removes scanBroadcast for both filters it was registered with.
		unregisterReceiver(scanBroadcast);	
		unregisterReceiver(speckBroadcast);	
		unregisterReceiver(mReceiver);
		// The Bluetooth service is stopped on every pause; a new connection needs
		// startBluetoothSaomiao or setupChat again.
		if (mService != null)
			mService.stop();
		b_register = false;
	}	
	
	@Override
	protected void onDestroy()
	{
		Log.d("KKKK", "onDestroy");
		// Drops this instance from the static registry so exitallActivity does not finish it
		// again.
		activityList.remove(this);
		// When onPause has already unregistered the receivers, only the player is released before
		// the normal destroy.
		if(!b_register){
			if(!Constant.B_ISGBSM){
				mediaPlayerfinish();
			}
			super.onDestroy();
			return;
		}
		unregisterReceiver(scanBroadcast);
		unregisterReceiver(speckBroadcast);	
		unregisterReceiver(mReceiver);
		if (mService != null)
			mService.stop();
		b_register = false;
		if(!Constant.B_ISGBSM){
			mediaPlayerfinish();
		}
		// Cleared so deliverBlueScan, which checks for null, stops posting scans to a destroyed
		// activity.
		mHandler = null;
		super.onDestroy();
	}
	
	public void setCallback(ReturnCallback pCallback)
	{
		mCallback = pCallback;
	}
	
	private ReturnCallback mCallback = null;
	
	/**
	 * Handles the device picker (201), scans returned with request code 10, and camera captures;
	 * every result is also passed on to super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case REQUEST_CONNECT_DEVICE:
			Log.d("KKKK", "KKKK=" + resultCode);
            if (resultCode == Activity.RESULT_OK) {
            	// Stored in the static lastdevice so the next setupChat connects without the
            	// picker.
            	lastdevice = data.getExtras()
                        .getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
            	Log.d("KKKK", "lastdevice11111=" + lastdevice);
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(lastdevice);
                mService.connect(device);
                mIsConnect = true;
            }else{
            	mIsReturnOk = false;
            	if(mCallback != null){
            		mCallback.returnCallback();
            	}
            }
            break;
		// Request code 10 comes from getSoftScan and from openApp; only RESULT_OK with a
		// SCANSTRING extra reaches callbackScan, and this path does not touch mIsScanDone.
		case 10:	//接收扫描二维码
			if (resultCode == RESULT_OK) {
				String pBarcode = data.getExtras().getString("SCANSTRING"); 
				callbackScan(pBarcode);
				Log.d("KKKK", "88888888888888");
			} 
	        break;
		case REQUEST_CAPTURE_BT:
			if(resultCode == RESULT_OK){
				if(null!=data){
					// The camera intent was sent without an output URI, so the image arrives as a
					// Bitmap in the "data" extra.
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					//保存照片
					File path=new File(Environment.getExternalStorageDirectory()+"/yzhdImage/");
					path.mkdirs(); 
					// The file is named after the current time in milliseconds inside yzhdImage
					// under external storage, and written as JPEG at quality 100.
					String name = Environment.getExternalStorageDirectory()+"/yzhdImage/"+System.currentTimeMillis()+".jpg";
					FileOutputStream out = null;
					try {
					    out=new FileOutputStream(name);
					    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					    out.flush();
					    Toast.makeText(getApplicationContext(), "照片已保存到："+name, Toast.LENGTH_LONG).show();
					} catch (Exception e) {
					    e.printStackTrace();
					} finally {
					    if (out != null) {
					        try {
					            out.close();
					        } catch (IOException e) {
					            e.printStackTrace();
					        }
					    }
					}
				} 
			} 
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * Accepts both scanner broadcast actions, each carrying its text in a different extra. Empty
	 * text or any other action only reopens the gate.
	 */
	public class ScanBroadcastReceiver extends  BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.d("KKKK", "11111");
			String action = intent.getAction();
			Log.d("KKKK", "action=" + action);
	        	
	         if (action.equals("ACTION_BAR_SCAN") || action.equals("com.barcode.sendBroadcast"))
	         {
	        	String text = "";
	        	if(action.equals("ACTION_BAR_SCAN")){
	        		text=intent.getStringExtra("EXTRA_SCAN_DATA");	             
	        	}else{
	        		text = intent.getStringExtra("BARCODE");
	        	}
	        	Log.d("KKKK", "text=" + text);
	    		if (text != null && text.length() > 0)
	    		{
	    			// Asterisks are removed anywhere in the text, so "*123*" becomes "123".
	    			if(text.contains("*"))
	    			{
	    				text = text.replace("*","");
	    			}
	    			// While a scan is in progress the new text is dropped and the flag is left
	    			// unchanged.
	    			if(!mIsScanDone){
		        		return;
		        	}
	    			mIsScanDone = false;
	    			if(Build.MODEL.equals("my_android") || Build.MODEL.equals("Android") || Build.MODEL.equals("A4_PLUS") || Build.MODEL.equals("Android TD")){
	    				if(Constant.B_ISGBSM){
	    					Log.d("KKKK", "111111");
	    				}
	    			}
	    			mIsShowDialog = callbackScan(text);
	    			// mIsScanPlay is set and then consumed at once, so the scan_ok sound follows
	    			// every accepted scan whenever g_sound is true.
	    			mIsScanPlay = true;
	    			Log.d("KKKK", "7777777777777777");
					if(mIsScanPlay)
					{
						mediaPlayer();
						mIsScanPlay = false;
					}
	    			mIsScanPlay = false;
	    			if(!mIsShowDialog){
						synchronized (mIsScanDone) {
							Log.d("KKKK", "onReceive mIsScanDone=" + String.valueOf(mIsScanDone));
							mIsScanDone = true;
						}
					}
	    		}else{
	    			synchronized (mIsScanDone) {
	    				Log.d("KKKK", "onReceive mIsScanDone=" + String.valueOf(mIsScanDone));
						mIsScanDone = true;
					}
	    		}
	         }else{
	        	synchronized (mIsScanDone) {
					Log.d("KKKK", "onReceive mIsScanDone=" + String.valueOf(mIsScanDone));
	        		mIsScanDone = true;
				}
	         }
		}
	}
	
	/**
	 * For ACTION_SPECK it reads the SPECK extra into a local variable; nothing else is done with
	 * it.
	 */
	public class SpeckBroadcastReceiver extends  BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.d("KKKK", "11111");
			String action = intent.getAction();
			Log.d("KKKK", "action=" + action);
	        if (action.equals("ACTION_SPECK"))
	        {
	        	String text="";
	        	text=intent.getStringExtra("SPECK");
	        }
		}
	}
	
	/**
	 * doInBackground only logs. onPostExecute filters the barcode field, passes any remaining text
	 * to callbackScan and reopens the gate according to the result.
	 */
	class ScanThread extends AsyncTask<String, Integer, String> {
		String barcode = "";
		
		@Override
		protected String doInBackground(String... params) {
			Log.d("KKK", "barcode=" + barcode);
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(barcode.length()>0){
				//过滤掉汉字
				byte[] b = barcode.getBytes();
				barcode = "";
				for(int i=0;i<b.length;i++) {
					if(b[i]>=0 && !Character.isWhitespace(b[i])){
						barcode = barcode + (char)b[i];
					}
				}
				if(barcode.length()>0){
					StaticFuncs.playScanSound();
					mIsShowDialog = callbackScan(barcode);
					Log.d("KKKK", "33333333");
				}
				if(!mIsShowDialog){
					synchronized (mIsScanDone) {
						Log.d("KKKK", "onPostExecute mIsScanDone=" + String.valueOf(mIsScanDone));
						mIsScanDone = true;
					}
				}
			}else{
				synchronized (mIsScanDone) {
					Log.d("KKKK", "onPostExecute mIsScanDone=" + String.valueOf(mIsScanDone));
					mIsScanDone = true;
				}
			}
			Log.e("GtActivity", "Scan error!");
		}
    }
	
	/**
	 * Both coordinates are scaled by 100000 before a plain Euclidean distance is taken and
	 * truncated to int. For example, a longitude difference of 0.001 with equal latitudes gives
	 * 100; a null point gives 0.
	 */
	protected int getGpsJl(JwdxxPoint pJwdxx1,JwdxxPoint pJwdxx2)
	{
		int result = 0;
		if(pJwdxx1 ==null || pJwdxx2 ==null){
			return result;
		}
		
		result = (int)Math.sqrt(Math.pow(pJwdxx1.D_GPSJD * 100000 - pJwdxx2.D_GPSJD * 100000, 2) + Math.pow(pJwdxx1.D_GPSWD * 100000 - pJwdxx2.D_GPSWD * 100000, 2));
		return result;
	}
	
	/**
	 * Default does nothing and returns false. An override that opens a dialog should return true,
	 * which keeps mIsScanDone false until message 10000 reopens it.
	 */
	protected boolean callbackScan(String pBarcode)
	{
		return false;
	}
	
	/**
	 * Runs on the worker thread started by showDialog, not on the UI thread.
	 */
	protected void doTimeMethod()
	{
		StaticFuncs.updateYjxxByModel(Build.MODEL, Constant.mPubProperty.getTdxt("V_YJHM"));
	}
	
	private ProgressDialog mpDialog;
	
	/**
	 * Runs on the UI thread from message 10000, before the progress dialog is dismissed.
	 */
	protected void doReturnMethod()
	{
		
	}
	
	/**
	 * Shows a progress dialog, runs doTimeMethod on a new thread and then posts 10000, which calls
	 * doReturnMethod, dismisses the dialog and reopens the scan gate when mIsShowDialog is set.
	 */
	protected void showDialog(String pTitle,String pContent)
	{
		mpDialog = ProgressDialog.show(BaseActivity.this, pTitle, pContent);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				doTimeMethod();	
				mHandler.sendEmptyMessage(10000);
			}
		}).start();
	}
	
	protected void setDialog(){
		if(mpDialog != null){
			mpDialog.dismiss();
		}
	}
	
	protected void setMessage(String message){
		if(mpDialog != null){
			mpDialog.setMessage(message);
		}
	}
	
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
	   // Item ids 1–4 are the ones dispatched in onOptionsItemSelected.
	   menu.add(0, 1, 1, "拨号").setIcon(android.R.drawable.ic_menu_call);
	   menu.add(0, 2, 1, "短信").setIcon(android.R.drawable.ic_menu_info_details);
	   menu.add(0, 3, 1, "拍照").setIcon(android.R.drawable.ic_menu_camera);
	   menu.add(0, 4, 1, "查找监控点").setIcon(android.R.drawable.ic_menu_compass);
  	   return true;
   }
    
   @Override
   public boolean onOptionsItemSelected(MenuItem menuitem){
	 // Items 1 and 2 start from the application context, which requires FLAG_ACTIVITY_NEW_TASK;
	 // item 3 uses startActivityForResult so the photo comes back to onActivityResult; item 4 does
	 // nothing.
	 switch(menuitem.getItemId()){
	 case 1:
		 Log.d("KKKK", "拨号");
		 Intent intent = new Intent();
		 intent.setAction(Intent.ACTION_DIAL);
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 this.getApplicationContext().startActivity(intent);
		 break;
	 case 2:
		 Log.d("KKKK", "短信");
		 Uri uri = Uri.parse("smsto:");
		 Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		 it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 this.getApplicationContext().startActivity(it);
		 break;
	 case 3:
		 Log.d("KKKK", "拍照");
		 Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
		 startActivityForResult(intent1, REQUEST_CAPTURE_BT);
		 break;
	 case 4:
		 break;
	 }
	 return false;
   }
   
   /**
    * The capture activity's OK result returns through request code 10 with the decoded text in
    * SCANSTRING.
    */
   protected void getSoftScan(){
	   Intent mIntent = new Intent(GtApplication.getInstance(), CaptureActivity.class);
	   startActivityForResult(mIntent, 10); 
   }
	
	/**
	 * Built on the first click only; later clicks reuse the same dialog contents.
	 */
	private android.app.AlertDialog mMenuDialog = null;
	
	LinearLayout.LayoutParams fill_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
	
	/**
	 * Builds a menu from entries starting at index 3, so the first three entries never appear; for
	 * example, five texts produce two rows. A Button click builds text buttons, and any other view
	 * builds icon-and-text rows.
	 */
	private class MoreClickListener implements View.OnClickListener
	{
		private int[] imgid = null;
		private String[] text = null;
		private View.OnClickListener[] listener = null;
		
		public MoreClickListener(String text[],int[] imgid,View.OnClickListener[] listener)
		{
			this.text = text;
			this.imgid = imgid;
			this.listener = listener;
		}

		@Override
		public void onClick(View v)
		{
			if(mMenuDialog == null)
			{
				mMenuDialog = new android.app.AlertDialog.Builder(BaseActivity.this).create();
				mMenuDialog.setTitle("请选择");
				LinearLayout parent = new LinearLayout(BaseActivity.this);
				parent.setLayoutParams(fill_param);
				parent.setOrientation(LinearLayout.VERTICAL);
				
				int start = 3;
				if((v instanceof Button))
				{
					for(int i = 3;i < text.length;i++)
					{
						Button button = new Button(BaseActivity.this);
						button.setTextSize(20);
						button.setTextColor(Color.WHITE);
						button.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
						button.setGravity(Gravity.CENTER);
						button.setSingleLine(true);
						button.setText(text[i]);
						// A listener is attached only when the array is long enough and its slot
						// at that index is non-null.
						if(listener != null)
						{
							if(listener.length > i && listener[i] != null)
							{
								button.setOnClickListener(listener[i]);
							}
						}	
						parent.addView(button);
					}
				}else{
					for(int i = start;i < text.length;i++)
					{
						LinearLayout menu_item = new LinearLayout(BaseActivity.this);
						ImageView imgview = new ImageView(BaseActivity.this);
						TextView textview = new TextView(BaseActivity.this);
						menu_item.setLayoutParams(fill_param);
						menu_item.setOrientation(LinearLayout.HORIZONTAL);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						params.gravity = Gravity.LEFT;
						imgview.setLayoutParams(params);
						// In this branch imgid needs an entry for every index shown in text.
						imgview.setBackgroundResource(imgid[i]);
						params.gravity = Gravity.CENTER_VERTICAL;
						params.leftMargin = 20;
						textview.setLayoutParams(params);
						textview.setTextColor(Color.WHITE);
						textview.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
						textview.setGravity(Gravity.CENTER);
						textview.setSingleLine(true);
						textview.setText(text[i]);
						if(listener != null)
						{
							if(listener.length > i && listener[i] != null)
							{
								imgview.setOnClickListener(listener[i]);
								textview.setOnClickListener(listener[i]);
							}
						}	
						menu_item.addView(imgview);
						menu_item.addView(textview);
						parent.addView(menu_item);
					}
				}

				mMenuDialog.setView(parent);
			}
			mMenuDialog.show();	
		}
		
	}
	
	private LinearLayout mFootLayout = null;
		
	
	
	/**
	 * MESSAGE_READ builds a string from the first arg1 bytes. Chunks without a line terminator are
	 * collected in ReadMessage; a chunk containing CRLF or LF completes the line, so "12" followed
	 * by "34\r\n" delivers "1234".
	 */
	@SuppressLint("HandlerLeak")
	Handler mBlueHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case MESSAGE_STATE_CHANGE:
					break;
				case MESSAGE_READ:
					byte[] readBuf = (byte[]) msg.obj;
                    // construct a string from the valid bytes in the buffer
					String readMessage = new String(readBuf,0,msg.arg1);
					Log.d("KKKK", "readMessage=" + readMessage);
					// CRLF is checked first, so the \r is not left at the end of the delivered
					// text.
					if(readMessage.indexOf("\r\n") != -1){
						deliverBlueScan(readMessage.substring(0, readMessage.indexOf("\r\n")));
					}else{
						if(readMessage.indexOf("\n") != -1){
							deliverBlueScan(readMessage.substring(0, readMessage.indexOf("\n")));
						}else{
							ReadMessage = ReadMessage + readMessage;
						}
					}
					break;
				case MESSAGE_DEVICE_NAME:
					msg.getData().getString(DEVICE_NAME);
					break;
			}
		}
	};
	
	public String ReadMessage = "";
	
	/**
	 * Joins the buffered part with the tail and clears the buffer before posting. An empty result,
	 * or a handler nulled in onDestroy, posts nothing.
	 */
	private void deliverBlueScan(String pTail){
		String pValue = ReadMessage + pTail;
		ReadMessage = "";
		if(pValue.length() > 0 && mHandler != null){
			mHandler.sendMessage(mHandler.obtainMessage(6, pValue));
		}
	}
	
    // String buffer for outgoing messages
    private StringBuffer mOutStringBuffer;
	
	private BroadcastReceiver _keyReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("com.idatachina.SCANKEYEVENT"))
			{
				// 得到ACTION
				String action = intent.getStringExtra("action");
				// 得到code名称
				String keyCode = intent.getStringExtra("code");
				// compareTo(...) == 0 works as string equality here, accepting either numeric or
				// named code strings.
				if ((keyCode.compareTo("139") == 0 || keyCode.compareTo("140") == 0 || keyCode.compareTo("141") == 0
					 || keyCode.compareTo("KEYCODE_F9") == 0
					 || keyCode.compareTo("KEYCODE_F10") == 0
					 || keyCode.compareTo("KEYCODE_F11") == 0))
				{
					if (!action.equals("down"))
					{
						return;
					}
					if (!action.equals("up"))
					{
						return;
					}
				}
			}
		}
	};

	/**
	 * Copies an asset to dest when isCover is true or dest does not exist yet. Errors are printed
	 * and swallowed, and both streams are closed in finally, output first.
	 */
	private void copyFromAssetsToSdcard(boolean isCover, String source, String dest)
	{
		File file = new File(dest);
		if(isCover || !file.exists()){
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				is = getResources().getAssets().open(source);
				fos = new FileOutputStream(dest);
				byte[] buffer = new byte[1024];
				int size = 0;
				while((size = is.read(buffer, 0, 1024)) >= 0){
					fos.write(buffer, 0, size);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(fos != null){
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(is != null){
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private String barcodeStr;
	private SoundPool soundpool = null;

	/**
	 * One-stream SoundPool; the sound id it loads is what urovoScanReceiver plays, so this must
	 * run before that receiver gets a broadcast.
	 */
	private void initScan() {
		soundpool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 100);
		soundid = soundpool.load("/etc/Scan_new.ogg", 1);
	}

	private int soundid;
	/**
	 * Plays the loaded sound, decodes the first `length` bytes of the barcode extra and posts
	 * message 7. A length of 0 gives an empty string, which only reopens the gate.
	 */
	private BroadcastReceiver urovoScanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 读取EXTRA_DATA_LENGTH的长度，为了避免乱码，这样处理
			soundpool.play(soundid, 1, 1, 0, 0, 1);
			byte[] buffer = intent.getByteArrayExtra("barcode");
			int ret = intent.getIntExtra("length", 0);
			byte barcodeType = intent.getByteExtra("barcodeType", (byte) 0);
			Log.i("debug", "----codetype--" + barcodeType);
			barcodeStr = new String(buffer, 0, ret);
			if (barcodeStr.length() > 0) {
				mHandler.sendMessage(mHandler.obtainMessage(7, barcodeStr));
			}else{
				synchronized (mIsScanDone) {
					Log.d("KKKK", "onPostExecute mIsScanDone=" + String.valueOf(mIsScanDone));
					mIsScanDone = true;
				}
			}
		}

	};
	
	private String dztm = "";
	private String xtjs = "";
	/**
	 * Text shown by message 20000.
	 */
	private String Err = "";
	private ProgressDialog mUpdateProgressDialog = null;
	
	private String jkdxxStr = "";
	/**
	 * Created during field initialisation, so its messages are handled on the thread that
	 * constructed the activity. Codes 0–5 and 10 drive the APK download, 10000 ends the showDialog
	 * flow, 20000 shows Err, and 6 and 7 deliver relayed scans.
	 */
	Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
	            case 0:
	            {
	            	dismissDownloadDialog();
	            	// ACTION_VIEW on the file URI with the package-archive MIME type hands the
	            	// downloaded APK to the system installer.
	            	Intent intent = new Intent(Intent.ACTION_VIEW);
        			File newVersionFile = new File(FileHelper.getSystemPath(BaseActivity.this),"GXST.apk");
        			Log.d("KKK", "newVersionFile=" + newVersionFile.getAbsolutePath());  
        			intent.setDataAndType(Uri.fromFile(newVersionFile), "application/vnd.android.package-archive");  
        			startActivity(intent);
	            }
	                break;
	                
	            case 1:	
	            {	  
	            	// Message 1 is not rescheduled, so this reshow happens once per downloadYtAPK
	            	// call.
	            	if(!mUpdateProgressDialog.isShowing()){
	            		mUpdateProgressDialog.show();
	            	}
	            }
	                break;
	                
	            case 2:	
	            {
	            	dismissDownloadDialog();
            		Constant.mMsgDialog.ShowErrDialog("网络未连接，请检查网络设置");
	            }
	                break;
	                
	            case 3:	
	            {
	            	dismissDownloadDialog();
            		Constant.mMsgDialog.ShowErrDialog("未检测到SD卡，请插入SD卡之后再进行下载");
	            }
	                break;
	                
	            case 4:	
	            {
	            	dismissDownloadDialog();
            		Constant.mMsgDialog.ShowErrDialog("SD卡空间不足");
	            }
	            	break;
	            	
	            case 5:
	            {
	            	// The integer percentage computed in startDownFile.
	            	Integer t = (Integer)msg.obj;
	            	mUpdateProgressDialog.setMessage("正在下载安装包。。。");
	            	mUpdateProgressDialog.setProgress(t);
	            }
	            	break;
	            	
	            case 10:
	            	dismissDownloadDialog();
	            	Constant.mMsgDialog.ShowErrDialog("文件下载失败，请重新下载");
	            	break;
	            	
	            case 10000:
	            	doReturnMethod();
	            	mpDialog.dismiss();
	            	// Reopens the gate only when the last callback kept it closed; otherwise the
	            	// scan path has already reopened it.
	            	if(mIsShowDialog){
						synchronized (mIsScanDone) {
							Log.d("KKKK", "dismiss mIsScanDone=" + String.valueOf(mIsScanDone));
							mIsScanDone = true;
						}
					}
	            	break;
	            	
	            case 20000:
	            	new MessageDialog(BaseActivity.this).ShowErrDialog(Err);
	                break;
	                
	            case 6:
	            	// Bluetooth scans are dropped while another scan is in progress; accepted ones
	            	// play the scan sound before callbackScan.
	            	if(!mIsScanDone){
		        		return;
		        	}
	            	mIsScanDone = false;
	            	StaticFuncs.playScanSound();
					mIsShowDialog = callbackScan(msg.obj.toString());
					Log.d("KKKK", "11111111111111");
					if(!mIsShowDialog){
						synchronized (mIsScanDone) {
							Log.d("KKKK", "onPostExecute mIsScanDone=" + String.valueOf(mIsScanDone));
							mIsScanDone = true;
						}
					}
	            	break;
	            // Same gating as case 6 but with no sound here, because urovoScanReceiver already
	            // played its own.
	            case 7:
	            	if(!mIsScanDone){
		        		return;
		        	}
	            	mIsScanDone = false;
					mIsShowDialog = callbackScan(msg.obj.toString());
					Log.d("KKKK", "2222222222");
					if(!mIsShowDialog){
						synchronized (mIsScanDone) {
							Log.d("KKKK", "onPostExecute mIsScanDone=" + String.valueOf(mIsScanDone));
							mIsScanDone = true;
						}
					}
	            	break;
	            	
	            	
            }
        }
    };
    
   
    private List<DbModel> dblist = null;
    /**
     * Compared with 4 in downloadYtAPK; while it is below 4 the download dialog stays cancelable.
     */
    private float fv = 0;
}
