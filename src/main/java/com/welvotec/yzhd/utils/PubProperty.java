/*
 * Keeps string settings in named groups and hands them out by key, using two kinds of storage.
 * Some groups live in static HashMaps mirrored to "key=value" text files: solid, tdxt and yyxt
 * under FileHelper.getSystemPath, and the others through FileHelper's app-file calls. The bkls,
 * system and yyxt getters and setters use SharedPreferences stores instead. Map setters change the
 * map and then rewrite the whole file through setConfig. Map getters call getConfig first, which
 * reads the file only while the cached map is null, and return "" for a missing map or key.
 */
package com.welvotec.yzhd.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.welvotec.yzhd.GtApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Set;

public class PubProperty {
	/**
	 * Names of the config files; setConfig and getConfig choose the folder by tag, not by name.
	 */
	private static final String mSystemConfig = "main";
	private static final String mSolidConfig = "solid";
	private static final String mBklsConfig = "bkls";
	private static final String mTdxtConfig = "tdxt";
	private static final String mDzswConfig = "dzsw";
	private static final String mSwtdConfig = "swtd";
	private static final String mDsxbConfig = "dsxb";
	private static final String mPtnqConfig = "ptnq";
	private static final String mYyxtConfig = "yyxt";
	private static final String mSwlsConfig = "swls";
	private static final String mYtlsConfig = "ytls";
	/**
	 * Singleton made by getPubProperty; the maps and preference stores below are static and shared
	 * with it.
	 */
	private static PubProperty mPubProperty = null;
	private Context mContext = null;
	/**
	 * Replaced by every constructor call, so it holds the context of the latest instance built.
	 */
	private static FileHelper mFileHelper = null;
	private static SharedPreferences bksp=null;
	private static SharedPreferences systemsp=null;
	private static SharedPreferences yysp=null;
	/**
	 * Cached group maps; null means not loaded yet or cleared, which makes getConfig read the file
	 * again.
	 */
	private static HashMap<String, String> mYtlsMap = null;
	private static HashMap<String, String> mSolidMap = null;
	private static HashMap<String, String> mMainMap = null;
	private static HashMap<String, String> mBklsMap = null;
	private static HashMap<String, String> mTdxtMap = null;
	private static HashMap<String, String> mDzswMap = null;
	private static HashMap<String, String> mSwtdMap = null;
	private static HashMap<String, String> mDsxbMap = null;
	private static HashMap<String, String> mPtnqMap = null;
	private static HashMap<String, String> mYyxtMap = null;
	private static HashMap<String, String> mSwlsMap = null;

	/**
	 * Tag values select the file name and map in the switch statements of setConfig and getConfig.
	 */
	private static final int SOLID_TAG = 0;
	private static final int MAIN_TAG = 1;
	private static final int BKLS_TAG = 2;
	private static final int TDXT_TAG = 3;
	private static final int DZSW_TAG = 4;
	private static final int SWTD_TAG = 5;
	private static final int DSXB_TAG = 6;
	private static final int PTNQ_TAG = 7;
	private static final int YYXT_TAG = 8;
	private static final int SWLS_TAG = 9;
	private static final int YTLS_TAG = 10;
	/**
	 * The constructor loop stops at this value, so tags 0 to 9 are preloaded and YTLS_TAG (10) is
	 * not.
	 */
	private static final int MAX_TAG_NUMS = 9;

	public PubProperty(Context context) {
		mContext = context;
		mFileHelper = new FileHelper(mContext);

		// Preloads every file group that exists; a missing file leaves its map null.
		for (int i = 0; i <= MAX_TAG_NUMS; ++i) {
			getConfig(i);
		}
		
		// The three preference stores are opened after the file groups; each init only opens a
		// store once, because the fields are static.
		initBkSp();
		
		initYySp();
		
		initSystemSp();
	}


	/**
	 * 初始化
	 */
	private void initBkSp(){
		if(bksp==null){
			// setBkls/getBkls use this "BKLS" store, not the "bkls" file, so clearConfig does not
			// touch these values.
			bksp  = mContext.getSharedPreferences("BKLS", Context.MODE_PRIVATE);
		}
	}
	
	private void initSystemSp(){
		if(systemsp==null){
			// Store read and written by setSystem and getSystem.
			systemsp  = mContext.getSharedPreferences("SYSTEMSP", Context.MODE_PRIVATE);
		}
	}

	private void initYySp(){
		if(yysp==null){
			// Store read and written by setYyxt and getYyxt; the "yyxt" file is still loaded into
			// mYyxtMap by the constructor.
			yysp  = mContext.getSharedPreferences("YYLS", Context.MODE_PRIVATE);
		}
	}
	
	/**
	 * 单例调用
	 * 
	 * @param context
	 * @return
	 */
	public static PubProperty getPubProperty(Context context) {
		// Only the context from the first call is kept; later calls get the same instance whatever
		// context they pass.
		if (mPubProperty == null) {
			mPubProperty = new PubProperty(context);
		}
		return mPubProperty;
	}

	/**
	 * 清除配置缓存及配置文件
	 */
	public void clearConfig() {
		// Only these eight caches are dropped; the solid, main and ytls maps and all three
		// preference stores keep their values.
		mBklsMap = null;
		mTdxtMap = null;
		mDzswMap = null;
		mSwtdMap = null;
		mDsxbMap = null;
		mPtnqMap = null;
		mYyxtMap = null;
		mSwlsMap = null;
		mFileHelper.removeFile(mBklsConfig);
		mFileHelper.removeFile(mTdxtConfig);
		mFileHelper.removeFile(mDzswConfig);
		mFileHelper.removeFile(mSwtdConfig);
		mFileHelper.removeFile(mDsxbConfig);
		mFileHelper.removeFile(mPtnqConfig);
		mFileHelper.removeFile(mYyxtConfig);
		mFileHelper.removeFile(mSwlsConfig);
		
		// tdxt and yyxt are written under the system path, so they are also deleted there
		// directly, besides the removeFile calls above.
		File xf = new File(FileHelper.getSystemPath(GtApplication.getInstance()) + mTdxtConfig);
		if (xf.exists()) {
			xf.delete();
		}
		File xfyyxt = new File(FileHelper.getSystemPath(GtApplication.getInstance()) + mYyxtConfig);
		if (xfyyxt.exists()) {
			xfyyxt.delete();
		}
	}

	/**
	 * Rewrites the whole file for a tag from its cached map, one "key=value" line per entry. The
	 * map must not be null, and every setter creates it before calling. Only IOException is caught
	 * and logged.
	 */
	private void setConfig(int nTag) {
		HashMap<String, String> map = null;
		String pfProcName = "";
		switch (nTag) {
		case SOLID_TAG:
			pfProcName = mSolidConfig;
			map = mSolidMap;
			break;
		case MAIN_TAG:
			pfProcName = mSystemConfig;
			map = mMainMap;
			break;
		case BKLS_TAG:
			pfProcName = mBklsConfig;
			map = mBklsMap;
			break;
		case TDXT_TAG:
			pfProcName = mTdxtConfig;
			map = mTdxtMap;
			break;
		case DZSW_TAG:
			pfProcName = mDzswConfig;
			map = mDzswMap;
			break;
		case SWTD_TAG:
			pfProcName = mSwtdConfig;
			map = mSwtdMap;
			break;
		case DSXB_TAG:
			pfProcName = mDsxbConfig;
			map = mDsxbMap;
			break;
		case PTNQ_TAG:
			pfProcName = mPtnqConfig;
			map = mPtnqMap;
			break;
		case YYXT_TAG:
			pfProcName = mYyxtConfig;
			map = mYyxtMap;
			break;
		case SWLS_TAG:
			pfProcName = mSwlsConfig;
			map = mSwlsMap;
			break;
		case YTLS_TAG:
			pfProcName = mYtlsConfig;
			map = mYtlsMap;
			break;
		default:
			break;
		}

		try {
			PrintWriter out = null;
			// solid, tdxt and yyxt go to a file under the system path; the other groups are
			// written through FileHelper.wirteFile.
			if (nTag == SOLID_TAG || nTag == TDXT_TAG || nTag == YYXT_TAG) {
				out = new PrintWriter(new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(FileHelper
								.getSystemPath(GtApplication.getInstance())
								+ pfProcName))));
			} else {
				out = new PrintWriter(new BufferedWriter(
						new OutputStreamWriter(mFileHelper
								.wirteFile(pfProcName))));
			}
			// HashMap order is not fixed, so the lines may come out in any order; getConfig does
			// not depend on order.
			Set<String> keySet = map.keySet();
			for (String key : keySet) {
				out.println(key + "=" + map.get(key));
			}
			out.close();
		} catch (IOException e) {
			Log.e(getClass().getName(), e.toString());
		}
	}

	/**
	 * Fills the cache for a tag from its file, but only when that cache is null; a loaded map is
	 * never read again until it is set to null. The result is stored back only if at least one
	 * line parsed, so an empty or malformed file leaves the cache null and is read again on the
	 * next call.
	 */
	private void getConfig(int nTag) {
		HashMap<String, String> map = null;
		String pfProcName = "";
		switch (nTag) {
		case SOLID_TAG:
			pfProcName = mSolidConfig;
			map = mSolidMap;
			break;
		case MAIN_TAG:
			pfProcName = mSystemConfig;
			map = mMainMap;
			break;
		case BKLS_TAG:
			pfProcName = mBklsConfig;
			map = mBklsMap;
			break;
		case TDXT_TAG:
			pfProcName = mTdxtConfig;
			map = mTdxtMap;
			break;
		case DZSW_TAG:
			pfProcName = mDzswConfig;
			map = mDzswMap;
			break;
		case SWTD_TAG:
			pfProcName = mSwtdConfig;
			map = mSwtdMap;
			break;
		case DSXB_TAG:
			pfProcName = mDsxbConfig;
			map = mDsxbMap;
			break;
		case PTNQ_TAG:
			pfProcName = mPtnqConfig;
			map = mPtnqMap;
			break;
		case YYXT_TAG:
			pfProcName = mYyxtConfig;
			map = mYyxtMap;
			break;
		case SWLS_TAG:
			pfProcName = mSwlsConfig;
			map = mSwlsMap;
			break;
		case YTLS_TAG:
			pfProcName = mYtlsConfig;
			map = mYtlsMap;
			break;
		default:
			break;
		}

		try {
			if (map == null) {
				BufferedReader br = null;
				if (nTag == SOLID_TAG || nTag == TDXT_TAG || nTag == YYXT_TAG) {
					File f = new File(FileHelper
							.getSystemPath(GtApplication.getInstance())
							+ pfProcName);
					// A missing file returns at once and leaves the cache null, so getters return
					// "".
					if (f.exists() == false)
						return;
					br = new BufferedReader(new InputStreamReader(
							new FileInputStream(FileHelper
									.getSystemPath(GtApplication.getInstance())
									+ pfProcName)));
				} else {
					// Non-system groups are checked under getFilesDir and then opened through
					// FileHelper.readFile by name.
					File f = new File(mContext.getFilesDir() + File.separator
							+ pfProcName);
					if (f.exists() == false)
						return;
					br = new BufferedReader(new InputStreamReader(mFileHelper
							.readFile(pfProcName)));
				}

				String line = "";
				while ((line = br.readLine()) != null) {
					// The text before the first "=" is the key and the rest of the line is the
					// value. "a=b=c" stores a -> b=c, and "k=" stores k -> "".
					String[] vs = line.split("=", 2);
					// Lines with no "=" are skipped.
					if (vs.length >= 2) {
						if (map == null) {
							map = new HashMap<String, String>();
						}
						map.put(vs[0], vs[1]);
					}
				}
				br.close();
			}
		} catch (IOException e) {
			// If reading fails part way, the entries parsed so far are still stored below as the
			// cache.
			e.printStackTrace();
		}

		// Publishes the loaded map into the static field that matches the tag.
		if (map != null) {
			switch (nTag) {
			case SOLID_TAG:
				mSolidMap = map;
				break;
			case MAIN_TAG:
				mMainMap = map;
				break;
			case BKLS_TAG:
				mBklsMap = map;
				break;
			case TDXT_TAG:
				mTdxtMap = map;
				break;
			case DZSW_TAG:
				mDzswMap = map;
				break;
			case SWTD_TAG:
				mSwtdMap = map;
				break;
			case DSXB_TAG:
				mDsxbMap = map;
				break;
			case PTNQ_TAG:
				mPtnqMap = map;
				break;
			case YYXT_TAG:
				mYyxtMap = map;
				break;
			case SWLS_TAG:
				mSwlsMap = map;
				break;
			case YTLS_TAG:
				mYtlsMap = map;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 存储参数
	 * 
	 * @param sPropertyName
	 * @param sPropertyValue
	 */
	public void setSolid(String sPropertyName, String sPropertyValue) {
		// No reload happens here, so the file is rewritten from whatever the cache holds. If the
		// cache is null, a new map is made and the file keeps only this one entry.
		if (mSolidMap == null) {
			mSolidMap = new HashMap<String, String>();
		}

		mSolidMap.put(sPropertyName, sPropertyValue);
		setConfig(SOLID_TAG);
	}

	/**
	 * 返回属性
	 * 
	 * @param sPropertyName
	 * @return
	 */
	public String getSolid(String sPropertyName) {
		// Reads the file only if the cache is null, for example after the constructor found no
		// solid file.
		getConfig(SOLID_TAG);
		
		if (mSolidMap == null)
			return "";

		String sValue = mSolidMap.get(sPropertyName);
		if (sValue == null)
			return "";

		return sValue;
	}
	
	
	/**
	 * 用户机器参数信息,存储参数
	 * @param sPropertyName
	 * @param sPropertyValue
	 */
	public  void setSystem(String sPropertyName, String sPropertyValue) {
		if(systemsp==null){
			initSystemSp();
		}
		
		SharedPreferences.Editor editor = systemsp.edit();
		editor.putString(sPropertyName, sPropertyValue);
		// commit writes at once; its boolean result is ignored.
		editor.commit();
	}
	
	/**
	 * 用户机器参数信息,返回属性
	 * @param sPropertyName
	 * @return
	 */
	public String getSystem(String sPropertyName) {
		String sValue = "";
		// A null key, or a store that was never opened, gives "" without a lookup.
		if(systemsp==null||sPropertyName==null){
			return "";
		}
		
		sValue = systemsp.getString(sPropertyName, "");
		
		return sValue;
	}


	/**
	 * 存储参数
	 * 
	 * @param sPropertyName
	 * @param sPropertyValue
	 */
	public void setYtls(String sPropertyName, String sPropertyValue) {
		// ytls is not preloaded, so it is loaded here first. This keeps existing file entries when
		// setConfig rewrites the file.
		getConfig(YTLS_TAG);
		if (mYtlsMap == null) {
			mYtlsMap = new HashMap<String, String>();
		}

		mYtlsMap.put(sPropertyName, sPropertyValue);
		setConfig(YTLS_TAG);
	}

	/**
	 * 返回属性
	 * 
	 * @param sPropertyName
	 * @return
	 */
	public String getYtls(String sPropertyName) {

		getConfig(YTLS_TAG);
		if (mYtlsMap == null)
			return "";

		String sValue = mYtlsMap.get(sPropertyName);
		if (sValue == null)
			return "";

		return sValue;
	}

	/**
	 * 存储参数
	 * 
	 * @param sPropertyName
	 * @param sPropertyValue
	 */
	public  void setBkls(String sPropertyName, String sPropertyValue) {
		if(bksp==null){
			initBkSp();
		}
		
		// Writes to the "BKLS" preference store; the "bkls" file map is not changed.
		SharedPreferences.Editor editor = bksp.edit();
		editor.putString(sPropertyName, sPropertyValue);
		editor.commit();
	}
	

	/**
	 * 返回属性
	 * 
	 * @param sPropertyName
	 * @return
	 */
	public String getBkls(String sPropertyName) {

		String sValue = "";
		if(bksp==null||sPropertyName==null){
			return "";
		}
		
		// Missing keys give "" through the default value.
		sValue = bksp.getString(sPropertyName, "");
		
		return sValue;
	}

	/**
	 * 存储参数
	 * 
	 * @param sPropertyName
	 * @param sPropertyValue
	 */
	public void setTdxt(String sPropertyName, String sPropertyValue) {
		// Like setSolid, this writes the file from the cache without reading it first.
		if (mTdxtMap == null) {
			mTdxtMap = new HashMap<String, String>();
		}
		mTdxtMap.put(sPropertyName, sPropertyValue);
		// TDXT_TAG is written under the system path rather than the app files folder.
		setConfig(TDXT_TAG);
	}

	public String getTdxt(String sPropertyName) {

		getConfig(TDXT_TAG);
		if (mTdxtMap == null)
			return "";

		String sValue = mTdxtMap.get(sPropertyName);
		if (sValue == null)
			return "";

		return sValue;
	}

	/**
	 * 存储参数
	 * 
	 * @param sPropertyName
	 * @param sPropertyValue
	 */
	public void setDzsw(String sPropertyName, String sPropertyValue) {
		if (mDzswMap == null) {
			mDzswMap = new HashMap<String, String>();
		}
		mDzswMap.put(sPropertyName, sPropertyValue);
		setConfig(DZSW_TAG);
	}

	public String getDzsw(String sPropertyName) {
		getConfig(DZSW_TAG);

		if (mDzswMap == null)
			return "";

		String sValue = mDzswMap.get(sPropertyName);
		if (sValue == null)
			return "";

		return sValue;
	}

	/**
	 * 存储参数
	 * 
	 * @param sPropertyName
	 * @param sPropertyValue
	 */
	public void setSwtd(String sPropertyName, String sPropertyValue) {
		if (mSwtdMap == null) {
			mSwtdMap = new HashMap<String, String>();
		}
		mSwtdMap.put(sPropertyName, sPropertyValue);
		setConfig(SWTD_TAG);
	}

	public String getSwtd(String sPropertyName) {
		getConfig(SWTD_TAG);

		if (mSwtdMap == null)
			return "";

		String sValue = mSwtdMap.get(sPropertyName);
		if (sValue == null)
			return "";

		return sValue;
	}

	/**
	 * 存储参数
	 * 
	 * @param sPropertyName
	 * @param sPropertyValue
	 */
	public void setDsxb(String sPropertyName, String sPropertyValue) {
		if (mDsxbMap == null) {
			mDsxbMap = new HashMap<String, String>();
		}

		mDsxbMap.put(sPropertyName, sPropertyValue);
		setConfig(DSXB_TAG);
	}

	public String getDsxb(String sPropertyName) {
		getConfig(DSXB_TAG);

		if (mDsxbMap == null)
			return "";

		String sValue = mDsxbMap.get(sPropertyName);
		if (sValue == null)
			return "";

		return sValue;
	}

	/**
	 * 存储参数
	 * 
	 * @param sPropertyName
	 * @param sPropertyValue
	 */
	public void setPtnq(String sPropertyName, String sPropertyValue) {
		if (mPtnqMap == null) {
			mPtnqMap = new HashMap<String, String>();
		}

		mPtnqMap.put(sPropertyName, sPropertyValue);
		setConfig(PTNQ_TAG);
	}

	public String getPtnq(String sPropertyName) {
		getConfig(PTNQ_TAG);

		if (mPtnqMap == null)
			return "";

		String sValue = mPtnqMap.get(sPropertyName);
		if (sValue == null)
			return "";

		return sValue;
	}

	/**
	 * 存储参数
	 * 
	 * @param sPropertyName
	 * @param sPropertyValue
	 */
	public  void setYyxt(String sPropertyName, String sPropertyValue) {
		if(yysp==null){
			initYySp();
		}
		
		// Uses the "YYLS" preference store, not the yyxt file or mYyxtMap.
		SharedPreferences.Editor editor = yysp.edit();
		editor.putString(sPropertyName, sPropertyValue);
		editor.commit();
	}

	public String getYyxt(String sPropertyName) {

		String sValue = "";
		if(yysp==null||sPropertyName==null){
			return "";
		}
		
		sValue = yysp.getString(sPropertyName, "");
		
		return sValue;
	}

	/**
	 * 存储参数
	 * 
	 * @param sPropertyName
	 * @param sPropertyValue
	 */
	public void setSwls(String sPropertyName, String sPropertyValue) {
		// The cache was preloaded by the constructor if the swls file existed.
		if (mSwlsMap == null) {
			mSwlsMap = new HashMap<String, String>();
		}

		mSwlsMap.put(sPropertyName, sPropertyValue);
		setConfig(SWLS_TAG);
	}

	public String getSwls(String sPropertyName) {
		getConfig(SWLS_TAG);
		if (mSwlsMap == null)
			return "";

		String sValue = mSwlsMap.get(sPropertyName);
		if (sValue == null)
			return "";

		return sValue;
	}
}
