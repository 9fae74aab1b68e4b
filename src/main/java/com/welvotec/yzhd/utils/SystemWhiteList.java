package com.welvotec.yzhd.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 系统白名单: the package names allowed on the handset (reply 610128), one a line, in
 * whitelist.txt at the root of the external storage, where the device's system reads them.
 */
public class SystemWhiteList
{
	public static void doWrite(String list)
	{
		try
		{
			FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "whitelist.txt"));
			fos.write(list.getBytes("UTF-8"));
			fos.close();
		}
		catch (Exception e)
		{
			Log.e("SystemWhiteList", "doWrite: " + e);
		}
	}
}
