/*
 * Builds a menu grid of up to four entries, each added only when FuncDb reports its function
 * number, and routes taps by the id stored in each entry rather than by its position. Taps open
 * other screens, or, for the parcel entry, launch an installed external app or offer to download
 * its installer. The download runs on a worker thread that reports to mHandler through message
 * codes. The handler drives the shared progress dialog and, on code 0, passes the saved APK to the
 * package installer. doTimeMethod stores a collector id, and doReturnMethod checks that id to
 * choose between opening a screen and launching the external app.
 */
package com.welvotec.yzhd.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.FuncDb;
import com.welvotec.yzhd.utils.AppManagement;
import com.welvotec.yzhd.utils.FileHelper;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.yjls.YtryysActivity;
import com.welvotec.yzsgwd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class YjlsMidActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click = "doTopLeft", id = R.id.head_left_btn)
	TextView mTopLeft;
	@ViewInject(id = R.id.gridview)
	GridView gridview;
	/**
	 * Number of candidate menu slots looped over in onCreate; each value 0..3 maps to one switch
	 * case, so raising it without adding a case adds nothing to the grid.
	 */
	private int mItemCount = 4;
	private MenuGridAdapter mMenuGridAdapter = null;
	/**
	 * Holds only the permitted entries, so a list index and an entry id can differ; for example,
	 * if function 1 is missing, index 1 holds the entry with id 2.
	 */
	ArrayList<MenuGridAdapter.GridViewItem> alist = null;
	private AppManagement appManagement = null;
	/**
	 * Never assigned in this class, so the check against 4.0 in downloadYtAPK compares 0.
	 */
	float platformVersion = 0;
	/**
	 * Created in downloadYtAPK; the handler and dismissDownloadDialog dereference it, so they rely
	 * on a download having been started first.
	 */
	private ProgressDialog mUpdateProgressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_gridview);
		addActivity(this);
		
		mTopTitle.setText("邮件揽收");
		
		this.appManagement = new AppManagement(this);
		alist 	= new ArrayList<MenuGridAdapter.GridViewItem>();
		
		// Each slot is kept only if its function number exists; otherwise gvi stays null and the
		// slot is skipped.
		for (int i = 0; i < mItemCount; i++) {
			MenuGridAdapter.GridViewItem gvi = null;
			switch(i) {
			case 0:
				if(FuncDb.isExistsFunc(5)){
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "邮件揽收";
					gvi.imgid = R.drawable.yjls;	
					gvi.nums = 0;
				}
			break;
			case 1:
				if(FuncDb.isExistsFunc(1)){
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "商务揽收";
					gvi.imgid = R.drawable.swylls;	
					gvi.nums = 0;
				}
	        break;
			case 2: 
				if(FuncDb.isExistsFunc(30)){
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "邮政国内小包";
					gvi.imgid = R.drawable.ytyzxb;	
					gvi.nums = 0;}
				break; 
			case 3:
				if(FuncDb.isExistsFunc(517)){
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "营业监控点数据上传";
					gvi.imgid = R.drawable.xb001;	
					gvi.nums = 0;}
			break;	
			}
			if(gvi!=null){
				// The id records the slot, not the list position, so the click switch still picks
				// the right action when earlier slots are filtered out.
				gvi.id = i;
	        	alist.add(gvi);
			}
		}
		
		
		mMenuGridAdapter = new MenuGridAdapter(this, alist);
		gridview.setAdapter(mMenuGridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// arg2 is the position in alist, which is the list the adapter shows, so this is
				// the tapped entry.
				MenuGridAdapter.GridViewItem gvi = alist.get(arg2);
				
				switch(gvi.id) {
				case 0:
					// A V_JSXZ value of "2" routes to YjlsFlwdActivity and any other value to
					// YjlsActivity; both receive the same extra.
					if(Constant.mPubProperty.getYyxt("V_JSXZ").equals("2")){
						Intent intent = new Intent();
						intent.setClass(YjlsMidActivity.this, YjlsFlwdActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("111", "111");
						intent.putExtras(bundle);
						startActivity(intent);
					}else{
						Intent intent = new Intent();
						intent.setClass(YjlsMidActivity.this, YjlsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("111", "111");
						intent.putExtras(bundle);
						startActivity(intent);
					}
					break;
				case 1:
					Intent intent = new Intent();
					intent.setClass(YjlsMidActivity.this, SwyjlsMenuActivity.class);
					startActivity(intent);
				break;
				case 2:
					// startApk returns 1 only when the external package is among the installed
					// apps; then only a query message is shown, otherwise the user is asked
					// whether to download the installer.
					if (startApk()==1){
						showDialog("","正在查询数据");
					}else{
						// The negative button carries the confirm label and starts the download;
						// the positive button only closes the dialog.
						Dialog dialog = new CustomDialog.Builder(YjlsMidActivity.this).setTitle("提示").setMessage("是否下载国内小包揽收APK？").setNegativeButton("确定", 
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										downloadYtAPK();
									}
								}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();
						dialog.show();
					}
					break;
				case 3:
					Intent intent2 = new Intent();
					intent2.setClass(YjlsMidActivity.this, XtxJkdActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("V_MODE", "YY");
					intent2.putExtras(bundle);
					startActivity(intent2);
					break;
				}
			}
		});
	}

	@Override
	protected boolean callbackScan(String code) {
		// Ignores the scanned code and always returns true.
		return true;
	}
	
	@Override
	protected void doTimeMethod(){
		// Sends request 610130 with the current user id; only a reply whose HV_YDM is "0000"
		// updates the stored collector id, so a null or failed reply keeps the old value.
		PubData ytPubData = Constant.mUipsysClient.sendData("610130", Constant.mPubProperty.getSystem("USERID"));
		if(ytPubData!=null && ytPubData.GetValue("HV_YDM").equals("0000")){
			Constant.mPubProperty.setYtls("V_YTLSRY", ytPubData.GetValue("V_YTYSRY"));
		}
	}
	
	@Override
	protected void doReturnMethod(){
		// An empty stored collector id sends the user to YtryysActivity; otherwise they are asked
		// whether to launch the external app with that id.
		if(Constant.mPubProperty.getYtls("V_YTLSRY").length()==0){
			Intent intent = new Intent(YjlsMidActivity.this,YtryysActivity.class);
			 startActivity(intent);
		}else{
			Dialog dialog = new CustomDialog.Builder(YjlsMidActivity.this).setTitle("提示").setMessage("是否启动国内小包揽收APK？").setNegativeButton("确定", 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							openApp("com.etong.npp");
						}
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			dialog.show();
		}
	}
	
	/**
	 * Shows a horizontal progress dialog from 0 to 100, schedules code 1 after 500 ms to re-show
	 * it if it is hidden, then starts the worker thread.
	 */
	private void downloadYtAPK() {
		mUpdateProgressDialog = new ProgressDialog(this);
		mUpdateProgressDialog.setMessage("正在下载安装包。。。");
		mUpdateProgressDialog.setIndeterminate(false);
		mUpdateProgressDialog.setCancelable(false);
		if (platformVersion >= 4.0) {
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
	private void startDownFile() {
		new Thread(){
			public void run(){
				// Checks run in order, and each failure posts its own code and ends the thread: 2
				// for no network, 3 for no storage.
				if (!StaticFuncs.networkAvailable(YjlsMidActivity.this)) {
					mHandler.sendEmptyMessage(2);
					return;
				}
				if (!FileHelper.existSDCard() && !FileHelper.existInCard()){
					mHandler.sendEmptyMessage(3);	
					return;
				}
				
				File filePath = new File(FileHelper.getSystemPath(YjlsMidActivity.this));
				StatFs statFs = new StatFs(filePath.getPath());
                long blockSize = statFs.getBlockSize();
                long blockCount = statFs.getAvailableBlocks();
                // Free bytes at the save path; for example, 4096-byte blocks times 10,000
                // available blocks gives 40,960,000 bytes, which is compared with the reported
                // content length.
                long sdSize = blockSize * blockCount;
				// The download goes to a .temp name, so a partial file never sits under the final
				// APK name.
				File file = new File(FileHelper.getSystemPath(YjlsMidActivity.this) + "YTLS.apk.temp");
				URL url = null;
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream out = null;
				int fileSize;
				try {
					if(file.exists()){
						file.delete();
					}
					file.createNewFile();
					
					url = new URL("http://downloads.example/jsp/yzznzd/bbxf/downfile.jsp?type=YTLS.apk");
					conn = (HttpURLConnection) url.openConnection();
					// Requesting identity encoding stops the server from compressing, so the
					// content length matches the bytes written and can drive both the size check
					// and the progress.
					conn.setRequestProperty("Accept-Encoding", "identity");
					conn.setReadTimeout(10 * 1000);
					
					// getContentLength returns -1 when the server sends no length; the later
					// completeness check then only requires a non-empty file.
					fileSize = conn.getContentLength();
					
					// A length not smaller than the free space posts code 4 and removes the empty
					// temp file.
					if (fileSize >= sdSize){
						mHandler.sendEmptyMessage(4);
						if (file.exists()){
							file.delete();
						}
						return;
					}
					
					is = conn.getInputStream();
					out = new FileOutputStream(file, false);
					byte[] buffer = new byte[1024]; 
					int len; 
					int len_count = 0;

					while ((len = is.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						len_count += len;
						Message msg = new Message();
						msg.what = 5;
						// The percent is computed in float to avoid integer division; for example,
						// 512,000 of 1,024,000 bytes gives 0.5 times 100 = 50. One message is
						// posted per read of up to 1024 bytes.
						msg.obj = (int)(((float)len_count / fileSize) * 100);
						mHandler.sendMessage(msg);
					}
					
				}catch (IOException e) {
					e.printStackTrace();
					try{
						if (out != null){
							out.flush();
							out.close();
						}
						if (is != null){
							is.close();
						}
	                    if (conn != null){
	                    	conn.disconnect();
	                    }
	                }catch(IOException e2){
	                }
		            if (file.exists()){
		            	file.delete();
		            }
		    		mHandler.sendEmptyMessage(10);
		    		return;
				}finally{
					try{
						if (out != null){
							out.flush();
							out.close();
						}
						if (is != null){
							is.close();
						}
	                    if (conn != null){
	                    	conn.disconnect();
	                    }
	                }catch(IOException e){
	                }
				}
				
       
				// Reached only after a download with no I/O exception.
				long newFileLength = file.length();
				// With a known length, the file must match it exactly; with an unknown length of
				// -1, any non-empty file counts as complete.
				if (fileSize > 0 ? fileSize == newFileLength : newFileLength > 0) {
					File fileNew = new File(FileHelper.getSystemPath(YjlsMidActivity.this) + "YTLS.apk");
					if (fileNew.exists()){
						fileNew.delete();
					}
					// Any existing final APK is deleted first so the rename can take its name;
					// success posts code 0.
					file.renameTo(fileNew);
					if (file.exists()){
						file.delete();
					}
		    		mHandler.sendEmptyMessage(0);
				}
				else {
					if (file.exists()){
						file.delete();
					}
		    		mHandler.sendEmptyMessage(10);
				}
				
			}
		}.start();
	}
	private void dismissDownloadDialog() {
	    // Removing pending code 1 keeps the delayed re-show from reopening the dialog after it is
	    // dismissed.
	    mHandler.removeMessages(1);
		if (mUpdateProgressDialog.isShowing()) {
			mUpdateProgressDialog.dismiss();
		}
	}
	
	/**
	 * Bound to the looper of the thread that creates the activity, so the worker thread's posts
	 * are handled there. Codes: 0 success, 1 re-show, 2 no network, 3 no storage, 4 too little
	 * space, 5 progress, 10 failure.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!mUpdateProgressDialog.isShowing()) {
					mUpdateProgressDialog.show();
				}
				break;
			case 3:
				dismissDownloadDialog();
				Constant.mMsgDialog.Show("未检测到SD卡，请插入SD卡之后再进行下载");
				break;
			case 2:
				dismissDownloadDialog();
				Constant.mMsgDialog.Show("网络未连接，请检查网络设置");
				break;
			case 4:
				dismissDownloadDialog();
				Constant.mMsgDialog.Show("SD卡空间不足");
				break;
			case 5:
				// msg.obj is the boxed int percent posted by the worker's read loop.
				int progress = (Integer)msg.obj;
				mUpdateProgressDialog.setMessage("正在下载安装包。。。");
				mUpdateProgressDialog.setProgress(progress);
				break;
			case 10:
				dismissDownloadDialog();
				Constant.mMsgDialog.Show("文件下载失败，请重新下载");
				break;
			case 0:
				dismissDownloadDialog();
				// ACTION_VIEW with the APK MIME type hands the saved file to the system package
				// installer.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				File newVerFile = new File(FileHelper.getSystemPath(YjlsMidActivity.this), "YTLS.apk");
				Log.d("KKK", "newVersionFile="+ newVerFile.getAbsolutePath());
				intent.setDataAndType(Uri.fromFile(newVerFile), "application/vnd.android.package-archive");
				startActivity(intent);
				break;
			}
		}
	};
	
	/**
	 * Looks up the package, finds its launcher activity and starts it in a new task, passing the
	 * stored collector id as USERNAME, an empty USERPASSWORD and MODE "0".
	 */
	private void openApp(String packageName){
		Log.d("1111", "packageName="+packageName);  
		PackageManager pm = getPackageManager();  
		PackageInfo pi = null; 
		try{  
			pi = pm.getPackageInfo(packageName, 0);
		}catch (PackageManager.NameNotFoundException e){  
			e.printStackTrace();
		}  
		// Querying MAIN/LAUNCHER activities limited to that package yields its entry activity, and
		// the first result is used.
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);  
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
		resolveIntent.setPackage(pi.packageName);  
		List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);  
		ResolveInfo ri = apps.iterator().next();  
		if (ri != null){  
			String className = ri.activityInfo.name;  
			Log.d("1111", "className="+className);  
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
			startActivity(intent);  
		}
	} 
	
	/**
	 * Linear scan of the installed apps that returns 1 at the first package-name match and 0
	 * otherwise.
	 */
	private int startApk(){
		int findThird = 0;
		ArrayList<AppManagement.AppInfo> appMap = this.appManagement.getAppInfo();
		for (int index = 0; index < appMap.size(); index++) {
			AppManagement.AppInfo p = (AppManagement.AppInfo) appMap.get(index);
			Log.d("KKKK", "p.packageName=" + p.packageName);
			Log.d("KKKK", "p.appName=" + p.appName);
			if (p.packageName.equals("com.etong.npp")) {
			    findThird = 1;
			    break;
			}
		}
		return findThird;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
