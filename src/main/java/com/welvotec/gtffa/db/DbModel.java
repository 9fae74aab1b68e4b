package com.welvotec.gtffa.db;

import java.util.HashMap;
import java.util.Locale;

/**
 查询结果的一行：字段名（不分大小写）到字段值
 */
public class DbModel
{
	private HashMap<String, String> mValues = new HashMap<String, String>();
	
	public void set(String column, String value)
	{
		mValues.put(column.toUpperCase(Locale.ROOT), value);
	}
	
	/**
	 * @return 字段值，SQL NULL 或没有该字段时为null
	 */
	public String getString(String column)
	{
		return mValues.get(column.toUpperCase(Locale.ROOT));
	}
	
	/**
	 * @return 字段值转成的整数，null时为0；"12"与"12.0"都得12
	 */
	public int getInt(String column)
	{
		String value = getString(column);
		if(value == null)return 0;
		
		try
		{
			return Integer.parseInt(value.trim());
		}
		catch(NumberFormatException e)
		{
			return (int)Double.parseDouble(value.trim());
		}
	}
}
