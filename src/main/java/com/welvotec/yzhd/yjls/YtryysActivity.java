/*
 * Maps the logged-in user to an account in a separately installed app. BtnQuerenClick checks that
 * an account and a password were entered, then openApp launches that app's launcher activity with
 * them. The other app reports back through a broadcast, and mExitBroadcastReceiver stores the
 * result in V_CODE, V_MESSAGE and b_return. When this activity resumes with code 1 it calls
 * showDialog; doTimeMethod then sends the current user id and the entered account to the server,
 * and doReturnMethod saves the account locally and closes the screen on success.
 */
package com.welvotec.yzhd.yjls;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class YtryysActivity extends BaseActivity {

    @ViewInject(id = R.id.yhys_ytls_username)
    EditText mYtlsUser;
    @ViewInject(id = R.id.yhys_ytls_userpass)
    EditText mYtlsPass;
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
    @ViewInject(click = "BtnQuerenClick", id = R.id.yhys_sure)
    Button mBtnQueren;
    private PubData rest = null;
    /**
     * Set by the receiver when a result arrives and cleared when the other app is launched, so
     * onResume acts only on a result that arrived after the last launch.
     */
    private boolean b_return=false;
    
    private String V_CODE="";
    private String V_MESSAGE="";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ytryys);
        mTopTitle.setText("国内小包揽收系统人员映射");
        registerBoradcastReceiver1();
        addActivity(this);
    }
    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as long
     * as this activity.
     */
    public void registerBoradcastReceiver1() {
	      IntentFilter myIntentFilter = new IntentFilter();
	      myIntentFilter.addAction("com.etong.npp.exit"); //只有持有相同的action的接受者才能接收此广播
	      //注册广播        
	      registerReceiver(mExitBroadcastReceiver, myIntentFilter);
	   }
    @Override
	protected void onResume() {
		super.onResume();
		// Code 0 shows the returned message, code 1 starts the save, and any other code does
		// nothing. b_return stays set here, so each later resume repeats this until the next
		// launch.
		if (b_return){
    		if (V_CODE.equals("0")) {
	            Constant.mMsgDialog.Show(V_MESSAGE);
    		}else if (V_CODE.equals("1")){
    			showDialog("", "正在保存数据");
    		}
    	}
	}
    
    @Override
    protected void doTimeMethod() {
        // The request body is the stored user id and the entered account, separated by "#|".
        String strings = Constant.mPubProperty.getSystem("USERID") + "#|" + mYtlsUser.getText().toString();
        Log.d("KKKK", "str="+strings);
        rest = Constant.mUipsysClient.sendData("610131", strings);
    }

    @Override
    protected void doReturnMethod() {
        // On HV_YDM "0000" the account is stored under V_YTLSRY and the screen closes; a null
        // reply counts as a failure.
        if (rest != null && rest.GetValue("HV_YDM").equals("0000")){//保存成功
            Constant.mPubProperty.setYtls("V_YTLSRY", mYtlsUser.getText().toString());
            Constant.mMsgDialog.Show("保存成功");
            finish();
        } else {
            Constant.mMsgDialog.Show("保存失败");
        }
    }
    
    @Override
	protected void onDestroy() {
    	unregisterReceiver(mExitBroadcastReceiver);
		super.onDestroy();
	}

    private BroadcastReceiver mExitBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only an intent with extras changes state; CODE and MESSAGE are copied as given.
			if(intent!=null){
				Bundle bundle = intent.getExtras();
				Log.d("KKKK", "mExitBroadcastReceiver");
				if(bundle!=null){
					V_CODE = bundle.getString("CODE");
					V_MESSAGE = bundle.getString("MESSAGE");
					Log.d("KKKK", "V_CODE="+V_CODE+",V_MESSAGE="+V_MESSAGE);
					b_return=true;
				}
			}
			
		}
	};

    //利用包名去启动另外一个应用
    public void BtnQuerenClick(View view) {
        // Both fields must be non-empty. The password is only passed to the other app and is not
        // sent in this activity's own request.
        if (mYtlsUser.getText().toString().length()==0 || mYtlsPass.getText().toString().length()==0){
            Constant.mMsgDialog.Show("请输入用户帐号或密码");
        }else {
            openApp("com.etong.npp");
        }
    }

    /**
     * Returns without any message when the package is not installed or has no launcher activity;
     * in both cases b_return keeps its earlier value.
     */
    private void openApp(String packageName){
        Log.d("KKKK", "packageName="+packageName);
        ComponentName componentName ;
        PackageInfo packageInfo = null;
        //获得PackageManager 对象
        PackageManager mPm = this.getPackageManager();
        try {
            //获得包名是packageName的packageInfo 对象
            packageInfo = mPm.getPackageInfo(packageName,0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //应用未安装
        if (packageInfo == null) {
            return;
        }
        //为初始化Intent 对象，赋值
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN,null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        //设置包名
        resolveIntent.setPackage(packageInfo.packageName);
        //找到包名为packageName 的ResolveInfo
        List<ResolveInfo> resolveinfoList = mPm.queryIntentActivities(resolveIntent,0);
        // Takes the first launcher activity returned for the package.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if(resolveinfo!=null){
            //获得注册文件中，要调转的activity的名字
            String className = resolveinfo.activityInfo.name;
            Log.d("KKKK", "className="+className);
        //设置ComponentName 参数1://清单文件中包名,  参数2: main 函数所在的activity 名字
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            componentName = new ComponentName(packageName,className);
            // 设置Component,设置此参数，可以在任何情况下都可以打开，设置此参数意味着 setAction 和   setCategory 参数将无效
            Bundle bundle = new Bundle();
            bundle.putString("USERNAME",mYtlsUser.getText().toString());
            bundle.putString("USERPASSWORD",mYtlsPass.getText().toString());
            bundle.putString("MODE","1");

            intent.putExtras(bundle);
            intent.setComponent(componentName);
            this.startActivity(intent);
            b_return=false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_CANCELED with the launching intent and finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            setResult(RESULT_CANCELED,getIntent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
