package com.welvotec.gtffa.annotation.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表字段
 * 
 * String column：字段名（必录）
 * String defaultValue：保存时字段为null所用的值，空串表示没有
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Property
{
	String column();
	
	String defaultValue() default "";
}
