/*
 * Holds one SQLiteDatabase opened by name through an inner SQLiteOpenHelper and exposes raw SQL
 * execution, single-value queries, manual transactions and a select that packs rows into a
 * PubData. open must run before any query, exec or transaction call, because all of them use
 * mSQLiteDatabase directly. backupDb copies the database folder into a DBBACK folder under
 * FileHelper.getSystemPath, and returnDb copies it back and then removes the backup.
 */
package com.welvotec.yzhd.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.welvotec.gtffa.utils.StaticFuncs;

import java.io.File;

public class SqliteBase {
	/**
	 * Static and shared by every instance; open sets it just before building a DatabaseHelper,
	 * which reads it in its constructor.
	 */
	private static String mDbName = "";
	private String mOpenedName = null;
	private Context mContext = null;
	public boolean mOpened = false;
	private DatabaseHelper mDatabaseHelper = null;
	protected SQLiteDatabase mSQLiteDatabase = null;
	private boolean mIsTransaction = false;
	/**
	 * Overwritten in the constructor with the app version code, which becomes the helper's schema
	 * version; onCreate and onUpgrade do nothing.
	 */
	private int DB_VERSION = 1; // 数据库版本

	public SqliteBase(Context context) {
		this.mContext = context;
		DB_VERSION = StaticFuncs.getSystemVersionCode(mContext);
	}

	/**
	 * 备份数据库
	 * 
	 * @return
	 */
	public boolean backupDb() {
		boolean bSucc = false;

		// Without external storage there is nowhere to back up to, so it returns false.
		if (FileHelper.existSDCard() == false)
			return false;

		String sBackupPath = FileHelper.getSystemPath(mContext) + "DBBACK";

		File fTemp = new File(sBackupPath);
		if (fTemp.exists() == false)
			fTemp.mkdir();
		// Copies the whole folder that holds main.db, not only that one file.
		bSucc = FileHelper.copyFileList(
				mContext.getDatabasePath("main.db").getParent(), sBackupPath);

		return bSucc;
	}

	/**
	 * 回撤数据库
	 * 
	 * @return
	 */
	public boolean returnDb() {
		boolean bSucc = false;
		if (FileHelper.existSDCard() == false)
			return false;

		String sBackupPath = FileHelper.getSystemPath(mContext) + "DBBACK";

		File fTemp = new File(sBackupPath);
		// No backup folder means nothing to restore, which counts as success.
		if (fTemp.exists() == false)
			return true;
		bSucc = FileHelper.copyFileList(sBackupPath, mContext.getDatabasePath("main.db").getParent());
		// The backup is removed only after a successful copy. Its contents are cleared first
		// because File.delete fails on a folder that is not empty.
		if (bSucc == true) {
			clearDir(fTemp);
			if (fTemp.delete() == false)
				Log.d("KKK", sBackupPath + " del fail.");
		}

		return bSucc;
	}

	/**
	 * Deletes depth-first so each subfolder is empty before its own delete; listFiles returns null
	 * for a non-folder or on an I/O error.
	 */
	private static void clearDir(File dir) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory())
				clearDir(f);
			f.delete();
		}
	}

	/**
	 * 打开数据库
	 * @param name
	 * @throws SQLException
	 */
	public void open(String name) throws SQLException {
		// A new name closes the open database if there is one and opens the new one; the same name
		// reopens only after close.
		if (!TextUtils.equals(name, mOpenedName)) {
			if (mOpened)
				mSQLiteDatabase.close();
			mDbName = name;
			mOpenedName = name;
			mDatabaseHelper = new DatabaseHelper(mContext);
			mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		} else {
			if (mOpened == false) {
				mDbName = name;
				mDatabaseHelper = new DatabaseHelper(mContext);
				mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
			}
		}
		mOpened = true;
	}

	/**
	 * 关闭数据库
	 */
	public void close() throws SQLException {
		if (mSQLiteDatabase.isOpen()) {
			mSQLiteDatabase.close();
		}
		// Cleared so that a later open with the same name builds a fresh helper.
		mOpened = false;
	}

	/**
	 * 开始事务
	 */
	public void startTrans() {
		mSQLiteDatabase.beginTransaction();
		mIsTransaction = true;
	}

	/**
	 * 提交事务
	 */
	public void commit() {
		// Does nothing unless startTrans was called, so a commit without a transaction is
		// harmless.
		if(mIsTransaction){
			mSQLiteDatabase.setTransactionSuccessful();
			mSQLiteDatabase.endTransaction();
			mIsTransaction = false;
		}
	}

	/**
	 * 回退事务
	 */
	public void callback() {
		// Ends without marking success, so SQLite rolls back the changes made since startTrans.
		mSQLiteDatabase.endTransaction();
		mIsTransaction = false;
	}

	/**
	 * 执行指定的sql语句，没有返回值
	 * @param sql
	 * @throws SQLException
	 */
	public void exec(String sql) throws SQLException {
		mSQLiteDatabase.execSQL(sql);
	}

	/**
	 * 执行指定的sql语句，没有返回值
	 * @param sql
	 * @throws SQLException
	 */
	public void insert(String sql) throws SQLException {
		mSQLiteDatabase.execSQL(sql);
	}

	/**
	 * 执行指定的sql语句，没有返回值
	 * @param sql
	 * @throws SQLException
	 */
	public void update(String sql) throws SQLException {
		mSQLiteDatabase.execSQL(sql);
	}

	/**
	 * 执行指定的sql语句，没有返回值
	 * @param sql
	 * @throws SQLException
	 */
	public void delete(String sql) throws SQLException {
		mSQLiteDatabase.execSQL(sql);
	}

	/**
	 * 根据sql语句获取int类型数据
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	public int getOneInt(String sql) throws SQLException {
		// Returns -1 when the query yields no rows; otherwise it returns the first column of the
		// first row.
		int iValue = -1;

		Cursor c = getDatas(sql);
		if (c.getCount() == 0) {
			c.close();
			return iValue;
		}
		c.moveToFirst();

		iValue = c.getInt(0);
		c.close();

		return iValue;
	}

	/**
	 * 根据sql语句获取String类型数据
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	public String getOneString(String sql) throws SQLException {
		// Returns "" for no rows; a SQL NULL in the first cell gives null from getString.
		String sValue = "";
		Cursor c = getDatas(sql);

		if (c.getCount() == 0) {
			c.close();
			return sValue;
		}
		c.moveToFirst();

		sValue = c.getString(0);
		c.close();

		return sValue;
	}

	/**
	 * 根据sql语句获取数据集
	 * @param sqlQuery
	 * @return
	 * @throws SQLException
	 */
	public Cursor getDatas(String sqlQuery) throws SQLException {
		return mSQLiteDatabase.rawQuery(sqlQuery, null);
	}

	/**
	 * 获取sql语句查询返回数据
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	public PubData select(String sql) throws SQLException {
		// Builds a header "#*RESULT=<cols>#|name1#|name2#*" and a body "#*<rows>#|v1#|v2...#*".
		// For example, columns a and b with one row (1, 2) give "#*RESULT=2#|a#|b#*" and
		// "#*1#|1#|2#*". With no columns both strings stay empty; with no rows the body is "#*0"
		// with no closing "#*".
		String sArgs = "";
		String sHeadPacket = "";
		int nRows = 0;
		int nCols = 0;

		Cursor cur = getDatas(sql);
		nRows = cur.getCount();
		nCols = cur.getColumnCount();
		for (int i = 0; i < nCols; i++) {
			if (i == 0) {
				sHeadPacket = "#*" + "RESULT" + "=" + nCols;
				sArgs = "#*" + nRows;
			}
			sHeadPacket = sHeadPacket + "#|" + cur.getColumnName(i);
			if (i == nCols -1) {
				sHeadPacket = sHeadPacket + "#*";
			}
		}

		for (int i = 0; i < nRows; i++) {
			cur.moveToPosition(i);
			for (int j = 0; j < nCols; j++) {
				// A SQL NULL cell becomes the text "null" through string concatenation.
				sArgs = sArgs + "#|" + cur.getString(j);
			}
			if (i == nRows - 1) {
				sArgs = sArgs + "#*";
			}
		}
		cur.close();

		PubData data = new PubData(sHeadPacket, sArgs);
		data.ParseValue();

		return data;
	}

	/**
	 * Opens the database named by mDbName at construction time, with DB_VERSION as its version.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, mDbName, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}
}
