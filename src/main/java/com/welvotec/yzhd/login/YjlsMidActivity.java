/*
 * Builds a grid menu of up to four entries, each added only when FuncDb reports its function code,
 * and routes taps to other activities or to an external app package. For the third entry it checks
 * whether that package is installed; if it is not, it offers to download an APK on a worker
 * thread. The worker reports progress and every outcome to mHandler as message codes, and on
 * success mHandler opens the system installer. doTimeMethod and doReturnMethod override
 * BaseActivity hooks and share the "V_YTLSRY" value in Constant.mPubProperty: doTimeMethod stores
 * it from a service reply, and doReturnMethod reads it to choose between opening YtryysActivity
 * and offering to launch the external app.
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
import com.welvotec.yzhd.bean.DefconfDb;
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

/**
 * 邮件揽收
 */
public class YjlsMidActivity extends BaseActivity{
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
    @ViewInject(id = R.id.head_left_btn, click = "doTopLeft")
    TextView mTopLeft;

    @ViewInject(id = R.id.gridview)
    GridView gridview;

    /**
     * Sets how many slots the loop in onCreate tries; the switch only builds items for slots 0 to
     * 3, so a larger count adds nothing unless more cases are added.
     */
    private int mItemCount=4;  //菜单项数

    private MenuGridAdapter mMenuGridAdapter = null;
    /**
     * Holds only the items whose function exists, in slot order, so a grid position is not the
     * same as an item's id; for example, if slot 1 is absent the list holds ids 0, 2, 3 and
     * position 1 maps to id 2.
     */
    ArrayList<MenuGridAdapter.GridViewItem> alist = null;

    /**
     * Created in onCreate and read by startApk to list installed apps.
     */
    private AppManagement appManagement = null;

    float platformVersion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gridview);
        addActivity(this);

        mTopTitle.setText("邮件揽收");

        appManagement = new AppManagement(this);

        alist = new ArrayList<MenuGridAdapter.GridViewItem>();
        // Each slot is tested against its own function code, and gvi stays null when the code is
        // absent, so that entry is left out of the grid.
        for(int i = 0;i<mItemCount;i++){
            MenuGridAdapter.GridViewItem gvi =null;
            switch(i){
                case 0:
                    if (FuncDb.isExistsFunc(5)){                                  //邮件揽收
                        gvi = new MenuGridAdapter.GridViewItem();
                        gvi.text = "邮件揽收";
                        gvi.imgid = R.drawable.yjls;
                        gvi.nums=0;
                    }
                    break;
                case 1:
                    if (FuncDb.isExistsFunc(1)) {               //商务揽收
                        gvi = new MenuGridAdapter.GridViewItem();
                        gvi.text = "商务揽收";
                        gvi.imgid = R.drawable.swylls;
                        gvi.nums = 0;
                    }
                    break;
                case 2:
                    if (FuncDb.isExistsFunc(30)) {               //邮政国内小包
                        gvi = new MenuGridAdapter.GridViewItem();
                        gvi.text = "邮政国内小包";
                        gvi.imgid = R.drawable.ytyzxb;
                        gvi.nums = 0;
                    }
                    break;
                case 3:
                    if (FuncDb.isExistsFunc(517)) {
                        gvi = new MenuGridAdapter.GridViewItem();
                        gvi.text = "营业监控点数据上传";
                        gvi.imgid = R.drawable.xb001;
                        gvi.nums = 0;
                    }
                    break;
            }
            if(gvi!=null){
                // The slot index is kept as the item's id so the click handler can branch on what
                // the item is rather than where it sits.
                gvi.id=i;
                alist.add(gvi);
            }

        }

        mMenuGridAdapter = new MenuGridAdapter(this, alist);
        gridview.setAdapter(mMenuGridAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the tapped position, which indexes alist; the switch then uses the
                // stored slot id.
                MenuGridAdapter.GridViewItem gvi = alist.get(arg2);
                switch (gvi.id) {
                    case 0:                      //邮件揽收
                        // A "V_JSXZ" value of "2" opens YjlsFlwdActivity, any other value opens
                        // YjlsActivity; both receive the same "111" extra.
                        if (Constant.mPubProperty.getYyxt("V_JSXZ").equals("2")) {
                            Intent intent0 = new Intent();
                            intent0.setClass(YjlsMidActivity.this, YjlsFlwdActivity.class);
                            Bundle bundle0 = new Bundle();
                            bundle0.putString("111","111");
                            intent0.putExtras(bundle0);
                            startActivity(intent0);
                        } else {
                            Intent intent0 = new Intent();
                            intent0.setClass(YjlsMidActivity.this, YjlsActivity.class);
                            Bundle bundle0 = new Bundle();
                            bundle0.putString("111","111");
                            intent0.putExtras(bundle0);
                            startActivity(intent0);
                        }
                        break;
                    case 1:                      // 商务揽收
                        Intent intent1 = new Intent();
                        intent1.setClass(YjlsMidActivity.this, SwyjlsMenuActivity.class);
                        startActivity(intent1);
                        break;
                    case 2:                      // 邮政国内小包
                        // startApk returns 1 only when the external package is found among
                        // installed apps.
                        if (startApk() ==1) {    // 已安装
                            showDialog("", "正在查询数据");
                        } else {
                            // The button labelled "确定" is set as the negative button and starts
                            // the download; the "取消" button only closes the dialog.
                            Dialog dialog2 = new CustomDialog.Builder(YjlsMidActivity.this)
                                    .setTitle("提示")
                                    .setMessage("是否下载国内小包揽收APK？")
                                    .setNegativeButton("确定",
                                            new DialogInterface.OnClickListener()
                                            {
                                                public void onClick(
                                                        DialogInterface dialog, int whichButton)
                                                {
                                                    dialog.dismiss();
                                                    downloadYtAPK();
                                                }
                                            })
                                    .setPositiveButton("取消", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int whichButton)
                                        {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            dialog2.show();
                        }
                        break;

                    case 3:                      // 营业监控点数据上传
                        // Opens XtxJkdActivity with "V_MODE" set to "YY".
                        Intent intent4 = new Intent();
                        intent4.setClass(YjlsMidActivity.this, XtxJkdActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("V_MODE", "YY");
                        intent4.putExtras(bundle);
                        startActivity(intent4);
                        break;
                }
            }

        });


    }

    @Override
    protected void doTimeMethod() {
        // Sends request "610130" with the logged-in USERID; a null reply or a code other than
        // "0000" leaves the stored value untouched.
        PubData ytPubData = Constant.mUipsysClient.sendData("610130",
                Constant.mPubProperty.getSystem("USERID"));
        if (ytPubData != null) {
            if (ytPubData.GetValue("HV_YDM").equals("0000")) {
                // The reply field "V_YTYSRY" is stored under the different key "V_YTLSRY", which
                // doReturnMethod and openApp read.
                Constant.mPubProperty.setYtls("V_YTLSRY",ytPubData.GetValue("V_YTYSRY"));
            } else {
                return;
            }
        }
    }

    @Override
    protected void doReturnMethod() {
        // An empty stored value sends the user to YtryysActivity; otherwise the user is asked
        // whether to start the external app.
        if(Constant.mPubProperty.getYtls("V_YTLSRY").length()==0) {
            Intent i = new Intent(this, YtryysActivity.class);
            startActivity(i);
        } else {
            Dialog dialog = new CustomDialog.Builder(YjlsMidActivity.this)
                    .setTitle("提示")
                    .setMessage("是否启动国内小包揽收APK？")
                    .setNegativeButton("确定",
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(
                                        DialogInterface dialog, int whichButton)
                                {
                                    dialog.dismiss();
                                    openApp("com.etong.npp");
                                }
                            })
                    .setPositiveButton("取消", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    dialog.dismiss();
                                }
                            }
                    )
                    .create();
            dialog.show();
        }
    }

    @Override
    protected boolean callbackScan(String result) {
        // The scan result is ignored and true is returned for every scan.
        return true;
    }

    /**
     * Created anew by each downloadYtAPK call and then used by mHandler and dismissDownloadDialog,
     * which assume it is already set.
     */
    private ProgressDialog mUpdateProgressDialog = null;
    private void downloadYtAPK() {
        mUpdateProgressDialog = new ProgressDialog(this);
        mUpdateProgressDialog.setMessage("正在下载安装包。。。");
        mUpdateProgressDialog.setIndeterminate(false);
        // The dialog is made non-cancelable only on API level 14 or later; on older levels it
        // keeps its default cancel behaviour.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            mUpdateProgressDialog.setCanceledOnTouchOutside(false);
            mUpdateProgressDialog.setCancelable(false);
        }
        mUpdateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mUpdateProgressDialog.setMax(100);
        mUpdateProgressDialog.setProgress(0);
        mUpdateProgressDialog.show();
        // Message 1 re-shows the progress dialog after 500 ms if it was hidden;
        // dismissDownloadDialog removes it so it cannot reappear after an outcome.
        mHandler.sendEmptyMessageDelayed(1, 500);
        startDownFile();
    }

    private void startDownFile() {
        new Thread() {
            @Override
            public void run() {
                // current counts the bytes written so far, and fileLengh holds the size the server
                // reports.
                int current = 0;
                int fileLengh = 0;
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;

                // Each early exit posts a code to mHandler so the progress dialog is closed and a
                // message is shown on the UI thread.
                if (!StaticFuncs.networkAvailable(YjlsMidActivity.this)){
                    mHandler.sendEmptyMessage(2);
                    return;
                }

                // The download goes ahead when either external or internal storage is reported.
                if(!FileHelper.existSDCard() && !FileHelper.existInCard()){
                    mHandler.sendEmptyMessage(3);
                    return;
                }else{
                    File filePath = new File(FileHelper.getSystemPath(YjlsMidActivity.this));
                    StatFs statFs = new StatFs(filePath.getPath());
                    long blockSize = statFs.getBlockSize();
                    long blocks = statFs.getAvailableBlocks();
                    // Free space is block size times free blocks, for example 4096 bytes times
                    // 1000 blocks gives 4,096,000 bytes.
                    long availableSize = blockSize * blocks;
                    // Data is written to a ".temp" file first and renamed only after the size
                    // check, so a partial download never takes the final APK name.
                    final File myDir = new File(FileHelper.getSystemPath(YjlsMidActivity.this) + "YTLS.apk" + ".temp");
                    try{
                        // Any earlier temp file is deleted and recreated so a new download starts
                        // from an empty file.
                        if(myDir.exists()){
                            myDir.delete();
                        }
                        myDir.createNewFile();
                        // A non-empty DOWNURL setting replaces the built-in base address; the file
                        // name "YTLS.apk" is appended to whichever base is used.
                        String qsHost = (DefconfDb.getValue("DOWNURL").length() > 0 ? DefconfDb.getValue("DOWNURL") : "http://pda.example/jsp/yzznzd/bbxf/downfile.jsp?type=")+"YTLS.apk";//这里有个版本更新的url地址
                        URL url = new URL(qsHost);
                        conn = (HttpURLConnection) url.openConnection();
                        // Asking for identity encoding keeps the stream uncompressed, so the
                        // content length matches the bytes actually read.
                        conn.setRequestProperty("Accept-Encoding", "identity");
                        conn.setReadTimeout(10000);
                        fileLengh = conn.getContentLength();
                        // getContentLength returns -1 when the server sends no length; -1 is below
                        // any free space, so the download proceeds with progress fixed at 0.
                        if(fileLengh < availableSize){
                            is = conn.getInputStream();
                            fos = new FileOutputStream(myDir, false);
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while ((len = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                                current += len;
                                Message msg=new Message();
                                msg.what=5;
                                // Progress is a whole percentage; for example 512,000 bytes of
                                // 2,048,000 gives (int)(0.25 * 100) = 25.
                                msg.obj=fileLengh > 0 ? (int)(current/(float)fileLengh*100) : 0;
                                mHandler.sendMessage(msg);
                            }
                        }else{
                            // When the file would not fit, resources are closed and code 4 is
                            // posted before returning.
                            try {
                                if (fos != null)
                                {
                                    fos.flush();
                                    fos.close();
                                }
                                if (is != null)
                                {
                                    is.close();
                                }
                                if (conn != null)
                                {
                                    conn.disconnect();
                                }
                            }catch(IOException e) {
                            }
                            mHandler.sendEmptyMessage(4);
                            return;
                        }
                    }catch (IOException e) {
                        // On any I/O failure the partial temp file is removed and code 10 is
                        // posted; the finally block still runs its own close attempts afterwards.
                        e.printStackTrace();
                        try {
                            if (fos != null)
                            {
                                fos.flush();
                                fos.close();
                            }
                            if (is != null)
                            {
                                is.close();
                            }
                            if (conn != null)
                            {
                                conn.disconnect();
                            }
                        }catch(IOException e1) {
                        }
                        if(myDir.exists()){
                            myDir.delete();
                        }
                        mHandler.sendEmptyMessage(10);
                        return;
                    }finally{
                        try {
                            if (fos != null)
                            {
                                fos.flush();
                                fos.close();
                            }
                            if (is != null)
                            {
                                is.close();
                            }
                            if (conn != null)
                            {
                                conn.disconnect();
                            }
                        }catch(IOException e) {
                        }
                    }
                    // With a known length the temp file must match it exactly; with an unknown
                    // length at least one byte must have been read and the file size must equal
                    // the byte count; for example, 3000 bytes read with a 3000-byte file passes.
                    if (fileLengh > 0 ? fileLengh == myDir.length() : current > 0 && current == myDir.length()) {
                        // Any earlier YTLS.apk is deleted so the temp file can be renamed in its
                        // place, and the temp file is deleted if it is still present after the
                        // rename.
                        File newVersionFile = new File(FileHelper.getSystemPath(YjlsMidActivity.this) + "YTLS.apk");
                        if(newVersionFile.exists()){
                            newVersionFile.delete();
                        }
                        myDir.renameTo(newVersionFile);
                        if(myDir.exists()){
                            myDir.delete();
                        }
                        mHandler.sendEmptyMessage(0);
                    } else {
                        if(myDir.exists()){
                            myDir.delete();
                        }
                        mHandler.sendEmptyMessage(10);
                    }
                }
            }
        }.start();
    }
    /**
     * Built on the thread that creates the activity, so worker messages run on that thread: 0
     * means done, 1 re-shows the dialog, 5 carries a percentage, 2 means no network, 3 means no
     * storage, 4 means not enough space, and 10 means the download failed.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0://下载安装包完成
                    dismissDownloadDialog();
                    // The saved APK is handed to the system with a VIEW intent and the
                    // package-archive MIME type, which opens the installer.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    File newVerFile = new File(FileHelper.getSystemPath(YjlsMidActivity.this), "YTLS.apk");
                    Log.d("KKK", "newVersionFile=" + newVerFile.getAbsolutePath());
                    intent.setDataAndType(Uri.fromFile(newVerFile),
                            "application/vnd.android.package-archive");
                    startActivity(intent);

                    break;
                case 1:
                    if (!mUpdateProgressDialog.isShowing())
                    {
                        mUpdateProgressDialog.show();
                    }
                    break;
                case 5:
                    // msg.obj is the Integer percentage computed by the worker.
                    int current = (Integer)msg.obj;
                    mUpdateProgressDialog.setMessage("正在下载安装包。。。");
                    mUpdateProgressDialog.setProgress(current);
                    break;
                case 2:
                    dismissDownloadDialog();
                    Constant.mMsgDialog.Show("网络未连接，请检查网络设置");
                    break;
                case 3:
                    dismissDownloadDialog();
                    Constant.mMsgDialog.Show("未检测到SD卡，请插入SD卡之后再进行下载");
                    break;
                case 4:
                    dismissDownloadDialog();
                    Constant.mMsgDialog.Show("SD卡空间不足");
                    break;
                case 10:
                    dismissDownloadDialog();
                    Constant.mMsgDialog.Show("文件下载失败，请重新下载");
                    break;
            }
        }
    };
    private void dismissDownloadDialog()
    {
        // Clearing pending code 1 first stops the delayed re-show from reopening the dialog after
        // it closes.
        mHandler.removeMessages(1);
        if (mUpdateProgressDialog.isShowing())
        {
            mUpdateProgressDialog.dismiss();
        }
    }
    public void doTopLeft(View view) {
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Returns quietly when the package is not installed; otherwise it looks up the package's
     * launcher activities and starts the first one in a new task, passing the stored "V_YTLSRY"
     * value as USERNAME, an empty USERPASSWORD, and MODE "0".
     */
    private  void openApp(String packageName)
    {
        Log.d("1111", "packageName="+packageName);
        // 获取指定包名程序
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try
        {
            pi = pm.getPackageInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (pi == null)
        {
            return;
        }
        // 生成类别为CATEGORY_LAUNCHER的intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 赋值给resolveIntent的包名
        resolveIntent.setPackage(pi.packageName);
        // 查询手机上安装的所有满足resolveIntent的activity
        List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
        // 取出第一个满足resolveIntent的activity
        ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
        // ri is null when the package has no launcher activity, and in that case nothing is
        // started.
        if (ri != null)
        {
            String className = ri.activityInfo.name;
            Log.d("1111", "className="+className);
            // 通过intent启动程序
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 生成带有包名和类名的ComponentName
            ComponentName cn = new ComponentName(packageName, className);

            Bundle bundle = new Bundle();
            String userId = Constant.mPubProperty.getYtls("V_YTLSRY");
            bundle.putString("USERNAME", userId);
            bundle.putString("USERPASSWORD", "");
            bundle.putString("MODE", "0");

            intent.putExtras(bundle);
            intent.setComponent(cn);
            startActivity(intent);
        }
    }

    /**
     * Scans the app list from AppManagement and returns 1 as soon as the external package name
     * matches, or 0 when it is absent; it launches nothing itself.
     */
    private int  startApk() {
        ArrayList<AppManagement.AppInfo> appMap = appManagement.getAppInfo();
        AppManagement.AppInfo p;
        for (int i = 0; i < appMap.size(); i++) {
            p = appMap.get(i);
            Log.d("KKKK", "p.packageName=" + p.packageName);
            Log.d("KKKK", "p.appName=" + p.appName);
            if (p.packageName.equals("com.etong.npp")) {
                return 1;
            }
        }
        return 0;
    }
}
