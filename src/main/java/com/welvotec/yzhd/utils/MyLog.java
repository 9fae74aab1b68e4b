package com.welvotec.yzhd.utils;

import android.util.Log;

import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.GtApplication;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志工具: writes to logcat unless Constant.mIsOnlyLogFile, and in debug mode (Constant.mIsDebug)
 * appends each line to yzhd.log under the app's system path, the file the log view shows.
 */
public class MyLog
{
	public static void d(String tag, String msg)
	{
		write(Log.DEBUG, "D", tag, msg);
	}

	public static void e(String tag, String msg)
	{
		write(Log.ERROR, "E", tag, msg);
	}

	/**
	 * The log file: FileHelper.getSystemPath + "yzhd.log".
	 */
	public static File getLogFile()
	{
		return new File(FileHelper.getSystemPath(GtApplication.getInstance()), "yzhd.log");
	}

	private static synchronized void write(int priority, String level, String tag, String msg)
	{
		msg = String.valueOf(msg);
		if (!Constant.mIsOnlyLogFile)
		{
			Log.println(priority, tag, msg);
		}
		if (!Constant.mIsDebug)
		{
			return;
		}
		try
		{
			FileWriter writer = new FileWriter(getLogFile(), true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + level + "/" + tag + ": " + msg + "\n");
			writer.close();
		}
		catch (Exception e)
		{
			Log.e("MyLog", "write log file: " + e);
		}
	}
}
