package com.welvotec.gtffa.db;

import java.lang.reflect.Field;

/**
 表字段属性：实体类字段与表字段的对应
 */
public class Property
{
	/** 实体类字段 */
	public Field field = null;
	
	/** 表字段名 */
	public String column = null;
	
	/** 保存时字段为null所用的值，空串表示没有 */
	public String defaultValue = "";
	
	/** int或Integer字段存为INTEGER，其他存为TEXT */
	public boolean isInt()
	{
		return field.getType() == int.class || field.getType() == Integer.class;
	}
}
