package com.welvotec.yzhd;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.welvotec.gtffa.GtffaDb;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.JkpzbDb;
import com.welvotec.yzhd.bean.XzlbDb;
import com.welvotec.yzhd.bean.YjlxDb;
import com.welvotec.yzhd.utils.BaiduLocal;
import com.welvotec.yzhd.utils.PubProperty;
import com.welvotec.yzhd.utils.UipsysClient;
import com.welvotec.yzsgwd.R;

/**
 * 应用对象：启动时建立系统属性、数据库、通讯客户端与定位
 */
public class GtApplication extends Application
{
	private static final int NOTIFICATION_ID = 2;
	
	private static GtApplication mInstance = null;
	
	public static BaiduLocal mBaiduLocal = null;
	
	public static GtApplication getInstance()
	{
		return mInstance;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		mInstance = this;
		Constant.mResources = getResources();
		Constant.mPubProperty = new PubProperty(this);
		GtffaDb.DbConfig config = new GtffaDb.DbConfig();
		config.setContext(this);
		config.setDbName("gtffa.db");
		config.setDbVersion(1);
		config.setDebug(Constant.mIsDebug);
		Constant.mGtffaDb = GtffaDb.create(config);
		// The 撤单改址 (600183), channel (610147) and 投递清单下载 to-do (600155) downloads store only into a table that exists: findAll makes it.
		Constant.mGtffaDb.findAll(YjlxDb.class);
		Constant.mGtffaDb.findAll(XzlbDb.class);
		Constant.mGtffaDb.findAll(DbsyDb.class);
		// UipsysClient reads the 000002 heads from PDA_T_JKPZB for its first request.
		JkpzbDb.setPdaHead();
		Constant.mUipsysClient = UipsysClient.getClient(this);
		// Callers poll getLocationInfo(), so the messages need no handling here.
		mBaiduLocal = new BaiduLocal(this, new Handler());
	}
	
	/**
	 * Opens the newspaper address database (xdxx.db) as Constant.mGtXdxxDb when no handle is open.
	 */
	public static void openXdxxDb()
	{
		if (Constant.mGtXdxxDb == null)
		{
			GtffaDb.DbConfig config = new GtffaDb.DbConfig();
			config.setContext(mInstance);
			config.setDbName("xdxx.db");
			config.setDbVersion(1);
			config.setDebug(false);
			Constant.mGtXdxxDb = GtffaDb.create(config);
		}
	}
	
	/**
	 * 发出通知，点击打开类名为 activityClassName 的界面
	 */
	public static void setNotication(String title, String text, String activityClassName)
	{
		Intent intent = new Intent();
		intent.setClassName(mInstance, activityClassName);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(mInstance, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(mInstance)
			.setSmallIcon(R.drawable.notilogo)
			.setContentTitle(title)
			.setContentText(text)
			.setContentIntent(pendingIntent)
			.setDefaults(Notification.DEFAULT_SOUND)
			.setAutoCancel(true)
			.getNotification();
		((NotificationManager)mInstance.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
	}
	
	public static void removeNotification()
	{
		((NotificationManager)mInstance.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
	}
}
