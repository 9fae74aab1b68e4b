/*
 * Static helpers for an Android app: network and device queries, settings shortcuts, date
 * arithmetic on formatted strings, checks for passwords, phone, ID and barcode strings, a short
 * synthesized scan beep, a draggable overlay window with a pulsing image, and Bluetooth label
 * printing. The overlay methods createFloatView and createUpdateView share the static wm,
 * floatView, params and isAdded with mHandler, which alone makes the overlay visible and drives
 * its fade, so a what=0 message must reach mHandler after creation. The print entry points first
 * pick a paired printer by name, store its address in BDAddress, then hand off to a model-specific
 * routine that reads that field. Parse and I/O failures are mostly logged and mapped to a default
 * return such as 0, "", 1 or null rather than thrown.
 */
package com.welvotec.gtffa.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvotec.gtffa.utils.xbydy.XbyDy;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.bean.DhzlbDb;
import com.welvotec.yzhd.bean.SdzlbDb;
import com.welvotec.yzhd.utils.Dy3czinfoAdapter;
import com.welvotec.yzhd.utils.MD5;
import com.welvotec.yzhd.utils.MdinfoAdapter;
import com.welvotec.yzhd.utils.ZtsjJjrInfoAdapter;
import com.welvotec.yzsgwd.R;
import com.qr.print.PrintPP_CPCL;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zpSDK.zpSDK.zpBluetoothPrinter;

public class StaticFuncs {

	/**
	 * Tone buffer sizes: 1 second × 2000 samples per second gives numSamples = 2000 doubles in
	 * sample and 4000 bytes in generatedSnd, two bytes per 16-bit sample.
	 */
	private static final int duration = 1; // 持续时间
	private static final int sampleRate = 2000;
	private static final int numSamples = duration * sampleRate;
	private static final double sample[] = new double[numSamples];
	/**
	 * Tone frequency in Hz; relative to sampleRate each sample advances the sine by 1600 / 2000 =
	 * 0.8 of a cycle.
	 */
	private static final double freqOfTone = 1600;
	private static final byte generatedSnd[] = new byte[2 * numSamples];
	// 悬浮窗
	private static LinearLayout floatView;
	private static TextView mTextView;
	/** 布局参数. */
	private static WindowManager.LayoutParams params;

	// 悬浮窗中的图片
	private static ImageView mImageView;
	/**
	 * Overlay state shared by createFloatView, createUpdateView, mHandler and their listeners;
	 * each create call replaces floatView, params and wm, removing the previously added view first
	 * when isAdded is set.
	 */
	private static WindowManager wm;

	/**
	 * Set by readSCA on its first call and never cleared in this class.
	 */
	private static boolean isopenSCA = false;// 是否打开了扫描头。

	/**
	 * True from wm.addView in a create method until the overlay's close listener removes the view;
	 * mHandler stops re-posting once it is false.
	 */
	public static boolean isAdded = false; // 是否已增加悬浮窗

	/**
	 * Fade direction for mHandler: false while mImageView's alpha ramps up, true while it ramps
	 * down.
	 */
	private static boolean AlphaAble = false;// 判断窗口变化由明到暗，还是由暗到明。

	/**
	 * Buttons of the most recent createUpdateView overlay; only btnExit gets a listener here, so
	 * btnUpdate is left for callers to wire up.
	 */
	static Button btnExit = null;
	static Button btnUpdate = null;

	/**
	 * Address of the printer picked by Print3cdyj or Print3CZtyjYs; PrintQr386y, PrintUpn80 and
	 * PrintUpn80ZtyjYs read it, so one of those discovery methods must run first. It is "" until
	 * then.
	 */
	static String BDAddress = "";

	// 生成扫描提示音
	private static void genTone() {
		// fill out the array
		// 数值计算后将它存到generatedSnd字节数组，每个数据点两个byte，模拟数字信号。设置采样参数
		for (int i = 0; i < numSamples; ++i) {
			// Phase is 2π·i·freqOfTone/sampleRate, so one cycle spans 1.25 samples; e.g. i = 1
			// gives sin(1.6π) ≈ -0.95.
			sample[i] = Math.sin(2 * Math.PI * i
					/ (sampleRate / freqOfTone));
		}

		// convert to 16 bit pcm sound array
		// assumes the sample buffer is normalised.
		// 将double[]型的sample转为字节数组generatedSnd
		int idx = 0;
		// Each double in [-1, 1] is scaled to a signed 16-bit value and stored little-endian; e.g.
		// 0.5 becomes 16383 (0x3FFF), written as 0xFF then 0x3F.
		for (final double dVal : sample) {
			// scale to maximum amplitude
			final short val = (short) ((dVal * 32767));
			// in 16 bit wave PCM, first byte is the low order byte
			generatedSnd[idx++] = (byte) (val & 0x00ff);
			generatedSnd[idx++] = (byte) ((val & 0xff00) >>> 8);
		}
	}

	/**
	 * Builds a static-mode track, 8000 Hz mono 16-bit, whose buffer size is numSamples = 2000
	 * bytes, that is 1000 samples; in static mode the data must be written before play, so write
	 * comes first and copies the first 2000 bytes of generatedSnd.
	 */
	private static void playSound() {
		//通过AudioTrack播放声音
		// 实例化AudioTrack 参数含义：音频流类型、采样率8000、单声道、16位PCM、缓冲区大小、静态模式
		@SuppressWarnings("deprecation")
		final AudioTrack audioTrack = new AudioTrack(
				AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, numSamples,
				AudioTrack.MODE_STATIC);
		// 将之前计算好的数据存放到audiotrack中，playScanSound()执行时是在一个子线程里面，不影响主线程
		audioTrack.write(generatedSnd, 0, numSamples);//写入音调数据
		audioTrack.play();//播放声音
		// The track is released 30 ms after play starts, which ends its playback and frees the
		// native resources each beep allocates.
		try {
			Thread.sleep(30);
		} catch (InterruptedException e1) {
		}
		audioTrack.release();//释放分配的系统资源 
	}

	/**
	 * Regenerates the tone and plays it on a new thread per call, so the caller returns at once;
	 * generatedSnd is static and is rewritten by every call.
	 */
	public static void playScanSound() {
		//启动子线程播放扫描声音
		new Thread(new Runnable() {
			@Override
			public void run() {
				genTone();
				playSound();
			}
		}).start();
	}

	/**
	 * 
	 * @Title: doubleSub.
	 * @Description: 精确减法运算.
	 * @param: v1
	 *             被减数
	 * @param: v2
	 *             减数
	 * @return：两个参数的差
	 * @throws
	 */
	public static double doubleSub(Double v1, Double v2) {
		// 减法
		// 使用BigDecimal的减法运算方法。
		return (new BigDecimal(Double.toString(v1))
				.subtract(new BigDecimal(Double.toString(v2)))).doubleValue();
	}

	/******************************************************************************/
	/******************************************************************************/
	/******************************************************************************/
	/******************************************************************************/
	// 集合:
	/**
	 * @Title: networkAvailable
	 * @Description: 判断网络是否可用
	 * @param context
	 * @return
	 ****/
	public static boolean networkAvailable(Context context) {
		// 获取手机所有连接管理对象
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取NetworkInfo对象
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network, as in airplane mode, yields false; otherwise the active network's
		// isAvailable decides.
		if (networkInfo == null) {
			return false;
		} else {
			// 判断网络是否可用
			return networkInfo.isAvailable();
		}
	}

	/****
	 * 判断是否存在移动网络(会判断链接合法性)
	 * 
	 * @param context
	 * @return
	 */
	public static boolean mobileNetAvailable(Context context) {
		// Only the CONNECTED state counts; CONNECTING, or a device with no mobile interface (null
		// info), gives false.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobNetInfo != null && mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		} else {
			return false;
		}
	}

	/****
	 * 判断是否WIFI网络可用(会判断链接合法性)
	 * 
	 * @param context
	 * @return
	 */
	public static boolean wifiNetAvailable(Context context) {
		// Same CONNECTED-only test as mobileNetAvailable, applied to the Wi-Fi interface.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		} else {
			return false;
		}
	}

	/******************************************************************************/
	/******************************************************************************/
	/******************************************************************************/
	/******************************************************************************/
	// 跳转：(4个)
	public static void toWirelessSet(Context context) {
		// These four launchers add no FLAG_ACTIVITY_NEW_TASK, so they expect an Activity context;
		// a settings screen the device lacks reaches the caller as ActivityNotFoundException.
		context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	public static void toWifiSet(Context context) {
		context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}

	public static void toSet(Context context) {
		context.startActivity(new Intent(Settings.ACTION_SETTINGS));
	}

	public static void toDateTimeSet(Context context) {
		context.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
	}

	/******************************************************************************/
	/******************************************************************************/
	/******************************************************************************/
	/******************************************************************************/
	// 集合:
	@SuppressWarnings("deprecation")
	public static String getAndroidId(Context context) {
		// 获取Android Device Id
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * The TelephonyManager getters below need the phone-state permission at runtime; without it
	 * the platform throws SecurityException, which is not caught here.
	 */
	public static String getDeviceId(Context context) {
		// 获取Device Id
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.getDeviceId();
	}

	public static String getPhoneNo(Context context) {
		// 获取手机号码,跟运营商有关,可能获取不到
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.getLine1Number();
	}

	public static String getSubscriberId(Context context) {
		// 获取用户识别码(IMSI)
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.getSubscriberId();
	}

	public static String getMacAddress(Context context) {
		// 获取手机wifi硬件地址
		WifiInfo wifiInfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		return wifiInfo.getMacAddress();
	}

	public static String getBoard() {
		// 获取主板号
		return Build.BOARD;
	}

	public static String getCpuabi() {
		// 获取CPU Abi
		return Build.CPU_ABI;
	}

	public static String getModel() {
		// 获取手机型号
		return Build.MODEL;
	}

	public static long getInstallTime()// 获取系统编译时间
	{
		return Build.TIME;
	}

	public static String getAndroidVersionNo() {// 获取Android版本号
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取包的版本名【PS： Androidmanifest里面定义的versionName】
	 * 
	 * @param context
	 * @return 返回包的版本名，【出现异常时，返回为""】
	 */
	// 获取应用程序VersionName值
	public static String getSystemVersion(Context context) {
		// Starts as "" so a NameNotFoundException leaves the empty string as the result.
		String strVersion = "";
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			strVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return strVersion;
	}

	/**
	 * 获取包的版本号【PS： VersionCode： Androidmanifest里面定义的versionCode，与包版本号一一对应】
	 * 
	 * @param context
	 * @return 返回包的版本号，【出现异常时，返回为1】
	 */
	// 获取应用程序VersionCode值
	public static int getSystemVersionCode(Context context) {
		// Defaults to 1 so a failed package lookup still yields a usable version code.
		int versionCode = 1;
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Width in pixels of the default display, as reported by Display.getWidth.
	 */
	public static int getScreenWidth(Context context) {
		// 获取屏幕信息，分辨率与宽高。
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// 获取宽
		return wm.getDefaultDisplay().getWidth();
	}

	public static int getScreenHeight(Context context) {
		// 获取屏幕信息，分辨率与宽高。
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// 获取高
		return wm.getDefaultDisplay().getHeight();
	}

	/******************************************************************************/
	/******************************************************************************/
	/******************************************************************************/
	/******************************************************************************/
	// 集合:(提供时间格式输出,可以传入时间)
	/**
	 * 
	 * @Title: getDateTime
	 * @Description: 格式化当前的时间串
	 * @param: @param dateTimeFormat
	 * @param: @return
	 * @return: String
	 * @throws
	 */
	public static String getDateTime(String dateTimeFormat) {
		// A time of 0 makes getDateTimeBySecond format the current clock.
		return getDateTimeBySecond(0, dateTimeFormat);
	}

	/**
	 * A new MD5 helper is created per call and its getMD5ofStr result is returned as is.
	 */
	public static String getTdglMd5ForStr(String str) {
		return new MD5().getMD5ofStr(str);
	}

	/**
	 * param is handed to SimpleDateFormat.format as epoch milliseconds and any value ≤ 0 means
	 * now; e.g. "yyyy-MM-dd" with 0 gives today's date. A fresh formatter per call avoids sharing
	 * SimpleDateFormat, which is not thread-safe.
	 */
	public static String getDateTimeBySecond(long param, String dateTimeFormat) {
		// 时间不大于0时使用当前时间
		SimpleDateFormat formatter = new SimpleDateFormat(dateTimeFormat);
		if (param <= 0) {
			return formatter.format(System.currentTimeMillis());
		} else {
			return formatter.format(param);
		}
	}

	public static String getNoToday(String dateTimeFormat, long day) {
		// 当前时间加上指定天数
		long now = System.currentTimeMillis();

		// One day is 86,400,000 ms, computed in long; day = -1 gives yesterday. If the sum is ≤ 0,
		// getDateTimeBySecond falls back to the current time.
		return getDateTimeBySecond(now + day * 24L * 60L * 60L * 1000L, dateTimeFormat);
	}

	/**
	 * @Title: getDayGapCountBySecond
	 * @Description: 计算两个时间的秒数差
	 * @param dateTimeFormat
	 * @param startTime
	 * @param endTime
	 */
	public static long getDayGapCountBySecond(String dateTimeFormat,
			String startTime, String endTime) {
		// Both strings use the same pattern; if either fails to parse the method returns 0, so 0
		// does not prove the times are equal. The result is end minus start in whole seconds,
		// truncated toward zero: "10:00:00" to "10:01:30" with "HH:mm:ss" gives 90, and swapped
		// gives -90.
		long s = 0;
		Date date0 = null, date1 = null;
		SimpleDateFormat format = new SimpleDateFormat(dateTimeFormat);
		try {
			date0 = format.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			date1 = format.parse(endTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		GregorianCalendar gc0 = new GregorianCalendar();
		GregorianCalendar gc1 = new GregorianCalendar();
		if (date0 == null || date1 == null) {
			return s;
		}
		gc0.setTime(date0);// 输入日期
		gc1.setTime(date1);
		s = (gc1.getTimeInMillis() - gc0.getTimeInMillis()) / (1000);
		return s;
	}

	/**
	 * @Title: getDayGapCount
	 * @Description: 计算两个时间的天数差
	 * @param dateTimeFormat
	 * @param startTime
	 * @param endTime
	 */
	public static int getDayGapCount(String dateTimeFormat, String startTime,
			String endTime) {

		// The millisecond difference is divided by 86,400,000 in long arithmetic, so partial days
		// are dropped before the double is assigned: 36 hours apart gives 1, and -36 hours gives
		// -1. Returns 0 when either string does not parse.
		double s = 0;
		Date date0 = null, date1 = null;
		SimpleDateFormat format = new SimpleDateFormat(dateTimeFormat);
		try {
			date0 = format.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			date1 = format.parse(endTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		GregorianCalendar gc0 = new GregorianCalendar();
		GregorianCalendar gc1 = new GregorianCalendar();
		if (date0 == null || date1 == null) {
			return 0;
		}
		gc0.setTime(date0);// 输入日期
		gc1.setTime(date1);
		s = (gc1.getTimeInMillis() - gc0.getTimeInMillis()) / (24 * 3600 * 1000);

		return (int) s;
	}

	/**
	 * 
	 * @Title: checkStringLength
	 * @Description: 判断字符串的长度是否合法.
	 * @param str
	 *            目标字符串.
	 * @param iSize
	 *            字符串的最大长度.
	 * @return : TRUE:OK. FALSE : NG.
	 */
	public static boolean checkStringLength(String str, int iSize) {
		// 判断字符串不为空且长度不超过iSize.
		if (str.length() > 0 && str.length() <= iSize)
		{
			// Reached only for 1 ≤ length ≤ iSize; an empty string is rejected for every iSize,
			// and a null str throws.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only a leading dot is padded: ".5" becomes "0.5", while "1.5" and "-.5" come back unchanged.
	 */
	public static String replaceSrtingTo0(String str) {
		// 判断第一个字符是否是 "."
		if (str.indexOf(".") == 0) {
			// 在 "." 前补 0.
			return "0" + str;
		} else {
			return str;
		}
	}

	public static boolean isIPAddress(String ipStr) {
		// 判断IP地址是否合法
		Pattern pattern = Pattern
				.compile("\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b"); // 正则表达式
		Matcher matcher = pattern.matcher(ipStr);
		return matcher.matches();
	}

	/**
	 * Returns true, meaning too simple, in four cases checked in order: one fixed literal, a
	 * length outside 8–12, only ASCII digits, or only ASCII letters. E.g. "abcdefgh" is easy,
	 * while "abc12345" is not.
	 */
	public static boolean isEasyMm(String pwd) {
		// 判断密码是否过于简单
		if (pwd.equals("yz2016id")) {
			return true;
		} else {
			if (pwd.length() < 8 || pwd.length() > 12) {
				return true;
			} else {
				if (isDigitOnly(pwd)) {
					return true;
				} else {
					if (isLetterOnly(pwd)) {
						return true;
					} else {
						return false;
					}
				}
			}
		}
	}

	/**
	 * Needs at least 12 characters plus a lowercase letter, an uppercase letter and a digit, each
	 * tested by its own full-string regex; the symbol check then splits fuhao with split("") and
	 * returns true as soon as one piece occurs in pwd.
	 */
	public static boolean isStrongPassword(String pwd) {
		// 密码格式判断
		if (pwd.length() < 12) {
			return false;
		} else {
			// 1、必须含有小写字母
			if (!Pattern.compile(".*[a-z]+.*").matcher(pwd).matches())
				return false;
			// 2、必须含有大写字母
			if (!Pattern.compile(".*[A-Z]+.*").matcher(pwd).matches())
				return false;
			// 3、必须含有数字
			if (!Pattern.compile(".*[0-9]+.*").matcher(pwd).matches())
				return false;
			// 4、必须含特殊字符
			String fuhao = "(!@#$%^&*_+)";
			String[] fuhaoArray = fuhao.split("");
			for (int i = 0; i < fuhaoArray.length; i++) {
				if (pwd.indexOf(fuhaoArray[i]) != -1) {
					return true;
				}
			}

			return false;
		}
	}

	/**
	 * Scans up to the first character that is not an ASCII digit; the value qualifies only if the
	 * scan reached the end and the string is non-empty. "123" ends at i = 3 and gives true, "12a"
	 * stops at i = 2 and gives false, and "" gives false. Fullwidth or other Unicode digits do not
	 * count.
	 */
	public static boolean isDigitOnly(String value) {
		// 判断是否全部是数字
		int i = 0;
		// 看字符串是否有不是数字的，如果有就break;
		for (; i < value.length(); i++) {
			if (value.charAt(i) >= '0' && value.charAt(i) <= '9')
				;
			else {
				break;
			}
		}
		// 字符串长度不为零，而且查找结束的下标已经到达length;
		return i != 0 && i == value.length();
	}

	/**
	 * Same scan as isDigitOnly with ASCII a–z and A–Z; any other letter, such as a Chinese
	 * character, ends the scan, so "ab中" gives false.
	 */
	public static boolean isLetterOnly(String value) {
		// 判断是否全部是字母
		int i = 0;
		// 看字符串是否有不是字母的，如果有就break;
		for (; i < value.length(); i++) {
			if (value.charAt(i) >= 'a' && value.charAt(i) <= 'z'
					|| value.charAt(i) >= 'A' && value.charAt(i) <= 'Z')
				;
			else {
				break;
			}
		}
		// 字符串长度不为零，而且查找结束的下标已经到达length;
		return i != 0 && i == value.length();
	}

	/**
	 * Index of the first ASCII digit, or -1 when there is none, which includes the empty string;
	 * "ab3c" gives 2.
	 */
	public static int findFirstDigit(String value) {
		// 查找字符串中第一个是数字的下标
		int i = 0;
		// 看字符串是否有是数字的，如果有就break;
		for (; i < value.length(); i++) {
			if (value.charAt(i) >= '0' && value.charAt(i) <= '9')
				break;
		}
		// 查找结束的下标等于length，也就是说整个串不含数字
		return (i == value.length()) ? -1 : i;
	}

	/**
	 * Index of the first character that is not an ASCII digit, or -1 when the string is all digits
	 * or empty; "12a" gives 2.
	 */
	public static int findFirstNoDigit(String value) {
		// 查找字符串中第一个不是数字的下标
		int i = 0;
		// 看字符串是否有不是数字的，如果有就break;
		for (; i < value.length(); i++) {
			if (value.charAt(i) >= '0' && value.charAt(i) <= '9')
				;
			else {
				break;
			}
		}
		// 查找结束的下标等于length，也就是说整个串全是数字
		return (i == value.length()) ? -1 : i;
	}

	public static boolean isStrNotEmpty(String value) {
		// 判断字符串不为空
		return value != null && value.length() != 0;
	}

	/**
	 * Splits on '-' and needs at least two parts. Part 0 must be 3–4 characters and start with "0"
	 * or be exactly "400" or "800", part 1 must be 7–8 characters, part 2 if present 3–4
	 * characters, and later parts are not inspected. Only lengths are checked, not digits.
	 * "010-12345678" and "0755-1234567-123" pass; "12345678" (no dash) and "021-123456" fail.
	 */
	public static boolean isDhNumberValid(String str) {
		// 判断电话号码是否合法。
		String[] array = str.split("-");

		if (array.length >= 2) {
			for (int i = 0; i < array.length; i++) {
				if (i == 0) {
					if (array[0].length() < 3 || array[0].length() > 4) {
						return false;
					} else {
						if (array[0].substring(0, 1).equals("0")
								|| array[0].equals("400")
								|| array[0].equals("800")) {
							continue;
						} else {
							return false;
						}
					}
				} else if (i == 1) {
					if (array[1].length() < 7 || array[1].length() > 8) {
						return false;
					} else {
						continue;
					}
				} else if (i == 2) {
					if (array[2].length() < 3 || array[2].length() > 4) {
						return false;
					} else {
						continue;
					}
				}
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * The pattern is the configuration value stored under "DHHMGZ" in DefconfDb and is compiled on
	 * every call, so editing that value changes the rule at runtime.
	 */
	public static boolean isPhoneNumberValid(String str) {
		// 判断手机号是否合法
		Pattern pattern = Pattern.compile(DefconfDb.getValue("DHHMGZ")); // 正则表达式
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/**
	 * Fixed rule: exactly 11 digits, a leading 1 and a second digit of 3–9; "13812345678" matches,
	 * while "12812345678" and "1381234567" do not.
	 */
	public static boolean isPhoneNumberValid1(String str) {
		// 判断手机号是否合法
		Pattern pattern = Pattern
				.compile("^((1[3-9]))\\d{9}$"); // 正则表达式
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/**
	 * Accepts 18 characters, 17 digits then a digit or uppercase X, or exactly 15 digits; a
	 * lowercase "x" fails, and no checksum or birth date is validated.
	 */
	public static boolean isSfzNumberValid(String sfzh) {
		// 判断身份证是否合法
		Pattern pattern = Pattern.compile("([0-9]{17}([0-9]|X))|([0-9]{15})"); // 正则表达式
		Matcher matcher = pattern.matcher(sfzh);
		return matcher.matches();
	}

	// 打印机所需的文件转64
	public static String FileToBase64(String path) {
		String base64Str = "";
		InputStream inputStream = null;
		StringBuilder sb = new StringBuilder();
		// Reads the file in 6144-byte chunks and Base64-encodes each chunk on its own, appending
		// the trimmed text. 6144 is a multiple of 3, so a full chunk encodes to 8192 data
		// characters with no '=' padding and the pieces join up. Any exception clears the builder,
		// so a failure such as a missing file returns "".
		try {
			inputStream = new FileInputStream(new File(path));
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024 * 6];
			int n;
			while ((n = inputStream.read(b)) != -1) {
				bos.write(b, 0, n);
				base64Str = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT).trim();
				sb.append(new String(base64Str));
				bos.reset();
			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			sb.setLength(0);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	public static int getLastDay(String strYear, String strMonth) {
		// 获取月份有多少天
		int iMaxDay = 28;

		// The day is set to 1 before year and month so that a current day such as the 31st cannot
		// roll the calendar into the next month when the target month is shorter. The month is
		// 1-based on input and made 0-based for Calendar: ("2024", "2") gives 29, ("2023", "2")
		// gives 28. Non-numeric input throws NumberFormatException.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, Integer.valueOf(strYear));
		calendar.set(Calendar.MONTH, Integer.valueOf(strMonth) - 1);
		//达到月份的最大天数 
		iMaxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		return iMaxDay;
	}

	public static Boolean isYjhmStr(String str) {
		// 判断是否是邮件号码
		Boolean bRlt = false;
		// One or more ASCII letters or digits and nothing else; "" and strings with spaces or
		// dashes are rejected.
		Pattern pattern = Pattern.compile("^[0-9a-zA-Z]+$"); // 正则表达式
		Matcher matcher = pattern.matcher(str);
		if (matcher.matches()) {
			bRlt = true;
		}
		return bRlt;
	}

	/**
	 * ACTION_CALL places the call directly instead of opening the dialer, which needs the
	 * CALL_PHONE permission.
	 */
	public static void callTelphone(Context context, String number) {
		//启动拨打电话界面
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		Uri data = Uri.parse("tel:" + number);
		intent.setData(data);
		context.startActivity(intent);
	}

	/**
	 * Uses the decor view's window token, so the keyboard hides whichever view of the activity has
	 * focus; isActive is checked first to skip the call when no input method is attached.
	 */
	public static void hideSoftInput(Activity activity) {
		InputMethodManager inputmanger = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputmanger.isActive()) {
			inputmanger.hideSoftInputFromWindow(activity.getWindow()
					.getDecorView().getWindowToken(), 0);
		}
	}

	// 判断窗口的软键盘模式是否为显示
	public static boolean IsInputShow(Activity activity) {
		// Exact comparison: a softInputMode that combines the visible state with adjust flags
		// compares unequal and gives false.
		return activity.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
	}

	// 读扫描头返回的数据
	public static String readSCA() throws Exception {
		// strRlt starts empty and is not reassigned in this body, so the length check fails, no
		// beep plays and "" is returned; setting isopenSCA is the only lasting effect.
		String strRlt = "";
		if (!isopenSCA) {
			isopenSCA = true;
		}
		if (strRlt.length() > 0) {
			playScanSound();
		}
		return strRlt;
	}

	// 密码算法
	public static String encodePassword(String str) {
		// MD5 of the UTF-8 bytes, Base64-encoded: the 16-byte digest becomes 24 characters ending
		// in "==" once trim drops the trailing newline. On any exception the plain input comes
		// back unchanged.
		try {
			MessageDigest instance = MessageDigest.getInstance("MD5");
			byte[] digest = instance.digest(str.getBytes("utf-8"));
			return Base64.encodeToString(digest, Base64.DEFAULT)
					.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * True only when both strings are non-empty ASCII digits and the first is numerically ≤ the
	 * second: ("3", "5") gives true, ("5", "3") and ("a", "5") give false. Digit strings too long
	 * for an int throw NumberFormatException.
	 */
	public static boolean isDecideDate(String year, String month) {
		// 判定日期是否合法
		if (year != null && year.length() != 0 && month != null
				&& month.length() != 0) {
			if (isDigitOnly(year) && isDigitOnly(month))
				return Integer.valueOf(year) <= Integer.valueOf(month);
		}

		return false;
	}

	public static String getBkcxxString(String strCxh) {
		// 备卡时读取信封中需要上传的数据访问接口
		String strRlt = "";
		// Loads the header record and its detail rows for the same key; dh is dereferenced
		// directly below, so the key must refer to an existing record.
		DhzlbDb dh = DhzlbDb.selectDhxxByCxh(strCxh);
		List<SdzlbDb> lstsd = SdzlbDb.selectSdxxByCxh(strCxh);

		// Header fields are joined with "#|" in a fixed order, so adding or moving a getter shifts
		// every later field; JdMc and DzMc share one field split by a space. Two fields come from
		// Constant.mPubProperty.getBkls, an empty C_GSBZ is sent as "0", an empty Zydje as "0.00",
		// and the header ends with a constant "1".
		strRlt = dh.getCznf() + "#|" + dh.getDynf() + "#|" + dh.getSdjjgbh()
				+ "#|" + dh.getSdjxzqh() + "#|" + dh.getSdjjgmc() + "#|"
				+ dh.getSdygh() + "#|" + dh.getSdyxm() + "#|" + dh.getCxh()
				+ "#|" + dh.getGrxm() + "#|" + dh.getDhhm() + "#|"
				+ dh.getDwmc() + "#|" + dh.getDwbh() + "#|" + dh.getJdmc()
				+ " " + dh.getDzmc() + "#|" + dh.getDzbh() + "#|"
				+ dh.getDzxzqh() + "#|" + dh.getYzbm() + "#|"
				+ dh.getTdxzqh() + "#|" + dh.getDyh() + "#|" + dh.getFkje()
				+ "#|" + dh.getFkrq() + "#|" + dh.getSgfp() + "#|"
				+ dh.getDbkje() + "#|" + dh.getDbkh() + "#|" + dh.getDbkmm()
				+ "#|" + dh.getSsje() + "#|"
				+ Constant.mPubProperty.getBkls("V_KHBH") + "#|"
				+ (Constant.mPubProperty.getBkls("C_GSBZ").length() == 0 ? "0"
						: Constant.mPubProperty.getBkls("C_GSBZ")) + "#|"
				+ dh.getDsfjyje() + "#|" + dh.getDsfssje() + "#|"
				+ dh.getShddh() + "#|" + dh.getJyddh() + "#|" + dh.getFwddh()
				+ "#|" + dh.getZffs() + "#|" + dh.getJybz() + "#|"
				+ dh.getSbid() + "#|" + dh.getYsk() + "#|" + dh.getZydhm()
				+ "#|" + dh.getZydmm() + "#|"
				+ (dh.getZydje().length() == 0 ? "0.00" : dh.getZydje())
				+ "#|1";
		String str = "";
		String strSd = "";
		// Detail rows are separated by "#|"; each repeats lrrq, grxm and dhhm from the header and
		// ends with a region flag.
		for (int i = 0; i < lstsd.size(); i++) {
			if (i > 0) {
				strSd += "#|";
			}

			SdzlbDb sd = lstsd.get(i);

			strSd += sd.getLsh() + "#|" + dh.getLrrq() + "#|"
					+ dh.getGrxm() + "#|" + dh.getDhhm() + "#|"
					+ sd.getTdjh() + "#|" + sd.getTdd() + "#|"
					+ sd.getBkdh() + "#|" + sd.getBkbz() + "#|"
					+ sd.getFs() + "#|" + sd.getDyqq() + "#|"
					+ sd.getDyzq() + "#|" + sd.getQq() + "#|"
					+ sd.getZq() + "#|" + sd.getQyr() + "#|"
					+ sd.getZyr() + "#|" + sd.getCxh() + "#|"
					+ sd.getSxh() + "#|" + sd.getSdjpdk() + "#|"
					+ sd.getSdjzdk() + "#|" + sd.getBdcs() + "#|"
					+ sd.getXdlsh() + "#|" + sd.getXdcxh();
			// Flag "0" when the two region codes are equal, "1" when only their first two
			// characters agree.
			if (dh.getSdjxzqh().equals(dh.getTdxzqh())) {
				str = "0";
			} else if (dh.getSdjxzqh().substring(0, 2)
					.equals(dh.getTdxzqh().substring(0, 2))) {
				str = "1";
			}
			strSd += "#|" + str;
		}
		// Final layout is header, "#|#*", row count, "#|", rows, "#*#|"; with two rows that is
		// header#|#*2#|row1#|row2#*#|, and with none it is header#|#*0#|#*#|.
		strRlt = strRlt + "#|#*" + lstsd.size() + "#|" + strSd + "#*#|";

		// Every "null" and "NULL" substring is removed, which blanks null getter values that
		// concatenation turned into "null"; any such letters inside real field text are removed as
		// well.
		return strRlt.replace("null", "").replace("NULL", "");
	}

	// 统计通话记录的次数与接听、拨打时长
	public static String GetPhoneInfo(Context context) {
		// Reading the call log needs the READ_CALL_LOG permission; rows come back newest first.
		ContentResolver resolver = context.getContentResolver();
		String[] projection = new String[] { CallLog.Calls.NUMBER,
				CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE,
				CallLog.Calls.DATE, CallLog.Calls.DURATION };
		Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, projection,
				null, null, "date DESC");
		cursor.moveToPosition(0);

		int count = 0;
		long incomingTime = 0;
		long outgoingTime = 0;
		// Every row increments count, but only INCOMING_TYPE and OUTGOING_TYPE add their duration,
		// so missed and other calls add no time. E.g. incoming 60 s, outgoing 30 s and one missed
		// call report 3 calls and 90 s in total.
		for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
			int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
			long callDuration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
			switch (type) {
			case CallLog.Calls.INCOMING_TYPE:
				incomingTime += callDuration;
				break;
			case CallLog.Calls.OUTGOING_TYPE:
				outgoingTime += callDuration;
				break;
			default:
				break;
			}
			count++;
		}
		cursor.close();
		return "共计 " + count + "次通话 . 总通话时长 " + (incomingTime + outgoingTime)
				+ "秒. 其中接听 " + incomingTime + " 秒, 拔打 " + outgoingTime + " 秒.";
	}

	// 计算两个时间的毫秒差
	public static long GetTimeLag(String startTime, String endTime, String dateTimeFormat) {
		// Returns end minus start in milliseconds, negative when end is earlier, and 0 if either
		// string fails to parse; the format comes last here but first in getDayGapCount.
		SimpleDateFormat format = new SimpleDateFormat(dateTimeFormat);
		long start = 0;
		long end = 0;
		try {
			start = format.parse(startTime).getTime();
			end = format.parse(endTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
		return end - start;
	}

	public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
		// Null only when the ActivityManager service is unavailable; otherwise a freshly filled
		// MemoryInfo snapshot.
		ActivityManager.MemoryInfo memoryInfo = null;
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (mActivityManager != null) {
			memoryInfo = new ActivityManager.MemoryInfo();
			mActivityManager.getMemoryInfo(memoryInfo);
		}
		return memoryInfo;
	}

	/**
	 * 获取正在运行的进程列表。
	 * 
	 * @param activity
	 * @return 进程列表。
	 */
	public static List<ActivityManager.RunningAppProcessInfo> getProcessList(
			Activity activity) {
		// Null when the ActivityManager service is missing; otherwise the list from
		// getRunningAppProcesses.
		List<ActivityManager.RunningAppProcessInfo> lstProcessInfo = null;
		ActivityManager mActivityManager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (mActivityManager != null) {
			lstProcessInfo = mActivityManager.getRunningAppProcesses();
		}
		return lstProcessInfo;
	}

	@SuppressLint("NewApi")
	public static Debug.MemoryInfo getProcessMem(Context context,
			int pid) {
		// Queries with a one-element pid array and returns its single result.
		Debug.MemoryInfo processMemoryInfo = null;
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (mActivityManager != null) {
			processMemoryInfo = mActivityManager
					.getProcessMemoryInfo(new int[] { pid })[0];
		}
		return processMemoryInfo;
	}

	/***
	 * 读取/proc/meminfo中指定行的内存值(kB)
	 * 
	 * @param pid
	 * @return
	 */
	public static long getProcMem(int pid) {
		// pid serves as a 1-based line number in /proc/meminfo: 2 reads the second line, and any
		// value ≤ 1 reads the first. The number between ':' and 'k' is parsed, so "MemTotal:
		// 2048000 kB" gives 2048000 (kB). Read errors or a line past the end return 0.
		String result = null;
		BufferedReader in = null;
		try {
			// 在当前进程下读取内存情况
			in = new BufferedReader(new FileReader("/proc/meminfo"), 8);

			// 读取meminfo第pid行
			int count = 1;
			while (count < pid) {
				in.readLine();
				count++;
			}
			result = in.readLine();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result == null ? 0 : Integer.parseInt(result.substring(
				result.indexOf(':') + 1, result.indexOf('k')).trim());

	}

	/****
	 * 容量单位转换（字节填入）
	 * 
	 * @param referValue
	 * @return
	 */
	public static String[] getSizeString(long referValue) {
		String[] arrayRltString = new String[2];

		long value = referValue;
		String strUnit = "";
		// Divides by 1024 at most twice with integer division, so the unit is "", "KB" or "MB" and
		// fractions are dropped: 500 gives ["500", ""], 1,500 gives ["1", "KB"], 1,048,575 gives
		// ["1,023", "KB"], 5,000,000 gives ["4", "MB"]. Larger values stay in MB, grouped by
		// thousands with the default locale's separator.
		if (value >= 1024) {
			strUnit = "KB";
			value = value / 1024;
			if (value >= 1024) {
				strUnit = "MB";
				value = value / 1024;
			}
		}
		// 按千位分组
		DecimalFormat df = new DecimalFormat();
		df.setGroupingSize(3);
		String strformatVal = df.format(value); // 格式化后的返回值。

		arrayRltString[0] = strformatVal;
		arrayRltString[1] = strUnit;
		return arrayRltString;
	}

	/**
	 * 
	 * @Title: dip2px
	 * @Description: 根据手机的分辨率从 dip 的单位 转成为 px(像素) dpi=160,px=dip 根据手机分辨率来换算。
	 * @param: @param context
	 * @param: @param dpValue
	 * @param: @return
	 * @return: int
	 * @throws
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive results to the nearest pixel: 11 dp at
		// density 1.5 is 16.5 + 0.5 = 17 px. A negative input truncates toward zero instead, so
		// -10 dp at 1.5 gives -14.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 
	 * @Title: px2dip
	 * @Description: 根据手机的分辨率从 px(像素) 的单位 转成为 dip
	 * @param: @param context
	 * @param: @param pxValue
	 * @param: @return
	 * @return: int
	 * @throws
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Inverse of dip2px with the same rounding: 33 px at density 1.5 is 22 + 0.5, giving 22
		// dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * True when the top activity of the most recent task belongs to this app's package, and also
	 * when no task is reported at all.
	 */
	public static boolean isRunningApp(Context context, String bkName) {
		ActivityManager ac = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = ac
				.getRunningTasks(1);
		return runningTasks.isEmpty()
				|| (runningTasks.get(0)).topActivity.getPackageName().equals(
						context.getPackageName());
	}

	/**
	 * Replaces any existing overlay, inflates a new one showing msg and adds it to the window
	 * manager hidden (GONE) at a fixed 200×300 px. It becomes visible only when mHandler handles a
	 * message, so callers post what=0 to mHandler afterwards to show and animate it.
	 * TYPE_SYSTEM_ALERT needs the overlay permission for addView to succeed.
	 */
	public static void createFloatView(Context context, String msg) {
		// 关闭原有的图形
		if (isAdded) {
			// Uses the wm saved by the previous create call; removing before reassigning keeps a
			// single overlay on screen.
			wm.removeView(floatView);
		}
		// 创建悬浮窗
		floatView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_floatmsg_dialog, null);

		mImageView = (ImageView) floatView.findViewById(R.id.float_image);

		mTextView = (TextView) floatView.findViewById(R.id.float_string);
		mTextView.setText(msg);

		// 获取WindowManager
		wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		params = new WindowManager.LayoutParams();

		// 设置LayoutParams(全局变量）相关参数
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; // 系统提示类型,重要
		params.format = PixelFormat.RGBA_8888;
		// NOT_FOCUSABLE together with NOT_TOUCH_MODAL lets key input and touches outside the
		// 200×300 window reach the app underneath.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		params.alpha = 1.0f; // 不透明
		params.width = 200;
		params.height = 300;

		// Dragging: ACTION_DOWN records the raw screen point and the window's current offset; each
		// ACTION_MOVE sets the offset to that start offset plus the raw delta, e.g. down at
		// (100,100) with x = 0, y = 0, then a move to (130,90) gives x = 30, y = -10.
		floatView.setOnTouchListener(new View.OnTouchListener() {
			int lastX, lastY;
			int paramX, paramY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					paramX = params.x;
					paramY = params.y;
					break;

				case MotionEvent.ACTION_MOVE:
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;
					params.x = paramX + dx;
					params.y = paramY + dy;
					// 更新悬浮窗位置
					wm.updateViewLayout(floatView, params);
					break;
				default:
					break;

				}
				// Returning false leaves the event unconsumed, so the click listener below still
				// receives taps.
				return false;
			}
		});

		// A tap anywhere on the overlay removes it, drops pending fade messages and clears
		// isAdded, which stops mHandler from re-posting.
		floatView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("KKKK", "点击悬浮窗。");
				// 点击窗体关闭
				wm.removeView(floatView);

				mHandler.removeMessages(0);

				isAdded = false;
			}
		});

		// Added hidden; mHandler switches it to VISIBLE on its first message.
		floatView.setVisibility(View.GONE);// 先隐藏

		// 悬浮窗口开关
		wm.addView(floatView, params);

		isAdded = true; // 窗口已成功添加
	}

	/**
	 * Same window setup and dragging as createFloatView but with the update layout; closing is
	 * tied to btnExit rather than a tap anywhere on the overlay, and btnUpdate is exposed through
	 * its static field for the caller to handle.
	 */
	public static void createUpdateView(Context context, String msg) {
		// 关闭原有的图形
		if (isAdded) {
			wm.removeView(floatView);
		}
		// 创建悬浮窗
		floatView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_update_view, null);

		btnExit = (Button) floatView.findViewById(R.id.button1);
		btnUpdate = (Button) floatView.findViewById(R.id.button2);

		mTextView = (TextView) floatView.findViewById(R.id.float_string);
		mTextView.setText(msg);

		// 获取WindowManager
		wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		params = new WindowManager.LayoutParams();

		// 设置LayoutParams(全局变量）相关参数
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; // 系统提示类型,重要
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		params.alpha = 1.0f; // 不透明
		params.width = 200;
		params.height = 300;

		floatView.setOnTouchListener(new View.OnTouchListener() {
			int lastX, lastY;
			int paramX, paramY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					paramX = params.x;
					paramY = params.y;
					break;

				case MotionEvent.ACTION_MOVE:
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;
					params.x = paramX + dx;
					params.y = paramY + dy;
					// 更新悬浮窗位置
					wm.updateViewLayout(floatView, params);
					break;
				default:
					break;

				}
				return false;
			}
		});

		// Exit clears the overlay state exactly as the createFloatView tap does.
		btnExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("KKKK", "点击悬浮窗。");
				// 点击窗体关闭
				wm.removeView(floatView);

				mHandler.removeMessages(0);

				isAdded = false;
			}
		});

		floatView.setVisibility(View.GONE);// 先隐藏

		// 悬浮窗口开关
		wm.addView(floatView, params);

		isAdded = true; // 窗口已成功添加
	}

	// 悬浮窗图片的渐变动画
	@SuppressLint("HandlerLeak")
	public static Handler mHandler = new Handler() {
		// Fade loop: each message steps mImageView's alpha by 0.05 and re-posts itself 20 ms
		// later, rising to 1.0 and then falling to 0.0, with AlphaAble flipped at each end; a full
		// rise takes 20 steps, about 400 ms. It keeps going only while isAdded is true. The
		// no-argument Handler binds to the Looper of the thread that initializes this class, which
		// must be the main thread since it touches views.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isAdded) {
				// Setting VISIBLE here is what first shows an overlay the create methods added as
				// GONE.
				floatView.setVisibility(View.VISIBLE);

				float alpha = mImageView.getAlpha();
				if (alpha < 1.0f && AlphaAble == false) {
					mImageView.setAlpha(alpha + 0.05f);

					wm.updateViewLayout(floatView, params);

					mHandler.sendEmptyMessageDelayed(0, 20);
				} else if (alpha >= 1.0f && AlphaAble == false) {
					// At the top end the direction flips without changing alpha, costing one extra
					// 20 ms tick; the bottom end does the same.
					AlphaAble = true;

					mHandler.sendEmptyMessageDelayed(0, 20);
				} else if (alpha > 0.0f && AlphaAble == true) {
					mImageView.setAlpha(alpha - 0.05f);

					wm.updateViewLayout(floatView, params);

					mHandler.sendEmptyMessageDelayed(0, 20);
				} else if (alpha <= 0.0f && AlphaAble == true) {
					if (AlphaAble == true)
						AlphaAble = false;
					mHandler.sendEmptyMessageDelayed(0, 20);
				}
			}
		}
	};

	public static boolean IsDshkYj(String tm) {
		//判断13位条码的前两位或后两位是否在指定号段内。
		if (tm.equals("") || tm.length() < 4) {
			return false;
		} else {
			// sqz and szz take the first and last two characters when they are digits and
			// otherwise stay "00". Codes starting "10" or "11" qualify when the last two are
			// 80–89; any other code qualifies when the first two are 95–99; every true case also
			// needs exactly 13 characters. E.g. "1012345678985" and "9612345678901" give true,
			// while "2012345678985" gives false.
			String sqz = "00";
			String szz = "00";

			if (isDigitOnly(tm.substring(0, 2))) {
				sqz = tm.substring(0, 2);
			}

			if (isDigitOnly(tm.substring(tm.length() - 2, tm.length()))) {
				szz = tm.substring(tm.length() - 2, tm.length());
			}

			if (tm.substring(0, 2).equals("10") || tm.substring(0, 2).equals("11"))
				if (Integer.parseInt(szz) >= 80
						&& Integer.parseInt(szz) <= 89
						&& tm.length() == 13) {
					return true;
				} else if (Integer.parseInt(sqz) >= 95
						&& Integer.parseInt(sqz) <= 99
						&& tm.length() == 13) {
					return true;
				} else {
					return false;
				}
			else {
				if (Integer.parseInt(sqz) >= 95 && Integer.parseInt(sqz) <= 99
						&& tm.length() == 13) {
					return true;
				} else {
					return false;
				}
			}
		}
	}

	/**
	 * Needs exactly 13 characters with "11" first and "98" last; the middle characters are not
	 * checked.
	 */
	public static Boolean IsGajgyj(String tm) {
		//判断条码是否为邮件公安局邮件_11*****98
		if (tm.length() == 13
				&& tm.substring(0, 2).equals("11")
				&& tm.substring(tm.length() - 2, tm.length()).equals("98")) {
			return true;
		} else {
			return false;
		}
	}

	public static Boolean IsJjgzSfdm(String strSfdm, String tm) {
		//判断条码是否在逗号分隔的列表中。
		String[] strSfdmArray = strSfdm.split(",");
		for (int i = 0; i < strSfdmArray.length; i++) {
			// Exact, case-sensitive match against each comma-separated item without trimming, so
			// the list "A, B" does not match "B"; an empty tm never matches, even an empty item.
			if (tm.length() > 0 && tm.equals(strSfdmArray[i])) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 打印资料
	 * 
	 * @param context
	 * @param m3Dy
	 */
	public static void Print3cdyj(Context context, Dy3czinfoAdapter m3Dy) {
		//使用蓝牙打印
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		// A null adapter means the device has no Bluetooth. With Bluetooth off the method only
		// asks the user to enable it, request code 2, and prints nothing, so the caller must try
		// again. context is cast to Activity on several paths and must be one.
		if (btAdapter == null) {
			// Device does not support Bluetooth
			Toast.makeText(context, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
			return;
		}
		if (!btAdapter.isEnabled()) {
			// Bluetooth is not enabled.
			Toast.makeText(context, "请打开蓝牙，连接蓝牙打印机。",
					Toast.LENGTH_LONG).show();
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			((Activity) context).startActivityForResult(enableIntent, 2);
		} else {
			// Only paired devices are considered; among them the first in set iteration order
			// whose name contains "QR-386Y" or "UPN80" wins and its address goes to BDAddress. No
			// match, or no paired device, opens the Bluetooth settings screen instead.
			Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();

			if (pairedDevices.size() > 0) {
				boolean glret = false;
				String strtype = "";

				// There are paired devices. Get the name and address of each paired device.
				for (BluetoothDevice device : pairedDevices) {
					if (device.getName().indexOf("QR-386Y") != -1) { // 判断是不是指定的打印机
						glret = true;

						BDAddress = device.getAddress();

						strtype = "QR-386Y";

						break;
					} else if (device.getName().indexOf("UPN80") != -1) { // 判断是不是指定的打印机
						glret = true;

						BDAddress = device.getAddress();

						strtype = "UPN80";

						break;
					}
				}

				if (!glret) { // 没有找到打印机
					Toast.makeText(context, "请连接蓝牙打印机。", Toast.LENGTH_LONG)
							.show();

					Intent intent = new Intent();
					intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						((Activity) context).startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// strtype records which name matched, so QR-386Y goes to the CPCL path and
					// UPN80 to XbyDy.
					if (strtype.equals("QR-386Y")) {
						PrintQr386y(context, m3Dy);
					} else {
						PrintUpn80(context, m3Dy);
					}
				}
			} else {
				Toast.makeText(context, "请连接蓝牙打印机。", Toast.LENGTH_LONG)
						.show();

				Intent intent = new Intent();
				intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					((Activity) context).startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void Print3CZtyjYs(Context context, ZtsjJjrInfoAdapter m3Dy) {
		//使用蓝牙打印
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		// Same discovery as Print3cdyj, but every failure path returns early and either matching
		// model, QR-386Y or UPN80, is printed through PrintUpn80ZtyjYs.
		if (btAdapter == null) {
			// Device does not support Bluetooth
			Toast.makeText(context, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
			return;
		}
		if (!btAdapter.isEnabled()) {
			// Bluetooth is not enabled.
			Toast.makeText(context, "请打开蓝牙，连接蓝牙打印机。",
					Toast.LENGTH_LONG).show();
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			((Activity) context).startActivityForResult(enableIntent, 2);
			return;
		} else {
			Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();

			if (pairedDevices.size() > 0) {
				boolean glret = false;

				// There are paired devices. Get the name and address of each paired device.
				for (BluetoothDevice device : pairedDevices) {
					if (device.getName().indexOf("QR-386Y") != -1) { // 判断是不是指定的打印机
						glret = true;

						BDAddress = device.getAddress();

						break;
					} else if (device.getName().indexOf("UPN80") != -1) { // 判断是不是指定的打印机
						glret = true;

						BDAddress = device.getAddress();

						break;
					}
				}

				if (!glret) { // 没有找到打印机
					Toast.makeText(context, "请连接蓝牙打印机。", Toast.LENGTH_LONG)
							.show();

					Intent intent = new Intent();
					intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						((Activity) context).startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
			} else {
				Toast.makeText(context, "请连接蓝牙打印机。", Toast.LENGTH_LONG)
						.show();

				Intent intent = new Intent();
				intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					((Activity) context).startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
		}

		// Reached only after a matching printer has set BDAddress.
		PrintUpn80ZtyjYs(context, m3Dy);
	}

	public static void PrintQr386y(final Context context, final Dy3czinfoAdapter m3Dy) {
		// Runs on a new thread so the Bluetooth connection does not block the caller; BDAddress is
		// read when the thread runs, not when this method is called.
		Thread t = new Thread() {
			@Override
			public void run() {
				//打开端口;
				//使用本方法后请对打印机断开保证端口正常关闭
				PrintPP_CPCL printPP_cpcl = new PrintPP_CPCL();
				printPP_cpcl.connect(BDAddress);
				Log.d("KKKK", "printPP_cpcl=" + printPP_cpcl.printerStatus());

				new PrintLabel111().Lable(printPP_cpcl, context, m3Dy);

				printPP_cpcl.disconnect();
			}
		};
		t.start();
	}

	public static void PrintUpn80(Context context, Dy3czinfoAdapter m3Dy) {
		// This method starts no thread itself and passes the current BDAddress to a new XbyDy.
		new XbyDy(context, BDAddress).print(m3Dy);
	}

	public static void PrintUpn80ZtyjYs(Context context, ZtsjJjrInfoAdapter m3Dy) {
		new XbyDy(context, BDAddress).printZtyjYs(m3Dy);
	}

	/**
	 * 打印资料
	 * 
	 * @param context
	 * @param m3Dy
	 */
	public static void PrintZkmd(Context context, MdinfoAdapter m3Dy) {
		//使用蓝牙打印
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		// Looks for a paired printer of its own models and passes the address straight to
		// PrintZkMdinfo; BDAddress is not touched. The adapter and enable checks mirror
		// Print3cdyj.
		if (btAdapter == null) {
			// Device does not support Bluetooth
			Toast.makeText(context, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
			return;
		}
		if (!btAdapter.isEnabled()) {
			// Bluetooth is not enabled.
			Toast.makeText(context, "请打开蓝牙，连接蓝牙打印机。",
					Toast.LENGTH_LONG).show();
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			((Activity) context).startActivityForResult(enableIntent, 2);
		} else {
			Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();

			if (pairedDevices.size() > 0) {
				boolean glret = false;
				String glBdaddress = "";

				// There are paired devices. Get the name and address of each paired device.
				for (BluetoothDevice device : pairedDevices) {
					// The loop has no break, so when several devices match (named exactly "HDT334"
					// or containing "GT800"), the last one in iteration order supplies the
					// address.
					if (device.getName().equals("HDT334")
							|| device.getName().indexOf("GT800") != -1) { // 判断是不是指定的打印机
						glret = true;

						glBdaddress = device.getAddress();
					}
				}

				if (!glret) { // 没有找到打印机
					Toast.makeText(context, "请连接HDT334蓝牙打印机或GT800蓝牙打印机。",
							Toast.LENGTH_LONG).show();

					Intent intent = new Intent();
					intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						((Activity) context).startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					PrintZkMdinfo(context, glBdaddress, m3Dy);
				}
			} else {
				Toast.makeText(context, "请连接蓝牙打印机。",
						Toast.LENGTH_LONG).show();

				Intent intent = new Intent();
				intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					((Activity) context).startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	public static void PrintZkMdinfo(Context context, String address, MdinfoAdapter info) {
		// Lays out one shipping label on a 1000×1230 page with absolute coordinates, then prints
		// and disconnects, all on the caller's thread. Mdtype 1 and 3 change the category text and
		// type 1 adds the inspection mark; type 2 omits the category text, barcodes, separator
		// lines, logo, inspection box and QR code, keeping only the text blocks.
		zpBluetoothPrinter btp = new zpBluetoothPrinter(context);
		//打开端口;
		//使用本方法后请对打印机断开保证端口正常关闭
		btp.connect(address);

		//从res中读取图片
		InputStream logoStream = context.getResources().openRawResource(R.drawable.icon_logo);
		// The logo is decoded into a Bitmap before the stream is closed, so closing here does not
		// affect drawGraphic later.
		Bitmap logoImg = new BitmapDrawable(logoStream).getBitmap();
		try {
			logoStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		//纸张宽度、高度
		btp.pageSetup(1000, 1230);

		String strYjzy = "普通包裹";
		// Category text: 1 gives express parcel, 3 donation parcel, and any other value the
		// default ordinary parcel.
		if (info.getMdtype() == 1) {
			strYjzy = "快递包裹";
		} else if (info.getMdtype() == 3) {
			strYjzy = "捐赠包裹";
		}

		if (info.getMdtype() != 2) {
			//邮件种类
			btp.drawText(15, 35, strYjzy, 6, 0, 0, false, false);
			//收件人条形码
			btp.drawBarCode(350, 20, info.getSjrtm(), 128, false, 3, 100);
			//画条形码下面的数字
			btp.drawText(500, 125, info.getSjrtm(), 2, 0, 0, false, false);

			//分割线
			btp.drawLine(1, 0, 150, 1000, 150, true);
		}
		
		//投递局名称
		btp.drawText(50, 160, info.getJdjmc(), 4, 0, 0, false, false);

		if (info.getMdtype() != 2) {
			btp.drawLine(1, 0, 215, 1000, 215, true);
		}
		//上部分
		//收件人
		btp.drawText(20, 225, "收件人：" + info.getSjrxm() + "  " + info.getSjrdh(), 3, 0, 0, false, false);
		//邮编
		btp.drawText(570, 225, "邮编：" + info.getSjryb(), 3, 0, 0, false, false);
		//收件地址
		btp.drawText(20, 280, 1100, 100, info.getSjrdz(), 3, 0, 0, false, false);

		//体积重量
		btp.drawText(20, 430, "体积重量（克）：" + info.getTjzl(), 3, 0, 0, false, false);
		//邮件重量
		btp.drawText(20, 470, "邮件重量（克）：" + info.getYjzl(), 3, 0, 0, false, false);
		//已验视
		btp.drawText(500, 460, "已验视", 3, 0, 1, false, false);

		if (info.getMdtype() != 2) {
			btp.drawBox(1, 500, 450, 600, 500); // 验视框

			// Type 1 also draws a 30-wide line at y = 475 beside the box as the inspection mark.
			if (info.getMdtype() == 1) {
				//验视标记
				btp.drawLine(30, 700, 475, 830, 475, true);
			}

			btp.drawLine(1, 0, 505, 1000, 505, true);
			btp.drawLine(1, 500, 505, 500, 735, true);
		}

		//签收人、签收时间（不区分）
		btp.drawText(505, 525, "签收人：", 3, 0, 0, false, false);
		btp.drawText(505, 660, "签收时间：", 3, 0, 0, false, false);

		if (info.getMdtype() != 2) {
			//下部分
			btp.drawLine(1, 0, 735, 1000, 735, true);

			btp.drawBarCode(20, 755, info.getJjrtm(), 128, false, 3, 70);//条形码
			btp.drawText(140, 830, info.getJjrtm(), 2, 0, 0, false, false);//邮件号码

			btp.drawGraphic(630, 750, 0, 0, logoImg);//图标

			btp.drawText(630, 820, strYjzy, 2, 0, 0, false, false);//邮件种类
			btp.drawLine(1, 0, 865, 1000, 865, true);
		}
		//收件人
		btp.drawText(20, 870, "收件人：" + info.getSjrxm() + "  " + info.getSjrdh(), 3, 0, 0, false, false);
		//收件人详细地址
		btp.drawText(20, 900, 1150, 60, info.getSjrdz(), 2, 0, 0, false, false);
		if (info.getMdtype() != 2) {
			//分割线
			btp.drawLine(1, 0, 975, 1000, 975, true);
		}
		//寄件人
		btp.drawText(20, 980, "寄件人：" + info.getJjrxm() + "  " + info.getJjrdh(), 3, 0, 0, false, false);
		//寄件人详细地址
		btp.drawText(20, 1015, 550, 100, info.getJjrdz(), 3, 0, 0, false, false);

		//体积重量
		btp.drawText(20, 1120, "体积重量（克）：" + info.getTjzl(), 3, 0, 0, false, false);
		//邮件重量
		btp.drawText(20, 1155, "邮件重量（克）：" + info.getYjzl(), 3, 0, 0, false, false);
		//收寄局名称
		btp.drawText(20, 1195, "收寄局：" + info.getSjjmc(), 3, 0, 0, false, false);

		// The QR code holds a vCard with the category, the sender address and a tracking link
		// built from the sender barcode number.
		if (info.getMdtype() != 2) {
			//画二维码
			btp.drawQrCode(600, 990, "BEGIN:VCARD\r\n" +
					"FN:" + strYjzy + "\r\n" +
					"ADR:" + info.getJjrdz() + "\r\n" +
					"URL:cx.11185.cn/cha.a?cm=" + info.getJjrtm() + "\r\n" +
					"END:VCARD", 0, 1, 0);
		}
		//发送打印
		btp.print(0, 1);

		btp.disconnect();
	}

	//手势判定
	public static boolean isLongPressed(float lastX, float lastY, float thisX,
			float thisY, long lastTime, long thisTime, long longPressTime) {

		// A long press means the pointer stayed within 10 units on each axis and at least
		// longPressTime ms passed: moves of 5 and 8 over 600 ms with a 500 ms threshold give true,
		// while 12 units or 400 ms give false.
		float offsetX = Math.abs(thisX - lastX);
		float offsetY = Math.abs(thisY - lastY);
		long intervalTime = thisTime - lastTime;
		Log.d("KKKK", "offsetX=" + offsetX + ",offsetY=" + offsetY
				+ ",intervalTime=" + intervalTime);
		if (offsetX <= 10 && offsetY <= 10 && intervalTime >= longPressTime)
			return true;
		return false;

	}

	public static void updateYjxxByModel(String yjhm, String strModel) {
	}
}
