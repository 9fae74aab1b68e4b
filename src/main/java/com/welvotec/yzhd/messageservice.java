package com.welvotec.yzhd;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.login.LoadingActivity;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.PubProperty;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class messageservice extends Service
{
	private messagethread messagethread = null;
	private Intent messageintent = null;
	private PendingIntent messagependingintent = null;
	private int messagenotificationid = 1000;
	private Notification messagenotification = null;
	private NotificationManager messagenotificatiomanager = null;
	private static boolean isrunning = false;
	PubData rest = null;
	private ActivityManager activityManager;
	private String packageName;

	@Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
    	// activityManager and packageName are set only here, so isAppOnForeground must not run
    	// before the service has been started.
    	activityManager=(ActivityManager)getSystemService(ACTIVITY_SERVICE);  
    	packageName=this.getPackageName();
		Log.d("SYSMSG", "初始化消息推送。");
		messagenotification = new Notification();
		messagenotification.icon = R.drawable.notilogo;
		messagenotification.tickerText = "邮政手持有一条新消息。";
		messagenotification.defaults = Notification.DEFAULT_SOUND;
		messagenotificatiomanager = (NotificationManager) GtApplication
				.getInstance().getSystemService(
						Context.NOTIFICATION_SERVICE);
		messageintent = new Intent(this, LoadingActivity.class);
		messagependingintent = PendingIntent.getActivity(this, 0, messageintent, 0);
		// Each start command builds a new thread, but the static isrunning flag lets only the
		// first one enter its loop. Later threads return at once.
		messagethread = new messagethread();
		messagethread.mIsrunning = true;
		messagethread.start();
        // onBind returns null, so this service is only ever started, never bound.
        return super.onStartCommand(intent, flags, startId);
    }
	
	 /**
	  * True only when a process named exactly as this package has IMPORTANCE_FOREGROUND. A null
	  * process list counts as not foreground.
	  */
	 public boolean isAppOnForeground() {
		 

	        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
	        if (appProcesses == null)
	            return false;

	        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
	            // The name of the process that this object is associated with.
	            if (appProcess.processName.equals(packageName)
	                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
	            {
	                return true;
	            }
	        }
	        return false;
	    }
	    
	    public void showNotification() 
	    {
	        // A fixed id of 1 means each call replaces the previous notice. cancelNotification
	        // removes the same id.
	        NotificationCompat.Builder builder= new NotificationCompat.Builder(this)
	                .setSmallIcon(R.drawable.notilogo)
	                .setContentTitle("邮政手持")
	                .setContentText("邮政手持正在后台运行，点击恢复……");

	        PendingIntent pendingIntent= PendingIntent.getBroadcast(this, 0, new Intent("neal.pushtest.action.BringToFront"), PendingIntent.FLAG_UPDATE_CURRENT);
	        builder.setContentIntent(pendingIntent);
	        builder.setAutoCancel(true);

	        NotificationManager mNotificationManager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	        mNotificationManager.notify(1, builder.build());
	    }
	    public void cancelNotification() 
	    {
	        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	        mNotificationManager.cancel(1);
	    }
	 
	    @Override
		public IBinder onBind(Intent arg0)
	    {
			return null;
	    }
	
	class messagethread extends Thread
	{
		public boolean mIsrunning = true;

		@SuppressWarnings("deprecation")
		@Override
		public void run()
		{
			// Once set, isrunning stays true within this class, so no second loop starts while the
			// first one lives.
			if (isrunning == false)
			{
				isrunning = true;
				// Setting mIsrunning to false stops the loop only after the current sleep ends.
				while (mIsrunning)
				{
					try
					{
						// 60*60*1000 = 3,600,000 ms, one hour. The sleep comes before the first
						// check, so nothing is sent during the first hour.
						Thread.sleep(60*60*1000);
						Log.d("SYSMSG", "开始获取APP状态");
						if(StaticFuncs.isRunningApp(getApplicationContext(), "com.welvotec.yzhd"))
						{
							Log.d("KKKK","START");
							// V_DLRQ is written with today's yyyyMMdd after the send, so this
							// report goes out at most once per calendar day.
							if(DefconfDb.getValue("V_DLBZ").equals("TRUE") && !DefconfDb.getValue("V_DLRQ").equals(StaticFuncs.getDateTime("yyyyMMdd")))
							{
								Log.d("kkkk", "V_DLBZ="+DefconfDb.getValue("V_DLBZ"));
								Log.d("kkkk", "V_DLRQ="+DefconfDb.getValue("V_DLRQ"));
								String strCxh="";
								// Without TDLOGIN_OK the last field is sent empty.
								if(Constant.mPubProperty.getTdxt("TDLOGIN_OK").equals("TRUE"))
								{
									strCxh=Constant.mPubProperty.getTdxt("V_TDJH");
								}
								// Fields are joined by "#|". The "#|#|" after V_SBID leaves one
								// empty field before strCxh.
								Constant.mUipsysClient.sendData("610127",DefconfDb.getValue("V_YGH")+"#|"+
										Constant.mPubProperty.getSystem("ORGID")+"#|"+
										Constant.mPubProperty.getSystem("SFDM")+"#|"+
										Build.MODEL+"#|"+
										Constant.mPubProperty.getSystem("V_SBID")+"#|#|"+
										strCxh);
								//更新登录时间
								DefconfDb.setValues("V_DLRQ", StaticFuncs.getDateTime("yyyyMMdd"));
								Log.d("KKKK","END");
							}
							Log.d("SYSMSG", "APP是唤醒的");
						}
						else
						{
							Log.d("SYSMSG", "APP是休眠的");
							messageservice.this.cancelNotification();
						}
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
	// 获取服务器端推送的消息。
	Handler mHandler = new Handler()
	{
		// rest must already hold the reply from getservermessage, which assigns it before posting
		// 10001.
		@Override
		public void handleMessage(Message msg)
		{
			Log.d("SYSMSG", "获取推送消息成功。");
			if (msg.what == 10001)
			{
				Log.d("SYSMSG","111111");
				if (rest.GetValue("HV_YDM").equals("0000"))
				{
					Log.d("SYSMSG","222222");
					// Each COLL row is a key in column 0 and its value in column 1.
					for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
					{
						if (rest.GetValue("COLL", i, 0).equals("TIMER_TIME"))
						{
							Log.d("SYSMSG","33333333="+rest.GetValue("COLL", i, 1));
							// The value arrives as TIMER_TIME but is stored under TIMER_TIMES.
							DefconfDb.setValues("TIMER_TIMES", rest.GetValue("COLL", i, 1));
						}
						else if(rest.GetValue("COLL", i, 0).equals("ISSETTIME"))
						{
							Log.d("SYSMSG","44444444");
							if(rest.GetValue("COLL", i, 1).equals("1"))
							{
								messageservice.openGPS(GtApplication.getInstance().getApplicationContext());
							}
						}
					}
				}
				else
				{
					Log.d("SYSMSG",rest.GetValue("HV_ERR"));
				}
			}
		}
	};

	/**
	 * Rebuilds Constant.mPubProperty on every call. An empty SYS_JGID returns false without
	 * sending any request.
	 */
	public boolean getservermessage()
	{
		Log.d("SYSMSG","开始向服务器获取推送消息。");
		Constant.mPubProperty = new PubProperty(GtApplication.getInstance().getApplicationContext());
		String strjgid = Constant.mPubProperty.getSystem("SYS_JGID");
		if (strjgid.equals(""))
		{
			Log.d("SYSMSG", "获取机构ID失败。");
			return false;
		} 
		rest = Constant.mUipsysClient.sendData("610201", strjgid);
		
		mHandler.sendEmptyMessage(10001);
		return true;
	}
	
	public final static void openGPS(Context context)
    {
    	Intent GPSIntent = new Intent();
    	GPSIntent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
    	GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
    	GPSIntent.setData(Uri.parse("custom:3"));
    	try
    	{
    		 PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
    	}
    	catch (PendingIntent.CanceledException e)
    	{
    		e.printStackTrace();
    	}
    }
}
