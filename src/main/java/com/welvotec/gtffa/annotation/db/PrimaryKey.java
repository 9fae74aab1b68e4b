package com.welvotec.gtffa.annotation.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表主键：int 类型为自增主键，保存时不写入；String 类型保存时写入
 * 
 * String column：字段名（必录）
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PrimaryKey
{
	String column();
}
