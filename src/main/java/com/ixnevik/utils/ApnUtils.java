/*
 * Reads and writes mobile access points through the telephony carriers content provider, using the
 * carriers table for the list and its preferapn entry for the selected one. getApnId finds a row
 * id by name. AddApn inserts a row and reads back its id. updateApn rewrites a row by id, and
 * setCurrentAPN makes an id the preferred access point. ApnInfo carries the column values, all as
 * strings, for AddApn and updateApn.
 */
package com.ixnevik.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

public class ApnUtils {
	private final String APN_URI = "content://telephony/carriers";
	private final String MAIN_APN = "content://telephony/carriers/preferapn";
	private final Uri APN_LIST_URI = Uri.parse(APN_URI);
	private final Uri APN_MAIN_URI = Uri.parse(MAIN_APN);

	private Context mContext;

	public ApnUtils(Context context) {
		mContext = context;
	}

	/**
	 * Writes the id into the apn_id column of the preferapn URI; the id normally comes from
	 * getApnId or AddApn. The count of updated rows is discarded.
	 */
	public void setCurrentAPN(int apn_id) {
		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("apn_id", apn_id);
		resolver.update(APN_MAIN_URI, values, null, null);
	}

	/**
	 * Walks the rows in order and returns the _id of the first row whose name equals the argument,
	 * or -1 when none does. name must not be null, since equals is called on it.
	 */
	public int getApnId(String name) {
		
		ContentResolver resolver = mContext.getContentResolver();

		// query all apn
		Cursor cursor = resolver.query(APN_LIST_URI, new String[] { "_id",
				"name" }, null, null, null);

		// search the target apn
		cursor.moveToFirst();
		// For an empty result, moveToFirst leaves the cursor after the last row, so the loop never
		// runs and -1 is returned.
		while (!cursor.isAfterLast()) {
			int nameColumn = cursor.getColumnIndex("name");
			int idColumn = cursor.getColumnIndex("_id");
			String currentName = cursor.getString(nameColumn);
			if (name.equals(currentName)) {
				int id = cursor.getInt(idColumn);
				// Closed here on the early return as well as after the loop, so the cursor is
				// closed on both exits.
				cursor.close();
				return id;
			}
			cursor.moveToNext();
		}
		cursor.close();
		return -1;
	}

	/**
	 * Returns the new row's _id, or -1 if the insert yields no URI or throws SQLException. _id,
	 * authtype and current from ApnInfo are not written, so the provider assigns the id.
	 */
	public int AddApn(ApnInfo apn) {
		int id = -1;

		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("name", apn.name); // 名称
		values.put("apn", apn.apn); // apn 接入点
		values.put("type", apn.type);
		values.put("numeric", apn.numeric);
		values.put("mcc", apn.mcc);
		values.put("mnc", apn.mnc);
		values.put("proxy", apn.proxy); // 代理
		values.put("port", apn.port); // 端口
		values.put("mmsproxy", apn.mmsproxy); // 多媒体信息 代理
		values.put("mmsport", apn.mmsport); // 多媒体信息 端口
		values.put("user", apn.user); // 用户名
		values.put("server", apn.server); // 服务器
		values.put("password", apn.password); // 密码
		values.put("mmsc", apn.mmsc);
		Cursor c = null;
		try {
			Uri newRow = resolver.insert(APN_LIST_URI, values);
			if (newRow != null) {
				// insert returns only a URI, so the new row is queried back to read its _id
				// column.
				c = resolver.query(newRow, null, null, null, null);
				int idIndex = c.getColumnIndex("_id");
				c.moveToFirst();
				id = c.getInt(idIndex);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Closing after the try covers both the success path and a SQLException thrown after the
		// query was made.
		if (c != null)
			c.close();
		return id;
	}

	 /**
	  * Returns the number of rows changed, 0 when no row has apnNew._id, or -1 on SQLException.
	  * Like AddApn, it writes neither authtype nor current.
	  */
	 public int updateApn(ApnInfo apnNew){
		 ContentResolver resolver = mContext.getContentResolver();
		 ContentValues values = new ContentValues();
		 values.put("name", apnNew.name); // 名称
		 values.put("apn", apnNew.apn); // apn 接入点
		 values.put("type", apnNew.type);
		 values.put("numeric", apnNew.numeric);
		 values.put("mcc", apnNew.mcc);
		 values.put("mnc", apnNew.mnc);
		 values.put("proxy", apnNew.proxy); // 代理
		 values.put("port", apnNew.port); // 端口
		 values.put("mmsproxy", apnNew.mmsproxy); // 多媒体信息 代理
		 values.put("mmsport", apnNew.mmsport); // 多媒体信息 端口
		 values.put("user", apnNew.user); // 用户名
		 values.put("server", apnNew.server); // 服务器
		 values.put("password", apnNew.password); // 密码
		 values.put("mmsc", apnNew.mmsc);
	
		 int result = -1;
		 try {
			 result = resolver.update(APN_LIST_URI,values,"_id=?",new String[] { apnNew._id });
		 } catch (SQLException e) {
			e.printStackTrace();
		}
		 return result;
	 }
	 
	 /**
	  * An inner, non-static class, so creating one needs an enclosing ApnUtils instance. Each
	  * field starts as an empty string rather than null.
	  */
	 public class ApnInfo{
		 public String name = "";
		 public String numeric = ""; 
		 public String _id = "";
		 public String mcc = "";
		 public String mnc = "";
		 public String apn = "";
		 public String user = "";
		 public String server = "";
		 public String password = "";
		 public String proxy = "";
		 public String port = "";
		 public String mmsproxy = "";
		 public String mmsport = "";
		 public String mmsc = "";
		 public String authtype = "";
		 public String type = "";
		 public String current = "";
		 
		 public ApnInfo(){
			 
		 }
		 
		 
		 public ApnInfo(String name,String numeric,String _id,String mcc,String mnc,String apn,
				 String user,String server,String password,String proxy,String port,
				 String mmsproxy,String mmsport,String mmsc,String authtype,String type,
				 String current){
		 	this.name = name;
		 	this.numeric=numeric; 
		 	this._id = _id;
		 	this.mcc=mcc;
		 	this.mnc=mnc;
		 	this.apn=apn;
		 	 this.user=user;
		 	 this.server=server;
		 	 this.password=password;
		 	 this.proxy=proxy;
		 	 this.port=port;
		 	 this.mmsproxy=mmsproxy;
		 	this.mmsport=mmsport;
		 	this.mmsc=mmsc;
		 	this.authtype=authtype;
		 	this.type=type;
		 	this.current=current;
		 }
		 
		 @Override
		public String toString() {
			// Prints every field, password included, as comma-separated name=value pairs.
			return String.format("name=%s,numeric=%s,_id=%s,mcc=%s,mnc=%s,apn=%s,user=%s," +
					"server=%s,password=%s,proxy=%s,port=%s,mmsproxy=%s,mmsport=%s,mmsc=%s," +
					" authtype=%s,type=%s,current=%s,",name,numeric,_id,mcc,mnc,apn,user,
					server,password,proxy,port,mmsproxy,mmsport,mmsc,authtype,type,current);
		}
	 }
}
