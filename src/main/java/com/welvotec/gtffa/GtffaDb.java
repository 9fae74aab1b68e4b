package com.welvotec.gtffa;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.db.PrimaryKey;
import com.welvotec.gtffa.db.Property;
import com.welvotec.gtffa.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 数据库操作：带 @Table 注解的实体类与 SQLite 表之间的存取。SQL出错时抛出 DbException。
 */
public class GtffaDb
{
	public static class DbConfig
	{
		private Context mContext = null;
		private String mDbName = "gtffa.db";
		private int mDbVersion = 1;
		private boolean mDebug = false;
		
		public void setContext(Context context)
		{
			mContext = context;
		}
		
		public void setDbName(String dbName)
		{
			mDbName = dbName;
		}
		
		public void setDbVersion(int dbVersion)
		{
			mDbVersion = dbVersion;
		}
		
		public void setDebug(boolean debug)
		{
			mDebug = debug;
		}
	}
	
	/** 实体类对应的表：表名、主键、其他字段 */
	private static class TableInfo
	{
		String name = null;
		PrimaryKey key = null;
		List<Property> columns = new ArrayList<Property>();
	}
	
	private static final Map<Class<?>, TableInfo> mTables = new ConcurrentHashMap<Class<?>, TableInfo>();
	
	private SQLiteDatabase mDb = null;
	private boolean mDebug = false;
	
	private GtffaDb(DbConfig config)
	{
		// The file is opened as it is: tables it already holds (a downloaded file) are kept.
		File file = config.mContext.getDatabasePath(config.mDbName);
		file.getParentFile().mkdirs();
		mDb = SQLiteDatabase.openOrCreateDatabase(file, null);
		if(mDb.getVersion() != config.mDbVersion)mDb.setVersion(config.mDbVersion);
		mDebug = config.mDebug;
	}
	
	public static GtffaDb create(DbConfig config)
	{
		return new GtffaDb(config);
	}
	
	private static TableInfo table(Class<?> clazz)
	{
		TableInfo info = mTables.get(clazz);
		if(info != null)return info;
		
		Table table = clazz.getAnnotation(Table.class);
		if(table == null)throw new DbException(clazz.getName() + " has no @Table");
		info = new TableInfo();
		info.name = table.name().trim();
		for(Class<?> c = clazz;c != Object.class;c = c.getSuperclass())
		{
			for(Field field : c.getDeclaredFields())
			{
				com.welvotec.gtffa.annotation.db.PrimaryKey key = field.getAnnotation(com.welvotec.gtffa.annotation.db.PrimaryKey.class);
				com.welvotec.gtffa.annotation.db.Property property = field.getAnnotation(com.welvotec.gtffa.annotation.db.Property.class);
				if(key == null && property == null)continue;
				
				Property column = key != null ? new PrimaryKey() : new Property();
				column.field = field;
				column.column = (key != null ? key.column() : property.column()).trim();
				if(property != null)column.defaultValue = property.defaultValue();
				field.setAccessible(true);
				if(key != null)info.key = (PrimaryKey)column;
				else info.columns.add(column);
			}
		}
		mTables.put(clazz, info);
		return info;
	}
	
	private static Object get(Property column, Object bean)
	{
		try
		{
			return column.field.get(bean);
		}
		catch(IllegalAccessException e)
		{
			throw new DbException(e.toString());
		}
	}
	
	/** 非主键字段的值：null的不写，defaults时null字段取defaultValue */
	private static ContentValues values(Object bean, TableInfo info, boolean defaults)
	{
		ContentValues values = new ContentValues();
		for(Property column : info.columns)
		{
			Object value = get(column, bean);
			if(value == null && defaults && column.defaultValue.length() > 0)value = column.defaultValue;
			if(value instanceof Integer)values.put(column.column, (Integer)value);
			else if(value != null)values.put(column.column, value.toString());
		}
		return values;
	}
	
	private void debug(String sql)
	{
		if(mDebug)Log.d("GtffaDb", sql);
	}
	
	public boolean tableIsExist(Class<?> clazz)
	{
		Cursor cursor = query("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=? COLLATE NOCASE", new String[] {table(clazz).name});
		try
		{
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		}
		finally
		{
			cursor.close();
		}
	}
	
	public void exeSql(String sql)
	{
		debug(sql);
		try
		{
			mDb.execSQL(sql);
		}
		catch(SQLException e)
		{
			throw new DbException(e.getMessage());
		}
	}
	
	private void createTable(TableInfo info)
	{
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(info.name).append(" (");
		if(info.key != null)
		{
			sql.append(info.key.column).append(info.key.isInt() ? " INTEGER PRIMARY KEY AUTOINCREMENT," : " TEXT PRIMARY KEY,");
		}
		for(Property column : info.columns)
		{
			sql.append(column.column).append(column.isInt() ? " INTEGER," : " TEXT,");
		}
		sql.setCharAt(sql.length() - 1, ')');
		exeSql(sql.toString());
	}
	
	public void save(Object bean)
	{
		TableInfo info = table(bean.getClass());
		createTable(info);
		ContentValues values = values(bean, info, true);
		// An int key is left to AUTOINCREMENT; a String key is written when set.
		if(info.key != null && !info.key.isInt() && get(info.key, bean) != null)
		{
			values.put(info.key.column, get(info.key, bean).toString());
		}
		debug("save " + info.name + " " + values);
		try
		{
			mDb.insertOrThrow(info.name, null, values);
		}
		catch(SQLException e)
		{
			throw new DbException(e.getMessage());
		}
	}
	
	/** 按主键更新非null的非主键字段 */
	public void update(Object bean)
	{
		TableInfo info = table(bean.getClass());
		update(bean, info.key.column + "=?", new String[] {String.valueOf(get(info.key, bean))});
	}
	
	/** 按条件更新非null的非主键字段 */
	public void update(Object bean, String where)
	{
		update(bean, where, null);
	}
	
	private void update(Object bean, String where, String[] args)
	{
		TableInfo info = table(bean.getClass());
		createTable(info); // an update before the first save (a feedback on a mail no list holds) finds no row, as save() creates the table
		ContentValues values = values(bean, info, false);
		if(values.size() == 0)return;
		debug("update " + info.name + " " + values + " where " + where);
		try
		{
			mDb.update(info.name, values, where, args);
		}
		catch(SQLException e)
		{
			throw new DbException(e.getMessage());
		}
	}
	
	private void delete(Class<?> clazz, String where, String[] args)
	{
		String name = table(clazz).name;
		if(!tableIsExist(clazz))return; // nothing stored yet: nothing to delete (callers delete before their first save)
		debug("delete " + name + " where " + where);
		try
		{
			mDb.delete(name, where, args);
		}
		catch(SQLException e)
		{
			throw new DbException(e.getMessage());
		}
	}
	
	public void delete(Object bean)
	{
		deleteById(bean.getClass(), get(table(bean.getClass()).key, bean));
	}
	
	public void deleteById(Class<?> clazz, Object id)
	{
		delete(clazz, table(clazz).key.column + "=?", new String[] {String.valueOf(id)});
	}
	
	public void deleteByWhere(Class<?> clazz, String where)
	{
		delete(clazz, where, null);
	}
	
	/** 清空表，表仍保留 */
	public void clean(Class<?> clazz)
	{
		delete(clazz, null, null);
	}
	
	private Cursor query(String sql, String[] args)
	{
		debug(sql);
		try
		{
			return mDb.rawQuery(sql, args);
		}
		catch(SQLException e)
		{
			throw new DbException(e.getMessage());
		}
	}
	
	private static int columnIndex(Cursor cursor, String column)
	{
		String[] names = cursor.getColumnNames();
		for(int i = 0;i < names.length;i++)
		{
			if(names[i].equalsIgnoreCase(column))return i;
		}
		return -1;
	}
	
	private <T> List<T> find(Class<T> clazz, String sql, String[] args)
	{
		TableInfo info = table(clazz);
		createTable(info);
		List<Property> columns = new ArrayList<Property>(info.columns);
		if(info.key != null)columns.add(info.key);
		List<T> list = new ArrayList<T>();
		Cursor cursor = query(sql, args);
		try
		{
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			while(cursor.moveToNext())
			{
				T bean = constructor.newInstance();
				for(Property column : columns)
				{
					int i = columnIndex(cursor, column.column);
					if(i < 0 || cursor.isNull(i))continue;
					column.field.set(bean, column.isInt() ? (Object)cursor.getInt(i) : cursor.getString(i));
				}
				list.add(bean);
			}
		}
		catch(SQLException e)
		{
			throw new DbException(e.getMessage());
		}
		catch(Exception e)
		{
			// the bean has no no-arg constructor or a field of another type
			throw new DbException(e.toString());
		}
		finally
		{
			cursor.close();
		}
		return list;
	}
	
	public <T> List<T> findAll(Class<T> clazz)
	{
		return findAllByWhere(clazz, null, null);
	}
	
	public <T> List<T> findAll(Class<T> clazz, String where)
	{
		return findAllByWhere(clazz, where, null);
	}
	
	public <T> List<T> findAllByWhere(Class<T> clazz, String where)
	{
		return findAllByWhere(clazz, where, null);
	}
	
	public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy)
	{
		String sql = "SELECT * FROM " + table(clazz).name;
		if(where != null && where.trim().length() > 0)sql += " WHERE " + where;
		if(orderBy != null && orderBy.trim().length() > 0)sql += " ORDER BY " + orderBy;
		return find(clazz, sql, null);
	}
	
	/** @return 主键为id的一行，没有时为null */
	public <T> T findByPkey(Object id, Class<T> clazz)
	{
		TableInfo info = table(clazz);
		List<T> list = find(clazz, "SELECT * FROM " + info.name + " WHERE " + info.key.column + "=?", new String[] {String.valueOf(id)});
		return list.isEmpty() ? null : list.get(0);
	}
	
	private List<DbModel> models(String sql, int max)
	{
		List<DbModel> list = new ArrayList<DbModel>();
		Cursor cursor = query(sql, null);
		try
		{
			while(list.size() < max && cursor.moveToNext())
			{
				DbModel model = new DbModel();
				for(int i = 0;i < cursor.getColumnCount();i++)
				{
					model.set(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(model);
			}
		}
		catch(SQLException e)
		{
			throw new DbException(e.getMessage());
		}
		finally
		{
			cursor.close();
		}
		return list;
	}
	
	/** @return 第一行，没有时为null */
	public DbModel findDbModelBySQL(String sql)
	{
		List<DbModel> list = models(sql, 1);
		return list.isEmpty() ? null : list.get(0);
	}
	
	public List<DbModel> findDbModelListBySQL(String sql)
	{
		return models(sql, Integer.MAX_VALUE);
	}
	
	public void beginTransaction()
	{
		mDb.beginTransaction();
	}
	
	public void commitTransaction()
	{
		mDb.setTransactionSuccessful();
	}
	
	/** 结束事务，未commitTransaction时回滚；当前线程没有事务时不做什么 */
	public void endTransaction()
	{
		if(mDb.inTransaction())mDb.endTransaction();
	}
	
	public SQLiteStatement compileStatement(String sql)
	{
		debug(sql);
		// The callers insert rows of a bean's table (download lists): it is created first, as save() does.
		for(TableInfo info : mTables.values())
		{
			if(sql.trim().toUpperCase().startsWith("INSERT INTO " + info.name.toUpperCase() + " "))createTable(info);
		}
		try
		{
			return mDb.compileStatement(sql);
		}
		catch(SQLException e)
		{
			throw new DbException(e.getMessage());
		}
	}
}
