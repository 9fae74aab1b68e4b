package com.welvotec.yzhd.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * 已安装应用列表. The context is used only in getAppInfo, so it may be made in a field initializer.
 */
public class AppManagement
{
	private Context mContext;

	public AppManagement(Context context)
	{
		mContext = context;
	}

	public ArrayList<AppInfo> getAppInfo()
	{
		PackageManager pm = mContext.getPackageManager();
		ArrayList<AppInfo> list = new ArrayList<AppInfo>();
		for (PackageInfo info : pm.getInstalledPackages(0))
		{
			AppInfo app = new AppInfo();
			app.packageName = info.packageName;
			app.appName = info.applicationInfo == null ? info.packageName : info.applicationInfo.loadLabel(pm).toString();
			list.add(app);
		}
		return list;
	}

	public static class AppInfo
	{
		public String packageName;
		public String appName;
	}
}
